/*
 * Dialog click handler that records the chosen row in the shared ListDialogState and then closes
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener
{
    public final ListDialogState owner;
    
    public ChoiceClickListener(final ListDialogState owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final ListDialogState owner = this.owner;
        owner.clickedIndex = which;
        // A tap is a plain choice, so any checked index is cleared to -1.
        owner.checkedIndex = -1;
        dialogInterface.dismiss();
    }
}
