package unnamed;

/**
 * PC-Loyalty coupon key of the receipt screen and its coupon status button: the discount coupon
 * key's body on the PC-Loyalty coupon list (CouponType.KUPON_PC_LOYALTY); an edited list goes back
 * to the receipt as PC-Loyalty coupons.
 */
class PcLoyaltyCouponAction extends SetLoyaltyDiscountCouponCodesAction {

	PcLoyaltyCouponAction(GastroReceiptPanel screen) {
		super(screen, CouponType.KUPON_PC_LOYALTY);
	}

	@Override
	CouponSet createCoupons(CouponLine[] lines) {
		return new PcloyaltyCouponProvider(screen, lines);
	}
}
