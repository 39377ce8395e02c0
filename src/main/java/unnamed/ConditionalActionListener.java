package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionalActionListener implements ActionListener {
    final DocumentListPanel2 owner;

    ConditionalActionListener(DocumentListPanel2 panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Closes the list (show() closes the view), as a pick does, only when the host is active,
        // closes on a pick and a dialog host exists.
        if (((Activatable) owner.host).isActive2() && owner.dialogHost != null && owner.host.isLocked()) {
            owner.dialogHost.show();
        }

    }
}
