/*
 * List preference that uses the key "prefCrossFadeOffset", set in the constructor and returned by
 * getItemKey.
 */
package com.teldefen;

import android.content.Context;
import android.util.AttributeSet;

public class XFOffsetListPreference extends CustomListPreference {
	public XFOffsetListPreference(Context context, AttributeSet attrs) { super(context,attrs); selectedValue="prefCrossFadeOffset"; }
	@Override public final String getItemKey() { return selectedValue; }
}
