/*
 * Works out how a target discount is shared across receipt positions, and picks the receipt lines
 * that discounts may apply to. allocateDiscount turns eligible ReceiptPosition2 entries into
 * DayLine records in up to four passes. These are a proportional share per line, then top-ups on
 * single-unit lines, then whole-cent steps on lines with a quantity of at least one, and then new
 * records for items from a second list. Allocation stops once the target is met. The select
 * methods read a ReceiptEditor3 line by line into DiscountItem3 entries, toDiscountLines turns
 * those into ReceiptPosition2 objects, and sumDayAmounts totals DayLine results; all methods are
 * static and keep no state between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Calculator {

   // ==================== Discount Allocation ====================

   public static ArrayList allocateDiscount(ArrayList positions, ArrayList allItems,
                                            INumber targetDiscount, VdprMode priceMode,
                                            boolean netBasis) {
      ArrayList dayLines = new ArrayList();
      INumber totalDiscountable = TNumbersFactory.ZERO;
      INumber remainder = TNumbersFactory.ZERO;
      INumber oneCent = TNumbersFactory.createNumber("0.01");

      // Phase 1: calculate totals
      for (ReceiptPosition2 pos : (ArrayList<ReceiptPosition2>) positions) {
         if (!pos.eligible) continue;
         // Lines with a positive unitPrice reserve one cent per unit of netAmount; with netAmount
         // 3 that adds 0.03 to remainder, which net-basis mode takes off the base before dividing.
         INumber unitStep = pos.unitPrice != null && pos.unitPrice.isPositive()
            ? TNumbersFactory.createNumber(oneCent) : TNumbersFactory.ZERO;
         // taxAmount is what this method sums as the discountable base of each eligible position.
         totalDiscountable = totalDiscountable.add(pos.taxAmount);
         remainder = remainder.add(unitStep.multiply(pos.netAmount));
      }

      INumber ratio = TNumbersFactory.ZERO;
      // Net basis needs a positive target and a base above the reserve, and divides by base minus
      // reserve: target 3.00, base 10.03 and reserve 0.03 give ratio 0.3. Otherwise a nonzero
      // target is divided by the whole base. If neither holds, the ratio stays zero and every
      // phase 1 share starts from zero.
      if (netBasis && targetDiscount.isPositive() && totalDiscountable.compareTo(remainder) > 0) {
         ratio = targetDiscount.divideStd(totalDiscountable.subtract(remainder), 6);
      } else if (!netBasis && !targetDiscount.isZero() && !totalDiscountable.isZero()) {
         ratio = targetDiscount.divideStd(totalDiscountable, 6);
      }

      INumber totalAllocated = TNumbersFactory.ZERO;
      // A zero target skips phase 1 and, through the check after this loop, returns an empty list.
      if (!targetDiscount.isZero()) {
         for (ReceiptPosition2 pos : (ArrayList<ReceiptPosition2>) positions) {
            if (!pos.eligible) continue;
            // Stops once the running total equals the target exactly, so later eligible positions
            // get no DayLine from this phase.
            if (totalAllocated.compareTo(targetDiscount) == 0) break;

            INumber lineDiscount = TNumbersFactory.ZERO;
            INumber qty = pos.netAmount;
            INumber price = pos.discountAmount;
            // In this phase netAmount acts as the quantity and grossAmount as the per-unit base.
            // discountAmount is the per-unit ceiling the share is checked against, and lineBase is
            // grossAmount times quantity rounded to cents.
            INumber lineBase = pos.grossAmount.multiply(qty).round(2);
            INumber unitStep = pos.unitPrice != null && pos.unitPrice.isPositive()
               ? TNumbersFactory.createNumber(oneCent) : TNumbersFactory.ZERO;
            INumber lineUnit = unitStep.multiply(qty).round(2);
            // The share is the ratio times the base less the reserved cents, e.g. 0.3 × (10.00 −
            // 0.02) = 2.994 for grossAmount 5.00 and quantity 2.
            INumber lineDisc = ratio.multiply(lineBase.subtract(lineUnit));

            // Turns the share into a per-unit amount in cents: 2.994 over quantity 2 gives 1.49
            // with ALWAYS_DOWN and 1.50 with ALWAYS_UP, while both STANDARD modes use divideStd; a
            // mode not listed leaves it at zero.
            switch (priceMode) {
               case VDPR_ALWAYS_DOWN:
                  lineDiscount = lineDisc.divide(qty, 2, NumberRoundingMode.DOWN);
                  break;
               case VDPR_ALWAYS_UP:
                  lineDiscount = lineDisc.divide(qty, 2, NumberRoundingMode.UP);
                  break;
               case VDPR_STANDARD:
               case VDPR_STANDARD_WITH_SPLIT_ITEMS:
                  lineDiscount = lineDisc.divideStd(qty, 2);
                  break;
            }

            lineDisc = lineDisc.round(2);

            // don't exceed max discount
            if (price.subtract(lineDiscount).compareTo(unitStep) < 0) {
               lineDiscount = price.subtract(unitStep);
            }
            // When unitStep is zero, the previous check lets the share reach discountAmount; a
            // positive share that does is cut to one cent below it.
            if (lineDiscount.compareTo(price) >= 0 && lineDiscount.isPositive()) {
               lineDiscount = price.subtract(TNumbersFactory.createNumber(0.01));
            }

            INumber afterDiscount = price.subtract(lineDiscount);
            // For fractional quantities whose remaining value would round under a cent, the share
            // is reset so half a cent of line value remains: quantity 0.25 gives 0.005 / 0.25 =
            // 0.02, so the share becomes discountAmount − 0.02.
            if (qty.compareTo(TNumbersFactory.ONE) < 0
               && afterDiscount.multiply(qty).round(2).compareTo(TNumbersFactory.createNumber("0.01")) < 0) {
               lineDiscount = price.subtract(TNumbersFactory.createNumber("0.005").divide(qty, 2, NumberRoundingMode.UP));
            }

            lineDiscount = lineDiscount.round(2);
            INumber allocatedForLine = lineDiscount.multiply(qty).round(2);
            // a share rounded up per unit may not take the total above the target
            if (targetDiscount.isPositive() && totalAllocated.add(allocatedForLine).compareTo(targetDiscount) > 0) {
               lineDiscount = lineDiscount.subtract(oneCent);
               allocatedForLine = lineDiscount.multiply(qty).round(2);
            }
            totalAllocated = totalAllocated.add(allocatedForLine);

            // Built from the index, the per-unit share, discountAmount, the quantity, taxAmount,
            // discountAmount again and itemId; the later phases read these back through DayLine's
            // accessors and raise getPrice to absorb the remainder.
            DayLine dayLine = new DayLine(pos.index, lineDiscount, price, qty, pos.taxAmount, pos.discountAmount, pos.itemId);
            dayLines.add(dayLine);
         }
      }

      // Otherwise the difference, positive or negative, goes on to phase 2.
      if (targetDiscount.isZero() || targetDiscount.subtract(totalAllocated).isZero()) {
         return dayLines;
      }

      INumber unallocated = targetDiscount.subtract(totalAllocated);
      // Phase 2 visits lines in ascending getOriginalPrice order, per DayAmountComparator.
      Collections.sort(dayLines, new DayAmountComparator());

      // Phase 2: distribute remaining discount across single-quantity lines
      for (int i = 0; i < dayLines.size(); i++) {
         DayLine line1 = (DayLine) dayLines.get(i);
         // Only single-unit lines whose getOriginalPrice and getPrice do not differ by exactly one
         // cent take part.
         if (line1.isSingleUnit() && line1.getOriginalPrice().subtract(line1.getPrice()).round(2).compareTo(oneCent) != 0) {
            if (unallocated.isPositive()) {
               INumber p2 = line1.basePrice;
               // Room is basePrice minus getPrice minus one cent: basePrice 2.00, getPrice 1.50
               // and 0.80 unallocated give room 0.49, so the line rises to 1.99 and 0.31 moves on
               // to the next line.
               if (p2.subtract(line1.getPrice()).subtract(oneCent).compareTo(unallocated) >= 0) {
                  line1.setPrice(line1.getPrice().add(unallocated));
                  unallocated = TNumbersFactory.ZERO;
                  break;
               } else {
                  INumber p1 = line1.getPrice();
                  INumber np = p2.subtract(oneCent);
                  line1.setPrice(np);
                  INumber s = np.subtract(p1);
                  unallocated = unallocated.subtract(s);
               }
            } else if (unallocated.isNegative()) {
               INumber price = line1.getPrice();
               INumber addedDiscount = line1.getPrice();
               if (addedDiscount.abs().compareTo(unallocated.abs()) >= 0) {
                  line1.setPrice(addedDiscount.subtract(unallocated.abs()));
                  unallocated = TNumbersFactory.ZERO;
                  break;
               } else {
                  unallocated = unallocated.add(addedDiscount.abs());
                  line1.setPrice(TNumbersFactory.ZERO);
               }
            }
            if (unallocated.isZero()) break;
         }
      }

      if (unallocated.isPositive()) {
         // Phase 3: spread the rest in whole cents per unit over lines with a quantity of at least one
         for (int i = 0; i < dayLines.size(); i++) {
            DayLine line = (DayLine) dayLines.get(i);
            INumber qty = line.getQuantity();
            if (qty.compareTo(TNumbersFactory.ONE) >= 0 && line.getOriginalPrice().subtract(line.getPrice()).compareTo(oneCent) != 0) {
               INumber oldTotal = line.getPrice().multiply(qty);
               // lineValue minus getPrice × quantity is how much more this line can take; a raise
               // is applied only while that room stays strictly above the amount added.
               INumber availableToReduce = line.lineValue.subtract(oldTotal);
               INumber lineUnitTotal = qty.multiply(oneCent);

               // A line is used only when one cent per unit fits within the remainder and strictly
               // within the room; remainders smaller than quantity × 0.01 cannot be placed on it.
               if (lineUnitTotal.compareTo(unallocated) <= 0 && availableToReduce.compareTo(lineUnitTotal) > 0) {
                  // The raise is the whole number of quantity-cents that fits in the remainder,
                  // capped by how many fit in the room: quantity 3, 0.07 unallocated and room 1.00
                  // give min(2, 33) = 2, so 0.02 per unit, 0.06 in all, and 0.01 left.
                  INumber divisor = unallocated.divideAndRemainder(lineUnitTotal)[0];
                  INumber[] divResult = availableToReduce.divideAndRemainder(lineUnitTotal);
                  if (divResult[0].compareTo(divisor) < 0) {
                     divisor = divResult[0];
                  }

                  INumber discountPerUnit = divisor.multiply(oneCent);
                  INumber totalDiscount = discountPerUnit.multiply(qty);

                  if (availableToReduce.compareTo(totalDiscount) > 0) {
                     line.setPrice(line.getPrice().add(discountPerUnit));
                     unallocated = unallocated.subtract(totalDiscount);
                     if (unallocated.isZero()) break;
                  }
               }
            }
         }
      }

      if (unallocated.isPositive()) {
         // Phase 4: add new lines for the remaining items
         Collections.sort(allItems, new PricedItemComparator());
         for (ReceiptPosition2 pos : (ArrayList<ReceiptPosition2>) allItems) {
            // Here grossAmount takes the place of the room figure in bounding how many
            // quantity-cents an item can take.
            INumber qty = pos.netAmount;
            INumber price = pos.grossAmount;
            INumber taxRate = pos.taxAmount;
            INumber lineUnit = qty.multiply(oneCent);

            if (lineUnit.compareTo(unallocated) <= 0 && price.compareTo(lineUnit) > 0) {
               // Same whole-cent sizing as phase 3: quantity 2, 0.05 unallocated and grossAmount
               // 1.00 give min(2, 50) = 2, so 0.02 per unit.
               INumber divisor = unallocated.divideAndRemainder(lineUnit)[0];
               INumber[] divResult = price.divideAndRemainder(lineUnit);
               if (divResult[0].compareTo(divisor) < 0) {
                  divisor = divResult[0];
               }

               INumber discountPerUnit = divisor.multiply(oneCent);
               // A per-unit amount equal to the item's taxAmount is lowered by one cent, e.g. 0.02
               // becomes 0.01.
               if (taxRate.compareTo(discountPerUnit) == 0) {
                  discountPerUnit = discountPerUnit.subtract(oneCent);
               }

               INumber costTotal = discountPerUnit.multiply(qty);
               // Skips an item whose grossAmount is below the total it would take, and the next
               // item in sorted order is tried.
               if (price.compareTo(costTotal) < 0) continue;

               // Passes taxAmount as the third argument, where phase 1 passes discountAmount.
               DayLine dayLine = new DayLine(pos.index, discountPerUnit, taxRate, qty, pos.taxAmount, pos.discountAmount, pos.itemId);
               dayLines.add(dayLine);

               unallocated = unallocated.subtract(costTotal);
               if (unallocated.isZero()) break;
            }
         }
      }

      return dayLines;
   }

   /**
    * Builds one ReceiptPosition2 per DiscountItem3, in list order, from its quantity, price,
    * value, discount, tax, id and uuid.
    */
   public static ArrayList toDiscountLines(ArrayList items) {
      ArrayList result = new ArrayList();
      for (DiscountItem3 entry : (ArrayList<DiscountItem3>) items) {
         ReceiptPosition2 line = new ReceiptPosition2(entry.quantity, entry.price,
            entry.value, entry.discount, entry.tax, entry.id, entry.uuid);
         result.add(line);
      }
      return result;
   }

   /**
    * Sums the net or gross value of lines the matcher accepts into fiscal (locked), paid and
    * standard, and returns standard plus paid minus fiscal when paid is at least fiscal. For
    * example, standard 10, paid 5 and fiscal 2 give 13, while paid 1 and fiscal 2 give 10.
    */
   public static INumber sumMatchingAmounts(ReceiptEditor3 editor, RuleMatcher context, boolean net) {
      INumber standard = TNumbersFactory.ZERO;
      INumber paid = TNumbersFactory.ZERO;
      INumber fiscal = TNumbersFactory.ZERO;

      for (int i = 0; i < editor.getLineCount(); i++) {
         try {
            boolean isFixed = editor.isLineFixed(i);
            boolean isIncluded = editor.isFlagged(i);
            Value2 product = editor.getPrimaryValue(i);
            Value2 attr = editor.getSecondaryValue(i);
            String itemCode = editor.getLineKey(i);

            if (context.matches(isFixed, product, itemCode, attr, isIncluded)) {
               INumber value = TNumbersFactory.ZERO;
               if (net) {
                  value = editor.getLineNet(i);
               } else {
                  value = editor.getLineValue(i);
               }

               // Locked is tested before paid, so a line that is both counts only as fiscal.
               if (editor.isLineLocked(i)) {
                  fiscal = fiscal.add(value);
               } else if (editor.isPaid(i)) {
                  paid = paid.add(value);
               } else {
                  standard = standard.add(value);
               }
            }
         } catch (RuleException2 e) {
            // A RuleException2 on one line is printed and that line is left out of the sums, and
            // the loop goes on to the next line.
            e.printStackTrace();
         }
      }

      INumber adjustment = TNumbersFactory.ZERO;
      if (paid.compareTo(fiscal) >= 0) {
         adjustment = paid.subtract(fiscal);
      }

      return standard.add(adjustment);
   }

   /**
    * All three branches equal getLineTotal(i) − (newQty − prevQty) × price, with the product
    * rounded to cents: total 20.00, price 5.00 and prevQty 2 give 15.00 for newQty 3 and 25.00 for
    * newQty 1.
    */
   public static INumber adjustedAmount(ReceiptEditor3 ctx, int i, INumber price, INumber prevQty, INumber newQty) throws DiscountException3 {
      INumber result = TNumbersFactory.ZERO;

      if (prevQty.compareTo(newQty) == 0) {
         result = ctx.getLineTotal(i);
      } else if (prevQty.compareTo(newQty) < 0) {
         result = ctx.getLineTotal(i).subtract(newQty.subtract(prevQty).multiply(price).round(2));
      } else if (prevQty.compareTo(newQty) > 0) {
         result = ctx.getLineTotal(i).add(prevQty.subtract(newQty).multiply(price).round(2));
      }

      return result;
   }

   /**
    * Runs the full allocation only to total it, so when phase 4 is reached, items is sorted in
    * place here as well.
    */
   public static INumber allocatedTotal(ArrayList posList, ArrayList items, INumber target, VdprMode mode, boolean net) {
      return sumDayAmounts(allocateDiscount(posList, items, target, mode, net));
   }

   /**
    * Totals computeDiscount over the lines; an empty list gives zero.
    */
   public static INumber sumDayAmounts(ArrayList dayLines) {
      INumber total = TNumbersFactory.ZERO;
      for (DayLine line : (ArrayList<DayLine>) dayLines) {
         total = total.add(line.computeDiscount());
      }
      return total;
   }

   // ==================== Line Selection ====================

   public static ArrayList selectItemsByMap(ReceiptEditor3 ctx, AmountMap codeMap, boolean selected, HashMap categories) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         // Keeps lines with a positive codeMap entry that are not fixed, locked, split or paid and
         // are flagged, and then only those whose key is in categories. The key is getLineKey when
         // selected is true, else the primary value as a string.
         if (codeMap.isPositive(i) && !ctx.isLineFixed(i) && !ctx.isLineLocked(i) && !ctx.isSplitItem(i) && ctx.isFlagged(i) && !ctx.isPaid(i)) {
            String catalogKey = selected ? ctx.getLineKey(i) : ctx.getPrimaryValue(i).asString();
            if (categories.containsKey(catalogKey)) {
               INumber totalNet = ctx.getLineValue(i);
               INumber quantity = ctx.getLineQuantity(i);
               INumber unitNet = ctx.getLinePrice(i);
               INumber taxRate = ctx.getLineTax(i);
               INumber discountLeft = ctx.getLineDiscountRate(i);
               DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
                  unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
               result.add(entry);
            }
         }
      }
      return result;
   }

   public static ArrayList selectUnvoidedItemsByMap(ReceiptEditor3 ctx, AmountMap codeMap, boolean selected, HashMap categories) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         // Checks only codeMap, fixed and locked, so split, unflagged and paid lines are kept,
         // unlike selectItemsByMap.
         if (codeMap.isPositive(i) && !ctx.isLineFixed(i) && !ctx.isLineLocked(i)) {
            String catalogKey = selected ? ctx.getLineKey(i) : ctx.getPrimaryValue(i).asString();
            if (categories.containsKey(catalogKey)) {
               INumber totalDiscount = ctx.getLineValue(i);
               INumber quantity = ctx.getLineQuantity(i);
               INumber unitDiscount = ctx.getLinePrice(i);
               INumber taxRate = ctx.getLineTax(i);
               INumber discountValue = ctx.getLineDiscountRate(i);
               DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
                  unitDiscount, totalDiscount, taxRate, discountValue, ctx.isFlagged(i));
               result.add(entry);
            }
         }
      }
      return result;
   }

   public static ArrayList selectItemsByFilter(ReceiptEditor3 ctx, AmountMap codeMap, boolean selected, RuleMatcher context) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         // Same line checks as selectItemsByMap except that paid lines are kept; because fixed and
         // flagged are checked first, the matcher is only asked about lines that are unfixed and
         // flagged.
         if (codeMap.isPositive(i) && !ctx.isLineFixed(i) && !ctx.isLineLocked(i) && !ctx.isSplitItem(i) && ctx.isFlagged(i)) {
            String itemCode = ctx.getLineKey(i);
            boolean predicate = context.matches(ctx.isLineFixed(i), ctx.getPrimaryValue(i), itemCode, ctx.getSecondaryValue(i), ctx.isFlagged(i));
            if (predicate) {
               String catalogKey = selected ? itemCode : ctx.getPrimaryValue(i).asString();
               INumber totalNet = ctx.getLineValue(i);
               INumber quantity = ctx.getLineQuantity(i);
               INumber unitNet = ctx.getLinePrice(i);
               INumber taxRate = ctx.getLineTax(i);
               INumber discountLeft = ctx.getLineDiscountRate(i);
               DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
                  unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
               result.add(entry);
            }
         }
      }
      return result;
   }

   public static ArrayList selectItemsInCart(ReceiptLine7 rule, ReceiptEditor3 ctx, AmountMap codeMap, boolean selected, RuleMatcher context) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         if (codeMap.isPositive(i) && !ctx.isLineFixed(i) && !ctx.isLineLocked(i) && !ctx.isSplitItem(i) && ctx.isFlagged(i)) {
            String itemCode = ctx.getLineKey(i);
            boolean predicate = context.matches(ctx.isLineFixed(i), ctx.getPrimaryValue(i), itemCode, ctx.getSecondaryValue(i), ctx.isFlagged(i));
            if (predicate) {
               String catalogKey = selected ? itemCode : ctx.getPrimaryValue(i).asString();
               // Beyond the matcher, the line's key must also be in the rule's applied set.
               if (rule.getAppliedSet().contains(catalogKey)) {
                  INumber totalNet = ctx.getLineValue(i);
                  INumber quantity = ctx.getLineQuantity(i);
                  INumber unitNet = ctx.getLinePrice(i);
                  INumber taxRate = ctx.getLineTax(i);
                  INumber discountLeft = ctx.getLineDiscountRate(i);
                  DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
                     unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
                  result.add(entry);
               }
            }
         }
      }
      return result;
   }

   public static ArrayList selectItemsWithCategory(ReceiptLine7 rule, ReceiptEditor3 ctx, AmountMap codeMap) throws DiscountException3, RuleException2 {
      boolean selected = rule.isSelected();
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         // Locked lines are allowed here, while paid lines are excluded.
         if (codeMap.isPositive(i) && !ctx.isLineFixed(i) && !ctx.isPaid(i) && !ctx.isSplitItem(i) && ctx.isFlagged(i)) {
            String catalogKey = selected ? ctx.getLineKey(i) : ctx.getPrimaryValue(i).asString();
            boolean match = false;
            // A line matches when any child has the same product (selected false) or code
            // (selected true), ignoring case.
            for (ProductLine4 item : (ArrayList<ProductLine4>) rule.getChildren()) {
               if (!selected && item.getProduct().asString().equalsIgnoreCase(catalogKey)) {
                  match = true;
                  break;
               }
               if (selected && item.getCode().equalsIgnoreCase(catalogKey)) {
                  match = true;
                  break;
               }
            }
            if (match) {
               INumber totalNet = ctx.getLineValue(i);
               INumber quantity = ctx.getLineQuantity(i);
               INumber unitNet = ctx.getLinePrice(i);
               INumber taxRate = ctx.getLineTax(i);
               INumber discountLeft = ctx.getLineDiscountRate(i);
               DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
                  unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
               result.add(entry);
            }
         }
      }
      return result;
   }

   public static ArrayList selectItemsForEntry(ReceiptEditor3 ctx, AmountMap codeMap, boolean selected, ProductLine4 rule) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         if (codeMap.isPositive(i) && !ctx.isLineFixed(i) && !ctx.isPaid(i) && !ctx.isSplitItem(i) && ctx.isFlagged(i)) {
            String catalogKey = null;
            if (selected) {
               catalogKey = ctx.getLineKey(i);
               // Compared against a single ProductLine4, and unlike selectItemsWithCategory the
               // case must match.
               if (!rule.getCode().equals(catalogKey)) {
                  continue;
               }
            } else {
               catalogKey = ctx.getPrimaryValue(i).asString();
               if (!rule.getProduct().asString().equals(catalogKey)) {
                  continue;
               }
            }
            INumber totalNet = ctx.getLineValue(i);
            INumber quantity = ctx.getLineQuantity(i);
            INumber unitNet = ctx.getLinePrice(i);
            INumber taxRate = ctx.getLineTax(i);
            INumber discountLeft = ctx.getLineDiscountRate(i);
            DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
               unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
            result.add(entry);
         }
      }
      return result;
   }

   public static ArrayList selectItems(ReceiptEditor3 ctx, AmountMap codeMap, boolean selected) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      for (int i = 0; i < ctx.getLineCount(); i++) {
         // Applies every line check but no key filter, and codeMap is tested only after the editor
         // calls.
         if (!ctx.isLineFixed(i) && !ctx.isLineLocked(i) && !ctx.isPaid(i) && !ctx.isSplitItem(i) && ctx.isFlagged(i) && codeMap.isPositive(i)) {
            String catalogKey = selected ? ctx.getLineKey(i) : ctx.getPrimaryValue(i).asString();
            INumber totalNet = ctx.getLineValue(i);
            INumber quantity = ctx.getLineQuantity(i);
            INumber unitNet = ctx.getLinePrice(i);
            INumber taxRate = ctx.getLineTax(i);
            INumber discountLeft = ctx.getLineDiscountRate(i);
            DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
               unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
            result.add(entry);
         }
      }
      return result;
   }

   public static ArrayList selectItemsAt(ReceiptEditor3 ctx, ArrayList indexes, boolean selected) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      // No line checks are made; each CounterItem's position is used as given.
      for (CounterItem p : (ArrayList<CounterItem>) indexes) {
         int i = p.getPosition();
         String catalogKey = selected ? ctx.getLineKey(i) : ctx.getPrimaryValue(i).asString();
         INumber totalNet = ctx.getLineValue(i);
         INumber quantity = ctx.getLineQuantity(i);
         INumber unitNet = ctx.getLinePrice(i);
         INumber taxRate = ctx.getLineTax(i);
         INumber discountLeft = ctx.getLineDiscountRate(i);
         DiscountItem3 entry = new DiscountItem3(catalogKey, i, ctx.getItemName(i), quantity, ctx.getLineUnit(i),
            unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(i));
         result.add(entry);
      }
      return result;
   }

   public static ArrayList selectItem(ReceiptEditor3 ctx, int index, boolean selected) throws DiscountException3, RuleException2 {
      ArrayList result = new ArrayList();
      // Builds a one-entry list for index with no checks, leaving it to the caller to decide
      // whether the line qualifies.
      String catalogKey = selected ? ctx.getLineKey(index) : ctx.getPrimaryValue(index).asString();
      INumber totalNet = ctx.getLineValue(index);
      INumber quantity = ctx.getLineQuantity(index);
      INumber unitNet = ctx.getLinePrice(index);
      INumber taxRate = ctx.getLineTax(index);
      INumber discountLeft = ctx.getLineDiscountRate(index);
      DiscountItem3 entry = new DiscountItem3(catalogKey, index, ctx.getItemName(index), quantity, ctx.getLineUnit(index),
         unitNet, totalNet, taxRate, discountLeft, ctx.isFlagged(index));
      result.add(entry);
      return result;
   }
}
