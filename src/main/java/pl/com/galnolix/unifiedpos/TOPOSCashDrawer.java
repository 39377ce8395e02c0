/*
 * Cash drawer whose open call runs in native code, holding the drawer name and the console-logging
 * flag from configuration.
 */
package pl.com.galnolix.unifiedpos;

import unnamed.SectionParams;

class TOPOSCashDrawer implements CashDrawerDevice {

    private final String drawerName;
    private final boolean logToConsole;


    // konstruktor
    public TOPOSCashDrawer(SectionParams params) {
        // Defaults apply when the keys are missing. openDrawer throws UnsatisfiedLinkError if it
        // is called before its library is loaded.
        drawerName = params.getStringOr("CashDrawerName", "IBMCashDrawer");
        logToConsole = params.getBooleanOr("LogToConsole", false);
    }


    // metody natywne
    @Override
    public native void openDrawer();

}
