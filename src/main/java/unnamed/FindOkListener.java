package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button of the find panel: keeps the typed text and the section-title choice for the owner to
 * read, then closes the panel; the text may be empty.
 */
class FindOkListener implements ActionListener {

    final FindPanel owner;

    FindOkListener(FindPanel owner) {
        this.owner = owner;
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
