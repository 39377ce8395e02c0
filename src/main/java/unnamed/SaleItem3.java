/*
 * Product-info provider for one sale item. It holds item data parsed from the barcode plus two
 * optional fallback numbers, answers most provider questions with fixed defaults or errors, and
 * hands out ItemQuantityProvider and ItemValuePart objects that read its package-visible fields.
 * Its static helpers read marker codes in product or department names: @WR makes isWeighted true,
 * @QR makes isQuantityRequired true, @VVR makes isVolumeRequired true, and digits after @AR feed
 * getArticleCount. stripMarkers removes these codes from names for display.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SaleItem3 implements ProductInfoProvider {

    /**
     * Fallback quantities for ItemQuantityProvider, where secondaryNumber wins over primaryNumber;
     * each stays null when null is passed.
     */
    INumber primaryNumber;
    INumber secondaryNumber;
    /**
     * Parsed from the barcode in the constructor; its weighted flag and number drive
     * hasNonZeroQuantity.
     */
    ReceiptItem7 itemData;

    private boolean enabled;

    public SaleItem3(String barcode, INumber primaryNumber, INumber secondaryNumber, boolean enabled) {
        if (primaryNumber != null) {
            this.primaryNumber = primaryNumber;
        }

        if (secondaryNumber != null) {
            this.secondaryNumber = secondaryNumber;
        }

        this.enabled = enabled;

        this.itemData = ComponentFactory4.createComponentByName(barcode, PosServices.createItemProvider());
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public YesNoOption askQuestion(String title, String message) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        // Reports the enabled flag passed to the constructor.
        return this.enabled;
    }

    @Override
    public ItemEntry createItemEntry(Product2 product, INumber PLU, INumber quantity, ItemOptions amount) {
        // Wraps only the quantity argument; the product, PLU and options are not read.
        return new ItemValuePart(this, quantity);
    }

    @Override
    public ItemSelector2 select(Product2 product) {
        return new ItemQuantityProvider(this, product);
    }

    @Override
    public ItemSelector2 select(Product2 product, String plus, PrepaidSession itemBuilder) {
        return new ItemQuantityProvider(this, product);
    }

    @Override
    public int chooseProduct(Product2[] v) {
        return 0;
    }

    @Override
    public CandidateItem[] selectLots(Lot2[] desc) {
        return new CandidateItem[0];
    }

    @Override
    public boolean handleKey(String g1, String g2, Key2 key) {
        return false;
    }

    @Override
    public INumber askQuantity(boolean scanfield, INumber number, String barcode) {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean addFoodSet(CategoryList name) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(Product2 barcode, ReceiptItem5 discountType) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public ValueList3 getComponents() {
        return null;
    }

    @Override
    public boolean sellByWeight(Product2 v2) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }

    public static boolean hasZeroGrossValue(Product2 product) {
        return product.getPrice().isZero();
    }

    public static int getArticleCount(Product2 product) {

        int quantity = product.getDepartment().getCustomerAge();
        if (quantity != 0) {
            return quantity;
        }

        // The leading "0" makes an empty run of digits parse as 0.
        StringBuilder quantityText = new StringBuilder("0");

        String searchName;
        // The department name is used only when it has the marker; otherwise the product name is
        // searched.
        if (product.getDepartment().getName().contains("@AR")) {
            searchName = product.getDepartment().getName();
        } else {
            searchName = product.getName();
        }

        // digits directly after the @AR marker give the article count
        if (searchName.contains("@AR")) {
            int quantityIndex = searchName.indexOf("@AR") + 3;

            while (searchName.length() > quantityIndex) {
                Character character = searchName.charAt(quantityIndex);
                if (!Character.isDigit(character)) {
                    break;
                }
                quantityText.append(character);
                ++quantityIndex;
            }
            Integer result;
            try {
                result = Integer.valueOf(quantityText.toString());
            } catch (NumberFormatException ex) {
                result = 0;
            }
            return result;
        }
        return product.getPriority();
    }

    public static boolean isWeighted(Product2 product) {
        if (product.getDepartment().isWeightRequired()) {
            return true;
        }
        if (product.getDepartment().getName().contains("@WR")) {
            return true;
        }
        if (product.getName().contains("@WR")) {
            return true;
        }
        return product.isWeighed();
    }

    public boolean isItemLoaded() {
        return this.itemData.isWeighted();
    }

    /**
     * True only when the item data is weighted and its number is non-zero; a
     * BarcodeFormatException while reading the number counts as false.
     */
    public boolean hasNonZeroQuantity() {
        try {
            if (!this.itemData.isWeighted()) {
                return false;
            }
            if (!this.itemData.getNumber().isZero()) {
                return true;
            }
            return false;

        } catch (BarcodeFormatException ex) {
            return false;
        }
    }

    static boolean isQuantityRequired(Product2 product) {
        if (product.getDepartment().isQuantityRequired()) {
            return true;
        }
        if (product.getDepartment().getName().contains("@QR")) {
            return true;
        }
        if (product.getName().contains("@QR")) {
            return true;
        }
        return product.isQuantityRequired();
    }

    static boolean isVolumeRequired(Product2 product) {
        if (product.getDepartment().getName().contains("@VVR")) {
            return true;
        }
        if (product.getName().contains("@VVR")) {
            return true;
        }
        return product.isLocked();
    }

    public static String stripMarkers(String description) {
        String buffer = description;

        try {
            if (buffer.contains("@WR")) {
                buffer = buffer.replaceAll("@WR", "");
            }

            if (buffer.contains("@QR")) {
                buffer = buffer.replaceAll("@QR", "");
            }

            if (buffer.contains("@VVR")) {
                buffer = buffer.replaceAll("@VVR", "");
            }

            if (buffer.contains("@AR")) {

                int locationIndex = buffer.indexOf("@AR");
                String prefix = buffer.substring(0, locationIndex);
                String suffix;
                // The fixed length of 5 covers the marker plus two characters; a longer digit run
                // leaves its extra digits in the name, so "@AR123" leaves "3".
                suffix = buffer.substring(locationIndex + 5, buffer.length());

                buffer = prefix + suffix;
            }
        } catch (Exception ex) {
        }
        return buffer;
    }
}
