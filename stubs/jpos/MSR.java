/*
 * Stand-in for the JavaPOS device control jpos.MSR (magnetic stripe reader), which no registry
 * serves. It is not a device driver: the swipes come from a file or a port (a device file, e.g.
 * one end of a pseudo-terminal pair) named by the system property jpos.MSR.port, one swipe a
 * line holding the card's track 2 data, each handed to the data listeners as a data event with
 * track 2 set (tracks 1, 3 and 4 stay empty). A file is read from its end on, so the lines added
 * after the device is opened are the swipes. Without the property it opens as a reader with no
 * card ever swiped; a named file that cannot be opened fails the open. Only the members the
 * project calls are here.
 */
package jpos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jpos.events.DataEvent;
import jpos.events.DataListener;

public class MSR {

    /** The system property naming the file or port the swipes are read from. */
    private static final String PORT_PROPERTY = "jpos.MSR.port";

    private static final byte[] EMPTY = new byte[0];

    private String openedName;
    private boolean claimed;
    private boolean dataEventEnabled;
    private boolean deviceEnabled;
    private byte[] track2 = EMPTY;
    private volatile InputStream input;
    private final LinkedList<String> swipes = new LinkedList<>();
    private final List<DataListener> dataListeners = new ArrayList<>();

    public void open(String logicalDeviceName) throws JposException {
        if (openedName != null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device already open: " + openedName);
        }
        String port = System.getProperty(PORT_PROPERTY);
        if (port != null && !port.isEmpty()) {
            try {
                input = new FileInputStream(port);
                File file = new File(port);
                if (file.isFile()) {
                    input.skip(file.length());
                }
            } catch (IOException e) {
                throw new JposException(JposConst.JPOS_E_NOHARDWARE, "Cannot open " + port + " for " + logicalDeviceName, e);
            }
            Thread reader = new Thread(() -> readSwipes(input), "MSR " + logicalDeviceName);
            reader.setDaemon(true);
            reader.start();
        }
        openedName = logicalDeviceName;
    }

    public synchronized void close() throws JposException {
        checkOpen();
        openedName = null;
        claimed = false;
        deviceEnabled = false;
        dataEventEnabled = false;
        dataListeners.clear();
        swipes.clear();
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                // the reader ends anyway
            }
            input = null;
        }
    }

    public void claim(int timeout) throws JposException {
        checkOpen();
        claimed = true;
    }

    public synchronized void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void setDataEventEnabled(boolean enabled) throws JposException {
        checkOpen();
        synchronized (this) {
            dataEventEnabled = enabled;
        }
    }

    public void setDeviceEnabled(boolean enabled) throws JposException {
        checkOpen();
        if (!claimed) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device not claimed");
        }
        synchronized (this) {
            deviceEnabled = enabled;
        }
    }

    public byte[] getTrack1Data() throws JposException {
        checkOpen();
        return EMPTY;
    }

    public synchronized byte[] getTrack2Data() throws JposException {
        checkOpen();
        return track2;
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

    /**
     * Reads the lines of the input while the device is open; a swipe is delivered when the device
     * and its data events are enabled, and then the data events are disabled until a listener
     * enables them again.
     */
    private void readSwipes(InputStream in) {
        StringBuilder line = new StringBuilder();
        try {
            while (in == input) {
                while (in.available() > 0) {
                    int c = in.read();
                    if (c == '\n' || c == '\r') {
                        if (line.toString().trim().length() > 0) {
                            synchronized (this) {
                                swipes.add(line.toString().trim());
                            }
                        }
                        line.setLength(0);
                    } else if (c >= 0) {
                        line.append((char) c);
                    }
                }
                deliverSwipe();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the device was closed
        }
    }

    private void deliverSwipe() {
        List<DataListener> listeners;
        DataEvent event;
        synchronized (this) {
            if (swipes.isEmpty() || !deviceEnabled || !dataEventEnabled) {
                return;
            }
            track2 = swipes.removeFirst().getBytes(StandardCharsets.ISO_8859_1);
            dataEventEnabled = false;
            listeners = new ArrayList<>(dataListeners);
            // the status holds the lengths of tracks 1 to 4, one byte each
            event = new DataEvent(this, track2.length << 8);
        }
        for (DataListener listener : listeners) {
            listener.dataOccurred(event);
        }
    }
}
