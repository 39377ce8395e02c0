/*
 * Lets a fiscal printer act as the cash drawer device. Opening the drawer is passed straight to
 * the printer, and either of the printer's two checked exception types is rewrapped as a
 * UnifiedPosException that carries the same message and the original exception as its cause.
 * Callers therefore handle only the UnifiedPos exception type, whichever printer failure occurred.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.unifiedpos.CashDrawerDevice;
import pl.com.galnolix.unifiedpos.UnifiedPosException;
import unnamed.DataException;
import unnamed.ReceiptException3;
import unnamed.FiscalPrinter3;

class OpenDrawerAdapter implements CashDrawerDevice {
    //
    private FiscalPrinter3 drawer;
    final PrinterManager host;

    //
    //---------------------------------------------------------------------------------
    // Constructors:
    //---------------------------------------------------------------------------------
    //
    OpenDrawerAdapter(PrinterManager host, FiscalPrinter3 drawer) {
        this.host = host;
        this.drawer = drawer;
    }

    //
    //---------------------------------------------------------------------------------
    // Implementation of CashDrawerDevice interface:
    //---------------------------------------------------------------------------------
    //
    @Override
    public void openDrawer() throws UnifiedPosException {
        // A printer failure reaches the caller as the cause of a UnifiedPosException.
        try {
            drawer.openDrawer();
        } catch (ReceiptException3 | DataException e) {
            throw new UnifiedPosException(e.getMessage(), e);
        }
    }

}
