package unnamed;

/**
 * Cash limit settings of the cashier list in the supervisor panel: whether the list marks a
 * cashier whose drawer cash passes the limit (Application/CashLimitNotification) and the limit
 * itself (Application/SupervisionCashLimit), as the POS settings page stores them.
 */
public class ShortInfoSettings {

    private static final String SECTION = "Application";

    private final ConfigStore5 config;

    public ShortInfoSettings(ConfigStore5 config) {
        this.config = config;
    }

    /**
     * True when the cash limit notification is switched on ("Y").
     */
    public boolean getFirstSize() {
        return config.getStringOr(SECTION, "CashLimitNotification", "N").compareTo("Y") == 0;
    }

    /**
     * The cash amount above which a cashier is marked; 0 when not set.
     */
    public int getSecondSize() {
        return config.getIntOr(SECTION, "SupervisionCashLimit", 0);
    }
}
