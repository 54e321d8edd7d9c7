/*
 * Abstract ListPreference that opens its own AlertDialog with OK and cancel buttons above a list
 * drawn by an EntryListAdapter bound to this preference. Each click copies the entry and value
 * arrays into public fields. The dialog is shown only when both arrays exist and have the same
 * length; otherwise the error is reported through ErrorReporter.fail. Subclasses must provide
 * getItemKey.
 */
package com.teldefen;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.preference.ListPreference;

import java.util.ArrayList;

import unnamed.DialogButtonListener;
import unnamed.EntryClickListener;
import unnamed.EntryListAdapter;
import unnamed.ErrorReporter;
import unnamed.StringResourceIds;

public abstract class CustomListPreference extends ListPreference {

    public final LayoutInflater inflater;

    public final ArrayList selectedItems;

    public CharSequence[] entries;

    /**
     * Public field that holds a chosen value.
     */
    public String selectedValue;

    public CharSequence[] entryValues;

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        selectedItems = new ArrayList();

        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Each concrete subclass supplies this key.
     */
    public abstract String getItemKey();

    @Override
    public final void onClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Both buttons share one listener class and are told apart by the byte tag: 0 for OK, 1
        // for cancel.
        builder.setPositiveButton("OK", new DialogButtonListener(this, (byte) 0));
        builder.setNegativeButton(StringResourceIds.fd_cancel, new DialogButtonListener(this, (byte) 1));

        entries = getEntries();
        entryValues = getEntryValues();

        // Null arrays, or lengths that differ (for example 4 entries against 3 values), take the
        // error branch and no dialog opens.
        if(entries == null || entryValues == null || entries.length != entryValues.length ) {
            ErrorReporter.fail("ListPreference requires an entries array and an entryValues array which are both the same length");
        } else {
            // The adapter gets tag 1, while CustomCheckListPreference passes 0.
            builder.setAdapter(new EntryListAdapter(this, (byte) 1), new EntryClickListener());
            builder.create().show();
        }
    }
}
