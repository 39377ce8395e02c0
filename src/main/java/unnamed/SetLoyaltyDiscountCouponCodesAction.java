package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Discount coupon codes key of the receipt screen and its coupon status button: the coupon list
 * (CouponType.RABAT_KUPONOWY) is opened on the receipt's coupons, and an edited list goes back to
 * the receipt as discount coupons, as the standard coupon button (EditReceiptListener) adds its
 * coupons.
 */
class SetLoyaltyDiscountCouponCodesAction implements ActionListener {

	final GastroReceiptPanel screen;
	final CouponType type;

	SetLoyaltyDiscountCouponCodesAction(GastroReceiptPanel screen) {
		this(screen, CouponType.RABAT_KUPONOWY);
	}

	SetLoyaltyDiscountCouponCodesAction(GastroReceiptPanel screen, CouponType type) {
		this.screen = screen;
		this.type = type;
	}

	CouponSet createCoupons(CouponLine[] lines) {
		return new DiscountCouponProvider(screen, lines);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (screen.receipt.hasCustomerCoupon()) {
			screen.dialogs.showWarning("", "Dokument, kt\u00f3ry realizuje zam\u00f3wienie od odbiorcy nie mo\u017ce by\u0107 modyfikowany.");
			return;
		}
		DiscountCouponTableModel coupons = new DiscountCouponTableModel(screen.receipt.getSaleCoupons().getLines());
		screen.dialogs.showTabDialog(ApplicationContext.getInstance().createCouponListPanel(screen.dialogs,
				screen.receipt.getTransactionContext().getCardNumber(), coupons, true, type), true);
		if (coupons.isModified()) {
			try {
				screen.receipt.setSaleCoupons(createCoupons(coupons.getCoupons()));
			} catch (ReceiptEditingException ex) {
				screen.dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_wprowadzic_kodu_kuponu"), ex.getMessage());
			}
		}
		screen.refreshView();
	}
}
