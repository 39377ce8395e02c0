/*
 * Answers a sale engine's questions about one scanned product code, mostly without asking the
 * operator. The constructor parses optional weight, price and percent strings and looks up the
 * code's component. The query methods then derive weighing, quantity, adjustment and voucher needs
 * from that data and from markers such as @WR, @QR, @AR and @VVR in product or department names.
 * Most interactive callbacks return fixed answers (NO, zero, empty, false) or throw
 * ReceiptEditingException. chooseProduct alone asks, through the engine. stripMarkers removes
 * these markers from a code string.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InteractiveProductInfo implements ProductInfoProvider {

    private PosEngine engine;
    private String productCode; // kod towaru, który tu trafił
    private String fiscalCode; // kod towaru ze znakami '?' zamienionymi na '0'

    ReceiptItem7 category; // informacje o towarze, jeśli udało się je ustalić

    /**
     * Absolute value of the weight from the code, or null when none was given.
     */
    INumber weight;
    INumber unitPrice;
    /**
     * Percentage stored as a fraction, e.g. "23" becomes 0.23, or null when none was given.
     */
    INumber percent;

    /**
     * Set when the weight string was negative; isFixed reports it.
     */
    private boolean negative = false;
    boolean enabled = false;

    public InteractiveProductInfo(PosEngine engine,
            String productCode,
            String weightString,
            String priceString,
            String percentString) {
        this.engine = engine;

        this.productCode = productCode;

        // A negative weight is stored as its absolute value and remembered in negative, e.g.
        // "-0.5" gives weight 0.5 and isFixed() true.
        if (weightString != null && weightString.length() > 0) {
            this.weight = TNumbersFactory.createNumber(weightString);

            if (this.weight.isNegative()) {
                this.weight = this.weight.abs();
                negative = true;
            }
        }

        if (priceString != null && priceString.length() > 0) {
            // The price string is read in thousandths, so "12500" becomes 12.500.
            this.unitPrice = TNumbersFactory.createNumber(priceString).divideStd(TNumbersFactory.createNumber(1000), 3);
        }

        if (percentString != null && percentString.length() > 0) {
            this.percent = TNumbersFactory.createNumber(percentString).divideStd(TNumbersFactory.HUNDRED, 2);
        }

        try {
            // Seeded with the raw code so it still has a value if the lookup below throws. Any
            // exception is dropped, leaving category null if the lookup itself failed.
            fiscalCode = productCode;
            category = ComponentFactory4.createComponentByName(this.productCode, pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider());
            // Every '?' in the looked-up code becomes '0', e.g. "12??" gives "1200".
            fiscalCode = category.getCode().replaceAll("\\?", "0");// tu będzie kod produktu zawierający markery itp.
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public YesNoOption askQuestion(String message, String title) // nie używamy
    {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return negative;
    }

    @Override
    public ItemEntry createItemEntry(Product2 product, INumber defaultQuantity, INumber defaultAmount, ItemOptions options) {
        // Ignores the product, defaultQuantity and options; the entry is built only from this
        // provider and the default amount.
        return new FixedValueSource(this, defaultAmount);
    }

    @Override
    public ItemSelector2 select(Product2 product) {
        return new ItemSetResolver2(this, product);
    }

    @Override
    public ItemSelector2 select(Product2 product, String exclude, PrepaidSession lots) {
        return new ItemSetResolver2(this, product);
    }

    /**
     * Builds one string of entries, each a name followed by its price to two decimals in
     * parentheses, separated by semicolons with none after the last. It asks the engine to show
     * this as a list on the client display and returns the engine's answer as the chosen index.
     */
    @Override
    public int chooseProduct(Product2[] products) {
        String productsString = new String();
        for (int i = 0; i < products.length; i++) {
            productsString += String.format("%s (%sz\u0142)", products[i].getName(), products[i].getPrice().toStringFormatted("0.00"));
            if (i != products.length - 1) {
                productsString += ";";
            }
        }
        DataType dataType = DataType.List;
        String title = MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCInteractiveProductInfoProvider.Wybierz_towar");
        MessageLevel messageLevel = MessageLevel.Info;
        DisplayTarget displayTarget = DisplayTarget.Client;
        @SuppressWarnings("boxing")
        Integer index = (Integer) engine.request(messageLevel, dataType, displayTarget, title, productsString, false);
        return index;
    }

    @Override
    public CandidateItem[] selectLots(Lot2[] otherLots_) {
        return new CandidateItem[0];
    }

    @Override
    public boolean handleKey(String message, String title, Key2 key) {
        return false;
    }

    @Override
    public INumber askQuantity(boolean forceInput, INumber defaultValue, String lotCode) {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean addFoodSet(CategoryList keys) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(Product2 product, ReceiptItem5 lot) throws ReceiptEditingException {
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

    @SuppressWarnings("deprecation")
    public boolean needsQuantity(Product2 product) {
        if (weight == null && !needsWeighing(product)) {
            // brak wartości z kodu i towar nie jest ważony - trzeba podać ilość
            return true;
        }

        // oznaczony "@QR" lub flagą wymagania ilości
        if (!product.getDepartment().isQuantityRequired() && !product.getDepartment().getName().contains("@QR")) {
            return product.getName().contains("@QR") || product.isQuantityRequired();
        }
        return true;
    }

    /** Price from the scanned code when it carries one, else the product's price. */
    public INumber getPrice(Product2 product) {
        return unitPrice != null ? unitPrice : product.getPrice();
    }

    /** The price divided by the package quantity to 2 places; a zero package quantity gives the price. */
    public INumber getUnitPrice(Product2 product) {
        INumber price = getPrice(product);
        if (product.getPackageMultiplier().isZero()) {
            return price;
        }
        return price.divideStd(product.getPackageMultiplier(), 2);
    }

    public boolean isZeroAmount(Product2 product) {
        return product.getPrice().isZero();
    }

    @SuppressWarnings("deprecation")
    public boolean needsWeighing(Product2 product) {
        // ważony oznaczony komponentem
        if (category != null && category.isWeighted()) {
            return true;
        }
        // ważony wg cech towaru lub oznaczony "@WR"
        if (!product.getDepartment().isWeightRequired() && !product.getDepartment().getName().contains("@WR")) {
            return product.getName().contains("@WR") || product.isWeighed();
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public boolean needsAdjustment(Product2 product) {
        if (product.getDepartment().getCustomerAge() != 0
                || product.getDepartment().getName().contains("@AR")
                || product.getPriority() != 0
                || product.getName().contains("@AR")) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public boolean needsVoucher(Product2 product) {
        if (product.getName().contains("@VVR") || product.isLocked()) {
            return true;
        }
        return false;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public static String stripMarkers(String productCode) {
        String ret = productCode;
        try {
            if (ret.contains("@WR")) {
                ret = ret.replaceAll("@WR", "");
            }
            if (ret.contains("@VVR")) {
                ret = ret.replaceAll("@VVR", "");
            }
            if (ret.contains("@QR")) {
                ret = ret.replaceAll("@QR", "");
            }
            if (ret.contains("@AR")) {
                // usunięcie pierwszego wystąpienia znacznika wraz z dwoma kolejnymi znakami
                int pos = ret.indexOf("@AR");
                // pos + 1 + 4 skips five characters: the three of @AR plus two more.
                ret = ret.substring(0, pos) + ret.substring(pos + 1 + 4, ret.length());
            }
        } catch (Exception e) {
        }
        return ret;
    }

}
