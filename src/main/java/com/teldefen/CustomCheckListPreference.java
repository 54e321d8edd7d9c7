/*
 * Replaces ListPreference's stock dialog with its own AlertDialog that has an OK button and a list
 * drawn by an EntryListAdapter bound to this preference. On each click the entry and value arrays
 * are copied into public fields before the dialog is built. If the arrays are missing or differ in
 * length, the error goes to ErrorReporter.fail and no dialog is shown.
 */
package com.teldefen;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.preference.ListPreference;

import java.util.ArrayList;

import unnamed.ClickDismisser;
import unnamed.EntryListAdapter;
import unnamed.ErrorReporter;
import unnamed.OkButtonListener;

public class CustomCheckListPreference extends ListPreference {

    public final LayoutInflater inflater;

    public final ArrayList selectedItems;
    public CharSequence[] entries;
    public CharSequence[] entryValues;

    public CustomCheckListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        selectedItems = new ArrayList();

        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public final void onClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setPositiveButton("OK", new OkButtonListener(this, (byte) 2));

        // Read again on every click, so any change to the entry arrays since the last open is
        // picked up.
        entries = getEntries();
        entryValues = getEntryValues();

        // For example, three entries with only two values, or either array null, takes the error
        // branch and no dialog is shown.
        if(entries == null || entryValues == null || entries.length != entryValues.length ) {
            ErrorReporter.fail("ListPreference requires an entries array and an entryValues array which are both the same length");
        } else {
            // The adapter gets tag 0 here, while CustomListPreference passes 1. Taps on rows go to
            // a ClickDismisser.
            builder.setAdapter(new EntryListAdapter(this, (byte) 0), new ClickDismisser((byte) 0));
            builder.create().show();
        }
    }
}
