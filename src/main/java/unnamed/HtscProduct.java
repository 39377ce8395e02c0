/*
 * Holds one product's catalog and sale data: identity, name and group, several prices with a unit
 * price label, quantity and weight, an optional package product, and flags for what must be
 * entered or checked. Every field is set and read through plain accessors with no validation.
 * Booleans start false and references start null. setMeasured writes the same flag as
 * setWeightRequired, so whichever of the two is called last wins.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class HtscProduct {
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String barcode;
    private String name;
    private String groupName;
    /**
     * Prices use the library INumber type; getters return the stored object itself, not a copy.
     */
    private INumber price;
    private INumber basePrice;
    private INumber unitPrice;
    private String unitPriceDesc;
    private INumber quantity;
    private INumber weight;
    /**
     * Another HtscProduct nested inside this one; toString prints it inline using that product's
     * own toString.
     */
    private HtscProduct packageProduct;
    /**
     * The required flags and itemException are independent booleans; nothing in this class
     * enforces any combination of them.
     */
    private boolean quantityRequired;
    private boolean weightRequired;
    private boolean priceRequired;
    private boolean ageRequired;
    private boolean visualVerificationRequired;
    private boolean itemException;
    /**
     * The two editable flags have setters only and, like basePrice, are left out of toString.
     */
    private boolean quantityEditable;
    private boolean priceEditable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public INumber getPrice() {
        return price;
    }

    public void setPrice(INumber price) {
        this.price = price;
    }

    public INumber getBasePrice() { return basePrice; }

    public void setBasePrice(INumber basePrice) { this.basePrice = basePrice ;}

    public INumber getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(INumber unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceDesc() {
        return unitPriceDesc;
    }

    public void setUnitPriceDesc(String unitPriceDesc) {
        this.unitPriceDesc = unitPriceDesc;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    public INumber getWeight() {
        return weight;
    }

    public void setWeight(INumber weight) {
        this.weight = weight;
    }

    public HtscProduct getPackageProduct() {
        return packageProduct;
    }

    public void setPackageProduct(HtscProduct packageProduct) {
        this.packageProduct = packageProduct;
    }

    public boolean isQuantityRequired() {
        return quantityRequired;
    }

    public void setQuantityRequired(boolean quantityRequired) {
        this.quantityRequired = quantityRequired;
    }

    public boolean isWeightRequired() {
        return weightRequired;
    }

    public void setWeightRequired(boolean weightRequired) {
        this.weightRequired = weightRequired;
    }

    public boolean isPriceRequired() {
        return priceRequired;
    }

    public void setPriceRequired(boolean priceRequired) {
        this.priceRequired = priceRequired;
    }

    /**
     * A measured product is sold by weight, so its weight has to be entered: the same flag as
     * weightRequired.
     */
    public void setMeasured(boolean measured) {
        this.weightRequired = measured;
    }

    public void setQuantityEditable(boolean quantityEditable) {
        this.quantityEditable = quantityEditable;
    }

    public void setPriceEditable(boolean priceEditable) {
        this.priceEditable = priceEditable;
    }

    public boolean isAgeRequired() {
        return ageRequired;
    }

    public void setAgeRequired(boolean ageRequired) {
        this.ageRequired = ageRequired;
    }

    public boolean isVisualVerificationRequired() {
        return visualVerificationRequired;
    }

    public void setVisualVerificationRequired(boolean visualVerificationRequired) {
        this.visualVerificationRequired = visualVerificationRequired;
    }

    public boolean isItemException() {
        return itemException;
    }

    public void setItemException(boolean itemException) {
        this.itemException = itemException;
    }

    @Override
    public String toString() {
        // The label reads HTSCProduct, and each flag is listed under an is-prefixed name.
        return "HTSCProduct [id=" + id + ", barcode=" + barcode + ", name=" + name + ", groupName=" + groupName + ", price=" + price + ", unitPrice=" + unitPrice + ", unitPriceDesc=" + unitPriceDesc + ", quantity=" + quantity + ", weight=" + weight + ", packageProduct=" + packageProduct + ", isQuantityRequired=" + quantityRequired + ", isWeightRequired=" + weightRequired + ", isPriceRequired=" + priceRequired + ", isAgeRequired=" + ageRequired + ", isVisualVerificationRequired=" + visualVerificationRequired + ", itemException=" + itemException + "]";
    }
}
