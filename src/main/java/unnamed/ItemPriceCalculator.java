/*
 * Computes the net amount and VAT for a document line. computeLineAmounts picks a base price and
 * quantity from the valuation level, then routes by price basis and document type to
 * computeAmounts, an inline value-based formula or computeAmountsByType, each returning a
 * NumberPair2. The helpers apply r = rate/10000: addVat gives x(1+r), removeVat gives x*r/(1+r)
 * and vatAmount gives x*r, with a zero or negative rate meaning no VAT. The rounded flag chooses 2
 * or 6 decimal digits.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ItemPriceCalculator {

	public static NumberPair2 computeLineAmounts(Category2 item, int docType, PriceBasis priceBasis,
			ValuationLevel valuationLevel, boolean rounded) {

		// Wybierz cenę bazową zależnie od poziomu wyceny:
		INumber basePrice = null;
		// Podst levels use getCenaPoRab, Det levels getCenaDet and Mag levels getCenaMag; any
		// other level leaves basePrice null.
		if (valuationLevel == ValuationLevel.klpPodst || valuationLevel == ValuationLevel.klpPodstPlus
				|| valuationLevel == ValuationLevel.klpPodstMinus) {
			basePrice = item.getCenaPoRab();
		} else if (valuationLevel == ValuationLevel.klpDet || valuationLevel == ValuationLevel.klpDetPlus
				|| valuationLevel == ValuationLevel.klpDetMinus) {
			basePrice = item.getCenaDet();
		} else if (valuationLevel == ValuationLevel.klpMag || valuationLevel == ValuationLevel.klpMagPlus
				|| valuationLevel == ValuationLevel.klpMagMinus) {
			basePrice = item.getCenaMag();
		}

		// Wybierz ilość odpowiednią dla poziomu wyceny.
		INumber quantity = TNumbersFactory.ZERO;
		// Plus levels use the plus quantity, Minus levels the minus quantity and the plain levels
		// the difference; e.g. plus 10 and minus 3 give 7.
		if (valuationLevel == ValuationLevel.klpPodstPlus || valuationLevel == ValuationLevel.klpDetPlus
				|| valuationLevel == ValuationLevel.klpMagPlus) {
			quantity = item.getIloscPlus();
		} else if (valuationLevel == ValuationLevel.klpPodstMinus || valuationLevel == ValuationLevel.klpDetMinus
				|| valuationLevel == ValuationLevel.klpMagMinus) {
			quantity = item.getIloscMinus();
		} else {
			quantity = item.getIloscPlus().subtract(item.getIloscMinus());
		}

		// Przelicz wartość pozycji:
		// - na podstawie ceny bazowej, bez uwzględnienia 'ceny od wartości': 

		if (priceBasis == PriceBasis.jlpOdCenyNetto || priceBasis == PriceBasis.jlpOdCenyBrutto) {

			// Price-based bases ignore the rounded argument and always round to two digits.
			boolean gross = priceBasis == PriceBasis.jlpOdCenyBrutto ? true : false;
			return computeAmounts(basePrice, TNumbersFactory.createNumber(item.getStawka()), quantity, gross, true);

			// Dla wybranych typów dokumentu przelicz od wartości pozycji:
		} else if (valuationLevel == ValuationLevel.klpPodst
				&& (docType == 2 || docType == 4 || docType == 5)) {

			// For docTypes 2, 4 and 5 at the plain Podst level, the stored line value is the
			// starting point. As gross, value 100 at rate 2300 gives 123.00, VAT 123 x 0.23 / 1.23
			// = 23.00 and net 100.00.
			INumber sourceData = item.getWartosc();

			INumber netto = TNumbersFactory.ZERO;
			INumber vat = TNumbersFactory.ZERO;

			if (priceBasis == PriceBasis.jlpOdWartosciNetto) {
				netto = sourceData;
				vat = vatAmount(TNumbersFactory.createNumber(item.getStawka()), netto).round(rounded ? 2 : 6);
			} else {
				INumber brutto = addVat(TNumbersFactory.createNumber(item.getStawka()), sourceData);
				vat = removeVat(TNumbersFactory.createNumber(item.getStawka()), brutto).round(rounded ? 2 : 6);
				netto = brutto.subtract(vat);
			}
			return new NumberPair2(netto, vat);

		} else if (valuationLevel == ValuationLevel.klpPodst && docType == 8) {

			// For docType 8 the quantity is divided by getIleWZgrzewce at 4 digits and then
			// multiplied by the rounded line value; e.g. 24 over 12 gives 2, so net is 2 x value.
			quantity = quantity.divideStd(item.getIleWZgrzewce(), 4);

			INumber netto = TNumbersFactory.ZERO;
			INumber vat = TNumbersFactory.ZERO;

			if (priceBasis == PriceBasis.jlpOdWartosciNetto) {
				netto = multiply(quantity, item.getWartosc().round(rounded ? 2 : 6)).round(rounded ? 2 : 6);
				vat = vatAmount(TNumbersFactory.createNumber(item.getStawka()), netto).round(rounded ? 2 : 6);

			} else {
				INumber brutto = multiply(quantity,
						addVat(TNumbersFactory.createNumber(item.getStawka()), item.getWartosc())
								.round(rounded ? 2 : 6))
						.round(rounded ? 2 : 6);
				vat = removeVat(TNumbersFactory.createNumber(item.getStawka()), brutto).round(rounded ? 2 : 6);
				netto = brutto.subtract(vat);
			}
			return new NumberPair2(netto, vat);
		}

		// Only value-based bases reach this point, so gross means jlpOdWartosciBrutto.
		boolean gross = priceBasis == PriceBasis.jlpOdWartosciBrutto ? true : false;
		return computeAmountsByType(basePrice, TNumbersFactory.createNumber(item.getStawka()), quantity, gross,
				valuationLevel, rounded);
	}

	/**
	 * Zwraca wartość pozycji, na podstawie ceny bazowej netto a jeśli trzeba to
	 * brutto, wylicza VAT od ceny jednostkowej i mnoży go przez ilość.
	 */
	public static NumberPair2 computeAmounts(INumber basePrice, INumber vatRateId, INumber quantity,
			boolean priceGross, boolean rounded) {

		INumber rAmount = TNumbersFactory.ZERO;
		INumber rVatAmount = TNumbersFactory.ZERO;

		// Example: net price 10.00, rate 2300 and quantity 3 give unit VAT 2.30, VAT 6.90 and net
		// 30.00; the gross path reaches the same figures through 12.30 per unit.
		int digitCount = rounded ? 2 : 6;

		if (priceGross) {

			INumber brutto = addVat(vatRateId, basePrice).round(digitCount);
			rVatAmount = multiply(quantity, removeVat(vatRateId, brutto).round(digitCount)).round(digitCount);
			rAmount = multiply(quantity, brutto).subtract(rVatAmount).round(digitCount);

		} else {

			rAmount = basePrice.round(digitCount);
			rVatAmount = multiply(quantity, vatAmount(vatRateId, rAmount).round(digitCount)).round(digitCount);
			rAmount = multiply(quantity, rAmount).round(digitCount);
		}
		return new NumberPair2(rAmount, rVatAmount);
	}

	/**
	 * Zwraca wartość pozycji, na podstawie ceny bazowej netto a jeśli trzeba to
	 * brutto, wylicza VAT od wartości, a cenę zaokrągla zależnie od poziomu
	 * wyceny.
	 */
	public static NumberPair2 computeAmountsByType(INumber basePrice, INumber vatRateId, INumber quantity,
			boolean priceGross, ValuationLevel valuationLevel, boolean rounded) {

		INumber rAmount = TNumbersFactory.ZERO;
		INumber rVatAmount = TNumbersFactory.ZERO;

		int digitCount = rounded ? 2 : 6;

		// The gross path rounds the grossed-up unit price before multiplying, then takes net as
		// that line total minus its VAT.
		if (priceGross) {
			rAmount = multiply(quantity, addVat(vatRateId, basePrice).round(digitCount)).round(digitCount);
			rVatAmount = removeVat(vatRateId, rAmount).round(digitCount);
			rAmount = rAmount.subtract(rVatAmount);

		} else {

			INumber price = basePrice;
			// Quantity 3 at price 0.333333 yields 1.00 for Mag levels, while other levels first
			// round the price to 0.33 and yield 0.99.
			if (valuationLevel != ValuationLevel.klpMag && valuationLevel != ValuationLevel.klpMagPlus
					&& valuationLevel != ValuationLevel.klpMagMinus) {
				price = price.round(digitCount);
			}
			rAmount = multiply(quantity, price).round(digitCount);
			rVatAmount = vatAmount(vatRateId, rAmount).round(digitCount);
		}

		return new NumberPair2(rAmount, rVatAmount);
	}

	public static INumber addVat(INumber vatRateId, INumber netto) {
		if (vatRateId.isNegative() || vatRateId.isZero()) {
			return netto;
		} else {
			return netto.multiply(vatRateId.divideStd(TNumbersFactory.createNumber(10000), 2).add(TNumbersFactory.ONE));
		}
	}

	public static INumber removeVat(INumber vatRateId, INumber brutto) {
		if (vatRateId.isNegative() || vatRateId.isZero()) {
			return TNumbersFactory.ZERO;
		} else {
			INumber vat = vatRateId.divideStd(TNumbersFactory.createNumber(10000), 2);
			return brutto.multiply(vat).divideStd(vat.add(TNumbersFactory.ONE), 6);
		}
	}

	public static INumber multiply(INumber operand1, INumber operand2) {
		return operand1.multiply(operand2);
	}

	public static INumber vatAmount(INumber vatRateId, INumber brutto) {
		if (vatRateId.isNegative() || vatRateId.isZero()) {
			return TNumbersFactory.ZERO;
		} else {
			return brutto.multiply(vatRateId.divideStd(TNumbersFactory.createNumber(10000), 2));
		}
	}
}
