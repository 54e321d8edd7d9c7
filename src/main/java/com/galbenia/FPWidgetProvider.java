/*
 * Runs the home screen widget with play, skip and song info buttons. onUpdate builds the widget
 * layout, sets the button images, and wires each button to a broadcast: two plain actions for play
 * and skip, and an explicit START_FP intent back to this provider for the song info area.
 * onReceive handles START_FP and START_FP_AND_PLAY by opening StartActivity in a new task. For the
 * latter it first saves a "play" command in the "fpWidget" preferences. It then passes every
 * intent on to the base class for the standard widget callbacks.
 */
package com.galbenia;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

public class FPWidgetProvider extends AppWidgetProvider {
	
	RemoteViews views;
	ComponentName componentName;
	private Bitmap playBitmap;
	private Bitmap pauseBitmap;
	private Bitmap skipBitmap;
	private DualPlayer player;
	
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
	public void onReceive(Context context, Intent intent) 
	{
		Log.d("TeldeFen", "FPWP: OnReceive :" + intent.getAction());
		
		// Images, views and the player are set up again on every broadcast, since a provider
		// instance is not kept between broadcasts.
		playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_play);
		pauseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_pause_glow);
		skipBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_right);
		views = new RemoteViews(context.getPackageName(), R.layout.fpwidget);
		componentName = new ComponentName(context, FPWidgetProvider.class);
		if (player == null) {
			player = new DualPlayer();
		}
		AppWidgetManager.getInstance(context);
		
		if (intent.getAction().equals("com.galbenia.widget.START_FP_AND_PLAY")) {
			Log.d("TeldeFen", "Processing play button click in FPWP");
			// leave the play command for the started activity
			SharedPreferences.Editor editor = context.getSharedPreferences("fpWidget", Context.MODE_PRIVATE).edit();
			editor.putString("widgetCommand", "play");
			editor.commit();
		}
		
		if (intent.getAction().equals("com.galbenia.widget.START_FP")
				|| intent.getAction().equals("com.galbenia.widget.START_FP_AND_PLAY")) {
			Intent startIntent = new Intent(context, StartActivity.class);
			// NEW_TASK is needed because a broadcast receiver context has no task to start an
			// activity in.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startIntent);
		}
		
		// The base class sends update, delete, enable and disable broadcasts to the matching
		// callbacks, so onUpdate runs through this call.
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
		int[] appWidgetIds) {

		playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_play);
		pauseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_pause_glow);
		skipBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.control_right);
		views = new RemoteViews(context.getPackageName(), R.layout.fpwidget);
		componentName = new ComponentName(context, FPWidgetProvider.class);
		
		// set onclick listeners
		PendingIntent playIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("com.galbenia.widget.STATUS_CHANGED"), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.play_button, playIntent);
		PendingIntent skipIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("com.galbenia.widget.FF_PRESSED"), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.skip_button, skipIntent);
		Intent launchIntent = new Intent(context, FPWidgetProvider.class);
		launchIntent.setAction("com.galbenia.widget.START_FP");
		PendingIntent launchPendingIntent = PendingIntent.getBroadcast(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.song_info, launchPendingIntent);
		
		views.setTextViewText(R.id.song_info, "Touch here to launch TeldeFen");
		views.setBitmap(R.id.skip_button, "setImageBitmap", skipBitmap);
		views.setBitmap(R.id.play_button, "setImageBitmap", playBitmap);
		
		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(componentName, views);
	}
}
