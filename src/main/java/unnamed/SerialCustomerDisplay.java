/*
 * Display2 driver for a 4-row, 20-column customer display on a serial port. The connect string and
 * charset come from the settings section, with defaults when the keys are missing. setCursor
 * clamps the position to the grid and tracks the cursor column, so write can cut text at the right
 * edge. write converts text from UTF-8 to the configured charset before sending its bytes. Port
 * errors are printed and swallowed everywhere except open.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

class SerialCustomerDisplay implements Display2 {
    private final SectionParams settings;
    private final ISerialPort port;
    private final String connectString;
    /**
     * getRows, getColumns, setCursor and write use the literals 4 and 20 directly, so changing
     * these fields alone changes nothing.
     */
    private final int rows = 4;
    private final int columns = 20;
    private final Encoding charset;
    private int cursorColumn = 0;
    private int cursorRow = 0;

    @Override
    public void open() throws DisplayException {
        try {
            // When the port is already open, nothing is opened or sent.
            if (!this.port.isOpen()) {
                this.port.openFromConfig(this.connectString);
                this.port.writeBytes(new byte[]{}, false);
                this.port.writeBytes(new byte[]{}, false);
            }

        } catch (ESerialPortException e) {
            // Unlike the other methods, open reports port errors to the caller, as a
            // DisplayException.
            throw new DisplayException("Błąd otwarcia portu szeregowego", e);
        }
    }

    @Override
    public void close() {
        if (this.port != null) {
            this.port.close();
        }

    }

    @Override
    public void clear() {
        try {
            this.port.writeBytes(new byte[]{}, false);
        } catch (ESerialPortException e) {
            e.printStackTrace();
        }

        // After clearing, the cursor is at the top-left.
        this.setCursor(0, 0);
    }

    @Override
    public int getColumns() {
        return 20;
    }

    @Override
    public int getRows() {
        return 4;
    }

    @Override
    public void setCursor(int column, int row) {
        // Values past the edge clamp to the last column or row; negative values pass through
        // unchanged.
        if (column >= 20) {
            column = 19;
        }

        if (row >= 4) {
            row = 3;
        }

        this.cursorColumn = column;
        this.cursorRow = row;

        try {
            // Row and column are passed to the format call one-based.
            String command = String.format("", this.cursorRow + 1, this.cursorColumn + 1);
            this.port.writeString(command, false);
        } catch (ESerialPortException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clearLine(int row) {
        // Moves to column 0 of the row first, so the cursor column is 0 after the call.
        this.setCursor(0, row);

        try {
            this.port.writeBytes(new byte[]{}, false);
        } catch (ESerialPortException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void write(String text, boolean flag) {
        String converted = StringUtils.convert(text, Encoding.UTF8, this.charset);
        // Only the space to the right of the cursor is used. For example, with the cursor at
        // column 15, five characters remain, so "TOTAL 12.50" is sent as "TOTAL".
        int remaining = 20 - this.cursorColumn;
        if (converted.length() > remaining) {
            converted = converted.substring(0, remaining);
        }

        // The column advances by the length sent and stops at 20 at most. Further writes then send
        // nothing until setCursor moves the cursor.
        this.cursorColumn += converted.length();
        byte[] bytes = StringUtils.toBytes(converted);

        try {
            this.port.writeBytes(bytes, false);
        } catch (ESerialPortException e) {
            e.printStackTrace();
        }

    }

    SerialCustomerDisplay(SectionParams settings, ISerialPort port) {
        this.settings = settings;
        this.port = port;
        this.connectString = this.settings.getStringOr("IBMSurePOS500_ConnectString", "Port:COM5|Speed:BR__9600|Parity:PARITY_ODD|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        this.charset = StringUtils.getEncoding(this.settings.getStringOr("Charset", "LATINII"));
        StringBuilder blank = new StringBuilder();

        for (int i = 0; i < 20; ++i) {
            blank.append(" ");
        }

    }
}
