/*
 * On each property change, recomputes payment days, counted from the payment date only for money
 * transfers and zero for other types, then records them on the marked-modified document and shows
 * them in the form.
 */
package unnamed;

class AmountChangeListener implements java.beans.PropertyChangeListener {
    final ExternalDocumentEditor form;

    AmountChangeListener(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        PaymentFormType pt = form.paymentMethods[form.paymentFormCombo.getSelectedIndex()].getType();
        int days = 0;
        if (pt == PaymentFormType.MONEY_TRANSFER) {
            days = form.paymentDateField.getDateValue().daysUntil(DateFactory.now());
            // A negative count, such as -3, becomes 0.
            if (days < 0) days = 0;
        }
        form.markModified().setPaymentDays(days);
        form.paymentDaysArea.setText(String.valueOf(days));
    }
}
