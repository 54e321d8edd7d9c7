/*
 * Refreshes or disables controls for a fragment, chosen by a kind byte: kind 0 acts directly on a
 * date picker fragment, while any other kind treats the fragment as an UpdaterGroup and forwards
 * the same call to each PickerRefresher in its refreshers, which may themselves be groups.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.Iterator;

public final class PickerRefresher {
    public final byte kind;
    public final Fragment fragment;

    public PickerRefresher(Fragment f, byte kind) {
        this.kind = kind;
        this.fragment = f;
    }

    public final void refresh(Object unused) {
        Fragment f = this.fragment;
        switch (this.kind) {
            // Any kind but 0 recurses into the group's members in iteration order, passing the
            // argument down.
            default:
                Iterator it = ((UpdaterGroup)f).refreshers.iterator();
                while (it.hasNext()) {
                    ((PickerRefresher)it.next()).refresh(unused);
                }
                return;
            // The argument is ignored; g() supplies the text and description for B, and g().i()
            // decides whether E is enabled.
            case 0:
                com.google.android.material.datepicker.m picker = (com.google.android.material.datepicker.m) f;
                String loc = picker.g().c(picker.getContext());
                picker.B.setContentDescription(picker.g().b(picker.requireContext()));
                picker.B.setText(loc);
                picker.E.setEnabled(picker.g().i());
        }
    }

    public final void disable() {
        Fragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                ((com.google.android.material.datepicker.m) fragment).E.setEnabled(false);
                return;
            default:
                Iterator it = ((UpdaterGroup)fragment).refreshers.iterator();
                while (it.hasNext()) {
                    ((PickerRefresher)it.next()).disable();
                }
                return;
        }
    }
}
