/*
 * Updates the current-item panel from one receipt. It either hides the panel with idle
 * backgrounds, switches to receipt backgrounds with the text left as it was, or shows the
 * receipt's last line. The panel's amount field carries the amount due from one run to the next.
 */
package pl.com.galnolix.receiptviewer;

//==============================================================================
class ShowReceiptRunnable implements Runnable {
//==============================================================================

    final CurrentItemPanel panel;
    final Receipt2 receipt;

    /**
     * Pokazuje na panelu biezacej pozycji ostatnia linie paragonu; uruchamiany przez
     * EventQueue.invokeLater, wiec pola panelu zmienia w watku zdarzen.
     */
//==============================================================================
    ShowReceiptRunnable(CurrentItemPanel panel, Receipt2 receipt) {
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
            AppConfig.getDisplayManager().showIdleBackgrounds();
            // Both the component and the panel's visible flag are cleared together, so the flag
            // matches what is on screen.
            panel.self.setVisible(false);
            panel.visible = false;
            AppConfig.getDisplayManager().refresh();
        } else if (receipt.getStatus().equals("zmiana") && panel.amount.compareTo(receipt.getAmountDue()) == 0) {
            AppConfig.getDisplayManager().showReceiptBackgrounds();
            AppConfig.getDisplayManager().refresh();
        } else {
            ReceiptLine currentLine = (ReceiptLine) receipt.getLines().get(receipt.getLines().size() - 1);
            // The second argument is true only when the shown line is the receipt's first line.
            AppConfig.getDisplayManager().showBarcodeBackground(currentLine.getCode(), receipt.getLines().size() == 1);
            panel.topLabel.setText(panel.buildLineText(currentLine));
            panel.bottomLabel.setText(panel.buildHeaderHtml(currentLine));
            panel.self.setVisible(true);
            panel.visible = true;
            AppConfig.getDisplayManager().refresh();
        }
        // This is set on every branch, the hiding one included, so the next "zmiana" receipt is
        // compared with this receipt's amount due.
        panel.amount = receipt.getAmountDue();
    }
}
