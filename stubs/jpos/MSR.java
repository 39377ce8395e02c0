/*
 * Stand-in for the JavaPOS device control jpos.MSR (magnetic stripe reader), which no registry
 * serves. It is not a device driver: it opens as a reader with no card ever swiped, so it raises
 * no data events and its track data stay empty. Only the members the project calls are here.
 */
package jpos;

import java.util.ArrayList;
import java.util.List;

import jpos.events.DataListener;

public class MSR {

    private static final byte[] EMPTY = new byte[0];

    private String openedName;
    private boolean claimed;
    private boolean dataEventEnabled;
    private boolean deviceEnabled;
    private final List<DataListener> dataListeners = new ArrayList<>();

    public void open(String logicalDeviceName) throws JposException {
        if (openedName != null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device already open: " + openedName);
        }
        openedName = logicalDeviceName;
    }

    public void close() throws JposException {
        checkOpen();
        openedName = null;
        claimed = false;
        deviceEnabled = false;
        dataEventEnabled = false;
        dataListeners.clear();
    }

    public void claim(int timeout) throws JposException {
        checkOpen();
        claimed = true;
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void setDataEventEnabled(boolean enabled) throws JposException {
        checkOpen();
        dataEventEnabled = enabled;
    }

    public void setDeviceEnabled(boolean enabled) throws JposException {
        checkOpen();
        if (!claimed) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device not claimed");
        }
        deviceEnabled = enabled;
    }

    public byte[] getTrack1Data() throws JposException {
        checkOpen();
        return EMPTY;
    }

    public byte[] getTrack2Data() throws JposException {
        checkOpen();
        return EMPTY;
    }

    public byte[] getTrack3Data() throws JposException {
        checkOpen();
        return EMPTY;
    }

    public byte[] getTrack4Data() throws JposException {
        checkOpen();
        return EMPTY;
    }

    private void checkOpen() throws JposException {
        if (openedName == null) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Device not open");
        }
    }
}
