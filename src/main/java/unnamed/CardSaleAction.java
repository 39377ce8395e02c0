package unnamed;

/**
 * The RcptOperType_CardSale button on the receipt screen: a card terminal operation
 * (CPD_Sale) on an amount the cashier types.
 */
class CardSaleAction extends CardOperationAction {

    CardSaleAction(GastroReceiptPanel screen) {
        super(screen, CpdOperation.CPD_Sale);
    }
}
