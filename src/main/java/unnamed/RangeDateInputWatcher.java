/*
 * Writes one end of a date range into a RangeDateSelector and then hands both text layouts and the
 * validator to the selector's a method. With mode 0 the watcher works on field h, and with any
 * other mode on field i. b stores the given Long there, while a() stores null. The constructor
 * passes pattern, format, layout and constraints up to the superclass.
 */
package unnamed;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;

public final class RangeDateInputWatcher extends com.google.android.material.datepicker.g {
	public final PickerRefresher validator;

	public final RangeDateSelector selector;

	public final TextInputLayout startLayout;

	public final TextInputLayout endLayout;

	public final byte mode;

	@Override
	public final void a() {
		// Clearing picks the field with the same mode test as b, so a watcher built for one end
		// never changes the other end.
		switch (mode) {
			case 0: {
				selector.h = null;
				selector.a(startLayout, endLayout, validator);
				return;
			}
			default: {
				selector.i = null;
				selector.a(startLayout, endLayout, validator);
				return;
			}
		}
	}

	@Override
	public final void b(final Long l) {
		switch (mode) {
			case 0: {
				selector.h = l;
				selector.a(startLayout, endLayout, validator);
				return;
			}
			default: {
				selector.i = l;
				selector.a(startLayout, endLayout, validator);
				return;
			}
		}
	}

	public RangeDateInputWatcher(final RangeDateSelector selector, final String pattern, final SimpleDateFormat dateFormat, final TextInputLayout layout, final CalendarConstraints constraints, final TextInputLayout startLayout, final TextInputLayout endLayout, final PickerRefresher validator, final byte mode) {
		super(pattern, dateFormat, layout, constraints);
		this.mode = mode;
		this.selector = selector;
		this.startLayout = startLayout;
		this.endLayout = endLayout;
		this.validator = validator;
	}
}
