/*
 * Drives a drawer through a JavaPOS CashDrawer. The constructor opens the named device once. Each
 * openDrawer call then claims the device, enables it, fires the open and releases it. Failures are
 * logged and rethrown as UnifiedPosException, which Lombok's SneakyThrows lets through without a
 * throws clause.
 */
package pl.com.galnolix.unifiedpos;

import java.util.logging.Level;

import jpos.CashDrawer;
import jpos.JposException;

import lombok.SneakyThrows;

import unnamed.Logger2;
import unnamed.LoggerFactory;

class JposCashDrawer implements CashDrawerDevice {

    private final CashDrawer cashDrawer;
    private final Logger2 logger;

    // konstruktor
    @SneakyThrows
    JposCashDrawer(String drawerName, Logger2 logger) {
        this.logger = LoggerFactory.createChildLogger("DRW", logger);
        cashDrawer = new CashDrawer();
        try {
            // If the open fails, the exception aborts construction, so no half-built drawer
            // reaches the caller.
            cashDrawer.open(drawerName);

        } catch (JposException e) {
            String m = "Błąd inicjacji szuflady przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            throw new UnifiedPosException(m, e);

        } catch (Throwable e) {
            String m = "Błąd krytyczny inicjacji szuflady przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            throw new UnifiedPosException(m, e);
        }
    }


    // metody interfejsu
    @Override
    @SneakyThrows
    public void openDrawer()  {
        try {
            // The claim waits at most 5000 ms (500 * 10) for exclusive access.
            cashDrawer.claim(500 * 10);
            try {
                cashDrawer.setDeviceEnabled(true);
                cashDrawer.openDrawer();
            } finally {
                // Release also runs when enabling or opening throws, so the claim is not kept.
                cashDrawer.release();
            }

        } catch (JposException e) {
            String m = "Błąd przy próbie otwarcia szuflady przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            throw new UnifiedPosException(m, e);
        }
    }
}
