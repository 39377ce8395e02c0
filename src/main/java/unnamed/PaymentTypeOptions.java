/*
 * Maps a cash document type to the payment-type choices a user may pick and to the numeric codes
 * stored on the handler's document. The constructor fills two parallel arrays, labels and codes,
 * where position i in one matches position i in the other. getIndex turns the stored code back
 * into a list position, and setIndex writes the code for a chosen position. The user works with
 * positions while the document keeps codes.
 */
package unnamed;

class PaymentTypeOptions implements IndexedSelector {

    /**
     * Parallel to options: payTypeCodes[i] is the code written when option i is picked.
     */
    private int[] payTypeCodes = null;
    private StringSource options = new StringArray();
    final CashDocumentHandler handler;

    public PaymentTypeOptions(CashDocumentHandler handler, DocumentType7 type) {
        this.handler = handler;
        this.payTypeCodes = null;
        this.options = new StringArray();
        String[] items = new String[0];

        // Every case sets labels and codes of equal length. Lengths that differ would make
        // setIndex index the codes by a label position they do not have.
        switch (type) {
            case PAY_IN:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Wplata_Wyplata_Normalna");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 0;
                break;

            // Both outgoing types offer two choices, coded 0 and 8.
            case PAY_OUT:
            case PAY_OUT_REFUND:
                items = new String[2];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Wplata_Wyplata_Normalna");
                items[1] = Messages.getInstance().getString("TPosDocPaymentEditor.Wyplata_do_banku");

                this.payTypeCodes = new int[2];
                this.payTypeCodes[0] = 0;
                this.payTypeCodes[1] = 8;
                break;

            case SAFE_OPEN:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Otwarcie_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 9;
                break;

            case SAFE_CLOSE:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Zamkniecie_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 10;
                break;

            case SAFE_PAY_IN:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Wplata_do_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 11;
                break;

            case SAFE_PAY_OUT:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Wyplata_z_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 12;
                break;

            case SAFE_INVENTORY:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Rozliczenie_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 13;
                break;

            // Shares code 11 with SAFE_PAY_IN, so the two types differ only in their label.
            case SAFE_ACCEPTATION:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Przyjecie_do_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 11;
                break;

            // Shares code 12 with SAFE_PAY_OUT, and again only the label differs.
            case SAFE_RELEASE:
                items = new String[1];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Wydanie_z_sejfu");
                this.payTypeCodes = new int[1];
                this.payTypeCodes[0] = 12;
                break;

            // Any other type gets the same two choices as the outgoing types, coded 0 and 8.
            default:
                items = new String[2];
                items[0] = Messages.getInstance().getString("TPosDocPaymentEditor.Wplata_Wyplata_Normalna");
                items[1] = Messages.getInstance().getString("TPosDocPaymentEditor.Wyplata_do_banku");

                this.payTypeCodes = new int[2];
                this.payTypeCodes[0] = 0;
                this.payTypeCodes[1] = 8;
        }

        this.options = new StringArray(items);
    }

    @Override
    public StringSource getSource() {
        return this.options;
    }

    @Override
    public int getIndex() {
        // Linear search for the stored code. With codes {0, 8}, a stored 8 gives position 1, and a
        // code not in the list, such as 9, gives -1.
        int idx = this.handler.document.getIndex();

        for (int i = 0; i < this.payTypeCodes.length; i++) {
            if (idx == this.payTypeCodes[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setIndex(int idx) {
        // The bound is checked against options, which matches the codes array in length. An
        // out-of-range position leaves the document unchanged.
        if (idx >= 0 && idx < this.options.count()) {
            this.handler.document.setIndex(this.payTypeCodes[idx]);
        }
    }
}
