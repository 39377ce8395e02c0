/*
 * Enumeration of loyalty operations; getName returns each constant's declared name.
 */
package unnamed;

enum LoyaltyOperation {
	
	GetCardDetails, 
	AddPoints,
	RegisterCard, 
	AwardConfirm, 
	AwardAuthorize, 
	UseCoupon, 
	VerifyCoupon;
	
	String getName() {
		return this.name();
	}
}
