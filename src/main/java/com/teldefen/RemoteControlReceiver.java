/*
 * Turns hardware media-button broadcasts into playback commands. Each broadcast is acted on only
 * on key release, and only once both TeldeFen.service and FPService.crossfadePlayer exist. The key
 * code then picks an action on the shared static player, queue and seek state in FPService, with
 * TeldeFen.service carrying out queueing, playback and UI updates.
 */
package com.teldefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;

import unnamed.SongEntry;

public class RemoteControlReceiver extends BroadcastReceiver {
	/**
	 * Reassigned from the application context on every broadcast.
	 */
	public TeldeFen teldeFen;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Requires the application class to be TeldeFen, or the cast throws.
		teldeFen = (TeldeFen) context.getApplicationContext();
		TeldeFen.logDebug("RCR.onReceive");
		// Other broadcast actions reach this receiver but are dropped here.
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;

		KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (key == null) {
			TeldeFen.logDebug("key is null");
			return;
		}

		// avoid multiple calls of remote control for the same key press
		if (TeldeFen.service != null && FPService.crossfadePlayer != null
				&& key.getAction() == KeyEvent.ACTION_UP) {
			int keycode;
			// Stops this ordered broadcast from reaching lower-priority receivers, so only this
			// receiver handles the press.
			abortBroadcast();
			keycode = key.getKeyCode();
			Toast.makeText(context.getApplicationContext(),
					"External command: " + keycode, Toast.LENGTH_SHORT).show();
			switch (keycode) {
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
				if (FPService.crossfadePlayer.isPlaying()) {
					FPService.crossfadePlayer.pausePlayback(true);
					TeldeFen
							.logDebug("Stopping per code (KEYCODE_MEDIA_PLAY_PAUSE)"
									+ key.getKeyCode());
					TeldeFen.service.onPaused(true);
				} else {
					// Resuming needs a remembered folder; the queue comes from the saved playlist
					// if one exists, otherwise from that folder's tracks.
					if (FPService.playingFolder != null) {
						TeldeFen.service.setQueue(
								FPService.playlist == null ? 
										FPService.getFolderTracks(new SongEntry(new File(FPService.playingFolder), TeldeFen.tagsEnabled)) 
										: FPService.playlist);
						TeldeFen.service.startPlayback();						
					}
					TeldeFen.logDebug("Start on KEYCODE_MEDIA_PLAY_PAUSE");
				}
				break;
			}
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
				if (TeldeFen.service != null && FPService.currentSong != null
						&& FPService.crossfadePlayer != null) {
					int currentPosition = FPService.crossfadePlayer.getCurrentPosition();
					int mediaFileDuration = FPService.crossfadePlayer.getDuration();
					// Skips 15 s but never past 15 s before the end: position 20000 of 200000
					// gives 35000, while 100000 of 110000 gives 95000.
					if (currentPosition + 15000 > mediaFileDuration)
						FPService.seekPosition = mediaFileDuration - 15000;
					else
						FPService.seekPosition = currentPosition + 15000;
					TeldeFen.logDebug("SeekTo on media" + FPService.seekPosition);
					FPService.crossfadePlayer.seekTo(FPService.seekPosition, false);
				}
				break;
			}
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				if (!FPService.crossfadePlayer.isPlaying()) {
					// Unlike PLAY_PAUSE, failures while queueing or starting are caught and
					// printed here.
					try {
						if (FPService.playingFolder != null) {
							TeldeFen.service.setQueue(
									FPService.playlist == null ? 
											FPService.getFolderTracks(new SongEntry(new File(FPService.playingFolder), TeldeFen.tagsEnabled)) 
											: FPService.playlist);
							TeldeFen.service.startPlayback();							
						}
						TeldeFen.logDebug("Starting per code " + key.getKeyCode());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				if (FPService.crossfadePlayer.isPlaying()) {
					TeldeFen.logDebug("Stopping per code " + key.getKeyCode());
					FPService.crossfadePlayer.pausePlayback(true);
					TeldeFen.service.onPaused(true);
				}
				break;
		
			// Next and previous run without checking the playing state.
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				TeldeFen.service.playNext(true);
				TeldeFen.logDebug("KeyEvent.KEYCODE_MEDIA_NEXT");
				break;
			
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				TeldeFen.service.playPrevious(true);
				TeldeFen.logDebug("KeyEvent.KEYCODE_MEDIA_PREVIOUS");
				break;
			}

			// Runs after every key code, including ones with no case above, but only while an
			// activity is set.
			if (TeldeFen.activity != null)
				TeldeFen.service.refreshUi();
			TeldeFen.logDebug("android.intent.extra.KEY_EVENT and "
					+ key.getAction() + " and " + key.getKeyCode());
		}
	}
}
