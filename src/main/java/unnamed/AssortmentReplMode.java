/*
 * Four assortment replication modes, matched in order to setting codes 0 to 3 by
 * ReplicationConfig.
 */
package unnamed;

// Tryb replikacji asortymentów

public enum AssortmentReplMode {

	/**
	 * Also the fallback for any code outside 0 to 3.
	 */
	NoweTowaryZawszeDoDomyslnegoAsortymentu,												
	NoweTowaryZnajdzAsortymentLubWezDomyslny,
	NoweTowaryZnajdzAsortymentLubDodajBrakujacy,
	WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy
	
}
