package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that MainAppController installs as the mini-market refresh listener; each event
 * starts a new receipt on the controller's frame, passing false and null.
 */
class CloseDialogListener implements ActionListener{
    final MainAppController controller;

    CloseDialogListener(MainAppController controller){
        this.controller = controller;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
            controller.frame.createNewReceipt(false,null);
    }
}
