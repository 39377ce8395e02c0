/*
 * Clears and reloads the bottom panel, then redraws the receipt view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshMyReceipts implements ActionListener {

    final GastroReceiptPanel d;

    RefreshMyReceipts(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel is cleared first, so the reload starts from an empty panel.
        d.bottomPanel2.clear();
        if (d.bottomPanel2 != null) {
            d.bottomPanel2.refresh();
        }
        d.refreshView();
    }
}
