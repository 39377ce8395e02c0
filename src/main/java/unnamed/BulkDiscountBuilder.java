/*
 * Turns a multi-pack rule into a coupon batch. buildDiscount selects the matching cart items, and
 * buildResult groups them by name in a PackGroupSet and cuts packs of the rule's unit-price
 * quantity. distributeAmounts then splits each pack's value into a share of the rule's line total
 * and the excess over it, and merges portions by item id into one allocation per item. Each stage
 * returns null when quantity or value falls short, so callers must handle a null batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class BulkDiscountBuilder {

    /**
     * True only when unit price and line total are both present and positive; buildResult uses the
     * unit price as pack size and the line total as each pack's base.
     */
    public static boolean hasPositiveTotals(ReceiptLine7 rule) {

        if (rule.getUnitPrice() == null || !(rule.getUnitPrice()).isPositive()) {
            return false;
        }

        if (rule.getLineTotal() == null || !(rule.getLineTotal()).isPositive()) {
            return false;
        }
        return true;

    }

    public static CouponBatch buildDiscount(ReceiptLine7 tempRule, ReceiptEditor3 receiptEditor, AmountMap amountMap, Logger2 log) throws RuleException2, DiscountException3 {

        RuleMatcher ruleMatcher = RuleMatcherFactory.createMatcher(tempRule, true);

        ArrayList<DiscountItem3> items = Calculator.selectItemsInCart(tempRule, receiptEditor, amountMap, tempRule.isSelected(), ruleMatcher);

        Object options = null;

        return buildResult(tempRule, items);

    }

    // grupuje pozycje po nazwie i kompletuje z nich wielopaki
    private static CouponBatch buildResult(ReceiptLine7 tempRule, ArrayList items) {

        // The rule's unit price serves as pack size; asInt truncates it where packs are built.
        INumber offerQty = tempRule.getUnitPrice();

        // A non-empty child-9 value is parsed as the coupon limit handed to CouponBatch, and a
        // non-numeric one throws NumberFormatException; without it the limit stays 0.
        int offerLimit = 0;
        if ((tempRule.getChildAt(9) != null) && (tempRule.getChildAt(9).getValue().length() > 0)) {
            offerLimit = Integer.parseInt(tempRule.getChildAt(9).getValue());
        }
        // The pack-count limit defaults to 9999 and is replaced by child 9's number whenever that
        // attribute exists.
        INumber selectActionsLimit = TNumbersFactory.createNumber(9999);
        if (tempRule.getChildAt(9) != null) {
            selectActionsLimit = tempRule.getChildAt(9).getNumber();
        }

        INumber priceValue = tempRule.getLineTotal();
        // Index 1 selects whole-pack mode; any other index builds packs of one unit per name
        // group.
        boolean fullPackOnly = tempRule.getIndex() == 1;

        PackGroupSet set = new PackGroupSet();
        INumber totalQuantity = TNumbersFactory.ZERO;

        for (DiscountItem3 data : (ArrayList<DiscountItem3>) items) {
            set.add2(data.id, data.name, data.price, data.discount, data.quantity, data.uuid);
            totalQuantity = totalQuantity.add(data.amount);
        }

        // Nothing is built unless the summed item amounts exceed the line total; equality also
        // returns null.
        if (totalQuantity.compareTo(priceValue) <= 0) {
            return null;
        }
        // A unit pack draws one unit from each of offerQty different name groups, so with fewer
        // groups no pack can be filled.
        if (!fullPackOnly && set.size() < offerQty.asInt()) {
            return null;
        }

        set.sortGroups();

        ArrayList packs = new ArrayList();
        if (fullPackOnly) {
            packs = set.buildFullPacks(offerQty.asInt(), selectActionsLimit.asInt());
        } else {
            packs = set.buildUnitPacks(offerQty.asInt(), selectActionsLimit.asInt());
        }

        if (packs.size() == 0) {
            return null;
        }

        return distributeAmounts(packs, priceValue, offerLimit);

    }

    // rozkłada nadwyżkę wartości pakietów ponad podstawę na pozycje i łączy pozycje o tym samym id
    private static CouponBatch distributeAmounts(ArrayList packs, INumber base, int maxCoupons) {

        ArrayList listaOkazji = new ArrayList();

        for (ItemListHolder pack : (ArrayList<ItemListHolder>) packs) {

            INumber value = TNumbersFactory.ZERO;
            INumber packValue = TNumbersFactory.ZERO;
            INumber packDiscount = TNumbersFactory.ZERO;
            INumber discountPercent = TNumbersFactory.ZERO;
            for (ItemTotals tmp : (List<ItemTotals>) pack.items) {
                value = value.add(tmp.getTotal());
            }

            // Packs worth no more than the base are dropped and not counted in totalLines.
            if (value.compareTo(base) <= 0) {
                continue;
            }

            listaOkazji.add(pack);

            discountPercent = value.subtract(base).divideStd(value, 4);  //udział nadwyżki ponad podstawę w wartości pakietu

            for (ItemTotals jednaLiterka : (List<ItemTotals>) pack.items) {

                for (PackPortion k : (ArrayList<PackPortion>) jednaLiterka.getItems()) {
                    // Each portion keeps amount × (1 − percent) as its share of the base in
                    // discount, which leaves its share of the excess as payable.
                    k.setDiscount(k.getAmount().multiply(TNumbersFactory.ONE.subtract(discountPercent)).round(2));//wartość przywileju

                    packDiscount = packDiscount.add(k.getDiscount());
                }
            }

            // Rounding can leave the shares off the base. Example: three portions of 1.00 with
            // base 2.00 give percent 0.3333, shares of 0.67 and a sum of 2.01; the loop takes 0.01
            // from the first portion, making 2.00, and stops on the next check. Cents are only
            // taken back from portions whose amount exceeds 0.01.
            if (packDiscount.compareTo(base) != 0) {
                INumber oneCent = base.subtract(packDiscount);

                //wprowadzamy grosze manualnie, aż suma zgodzi się z podstawą
                while (!(oneCent.round(2)).isZero()) {
                    for (ItemTotals jednaLiterka : (List<ItemTotals>) pack.items) {

                        for (PackPortion k : (ArrayList<PackPortion>) jednaLiterka.getItems()) {

                            oneCent = base.subtract(packDiscount);

                            if (oneCent.round(2).isZero()) {
                                break;
                            }

                            if (oneCent.isNegative()) {
                                if (k.getAmount().subtract(TNumbersFactory.createNumber(0.01)).isPositive()) {
                                    k.setDiscount(k.getDiscount().subtract(TNumbersFactory.createNumber(0.01)));
                                    packDiscount = packDiscount.subtract(TNumbersFactory.createNumber(0.01));
                                }
                            } else {
                                k.setDiscount(k.getDiscount().add(TNumbersFactory.createNumber(0.01)));
                                packDiscount = packDiscount.add(TNumbersFactory.createNumber(0.01));
                            }

                        }
                    }
                }
            }
        }

        packs = listaOkazji;
        int totalLines = packs.size();//wszystkie linie, które przekroczyły wartość @priceValue
        if (totalLines == 0) {
            return null;
        }

        ArrayList chunks = new ArrayList();
        for (ItemListHolder jednaLiterka : (ArrayList<ItemListHolder>) packs) {

            for (ItemTotals pack2 : (List<ItemTotals>) jednaLiterka.items) {
                for (PackPortion k : (ArrayList<PackPortion>) pack2.getItems()) {

                    boolean addNew = true;
                    // Portions with equal ids from different packs merge into one chunk summing
                    // payable, discount and quantity; the copy fixes payable as netValue, so later
                    // merges add stored payables.
                    for (Object itemObj : chunks) {
                        PackPortion item = (PackPortion) itemObj;
                        if (k.getId() == item.getId()) {

                            item.setNetValue(k.getPayable().add(item.getPayable()).round(2));
                            item.setDiscount(k.getDiscount().add(item.getDiscount()).round(2));
                            item.setQuantity(k.getQuantity().add(item.getQuantity()));
                            addNew = false;
                        }
                    }

                    if (addNew) {
                        chunks.add(k.copy());
                    }
                }
            }
        }

        ArrayList list = new ArrayList();
        ArrayList list0 = new ArrayList();
        for (Object itemObj : chunks) {
            PackPortion item = (PackPortion) itemObj;

            // Each merged item becomes one value allocation of its payable part with a single
            // counter for its quantity; the second list handed to CouponBatch is always empty.
            NumericRule value = RuleFactory.createNumberValue(DiscountMode.VALUE, item.getPayable());
            CounterItem tmpItem = new CounterItem(item.getId(), item.getQuantity(), item.uuid);
            ArrayList counters = new ArrayList();
            counters.add(tmpItem);
            list.add(new DiscountAllocation(value, counters));
        }

        return new CouponBatch(list, list0, totalLines, maxCoupons);

    }

}
