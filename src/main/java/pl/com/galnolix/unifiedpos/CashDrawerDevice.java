/*
 * Contract for any cash drawer backend: a single call opens the drawer.
 */
package pl.com.galnolix.unifiedpos;

public interface CashDrawerDevice {

    // metody publiczne
    public void openDrawer() throws UnifiedPosException;
}
