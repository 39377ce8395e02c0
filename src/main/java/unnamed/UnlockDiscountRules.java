/*
 * For a receipt without a sale customer, asks whether to unlock discount rules. On YES it clears
 * the transaction's refund flag, logs the unlock, and applies discounts again through a loyalty
 * adapter when a suitable terminal is found. The view is redrawn and shown on the dispatch thread
 * after any YES, even when the receipt has no transaction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class UnlockDiscountRules implements ActionListener {

    final GastroReceiptPanel d;

    UnlockDiscountRules(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A receipt with a sale customer skips the whole flow without any message.
        if (!d.receipt.hasSaleCustomer()) {
            if (d.dialogs.askQuestion("",
                            Translations.getInstance().getString(
                                    "TVEReceipt.Czy_odblokowac_reguly_rabatowe_na_tym_paragonie"))
                    == YesNoOption.YES) {
                Transaction2 t = d.receipt.getTransaction();
                if (t != null) {
                    t.setRefund(false);
                    d.dialogs.getLogger().log(Level.INFO,
                                              Translations.getInstance().getString(
                                                      "TVEReceipt.Reguly_rabatowe_odblokowane"));
                    
                    // Each terminal is looked up by a fixed name, and the result may be null.
                    PaymentTerminal xLoyalty = MainApplication.getDialogFactory().findTerminal("PcLoyalty");
                    PaymentTerminal defaultLoyalty = MainApplication.getDialogFactory().findTerminal(
                                    "DefaultLoyalty");
                    PaymentTerminal loyaltyPoint = MainApplication.getDialogFactory().findTerminal(
                            "LoyaltyPoint");
                    PaymentTerminal mPlatform = MainApplication.getDialogFactory().findTerminal(
                            "MPlatform");

                    // Discounts are applied again when isModuleGEnabled is true and either of the
                    // first two terminals exists, or when either of the last two exists, whatever
                    // the module setting.
                    if ((MainApplication.isModuleGEnabled() && (xLoyalty != null || defaultLoyalty != null))
                        || loyaltyPoint != null || mPlatform != null) {
                        LoyaltyTransInfoAdapter cardHandler = new LoyaltyTransInfoAdapter((ReceiptEditor2) d.receipt);
                        try {
                            t.applyDiscount(cardHandler);
                        }
                        catch (RuleException2 ex) {
                            // A rule failure is only printed, so the view is still refreshed.
                            ex.printStackTrace();
                        }
                    }
                }
                d.refreshView();
                d.showOnDispatchThread();
            }
        }
    }
}
