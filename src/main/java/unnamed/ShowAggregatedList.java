package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAggregatedList implements ActionListener {

    final GastroReceiptPanel d;

    ShowAggregatedList(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Static call; the panel reference is not used.
        DocumentListActions.showAggregatedList();
    }
}
