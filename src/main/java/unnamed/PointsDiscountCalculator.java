/*
 * Turns a points-discount rule line into per-item discount allocations on a receipt.
 * applyPointsDiscount checks the rule's line total against the receipt's matching amounts and
 * spreads the target amount over eligible lines with Calculator.allocateDiscount. It then nudges
 * item totals by 0.01 toward the target and converts each total into points. Finally it writes the
 * sums back into the Amounts object and returns a CouponBatch, or null when nothing applies. The
 * static logger and running totals are shared by every call: logDiscountLine adds to them, and
 * logDiscountTotal prints and resets them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PointsDiscountCalculator {

	/**
	 * Running sums across logDiscountLine calls since the last logDiscountTotal; they grow only
	 * while a logger is set.
	 */
	static INumber totalDiscount = TNumbersFactory.createNumber(0);
	static INumber totalPointsValue = TNumbersFactory.createNumber(0);

	/**
	 * Set by each applyPointsDiscount call; both logging methods do nothing until it is set.
	 */
	static Logger2 logger = null;

	static CouponBatch applyPointsDiscount(
		ReceiptLine7 removeCandidate, Amounts data, ReceiptEditor3 receipt, AmountMap amounts, Logger2 log
	)
		throws RuleException2, RuleException, DiscountException3
	{		
		logger = log;

		INumber result = Calculator.sumMatchingAmounts(receipt, RuleMatcherFactory.createMatcher(removeCandidate), false);
		// Proceeds when the rule line has no total or the matching amounts reach it; with a total
		// of 50.00 and a matching sum of 49.99, the method returns null.
		if ((removeCandidate.getLineTotal() == null) || (result.compareTo(removeCandidate.getLineTotal()) >= 0)) {

			INumber pointsValue = TNumbersFactory.ZERO;
			// A null or empty label leaves the points value at zero, which sends the flow into the
			// 0.01 adjustment branch.
			if ((removeCandidate.getLabel() != null) && (removeCandidate.getLabel().length() > 0)) {
				pointsValue = parseNumber(removeCandidate.getLabel());
			}

			ArrayList invisible = new ArrayList();
			ArrayList visible = new ArrayList();
	
			for (int ii = 0; ii < receipt.getLineCount(); ii++) {
	
				// Only open, discountable lines with positive amounts are candidates; lines still
				// at their base price go to the visible list, and the rest go to the invisible
				// list.
				if (!receipt.isVoided(ii) && !receipt.isLineLocked(ii) && !receipt.isLineCancelled(ii) && !receipt.isPaid(ii)) {

					if (receipt.isDiscountable(ii) && amounts.isPositive(ii)) {

						if (receipt.getPrice(ii).compareTo(receipt.getBasePrice(ii)) == 0) {
							visible.add(new ReceiptPosition2(receipt, amounts.isPositive(ii), ii));
						}
						else {
							invisible.add(new ReceiptPosition2(receipt, amounts.isPositive(ii), ii));
						}
					}					
				}
			}
	
			ArrayList allocations = Calculator.allocateDiscount(visible, invisible, data.getValueB(), receipt.getPaymentState(), true);
		
			if (allocations.size() == 0) {
				return null;
			}

			ArrayList pointItems = new ArrayList();

			INumber discountAmount = TNumbersFactory.ZERO;
		
			for (DayLine i: (ArrayList<DayLine>) allocations) {
		
				INumber newPrice = i.getPrice();
				INumber itemCount = i.getQuantity();
		
				// The running sum is of discounted line totals, each rounded to two decimals, so
				// 3.333 × 3 gives 10.00.
				INumber priceAmount = newPrice.multiply(itemCount).round(2);
				discountAmount = discountAmount.add(priceAmount);		
		
				INumber basePriceAmount = i.basePrice.multiply(itemCount).round(2);			

				PointsDiscountItem pdi = new PointsDiscountItem(i.getItemIndex(), itemCount, basePriceAmount, i.getUuid(), TNumbersFactory.createNumber(0));
				pdi.setDiscount(i.basePrice.subtract(i.getPrice()).multiply(itemCount));
				pdi.setTotalPrice(priceAmount);
		
				pointItems.add(pdi);
			}

			// With positive points, an unmodified receipt and an inexact sum, the allocation is
			// left unadjusted; if its points worth then exceeds valueC, Amounts is flagged as
			// rounded and null is returned.
			if (pointsValue.isPositive() && (!receipt.isModified()) && (discountAmount.compareTo(data.getValueB()) != 0)) {

				INumber allPointsValue = calculatePointsValue(removeCandidate, discountAmount);

				if (allPointsValue.compareTo(data.getValueC()) > 0) {
					data.setRounded(true);
					return null;
				}
			}
			else {
				// Dopasowanie sumy po 0.01 do wartości docelowej (najwyżej 100 przebiegów).
				int times = 0;

				if (discountAmount.compareTo(data.getValueB()) != 0) {

					// A positive left means the sum is above the target, so items gain 0.01 of
					// discount; a negative left means it is below, so items lose 0.01 wherever
					// their base amount exceeds 0.01. A sum of 10.02 against a target of 10.00
					// therefore adjusts the first two items.
					INumber left = discountAmount.subtract(data.getValueB());

					while (left.round(2).isZero() == false) {

						for (PointsDiscountItem pdi: (ArrayList<PointsDiscountItem>) pointItems) {

							left = discountAmount.subtract(data.getValueB());

							if (left.round(2).isZero()) {
								break;
							}

							if (left.isNegative()) {
								if (pdi.getBasePrice().subtract(TNumbersFactory.createNumber(0.01)).isPositive()) {
									pdi.setDiscount(pdi.getDiscount().subtract(TNumbersFactory.createNumber(0.01)));
									pdi.setTotalPrice(pdi.getTotalPrice().add(TNumbersFactory.createNumber(0.01)));
									discountAmount = discountAmount.add(TNumbersFactory.createNumber(0.01));						
								}
							}
							else {
								pdi.setDiscount(pdi.getDiscount().add(TNumbersFactory.createNumber(0.01)));
								pdi.setTotalPrice(pdi.getTotalPrice().subtract(TNumbersFactory.createNumber(0.01)));
								discountAmount = discountAmount.subtract(TNumbersFactory.createNumber(0.01));						
							}
						}

						times++;

						// The pass counter caps the outer loop, so a gap that no item can absorb
						// does not loop forever.
						if (times > 100) {
							break;
						}
					}
				}
			}

			// This local shadows the static field of the same name, so the static running total is
			// not touched here.
			INumber totalPointsValue = TNumbersFactory.createNumber(0);

			for (PointsDiscountItem pdi: (ArrayList<PointsDiscountItem>) pointItems) {

				// Each item's points are unitPrice times the item total divided by quantityValue,
				// cut to four decimals; 100 × 5.00 / 10 gives 50.0000.
				totalPointsValue = totalPointsValue.add(removeCandidate.getUnitPrice().multiply(pdi.getTotalPrice()).divide(removeCandidate.getQuantityValue(), 4, NumberRoundingMode.DOWN));

				pdi.setPointsAmount(removeCandidate.getUnitPrice().multiply(pdi.getTotalPrice()).divide(removeCandidate.getQuantityValue(), 4, NumberRoundingMode.DOWN));
			}

			ArrayList match = new ArrayList();
			ArrayList failed = new ArrayList();

			for (PointsDiscountItem pdi: (ArrayList<PointsDiscountItem>) pointItems) {

				NumericRule revDescriptor = RuleFactory.createNumberValue(DiscountMode.VALUE, pdi.getTotalPrice());

				CounterItem counterItem = new CounterItem(pdi.getItemIndex(), pdi.getQuantity(), pdi.ruleId);

				ArrayList items = new ArrayList();
				items.add(counterItem);

				DiscountAllocation pipeline = new DiscountAllocation(revDescriptor, items, pdi.getPointsAmount());
				match.add(pipeline);		
			}

			CouponBatch batch = new CouponBatch(match, failed, 1, 0, totalPointsValue);

			data.setValueA(discountAmount);
			data.setValueC(totalPointsValue);

			return batch;
		}

		return null;
	}

	public static void logDiscountLine(ReceiptEditor3 receipt, DayLine i, INumber discountValue, INumber pointsValue) throws RuleException2 {

		if (logger != null) {
		
			logger.log(
				Level.INFO,
				"Numer pozycji: " + i.getItemIndex() +
				", produkt: " + receipt.getLineName(i.getItemIndex().intValue()) +
				", kod: " + receipt.getLineKey(i.getItemIndex().intValue()) +
				", ilość: " + receipt.getQuantity(i.getItemIndex().intValue()).toStringFormatted("0.000") +
				" - udzielono rabat z reguły rabat za punkty" +  
				" - wartość rabatu w pozycji: " + discountValue.toStringFormatted("0.00") + 
				", wartość punktowa rabatu: " + pointsValue
			);

			// Totals build up only inside the logger check, so lines logged while no logger is set
			// are not counted.
			totalDiscount = totalDiscount.add(discountValue);	
			totalPointsValue = totalPointsValue.add(pointsValue);
		}
	}

	public static void logDiscountTotal() {

		if (logger != null) {
		
			logger.log(
				Level.INFO,
				"Całkowita wartość rabatu udzielonego z reguły rabat za punkty: " +
				totalDiscount.toStringFormatted("0.00") + " wartość punktowa rabatu: " + totalPointsValue
			);

			totalDiscount = TNumbersFactory.createNumber(0);
			totalPointsValue = TNumbersFactory.createNumber(0);
		}	
	}

	private static INumber parseNumber(String point) {
		try {
			return TNumbersFactory.createNumber(point);
		}
		catch (NumberFormatException e) {
			// Falls back to the text before the first space, so 150 abc parses as 150; if that
			// also fails, the exception propagates.
			return TNumbersFactory.createNumber(point.split(" ")[0]);
		}
	}

	public static INumber calculatePointsValue(ReceiptLine7 removeCandidate, INumber discountAmount) {
		return removeCandidate.getUnitPrice().multiply(discountAmount).divide(removeCandidate.getQuantityValue(), 4, NumberRoundingMode.DOWN);
	}
}
