/*
 * Applies a fixed-amount discount to the whole receipt when its key is pressed. actionPerformed
 * first turns away receipts that fulfil a customer order, fiscal gift issues and receipts with a
 * selected discount coupon, each with its own message. Otherwise applyAmountDiscount either
 * prompts for an amount or, with a preset amount, checks a privilege and the printer before
 * applying it. The view is redrawn on the accepted path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountDiscountAction implements ActionListener {
	
	final GastroReceiptPanel screen;
    /**
     * Preset discount amount parsed from the first argument; null when no argument was given,
     * which makes the key prompt instead.
     */
    private INumber amount;
	
	/**
	 * args must not be null, since its length is read without a check; arguments past the first
	 * are ignored.
	 */
	AmountDiscountAction(GastroReceiptPanel screen, String[] args) {
		this.screen = screen;
        amount = null;
        if (args.length > 0) {
            amount = TNumbersFactory.createNumber(args[0]);
        }
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Checks run in this order and the first match wins, so a coupon-backed order gets only
		// the order warning even if it is also a gift issue.
		if (screen.receipt.hasCustomerCoupon()) {
			screen.dialogs.showWarning("", "Dokument, kt\u00f3ry realizuje zam\u00f3wienie od odbiorcy nie mo\u017ce by\u0107 modyfikowany.");
		} else if (screen.receipt.getDocumentType() == DocumentType.WydaniePrezentuFiskalnego) {
			screen.dialogs.showWarning("", NonFoodMessages.getInstance().getString("TVEReceipt.Uzycie_tego_klawisza_jest_niemozliwe_dla_fiskalnego_wydania_prezentu"));
		} else if (screen.isDiscountCouponSelected()) {
			screen.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_narzucic_rabatu_kwotowego_gdy_sa_zdefiniowane_kupony"));
		} else {
			applyAmountDiscount();
            screen.refreshView();
		}
	}

	private void applyAmountDiscount() {
        // The privilege prompt shows the amount formatted with the pattern "#.##" between the
        // translated discount and whole-receipt labels; a refused privilege skips the discount.
        if (amount == null) {
            screen.promptReceiptAmountDiscount();
        } else if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.discountReceiptDefinedValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Rabat_kwotowy") + " %s " + NonFoodMessages.getInstance().getString("TVEReceipt.na_caly_paragon"), amount.toStringFormatted("#.##")))) {
            // Blocked only when the printer lacks additional discount lines and they are enabled in
            // the settings; either alone lets the discount through.
            if (!MainApplication.getCardPrinter().isAdditionalDiscountLinesSupported() && MainApplication.getSessionManager().isAdditionalDiscountLinesEnabled()) {
                    // Rabat niedost\u0119pny dla aktualnie obs\u0142ugiwanej drukarki
                    screen.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_jest_mozliwe_udzielenie_rabatu_kuponowego_we_wspolacy_z_aktualnie_obslugiwana_drukarka"));
                    return;
            }
            try {
				// A rejected discount is only reported; the fiscal panel and the view are still
				// refreshed below.
				screen.receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber(amount), DiscountSource2.NOT_DEFINED);
			} catch(ReceiptEditingException ex) {
				screen.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), ex.getMessage());
			}
            screen.fiscalPanel.refresh();
			screen.refreshView();
		}
	}
}
