/*
 * Lets a list selector choose the edited form's payment method. Seven labels are looked up once
 * per model, and getIndex and setIndex translate between a label position and a PaymentFormType.
 * The two switches must stay mirror images of each other and of the label order, or the list would
 * show one type while storing another.
 */
package unnamed;

class PaymentTypeModel implements IndexedSelector {
    String[] labels;
    final PaymentFormEditor owner;

    PaymentTypeModel(PaymentFormEditor editor) {
        owner = editor;
        // Order matters: position i must hold the label for the type that getIndex maps to i, so
        // index 2 is CARD and index 4 is COUPON.
        this.labels = new String[]{PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.gotowka"), PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.karta_kredytowa"), PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.karta_platnicza"), PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.czek"), PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.bon"), PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.przelew"), PaymentFormMessages2.getInstance().getString("TPaymentFormEditor.inny_sposob_platnosci")};
    }

    @Override
    public StringSource getSource() {
        return new PaymentTypeItems(this);
    }

    @Override
    public int getIndex() {
        // A method not among the seven cases reads as 0, the cash position, matching the fallback
        // in setIndex; a null method throws NullPointerException from the switch.
        switch (this.owner.paymentForm.getMethod()) {
            case CASH:
                return 0;
            case CREDIT:
                return 1;
            case CARD:
                return 2;
            case CHECK:
                return 3;
            case COUPON:
                return 4;
            case MONEY_TRANSFER:
                return 5;
            case OTHER:
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public void setIndex(int index) {
        // Inverse of getIndex; an index outside 0 to 6 stores cash.
        switch (index) {
            case 0:
                this.owner.paymentForm.setMethod(PaymentFormType.CASH);
                break;
            case 1:
                this.owner.paymentForm.setMethod(PaymentFormType.CREDIT);
                break;
            case 2:
                this.owner.paymentForm.setMethod(PaymentFormType.CARD);
                break;
            case 3:
                this.owner.paymentForm.setMethod(PaymentFormType.CHECK);
                break;
            case 4:
                this.owner.paymentForm.setMethod(PaymentFormType.COUPON);
                break;
            case 5:
                this.owner.paymentForm.setMethod(PaymentFormType.MONEY_TRANSFER);
                break;
            case 6:
                this.owner.paymentForm.setMethod(PaymentFormType.OTHER);
                break;
            default:
                this.owner.paymentForm.setMethod(PaymentFormType.CASH);
        }

    }
}
