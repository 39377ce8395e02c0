package unnamed;

/**
 * How kitchen documents go out, from the Printers/KitchenDocuments option (KitchenPrinterHandler):
 * "KitchenServer" sends them to the kitchen servers, "FiscalPrinter" prints them on the fiscal
 * printer, "ServerAndPrinter" does both.
 */
public class KitchenSendMode {

    private final boolean toServer;
    private final boolean toPrinter;

    public KitchenSendMode(boolean toServer, boolean toPrinter) {
        this.toServer = toServer;
        this.toPrinter = toPrinter;
    }

    /**
     * Orders always go to the kitchen servers (KitchenServer or ServerAndPrinter), cancellations
     * of removed items included.
     */
    public boolean isAlways() {
        return toServer;
    }

    /** Kitchen orders are printed on the fiscal printer. */
    public boolean isOnPrint() {
        return toPrinter;
    }

    /** Kitchen orders go out one document per station: to the kitchen servers or to the station's printer (KitchenDocumentHandler). */
    public boolean isGrouped() {
        return toServer || toPrinter;
    }
}
