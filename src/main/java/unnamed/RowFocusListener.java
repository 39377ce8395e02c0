/*
 * Connects the payment row fields to the summary view: a field that gains focus becomes the
 * component of the context's summary view, and losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RowFocusListener implements FocusListener {

    final PaymentRows rows;
    final CashOutOnClose context;

    RowFocusListener(PaymentRows rows, CashOutOnClose context) {
        super();
        this.rows = rows;
        this.context = context;
    }

    @Override
    public void focusGained(FocusEvent evt) {
        rows.context.summaryView.setComponent(evt.getComponent());
    }

    @Override
    public void focusLost(FocusEvent evt) {
    }

}
