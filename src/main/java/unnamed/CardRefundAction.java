package unnamed;

/**
 * The RcptOperType_CardRefund button on the receipt screen: a card terminal operation
 * (CPD_Refund) on an amount the cashier types.
 */
class CardRefundAction extends CardOperationAction {

    CardRefundAction(GastroReceiptPanel screen) {
        super(screen, CpdOperation.CPD_Refund);
    }
}
