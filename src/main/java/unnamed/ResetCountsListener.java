package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetCountsListener implements ActionListener {
    final DocumentListPanel2 owner;

    ResetCountsListener(DocumentListPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Selects every type of the source again: the filter gets a copy of the source's type ids.
        this.owner.documentFilter.ids = new int[this.owner.documentSource.getTypes().length];
        for (int i = 0; i < this.owner.documentSource.getTypes().length; i++) {
            this.owner.documentFilter.ids[i] = this.owner.documentSource.getTypes()[i];
        }
        // Reloads so the list is rebuilt with all types.
        this.owner.reloadDocuments();
    }
}
