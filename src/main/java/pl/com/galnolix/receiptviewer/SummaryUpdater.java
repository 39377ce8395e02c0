/*
 * Applies one receipt to the summary window on the event thread: the window shows the new totals
 * only when the status is "zmiana" and the amount due equals the previous receipt's, e.g. 10.00
 * followed by "zmiana" at 10.00; otherwise it is hidden.
 */
package pl.com.galnolix.receiptviewer;

class SummaryUpdater implements Runnable {

    final Receipt2 ri;
    final SummaryFrame frame;

    SummaryUpdater(SummaryFrame parent, Receipt2 ri) {
        this.frame = parent;
        this.ri = ri;
    }

    @Override
    public void run() {
        if (ri.getStatus().equals("zmiana") && frame.lastTotal.compareTo(ri.getAmountDue()) == 0) {
            frame.discountLabel.setText(ri.getDiscount().toStringFormatted("0.00"));
            frame.totalLabel.setText(ri.getAmountDue().toStringFormatted("0.00"));
            frame.self.setVisible(true);
            AppConfig.getDisplayManager().refresh();
        } else {
            frame.self.setVisible(false);
            AppConfig.getDisplayManager().refresh();
        }
        frame.lastTotal = ri.getAmountDue();
    }
}
