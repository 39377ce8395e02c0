/*
 * When its combo box gains focus, it records that combo and its index as the FormEditor's current
 * field and hands the combo to the editor's focus manager. It then repaints every registered
 * component in the normal color and the combo in the focus color.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;

class SecondComboFocusListener extends FocusAdapter {

	final JComboBox combo;
	final int index;
	final FormEditor owner;

	SecondComboFocusListener(FormEditor formeditor, JComboBox jcombobox, int i) {
		super();
		owner = formeditor;
		combo = jcombobox;
		index = i;
	}

	@Override
	public void focusGained(FocusEvent focusevent) {
		owner.focusedComponent = combo;
		owner.focusManager.setComponent(owner.focusedComponent);
		owner.currentIndex = index;
		// Resetting every component first makes sure a field highlighted earlier loses its focus
		// color before this combo is highlighted.
		for (int i = 0; i < owner.components.size(); i++) {
			((Component) owner.components.get(i)).setBackground(owner.normalColor);
		}
		combo.setBackground(owner.focusColor);

	}
}
