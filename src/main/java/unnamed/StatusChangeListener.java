package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts rows for the chosen sales level, passing the combo's zero-based index plus one, e.g.
 * index 0 gives level 1.
 */
class StatusChangeListener implements ActionListener{

    final ExternalIssueEditor owner;

    StatusChangeListener(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        this.owner.insertRows(Integer.valueOf(owner.salesLevelCombo.getSelectedIndex()+1));
    }
}
