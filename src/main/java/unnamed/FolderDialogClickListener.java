/*
 * Handles a dialog button click about the shared action file, with the behavior fixed at
 * construction. The delete path first moves playback on if the file is the playing track. It then
 * tries File.delete and, failing that, DocumentsContract.deleteDocument, and refreshes the list
 * only when the file is confirmed gone. The other path zeroes the file and folder counters, shows
 * progress while the folder is checked, then hides it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Action 0 deletes the file at TeldeFen.actionFile. Any other action rechecks that folder and
 * drops it if no files remain.
 */
public final class FolderDialogClickListener implements DialogInterface.OnClickListener {
	public final PlaylistItemClickListener owner;
	public final byte action;

	public FolderDialogClickListener(PlaylistItemClickListener owner, byte action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		PlaylistItemClickListener owner = this.owner;
		switch (this.action) {
			case 0:
				FolderListAdapter folderListAdapter = owner.owner;
				TeldeFenActivity activity = folderListAdapter.activity;
				LinkedHashMap fileMap = folderListAdapter.fileMap;
				boolean refreshRequired = false;
				String mKey = FPService.activeItemPath;

				// The file being deleted is the current track: move playback on first
				if (fileMap.get(mKey) != null && ((SongEntry) folderListAdapter.fileMap.get(FPService.activeItemPath)).equals(folderListAdapter.fileMap.get(TeldeFen.actionFile.getPath()))) {
					CrossfadePlayer mPlayer = FPService.crossfadePlayer;
					// Only a playing player is moved on: position resets to 0 and the next
					// playlist key becomes active before that song is played.
					if (mPlayer != null && mPlayer.playing) {
						try {
							mPlayer.stopPlayback(false);
							FPService.position = 0;
							FPService.activeItemPath = TeldeFen.getNextKey(FPService.activeItemPath, FPService.afPlaylist);
							TeldeFen.service.playSong((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath));
						} catch (Exception ex) {
							TeldeFen.logDebug(ex.getMessage());
						}
					}
				}

				try {
					Log.d("TeldeFen", "Attempting to delete track inside folder ...");

					// A true result from File.delete counts as success; otherwise the storage
					// access framework route is tried.
					refreshRequired = TeldeFen.actionFile.delete();

					if (!refreshRequired) {
						DocumentUriHelper documentFile = null;
						try {
							documentFile = TeldeFen.getDocumentFile(folderListAdapter.appContext, TeldeFen.actionFile);
							Log.d("TeldeFen", "Trying SAF to delete file ...");
						} catch (Exception exception) {
							TeldeFen.logDebug(exception.getMessage());
						}

						try {
							// The helper's context and uri fields are cast to Context and Uri for
							// the deleteDocument call.
							if (documentFile != null && DocumentsContract.deleteDocument(((Context) documentFile.context).getContentResolver(), (Uri) documentFile.uri)) {
								refreshRequired = true;
							}
						} catch (Exception ignored) {
							// a failed SAF delete counts as not deleted
						}
					}

					// Only a reported delete whose file is really gone counts
					refreshRequired = !TeldeFen.actionFile.exists() && refreshRequired;

					// On API 30 and later, a delete that did not go through starts a media scan of
					// the path, with a ScanCompletionListener taking the result.
					if (Build.VERSION.SDK_INT >= 30 && !refreshRequired) {
						MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{TeldeFen.actionFile.getAbsolutePath()}, null, new ScanCompletionListener(owner, (byte) 1));
					}

					if (refreshRequired) {
						File file = TeldeFen.actionFile;
						FPService.onFileRemoved(file, activity);
					}
				} catch (Exception ex) {
					TeldeFen.logDebug(ex.getMessage());
				}

				CrossfadePlayer player = FPService.crossfadePlayer;
				// With nothing playing afterwards, the active path is cleared whether or not the
				// file was removed.
				if (player == null || !player.playing) {
					FPService.activeItemPath = "";
				}

				if (refreshRequired) {
					activity.refreshList(null, null);
				}

				return;

			default:
				TeldeFenActivity acti = owner.owner.activity;

				try {
					// Zeroing the counters first keeps a count from an earlier check from reaching
					// the test below.
					TeldeFenActivity.fileCount = 0;
					TeldeFenActivity.folderCount = 0;
					FPService.folderCache = null;
					DialogHelper.showProgress(acti, "Checking Folder ...");

					acti.checkFolder(TeldeFen.actionFile);

					// No files counted means the folder itself is dropped through onFileRemoved.
					if (TeldeFenActivity.fileCount == 0) {
						try {
							File directory = TeldeFen.actionFile;
							FPService.onFileRemoved(directory, acti);
						} catch (Exception exception) {
							TeldeFen.logDebug(exception.getMessage());
						}
					}
				} catch (Exception exception) {
					TeldeFen.logDebug(exception.getMessage());
				}

				// The progress is hidden and the list refreshed whether or not the check succeeded.
				DialogHelper.hideProgress();
				acti.refreshList(null, null);
		}
	}
}
