/*
 * List preference that uses the key "prefCrossFadeSkip", set in the constructor and returned by
 * getItemKey.
 */
package com.teldefen;

import android.content.Context;
import android.util.AttributeSet;

public class XFSkipListPreference extends CustomListPreference {
	public XFSkipListPreference(Context context, AttributeSet attrs) { super(context,attrs); selectedValue="prefCrossFadeSkip"; }
	@Override public final String getItemKey() { return selectedValue; }
}
