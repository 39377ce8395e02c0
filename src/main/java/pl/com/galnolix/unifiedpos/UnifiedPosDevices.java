/*
 * A process-wide JavaPOS device set. One shared instance holds the configured logical device names
 * and builds each device wrapper on first request, returning the same object afterwards.
 */
package pl.com.galnolix.unifiedpos;

import unnamed.Display2;
import unnamed.Logger2;
import unnamed.MsrReader;
import unnamed.SectionParams;

/**
 * Obsługa podłączonych urządzeń przez standard JavaPOS
 */
class UnifiedPosDevices implements PosDevices {

    private static UnifiedPosDevices instance = null;
    private CashDrawerDevice drawer = null;
    private MsrReader msrReader = null;
    private Display2 lineDisplay = null;
    private final SectionParams config;
    private final String drawerName;
    private final String msrName;
    private final String displayName;
    private final Logger2 logger;


    private UnifiedPosDevices(SectionParams config, Logger2 logger) {
        this.config = config;
        this.logger = logger;
        // Each name falls back to a fixed default when its key is absent.
        this.drawerName = this.config.getStringOr("CashDrawerName", "CashDrawer 4840/4851-A");
        this.msrName = this.config.getStringOr("MSRReaderName", "MSR RS232 4820/4836/4838/4840 ISO");
        this.displayName = this.config.getStringOr("LineDisplayName", "LineDisplay RS232 4810/4840/SureONE VFD");
    }


    // pobranie instancji
    static UnifiedPosDevices getInstance(SectionParams config, Logger2 logger) {
        // Creation is lazy and unsynchronized, and once the instance exists, the config and logger
        // passed in later calls are ignored.
        if (null == instance) {
            instance = new UnifiedPosDevices(config, logger);
        }
        return instance;
    }


    // metody interfejsu
    @Override
    public CashDrawerDevice getDrawer()  {
        if (null == drawer) {
            // JposCashDrawer opens the device in its constructor. If that throws, drawer stays
            // null and the next call tries again.
            drawer = new JposCashDrawer(this.drawerName, this.logger);
        }
        return drawer;
    }


    @Override
    public MsrReader getMsrReader() {
        if (null == msrReader) {
            // Unlike the drawer, the reader and display are not opened here; callers must call
            // start or open themselves.
            msrReader = new JposMsrReader(this.msrName, this.logger);
        }
        return msrReader;
    }


    @Override
    public Display2 getLineDisplay() {
        if (null == lineDisplay) {
            lineDisplay = new JposLineDisplay(this.displayName, this.logger);
        }
        return lineDisplay;
    }

}
