/*
 * A non-cancelable confirmation dialog whose texts, theme and message come from the fragment
 * arguments through l91. A single k91 holding the activity and those parameters serves as the
 * listener for both buttons. The dismissed flag is raised once instance state is saved.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class ConfirmDialogFragment extends DialogFragment {

    public boolean dismissed = false;

    @Override // android.app.DialogFragment, android.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            getParentFragment();
            getParentFragment();
        }

    }

    @Override // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // Cancelation is turned off on the fragment here and again on the dialog builder, so
        // neither a back press nor an outside touch closes it.
        setCancelable(false);
        l91 dialogTextParams = new l91(getArguments());
        k91 dialogOnClickListener = new k91();
        dialogOnClickListener.e = getActivity();
        dialogOnClickListener.f = dialogTextParams;
        // The c theme is passed only when it is above 0; zero or a negative value falls back to
        // the default constructor. The positive button uses a, the negative b, and the message e.
        Dialog dialogCreate = (dialogTextParams.c > 0 ? new AlertDialog.Builder(getActivity(), dialogTextParams.c) : new AlertDialog.Builder(getActivity())).setCancelable(false).setPositiveButton(dialogTextParams.a, dialogOnClickListener).setNegativeButton(dialogTextParams.b, dialogOnClickListener).setMessage(dialogTextParams.e).create();
        return dialogCreate;
    }

    @Override // android.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        // The flag is set before the superclass saves state, so it is already true while that save
        // runs.
        this.dismissed = true;
        super.onSaveInstanceState(bundle);
    }
}
