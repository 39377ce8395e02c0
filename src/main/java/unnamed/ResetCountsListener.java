package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetCountsListener implements ActionListener {
    final DocumentListPanel2 owner;

    ResetCountsListener(DocumentListPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Allocates one id per type of the source and sets each to the type count; for 4 types the result is
        // {4, 4, 4, 4}.
        this.owner.documentFilter.ids = new int[this.owner.documentSource.getTypes().length];
        for (int i = 0; i < this.owner.documentSource.getTypes().length; i++) {
            this.owner.documentFilter.ids[i] = this.owner.documentSource.getTypes().length;
        }
        // Reloads so the list is rebuilt with the reset counts.
        this.owner.reloadDocuments();
    }
}
