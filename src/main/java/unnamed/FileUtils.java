package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Static file and bitmap helpers, and the base of the slide distances (getOffset).
 */
public abstract class FileUtils {

    public abstract float getOffset(ViewGroup sceneRoot, View view);

    public static Bitmap decodeBitmap(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Copies source to target, which must not exist yet, and has the media store scan the copy.
     * Returns false when nothing was copied.
     */
    public static boolean copyFile(File source, File target, Context context) throws IOException {
        if (!source.isFile() || target.exists()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        return true;
    }

    /**
     * Moves source to target, which must not exist yet: a rename, else a copy and a delete of the
     * source. Returns false when the file stayed where it was.
     */
    public static boolean moveFile(File source, File target, Context context) throws IOException {
        if (!source.isFile() || target.exists()) {
            return false;
        }
        if (!source.renameTo(target)) {
            if (!copyFile(source, target, context)) {
                return false;
            }
            if (!source.delete()) {
                target.delete();
                return false;
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{source.getPath(), target.getPath()}, null, null);
        return true;
    }
}
