package com.teldefen;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: launches StartActivity as the launcher does, lets the
 * start sequence run into the next screen (on a phone the theme picker, whose button goes on to
 * the main screen), prints the texts each screen shows and writes a screenshot of the last. Run with
 * mvn -q -Dtest=AppLauncher test -Dmusic.dir=/path/to/music [-Dscreenshot=start.png]
 * (the screenshot goes to the temp folder's start-screen.png by default)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String musicDir = System.getProperty("music.dir", "");
        if (!musicDir.isEmpty()) {
            app.getSharedPreferences("app", 0).edit().putString("path", new File(musicDir).getAbsolutePath()).commit();
        }
        Activity next = startApp(app, new Intent(Intent.ACTION_MAIN));
        System.out.println("Screen: " + next.getClass().getSimpleName());
        printTexts(next.getWindow().getDecorView());
        if (next instanceof UISelector) {
            next = continueToMainScreen(app, next);
            System.out.println("Screen: " + next.getClass().getSimpleName());
            printTexts(next.getWindow().getDecorView());
        }
        View decor = next.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", new File(System.getProperty("java.io.tmpdir"), "start-screen.png").getPath())).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * As the host does: the service started and bound by StartActivity is created, the start
     * screen runs until it opens the next screen, which is then shown.
     */
    public static Activity startApp(Application app, Intent launch) throws InterruptedException {
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO");
        // "All files access" granted to the player (the shared storage is DeviceStorage's).
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        if (TeldeFen.service == null) {
            Robolectric.buildService(FPService.class).create();
        }
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FPService.class), null);
        Robolectric.buildActivity(StartActivity.class, launch.setClass(app, StartActivity.class)).setup();
        return showNext(app);
    }

    /** A phone shows the theme picker first; its button goes on to the main screen. */
    static Activity continueToMainScreen(Application app, Activity picker) throws InterruptedException {
        picker.findViewById(unnamed.ViewIds.uiselectedbutton).performClick();
        return showNext(app);
    }

    /** Waits for the screen the last one opened, and shows it. */
    static Activity showNext(Application app) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(25);
            }
        }
        if (next == null) {
            throw new IllegalStateException("the start screen opened no next screen");
        }
        Activity shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
