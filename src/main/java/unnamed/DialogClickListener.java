/*
 * One click-listener class serves several dialogs: mode picks the behaviour, and primary and
 * secondary hold per-mode objects that are cast on each click. As a View listener it drives the
 * FileDialog buttons: returning the selected file, switching between the select and create-folder
 * panels, and creating a folder. As a dialog listener, mode 0 applies a typed playback speed, and
 * mode 1 applies a speed picked from a list or opens a custom-entry box whose OK button is a
 * mode-0 instance. Any other mode stores a tag and reopens the home folder. Speeds are stored in
 * hundredths under prefSpeed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldefen.FPService;
import com.teldefen.FileDialog;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.io.File;

public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
   public final byte mode;
   public final TeldeFenActivity activity;
   public final Object primary;
   public final Object secondary;

   public DialogClickListener(TeldeFenActivity activity, Object primary, Object secondary, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.primary = primary;
      this.secondary = secondary;
   }

   /** The buttons of FileDialog (primary): mode 0 select, 1 new folder, 2 cancel, 3 create. */
   public DialogClickListener(FileDialog dialog, byte mode) {
      this(null, dialog, null, mode);
   }

   @Override
   public void onClick(View v) {
      // Only the FileDialog constructor puts a dialog in primary, so a view click on an instance
      // built any other way fails this cast.
      FileDialog dialog = (FileDialog) this.primary;
      switch (this.mode) {
         case 0:
            // The chosen folder goes back on the launch intent, as a chosen file does.
            if (dialog.selectedFile != null) {
               dialog.getIntent().putExtra("RESULT_PATH", dialog.selectedFile.getPath());
               dialog.setResult(FileDialog.RESULT_OK, dialog.getIntent());
               dialog.finish();
            }
            break;
         case 1:
            // Swaps the select panel for the create panel and clears the name field, so a name
            // typed earlier does not reappear.
            dialog.createLayout.setVisibility(View.VISIBLE);
            dialog.selectLayout.setVisibility(View.GONE);
            dialog.fileNameEdit.setText("");
            dialog.fileNameEdit.requestFocus();
            break;
         case 2:
            dialog.createLayout.setVisibility(View.GONE);
            dialog.selectLayout.setVisibility(View.VISIBLE);
            // Cancel hides the keyboard opened for the name field, using the clicked view's window
            // token.
            dialog.inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            break;
         default:
            // Creates the named folder in the listed one and returns it as the chosen path.
            String name = dialog.fileNameEdit.getText().toString().trim();
            File folder = new File(dialog.currentDir, name);
            // The checks run before mkdirs. A blank name trims to empty and is rejected, and an
            // existing folder counts as an error rather than a selection; in both cases the toast
            // shows the attempted path.
            if (name.isEmpty() || folder.exists() || !folder.mkdirs()) {
               Toast.makeText(dialog, dialog.getText(StringResourceIds.fd_error) + ": " + folder.getPath(), Toast.LENGTH_SHORT).show();
               break;
            }
            dialog.getIntent().putExtra("RESULT_PATH", folder.getPath());
            dialog.setResult(FileDialog.RESULT_OK, dialog.getIntent());
            dialog.finish();
      }
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch(this.mode) {
         case 0:
            // Mode 0 is created by the custom-entry box: primary is its text field and secondary
            // is the speed list dialog.
            EditText editText = (EditText)this.primary;
            DialogInterface dialogToDismiss = (DialogInterface)this.secondary;
            String inputContent = editText.getText().toString();
            if (!inputContent.isEmpty()) {
               try {
                  float speed = Float.parseFloat(inputContent);
                  // The range 0.1 to 100 is inclusive, and the value is kept in hundredths: "1.25"
                  // becomes 125 and "0.1" becomes 10.
                  if (speed >= 0.1F && speed <= 100.0F) {
                     int curSpeedRound = Math.round(speed * 100.0F);
                     PreferenceDefaults.setInt("prefSpeed", curSpeedRound);
                     // prefSpeedCustom remembers a typed speed, while choosing a preset sets it to
                     // -1.
                     PreferenceDefaults.setInt("prefSpeedCustom", curSpeedRound);
                     FPService.applySpeed(this.activity);
                     CrossfadePlayer player = FPService.crossfadePlayer;
                     // While playing, the player is paused and started again after applySpeed, and
                     // the running service, if there is one, is refreshed.
                     if (player != null && player.playing) {
                        player.pausePlayback(false);
                        FPService.crossfadePlayer.startPlayback();
                        FPService s = TeldeFen.service;
                        if (s != null) {
                           s.refresh("speed change");
                        }
                     }

                     // The list dialog is closed only when the value is accepted. Any error shows
                     // a toast and leaves the list open.
                     dialogToDismiss.dismiss();
                  } else {
                     Toast.makeText(this.activity, "Value must be between 0.1 and 100", Toast.LENGTH_SHORT).show();
                  }
               } catch (NumberFormatException ex) {
                  Toast.makeText(this.activity, "Invalid number format", Toast.LENGTH_SHORT).show();
               }
            } else {
               Toast.makeText(this.activity, "No input provided", Toast.LENGTH_SHORT).show();
            }
            break;
         case 1:
            CharSequence[] selected = (CharSequence[])this.primary;
            int[] values = (int[])this.secondary;
            // Items are matched by their label: any label starting with "Custom" opens text entry
            // instead of reading values, so values must line up by index with selected.
            if (selected[which].toString().startsWith("Custom")) {
               AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
               builder.setTitle("Enter a number");
               EditText input = new EditText(this.activity);
               input.setInputType(8194);
               // The field is prefilled with the stored speed converted back from hundredths, so
               // 125 shows as 1.25.
               double prefSpeedVal = (double)PreferenceDefaults.getInt("prefSpeed") / 100.0;
               input.setText(String.valueOf(prefSpeedVal));
               builder.setView(input);
               // OK reuses this class in mode 0, passing the text field and this list dialog so
               // that the list can close after a valid entry.
               builder.setPositiveButton("OK", new DialogClickListener(this.activity, input, dialog, (byte)0));
               builder.setNegativeButton("Cancel", new ClickDismisser((byte)3));
               builder.show();
            } else {
               int value = values[which];
               PreferenceDefaults.setInt("prefSpeed", value);
               PreferenceDefaults.setInt("prefSpeedCustom", -1);
               FPService.applySpeed(this.activity);
               CrossfadePlayer player = FPService.crossfadePlayer;
               if (player != null && player.playing) {
                  player.pausePlayback(false);
                  FPService.crossfadePlayer.startPlayback();
                  FPService s = TeldeFen.service;
                  if (s != null) {
                     s.refresh("speed change");
                  }
               }

               (new Thread(new DelayedDismiss(dialog, (byte)1))).start();
            }
            break;
         // primary holds the tag name and secondary is the TeldeFen used as the database
         // context. The name is inserted without checking for an empty value, then the home folder
         // is browsed again.
         default:
            Editable tagName = ((EditText)this.primary).getText();
            TeldeFen teldeFen = (TeldeFen)this.secondary;
            // search.db is opened at version 2 on every click, and the helper is closed straight
            // after the single insert.
            TagsDatabaseHelper dbHelper = new TagsDatabaseHelper(teldeFen, "search.db", (SQLiteDatabase.CursorFactory)null, 2);
            TeldeFenActivity activity = this.activity;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tag = tagName.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("tag_name", tag);
            db.insert("tags", (String)null, contentValues);
            dbHelper.close();
            // Once the database is closed, the activity browses the prefHomeDir folder again,
            // passing the current tags flag.
            activity.openDirectory(PreferenceDefaults.getString("prefHomeDir"), TeldeFen.tagsEnabled);
      }

   }
}
