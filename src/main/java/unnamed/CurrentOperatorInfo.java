/*
 * Exposes the application's current cashier operator through the Cashier interface, re-reading the
 * operator on every call instead of caching it. The first name serves as subtitle, the last name
 * as footer, the code as title, the card code as date and the id as cashier. A
 * PosOperationException from any lookup turns that single value into an empty string.
 */
package unnamed;

class CurrentOperatorInfo implements Cashier {
    final ReceiptEditor2 owner;

    CurrentOperatorInfo(ReceiptEditor2 editor) {
        owner = editor;
    }

    @Override
    public String getSubtitle() {
        try {
            return ReceiptRefundFactory.getApplication().getCashier().getOperator().getFirstName();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getFooter() {
        try {
            return ReceiptRefundFactory.getApplication().getCashier().getOperator().getLastName();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getTitle() {
        try {
            return ReceiptRefundFactory.getApplication().getCashier().getOperator().getCode();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getDate() {
        try {
            return ReceiptRefundFactory.getApplication().getCashier().getOperator().getCardCode();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getCashier() {
        try {
            // The operator id is turned into text with toString, unlike the other getters, which
            // return strings directly.
            return ReceiptRefundFactory.getApplication().getCashier().getOperator().getId().toString();
        } catch (PosOperationException ex) {
            return "";
        }
    }
}
