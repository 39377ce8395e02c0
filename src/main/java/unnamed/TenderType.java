/*
 * Tender kinds: cash, credit, coupon and five numbered tender types.
 */
package unnamed;

public enum TenderType
{
	Cash, Credit, Coupon, Tender20, Tender21, Tender22, Tender23, Tender24
}
