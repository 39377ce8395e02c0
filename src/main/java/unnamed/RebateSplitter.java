/*
 * Searches for a way to split receipt positions so that a recalculated rebate total matches a
 * target, and applies or regroups such splits on discount items. findRebateSplit tries a
 * single-position shortcut, then cuts positions into pieces one at a time, asking
 * Calculator.allocatedTotal for each candidate's total. splitWhole builds a split without any
 * check. groupSplits gathers flagged discount items into PointsSplit objects keyed by uuid, and
 * applySplit writes one split back by updating, marking and appending items. countNewItems and
 * logSplitFailure report a failed split or one that inserted too many items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RebateSplitter {

	// szuka takiego rozbicia pozycji, przy ktorym przeliczona kwota rabatu jest rowna initialPoints
	public static PointsSplit findRebateSplit(ArrayList<ReceiptPosition2> initialItems, INumber initialPoints, INumber rebatePoints,
			boolean includeFullSplitInAggregationForRebate) {

		// szybka sciezka dla pojedynczej pozycji o calkowitej ilosci
		if (initialItems.size() == 1 && initialItems.get(0).netAmount.isIntegral() && rebatePoints.isPositive()) {
			// The shortcut needs the remainder of initialPoints divided by rebatePoints to have at
			// most two decimals, e.g. 7 and 2 leave 1. The single position is then rebuilt with
			// rebatePoints as its amount, and only an exact total match returns a split that keeps
			// rebatePoints and records the rest as one entry, e.g. netAmount 5 minus 2 gives 3.
			if ((initialPoints.divideAndRemainder(rebatePoints))[1].multiply(TNumbersFactory.HUNDRED).isIntegral()) {
				ReceiptPosition2 si = initialItems.get(0).copy();
				INumber rpg = si.grossAmount.multiply(rebatePoints);
				ReceiptPosition2 nsi = new ReceiptPosition2(rebatePoints, si.grossAmount, rpg, si.discountAmount,
						si.unitPrice, si.index, si.itemId);
				INumber spsip = si.netAmount.subtract(rebatePoints);
				ArrayList<ReceiptPosition2> candidate = new ArrayList<ReceiptPosition2>();
				candidate.add(nsi);
				INumber candidateTotal = Calculator.allocatedTotal(candidate, new ArrayList<ReceiptPosition2>(),
						initialPoints, VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, true);
				if (initialPoints.compareTo(candidateTotal) == 0) {
					ArrayList<PointsEntry> di = new ArrayList<PointsEntry>();
					di.add(new PointsEntry(si.index, si.itemId, spsip, true));
					return new PointsSplit(si, rebatePoints, di,
							includeFullSplitInAggregationForRebate);
				}
			}
		} else {

			// Reached only when the shortcut's condition fails; it retries a single position with
			// positive rebatePoints, which here means one whose netAmount is not integral,
			// allowing a remainder with up to three decimals. A shortcut candidate that does not
			// match falls through to the general search.
			if (initialItems.size() == 1 && rebatePoints.isPositive() && (initialPoints.divideAndRemainder(rebatePoints))[1].multiply(TNumbersFactory.THOUSAND).isIntegral()) {
				ReceiptPosition2 si = initialItems.get(0).copy();
				INumber rpg = si.grossAmount.multiply(rebatePoints);
				ReceiptPosition2 nsi = new ReceiptPosition2(rebatePoints, si.grossAmount, rpg, si.discountAmount,
						si.unitPrice, si.index, si.itemId);
				INumber spsip = si.netAmount.subtract(rebatePoints);
				ArrayList<ReceiptPosition2> candidate = new ArrayList<ReceiptPosition2>();
				candidate.add(nsi);
				INumber candidateTotal = Calculator.allocatedTotal(candidate, new ArrayList<ReceiptPosition2>(),
						initialPoints, VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, true);
				if (initialPoints.compareTo(candidateTotal) == 0) {
					ArrayList<PointsEntry> di = new ArrayList<PointsEntry>();
					di.add(new PointsEntry(si.index, si.itemId, spsip, true));
					return new PointsSplit(si, rebatePoints, di,
							includeFullSplitInAggregationForRebate);
				} 
				
			}
		}

		// sciezka ogolna: probuj rozbijac kolejne pozycje
		ArrayList<ReceiptPosition2> notBrokenYet = new ArrayList<ReceiptPosition2>();
		// Positions are tried in order; earlier positions that could not be split are carried
		// unchanged in notBrokenYet and later ones as rest, so each candidate holds the whole
		// receipt with one position replaced by its pieces.
		for (int index = 0; index < initialItems.size(); index++) {
			ReceiptPosition2 reallyOriginalSource = initialItems.get(index);
			ReceiptPosition2 originalSource = reallyOriginalSource.copy();
			INumber pointsValue = originalSource.netAmount;

			if (pointsValue.compareTo(TNumbersFactory.ONE) <= 0) {
				// nie ma co splitowac, ilosc nie wieksza niz 1
				notBrokenYet.add(originalSource);
				continue;
			}

			List<ReceiptPosition2> rest = new ArrayList<ReceiptPosition2>();
			if (index < initialItems.size()) {
				// subList is a view of the input list, so initialItems must not change while the
				// search runs.
				rest = initialItems.subList(index + 1, initialItems.size());
			}

			ArrayList<ReceiptPosition2> shown = new ArrayList<ReceiptPosition2>();
			INumber p = pointsValue;
			ArrayList<PointsEntry> di = new ArrayList<PointsEntry>();

			if (!originalSource.netAmount.round(3).isIntegral()) {
				// rozbij zamiast po 1 sztuce, po wielokrotnosciach 0.1 sztuki
				int factor = 1;
				// Step k tries one piece of 0.1 times k plus the remainder, e.g. netAmount 2.5
				// tries 0.1 with 2.4, then 0.2 with 2.3, and so on while the amount exceeds the
				// piece. A match compares totals rounded to two decimals and returns the remainder
				// ps as the kept amount with one entry for the piece.
				while (p.compareTo(TNumbersFactory.createNumber(0.1 * factor)) > 0) {
					INumber ps = p.subtract(TNumbersFactory.createNumber(0.1 * factor));
					INumber ksr = originalSource.grossAmount.multiply(TNumbersFactory.createNumber(0.1 * factor));
					shown.add(new ReceiptPosition2(TNumbersFactory.createNumber(0.1 * factor), originalSource.grossAmount, ksr,
							originalSource.discountAmount, originalSource.unitPrice, originalSource.index,
							originalSource.itemId));
					PointsEntry ipe = new PointsEntry(originalSource.index, originalSource.itemId,
							TNumbersFactory.createNumber(0.1 * factor), true);

					INumber m1ksr = originalSource.grossAmount.multiply(ps);
					ReceiptPosition2 nops = new ReceiptPosition2(ps, originalSource.grossAmount, m1ksr, originalSource.discountAmount,
							originalSource.unitPrice, originalSource.index, originalSource.itemId);

					ArrayList<ReceiptPosition2> candidate = new ArrayList<ReceiptPosition2>();
					candidate.addAll(notBrokenYet);
					candidate.addAll(shown);
					candidate.add(nops);
					candidate.addAll(rest);					
					INumber candidateTotal = Calculator.allocatedTotal(candidate, new ArrayList<ReceiptPosition2>(),
							initialPoints, VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, true);
					if (initialPoints.round(2).compareTo(candidateTotal.round(2)) == 0) {
						di.add(ipe);
						return new PointsSplit(originalSource, ps, di,
								includeFullSplitInAggregationForRebate);
					} else {
						shown = new ArrayList<ReceiptPosition2>(); // reset
						// p is restored to its value before this step, so each trial cuts one
						// larger piece from the same whole amount rather than cutting pieces
						// repeatedly.
						p = ps.add(TNumbersFactory.createNumber(0.1 * factor));
						if (p.compareTo(TNumbersFactory.createNumber(0.1 * factor)) <= 0) {
							break;
						}
					}
					factor++;
				}
			} else {
				// Unit pieces are cut cumulatively: after k steps there are k pieces of 1 and a
				// remainder of netAmount minus k, e.g. netAmount 4 tries 1+3, then 1+1+2, then
				// 1+1+1+1. di gains one entry per piece, and a match returns the remainder p as
				// the kept amount.
				while (p.compareTo(TNumbersFactory.ONE) > 0) {
					p = p.subtract(TNumbersFactory.ONE);
					INumber ksr = originalSource.grossAmount.multiply(TNumbersFactory.ONE);
					shown.add(new ReceiptPosition2(TNumbersFactory.ONE, originalSource.grossAmount, ksr, originalSource.discountAmount, originalSource.unitPrice,
							originalSource.index, originalSource.itemId));
					di.add(new PointsEntry(originalSource.index, originalSource.itemId,
							TNumbersFactory.ONE, true));
					INumber m1ksr = originalSource.grossAmount.multiply(p);
					ReceiptPosition2 np = new ReceiptPosition2(p, originalSource.grossAmount, m1ksr,
							originalSource.discountAmount, originalSource.unitPrice, originalSource.index,
							originalSource.itemId);
					
					ArrayList<ReceiptPosition2> candidate = new ArrayList<ReceiptPosition2>();
					candidate.addAll(notBrokenYet);
					candidate.addAll(shown);
					candidate.add(np);
					candidate.addAll(rest);
					INumber candidateTotal = Calculator.allocatedTotal(candidate,
							new ArrayList<ReceiptPosition2>(), initialPoints, VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, true);

					if (initialPoints.round(2).compareTo(candidateTotal.round(2)) == 0) {
						return new PointsSplit(originalSource, p, di,
								includeFullSplitInAggregationForRebate);
					} else if (p.compareTo(TNumbersFactory.ONE) <= 0) {
						break;
					}
				}
			}
			// A position with no matching split joins notBrokenYet in its original form before the
			// next one is tried; if no position matches, null is returned.
			notBrokenYet.add(reallyOriginalSource);
		}
		return null;
	}

	/**
	 * Keeps targetPoints on a copy of the position and records the rest as one flagged entry with
	 * no total check, e.g. netAmount 5 and target 2 give an entry of 3.
	 */
	public static PointsSplit splitWhole(ReceiptPosition2 si, INumber targetPoints,
			boolean includeFullSplitInAggregationForRebate) {
		ReceiptPosition2 originalSource = si.copy();
		INumber spsip = originalSource.netAmount.subtract(targetPoints);
		ArrayList<PointsEntry> di = new ArrayList<PointsEntry>();
		di.add(new PointsEntry(originalSource.index, originalSource.itemId, spsip, true));
		return new PointsSplit(originalSource, targetPoints, di, includeFullSplitInAggregationForRebate);
	}

	/**
	 * Direct entries overwrite the found item's quantity and recompute value as quantity times
	 * price and amount as quantity times discount, both rounded to two decimals, then lock it;
	 * e.g. quantity 3 at price 2.50 gives value 7.50.
	 */
	public static SplitResult applySplit(ArrayList<DiscountItem3> aggregatedItems, PositionIndex receiptART,
			PointsSplit rebateSplit) {
		// update existing pos with points
		for (PointsEntry rse : rebateSplit.directEntries) {
			DiscountItem3 tp = receiptART.findItem(rse.index);
			tp.quantity = rse.points;
			tp.value = tp.quantity.multiply(tp.price).round(2);
			tp.amount = tp.quantity.multiply(tp.discount).round(2);
			tp.locked = true;
		}
		// mark rows that were split
		for (PointsEntry ose : rebateSplit.zeroEntries) {
			DiscountItem3 elr = receiptART.findItem(ose.index);
			elr.split = true;
		}

		// adapt existing lines
		for (PointsEntry osre : rebateSplit.deferredEntries) {
			// update existing rows for entries with flag false
			if (osre.flagged == true) {
				continue;
			}
			DiscountItem3 ytp = receiptART.findItem(osre.index); // find original
			ytp.quantity = osre.points;
			ytp.value = ytp.quantity.multiply(ytp.price).round(2);
			ytp.amount = ytp.quantity.multiply(ytp.discount).round(2);
			ytp.locked = true;
		}
		// lc numbers the inserted rows so each gets id getCount() + lc, e.g. with getCount() of 10
		// the first two copies get 10 and 11.
		int lc = 0;
		for (PointsEntry rse : rebateSplit.deferredEntries) {
			// insert new rows for entries with flag true
			if (rse.flagged == false) {
				continue;
			}
			DiscountItem3 npd = receiptART.findItem(rse.index); // find original
			DiscountItem3 ztr = npd.copy();
			ztr.quantity = rse.points;
			ztr.value = ztr.quantity.multiply(ztr.price).round(2);
			ztr.amount = ztr.quantity.multiply(ztr.discount).round(2);
			// Copies are marked fixed and not split, which is how groupSplits and countNewItems
			// recognise them later.
			ztr.fixed = true;
			ztr.id = receiptART.getCount() + lc;
			ztr.split = false;
			aggregatedItems.add(ztr);
			lc++;
		}
		// The same PRZELICZ_JESZCZE_RAZ status is returned on every call.
		return new SplitResult(SplitStatus.PRZELICZ_JESZCZE_RAZ);
	}

	/**
	 * Only items that are fixed, locked or split are grouped, one PointsSplit per uuid string, and
	 * the first flag in the order split, fixed, locked decides the entry. A split item adds one
	 * zero entry per uuid, tracked by processedZeroEntries, plus an unflagged deferred entry; a
	 * fixed item adds a flagged deferred entry; a locked-only item adds a direct entry. That is
	 * the shape applySplit reads: flagged deferred entries become new rows, unflagged ones update
	 * rows.
	 */
	public static HashMap<String, PointsSplit> groupSplits(ArrayList<DiscountItem3> splitItems) {

		HashMap<String, PointsSplit> rebateSplits = new HashMap<String, PointsSplit>();
		HashSet<String> processedZeroEntries = new HashSet<String>();
		for (DiscountItem3 si : splitItems) {
			if (!(si.fixed || si.locked || si.split)) {
				continue;
			}

			PointsSplit rebateSplit = rebateSplits.get(si.uuid.toString());
			if (rebateSplit == null) {
				rebateSplit = new PointsSplit();
			}
			if (si.split) {
				if (!processedZeroEntries.contains(si.uuid.toString())) {
					rebateSplit.zeroEntries.add(new PointsEntry(si.id, si.uuid, TNumbersFactory.ZERO, false));
					processedZeroEntries.add(si.uuid.toString());
				}
				rebateSplit.deferredEntries.add(new PointsEntry(si.id, si.uuid, si.quantity, false));
			} else if (si.fixed) {
				rebateSplit.deferredEntries.add(new PointsEntry(si.id, si.uuid, si.quantity, true));
			} else if (si.locked) {
				rebateSplit.directEntries.add(new PointsEntry(si.id, si.uuid, si.quantity, false));
			}
			// The split is put back on every pass, which also stores one newly created above.
			rebateSplits.put(si.uuid.toString(), rebateSplit);
		}
		return rebateSplits;
	}

	/**
	 * Counts items marked fixed, the flag applySplit sets on each row it inserts.
	 */
	public static int countNewItems(ArrayList<DiscountItem3> aggregatedItems) {
		int itemCount = 0;
		for (DiscountItem3 ai : aggregatedItems) {
			if (ai.fixed)
				itemCount++;
		}
		return itemCount;
	}

	public static void logSplitFailure(Logger2 logger, ReceiptLine7 rule, SplitStatus result,
			ArrayList<DiscountItem3> items) {
		// The rule label combines the lowercased display name of its type with its product
		// reference.
		String ruleOrigin = AbstractRule.displayName(rule.getRuleType()).toLowerCase() + " [ruleId ="
				+ rule.getProductRef() + "] ";

		if (result == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI) {
			logger.log(Level.WARNING, "Nie udało rozbić się rabatu w regule: " + ruleOrigin);
		} else {
			int count = countNewItems(items);
			// For any other status a warning is logged only when more than 30 inserted items
			// exist; exactly 30 stays silent.
			if (count > 30) {
				String moreThanString = ". Ilość pozycji wprowadzonych z rozbicia " + count
						+ " przekracza dopuszczalną ilość: " + 30;
				logger.log(Level.WARNING, "Nie udało rozbić się rabatu w regule: " + ruleOrigin + moreThanString);
			}
		}
	}
}
