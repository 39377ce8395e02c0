package unnamed;

/**
 * Stock location (warehouse) a document line is issued from: its code and name. A line whose
 * source holds no location gives NONE, with neither set.
 */
public class StockLocation {

    public static final StockLocation NONE = new StockLocation(null, null);

    private final String code;
    private final String name;

    public StockLocation(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
