package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetCountsListener implements ActionListener {
    final DocumentListPanel2 owner;

    ResetCountsListener(DocumentListPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Allocates one count per item and sets each to the item total; for 4 items the result is
        // {4, 4, 4, 4}.
        this.owner.documentFilter.counts = new int[this.owner.documentSource.getItems().length];
        for (int i = 0; i < this.owner.documentSource.getItems().length; i++) {
            this.owner.documentFilter.counts[i] = this.owner.documentSource.getItems().length;
        }
        // Reloads so the list is rebuilt with the reset counts.
        this.owner.reloadDocuments();
    }
}
