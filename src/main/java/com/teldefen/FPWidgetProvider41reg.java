/*
 * Serves four home-screen widget layouts from one provider. onReceive decodes the button icons and
 * rebuilds the four RemoteViews and component names on every broadcast. For START_FP_AND_PLAY it
 * stores a "play" command in the "fpWidget" preferences. For that action and for START_FP it opens
 * StartActivity, then passes the intent to the base provider, which routes standard widget updates
 * to onUpdate. onUpdate ties the play, skip, skip-back and song-info taps to broadcasts and sets
 * the button bitmaps. It then pushes every layout to its provider, so one update call refreshes
 * all four widget kinds.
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
import android.util.Log;
import android.widget.RemoteViews;

import unnamed.AudioEngine;
import unnamed.DrawableResources;
import unnamed.FileUtils;
import unnamed.LayoutIds;
import unnamed.ViewIds;

public class FPWidgetProvider41reg extends AppWidgetProvider {
	public Bitmap playIcon;
	public Bitmap skipIcon;
	public Bitmap skipBackIcon;
	/**
	 * Looked up only while null, so one instance reuses the engine across later broadcasts.
	 */
	public AudioEngine service;
	public RemoteViews widget41Views;
	public RemoteViews widget51Views;
	public RemoteViews widget51BckViews;
	public RemoteViews widget31BckViews;
	public ComponentName component41;
	public ComponentName component51;
	public ComponentName component51Bck;
	public ComponentName component31Bck;
	
	@Override
	public final void onReceive(Context context, Intent intent){
		Log.d("TeldeFen","FPWP: OnReceive :" + intent.getAction());
		// Decoded again on each broadcast, so the fields always match the context of the current
		// call even when onUpdate does not run.
		playIcon = FileUtils.decodeBitmap(context.getResources(), DrawableResources.control_play);
		skipIcon = FileUtils.decodeBitmap(context.getResources(), DrawableResources.control_right);
		skipBackIcon = FileUtils.decodeBitmap(context.getResources(), DrawableResources.control_left);
		widget41Views = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget41reg);
		widget51Views = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget51reg);
		widget51BckViews = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget51bck);
		widget31BckViews = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget31bck);
		component41 = new ComponentName(context, FPWidgetProvider41reg.class);
		component51 = new ComponentName(context, FPWidgetProvider51reg.class);
		component51Bck = new ComponentName(context, FPWidgetProvider51bck.class);
		component31Bck = new ComponentName(context, FPWidgetProvider31bck.class);
		if (service == null){
			service = FPService.getAudioEngine(context);
		}
		
		if (intent.getAction().equals("com.teldefen.widget.START_FP_AND_PLAY")){
			Log.d("TeldeFen", "Processing play button click in FPWP");
			// The command is written before the activity is launched below; apply() updates the
			// in-memory preferences at once and writes to disk in the background.
			SharedPreferences prefs = context.getSharedPreferences("fpWidget", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("widgetCommand", "play");
			editor.apply();
		}
		
		if ( (intent.getAction().equals("com.teldefen.widget.START_FP")) || 
				(intent.getAction().equals("com.teldefen.widget.START_FP_AND_PLAY"))){
			Intent FPIntent = new Intent(context, StartActivity.class);
			// NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP brings
			// an existing StartActivity forward and clears any activities above it.
			FPIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(FPIntent);
		}
		
		
		
		// The base class ignores the custom actions and dispatches standard widget actions, such
		// as updates, to onUpdate.
		super.onReceive(context, intent);
	}
	
	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d("TeldeFen", "Processing update in FPWP");
		playIcon = FileUtils.decodeBitmap(context.getResources(), DrawableResources.control_play);
		skipIcon = FileUtils.decodeBitmap(context.getResources(), DrawableResources.control_right);
		skipBackIcon = FileUtils.decodeBitmap(context.getResources(), DrawableResources.control_left);
		
		widget41Views = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget41reg);
		component41 = new ComponentName(context, FPWidgetProvider41reg.class);
		
		widget51Views = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget51reg);
		component51 = new ComponentName(context, FPWidgetProvider51reg.class);
		
		widget51BckViews = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget51bck);
		component51Bck = new ComponentName(context, FPWidgetProvider51bck.class);
		
		widget31BckViews = new RemoteViews(context.getPackageName(),LayoutIds.fpwidget31bck);
		component31Bck = new ComponentName(context, FPWidgetProvider31bck.class);

		// Each of the three button actions is an implicit broadcast. Only receivers registered for
		// that action string get the tap.
		Intent intent1 = new Intent("com.teldefen.widget.STATUS_CHANGED");
		// All these PendingIntents share request code 0 but differ by action, so they stay
		// distinct. FLAG_UPDATE_CURRENT only refreshes the extras of a matching one, and
		// FLAG_IMMUTABLE gives the explicit mutability that recent platform versions demand.
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent1, PendingIntent.FLAG_IMMUTABLE |
				PendingIntent.FLAG_UPDATE_CURRENT);
		widget41Views.setOnClickPendingIntent(ViewIds.play_button, pendingIntent1);
		widget51Views.setOnClickPendingIntent(ViewIds.play_button, pendingIntent1);
		widget51BckViews.setOnClickPendingIntent(ViewIds.play_button, pendingIntent1);
		widget31BckViews.setOnClickPendingIntent(ViewIds.play_button, pendingIntent1);
		
		intent1 = new Intent("com.teldefen.widget.FF_PRESSED");
		pendingIntent1 = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent1, PendingIntent.FLAG_IMMUTABLE |
				PendingIntent.FLAG_UPDATE_CURRENT);
		widget41Views.setOnClickPendingIntent(ViewIds.skip_button, pendingIntent1);
		widget51Views.setOnClickPendingIntent(ViewIds.skip_button, pendingIntent1);
		widget51BckViews.setOnClickPendingIntent(ViewIds.skip_button, pendingIntent1);
		widget31BckViews.setOnClickPendingIntent(ViewIds.skip_button, pendingIntent1);
		
		// Skip-back is wired only on the two bck layouts; the 41 and 51 layouts get no skip-back
		// target.
		intent1 = new Intent("com.teldefen.widget.FB_PRESSED");
		pendingIntent1 = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent1, PendingIntent.FLAG_IMMUTABLE |
				PendingIntent.FLAG_UPDATE_CURRENT);
		widget51BckViews.setOnClickPendingIntent(ViewIds.skipback_button, pendingIntent1);
		widget31BckViews.setOnClickPendingIntent(ViewIds.skipback_button, pendingIntent1);
		
		// An explicit intent to this class, so a song-info tap comes back to onReceive as START_FP
		// and opens StartActivity.
		intent1 = new Intent(context, FPWidgetProvider41reg.class);
		intent1.setAction("com.teldefen.widget.START_FP");
		pendingIntent1 = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent1, PendingIntent.FLAG_IMMUTABLE |
				PendingIntent.FLAG_UPDATE_CURRENT);
		widget41Views.setOnClickPendingIntent(ViewIds.song_info, pendingIntent1);
		widget51Views.setOnClickPendingIntent(ViewIds.song_info, pendingIntent1);
		
		widget51BckViews.setOnClickPendingIntent(ViewIds.song_info, pendingIntent1);
		widget31BckViews.setOnClickPendingIntent(ViewIds.song_info, pendingIntent1);
		
		
		
		
		
		// setBitmap with "setImageBitmap" makes the host call ImageView.setImageBitmap on that
		// view. The bitmap travels inside the RemoteViews parcel.
		widget41Views.setBitmap(ViewIds.skip_button, "setImageBitmap", skipIcon); 
		widget41Views.setBitmap(ViewIds.play_button, "setImageBitmap", playIcon);
		
		widget51Views.setBitmap(ViewIds.skip_button, "setImageBitmap", skipIcon); 
		widget51Views.setBitmap(ViewIds.play_button, "setImageBitmap", playIcon);
		
		widget51BckViews.setBitmap(ViewIds.skipback_button, "setImageBitmap", skipBackIcon); 
		widget51BckViews.setBitmap(ViewIds.play_button, "setImageBitmap", playIcon);
		widget51BckViews.setBitmap(ViewIds.skip_button, "setImageBitmap", skipIcon);
		
		widget31BckViews.setBitmap(ViewIds.skipback_button, "setImageBitmap", skipBackIcon); 
		widget31BckViews.setBitmap(ViewIds.play_button, "setImageBitmap", playIcon);
		widget31BckViews.setBitmap(ViewIds.skip_button, "setImageBitmap", skipIcon);
		
		
	    
	    
		
			
			
			
			
		
			// Updating by ComponentName replaces the views of every instance of that provider,
			// whatever appWidgetIds were passed in.
			appWidgetManager.updateAppWidget(component41, widget41Views);
			appWidgetManager.updateAppWidget(component51, widget51Views);
			appWidgetManager.updateAppWidget(component51Bck, widget51BckViews);
			appWidgetManager.updateAppWidget(component31Bck, widget31BckViews);
	}
	
}
