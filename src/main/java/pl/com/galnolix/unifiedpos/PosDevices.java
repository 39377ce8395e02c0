/*
 * Access point to a set of POS devices; each getter returns its device or may throw
 * UnifiedPosException.
 */
package pl.com.galnolix.unifiedpos;

import unnamed.Display2;
import unnamed.MsrReader;

public interface PosDevices {

    // metody publiczne
    public CashDrawerDevice getDrawer() throws UnifiedPosException;
    public MsrReader getMsrReader() throws UnifiedPosException;
    public Display2 getLineDisplay() throws UnifiedPosException;

}
