/*
 * Replaces the standard list preference dialog with one whose rows come from an EntryAdapter and
 * whose OK, Cancel and row clicks go to separate listener objects. The constructor sets up the
 * inflater, an empty item list and the default shared preferences. onPrepareDialogBuilder reloads
 * the entries each time the dialog opens and hands this preference to the adapter and each
 * listener.
 */
package com.galbenia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.util.ArrayList;

public class CustomListPreference extends ListPreference {

	Context context;
	LayoutInflater inflater;
	CharSequence[] entries;
	CharSequence[] entryValues;
	EntryAdapter adapter = null;
	ArrayList items;
	SharedPreferences prefs;
		
	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context); 
		
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		builder.setPositiveButton("OK", new OkClickListener(this));
		builder.setNegativeButton("Cancel", new CancelClickListener(this));

		entries = getEntries();
		entryValues = getEntryValues();

		// Entries and values are paired by index, so both arrays must exist and match in length
		// before the adapter is built.
		if (entries == null || entryValues == null || entries.length != entryValues.length) {
			throw new IllegalStateException("ListPreference requires an entries array and an entryValues array which are both the same length");
		}

		adapter = new EntryAdapter(this);

		builder.setAdapter(adapter, new ItemClickListener(this));

	}
}
