package unnamed;

import java.util.ArrayList;

/**
 * Record lines of a cashier clearing, one list per payment kind; each is saved as the linked lines
 * of its clearing document. All lists start empty, never null. The owner is only a back reference.
 */
class PaymentLists {

    ArrayList refundLines = new ArrayList();
    ArrayList billLines = new ArrayList();
    ArrayList bonCardLines = new ArrayList();
    ArrayList giftCardLines = new ArrayList();
    ArrayList nrbLines = new ArrayList();
    ArrayList paySafeLines = new ArrayList();
    ArrayList energyLines = new ArrayList();
    ArrayList invoiceVatLines = new ArrayList();
    ArrayList cashLines = new ArrayList();
    ArrayList drawerLines = new ArrayList();
    ArrayList turnoverLines = new ArrayList();
    ArrayList cashBackLines = new ArrayList();
    final CashierClearingService owner;

    PaymentLists(CashierClearingService owner) {
        this.owner = owner;
    }
}
