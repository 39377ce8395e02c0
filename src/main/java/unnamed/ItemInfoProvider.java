/*
 * Answers product questions for a single item added to a receipt, using price, quantity and
 * unit-price texts parsed once in the constructor. select hands these values to an ItemSetSource,
 * which reads them back as price and amount, and createItemEntry wraps a quantity in ItemQuantity.
 * Lots, food sets, selling by weight and yes/no questions are declined by fixed answers or by
 * exceptions. The static helpers read the @QR, @WR, @AR, @VVR and @RSB markers in product names
 * together with department settings, and stripCodes removes the markers for display.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ItemInfoProvider implements ProductInfoProvider {

    /**
     * Parsed quantity text, or null when none was given; ItemSetSource.getAmount tries it first.
     */
    final INumber fixedQuantity;
    /**
     * Unit price text divided by divisor to 3 decimals; getAmount returns it as the amount when
     * fixedQuantity is null.
     */
    final INumber unitPrice;
    /**
     * Price text divided by HUNDRED to 2 decimals, so "1999" gives 19.99; getPrice returns it
     * whenever it is set.
     */
    final INumber priceValue;
    /**
     * Code passed to ComponentFactory4.createComponentByName when the weight or the quantity has
     * to come from the code itself.
     */
    final String productCode;
    private final boolean weighable;
    private PosNcrEngine terminal;
    /**
     * Set by ItemSetSource when a price or amount cannot be determined, so that the item's failure
     * can be detected afterwards.
     */
    boolean hasError = false;

    public ItemInfoProvider(String priceText, String quantityText, String unitPriceText, int divisor, PosNcrEngine engine, String productCode, boolean weighable) {
        if (quantityText != null) {
            this.fixedQuantity = TNumbersFactory.createNumber(quantityText);
        } else {
            this.fixedQuantity = null;
        }

        if (unitPriceText != null) {
            INumber number = TNumbersFactory.createNumber(unitPriceText);
            this.unitPrice = number.divideStd(TNumbersFactory.createNumber(divisor), 3);
        } else {
            this.unitPrice = null;
        }

        if (priceText != null) {
            this.priceValue = TNumbersFactory.createNumber(priceText).divideStd(TNumbersFactory.HUNDRED, 2);
        } else {
            this.priceValue = null;
        }

        this.terminal = engine;
        this.productCode = productCode;
        this.weighable = weighable;
    }

    /**
     * Both select overloads use only product and return a fresh ItemSetSource over this provider's
     * values.
     */
    @Override
    public ItemSelector2 select(Product2 product) {
        return new ItemSetSource(this, product);
    }

    @Override
    public ItemSelector2 select(Product2 product, String code, PrepaidSession session) {
        return new ItemSetSource(this, product);
    }

    /**
     * Labels follow the order of products, each showing the name with its price to two decimals
     * and a złoty suffix, such as "Milk (3.49zł)"; the index picked in the engine's button menu is
     * returned.
     */
    @Override
    public int chooseProduct(Product2[] products) {
        String[] labels = new String[products.length];

        for (int index = 0; index < products.length; ++index) {
            labels[index] = String.format("%s (%sz\u0142)", products[index].getName(), products[index].getPrice().toStringFormatted("0.00"));
        }

        return this.terminal.showButtonMenuWithContext(MessageBundle5.forLanguage(this.terminal.getCustomerLanguage()).getMessage("TPosNCRInteractiveProductInfoProvider.Wybierz_towar"), null, labels, true, DataEntryMode.CmCustomDataEntryWith4Buttons, false);
    }

    /**
     * Only quantity is kept; product, number and options are ignored.
     */
    @Override
    public ItemEntry createItemEntry(Product2 product, INumber number, INumber quantity, ItemOptions options) {
        return new ItemQuantity(this, quantity);
    }

    @Override
    public CandidateItem[] selectLots(Lot2[] lots) {
        return new CandidateItem[0];
    }

    @Override
    public boolean handleKey(String name, String value, Key2 key) {
        return true;
    }

    @Override
    public INumber askQuantity(boolean flag, INumber amount, String code) {
        return TNumbersFactory.ZERO;
    }

    /**
     * Food sets are refused outright: both food-set methods throw ERROR_WHILE_ADDING_FOODSET.
     */
    @Override
    public boolean addFoodSet(CategoryList categories) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(Product2 product, ReceiptItem5 item) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public YesNoOption askQuestion(String name, String value) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return this.weighable;
    }

    static boolean hasQrCode(Product2 product) {
        return product.getDepartment().isQuantityRequired() ? true : product.getName().contains("@QR") || product.isQuantityRequired();
    }


    static boolean isZeroPriced(Product2 product) {
        return product.getPrice().isZero();
    }



    static boolean isWeightedCode(Product2 product, String code) {
        try {
            ReceiptItem7 component = ComponentFactory4.createComponentByName(code, PosServices.createItemProvider());
            if (component.isWeighted()) {
                return true;
            }
        } catch (Exception e) {
        }

        return product.getDepartment().isWeightRequired() ? true : product.getName().contains("@WR") || product.isWeighed();
    }


    static int getAmountCode(Product2 product) {
        int amountCode = product.getDepartment().getCustomerAge();
        if (amountCode != 0) {
            return amountCode;
        } else {
            // The leading "0" makes an empty run of digits parse as 0, so a bare "@AR" gives 0.
            StringBuilder digits = new StringBuilder("0");
            int position;
            if (product.getName().contains("@AR")) {
                // cyfry zaraz po znaczniku @AR
                for(position = product.getName().indexOf("@AR") + 3; product.getName().length() > position; ++position) {
                    Character character;
                    if (!Character.isDigit(character = product.getName().charAt(position))) {
                        break;
                    }

                    digits.append(character);
                }

                Integer value;
                try {
                    value = Integer.valueOf(digits.toString());
                } catch (NumberFormatException e) {
                    // A run of digits too long for an int also falls back to 0.
                    value = 0;
                }

                return value;
            } else {
                return product.getPriority();
            }
        }
    }

    static boolean hasVoidVoucher(Product2 product) {
        return product.getName().contains("@VVR") ? true : product.isLocked();
    }

    static int getRsbDigit(Product2 product) {
        String text = null;
        if (product.getDepartment().getName().contains("@RSB")) {
            text = product.getDepartment().getName();
        }

        if (product.getName().contains("@RSB")) {
            text = product.getName();
        }

        if (text != null) {
            try {
                int index = text.indexOf("@RSB");
                return Integer.parseInt(text.substring(index + 4, index + 5));
            } catch (Exception e) {
            }
        }

        return product.getSecurityBagging();
    }

    @Override
    public ValueList3 getComponents() {
        return null;
    }

    @Override
    public boolean sellByWeight(Product2 product) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }

    public static String stripCodes(String name) {
        String result = name;

        try {
            if (result.contains("@WR")) {
                result = result.replaceAll("@WR", "");
            }

            if (result.contains("@QR")) {
                result = result.replaceAll("@QR", "");
            }

            if (result.contains("@VVR")) {
                result = result.replaceAll("@VVR", "");
            }

            if (result.contains("@AR")) {
                int index = result.indexOf("@AR");
                result = result.substring(0, index) + result.substring(index + 5, result.length());
            }

            if (result.contains("@RSB")) {
                int index = result.indexOf("@RSB");
                result = result.substring(0, index) + result.substring(index + 5, result.length());
            }
        } catch (Exception e) {
        }

        return result;
    }

}
