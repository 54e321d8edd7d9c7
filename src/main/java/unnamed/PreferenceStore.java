/*
 * Opens the package's preferences file on first use and hands out editors for it. Outside batch
 * mode each getEditor call starts a new editor. In batch mode the first call creates the editor
 * and stores it in the editor field for later calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public final class PreferenceStore {
	public SharedPreferences.Editor editor;
	public SharedPreferences sharedPreferences;
	public final Context context;
	public final String prefsName;
	// The preference fragment is the tree-click, dialog and navigate listener alike.
	public PreferenceFragmentCompat thirdCategory;
	public PreferenceFragmentCompat firstCategory;
	public PreferenceFragmentCompat secondCategory;
	public long lastUpdate = 0;
	public boolean batchEdit;
	public PreferenceScreen preferenceScreen;

	public PreferenceStore(Context context) {
		this.context = context;
		// The file name is the package name plus "_preferences", so a package a.b uses
		// a.b_preferences.
		this.prefsName = context.getPackageName() + "_preferences";
		this.sharedPreferences = null;
	}

	public final SharedPreferences getSharedPreferences() {
		SharedPreferences sharedPreferences = this.sharedPreferences;
		if (sharedPreferences == null) {
			// Mode 0 is Context.MODE_PRIVATE; the instance is cached so later calls reuse it.
			sharedPreferences = this.context.getSharedPreferences(this.prefsName, 0);
			this.sharedPreferences = sharedPreferences;
		}
		
		return sharedPreferences;
	}
	
	// While batch editing, one shared editor is reused until committed elsewhere
	public final SharedPreferences.Editor getEditor() {
		if (this.batchEdit) {
			SharedPreferences.Editor editor = this.editor;
			if (editor == null) {
				editor = this.getSharedPreferences().edit();
				this.editor = editor;
				return editor;
			}
			return editor;
		} else {
			return this.getSharedPreferences().edit();
		}
	}
}
