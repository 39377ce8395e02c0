/*
 * Price checker implementations, each holding the fully qualified name of its implementing class,
 * returned by getClassName.
 */
package unnamed;

public enum PriceCheckerType {
    SPOOF("pl.com.galnolix.retail.pricechecker.TSpoof"), ELZAB_LAN("pl.com.galnolix.retail.pricechecker.TPcDevElzabL");

    private String className = "";

    PriceCheckerType(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
