package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.unifiedpos.CashDrawerDevice;
import unnamed.FiscalPrinter3;

/**
 * Maps the CashDrawerDevice call onto the FiscalPrinter3 given at construction; host is stored but
 * not used here.
 */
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
    public void openDrawer() {
        // Any failure from openCashDrawer reaches the caller unchanged.
        drawer.openCashDrawer();
    }

}
