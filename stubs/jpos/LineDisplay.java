/*
 * Stand-in for the JavaPOS device control jpos.LineDisplay, which no registry serves. It is not a
 * device driver: it keeps a virtual 2 x 20 display in memory, with the open, claim and enable
 * state a control has. Only the members the project calls are here.
 */
package jpos;

public class LineDisplay {

    private static final int ROWS = 2;
    private static final int COLUMNS = 20;

    private String openedName;
    private boolean claimed;
    private boolean deviceEnabled;
    private boolean cursorUpdate;
    private int cursorType = LineDisplayConst.DISP_CT_NONE;
    private final char[][] screen = new char[ROWS][COLUMNS];

    public void open(String logicalDeviceName) throws JposException {
        if (openedName != null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device already open: " + openedName);
        }
        openedName = logicalDeviceName;
        for (char[] row : screen) {
            java.util.Arrays.fill(row, ' ');
        }
    }

    public void close() throws JposException {
        checkOpen();
        openedName = null;
        claimed = false;
        deviceEnabled = false;
    }

    public int getDeviceColumns() throws JposException {
        checkOpen();
        return COLUMNS;
    }

    public int getDeviceRows() throws JposException {
        checkOpen();
        return ROWS;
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

    public void setCursorUpdate(boolean update) throws JposException {
        checkOpen();
        cursorUpdate = update;
    }

    public void setCursorType(int type) throws JposException {
        checkOpen();
        cursorType = type;
    }

    /**
     * Writes the text at the given row and column; what passes the row's end is cut off.
     */
    public void displayTextAt(int row, int column, String data, int attribute) throws JposException {
        checkOpen();
        if (!deviceEnabled) {
            throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
        }
        if (row < 0 || row >= ROWS || column < 0 || column >= COLUMNS) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Position outside the display: " + row + "," + column);
        }
        for (int i = 0; i < data.length() && column + i < COLUMNS; i++) {
            screen[row][column + i] = data.charAt(i);
        }
    }

    private void checkOpen() throws JposException {
        if (openedName == null) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Device not open");
        }
    }
}
