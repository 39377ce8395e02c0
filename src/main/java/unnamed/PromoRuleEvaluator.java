package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa oblicza wysokość rabatu dla promocji "towary + gratis"
 *
 */
class PromoRuleEvaluator {

    /**
     * Metoda sprawdza poprawność definicji regułki promocyjnej
     *
     * @param baseRule wzorzec promocji
     * @param logger interfejs do logera
     * @return true jeżeli promocja jest poprawnie zdefiniowana
     */
    public static boolean validateRule(ReceiptLine7 baseRule, Logger2 logger) {

        // walidacja 1
        if ((baseRule.getUnitPrice() == null) || (baseRule.getUnitPrice().isZero()) || (baseRule.getQuantityValue() == null) || (baseRule.getQuantityValue().isZero())) {
            // getUnitPrice holds how many conditions make one promotion and getQuantityValue holds
            // how many gift units one promotion gives (see buildResult). A null or zero in either
            // makes the rule unusable, so it is rejected here.
            logger.log(Level.SEVERE, "Błędna definicja reguły o id = " + baseRule.getProductRef());
            return false;
        }

        // walidacja 2
        if (baseRule.getChildren().size() == 0) {
            // A rule with no child lines has nothing to match receipt items against.
            logger.log(Level.WARNING, "Brak zdefiniowanych towarów dla reguły o id: " + baseRule.getProductRef());
            return false;
        }

        // walidacja 3
        boolean freeProduct = baseRule.getGroupIndex() == 1;
        // The rule is in free-product mode only when groupIndex is 1. In that mode subIndex 0, the
        // percentage-discount variant, is refused, so buildResult never reaches the percentage
        // branch for such a rule.
        int condition = baseRule.getSubIndex();
        // towary + gratis
        if (freeProduct) {
            if (condition == 0) {
                logger.log(Level.SEVERE, "Od wersji 7.5.60.0 reguła towary + gratis nie obsługuje rabatów procentowych z kompensacją niezerowej ceny (zmień rodzaju rabatu w definicji reguły). Pominięta zostaje reguła [" + baseRule.getProductRef() + "]");
                return false;
            }
        }

        return true;
    }

    /**
     * Metoda oblicza wysokość kuponu przy użyciu parametrów towary + gratis
     *
     * @param baseRule wzorzec promocji
     * @param editor handler do dokumentów sprzedaży
     * @param discounts bufor na rabaty
     * @param allowPartial czy przy zmienionym dokumencie naliczać rabat procentowy na część ilości
     * @param logger interfejs do logera
     * @return zbiór rabatów dla reguły
     * @throws RuleException2
     */
    public static CouponBatch evaluateRule(ReceiptLine7 baseRule, ReceiptEditor3 editor, AmountMap discounts, boolean allowPartial, Logger2 logger) throws RuleException2, DiscountException3 {

        //warunki reguły wg kodu z multiselecta lub kodu produktu
        HashMap<String, ProductLine4> reducePriceRates = new HashMap<String, ProductLine4>();
        // The key must be built the same way as in buildResult. There, items are matched by
        // DiscountItem3.name against the multiselect code or the product code, depending on
        // isSelected. Two child lines with the same key overwrite each other, and the last one
        // wins.
        for (ProductLine4 line : (ArrayList<ProductLine4>) baseRule.getChildren()) {
            reducePriceRates.put(baseRule.isSelected() ? line.getCode() : line.getProduct().asString(), line);
        }

        ArrayList<DiscountItem3> items = Calculator.selectUnvoidedItemsByMap(editor, discounts, baseRule.isSelected(), reducePriceRates);

        // Returns null when no promotion round could be completed.
        return buildResult(baseRule, items, allowPartial, editor, discounts);
    }

