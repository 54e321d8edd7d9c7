/*
 * Runs a home-screen widget in two layouts, fpwidget under this provider and fpwidget51 under
 * FPWidgetProvider51, from one class. onUpdate wires the play, skip and song-info taps to
 * broadcasts and gives both layouts the same icons. onReceive handles the START_FP actions by
 * launching StartActivity; for START_FP_AND_PLAY it first saves a "play" command in the "fpWidget"
 * preferences. Views and bitmaps are rebuilt on each callback rather than carried between them.
 */
package com.teldefen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.galbenia.R;

public class FPWidgetProvider extends AppWidgetProvider {

	RemoteViews widgetRemoteViews;
	ComponentName widgetComponent;

	RemoteViews widget51RemoteViews;
	ComponentName widget51Component;

	/**
	 * Created at most once per provider instance, on the first onReceive.
	 */
	private WidgetHelper widgetHelper;
	private Bitmap playBitmap, skipBitmap;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String LOG_TAG = "TeldeFen";
		Log.d(LOG_TAG, "FPWP: OnReceive :" + intent.getAction());
		playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_play);
		skipBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_right);
		// Retrieve the widget views
		widgetRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.fpwidget);
		widgetComponent = new ComponentName(context,
				FPWidgetProvider.class);

		widget51RemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.fpwidget51);
		widget51Component = new ComponentName(context,
				FPWidgetProvider51.class);
		
		if(widgetHelper == null) widgetHelper = new WidgetHelper(context);
		
		// The command is saved before the launch in the next block, so it is already in the
		// preferences when StartActivity starts.
		if (intent.getAction().equals("com.teldefen.widget.START_FP_AND_PLAY")) {
			Log.d(LOG_TAG, "Processing play button click in FPWP");
			
			SharedPreferences s = context.getSharedPreferences("fpWidget",0);
			SharedPreferences.Editor e = s.edit();
			e.putString("widgetCommand", "play");
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so readers in the same process see "play" straight away.
			e.apply();
			
		}
		
		// START_FP_AND_PLAY passes both checks: it saves the command above and then launches here,
		// while plain START_FP only launches.
		if ((intent.getAction().equals("com.teldefen.widget.START_FP"))||(intent.getAction().equals("com.teldefen.widget.START_FP_AND_PLAY"))) {
			Intent fp = new Intent(context, StartActivity.class);
			// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
			// clears any existing task so StartActivity becomes its new root.
			fp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(fp);
		}

		// The base class routes standard widget broadcasts such as APPWIDGET_UPDATE to onUpdate
		// and ignores the custom actions above.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final String LOG_TAG = "TeldeFen";
		Log.d(LOG_TAG, "Processing update in FPWP");
		playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_play);
		skipBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_right);
		
		// Retrieve the widget views
		widgetRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.fpwidget);
		widgetComponent = new ComponentName(context,
				FPWidgetProvider.class);

		widget51RemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.fpwidget51);
		widget51Component = new ComponentName(context,
				FPWidgetProvider51.class);

		// No component is set, so this is an implicit broadcast that reaches any receiver
		// registered for the action.
		Intent btnClick = new Intent();
		btnClick.setAction("com.teldefen.widget.STATUS_CHANGED");
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		// FLAG_IMMUTABLE is only added on API 23 and later, where it exists.
		if (Build.VERSION.SDK_INT >= 23) {
			pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// All three PendingIntents use request code 0, but their actions differ, so each stays a
		// separate PendingIntent instead of replacing another.
		PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, 0,
				btnClick, 
				pendingFlags);
		widgetRemoteViews.setOnClickPendingIntent(R.id.play_button,
				buttonPendingIntent);
		widget51RemoteViews.setOnClickPendingIntent(R.id.play_button,
				buttonPendingIntent);

		btnClick = new Intent();
		btnClick.setAction("com.teldefen.widget.FF_PRESSED");
		buttonPendingIntent = PendingIntent.getBroadcast(context, 0,
				btnClick, pendingFlags);
		widgetRemoteViews.setOnClickPendingIntent(R.id.skip_button,
				buttonPendingIntent);
		widget51RemoteViews.setOnClickPendingIntent(R.id.skip_button,
				buttonPendingIntent);
		
		// This is an explicit intent back to this provider, so a song-info tap comes back to
		// onReceive as START_FP.
		Intent i = new Intent(context,FPWidgetProvider.class);
		i.setAction("com.teldefen.widget.START_FP");		
		buttonPendingIntent = PendingIntent.getBroadcast(context, 0, i, pendingFlags);
		widgetRemoteViews.setOnClickPendingIntent(R.id.song_info, buttonPendingIntent);
		widget51RemoteViews.setOnClickPendingIntent(R.id.song_info, buttonPendingIntent);
		
		// setBitmap calls ImageView.setImageBitmap on the hosting side, and the bitmap travels
		// inside the RemoteViews.
		widgetRemoteViews.setBitmap(R.id.skip_button,"setImageBitmap",skipBitmap);
		widgetRemoteViews.setBitmap(R.id.play_button,"setImageBitmap",playBitmap);
		widget51RemoteViews.setBitmap(R.id.skip_button,"setImageBitmap",skipBitmap);
		widget51RemoteViews.setBitmap(R.id.play_button,"setImageBitmap",playBitmap);
		
		// Update the widgets
		appWidgetManager.updateAppWidget(widgetComponent, widgetRemoteViews);
		appWidgetManager.updateAppWidget(widget51Component, widget51RemoteViews);
	}
}
