/*
 * Action listener that MainAppController registers as a transfer listener; each event calls
 * showReportNS on the controller's frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRequeryListener implements ActionListener{
    final MainAppController controller;

    ActionRequeryListener(MainAppController controller){
        this.controller = controller;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        controller.frame.showReportNS();
    }
}
