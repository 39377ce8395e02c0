package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On a change of the drawer type, enables the fields that type uses: index 2 (OPOS) the DLL path,
 * device name and logging controls, index 3 (JavaPOS) only the device name, any other none.
 */
class DrawerSelectionListener implements ActionListener {

    final LocalConfigDialog context;
    final CashDrawerConfigPanel owner;

    DrawerSelectionListener(CashDrawerConfigPanel owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int index = this.owner.drawerCombo.getSelectedIndex();
        this.owner.setFieldsEnabled(index == 2);
        if (index == 3) {
            this.owner.deviceNameLabel.setEnabled(true);
            this.owner.deviceNameField.setEnabled(true);
        }
    }
}
