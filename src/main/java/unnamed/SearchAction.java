/*
 * Search button listener that calls confirm on the owning panel, marking the search confirmed and
 * closing its view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchAction implements ActionListener {

    final SmartSearchPanel owner;

    SearchAction(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirm();
    }
}
