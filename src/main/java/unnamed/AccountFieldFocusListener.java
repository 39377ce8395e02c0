/*
 * Keeps the bank account editor's navigable view pointed at whichever account text field has
 * focus, and clears it with null when that field loses focus.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class AccountFieldFocusListener implements FocusListener {

	final BankAccountEditorPanel owner;

	protected AccountFieldFocusListener(BankAccountEditorPanel dialog) {
		this.owner = dialog;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.accountEditor.setComponent(e.getComponent());
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.accountEditor.setComponent((Component) null);
	}
}
