/*
 * Loyalty programs an option can report through PromoOptions.getProgram.
 */
package unnamed;

public enum LoyaltyProgram {
	
	Default,
	PCLoyalty, 
	FreeBee,
	Comarch,
	PCFlota,
	Globsoft,
	Pep,
	Pim,
	Nmv,
	LoyaltyPoint,
	ProfitCard
	
}
