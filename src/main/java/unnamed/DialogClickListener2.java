/*
 * Handles taps in several dialogs, and `kind` picks which dialog this listener serves. Kind 0
 * applies a chosen sleep-timer duration. Kind 1 deletes the song file `TeldeFen.actionFile`: it
 * stops crossfade playback if needed, drops the song from the current playlist, tries a plain
 * delete and then a Storage Access Framework delete, and then resumes with a neighbouring song or
 * refreshes the list. Any other kind writes a picked color into the theme editor's draft palette.
 * `target` and `payload` are cast to different types in each branch, so the creator must pair them
 * with the matching kind.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import com.teldefen.CustomThemeEditorActivity;
import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Vector;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
   /**
    * Selects the branch in `onClick`. A kind paired with the wrong `target` or `payload` types
    * fails with a `ClassCastException` there.
    */
   public final byte kind;
   public final Object target;
   public final Serializable payload;

   public DialogClickListener2(Object target, Serializable payload, byte kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      byte kind = this.kind;
      Serializable payload = this.payload;
      Object target = this.target;
      switch(kind) {
         case 0: {
            TeldeFenActivity activity = (TeldeFenActivity)target;
            int[] durations = (int[])payload;
            int sleepTimerDefault = TeldeFenActivity.sleepTimerDefault;
            // `which` is the tapped row index, so `durations` must list values in the same order
            // as the dialog's items. The preference is written before the service timer is set.
            PreferenceDefaults.setInt("prefSleepTimer", durations[which]);
            TeldeFen.service.setSleepTimer(durations[which], activity);
            activity.invalidateOptionsMenu();
            activity.refreshSleepTimer();
            (new Thread(new DelayedDismiss(dialogInterface, (byte) 0))).start();
            return;
         }
         case 1: {
            PlaylistItemClickListener clickListener = (PlaylistItemClickListener)target;
            String songPath = (String)payload;
            FolderListAdapter adapter = clickListener.owner;
            TeldeFenActivity activity = adapter.activity;
            // True only when a crossfade player exists, is playing and `currentFolder` is
            // non-empty. It decides at the end whether to start another song or only refresh the
            // list.
            boolean wasPlaying = FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing && !FPService.currentFolder.isEmpty();
            if (wasPlaying) {
               // The player is stopped and reset before any playlist editing or file deletion
               // below.
               FPService.crossfadePlayer.stopPlayback(false);
               CrossfadePlayer player = FPService.crossfadePlayer;
               player.reset();
               AudioEngine engine = FPService.getAudioEngine(player.context);
               // The channel is derived from the other player's index: `playerIndex` 2 maps to 1,
               // and any other value maps to 2. A `FocusEventTask` of kind 3 is then posted to
               // that channel.
               int channel = AudioEngine.indexOf((short)(player.playerIndex == 2 ? 1 : 2));
               engine.post(channel, new FocusEventTask(engine, channel, (byte) 3));
            }

            Vector playlist = FPService.getPlaylist();
            Vector queue = FPService.unshuffledItems;
            LinkedHashMap entries = FPService.afPlaylist;
            SongEntry folderEntry;
            // With no `afPlaylist` map, `folderEntry` stays null, no playlist is edited and
            // `hasNext` ends up false.
            if (entries != null) {
               folderEntry = (SongEntry)entries.get(FPService.currentFolder);
            } else {
               folderEntry = null;
            }

            // Remove the song from the current playlist and pick the song to continue with.
            boolean hasNext;
            if (folderEntry != null && folderEntry.isPlaylist) {
               int index = -1;
               if (playlist != null) {
                  index = playlist.indexOf(songPath);
               }

               // `index` stays -1 when the playlist is null or lacks the path; then neither the
               // playlist nor the unshuffled queue is changed.
               if (index >= 0) {
                  if (queue != null) {
                     queue.removeElement(songPath);
                  }

                  playlist.remove(index);
               }

               if (playlist != null && !playlist.isEmpty()) {
                  if (index >= 0) {
                     // The new current item is the one that slid into the removed slot. For
                     // example, deleting b at index 1 from [a,b,c] leaves [a,c] and min(1,1)=1
                     // selects c. Deleting c at index 2 gives min(2,1)=1, which selects b.
                     FPService.activeItemInFolder = Math.min(index, playlist.size() - 1);
                  } else {
                     // The song was not in the list, so the old index is clamped into range; for
                     // example -1 becomes 0.
                     FPService.activeItemInFolder = Math.min(Math.max(FPService.activeItemInFolder, 0), playlist.size() - 1);
                  }

                  FPService.currentSong = new SongEntry((String)playlist.elementAt(FPService.activeItemInFolder), TeldeFen.tagsEnabled);
                  // Continuing is possible only if the new `SongEntry` resolves to a file.
                  if (FPService.currentSong.getFile() != null) {
                     hasNext = true;
                  } else {
                     hasNext = false;
                  }

                  FPService.saveState();
               } else {
                  // An emptied playlist leaves no current song and an index of -1.
                  FPService.activeItemInFolder = -1;
                  FPService.currentSong = null;
                  hasNext = false;
               }
            } else {
               hasNext = false;
            }

            try {
               // Plain `File.delete` is tried first. The Storage Access Framework path runs only
               // when it returns false.
               boolean deleted = TeldeFen.actionFile.delete();
               if (!deleted) {
                  try {
                     // Any exception in this fallback is logged and leaves `deleted` false.
                     DocumentUriHelper document = TeldeFen.getDocumentFile(adapter.appContext, TeldeFen.actionFile);
                     Log.d("TeldeFen", "Trying SAF to delete file ...");
                     if (document != null) {
                        boolean documentDeleted;
                        try {
                           documentDeleted = DocumentsContract.deleteDocument(((Context)document.context).getContentResolver(), (Uri)document.uri);
                        } catch (Exception e) {
                           documentDeleted = false;
                        }

                        deleted = documentDeleted;
                     } else {
                        deleted = false;
                     }

                     // A file that still exists counts as not deleted, whatever `deleteDocument`
                     // reported.
                     if (TeldeFen.actionFile.exists()) {
                        deleted = false;
                     }
                  } catch (Exception e) {
                     TeldeFen.logDebug(e.getMessage());
                  }
               }

               // On API 30 and above, a delete that did not succeed triggers a media scan of the
               // path, and the result goes to `ScanCompletionListener` with `clickListener`.
               if (Build.VERSION.SDK_INT >= 30 && !deleted) {
                  MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{TeldeFen.actionFile.getAbsolutePath()}, (String[])null, new ScanCompletionListener(clickListener, (byte) 0));
               }
            } catch (Exception e) {
               TeldeFen.logDebug(e.getMessage());
            }

            if (wasPlaying) {
               // The position is zeroed so the next song, or a stopped player, starts from the
               // beginning.
               FPService.songPosition = 0L;
               Log.d("TeldeFen", "songpos reset 6");
               if (hasNext) {
                  TeldeFen.service.playSong(FPService.currentSong);
               } else {
                  TeldeFen.service.stopPlayback(true);
                  // With no playable neighbour, playback stops and the list is redrawn.
                  activity.refreshList((LinkedHashMap)null, (Long)null);
               }
            } else {
               activity.refreshList((LinkedHashMap)null, (Long)null);
            }

            return;
         }
         default: {
            EditorButtonListener pickTarget = (EditorButtonListener)target;
            // Only the first element of the int array payload is used as the color.
            int color = ((int[])payload)[0];
            byte pickKind = pickTarget.kind;
            CustomThemeEditorActivity editor = pickTarget.editor;
            // Pick kind 0 replaces the foreground color and any other kind the background color,
            // as the editor's color buttons number them; a new palette is built each time.
            switch (pickKind) {
               case 0: {
                  int requestCode = CustomThemeEditorActivity.colorRequestCode;
                  CustomThemePalette colors = editor.draft;
                  // The style and the untouched color are copied from the old draft.
                  editor.draft = new CustomThemePalette(colors.style, color, colors.background);
                  // The views are refreshed after the draft is swapped so they read the new
                  // palette.
                  editor.updateViews();
                  break;
               }
               default: {
                  int requestCode = CustomThemeEditorActivity.colorRequestCode;
                  CustomThemePalette colors = editor.draft;
                  editor.draft = new CustomThemePalette(colors.style, colors.foreground, color);
                  editor.updateViews();
                  break;
               }
            }
            return;
         }
      }
   }
}
