/*
 * Listener that asks the parameter import panel to become modal and prints the stack trace if that
 * throws a ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAction implements ActionListener {

    final ParamImportPanel owner;

    RunAction(ParamImportPanel thisObj) {
        owner = thisObj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
