/*
 * Action handler that creates an alternate view of the panel's session, shows it as a tab in the
 * dialog host and then refreshes the panel's count.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener5 implements ActionListener {

    final InventoryPanel owner;

    RefreshActionListener5(InventoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        WindowHandle h = ApplicationContext.getInstance().createPumpSessionAltView(owner.dialogHost, owner.session);
        owner.dialogHost.showTab(h, true);
        owner.refreshCount();
    }
}
