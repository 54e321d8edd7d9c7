/*
 * List preference that uses the key "prefCrossFadeStyle", set in the constructor and returned by
 * getItemKey.
 */
package com.teldefen;

import android.content.Context;
import android.util.AttributeSet;

public class XFStyleListPreference extends CustomListPreference {
	public XFStyleListPreference(Context context, AttributeSet attrs) { super(context,attrs); selectedValue="prefCrossFadeStyle"; }
	@Override public final String getItemKey() { return selectedValue; }
}
