/*
 * Action listener that MainAppController registers as the waste listener; each event calls
 * showReportOU on the controller's frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionReloadListener implements ActionListener{
    final MainAppController controller;

    ActionReloadListener(MainAppController controller){
        this.controller = controller;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        controller.frame.showReportOU();
    }
}
