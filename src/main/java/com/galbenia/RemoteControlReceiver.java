/*
 * Handles media-button broadcasts by driving the playback service held by the application object.
 * Only key releases are acted on. The broadcast is consumed, and each key code is mapped to play,
 * pause, seek, next or previous. Starting playback also goes through acquireWakeLock, and any
 * handled release redraws the list adapter.
 */
package com.galbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

public class RemoteControlReceiver extends BroadcastReceiver {

	/**
	 * Reassigned on every onReceive; acquireWakeLock reads it, so it must only be called after
	 * that assignment.
	 */
	public TeldeFen teldeFen;

	@Override
	public void onReceive(Context context, Intent intent) {
		teldeFen = (TeldeFen) context.getApplicationContext();
		// Read before the action check, but only dereferenced once the action is
		// ACTION_MEDIA_BUTTON and the service and player exist.
		KeyEvent keyEvent = (KeyEvent) intent
				.getParcelableExtra("android.intent.extra.KEY_EVENT");
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;
		else {
			if (teldeFen.playbackService != null
					&& teldeFen.playbackService.effects != null) {
				// Acting only on ACTION_UP makes one press trigger one command instead of one on
				// key down and another on key up.
				if (keyEvent.getAction() != KeyEvent.ACTION_UP)
					return;

				// Stops this ordered broadcast from reaching lower-priority receivers.
				abortBroadcast();
				long currentTime;
				int keyCode = keyEvent.getKeyCode();
				switch (keyCode) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
					currentTime = System.currentTimeMillis();
					// Single or double click on the headset button. If more than 500 ms has passed
					// since lastClickTime while playing, it pauses and records the time. A press
					// within 500 ms of that skips to the next track. For example, a pause at 10000
					// followed by a press at 10300 (gap 300) skips. Otherwise playback resumes,
					// and lastClickTime is left unchanged.
					if (currentTime
							- teldeFen.playbackService.lastClickTime > 500
							&& teldeFen.playbackService.effects.isPlaying()) {
						teldeFen.playbackService.lastClickTime = currentTime;
						teldeFen.playbackService.effects.pause();
						
						teldeFen.playbackService.updateNotification(true);
					    Log.d("TeldeFen",
								"Stopping per code (KEYCODE_HEADSETHOOK)"
										+ keyCode);
						teldeFen.playbackService.playbackPosition = teldeFen.playbackService.effects
								.getPosition();
					} else if (currentTime
							- teldeFen.playbackService.lastClickTime <= 500) {
						teldeFen.playbackService
								.skipTrack(true);
						// Setting this to 0 makes the gap at the next press far larger than 500
						// ms, so a third quick press counts as a new single click rather than
						// another skip.
						teldeFen.playbackService.lastClickTime = 0;
					} else {
					
						teldeFen.playbackService.effects.play();
						acquireWakeLock();
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (!teldeFen.playbackService.effects.isPlaying()) {
						teldeFen.playbackService.effects.play();
						acquireWakeLock();
					} else {
						teldeFen.playbackService.effects.pause();
						teldeFen.playbackService.playbackPosition = teldeFen.playbackService.effects
								.getPosition();
						Log.d("TeldeFen",
								"Stopping per code (KEYCODE_MEDIA_PLAY_PAUSE)"
										+ keyEvent.getKeyCode());
						teldeFen.playbackService.updateNotification(true);
					}

					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					if (teldeFen.playbackService != null
							&& teldeFen.playbackService.playlist != null
							&& teldeFen.playbackService.effects != null) {
						final int currPos = teldeFen.playbackService.effects
								.getPosition();
						final int dur = teldeFen.playbackService.effects
								.getDuration();
						final int seekAmount = 15000;
						// Jumps 15 s ahead, but when that would pass the end it goes to 15 s
						// before the end instead. For example, duration 200000 and position 190000
						// gives 205000 > 200000, so the target is 185000.
						if (currPos + seekAmount > dur)
							teldeFen.playbackService.playbackPosition = dur
									- seekAmount;
						else
							teldeFen.playbackService.playbackPosition = currPos
									+ seekAmount;
						teldeFen.playbackService.effects.seekTo(
								teldeFen.playbackService.playbackPosition,
								false);
					}

					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY:

					// Any exception from play() is swallowed, so a failed start leaves the state
					// as it was and does not log.
					if (!teldeFen.playbackService.effects.isPlaying())
						try {
							teldeFen.playbackService.effects.play();
							acquireWakeLock();
							Log.d("TeldeFen", "Starting per code 126");
						} catch (final Exception eplay) {

						}

					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					if (teldeFen.playbackService.effects.isPlaying()) {
						teldeFen.playbackService.effects.pause();
						teldeFen.playbackService.playbackPosition = teldeFen.playbackService.effects
								.getPosition();
						Log.d("TeldeFen", "Stopping per code 127");
						teldeFen.playbackService.updateNotification(true);
					}

					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					teldeFen.playbackService.skipTrack(true);
					
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					teldeFen.playbackService.previousTrack();

					break;
				}

				((ArrayAdapter) teldeFen.getListActivity()
						.getListAdapter()).notifyDataSetChanged();
				Log.d("TeldeFen",
						"android.intent.extra.KEY_EVENT"
								+ " and "
								+ keyEvent.getAction()
								+ " and "
								+ keyEvent.getKeyCode());

			}

		}
	}

	/**
	 * Calls the service's keepAwake and acquires its wakeLock only when the lock is not already
	 * held, so repeated play commands don't stack acquisitions. It needs playbackService to be
	 * non-null, which every call site has already checked.
	 */
	private void acquireWakeLock() {
		if (teldeFen != null) {
			teldeFen.playbackService
					.keepAwake();
			if (!teldeFen.playbackService.wakeLock
					.isHeld()) {
				teldeFen.playbackService.wakeLock
						.acquire();
				Log.d("TeldeFen", "Acquiring WL");
			}
		}

	}

}
