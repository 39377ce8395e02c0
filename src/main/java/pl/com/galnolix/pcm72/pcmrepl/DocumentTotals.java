/*
 * Accumulates the value and tax differences of replication position pairs into a header document
 * and into one record per VAT rate. Within each addPositions call the first position is subtracted
 * and every later one added, so the before/after pair from createReplPositions yields after minus
 * before. The document field must be set first, as createTotals does, and both it and the per-rate
 * map keep summing across calls.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Category2;
import unnamed.DepositDocument;
import unnamed.RozbicieDokRecord;

class DocumentTotals {

	DepositDocument document;
	int mode;

	/**
	 * One running RozbicieDokRecord per rate, keyed by the boxed rate and created with zero sums
	 * on the first position at that rate.
	 */
	private HashMap byRate = new HashMap();
	
	/**
	 * Dodaj pozycje do podsumowania dokumentu.
	 * 
	 * @param zps tablica pozycji.
	 * @param docBase baza obliczania - netto czy brutto.
	 * @param mag podstawa do liczenia się VAT - magazynowo czy sprzedażowa
	 */
	void addPositions(final Category2[] zps, final int docBase, final int mag) {
				
		for (int k = 0; k < zps.length; k++) {
			final Category2 zp = zps[k];
			
			// pierwsza pozycja (przed zmianą) jest odejmowana
			INumber multi = TNumbersFactory.ONE;
			// Example: a before line worth 50.00 and an after line worth 60.00 add 10.00 to Netto.
			if (k == 0) {
				multi = multi.negate();
			}
			
			INumber netto = TNumbersFactory.ZERO;
			INumber podatek = TNumbersFactory.ZERO;
			INumber nettoRozbicie = TNumbersFactory.ZERO;
			// For a rate of zero or less this line value is the only nonzero amount; every other
			// sum stays zero.
			INumber liniaNetto = zp.getCenaPoRab().round(2).multiply(zp.netQuantity()).round(2);
			INumber liniaPodatek = TNumbersFactory.ZERO;
			
			if (zp.getStawka() > 0) {
				
				// A stawka of 2300 gives rateA 0.23 and rateB 1.23.
				final INumber rateA = TNumbersFactory.createNumber(zp.getStawka()).moveDecimalPoint(-4);
				final INumber rateB = TNumbersFactory.createNumber(zp.getStawka()).moveDecimalPoint(-4).add(TNumbersFactory.ONE);
				
				// docBase 0 rounds tax per unit before multiplying by the quantity, while other
				// values round once on the line. Going by where each is added below, netto holds
				// tax on the stock price, podatek a retail value and nettoRozbicie its tax.
				if (docBase == 0) {
					liniaPodatek = rateA.multiply(zp.getCenaPoRab().round(2)).round(2).multiply(zp.netQuantity()).round(2);
					netto = rateA.multiply(zp.getCenaMag().round(2)).round(2).multiply(zp.netQuantity()).round(2);
					
					if (mag == 0) {
						podatek = zp.getCenaDet().round(2).multiply(zp.netQuantity()).round(2);
						nettoRozbicie = rateA.multiply(zp.getCenaDet().round(2)).round(2).multiply(zp.netQuantity()).round(2);
					}
					else {
						// Example: cenaDet 10.00, stawka 2300 and quantity 3 give a gross of
						// 12.30, a net of 10.00 times 3 = 30.00, and a tax of 36.90 - 30.00 =
						// 6.90.
						final INumber btotalAmount = rateB.multiply(zp.getCenaDet()).round(2);
						podatek = btotalAmount.divideStd(rateB, 2).multiply(zp.netQuantity()).round(2);
						nettoRozbicie = btotalAmount.multiply(zp.netQuantity()).round(2).subtract(podatek);
					}
				}
				else {
					liniaPodatek = rateA.multiply(zp.getCenaPoRab().round(2).multiply(zp.netQuantity()).round(2)).round(2);
					netto = rateA.multiply(zp.getCenaMag().round(2).multiply(zp.netQuantity()).round(2)).round(2);
					
					if (mag == 0) {
						podatek = zp.getCenaDet().round(2).multiply(zp.netQuantity()).round(2);
						nettoRozbicie = rateA.multiply(podatek).round(2);
					}
					else {
						final INumber btotalAmount = rateB.multiply(zp.getCenaDet()).round(2).multiply(zp.netQuantity()).round(2);
						podatek = btotalAmount.divideStd(rateB, 2).round(2);
						nettoRozbicie = btotalAmount.subtract(podatek);
					}
				}
			}
			
			liniaNetto = liniaNetto.multiply(multi);
			liniaPodatek = liniaPodatek.multiply(multi);
			podatek = podatek.multiply(multi);
			nettoRozbicie = nettoRozbicie.multiply(multi);
			netto = netto.multiply(multi);
				
			document.setNetto(document.getNetto().add(liniaNetto));
			document.setPodatek(document.getPodatek().add(liniaPodatek));
			document.setNettoDet(document.getNettoDet().add(podatek));
			document.setPodatekDet(document.getPodatekDet().add(nettoRozbicie));
			document.setPodatekMag(document.getPodatekMag().add(netto));
			
			RozbicieDokRecord pr = (RozbicieDokRecord) byRate.get(zp.getStawka());
			if (pr == null) {
				pr = new RozbicieDokRecord();

				pr.setStawka(zp.getStawka());
				pr.setNetto(TNumbersFactory.ZERO);
				pr.setNettoDet(TNumbersFactory.ZERO);
				pr.setPodatek(TNumbersFactory.ZERO);
				pr.setPodatekDet(TNumbersFactory.ZERO);

				byRate.put(zp.getStawka(), pr);
			}
			
			pr.setNetto(pr.getNetto().add(liniaNetto));
			pr.setPodatek(pr.getPodatek().add(liniaPodatek));
			pr.setNettoDet(pr.getNettoDet().add(podatek));
			pr.setPodatekDet(pr.getPodatekDet().add(nettoRozbicie));
			
			// Only docBase exactly 1 recomputes the rate record's tax from its running net after
			// each position; the document totals keep the per-line sums.
			if (docBase == 1) {
				
				if (zp.getStawka() > 0) {
				
					final INumber rateA = TNumbersFactory.createNumber(zp.getStawka()).moveDecimalPoint(-4);
					final INumber rateB = TNumbersFactory.createNumber(zp.getStawka()).moveDecimalPoint(-4).add(TNumbersFactory.ONE);
			
					pr.setPodatek(rateA.multiply(pr.getNetto()).round(2));
					if (mag == 0) {
						pr.setPodatekDet(rateA.multiply(pr.getNettoDet()).round(2));
					}
					else {
						// The rate's net and tax are split again from their gross sum, and the
						// next position adds onto these new values.
						final INumber brutto  = pr.getNettoDet().add(pr.getPodatekDet());
						final INumber netto2 = brutto.divideStd(rateB, 2);
						final INumber vat = brutto.subtract(netto2);
						
						pr.setNettoDet(netto2);
						pr.setPodatekDet(vat);
					}
				}
			}
		}
	}
}
