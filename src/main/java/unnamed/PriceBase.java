package unnamed;

// Rodzaj ceny bazowej ze względu na VAT


public enum PriceBase {

	/**
	 * Getters default differently: sales prices to Brutto, costs to Netto.
	 */
	Netto,
	Brutto
	
}
