/*
 * When the export writes receipts, ties the resend-receipts option to the resend-summaries
 * checkbox, enabling it only while summaries are selected. Otherwise the option is left untouched.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ReceiptOptionListener implements ItemListener {

    final DataExchangeDialog form;

    ReceiptOptionListener(DataExchangeDialog form) {
        this.form = form;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (form.config.isWritingReceipt()) {
            form.resendReceipts.setEnabled(form.resendSummaries.isSelected());
        }
    }
}
