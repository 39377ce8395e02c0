package unnamed;

/**
 * Coupon items removed by a void, or the voided tender.
 */
public interface VoidResult
{
	ItemInfo4[] getVoidedItems();

	Tender getVoidedTender();
}
