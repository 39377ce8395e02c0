package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the document's price level from the sales level combo: the combo's zero-based index plus
 * one, e.g. index 0 gives level 1 (as the VAT invoice's SetSelectedIndexListener).
 */
class StatusChangeListener implements ActionListener{

    final ExternalIssueEditor owner;

    StatusChangeListener(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        this.owner.getDocument().setPriceLevel(Integer.valueOf(owner.salesLevelCombo.getSelectedIndex()+1));
    }
}
