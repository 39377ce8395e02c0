/*
 * Handles its button by calling selectAllRows on the owning assortment list panel, with the event
 * itself ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepOneListener implements ActionListener {

    final AssortmentListPanel owner;

    StepOneListener(AssortmentListPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.selectAllRows();
    }
}
