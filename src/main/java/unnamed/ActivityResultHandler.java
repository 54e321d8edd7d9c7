/*
 * Handles the results of activity launches made by TeldeFenActivity, with kind choosing which
 * result this instance serves. The kinds cover exporting tags to a chosen document, confirming
 * file or folder deletion, adding a shortcut entry, importing tags, moving or copying the current
 * action file, and keeping a granted storage tree permission. Every branch acts only on RESULT_OK;
 * some also show a toast otherwise. The branches read and update static state shared through
 * TeldeFen and FPService, such as actionFile, pendingDelete, the playlist and lastDestPath.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ActivityResultHandler implements ActivityResultCallback {
	/**
	 * Chosen by the constructor's caller; each value must match the launcher it was registered
	 * with.
	 */
	public final byte kind;

	public final TeldeFenActivity activity;

	@Override
	public final void onActivityResult(Object result) {
		switch (this.kind) {
			case 0:
				int requestCode = TeldeFenActivity.requestCode;
				ActivityResult result_ = (ActivityResult) result;

				// Writes each tag name on its own line, followed by one line per file path tagged
				// with it. A tag "Rock" with two files gives "Rock\n/a.mp3\n/b.mp3\n". The bytes
				// use the platform default charset.
				if (result_.getResultCode() == android.app.Activity.RESULT_OK) {
					Intent data = result_.getData();
					Uri path = null;

					if (null != data) {
						path = data.getData();

						try {
							// Opened in "w" mode on the document the user picked. A null
							// descriptor skips the export silently.
							ParcelFileDescriptor pfd = this.activity.getContentResolver().openFileDescriptor(path, "w");
							if (pfd != null) {
								FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
								try {
								MixedHolder mh = new MixedHolder(this.activity.getBaseContext(), (byte) 22);
								SparseArray<String> tags = mh.loadTagNames();

								int i, fileSize;
								for (i = 0; i < tags.size(); ++i) {
									String tag = tags.valueAt(i);
									tag = tag + "\n";
									fileOutputStream.write(tag.getBytes());
									ArrayList<File> files = mh.getTaggedFiles((long) tags.keyAt(i));

									for(fileSize = 0; fileSize < files.size(); ++fileSize) {
										File file = files.get(fileSize);
										String filePath = file.toString() + "\n";
										fileOutputStream.write(filePath.getBytes());
									}
								}

								} finally {
									// Closing both in finally releases the descriptor even when a
									// write throws; the IOException is then only logged.
									fileOutputStream.close();
									pfd.close();
								}
							}
						} catch (IOException ioe) {
							TeldeFen.logDebug(ioe.getMessage());
						}
					}
				}

				return;
			case 1:
				requestCode = TeldeFenActivity.requestCode;
				result_ = (ActivityResult) result;

				if (result_.getResultCode() == android.app.Activity.RESULT_OK) {
					// pendingDelete is cleared below whatever the outcome, so the next delete
					// request starts clean.
					activity.onFileDeleted();
				} else {
					Toast.makeText(this.activity, "File NOT deleted", Toast.LENGTH_SHORT).show();
				}

				FPService.pendingDelete = null;
				return;
			case 2:
				requestCode = TeldeFenActivity.requestCode;
				result_ = (ActivityResult) result;

				if (result_.getResultCode() == android.app.Activity.RESULT_OK) {
					this.activity.removeFolder(TeldeFen.actionFile);
					// If the folder still exists after removeFolder, its path is recorded as
					// deleted so it is hidden rather than shown.
					if (TeldeFen.actionFile.exists()) {
						FPService.deletedDirs.add(TeldeFen.actionFile.getPath());
						Toast.makeText(this.activity.getApplicationContext(), "Cant delete empty folder. Marking as hidden", Toast.LENGTH_SHORT).show();
						FPService service = TeldeFen.service;
						if (null != service) {
							service.updateHiddenPaths();
						}
					}

					// The broadcast action is the package name plus ".refresh".
					activity.sendBroadcast(new Intent(new StringBuilder().append(TeldeFen.packageInfo.packageName).append(".refresh").toString()));
				} else {
					Toast.makeText(this.activity, "Folder NOT deleted", Toast.LENGTH_SHORT).show();
				}

				FPService.pendingDelete = null;
				return;
			case 3:
				requestCode = TeldeFenActivity.requestCode;
				result_ = (ActivityResult) result;

				if (result_.getResultCode() == android.app.Activity.RESULT_OK) {
					if (null != TeldeFen.actionFile) {
						File removedFile = TeldeFen.actionFile;
						FPService.onFileRemoved(removedFile, this.activity);
						// Removing a file while startItem is set cancels the previous background
						// task through its flag and starts a new one. A kind 12 ActionRunnable
						// runs it on a fresh cached thread pool, and its result is posted back to
						// the main looper.
						if (null != FPService.startItem) {
							ServiceStateHolder previousTask = FPService.serviceState;
							if (null != previousTask) {
								previousTask.cancelled = true;
							}
							FPService.serviceState = new ServiceStateHolder();

							final Handler currentHandler = new Handler(Looper.getMainLooper());

							final Executor executorService = Executors.newCachedThreadPool();
							ServiceStateHolder serviceStateHolder = FPService.serviceState;
							try {
								serviceStateHolder.getClass();
								executorService.execute(new ActionRunnable(currentHandler, serviceStateHolder, (byte) 12));
							} catch (Exception e) {
								TeldeFen.logDebug(e.getMessage());
							}
						}
					}

					// The list is refreshed on every RESULT_OK, whether or not a background task
					// was started.
					activity.refreshList(null, null);
				} else {
					Toast.makeText(this.activity, "File NOT deleted", Toast.LENGTH_SHORT).show();
				}

				return;
			case 4:
				requestCode = TeldeFenActivity.requestCode;
				Intent frag = ((ActivityResult) result).getData();
				if (((ActivityResult) result).getResultCode() == android.app.Activity.RESULT_OK) {
					String current1 = frag.getStringExtra("RESULT_PATH");
					// The shortcut queue is created lazily on first use; the new entry is marked
					// hidden before the home directory is reopened and state saved.
					if (FPService.shortcutQueue == null) {
						Vector<SongEntry> entries = new Vector<SongEntry>();
						FPService.shortcutQueue = entries;
					}

					Vector<SongEntry> current2 = FPService.shortcutQueue;
					SongEntry info2 = new SongEntry(current1, TeldeFen.tagsEnabled);
					info2.hidden = true;
					current2.add(info2);
					activity.openDirectory(PreferenceDefaults.getString("prefHomeDir"), TeldeFen.tagsEnabled);
					FPService.saveState(activity.getApplicationContext());
				}

				return;
			case 5:
				requestCode = TeldeFenActivity.requestCode;
				TeldeFenActivity activity2 = this.activity;
				Intent result2 = ((ActivityResult) result).getData();
				android.app.Activity activity3 = this.activity;
				if (((ActivityResult) result).getResultCode() == android.app.Activity.RESULT_OK) {
					Uri returnUri = result2.getData();

					try {
						// The descriptor is opened read-only and closed after import; any failure,
						// including a null Uri, is only logged.
						ParcelFileDescriptor pfd = activity3.getContentResolver().openFileDescriptor(returnUri, "r");
						MixedHolder mh = new MixedHolder(activity3, (byte) 22);
						mh.importTags(activity3.getContentResolver().openInputStream(returnUri));
						pfd.close();
						String currentHome = PreferenceDefaults.getString("prefHomeDir");
						activity2.openDirectory(currentHome, TeldeFen.tagsEnabled);
					} catch (Exception e6) {
						TeldeFen.logDebug(e6.getMessage());
					}
				}

				return;
			case 6:
				requestCode = TeldeFenActivity.requestCode;
				Intent result3 = ((ActivityResult) result).getData();
				if (((ActivityResult) result).getResultCode() == android.app.Activity.RESULT_OK) {
					String destpath = result3.getStringExtra("RESULT_PATH");

					// Nothing happens if the file to move is already gone.
					if (!TeldeFen.actionFile.exists()) {
						return;
					}

					// When the file being moved is the active playlist item, playback first moves
					// on to the next key, but only while the player is playing and startItem is
					// null. The song position is reset in either case.
					if (!FPService.activeItemPath.isEmpty() && FPService.afPlaylist != null && FPService.afPlaylist.get(FPService.activeItemPath) != null && ((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).path.equals(TeldeFen.actionFile.getPath())) {
						if (FPService.crossfadePlayer != null) {
							if (FPService.crossfadePlayer.playing) {
								TeldeFen.coverBitmap = null;
								TeldeFenActivity.cachedCover = null;
								try {
									if (FPService.startItem == null) {
										FPService.crossfadePlayer.stopPlayback(false);
										FPService.songPosition = 0L;
										Log.d("TeldeFen", "songpos reset 1");
										// getNextKey is called twice with the same arguments, once
										// to play the next entry and once to store its key.
										TeldeFen.service.playItem((SongEntry) FPService.afPlaylist.get(TeldeFen.getNextKey(FPService.activeItemPath, FPService.afPlaylist)));
										FPService.activeItemPath = TeldeFen.getNextKey(FPService.activeItemPath, FPService.afPlaylist);
										Log.d("TeldeFen", "activeItemPath set to (1) " + FPService.activeItemPath);
									}
								} catch (Exception i) {
									TeldeFen.logDebug(i.getMessage());
								}
							}
						}

						FPService.songPosition = 0L;
						Log.d("TeldeFen", "songpos reset 2");
					}

					try {
						// For destination "/sdcard/Music" and file "a.mp3" this gives
						// "/sdcard/Music/a.mp3".
						String newPath = destpath + "/" + TeldeFen.actionFile.getName();
						Log.d("TeldeFen", "moving to: " + newPath + " from: " + TeldeFen.actionFile);
						try {
							if (!FileUtils.moveFile(TeldeFen.actionFile, new File(newPath), this.activity.getApplicationContext())) {
								Log.d("TeldeFen", "Move Failed");
							} else {
								File movedFile = TeldeFen.actionFile;
								// Only a successful move drops the old path from the service's
								// lists.
								FPService.onFileRemoved(movedFile, this.activity);
							}
						} catch (Exception i) {
							TeldeFen.logDebug(i.getMessage());
							// An exception from the move returns at once, so lastDestPath stays
							// unchanged and the list is not refreshed.
							return;
						}

						FPService.lastDestPath = destpath;
					} catch (Exception e5) {
						Log.d("TeldeFen", e5.getMessage());
						Toast.makeText(this.activity, "Permission Denied", Toast.LENGTH_SHORT).show();
					}

					activity.refreshList(null, null);
					Log.d("TeldeFen", "notifyDataSetChanged, onActivityResult");
				}

				return;
			case 7:
				requestCode = TeldeFenActivity.requestCode;
				result3 = ((ActivityResult) result).getData();
				if (((ActivityResult) result).getResultCode() == android.app.Activity.RESULT_OK) {
					String destpath = result3.getStringExtra("RESULT_PATH");

					if (!TeldeFen.actionFile.exists()) {
						return;
					}

					try {
						String newPath = destpath + "/" + TeldeFen.actionFile.getName();
						Log.d("TeldeFen", "copying to: " + newPath + " from: " + TeldeFen.actionFile);

						try {
							// A false return is only logged, and lastDestPath is still updated
							// below; only an exception skips that. Copying never refreshes the
							// list.
							if (!FileUtils.copyFile(TeldeFen.actionFile, new File(newPath), this.activity.getApplicationContext())) {
								Log.d("TeldeFen", "Copying Failed");
							}
						} catch (Exception i) {
							TeldeFen.logDebug(i.getMessage());
							return;
						}

						FPService.lastDestPath = destpath;
					} catch (Exception e5) {
						Log.d("TeldeFen", e5.getMessage());
						Toast.makeText(this.activity, "Permission Denied", Toast.LENGTH_SHORT).show();
					}
				}
				return;
			default:
				requestCode = TeldeFenActivity.requestCode;
				result3 = ((ActivityResult) result).getData();
				if (((ActivityResult) result).getResultCode() == android.app.Activity.RESULT_OK) {
					try {
						Uri treeUri = result3.getData();
						String message = "Receiving Permission confirmation for " + new DocumentUriHelper(this.activity, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)), (byte) 17).describe();
						Log.d("TeldeFen", message);
						// Flag 3 combines the read (1) and write (2) URI permission flags. The
						// same flags are persisted so access survives restarts, and the tree URI
						// is saved in prefExtCardPermSetFor before storage is reloaded.
						activity.grantUriPermission(this.activity.getPackageName(), treeUri, 3);
						this.activity.getContentResolver().takePersistableUriPermission(treeUri, 3);
						PreferenceDefaults.setString("prefExtCardPermSetFor", treeUri.toString());
						FPService.reloadStorage(activity);
					} catch (Exception e3) {
						// Any failure, such as a result without a tree URI, is shown as a long
						// toast with the exception message.
						Toast.makeText(this.activity.getApplicationContext(), e3.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

		}
	}

	public ActivityResultHandler(TeldeFenActivity activity, byte kind) {
		this.kind = kind;
		this.activity = activity;
	}

}
