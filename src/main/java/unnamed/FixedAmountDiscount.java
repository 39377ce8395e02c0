package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FixedAmountDiscount implements ActionListener {

    final GastroReceiptPanel d;

    FixedAmountDiscount(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            // A value discount cannot be combined with coupons, so the user is told and the action
            // stops.
            if (d.isDiscountCouponSelected()) {
                d.dialogs.showInfo(
                        Translations.getInstance().getString("TVEReceipt.Informacja"),
                        Translations.getInstance().getString(
                                "TVEReceipt.Nie_mozna_narzucic_rabatu_kwotowego_gdy_sa_zdefiniowane_kupony"));
                return;
            }

            d.receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.ZERO,
                    DiscountSource2.NOT_DEFINED);
        }
        catch (ReceiptEditingException ex) {
            d.dialogs.showError("", ex.getMessage(), ex);
        }
        finally {
            // Runs on success, on error and after the early return alike, so the fiscal panel is
            // always reset, the receipt recounted and the view redrawn.
            d.fiscalPanel.reset();
            d.receipt.recalculate();
            d.refreshView();
        }
    }
}
