/*
 * Adapts the editor form to a toolbar host. It exposes the form's main panel and switches the
 * editing controls on or off together, while the date buttons and the preview button follow their
 * own rules.
 */
package unnamed;

class EditablePanelAdapter implements ToolbarHost {
    final ExternalDocumentEditor form;

    EditablePanelAdapter(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public javax.swing.JPanel getPanel() {
        return form.mainPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // Both date fields' calendar and picker buttons are disabled whatever the argument.
        form.issueDateField.getCalendarButton().setEnabled(false);
        form.issueDateField.getPickerButton().setEnabled(false);
        form.saleDateField.getCalendarButton().setEnabled(false);
        form.saleDateField.getPickerButton().setEnabled(false);
        form.receiverArea.setEditable(enabled);
        form.receiverArea.setFocusable(enabled);
        form.payerArea.setEditable(enabled);
        form.payerArea.setFocusable(enabled);
        form.priceTypeCombo.setEnabled(enabled);
        form.paymentFormCombo.setEnabled(enabled);
        form.vatModeCombo.setEnabled(enabled);
        form.payerButton.setEnabled(enabled);
        form.receiverButton.setEnabled(enabled);
        // Preview is enabled only when isModified() on markModified()'s result is true and the
        // first payment form is cash, card or credit; otherwise it is disabled.
        if ((form.markModified().isModified() == true)
                && (form.getDocument().getFirstPaymentForm().getType() == PaymentFormType.CASH
                || form.getDocument().getFirstPaymentForm().getType() == PaymentFormType.CARD
                || form.getDocument().getFirstPaymentForm().getType() == PaymentFormType.CREDIT)) {
            form.previewButton.setEnabled(true);
        } else {
            form.previewButton.setEnabled(false);
        }
        form.isRetailOrDeliveryType();
    }
}
