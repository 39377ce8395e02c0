package pl.com.galnolix.pos72db;

/**
 * Result of Product.compareProducts: the four sale prices compared one by one, and whether the
 * whole product matched. A price flag is cleared when that price differs.
 */
public class ProductDiff {

    boolean price1Equal = true;
    boolean price2Equal = true;
    boolean price3Equal = true;
    boolean price4Equal = true;
    boolean identical;

    boolean hasPriceDifference() {
        return !(price1Equal && price2Equal && price3Equal && price4Equal);
    }

    /** Price 1 matched. */
    public boolean sameGroup() {
        return price1Equal;
    }

    /** Price 2 matched. */
    public boolean sameCatGroup() {
        return price2Equal;
    }

    /** Price 3 matched. */
    public boolean sameManufacturer() {
        return price3Equal;
    }

    /** Price 4 matched. */
    public boolean samePackage() {
        return price4Equal;
    }

    public boolean isSame() {
        return identical;
    }
}
