/*
 * Stand-in for the JavaPOS device control jpos.CashDrawer, which no registry serves. It is not a
 * device driver: it keeps the open, claim and enable state of one virtual drawer and records that
 * the drawer was opened. Only the members the project calls are here.
 */
package jpos;

public class CashDrawer {

    private String openedName;
    private boolean claimed;
    private boolean deviceEnabled;
    private boolean drawerOpened;

    public void open(String logicalDeviceName) throws JposException {
        if (openedName != null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device already open: " + openedName);
        }
        openedName = logicalDeviceName;
    }

    public void claim(int timeout) throws JposException {
        checkOpen();
        claimed = true;
    }

    public void release() throws JposException {
        checkOpen();
        claimed = false;
        deviceEnabled = false;
    }

    public void setDeviceEnabled(boolean enabled) throws JposException {
        checkOpen();
        if (!claimed) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device not claimed");
        }
        deviceEnabled = enabled;
    }

    public void openDrawer() throws JposException {
        checkOpen();
        if (!deviceEnabled) {
            throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
        }
        drawerOpened = true;
    }

    public boolean getDrawerOpened() throws JposException {
        checkOpen();
        return drawerOpened;
    }

    private void checkOpen() throws JposException {
        if (openedName == null) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Device not open");
        }
    }
}
