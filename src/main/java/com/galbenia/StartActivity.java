package com.galbenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Splash activity: starts the player service and keeps it bound while the activity lives.
 */
public class StartActivity extends Activity
{
	public long startTime;
	boolean started = false;
	public int pollInterval = 40;
	int counter = 0;
	public String filePath = null;// Path of a file opened through the intent.
	
	private ServiceConnection serviceConnection = new PlayerServiceConnection( this );

	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Try to start the service:
		Intent i = new Intent( this, FPService.class );
		// Make sure the service continues when the activity is gone:
		Log.d( "TeldeFen", "FPSA: Starting service..." );
		// Started before binding, so the service outlives the unbind in onDestroy instead of
		// stopping when its last binding goes.
		startService( i );
		// Bind to the service:
		Log.d( "TeldeFen", "FPSA: Binding service..." );
		bindService( i, serviceConnection, Context.BIND_AUTO_CREATE );
		Log.d( "TeldeFen", "FPSA: OnStart finished" );
		
		// Get the file path if a file has been opened explicitly:
		Intent intent = getIntent();
		if( intent != null )
		{
			Uri uri = intent.getData();
			if( uri != null )
			{
				// Only intents carrying a data URI set this; otherwise filePath keeps its earlier
				// value.
				filePath = uri.getPath();
			}
		}
		TeldeFen ctx = (TeldeFen)getApplication();
		// onStart runs on every return to the foreground, so the session is dropped each time, not
		// just at launch.
		ctx.sessionCache = null;
		ctx.sessionState = null;
		TeldeFen.isPro = getResources().getBoolean(R.bool.isPro);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unbindService( serviceConnection );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Finish right away if the app was started with the exit flag set:
		Intent i = getIntent();
		// finish() only queues the close; the rest of onCreate still runs.
		if( i.getBooleanExtra( "EXIT", false ) )
		{
			finish();
		}
		super.onCreate( savedInstanceState );
		setContentView(R.layout.splash);
	}
}
