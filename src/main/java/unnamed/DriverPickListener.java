/*
 * Opens a selection dialog on the owner's parent listing the gross StringEditor values through an
 * OptionChooser, which writes the picked line straight into driverField; owner.amounts must be
 * non-null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriverPickListener implements ActionListener {
    final AdditionalParamsPanel owner;

    DriverPickListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowHandle dialog = ApplicationContext.getInstance().createSelectionDialog(owner.parent, new OptionChooser(owner, "", owner.driverField, owner.amounts.getGross()), -1);
        owner.parent.showTabDialog(dialog, true);
    }
}
