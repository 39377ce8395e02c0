/*
 * Number-entry callback that sends the typed text to the owner panel's receipt as a coupon code.
 * If the receipt rejects it, it shows a localized title with the exception's message.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class CouponCodeHandler implements NumberAcceptCallback {

    @Override
    public void onNumberAccept(INumber number, String text) {
                try {
                    owner.receipt.enterCouponCode(text);
                } catch (ReceiptEditingException e) {
                    owner.dialogs.showMessage(
                            NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_wprowadzic_kodu_kuponu"),
                            e.getMessage());
                }
                // Runs after both success and failure, so the panel redraws either way.
                owner.refreshView();        
    }

    CouponCodeHandler(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    final GastroReceiptPanel owner;
}
