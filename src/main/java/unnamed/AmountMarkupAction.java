/*
 * Adds a fixed-amount markup to the whole receipt when its key is pressed. actionPerformed turns
 * away receipts fulfilling a customer order, fiscal gift issues and receipts with a selected
 * discount coupon. Otherwise applyAmountMarkup prompts for an amount or, with a preset one, checks
 * the markup privilege and the printer before applying it as a MARKUP_VALUE discount. The view is
 * redrawn on the accepted path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountMarkupAction implements ActionListener {

    final GastroReceiptPanel screen;
    /**
     * Markup amount from the first constructor argument, or null to prompt the cashier for one.
     */
    private INumber amount;

    /**
     * args must be non-null because its length is read directly; only args[0] is used.
     */
    AmountMarkupAction(GastroReceiptPanel screen, String[] args) {
        this.screen = screen;
        amount = null;
        if (args.length > 0) {
            amount = TNumbersFactory.createNumber(args[0]);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The first matching condition decides the message, so a coupon-backed document never
        // reaches the gift-issue or coupon checks.
        if (screen.receipt.hasCustomerCoupon()) {
            screen.dialogs.showWarning("", "Dokument, kt\u00f3ry realizuje zam\u00f3wienie od odbiorcy nie mo\u017ce by\u0107 modyfikowany.");
        } else if (screen.receipt.getDocumentType() == DocumentType.WydaniePrezentuFiskalnego) {
            // Fiskalne wydanie prezentu
            screen.dialogs.showWarning("", NonFoodMessages.getInstance().getString("TVEReceipt.Uzycie_tego_klawisza_jest_niemozliwe_dla_fiskalnego_wydania_prezentu"));
        } else if (screen.isDiscountCouponSelected()) {
            screen.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_narzucic_narzutu_kwotowego_gdy_sa_zdefiniowane_kupony"));
        } else {
			applyAmountMarkup();
            screen.refreshView();
        }
    }

    private void applyAmountMarkup() {
        if (amount == null) {
            // With no preset amount the screen's surcharge prompt takes over, and the privilege
            // check below is not made here.
            screen.promptReceiptAmountSurcharge();
        } else if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.markupReceiptDefinedValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Narzut_kwotowy") + " %s " + NonFoodMessages.getInstance().getString("TVEReceipt.na_caly_paragon"), amount.toStringFormatted("#.##")))) {
            // Blocked only when the printer lacks additional discount lines and they are also
            // enabled in the settings.
            if (!MainApplication.getCardPrinter().isAdditionalDiscountLinesSupported()) {
                if (MainApplication.getSessionManager().isAdditionalDiscountLinesEnabled()) {
                    // Narzut niedost\u0119pny dla aktualnie obs\u0142ugiwanej drukarki
                    screen.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_jest_mozliwe_udzielenie_narzutu_kwotowego_we_wspolacy_z_aktualnie_obslugiwana_drukarka"));
                    return;
                }
            }
            try {
            	// Markup goes through the same applyDiscount call as discounts, told apart by
            	// MARKUP_VALUE; a ReceiptEditingException is shown and the panels are still
            	// refreshed.
            	screen.receipt.applyDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.createNumber(amount), DiscountSource2.NOT_DEFINED);
			} catch(ReceiptEditingException ex) {
				screen.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), ex.getMessage());
			}
            screen.fiscalPanel.refresh();
			screen.refreshView();
        }
    }
}
