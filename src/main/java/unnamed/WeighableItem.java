/*
 * Serves as a ProductInfoProvider for one code pattern, with an optional fixed weight given as
 * text and an optional scale weight, and answers most provider calls with a fixed refusal, empty
 * value or default. The constructor parses the fixed weight and builds weightSource from the
 * pattern; both select methods hand out ItemSetRow objects that read and write this object's
 * package-private fields (logger, fixedWeight, scaleWeight, weightSource, weighingFailed), and
 * createItemEntry wraps the quantity in a WeightedEntry. Static helpers test product and
 * department names for '@' tags and strip those tags from display names. formatWithWeight writes a
 * weight or quantity back into the '?' slots of the pattern.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class WeighableItem implements ProductInfoProvider {

    Logger2 logger;
    private String codePattern;
    INumber fixedWeight;
    INumber scaleWeight;
    ReceiptItem7 weightSource;
    boolean weighingFailed = false;

    public WeighableItem(Logger2 logger, String code, String fixedWeight, INumber scaleWeight) {
        this.logger = logger;
        this.codePattern = code;
        // A null or empty string leaves fixedWeight null, so ItemSetRow has no fixed-weight
        // fallback.
        if (fixedWeight != null && fixedWeight.length() > 0) {
            this.fixedWeight = TNumbersFactory.createNumber(fixedWeight);
        }
        if (scaleWeight != null) {
            this.scaleWeight = scaleWeight;
        }

        // znak wagowy
        weightSource = ComponentFactory4.createComponentByName(codePattern, PosServices.createItemProvider());
    }

    // implementacja PRODUCT INFO PROVIDER
    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public YesNoOption askQuestion(String barcode, String description) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public ItemEntry createItemEntry(Product2 product, INumber price, INumber quantity, ItemOptions optionOverride) {
        // Product, price and option override are ignored; only the quantity is kept.
        return new WeightedEntry(this, quantity);
    }

    @Override
    public ItemSelector2 select(Product2 product) {
        return new ItemSetRow(this, product);
    }

    @Override
    public ItemSelector2 select(Product2 product, String quantity, PrepaidSession prepaidService) {
        // The quantity text and prepaid session are ignored, so this gives the same selector as
        // the one-argument form.
        return new ItemSetRow(this, product);
    }

    @Override
    public int chooseProduct(Product2[] v) {
        // Always picks index 0, whatever the array holds.
        return 0;
    }

    @Override
    public CandidateItem[] selectLots(Lot2[] variants) {
        return new CandidateItem[0];
    }

    @Override
    public boolean handleKey(String key, String input, Key2 unit) {
        return false;
    }

    @Override
    public INumber askQuantity(boolean x, INumber y, String z) {
        // Returns zero whatever the arguments are.
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean addFoodSet(CategoryList action_id) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(Product2 data, ReceiptItem5 plu) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public ValueList3 getComponents() {
        return null;
    }

    @Override
    public boolean sellByWeight(Product2 product) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }

    public static boolean requiresAuthorization(Product2 product) {
        // True if any one of four tests holds: a nonzero customer age on the department, "@AR" in
        // the department name, a nonzero priority, or "@AR" in the product name.
        return product.getDepartment().getCustomerAge() != 0 || product.getDepartment().getName().contains("@AR") || product.getPriority() != 0 || product.getName().contains("@AR");
    }

    public static boolean isWeightRequired(Product2 plu) {
        // Any one of the department flag, a "@WR" tag in the department or product name, or the
        // product's own weighed flag makes weighing required.
        return plu.getDepartment().isWeightRequired() || plu.getDepartment().getName().contains("@WR")
                || plu.getName().contains("@WR") || plu.isWeighed();
    }

    public boolean isWeighingEnabled() {
        return weightSource.isWeighted();
    }

    public static boolean isSwitchChecked(Product2 plu) {
        boolean result = false;
        // The department name is checked before the product name, but a tag in either gives the
        // same true result.
        if (plu.getDepartment().getName().contains("@SWC")) {
            result = true;

        } else if (plu.getName().contains("@SWC")) {
            result = true;

        }
        return result;
    }

    public static boolean isWeightLocked(Product2 plu, boolean sale) {
        boolean result = false;
        // "@VVR" and the locked flag count only when sale is true; for example, a name "Ham@VVR"
        // with sale false gives false.
        if (plu.getDepartment().getName().contains("@LWG")) {

            result = true;

        } else if (plu.getName().contains("@LWG")) {

            result = true;

        } else if (sale && (plu.getName().contains("@VVR") || plu.isLocked())) {

            result = true;

        }

        return result;
    }

    public static boolean isDiscountRequired(Product2 plu) {
        boolean result = false;
        // A tag in either the department or the product name is enough.
        if (plu.getDepartment().getName().contains("@DR")) {
            result = true;
        } else if (plu.getName().contains("@DR")) {
            result = true;
        }
        return result;
    }

    public static boolean isPriceUpdate(Product2 plu) {
        boolean result = false;
        // A tag in either the department or the product name is enough.
        if (plu.getDepartment().getName().contains("@UP")) {
            result = true;
        } else if (plu.getName().contains("@UP")) {
            result = true;
        }
        return result;
    }

    /**
     * Removes every occurrence of each plain tag; these tags contain no regular-expression
     * metacharacters, so replaceAll acts as a literal replace.
     */
    public static String stripMarkers(String string) {
        String stripped = string;
        try {
            if (stripped.contains("@WR")) {
                stripped = stripped.replaceAll("@WR", "");
            }
            if (stripped.contains("@VVR")) {
                stripped = stripped.replaceAll("@VVR", "");
            }
            if (stripped.contains("@SWC")) {
                stripped = stripped.replaceAll("@SWC", "");
            }
            if (stripped.contains("@LWG")) {
                stripped = stripped.replaceAll("@LWG", "");
            }
            if (stripped.contains("@DR")) {
                stripped = stripped.replaceAll("@DR", "");
            }
            if (stripped.contains("@UP")) {
                stripped = stripped.replaceAll("@UP", "");
            }
            if (stripped.contains("@AR")) {
                // usuwa @AR razem z dwoma kolejnymi znakami
                int pos = stripped.indexOf("@AR");
                // Only the first "@AR" is cut, together with the two characters after it:
                // "Wine@AR18 red" has pos 4, keeps "Wine" and " red", and gives "Wine red" after
                // trimming; with fewer than two characters after the tag, substring throws and the
                // catch keeps the earlier removals.
                stripped = stripped.substring(0, pos)
                        + stripped.substring(pos + 5, stripped.length());
            }
        } catch (Exception e) {
        }
        // Trimming removes spaces left at either end where a tag was cut.
        return stripped.trim();
    }

    // wstawia wagę lub ilość w miejsce znaków '?' wzorca
    public String formatWithWeight(INumber weight, INumber quantity) {
        // The unchanged pattern is returned when the code is not weighted, when its number is
        // nonzero, or when any step below throws.
        String result = codePattern;
        if (weightSource.isWeighted()) {
            try {
                
                if (weightSource.getNumber().isZero()) {
                    
                    BarcodeFormat barcodeFormat = weightSource.getBarcodeFormat();

                    
                    String pattern = barcodeFormat.getPattern();
                    
                    
                    INumber weightValue;
                    // A quantity-type code takes the quantity argument; any other interpretation
                    // takes the weight.
                    if (barcodeFormat.getInterpretation() == InterpretationType.QUANTITY) {
                        weightValue = quantity;
                    } else {
                        weightValue = weight;
                    }

                    int precision;
                    // Maps the code's precision to the number of decimal places moved before
                    // formatting; an unlisted precision moves none.
                    switch (barcodeFormat.getPrecision()) {
                        case THOUSANDTH:
                            precision = 3;
                            break;
                        case HUNDREDTH:
                            precision = 2;
                            break;
                        case TENTH:
                            precision = 1;
                            break;
                        default:
                            precision = 0;
                    }

                    String s = weightValue.moveDecimalPoint(precision).
                            toStringFormattedNoTrailingZeros(0);
                    // Counts the '?' characters by comparing lengths: a pattern "28????X" is 7
                    // long, 3 without its '?', so 4 digits are written.
                    int length = pattern.length()
                            - pattern.replace("?", "").length();
                    s = StringUtils.paddLeftChar(s, length, '0');
                    s = StringUtils.paddLeft(s, length);
                    // Keeps codePattern before the first '?' position and after the last '?'
                    // position of the format pattern, so both strings must line up; with
                    // "28????X", codePattern "2812340" and s "0150" the result is "28" + "0150" +
                    // "0".
                    result = codePattern.substring(0, pattern.indexOf('?'))
                            + s + codePattern.substring(pattern.lastIndexOf('?') + 1,
                                    codePattern.length());
                }
            } catch (Exception e) {
                // The stack trace is printed and result keeps the pattern, since the assignment
                // above is the last step that can change it.
                e.printStackTrace();
            }
        }
        return result;
    }

}
