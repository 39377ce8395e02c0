/*
 * Maps net/gross and price/value flags to a PriceBasis; the three overloads take more settings
 * into account in turn.
 */
package unnamed;

public class PriceBasisResolver {
	
	/**
	 * Na podstawie podanych opcji zwraca podstawę wyliczeń.
	 */
	public static PriceBasis resolvePriceBasis(boolean priceValue) {

		// With one flag the result is always net: value-based when priceValue is true, price-based
		// otherwise.
		PriceBasis priceBasis;
		if (priceValue) {
			priceBasis = PriceBasis.jlpOdWartosciNetto;
		} else {
			priceBasis = PriceBasis.jlpOdCenyNetto;
		}
		return priceBasis;
	}

	/**
	 * Na podstawie podanych opcji zwraca podstawę wyliczeń.
	 */
	public static PriceBasis resolvePriceBasis(boolean priceGross, boolean priceValue) {

		PriceBasis priceBasis;
		if (priceValue) {
			if (priceGross) {
				priceBasis = PriceBasis.jlpOdWartosciBrutto;
			} else {
				priceBasis = PriceBasis.jlpOdWartosciNetto;
			}
		} else {
			if (priceGross) {
				priceBasis = PriceBasis.jlpOdCenyBrutto;
			} else {
				priceBasis = PriceBasis.jlpOdCenyNetto;
			}
		}
		return priceBasis;
	}

	/**
	 * Na podstawie podanych opcji zwraca podstawę wyliczeń.
	 */
	public static PriceBasis resolvePriceBasis(boolean docPriceGross, boolean contractorPriceGross, 
					boolean contractorPriceGrossIsSet, boolean priceValue, boolean gross) {

		// With gross set, the document's own setting decides both axes. Otherwise a set contractor
		// setting decides net or gross; failing that, the document flag applies but priceValue is
		// ignored. For example, gross false, an unset contractor setting, priceValue true and
		// docPriceGross true give jlpOdCenyBrutto.
		PriceBasis priceBasis;
		
		// czy dokument magazynowy ma okreslona podstawe wycen
		// jesli nie to szukamy w kontrahencie
		if (gross) {
			if (priceValue) {
				if (docPriceGross) {
					priceBasis = PriceBasis.jlpOdWartosciBrutto;
				} else {
					priceBasis = PriceBasis.jlpOdWartosciNetto;
				}
			} else {
				if (docPriceGross) {
					priceBasis = PriceBasis.jlpOdCenyBrutto;
				} else {
					priceBasis = PriceBasis.jlpOdCenyNetto;
				}
			}
		} else if (contractorPriceGrossIsSet) {
			if (contractorPriceGross) {
				priceBasis = priceValue ? PriceBasis.jlpOdWartosciBrutto : PriceBasis.jlpOdCenyBrutto;
			} else {
				priceBasis = priceValue ? PriceBasis.jlpOdWartosciNetto : PriceBasis.jlpOdCenyNetto;
			}
		} else {
			if (docPriceGross) {
				priceBasis = PriceBasis.jlpOdCenyBrutto;
			} else {
				priceBasis = PriceBasis.jlpOdCenyNetto;
			}
		}
		return priceBasis;
	}

}
