/*
 * Reads one discounted-item entry from a JSON object, keeping its EAN, discount flag, quantity and
 * optional discount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public  class LoyaltyItem {
    private boolean discounted;
    private String ean;
    private INumber quantity;
    private INumber discount;

    public boolean isDiscounted() {
        return discounted;
    }

    public String getEan() {
        return ean;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public INumber getDiscount() {
        return discount;
    }

    /**
     * Quantity comes from "weight" when present, else from "amountForDiscount"; both are read as
     * strings. "isDiscounted" and "ean" are read without a presence check.
     */
    public LoyaltyItem(JsonObject obj){
        discounted = obj.getBoolean("isDiscounted");
        ean = obj.getString("ean");
        if (obj.has("weight")) {
            quantity = TNumbersFactory.createNumber(obj.getString("weight"));
        } else {
            quantity = TNumbersFactory.createNumber(obj.getString("amountForDiscount"));
        }
        // When "discount" is absent the field stays null, so callers of getDiscount must handle
        // null.
        if (obj.has("discount")) {
            discount = TNumbersFactory.createNumber(obj.getString("discount"));
        }
    }

    /**
     * Matches on EAN and discount flag only; quantity and discount amount are ignored. The EAN of
     * a must be non-null.
     */
    static boolean sameProduct(LoyaltyItem a, LoyaltyItem b){
        if (!a.ean.equals(b.ean)) return false;
        if (a.discounted != b.discounted) return false;
        return true;
    }
}
