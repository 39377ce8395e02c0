/*
 * Spreads a whole-receipt discount amount, or through applyMarkups a markup amount, over receipt
 * lines by adding one value-type line per allocated period to the receipt editor. rebalanceItems
 * runs a retry loop around tryAllocate, which asks Calculator to allocate the amount. When the
 * receipt is modified and the allocated sum differs from the requested one, tryAllocate asks the
 * editor to split lines and reports back through SplitStatus. The loop then removes the splits and
 * rebuilds the item list from the editor's current lines, or falls back to copies of the entry
 * items, and tries again until tryAllocate returns PRZELICZONO.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountDistributor {

	//glowna funkcja przeliczania rabatu
	public static void rebalanceItems(ReceiptEditor3 tm,
	                                 INumber wartoscRabatu,
	                                 ArrayList rabatowalnePozycje,
	                                 ArrayList promocje,
	                                 boolean dopuscRozbicie)
			throws RuleException2, DiscountException3 {
		
		// A zero amount adds nothing to the receipt and skips all allocation.
		if (wartoscRabatu.isZero()) {
			return;
		}
		
		// Copies are taken up front so the loop can fall back to the item list as it was on entry,
		// held apart from the working list later passed to the split helpers.
		ArrayList rabatowalnePozycjeOryginalne = extractBaseItems(rabatowalnePozycje);		
		ArrayList promocjeJednostkowe = Calculator.toDiscountLines(promocje);
		
		boolean przeliczJeszczeRaz = false;		
		// Splitting is attempted only when the editor reports a modification and the caller allows
		// it. Once it is cleared below, it stays false for the rest of the call.
		boolean spodziewaneRozbicie = tm.isModified() && dopuscRozbicie;

		//przydzielenie calkowitej kwoty rabatu na poszczegolne pozycje
		SplitStatus statuRozbicia = null;
		
		while(true) {

			// A second pass is requested only right after a successful split, that is when the
			// previous tryAllocate returned PRZELICZ_JESZCZE_RAZ. On the first pass the status is
			// null, so this is false.
			przeliczJeszczeRaz = spodziewaneRozbicie && (statuRozbicia == SplitStatus.PRZELICZ_JESZCZE_RAZ);
			
			//po nieudanym rozbiciu lub zbyt wielu pozycjach wracamy do pozycji oryginalnych
			if (statuRozbicia == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI
					|| RebateSplitter.countNewItems(rabatowalnePozycje) > 30) {
				
				// With splitting disabled, tryAllocate can return neither a split status nor
				// ROZBIJ, so the next call adds the discount lines and returns PRZELICZONO, which
				// ends the loop.
				przeliczJeszczeRaz = false;
				spodziewaneRozbicie = false;
				rabatowalnePozycje = rabatowalnePozycjeOryginalne;
			}
			
			//proba przydzielenia kwot rabatu
			statuRozbicia = tryAllocate(tm, wartoscRabatu, rabatowalnePozycje, promocjeJednostkowe, spodziewaneRozbicie, przeliczJeszczeRaz);
			
			//przeliczono - koniec zadania
			if (statuRozbicia == SplitStatus.PRZELICZONO) {
				return;
			}
			
			//rozbicie
			if (statuRozbicia == SplitStatus.ROZBIJ) {
				
				//liczba pozycji przed usunieciem podzialow
				int lineCount = tm.getLineCount();
				
				// Splits are grouped and each group is removed from the editor before the item
				// list is rebuilt. lineCount was read before this, so lines at or beyond it are
				// treated as new.
				Map podzialyWgIndeksuPozycji = RebateSplitter.groupSplits(rabatowalnePozycje);
                for (Iterator isf = podzialyWgIndeksuPozycji.values().iterator(); isf.hasNext();) {
					PointsSplit sf = (PointsSplit) isf.next();
					tm.removeSplit(sf);
				}

                ArrayList rabatowalnePozycjeOryginalne2 = new ArrayList();
				for (Iterator i = rabatowalnePozycjeOryginalne.iterator(); i.hasNext();) {
					
					DiscountItem3 pozycjaDoRabatowania = (DiscountItem3) i.next();
					
					if (tm.isLineVoided(pozycjaDoRabatowania.id)) {
						//pozycja usunieta
						continue;
					}

					//przywracanie parametrow z oryginalnych pozycji					
					DiscountItem3 pozycjaOryginalna = new DiscountItem3(
							tm.getPrimaryValue(pozycjaDoRabatowania.id).asString(), 
							// indeks pozycji
							pozycjaDoRabatowania.id,
							// wartosc oryginalnej pozycji							
							tm.getLineAmount(pozycjaDoRabatowania.id),
							// rabat
							tm.getLineDiscountAmount(pozycjaDoRabatowania.id),
							// ilosc
							tm.getLineQuantity(pozycjaDoRabatowania.id), 
							// cena
							tm.getLinePrice(pozycjaDoRabatowania.id),
							// stawka vat
							tm.getLineTax(pozycjaDoRabatowania.id),
							// pozycja niemodyfikowana
							tm.isLineFixed(pozycjaDoRabatowania.id),
							// rabat zablokowany
							tm.isLineLocked(pozycjaDoRabatowania.id),
							// pozycja nie podlega rozbiciu
							tm.isSplitItem(pozycjaDoRabatowania.id));
					// Each surviving original index is re-read from the editor rather than taken
					// from the copy, so amount, discount, quantity, price, tax and flags reflect
					// the receipt after the splits were removed.
					rabatowalnePozycjeOryginalne2.add(pozycjaOryginalna);
				}
				
				//nowe pozycje
				for (int i = lineCount; i < tm.getLineCount(); i++) {
				    
					if (tm.isLineVoided(i)) {
						continue; //ignoruj usuniete
					}
					
					// Lines the editor holds at or after the recorded count are added with the
					// same fields, so they take part in the next allocation.
					rabatowalnePozycjeOryginalne2.add(new DiscountItem3(
							tm.getPrimaryValue(i).asString(),
							// indeks pozycji
							i,
							// wartosc pozycji
							tm.getLineAmount(i),
							// rabat
							tm.getLineDiscountAmount(i),
							// ilosc
							tm.getLineQuantity(i), 
							// cena
							tm.getLinePrice(i),
							// stawka vat
							tm.getLineTax(i),
							// pozycja niemodyfikowana
							tm.isLineFixed(i),
							// rabat zablokowany
							tm.isLineLocked(i),
							// pozycja nie podlega rozbiciu
							tm.isSplitItem(i)));
				}

				// Only the working list is replaced; the entry copies stay available for the
				// fallback at the top of the loop.
				rabatowalnePozycje = rabatowalnePozycjeOryginalne2;
			}
		}
	}

	
	//probuj przeliczyc rabat dla podanych pozycji
	private static SplitStatus tryAllocate(ReceiptEditor3 tm,
	                                      INumber wartoscRabatu,
	                                      ArrayList rabatowalnePozycje,
	                                      ArrayList promocje,
	                                      boolean spodziewaneRozbicie,
	                                      boolean przeliczJeszczeRaz)
			throws RuleException2, DiscountException3 {

	    //przeliczanie wartosci pozycji w stosunku do nowej ceny
		//do rozliczenia na pojedynczych sztukach
		ArrayList promocjeRabatowePokomorkowo = Calculator.toDiscountLines(rabatowalnePozycje);
		
        // Passed to allocateDiscount as true here, whereas applyMarkups passes false.
        final boolean rozkladajJesliRozneCeny = true;

        //proba przydzielenia wartosci rabatu kwotowego na pozycje zgromadzone w argumencie
		ArrayList okresyPromocyjne = Calculator.allocateDiscount(
		        promocjeRabatowePokomorkowo,
		        promocje,
		        wartoscRabatu, tm.getPaymentState(), rozkladajJesliRozneCeny);
		
        INumber wartoscRabatuPrzydzielona = TNumbersFactory.ZERO;
        INumber wartoscPozycji = TNumbersFactory.ZERO;
        INumber wartoscRabatuPozycji = TNumbersFactory.ZERO;
        INumber wartoscRabatuPozycjiNaCalosc = TNumbersFactory.ZERO;
        
		// One PeriodAmount is collected per allocated period, so the receipt is changed only after
		// the split decision below.
		ArrayList wartosciRabatowJeszczeRaz = new ArrayList();
        for (Iterator i = okresyPromocyjne.iterator(); i.hasNext();) {
			DayLine wartoscRabatuOkresuPromocyjnego = (DayLine) i.next();
			INumber iloscRabatowanychJednostek = wartoscRabatuOkresuPromocyjnego.getQuantity();

			wartoscPozycji = wartoscRabatuOkresuPromocyjnego.basePrice;
			
			wartoscRabatuPozycji = (wartoscPozycji.multiply(iloscRabatowanychJednostek)).round(2);
			wartoscRabatuPozycjiNaCalosc = 
                    wartoscPozycji.subtract(wartoscRabatuOkresuPromocyjnego.getPrice())
                    	.multiply(iloscRabatowanychJednostek).round(2);
			
			wartoscPozycji = wartoscRabatuOkresuPromocyjnego.getPrice().multiply(iloscRabatowanychJednostek).round(2);   
			
			// The full value basePrice*qty minus the discount part (basePrice-price)*qty, each
			// rounded to 2 places, leaves about price*qty. For example, basePrice 10.00, price
			// 2.50 and qty 3 give 30.00 - 22.50 = 7.50, which is added to the allocated total.
			INumber wartoscRabatuPominietyRabatem = wartoscRabatuPozycji.subtract(wartoscRabatuPozycjiNaCalosc);
			wartoscRabatuPrzydzielona = wartoscRabatuPrzydzielona.add(wartoscRabatuPominietyRabatem);			
			PeriodAmount awk = new PeriodAmount(
					wartoscRabatuOkresuPromocyjnego, 
					wartoscRabatuOkresuPromocyjnego.getPrice(),
					iloscRabatowanychJednostek);
			
			wartosciRabatowJeszczeRaz.add(awk);
		}

		// Splitting is tried only with a non-empty list, splitting allowed, and a non-null
		// buildSplitResult, meaning the receipt is modified and the allocated total differs from
		// wartoscRabatu. No discount lines are added on this path.
		if (rabatowalnePozycje.size() > 0 
				&& spodziewaneRozbicie 
				&& buildSplitResult(tm.isModified(), wartoscRabatuPrzydzielona, wartoscRabatu, promocjeRabatowePokomorkowo) != null) {
            
            // A null result from the editor makes this call return NIE_UDALO_ROZBIC_SIE_POZYCJI,
            // and the caller then goes back to the original items.
            PointsSplit sf = tm.splitPositions(promocjeRabatowePokomorkowo, wartoscRabatu, TNumbersFactory.ZERO);
            
            if (sf != null) {
            	RebateSplitter.applySplit(rabatowalnePozycje, new PositionIndex(VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, rabatowalnePozycje, tm.getLineCount()), sf);
                // The split is recorded on the item list, and the caller runs tryAllocate again
                // with przeliczJeszczeRaz set.
                return SplitStatus.PRZELICZ_JESZCZE_RAZ;
            }
            
			return SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI;
		}

		if (przeliczJeszczeRaz) {
			// When this pass follows a split and no further split was made, the receipt is left
			// untouched and ROZBIJ makes the caller remove the splits and rebuild the items from
			// the editor.
			return SplitStatus.ROZBIJ;
		}	    
		
		for (Iterator i = wartosciRabatowJeszczeRaz.iterator(); i.hasNext();) {
		
//			#####################WYNIK ROZLICZENIA #########################
			
			PeriodAmount awk = (PeriodAmount) i.next();
			DayLine pozycjaPromocyjna = awk.period;
			
			//dodanie a unique, individual reward line to the matching item			
			NumericRule rabatPomocniczy = RuleFactory.createNumberValue(DiscountMode.VALUE, pozycjaPromocyjna.getPrice());
			
			// Each period gets its own VALUE-type discount line carrying the period price,
			// attached at the period's item index with the same three false arguments.
			DiscountLine tla = DiscountLineFactory.create(
					pozycjaPromocyjna.getPrice(),
					rabatPomocniczy, 
					DiscountTrigger.DISCOUNTED,
					DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON);
			
			tm.addLine(pozycjaPromocyjna.getItemIndex().intValue(), 
					   tla, 
					   false, 
					   false, 
					   false);
		}

		return SplitStatus.PRZELICZONO;
	}
	
	
	//kopie pozycji do rabatowania
	private static ArrayList extractBaseItems(ArrayList rabatowalnePozycje) {
		
		// Builds a new list of pe.copy() results in the same order; every element must be a
		// DiscountItem3 or the cast fails.
		ArrayList rabatowalnePozycjeOryginalne = new ArrayList();
		for (Iterator i = rabatowalnePozycje.iterator(); i.hasNext();) {
			DiscountItem3 pe = (DiscountItem3) i.next();
			rabatowalnePozycjeOryginalne.add(pe.copy());
		}
		return rabatowalnePozycjeOryginalne;
	}


	//dodanie narzutow
	public static void applyMarkups(ReceiptEditor3 tm, 
			INumber rabat_totalpoints, 
			ArrayList podatekRabatowalne,
			ArrayList promocyjneNarzutyItems)
			throws RuleException2, DiscountException3 {
		
		// Unlike tryAllocate, there is no split handling or retry here: the amount is allocated
		// once, with the spreading flag false.
		ArrayList okresyPromocyjne = Calculator.allocateDiscount(
				Calculator.toDiscountLines(podatekRabatowalne), 
				Calculator.toDiscountLines(promocyjneNarzutyItems), 
				rabat_totalpoints, tm.getPaymentState(), false);
		
		for (Iterator i = okresyPromocyjne.iterator(); i.hasNext();) {
			DayLine wartoscRabatuOkresuPromocyjnego = (DayLine) i.next();
			
//			#####################WYNIK ROZLICZENIA #########################						
			
			//dodanie a unique, individual reward line to the matching item
			NumericRule rabatPomocniczy = RuleFactory.createNumberValue(DiscountMode.MARKUP_VALUE, wartoscRabatuOkresuPromocyjnego.getPrice());

			// A MARKUP_VALUE line with the period price is added first, and then the same line's
			// own discount is set to a zero MARKUP_VALUE rule.
			DiscountLine tla = DiscountLineFactory.create(
					wartoscRabatuOkresuPromocyjnego.getPrice(),
					rabatPomocniczy, 
					DiscountTrigger.DISCOUNTED,
					DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON);
			
			tm.addLine(wartoscRabatuOkresuPromocyjnego.getItemIndex().intValue(), tla, false, false, false);
			
			//zerowanie wartosci piewotnego rabatu
			tm.setLineDiscount(wartoscRabatuOkresuPromocyjnego.getItemIndex().intValue(),
					RuleFactory.createNumberValue(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO));
		}
	}
    
	/**
	 * Returns null when the receipt is unmodified or the allocated total equals the requested
	 * total; otherwise a changed SplitResult listing the line indexes.
	 */
	public static SplitResult buildSplitResult(boolean zmodyfikowany,
			INumber wartoscRabatuCalkowita,
			INumber wartoscRabatuCalkowitaPierwotna, 
			ArrayList rabatowalnePozycje) {
		
		if (!zmodyfikowany) {
		    return null;
        }

        if (wartoscRabatuCalkowita.compareTo(wartoscRabatuCalkowitaPierwotna) == 0) {
		    return null;
        }

		ArrayList pozycje = new ArrayList();
		for (Iterator i = rabatowalnePozycje.iterator(); i.hasNext();) {
			ReceiptPosition2 rti = (ReceiptPosition2) i.next();
			// Elements are cast to ReceiptPosition2; in tryAllocate the list given is the
			// Calculator.toDiscountLines output, and the result lists each element's index in list
			// order.
			pozycje.add(Integer.valueOf(rti.index));
		}
		return new SplitResult(pozycje, true);
	}
}
