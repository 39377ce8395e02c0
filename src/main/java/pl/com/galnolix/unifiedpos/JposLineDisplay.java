/*
 * Keeps a text copy of every display row and mirrors it to a JavaPOS LineDisplay. Editing calls
 * change the in-memory rows, then refreshDisplay compares them with shadowLines, the rows last
 * sent, and pushes all rows only when any of them differs. open must run before any editing call,
 * because it sizes both row lists from the device. Each device access claims, enables and releases
 * the device around its work.
 */
package pl.com.galnolix.unifiedpos;

import java.util.ArrayList;
import java.util.logging.Level;

import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;

import unnamed.DisplayException;
import unnamed.Display2;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.StringUtils;
import unnamed.Encoding;

public class JposLineDisplay implements Display2 {

    private final LineDisplay lineDisplay;
    private final Logger2 logger;
    private final String deviceName;
    /**
     * These are defaults until open replaces them with the size the device reports.
     */
    private int rows = 2;
    private int columns = 20;
    /**
     * One row of spaces as wide as the display, for example 20 spaces for 20 columns; cleared rows
     * are reset to copies of it.
     */
    private String blankLine = "";
    private final ArrayList lines = new ArrayList();
    /**
     * Holds the rows as last written to the device. It starts equal to the blank rows, so nothing
     * is sent until a row changes.
     */
    private final ArrayList shadowLines = new ArrayList();
    /**
     * Set by setCursor; print does not move it, so two prints at the same position overwrite each
     * other.
     */
    int cursorColumn = 0;
    int cursorRow = 0;

    // konstruktor
    JposLineDisplay(String deviceName, Logger2 logger) {
        this.deviceName = deviceName;
        this.logger = LoggerFactory.createChildLogger("DSP", logger);
        lineDisplay = new LineDisplay();
    }


    // metody implementujące interfejs Display2
    @Override
    public void open() throws DisplayException {
        String m;
        try {
            lineDisplay.open(deviceName);
            columns = lineDisplay.getDeviceColumns();
            rows = lineDisplay.getDeviceRows();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < columns; i += 1) {
                sb.append(' ');
            }
            blankLine = sb.toString();
            for (int r = 0; r < rows; r += 1) {
                lines.add(new StringBuilder(blankLine));
                shadowLines.add(new StringBuilder(blankLine));
            }
            lineDisplay.claim(500 * 10);
            try {
                lineDisplay.setDeviceEnabled(true);
                lineDisplay.setCursorUpdate(true);
                lineDisplay.setCursorType(LineDisplayConst.DISP_CT_NONE);

            } finally {
                // Released right after setup; refreshDisplay claims the device again for each
                // write.
                lineDisplay.release();
            }

        } catch (JposException e) {
            m = "Błąd inicjacji wyświetlacza klienta przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            throw new DisplayException(m, e);

        } catch (Throwable e) {
            m = "Błąd krytyczny inicjacji wyświetlacza klienta przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            throw new DisplayException(m, e);
        }
    }


    @Override
    public void close()  {
        try {

            // Failures are only logged, so close does not propagate a JposException.
            lineDisplay.close();

        } catch (JposException e) {
            String m = "Błąd podczas niszczenia obiektu wyświetlacza klienta przez sterownik JavaPOS";
            this.logger.log(Level.WARNING, m, e);
        }
    }


    @Override
    public int getColumns()  {
        return columns;
    }


    @Override
    public int getRows()  {
        return rows;
    }


    @Override
    public void clearLine(int row)  {
        // row must be within 0..rows-1, otherwise the list throws IndexOutOfBoundsException.
        lines.set(row, new StringBuilder(blankLine));
        this.refreshDisplay();
    }


    @Override
    public void clear()  {
        for (int i = 0; i < lines.size(); i += 1) {
            lines.set(i, new StringBuilder(blankLine));
        }
        this.refreshDisplay();
    }


    @Override
    public void setCursor(int column, int row)  {
        cursorColumn = column;
        cursorRow = row;
    }


    @Override
    public void print(String text, boolean replace)  {
        String s = StringUtils.convert(text, Encoding.UTF8, Encoding.ASCII);
        
        StringBuilder l = (StringBuilder) lines.get(cursorRow);
        // Overwrites in place from the cursor: with cursorColumn 3 and "xy", characters 3 and 4
        // change. Text running past the row end lengthens the row, and a column beyond the row end
        // throws StringIndexOutOfBoundsException.
        l.replace(cursorColumn, cursorColumn + s.length(), s);
        this.refreshDisplay();
    }



    // metody prywatne
    // wysyła wszystkie linie do wyświetlacza tylko gdy któraś różni się od ostatnio wysłanej
    private void refreshDisplay() {
        boolean needRefresh = false;
        for (int i = 0; i < lines.size(); i += 1) {
            if (!lines.get(i).toString().equals(shadowLines.get(i).toString())) {
                needRefresh = true;
                break;
            }
        }
        if (needRefresh) {
            try {
                lineDisplay.claim(500 * 10);
                try {
                    lineDisplay.setDeviceEnabled(true);
                    // A row's shadow copy is updated only after its write succeeds. A failed write
                    // therefore leaves a mismatch, and the next refresh resends all rows.
                    for (int i = 0; i < lines.size(); i += 1) {
                        lineDisplay.displayTextAt(i, 0, lines.get(i).toString(), LineDisplayConst.DISP_DT_NORMAL);
                        // A new builder is copied so that later edits to lines do not alter the
                        // shadow.
                        shadowLines.set(i, new StringBuilder((CharSequence) lines.get(i)));
                    }

                } finally {
                    lineDisplay.release();
                }
                
            } catch (JposException e) {
                String m = "Błąd obsługi wyświetlacza klienta przez sterownik JavaPOS";
                // Write errors are logged here and not thrown, so the editing calls do not report
                // them.
                this.logger.log(Level.WARNING, m, e);
            }
        }
    }
}
