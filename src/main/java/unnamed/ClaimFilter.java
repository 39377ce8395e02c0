/*
 * Declares five claim filter constants, ALL through TO_REFUND, with no fields or behaviour.
 */
package unnamed;

public enum ClaimFilter {
	ALL,
	ACTIVE,
	POSITIVELY_COMPLETED,
	REJECTED,
	TO_REFUND;	
}
