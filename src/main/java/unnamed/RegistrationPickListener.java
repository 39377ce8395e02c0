/*
 * Opens a selection dialog listing the net StringEditor values through an OptionChooser, which
 * writes the picked line into registrationField; owner.amounts must be non-null here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistrationPickListener implements ActionListener {
    final AdditionalParamsPanel owner;

    RegistrationPickListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowHandle dialog = ApplicationContext.getInstance().createSelectionDialog(owner.parent, new OptionChooser(owner, "", owner.registrationField, owner.amounts.getNet()), -1);
        owner.parent.showTabDialog(dialog, true);
    }
}
