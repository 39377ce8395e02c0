/*
 * Runs on the Swing event thread and applies one receipt snapshot to a ReceiptPanel. For start,
 * cancel and finish statuses, or a receipt with no lines, it switches to idle backgrounds and
 * hides the panel. For a "zmiana" status whose amount due matches the previous one, it only
 * switches to receipt backgrounds. In every other case it rebuilds the line list and footer and
 * shows the barcode background for the last line. In all three cases it stores the receipt's
 * amount due on the panel for the next comparison.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

//==============================================================================
class ReceiptUpdater implements Runnable {
//==============================================================================

    final Receipt2 receipt;
    /**
     * Panel whose package fields this runnable reads and rewrites.
     */
    final ReceiptPanel panel;
    
//==============================================================================
    ReceiptUpdater(ReceiptPanel panel, Receipt2 receipt) {
//==============================================================================
        this.panel = panel;
        this.receipt = receipt;
    }

//==============================================================================
    public void run() {
//==============================================================================
        if (receipt.getStatus().equals("inicjacja") ||
            receipt.getStatus().equals("anulowanie") ||
            receipt.getStatus().equals("zakonczenie") ||
            receipt.getLines().isEmpty()) {
            // This branch clears both Swing's visibility and the panel's own flag, then refreshes
            // the display.
            AppConfig.getDisplayManager().showIdleBackgrounds();
            panel.self.setVisible(false);
            panel.visible = false;
            AppConfig.getDisplayManager().refresh();
            }
        else {
            // Example: if the previous amount due was 12.50 and a "zmiana" update also has 12.50,
            // only the backgrounds change; with 15.00 the list is rebuilt.
            if (receipt.getStatus().equals("zmiana") && panel.amount.compareTo(receipt.getAmountDue()) == 0) {
                AppConfig.getDisplayManager().showReceiptBackgrounds();
                AppConfig.getDisplayManager().refresh();
                }
            else {
                // The last line in the list drives the barcode background, and the second argument
                // is true only when the receipt has exactly one line.
                ReceiptLine firstCurrentLine = (ReceiptLine) receipt.getLines().get(receipt.getLines().size() - 1); 
                AppConfig.getDisplayManager().showBarcodeBackground(firstCurrentLine.getCode(), receipt.getLines().size() == 1);
                
                panel.self.setVisible(true);
                panel.visible = true;
                // Clearing also removes the spacer, so it is added back first with weighty 1.0 to
                // keep taking the spare height below the lines.
                panel.itemsPanel.removeAll();
                GridBagConstraints c = new GridBagConstraints();
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.weightx = 1.0;
                c.weighty = 1.0;
                panel.itemsPanel.add(panel.spacerPanel, c);

                c = new GridBagConstraints();
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.weightx = 1.0;

                ArrayList<ReceiptLine> lines = receipt.getLines();
                // Walking backwards and inserting each panel at index 0 leaves the panels in
                // receipt order, ending with the spacer.
                for (int idx = lines.size()-1; idx >= 0; idx--) {
                    ReceiptLine line = lines.get(idx);
                    // Width leaves room for the scroll bar, and height is 9% of the panel minus
                    // one pixel, so 600 gives 53. idx + 1 is the line's 1-based position.
                    ReceiptLinePanel pp = new ReceiptLinePanel(line, panel.width - panel.scrollBar.getWidth(), (int)(panel.height * 0.09) - 1, idx + 1);
                    panel.itemsPanel.add(pp, c, 0);
                    }
                panel.discountLabel.setText(receipt.getDiscount().toStringFormatted("0.00"));
                panel.totalLabel.setText(receipt.getAmountDue().toStringFormatted("0.00"));
                AppConfig.getDisplayManager().refresh();
                // Jumps to the bottom of the list, where the last receipt line sits.
                panel.scrollBar.setValue(panel.scrollBar.getMaximum());
                AppConfig.getDisplayManager().refresh();
            }
        }
        // Stored in every branch, so the next "zmiana" check compares against this notification.
        panel.amount = receipt.getAmountDue();
    }
}
