/*
 * Computes loyalty points for a sale document against an array of rules and packs each result into
 * a FieldStruct with RuleId, PointsNumber and a numeric PointsRuleType. calculatePoints dispatches
 * each rule by its runtime type to one of three calculators. Type 1 prices the receipt value
 * against thresholds and a rounding mode, type 2 takes the smallest multiple reached across
 * product quantity thresholds, and type 3 sums those multiples. Each calculator first checks the
 * rule's date window and whether a required primary account is missing, returning null to skip the
 * rule. Refunds yield negated points, and findRuleIdResult and collectReceiptPoints build
 * fixed-type entries for the first matching rule.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PointsCalculator {
    /**
     * Lines whose product name contains this marker, compared case-insensitively, are always
     * subtracted in full from the value that earns type 1 points.
     */
    private static String slpMarker = "@SLP";

    /**
     * Oblicza punkty dla wszystkich zasad lojalnościowych z podanej tablicy, które mają zastosowanie do paragonu.
     * 
     * @param lines opis struktury paragonu
     * @param identified zasady lojalnościowe do sprawdzenia
     * 
     * @return struktura zawierająca rezultaty przeliczenia dla każdej zasady, która dała wynik
     */
    public static StructValue calculatePoints(SaleDocument lines, Identified[] identified, final boolean usePrimaryAccount, final Value2 primaryAccount) {
        // Results keep the order of the rule array and rules of other types are ignored. A
        // DataException on one rule is printed and that rule is skipped, so the returned struct
        // can be empty.
        StructValue points = new StructValue(DataType4.STRUCT);
        for (int i = 0; i < identified.length; i++) {
            try {
                if (identified[i] instanceof LoyaltyAccountState) {
                    final LoyaltyAccountState state = (LoyaltyAccountState)identified[i];
                    FieldStruct fieldStruct = calculateTypeOnePoints(state, lines, usePrimaryAccount, primaryAccount);
                    if (fieldStruct != null) {
                        points.add(fieldStruct);
                    }
                } else if (identified[i] instanceof LoyaltyPoints) {
                    final LoyaltyPoints loyaltyPoints = (LoyaltyPoints)identified[i];
                    FieldStruct fieldStruct = calculateTypeTwoPoints(loyaltyPoints, lines, usePrimaryAccount, primaryAccount);
                    if (fieldStruct != null) {
                        points.add(fieldStruct);
                    }
                } else if (identified[i] instanceof LoyaltyPromo) {
                    final LoyaltyPromo promo = (LoyaltyPromo)identified[i];
                    FieldStruct fieldStruct = calculateTypeThreePoints(promo, lines, usePrimaryAccount, primaryAccount);
                    if (fieldStruct != null) {
                        points.add(fieldStruct);
                    }
                }
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        return points;
    }

    /**
     * Zwraca strukturę z zerową liczbą punktów dla pierwszej zasady typu LoyaltyCustomer.
     *
     * @param identified zasady lojalnościowe do sprawdzenia
     * 
     * @return struktura z identyfikatorem zasady lub null, gdy takiej zasady nie ma
     */
    public static FieldStruct findRuleIdResult(Identified[] identified) throws DataException2 {
        // Only the first LoyaltyCustomer counts; any later ones are ignored.
        for (int i = 0; i < identified.length; i++) {
            if (identified[i] instanceof LoyaltyCustomer) {
                return buildRuleIdResult((LoyaltyCustomer)identified[i]);
            }
        }
        return null;
    }

    private static FieldStruct buildRuleIdResult(LoyaltyCustomer customer) {
        FieldStruct fieldStruct = new FieldStruct();
        fieldStruct.setValue("RuleId", customer.getProduct());
        fieldStruct.setValue("PointsNumber", TNumbersFactory.ZERO.asBigDecimal());
        // Type 15 entries always carry zero points and only identify the rule.
        fieldStruct.setValue("PointsRuleType", Integer.valueOf(15));
        return fieldStruct;
    }

    /**
     * Oblicza punkty za wartość paragonu według zasady LoyaltyAccountState.
     * 
     * @param state zasada naliczenia
     * @param lines struktura paragonu
     * 
     * @return struktura wynikowa z parametrami naliczenia lub null, gdy zasada nie ma zastosowania
     */
    private static FieldStruct calculateTypeOnePoints(final LoyaltyAccountState state, final SaleDocument lines, final boolean usePrimaryAccount, final Value2 primaryAccount) throws DataException {
        if (!matchesTypeOne(lines.getDate(), state)) {
            return null;
        }
        // The rule's isEnrolled flag is both the account requirement checked here and the
        // CalculatePointsOnAccountMother value put in the result.
        if (!isAccountAllowed(state.isEnrolled(), usePrimaryAccount, primaryAccount)) {
            return null;
        }

        INumber total = TNumbersFactory.ZERO;
        INumber allowedTotal = TNumbersFactory.ZERO;
        for (int i = 0; i < lines.getLineCount(); i++) {
            try {
                // Package lines and excluded lines add nothing. A RuleException on a line is
                // printed and that line is left out, since adding to a total is its last step.
                if (lines.getLineItemType(i) != ItemType.PACKAGE && !lines.isExcluded(i)) {
                    String itemName = lines.getProduct(i).getName();
                    INumber value = lines.getLineValue(i);
                    if (itemName.toLowerCase().contains(slpMarker.toLowerCase())) {
                        total = total.add(value.abs());
                    } else {
                        // Lines the rule can use are summed separately so they can be subtracted
                        // either before or after the threshold checks, depending on isSynced.
                        if (state.canUse(lines.getProduct(i).getCode())) {
                            allowedTotal = allowedTotal.add(value.abs());
                        }
                    }
                }
            } catch (RuleException | RuleException2 ex) {
                ex.printStackTrace();
            }
        }

        INumber lp = lines.getTotalValue();
        if (!state.isLocal()) {
            lp = lp.add(lines.getDiscountTotal());
        }
        // Refunds are made positive here so the balance and limit comparisons work on magnitudes;
        // the sign is restored when ly is negated at the end.
        if (lines.isRefund()) {
            lp = lp.abs();
        }

        lp = lp.subtract(total);
        // When the rule is not synced, usable lines are removed before the thresholds. When it is
        // synced they are removed only afterwards, so they still count toward reaching the balance
        // and toward staying under the limit.
        if (!state.isSynced()) {
            lp = lp.subtract(allowedTotal);
        }

        // An open rule needs at least the balance: with balance 100, lp 99.99 gives no result
        // while lp 100 passes.
        if (state.isOpen() && lp.compareTo(state.getBalance()) < 0) {
            return null;
        }

        // A frozen rule applies only below its limit; lp equal to the limit already drops the
        // rule.
        if (state.isFrozen() && lp.compareTo(state.getLimit()) >= 0) {
            return null;
        }

        if (state.isSynced()) {
            lp = lp.subtract(allowedTotal);
        }

        INumber lx = TNumbersFactory.ZERO;
        // Example with earned 10: lp 125.50 gives lx 12.550000. If the rule is closed and also
        // open with balance 100 and available 3, lx is 3 + 25.50 / 10 = 5.550000. A zero earned
        // value leaves lx at zero, so a result with zero points is still returned.
        if (state.isClosed()) {
            if (!state.getEarned().isZero()) {
                INumber lpc = lp;
                if (state.isOpen()) {
                    lpc = lp.subtract(state.getBalance());
                }
                lx = state.getAvailable().add(lpc.divide(state.getEarned(), 6, NumberRoundingMode.HALF_UP));
            }
        } else {
            if (!state.getEarned().isZero()) {
                lx = lp.divide(state.getEarned(), 6, NumberRoundingMode.HALF_UP);
            }
        }

        FieldStruct fieldStruct = new FieldStruct();
        fieldStruct.setValue("RuleId", state.getProduct());
        INumber ly = TNumbersFactory.ZERO;
        // A mode outside these four cases leaves ly at zero.
        switch (state.getMode()) {
            case lprmAlwaysDown:
                ly = TNumbersFactory.createNumber(lx.asInt()).multiply(state.getSpent());
                break;
            case lprmFractional:
                // Fractional mode keeps four decimals both before and after multiplying by the
                // spent factor.
                ly = lx.round(4).multiply(state.getSpent()).round(4);
                break;
            case lprmMath:
                ly = lx.round(0).multiply(state.getSpent());
                break;
            case lprmAlwaysUp:
                // One is added only when the integer from asInt is below lx, so a value of lx that
                // is already whole is not raised.
                INumber ii = TNumbersFactory.createNumber(lx.asInt());
                if (ii.compareTo(lx) < 0) {
                    ii = ii.add(TNumbersFactory.ONE);
                }
                ly = ii.multiply(state.getSpent());
                break;
        }
        // Every points value is negated for refunds, so refunds give negative points.
        if (lines.isRefund()) {
            ly = ly.negate();
        }
        fieldStruct.setValue("PointsNumber", ly.asBigDecimal());
        fieldStruct.setValue("PointsRuleType", Integer.valueOf(1));
        fieldStruct.setValue("CalculatePointsOnAccountMother", Boolean.valueOf(state.isEnrolled()));
        return fieldStruct;
    }

    /**
     * Oblicza punkty za ilości produktów według zasady LoyaltyPoints; liczy się najmniejsza krotność spośród progów.
     *
     * @param points zasada naliczenia
     * @param lines struktura paragonu
     * 
     * @return struktura wynikowa z parametrami naliczenia lub null, gdy zasada nie ma zastosowania
     */
    private static FieldStruct calculateTypeTwoPoints(final LoyaltyPoints points, final SaleDocument lines, final boolean usePrimaryAccount, final Value2 primaryAccount) {
        if (!matchesTypeTwo(lines.getDate(), points)) {
            return null;
        }
        if (!isAccountAllowed(points.isActive(), usePrimaryAccount, primaryAccount)) {
            return null;
        }

        try {
            // The value -1 marks that no threshold has been seen yet; an empty rewards array ends
            // with zero points.
            int pointsRequired = -1;
            PointsAmount amounts[] = points.getRewards();
            for (int i = 0; i < amounts.length; i++) {
                int multiplier = 0;
                INumber number = TNumbersFactory.ZERO;
                for (int j = 0; j < lines.getLineCount(); j++) {
                    if (lines.isExcluded(j)) {
                        continue;
                    }

                    // A line matches a threshold when its primary value equals the threshold's
                    // product exactly; quantities are taken as absolute values so refund lines
                    // count the same as sales.
                    if (lines.getPrimaryValue(j).compareTo(amounts[i].getProduct()) == 0) {
                        number = number.add(lines.getLineQuantity(j).abs());
                    }
                }
                try {
                    // A zero threshold amount, or any exception from the division, gives a
                    // multiple of 0, which then forces the minimum and so the points to 0.
                    if (!amounts[i].getAmount().isZero()) {
                        multiplier = number.divide(amounts[i].getAmount(), 0, NumberRoundingMode.DOWN).asInt();
                    }
                } catch (Exception ex) {
                    multiplier = 0;
                }
                // Example with thresholds of 2 and 3 units: quantities 5 and 10 give multiples 2
                // and 3, the smallest is 2, and balance points of 4 yield 8.
                if (pointsRequired == -1 || multiplier < pointsRequired) {
                    pointsRequired = multiplier;
                }
            }
            pointsRequired = (pointsRequired == -1) ? 0 : pointsRequired;

            final INumber value = points.getBalancePoints().multiply(TNumbersFactory.createNumber(pointsRequired));
            INumber pointsNumber = (lines.isRefund()) ? value.negate() : value;

            FieldStruct fieldStruct = new FieldStruct();
            fieldStruct.setValue("RuleId", points.getProduct());
            fieldStruct.setValue("PointsNumber", pointsNumber.asBigDecimal());
            fieldStruct.setValue("PointsRuleType", Integer.valueOf(2));
            fieldStruct.setValue("CalculatePointsOnAccountMother", Boolean.valueOf(points.isActive()));
            return fieldStruct;
        } catch (DataException ex) {
            // A DataException or RuleException here is printed and the rule yields no result.
            ex.printStackTrace();
        } catch (RuleException | RuleException2 ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Oblicza punkty za ilości produktów według zasady LoyaltyPromo; krotności wszystkich progów są sumowane.
     * 
     * @param promo zasada naliczenia
     * @param lines struktura paragonu
     * 
     * @return struktura wynikowa z parametrami naliczenia lub null, gdy zasada nie ma zastosowania
     */
    private static FieldStruct calculateTypeThreePoints(final LoyaltyPromo promo, final SaleDocument lines, final boolean usePrimaryAccount, final Value2 primaryAccount) {
        if (!matchesTypeThree(lines.getDate(), promo)) {
            return null;
        }
        if (!isAccountAllowed(promo.isRepeatable(), usePrimaryAccount, primaryAccount)) {
            return null;
        }

        try {
            int totalPoints = 0;
            INumber pomo = TNumbersFactory.ZERO;
            PointsAmount[] steps = promo.getSteps();
            for (int i = 0; i < steps.length; i++) {
                INumber nx = TNumbersFactory.ZERO;
                int pointsAmount = 0;
                for (int j = 0; j < lines.getLineCount(); j++) {
                    if (lines.isExcluded(j)) {
                        continue;
                    }

                    if (lines.getPrimaryValue(j).compareTo(steps[i].getProduct()) == 0) {
                        nx = nx.add(lines.getLineQuantity(j).abs());
                    }
                }
                try {
                    if (!steps[i].getAmount().isZero()) {
                        pointsAmount = nx.divide(steps[i].getAmount(), 0, NumberRoundingMode.DOWN).asInt();
                    }
                } catch (Exception ex) {
                    pointsAmount = 0;
                }
                // Unlike type 2, multiples are added: quantities 5 and 10 against thresholds 2 and
                // 3 give 2 + 3 = 5, and a value of 2 yields 10 points.
                totalPoints += pointsAmount;
            }

            // The product is rounded to a whole number of points.
            final INumber value = promo.getValue().multiply(TNumbersFactory.createNumber(totalPoints)).round(0);
            INumber pointsNumber = (lines.isRefund()) ? value.negate() : value;

            FieldStruct fieldStruct = new FieldStruct();
            fieldStruct.setValue("RuleId", promo.getProduct());
            fieldStruct.setValue("PointsNumber", pointsNumber.asBigDecimal());
            fieldStruct.setValue("PointsRuleType", Integer.valueOf(3));
            fieldStruct.setValue("CalculatePointsOnAccountMother", Boolean.valueOf(promo.isRepeatable()));
            return fieldStruct;
        } catch (DataException ex) {
            ex.printStackTrace();
        } catch (RuleException | RuleException2 ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a one-entry struct of type 14 for the first LoyaltyAccount rule, with the given
     * points and the primary account. It returns null when there is no such rule or when a
     * DataException occurs.
     */
    public static StructValue collectReceiptPoints(final Identified[] identified, final Value2 primaryAccount, final INumber pointsNumber) {
        try {
            StructValue pointsStruct = new StructValue(DataType4.STRUCT);

            for (int i = 0; i < identified.length; i++) {
                if (identified[i] instanceof LoyaltyAccount) {
                    FieldStruct fieldStruct = new FieldStruct();
                    fieldStruct.setValue("RuleId", identified[i].getProduct());
                    fieldStruct.setValue("PointsNumber", pointsNumber.asBigDecimal());
                    fieldStruct.setValue("PointsRuleType", Integer.valueOf(14));
                    fieldStruct.setValue("ReceiptPointsAccountId", primaryAccount);
                    pointsStruct.add(fieldStruct);
                    return pointsStruct;
                }
            }
            return null;
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean matchesTypeOne(CalendarDate date, final LoyaltyAccountState state) {
        boolean matches = true;
        if (state.isVerified()) {
            // A compareDates result of zero passes, so the start bound is inclusive.
            matches = matches && date.compareDates(state.getFirstDate()) >= 0;
        }
        if (state.isPromoted()) {
            CalendarDate fd = state.getLastDate();
            fd.setYear(1);
            // The end bound is inclusive as well. Each check applies only when its flag is set, so
            // with neither flag every date matches.
            matches = date.compareDates(fd) <= 0 && matches;
        }
        return matches;
    }

    private static boolean matchesTypeTwo(CalendarDate date, final LoyaltyPoints points) {
        boolean matches = true;
        // Applies the same window rule as type 1, using the issued and expiry dates.
        if (points.isGranted()) {
            matches = matches && date.compareDates(points.getIssued()) >= 0;
        }
        if (points.isBlocked()) {
            CalendarDate ed = points.getExpiry();
            ed.setYear(1);
            matches = date.compareDates(ed) <= 0 && matches;
        }
        return matches;
    }

    private static boolean matchesTypeThree(CalendarDate date, final LoyaltyPromo promo) {
        boolean matches = true;
        // Applies the same window rule, using the promotion's start and end dates.
        if (promo.isStarted()) {
            matches = matches && date.compareDates(promo.getStartDate()) >= 0;
        }
        if (promo.isExpired()) {
            CalendarDate ed = promo.getEndDate();
            ed.setYear(1);
            matches = date.compareDates(ed) <= 0 && matches;
        }
        return matches;
    }

    // zasada wymagająca konta nie ma zastosowania, gdy brak konta głównego
    private static boolean isAccountAllowed(final boolean accountCoupon, final boolean usePrimaryAccount, final Value2 primaryAccount) {
        // When usePrimaryAccount is false the rule is always allowed, whatever primaryAccount
        // holds.
        if (accountCoupon && usePrimaryAccount && primaryAccount == null) {
            return false;
        }
        return true;
    }
}
