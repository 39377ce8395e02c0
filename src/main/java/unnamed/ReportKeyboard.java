/*
 * Key bindings for report windows; handleKeyPressed returns false for every key event.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class ReportKeyboard extends ReceiptKeyBindings {
    final ReportBase report;

    ReportKeyboard(ReportBase report, KeyNavigable keyNavigable) {
        super(keyNavigable);
        this.report = report;
    }

	@Override
	public boolean handleKeyPressed(KeyEvent e, Component sender) {
		return false;
    }
}
