package unnamed;

import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;

/**
 * Settings of the kitchen document handling (KitchenSettings): whether orders go to the kitchen
 * servers and are printed on the fiscal printer, which printer number is this station's, what a
 * printed order shows, and the folder the kitchen order cache lives in.
 */
public interface KitchenConfig {

    /** Orders are sent to the kitchen servers. */
    boolean isSendOnOrder();

    /** Kitchen orders are printed on the fiscal printer. */
    boolean isPrintEnabled();

    /** The kitchen printer number that is this station's fiscal printer. */
    int getStationNo();

    boolean isShowChanges();

    boolean isPrintExtra();

    boolean isReturnCopy();

    /** The table number (customer name) goes with the order. */
    boolean isShowNames();

    NameDisplayMode getNameMode();

    /** Folder of the kitchen order cache. */
    String getBasePath();

    // The handler without kitchen servers reads the same values under these names.

    default boolean isEnabled() {
        return isPrintEnabled();
    }

    default int getDeskNumber() {
        return getStationNo();
    }

    default boolean isIncludeText() {
        return isShowNames();
    }
}
