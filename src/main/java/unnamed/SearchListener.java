/*
 * Search action of a FindPanel: it copies the search field's text and the titles checkbox state
 * into the panel before calling setModal(true). A ProcessingException from that call is only
 * printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener dla szukania
 *
 */
class SearchListener implements ActionListener {
    final FindPanel owner;

    SearchListener(FindPanel aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.searchText = owner.searchField.getText();
        owner.searchInTitles = owner.titlesCheckBox.isSelected();
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}
