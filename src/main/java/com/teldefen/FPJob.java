/*
 * Runs as a scheduled job that first checks that the app's service object exists and returns false
 * at once if it does not. Otherwise it releases that service's wake lock unless the audio engine
 * reports playback on either of two checked values. It then hands the job parameters to a
 * background thread and reports the job as still running.
 */
package com.teldefen;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.PowerManager;

import unnamed.CrossfadePlayer;
import unnamed.DispatchTask;

public class FPJob extends JobService {
	public static final int defaultFlag = 0;
	/**
	 * Volatile so that a write from onStopJob is seen at once by any other thread that reads it.
	 */
	public volatile boolean stopRequested = false;
	
	
	@Override
	public final boolean onStartJob(JobParameters pars){
		if (TeldeFen.service == null) return false;
		
		// Reset on each start so a rerun does not begin with the flag a previous stop left set.
		stopRequested = false;
		
		PowerManager.WakeLock lock = TeldeFen.service.wakeLock;
		
		//release the wake lock unless the service still needs it
		CrossfadePlayer player = FPService.crossfadePlayer;
		if (lock != null && lock.isHeld()){
			if (player != null){
				Context ctx = player.context;
				// The lock is kept if either check reports playing; it is released only when both
				// report not playing.
				if (!FPService.getAudioEngine(ctx).isPlaying((short) 1) &&
						!FPService.getAudioEngine(ctx).isPlaying((short) 2)){
					lock.release();
				}
			} else {
				// With no crossfade player there is nothing to ask, so a held lock is always
				// released.
				lock.release();
			}
			
		}
		//truncate tags on a background thread
		Thread truncateThread = new Thread(new DispatchTask(this,pars,
				(byte) 13), "FPJob-tag-truncate");
		truncateThread.start();
		
		
		// True keeps the job active until jobFinished is called for these parameters.
		return true;
	}
	
	@Override
	public final boolean onStopJob(JobParameters pars){
		// Returning true asks the system to reschedule the job.
		stopRequested = true;
		return true;
	}
	
	
}