    /**
     * Metoda przygotowuje zdarzenia rabatowe na bazie parametrów towary + gratis
     *
     * @param baseRule parametry promocji
     * @param itemsToDiscount pozycje do sprzedaży na promocji
     * @param allowPartial czy przy zmienionym dokumencie naliczać rabat procentowy na część ilości
     * @param discounts bufor na rabaty
     * @return zbiór rabatów dla reguły
     */
    private static CouponBatch buildResult(ReceiptLine7 baseRule, ArrayList<DiscountItem3> itemsToDiscount, boolean allowPartial, ReceiptEditor3 editor, AmountMap discounts) {

        //czy rabat procentowy może objąć część ilości pozycji
        boolean discountModified = editor.isModified() && allowPartial;

        //liczenie po pełnych jednostkach warunków
        boolean reCalculate = baseRule.getIndex() == 1;
        // groupIndex 1 means the gifts are priced down to one cent each. Any other value applies
        // the per-product discount selected by subIndex (0 = percentage, 1 = amount per unit, 2 =
        // target price).
        boolean freeProduct = baseRule.getGroupIndex() == 1;
        int condition = baseRule.getSubIndex();
        boolean isSelected = baseRule.isSelected();
        //ile warunków na jedną promocję
        INumber promoQty = baseRule.getUnitPrice();
        //ile sztuk gratisu
        INumber giftTotal = baseRule.getQuantityValue();
        //warunki
        ArrayList<ProductLine4> conditions = baseRule.getChildren();

        //bufory pozycji do rozlokowania
        LinkedHashMap<String, ArrayList> positiveConditions = new LinkedHashMap<String, ArrayList>();
        LinkedHashMap<String, ArrayList> gifts = new LinkedHashMap<String, ArrayList>();
        LinkedHashMap<String, ArrayList> rejectedPositiveConditions = new LinkedHashMap<String, ArrayList>();

        // Items are sorted by ascending price. Each per-code list therefore holds its cheapest
        // positions first, and key insertion order follows the first appearance of each code in
        // that order.
        Collections.sort(itemsToDiscount, new QuantityComparator2());
        //przerzucamy dane do pamięci
        for (DiscountItem3 dc : itemsToDiscount) {
            // One item can match several child lines. Each match adds a separate RuleAllocation,
            // so one receipt position may sit in more than one buffer with independent used and
            // allocated counters.
            for (ProductLine4 line : conditions) {
                //do którego warunku należy pozycja
                String handle = dc.name;
                //dopasowanie po kodzie z multiselecta lub po kodzie produktu z definicji reguły
                if (isSelected ? handle.equals(line.getCode()) : handle.equals(line.getProduct().asString())) {
                    // Type 0 is always a condition. Type 1 is a gift only when the item is
                    // included. Type 2 goes to the rejected buffer when included, where it can
                    // serve both as a condition and as a gift source; otherwise it is a plain
                    // condition.
                    switch (line.getType()) {
                        case 0:
                            addAllocation(handle, toAllocation(dc), positiveConditions);
                            break;
                        case 1:
                            if (dc.included) {
                                addAllocation(handle, toAllocation(dc), gifts);
                            }
                            break;
                        case 2:
                            //odrzucony warunek
                            if (dc.included) {
                                addAllocation(handle, toAllocation(dc), rejectedPositiveConditions);
                            } else {
                                addAllocation(handle, toAllocation(dc), positiveConditions);
                            }
                            break;
                    }
                }
            }
        }

        //limit ile razy śmiemy udzielić rabatu
        INumber discountCountLimit = null;
        // Child 9 carries the limit on how many promotion rounds may be granted. An explicit zero
        // disables the rule entirely, while a missing child means no limit.
        RuleAttribute linelimit = baseRule.getChildAt(9);
        if (linelimit != null) {
            discountCountLimit = TNumbersFactory.createNumber(linelimit.getValue());
            if (discountCountLimit.isZero()) {
                return null;
            }
        }

        //liczba spełnionych rabatów
        int counter = 0;
        //brak pozycji do promocji
        if ((rejectedPositiveConditions.isEmpty()) == true) {
            // The rejected buffer can supply both conditions and gifts. Only when it is empty are
            // a non-empty gift buffer and a non-empty condition buffer both required.
            if (gifts.isEmpty()) {
                return null;
            }
            if ((positiveConditions.isEmpty()) == true) {
                return null;
            }

        }
        // With getIndex 1, each condition code counts once per full multiple of its required
        // quantity. For example, needing 2 with 5 available gives 2 units. Otherwise each code
        // counts at most once per round. Every round raises the used counters, so the remaining
        // capacity shrinks until the break below is reached.
        if (reCalculate) {
            //liczenie pełnych jednostek warunków
            while (true) {
                ArrayList<RuleAllocation> available = new ArrayList<RuleAllocation>();
                //sprawdzamy ile mamy dostępne
                int countGroups = countFullUnits(positiveConditions, baseRule);
                if (countGroups >= promoQty.asInt()) {
                    //robimy promocje
                    available.addAll(allocateUnits(positiveConditions, baseRule, promoQty.asInt(), true));
                } else {
                    //sprawdzimy czy jesteśmy w stanie zrobić chociaż jedną promocję
                    if (countGroups + countFullUnits(rejectedPositiveConditions, baseRule) >= promoQty.asInt()) {
                        //mamy produkty na chociaż jedną promocję
                        available.addAll(allocateUnits(positiveConditions, baseRule, countGroups, true));
                        // Conditions are taken from plain buffers first. Only the shortfall is
                        // taken from the rejected buffer, with altless false so that all requested
                        // units are taken there.
                        available.addAll(allocateUnits(rejectedPositiveConditions, baseRule, promoQty.asInt() - countGroups, false));
                    } else {
                        //nie ma już produktów
                        break;
                    }
                }
                if (available.size() > 0) {
                    //dobieramy gratis
                    ArrayList<RuleAllocation> gift = allocateGift(gifts, rejectedPositiveConditions, giftTotal);
                    // A round counts only when at least one gift unit was assigned. The conditions
                    // consumed in a round without a gift stay consumed.
                    if (gift.size() > 0) {
                        //zaliczamy jeden round
                        counter += 1;
                        if (discountCountLimit != null) {
                            //mamy ustalony limit rabatów
                            if (discountCountLimit.asInt() == counter) {
                                // The limit is checked for equality after each counted round, so
                                // the loop stops as soon as counter reaches it.
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            while (true) {
                ArrayList<RuleAllocation> available = new ArrayList<RuleAllocation>();
                //sprawdzamy ile mamy dostępne
                int countGroups = countSatisfiedGroups(positiveConditions, baseRule);
                if (countGroups >= promoQty.asInt()) {
                    //robimy promocje
                    available.addAll(allocateGroups(positiveConditions, baseRule, promoQty.asInt()));
                } else {
                    //sprawdzimy czy jesteśmy w stanie zrobić chociaż jedną promocję
                    if (countGroups + countSatisfiedGroups(rejectedPositiveConditions, baseRule) >= promoQty.asInt()) {
                        //mamy produkty na chociaż jedną promocję
                        available.addAll(allocateGroups(positiveConditions, baseRule, countGroups));
                        available.addAll(allocateGroups(rejectedPositiveConditions, baseRule, promoQty.asInt() - countGroups));
                    } else {
                        //nie ma już produktów
                        break;
                    }
                }
                if (available.size() > 0) {
                    //dobieramy gratis
                    ArrayList<RuleAllocation> gift = allocateGift(gifts, rejectedPositiveConditions, giftTotal);
                    if (gift.size() > 0) {
                        //zaliczamy jeden round
                        counter += 1;
                        if (discountCountLimit != null) {
                            //mamy ustalony limit rabatów
                            if (discountCountLimit.asInt() == counter) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        //nie powstał żaden rabat
        if (counter == 0) {
            // Conditions may have been consumed, but without a completed round nothing is
            // returned.
            return null;
        }

        // rozczytujemy rabaty
        ArrayList<RuleAllocation> allAllocations = new ArrayList<RuleAllocation>();
        //przydzielone gratisy
        allAllocations.addAll(collectPositive(gifts));
        // collectPositive keeps only allocations with allocated > 0, that is, the units handed out
        // as gifts, whether they came from the gift or the rejected buffer.
        allAllocations.addAll(collectPositive(rejectedPositiveConditions));

        //rozlokowywanie rabatów do zdarzeń rabatowych (spalenie warunków)
        ArrayList<DiscountAllocation> allocations = new ArrayList<DiscountAllocation>();
        ArrayList<CounterItem> couponItems = new ArrayList<CounterItem>();

        //spalamy warunki
        CounterItem counterItem;
        // Every condition allocation with a nonzero used value is reported as consumed, at the
        // quantity it used.
        for (ArrayList<RuleAllocation> savedConditions : positiveConditions.values()) {
            for (RuleAllocation item : savedConditions) {
                if (item.used.isZero()) {
                    continue;
                }
                //dodajemy zużyty warunek
                counterItem = new CounterItem(item.position, item.used, item.goodsId);
                couponItems.add(counterItem);
            }
        }

        for (ArrayList<RuleAllocation> rejectedConditions : rejectedPositiveConditions.values()) {
            for (RuleAllocation item : rejectedConditions) {
                if (item.used.isZero()) {
                    continue;
                }
                // Rejected items report only the part used as a condition. For example, used 3
                // with allocated 1 as a gift reports 2.
                INumber gift = item.used.subtract(item.allocated);
                //dodamy tylko tyle ile nie poszło na gratisy
                if (gift.isPositive()) {
                    counterItem = new CounterItem(item.position, gift, item.goodsId);
                    couponItems.add(counterItem);
                }
            }
        }

        //rabatujemy gratisy
        DiscountAllocation discountAdjustment;
        if (freeProduct) {
            INumber compensation = TNumbersFactory.ZERO;
            INumber cents = TNumbersFactory.ZERO;
            HashSet ghosts = new HashSet();
            NumericRule rule;
            for (RuleAllocation allocation : allAllocations) {
                //cena gratisu pomniejszona o grosz
                INumber itemCompensation = allocation.price.subtract(TNumbersFactory.createNumber("0.01")).multiply(allocation.allocated);
                INumber itemCents = TNumbersFactory.createNumber("0.01").multiply(allocation.allocated);
                compensation = compensation.add(itemCompensation);
                cents = cents.add(itemCents);
                ghosts.add(allocation.position);
            }

            // This is the value, at price minus one cent, of the condition positions that did not
            // also serve as gifts. If it is zero, no condition can carry the cents.
            INumber totalDiscounts = sumValueExcluding(positiveConditions, ghosts);
            //warunki spoza gratisów nie mają wartości, na którą można przenieść grosze
            if (totalDiscounts.isZero()) {

                ArrayList<CounterItem> centZero = new ArrayList<CounterItem>();
                //grosze zdjęte z w pełni rabatowanych gratisów
                INumber centsToSpread = TNumbersFactory.ZERO;

                for (RuleAllocation allocation : allAllocations) {
                    INumber total = TNumbersFactory.ZERO;
                    //czy cała ilość pozycji jest gratisem
                    if (allocation.capacity.compareTo(allocation.allocated) == 0) {
                        //zostawiamy grosz na pozycji
                        total = allocation.price.subtract(TNumbersFactory.createNumber("0.01")).multiply(allocation.allocated);
                        INumber itemCents = TNumbersFactory.createNumber("0.01").multiply(allocation.allocated);
                        centsToSpread = centsToSpread.add(itemCents);
                    } else {
                        total = allocation.price.multiply(allocation.allocated);
                    }
                    rule = RuleFactory.createNumberValue(DiscountMode.VALUE, total);
                    counterItem = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                    ArrayList<CounterItem> ok = new ArrayList<CounterItem>();
                    ok.add(counterItem);
                    discountAdjustment = new DiscountAllocation(rule, ok);
                    allocations.add(discountAdjustment);
                }

                if (centsToSpread.isPositive()) {
                    //grosze do warunków bez gratisu
                    ArrayList<RuleAllocation> list = new ArrayList<RuleAllocation>();
                    // Only rejected-buffer entries that gave no gift, and that are not gift
                    // positions, receive the cent adjustment.
                    for (ArrayList<RuleAllocation> list0 : rejectedPositiveConditions.values()) {

                        for (RuleAllocation item : list0) {
                            if (item.allocated.isZero()) {
                                list.add(item);
                            }
                        }
                    }
                    for (RuleAllocation allocation : list) {
                        if (ghosts.contains(allocation.position)) {
                            continue;
                        }
                        if (allocation.allocated.isZero()) {

                            counterItem = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                            centZero.add(counterItem);
                        }
                    }
                    rule = RuleFactory.createNumberValue(DiscountMode.VALUE, centsToSpread);
                    discountAdjustment = new DiscountAllocation(rule, centZero);
                    allocations.add(discountAdjustment);
                }

            } else {

                for (RuleAllocation allocation : allAllocations) {
                    //cena gratisu pomniejszona o grosz
                    INumber total = allocation.price.subtract(TNumbersFactory.createNumber("0.01")).multiply(allocation.allocated);
                    rule = RuleFactory.createNumberValue(DiscountMode.VALUE, total);
                    counterItem = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                    ArrayList<CounterItem> ok = new ArrayList<CounterItem>();
                    ok.add(counterItem);
                    discountAdjustment = new DiscountAllocation(rule, ok);
                    allocations.add(discountAdjustment);
                }

                //grosze przenoszone na warunki
                ArrayList<CounterItem> centMandates = new ArrayList<CounterItem>();
                // Condition positions that are not gifts receive one shared VALUE allocation equal
                // to the total cents.
                for (ArrayList<RuleAllocation> list0 : positiveConditions.values()) {
                    for (RuleAllocation item : list0) {
                        //pomijamy pozycje będące gratisem
                        if (ghosts.contains(item.position)) {
                            continue;
                        }
                        counterItem = new CounterItem(item.position, item.allocated, item.goodsId);
                        centMandates.add(counterItem);
                    }
                }

                if (centMandates.size() > 0) {
                    rule = RuleFactory.createNumberValue(DiscountMode.VALUE, cents);
                    discountAdjustment = new DiscountAllocation(rule, centMandates);
                    allocations.add(discountAdjustment);
                } else {
                    //brak warunków - grosze na warunki bez gratisu

                    ArrayList<CounterItem> centZero = new ArrayList<CounterItem>();
                    //znajdziemy warunki
                    ArrayList<RuleAllocation> list = new ArrayList<RuleAllocation>();
                    for (ArrayList<RuleAllocation> list0 : rejectedPositiveConditions.values()) {
                        for (RuleAllocation item : list0) {
                            if (item.allocated.isZero()) {
                                list.add(item);
                            }
                        }
                    }

                    for (RuleAllocation allocation : list) {
                        if (ghosts.contains(allocation.position)) {
                            continue;
                        }
                        if (allocation.allocated.isZero()) {
                            counterItem = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                            centZero.add(counterItem);
                        }
                    }

                    rule = RuleFactory.createNumberValue(DiscountMode.VALUE, cents);
                    discountAdjustment = new DiscountAllocation(rule, centZero);
                    allocations.add(discountAdjustment);
                }

            }
        } else {
            if (condition == 0) {
                for (RuleAllocation allocation : allAllocations) {
                    // A percentage covering only part of a position's quantity is turned into an
                    // amount, unless partial percentages are allowed on a modified document. The
                    // amount is price times rate over 100, rounded down to 2 decimals, times
                    // quantity. For example, 12.99 at 15 gives 1.9485, which becomes 1.94, and
                    // times 2 gives 3.88.
                    if ((allocation.allocated.compareTo(allocation.capacity) != 0) && (discountModified == false)) {
                        //rabat procentowy przeliczony na kwotę dla części ilości
                        INumber amount = allocation.price.multiply(baseRule.findChildByName(allocation.goodsCode).getPrice()).divide(TNumbersFactory.HUNDRED, 2, NumberRoundingMode.DOWN).multiply(allocation.allocated);

                        CounterItem counterItem1 = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                        ArrayList<CounterItem> ok = new ArrayList<CounterItem>();
                        ok.add(counterItem1);
                        discountAdjustment = new DiscountAllocation(RuleFactory.createNumberValue(DiscountMode.VALUE, amount), ok);

                        allocations.add(discountAdjustment);
                    } else {
                        //pobieramy wartość rabatu na produkcie
                        INumber price = baseRule.findChildByName(allocation.goodsCode).getPrice();
                        CounterItem counterItem1 = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                        ArrayList<CounterItem> ok = new ArrayList<CounterItem>();
                        ok.add(counterItem1);
                        discountAdjustment = new DiscountAllocation(RuleFactory.createNumberValue(DiscountMode.RATE, price), ok);
                        // When partial percentages are allowed on a modified document, the RATE
                        // discount is limited to the gifted quantity through setAmount.
                        if ((allocation.allocated.compareTo(allocation.capacity) != 0) && (discountModified == true)) {
                            discountAdjustment.setAmount(allocation.allocated);
                        }

                        allocations.add(discountAdjustment);
                    }
                }
            } else if (condition == 1) {
                for (RuleAllocation allocation : allAllocations) {
                    //pobieramy wartość rabatu na produkcie
                    INumber price = baseRule.findChildByName(allocation.goodsCode).getPrice();
                    // The child's price is a fixed discount per unit. For example, 3.00 over 2
                    // units gives 6.00.
                    INumber amount = price.multiply(allocation.allocated);
                    CounterItem counterItem1 = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                    ArrayList<CounterItem> ok = new ArrayList<CounterItem>();
                    ok.add(counterItem1);
                    discountAdjustment = new DiscountAllocation(RuleFactory.createNumberValue(DiscountMode.VALUE, amount), ok);
                    discountAdjustment.setAmount(allocation.allocated);
                    allocations.add(discountAdjustment);
                }
            } else if (condition == 2) {
                for (RuleAllocation allocation : allAllocations) {
                    //wartość kuponu to różnica cen
                    INumber price = baseRule.findChildByName(allocation.goodsCode).getPrice();
                    // The child's price is the target price. For example, 10.00 reduced to 7.50
                    // over 2 units gives 5.00.
                    INumber amount = allocation.price.subtract(price).multiply(allocation.allocated);
                    CounterItem counterItem1 = new CounterItem(allocation.position, allocation.allocated, allocation.goodsId);
                    ArrayList<CounterItem> ok = new ArrayList<CounterItem>();
                    ok.add(counterItem1);
                    discountAdjustment = new DiscountAllocation(RuleFactory.createNumberValue(DiscountMode.VALUE, amount), ok);
                    discountAdjustment.setAmount(allocation.allocated);

                    allocations.add(discountAdjustment);
                }
            }

        }

        //rabaty, zużyte pozycje i liczba promocji
        return new CouponBatch(allocations, couponItems, counter, 0);
    }

    /**
     * Metoda zbiera do listy rabaty o dodatniej wartości
     *
     * @param map bufor z rabatami
     * @return lista rabatów o dodatniej wartości
     */
    private static ArrayList collectPositive(HashMap map) {
        // Entries that only served as conditions (allocated zero) are left out.
        ArrayList<RuleAllocation> result = new ArrayList<RuleAllocation>();
        for (ArrayList<RuleAllocation> items : (Collection<ArrayList<RuleAllocation>>) map.values()) {
            for (RuleAllocation allocation : items) {
                if (allocation.allocated.isPositive()) {
                    result.add(allocation);
                }
            }
        }
        return result;
    }

    /**
     * Metoda zwraca sumę wartości zawartości bufora z wyłączeniem podanych
     * pozycji
     *
     * @param map bufor z rabatami
     * @param ghosts zbiór z obiektami do pominięcia podczas sumowania
     * @return suma wartości
     */
    private static INumber sumValueExcluding(HashMap map, HashSet ghosts) {
        INumber rc = TNumbersFactory.ZERO;
        for (ArrayList<RuleAllocation> items : (Collection<ArrayList<RuleAllocation>>) map.values()) {
            for (RuleAllocation allocation : items) {
                if (ghosts.contains(allocation.position)) {
                    continue;
                }
                // The full capacity is counted, not just the used part, with one cent per unit
                // kept back.
                rc = rc.add(allocation.price.subtract(TNumbersFactory.createNumber("0.01")).multiply(allocation.capacity));
            }
        }
        return rc;
    }

    /**
     * Metoda zwraca ilość pełnych jednostek warunków dla reguł towary + gratis
     *
     * @param map bufor z rabatami
     * @param line definicja reguły promocyjnej
     * @return ilość jednostek
     */
    private static int countFullUnits(HashMap map, ReceiptLine7 line) {
        int result = 0;
        //dla zbioru warunków
        for (Map.Entry<String, ArrayList> condition : (Set<Map.Entry>) map.entrySet()) {
            //pozycje dopasowane do warunku
            ArrayList<RuleAllocation> conditions = condition.getValue();
            //wartość ograniczająca
            INumber amountScale = line.findChildByName(condition.getKey()).getQuantity();
            INumber available = TNumbersFactory.ZERO;
            //dostępny zapas
            for (RuleAllocation allocation : conditions) {
                available = available.add(allocation.capacity.subtract(allocation.used));
            }
            // The integer quotient of free quantity over required quantity gives the number of
            // full units of this code. For example, 7 free with 3 required gives 2.
            result += available.divideAndRemainder(amountScale)[0].asInt();
        }
        return result;
    }

    /**
     * Metoda zwraca liczbę warunków spełnionych
     *
     * @param map bufor reguł
     * @param line reguła promocyjna
     * @return liczba spełnionych warunków
     */
    private static int countSatisfiedGroups(HashMap map, ReceiptLine7 line) {
        int result = 0;
        //dla zbioru warunków
        for (Map.Entry<String, ArrayList> condition : (Set<Map.Entry>) map.entrySet()) {
            //pozycje dopasowane do warunku
            ArrayList<RuleAllocation> conditions = condition.getValue();
            //wartość ograniczająca
            INumber amountScale = line.findChildByName(condition.getKey()).getQuantity();
            INumber available = TNumbersFactory.ZERO;
            //dostępny zapas
            for (RuleAllocation allocation : conditions) {
                available = available.add(allocation.capacity.subtract(allocation.used));
            }
            // A code counts as one satisfied group when its free quantity reaches the required
            // quantity, however much more is available.
            if (available.compareTo(amountScale) >= 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Metoda wykorzystuje sztuki produktów warunkowych
     *
     * @param map bufor
     * @param line reguła promocyjna
     * @param conditionLimit ilość jednostek
     * @param altless czy zakończyć po wyczerpaniu ilości dla pierwszej grupy
     * @return lista rabatów dla produktu
     */
    private static ArrayList allocateUnits(LinkedHashMap map, ReceiptLine7 line, int conditionLimit, boolean altless) {
        ArrayList<RuleAllocation> result = new ArrayList<RuleAllocation>();
        int rabCounter = 0;
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, ArrayList> condition : (Set<Map.Entry>) map.entrySet()) {
            keys.add(condition.getKey());
        }
        INumber id;
        int cycles;
        //dla zbioru warunków, od ostatniego
        for (int i = keys.size() - 1; i >= 0; i--) {
            String key = keys.get(i);
            //pozycje dopasowane do warunku
            ArrayList<RuleAllocation> conditions = (ArrayList<RuleAllocation>) map.get(key);
            INumber available = TNumbersFactory.ZERO;
            //dostępny zapas
            for (RuleAllocation allocation : conditions) {
                available = available.add(allocation.capacity.subtract(allocation.used));
            }
            //wartość ograniczająca
            INumber amountScale = line.findChildByName(key).getQuantity();
            id = available.divideAndRemainder(amountScale)[0];
            cycles = id.asInt();
            //brak pełnej jednostki
            if (cycles == 0) {
                continue;
            }
            //nie więcej niż limit
            if (rabCounter + cycles >= conditionLimit) {
                // The number of units is capped so that the total taken across codes never exceeds
                // conditionLimit.
                cycles = conditionLimit - rabCounter;
                rabCounter += cycles;
            } else {
                rabCounter += cycles;
            }
            //ilość do zużycia
            INumber q = TNumbersFactory.createNumber(cycles);
            // Consumed quantity equals units times the required quantity. For example, 2 units
            // with 3 required consume 6.
            INumber quantity = q.multiply(amountScale);
            //rozdzielamy ilość na pozycje
            for (RuleAllocation allocation : conditions) {
                if (allocation.capacity.compareTo(allocation.used) == 0) {
                    continue;
                }
                // The original's used counter is what advances. The returned clones lack position
                // and goodsId, and callers only test whether the list is empty.
                RuleAllocation clone = allocation.copy();
                available = allocation.capacity.subtract(allocation.used);
                if (available.compareTo(quantity) >= 0) {
                    allocation.used = allocation.used.add(quantity);
                    quantity = TNumbersFactory.ZERO;
                    clone.used = quantity;
                } else {
                    quantity = quantity.subtract(available);
                    allocation.used = allocation.capacity;
                    clone.used = allocation.capacity;
                }
                result.add(clone);
                // With altless, the call returns after the first code whose quantity is fully
                // covered, even if conditionLimit has not been reached.
                if (altless && (quantity.isZero())) {
                    //osiągnęliśmy cel
                    return result;
                }
            }
            //czy osiągnęliśmy cel
            if (rabCounter >= conditionLimit) {
                break;
            }
        }
        return result;
    }

    /**
     * Metoda przydziela produkty warunkowe dla reguły towary + gratis
     *
     * @param map bufor
     * @param line reguła promocyjna
     * @param conditionLimit ilość warunków
     * @return lista warunków dla rabatu
     */
    private static ArrayList allocateGroups(HashMap map, ReceiptLine7 line, int conditionLimit) {
        ArrayList<RuleAllocation> result = new ArrayList<RuleAllocation>();
        int rabCounter = 0;
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, ArrayList> condition : (Set<Map.Entry>) map.entrySet()) {
            keys.add(condition.getKey());
        }
        //dla zbioru warunków, od ostatniego
        for (int i = keys.size() - 1; i >= 0; i--) {
            String key = keys.get(i);
            ArrayList<RuleAllocation> conditions = (ArrayList<RuleAllocation>) map.get(key);
            INumber available = TNumbersFactory.ZERO;
            //dostępny zapas
            for (RuleAllocation allocation : conditions) {
                available = available.add(allocation.capacity.subtract(allocation.used));
            }
            //wartość ograniczająca
            INumber quantity = line.findChildByName(key).getQuantity();
            //czy warunek jest spełniony
            if (available.compareTo(quantity) >= 0) {
                for (RuleAllocation allocation : conditions) {
                    if (allocation.capacity.compareTo(allocation.used) == 0) {
                        continue;
                    }
                    RuleAllocation clone = allocation.copy();
                    available = allocation.capacity.subtract(allocation.used);
                    // Each satisfied code gives up exactly its required quantity, spread over its
                    // positions in list order.
                    if (available.compareTo(quantity) >= 0) {
                        allocation.used = allocation.used.add(quantity);
                        quantity = TNumbersFactory.ZERO;
                        clone.used = quantity;
                    } else {
                        allocation.used = allocation.used.add(available);
                        quantity = quantity.subtract(available);
                        clone.used = available;
                    }
                    result.add(clone);
                    //czy warunek został w całości zużyty
                    if (quantity.isZero()) {
                        break;
                    }
                }
                // A code counts toward the limit only when its condition is met. Unsatisfied codes
                // are skipped without consuming anything.
                rabCounter++;
                //czy osiągnęliśmy cel
                if (rabCounter == conditionLimit) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Metoda przydziela gratisy
     *
     * @param gifts lista gratisów
     * @param conditions lista warunków
     * @param giftTotal ilość gratisów
     * @return lista rabatów dla gratisu
     */
    private static ArrayList allocateGift(HashMap gifts, HashMap conditions, INumber giftTotal) {
        ArrayList<RuleAllocation> result = new ArrayList<RuleAllocation>();
        ArrayList<RuleAllocation> giftCandidates = new ArrayList<RuleAllocation>();
        for (ArrayList<RuleAllocation> giftCondition : (Collection<ArrayList<RuleAllocation>>) gifts.values()) {
            giftCandidates.addAll(giftCondition);
        }
        //od najtańszych
        Collections.sort(giftCandidates, new PriceComparator());

        //pozostała ilość gratisów
        INumber leftovers = TNumbersFactory.createNumber(giftTotal);
        RuleAllocation clone;
        for (RuleAllocation candidate : giftCandidates) {
            if (candidate.capacity.compareTo(candidate.used) == 0) {
                continue;
            }
            //próba dla pojedynczej pozycji o dokładnie takiej ilości
            if (candidate.used.isZero() && (candidate.capacity.compareTo(leftovers) == 0)) {

                candidate.used = candidate.used.add(leftovers);
                candidate.allocated = candidate.allocated.add(leftovers);
                clone = candidate.copy();
                clone.used = leftovers;
                result.add(clone);
                return result;
            }
        }

        //rabatujemy pojedyncze kandydaty
        for (RuleAllocation candidate : giftCandidates) {
            if (candidate.capacity.compareTo(candidate.used) == 0) {
                continue;
            }
            clone = candidate.copy();
            INumber available = candidate.capacity.subtract(candidate.used);
            // used tracks total consumption, while allocated tracks only the part given as a gift.
            // Both advance together here.
            if (available.compareTo(leftovers) >= 0) {
                candidate.used = candidate.used.add(leftovers);
                candidate.allocated = candidate.allocated.add(leftovers);
                leftovers = TNumbersFactory.ZERO;
                clone.used = leftovers;
            } else {
                leftovers = leftovers.subtract(available);
                candidate.used = candidate.capacity;
                candidate.allocated = candidate.allocated.add(available);
                clone.used = available;
            }
            result.add(clone);
            //czy wszystkie gratisy przydzielone
            if (leftovers.isZero()) {
                return result;
            }
        }

        //brakujące gratisy bierzemy z warunków
        ArrayList<RuleAllocation> mandates = new ArrayList<RuleAllocation>();
        for (ArrayList<RuleAllocation> conditionsSF : (Collection<ArrayList<RuleAllocation>>) conditions.values()) {
            mandates.addAll(conditionsSF);
        }
        //od najtańszych
        Collections.sort(mandates, new PriceComparator());
        //nic jeszcze nie przydzielono
        if (leftovers.compareTo(giftTotal) == 0) {
            for (RuleAllocation candidate : mandates) {
                if (candidate.capacity.compareTo(candidate.used) == 0) {
                    continue;
                }
                //próba dla pojedynczej pozycji o dokładnie takiej ilości
                if (candidate.used.isZero() && (candidate.capacity.compareTo(leftovers) == 0)) {

                    candidate.used = candidate.used.add(leftovers);
                    candidate.allocated = candidate.allocated.add(leftovers);
                    clone = candidate.copy();
                    clone.used = leftovers;
                    result.add(clone);
                    return result;
                }
            }
        }
        //rabatujemy pojedyncze pozycje
        for (RuleAllocation condition : mandates) {
            if (condition.capacity.compareTo(condition.used) == 0) {
                continue;
            }
            clone = condition.copy();
            INumber available = condition.capacity.subtract(condition.used);
            if (available.compareTo(leftovers) >= 0) {
                condition.used = condition.used.add(leftovers);
                condition.allocated = condition.allocated.add(leftovers);
                available = TNumbersFactory.ZERO;
                clone.used = leftovers;
            } else {
                leftovers = leftovers.subtract(available);
                condition.used = condition.capacity;
                condition.allocated = condition.allocated.add(available);
                clone.used = available;
            }
            result.add(clone);
            //czy wszystkie gratisy przydzielone
            if (available.isZero()) {
                return result;
            }
        }
        return result;
    }

    /**
     * Metoda dodaje rabat do bufora
     *
     * @param code kod promocji
     * @param allocation parametry rabatu
     * @param result bufor
     */
    private static void addAllocation(String code, RuleAllocation allocation, HashMap result) {
        ArrayList<RuleAllocation> allocations = new ArrayList<RuleAllocation>();
        // A list is created the first time a code is seen. Later additions for the same code
        // append to it in the caller's order.
        if (result.get(code) != null) {
            allocations = (ArrayList<RuleAllocation>) result.get(code);
        }
        allocations.add(allocation);
        result.put(code, allocations);
    }

    /**
     * Metoda tworzy parametry rabatu z pozycji dokumentu na potrzeby
     * generowania kuponów dla reguły towary + gratis
     *
     * @param item pozycja dokumentu
     * @return parametry rabatu
     */
    private static RuleAllocation toAllocation(DiscountItem3 item) {
        // The receipt quantity becomes the capacity. used and allocated start at zero.
        return new RuleAllocation(item.name, item.id, item.quantity, item.price, item.uuid);
    }
}
