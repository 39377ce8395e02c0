/*
 * Handles its button by calling deselectAllRows on the owning assortment list panel, with the
 * event itself ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepTwoListener implements ActionListener {

    final AssortmentListPanel owner;

    StepTwoListener(AssortmentListPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.deselectAllRows();
    }
}
