/*
 * Shows each stored tag as an editable text field in a preference dialog and, when the dialog is
 * confirmed, writes the edited values back to the tag store. The field for each tag takes the
 * tag's key as its view id, so the close handler can find it again. The bind step saves the dialog
 * view, which the close handler later reads, so binding must come first.
 */
package com.galbenia;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

public class TagsPreference extends DialogPreference
{
	View dialogView;
	public TagsPreference( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setDialogLayoutResource( R.layout.settings_tags );
		setPositiveButtonText( android.R.string.ok );
		setNegativeButtonText( android.R.string.cancel );
		setDialogIcon( null );
	}

	@Override
	protected void onBindDialogView( View view )
	{
		dialogView = view;
		TagStore ts = new TagStore();
		SparseArray<String> tags = ts.getTags();
		LinearLayout foo = (LinearLayout)view.findViewById( R.id.tagsSettings );
		TeldeFen ctx = (TeldeFen)this.getContext().getApplicationContext();
		for( int i = 0; i < tags.size(); i++ )
		{
			Integer key = tags.keyAt( i );
			String val = tags.valueAt( i );
			View strut = new TableRow( ctx.getCurrentContext() );
			strut.setLayoutParams( new WindowManager.LayoutParams( WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT ) );
			EditText et = new EditText( ctx );
			// The tag key becomes the view id, which is how onDialogClosed finds this field again.
			et.setId( key );
			et.setText( val );
			foo.addView( et );
		}
		super.onBindDialogView( view );
	}

	@Override
	protected void onDialogClosed( boolean positiveResult )
	{
		// Cancelling writes nothing, so all edits are discarded.
		if( !positiveResult )
			return;

		TagStore ts = new TagStore();
		SparseArray<String> tags = ts.getTags();
		for( int i = 0; i < tags.size(); i++ )
		{
			Integer key = tags.keyAt( i );
			EditText et = (EditText)dialogView.findViewById( key );
			String val = et.getText().toString();
			// Empty fields are skipped, so clearing a field leaves the stored tag as it was.
			if( val.length() > 0 )
			{
				ts.setTag( key.intValue(), val );
			}
		}
		super.onDialogClosed( positiveResult );
	}
}
