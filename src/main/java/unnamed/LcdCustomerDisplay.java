/*
 * Customer display that keeps a text buffer for each device row and sends only changed rows to a
 * Display2 device. Once getPanel has built an on-screen JTextArea, it also mirrors the buffer
 * there. showLines lays each incoming line over the row's current text (left, centered or right),
 * pads it to the device width and truncates unlocked rows. sendChangedLines then writes only the
 * rows that differ from shownLines. Public mutators synchronize on this object, and screen updates
 * are posted to the Swing event thread through DisplayTextUpdater. DisplaySnapshot and
 * restoreState copy and restore the buffer and the lock flags.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Insets;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPanel;
import javax.swing.JTextArea;

class LcdCustomerDisplay implements CustomerDisplay {
    private final Display2 device;
    /**
     * Per-row flag: in showLines, a locked row is not cut to the device width. The constructor
     * sets every flag to false; in this class only restoreState changes them.
     */
    boolean[] lineLocked;
    String[] lines;
    /**
     * Holds the text last sent to the device for each row. Its elements start as null, so the
     * first sendChangedLines pass sends every row.
     */
    private String[] shownLines;
    private JPanel panel = null;
    private int mode = 0;
    JTextArea textArea = null;

    @Override
    public synchronized void showLines(CustomerDisplayLine[] newLines) {
        for (CustomerDisplayLine line : newLines) {
            // Lines aimed at or past the device's row count are skipped without error.
            if (line.getLineIndex() < this.device.getRows()) {
                String text;
                // Blanking first means the layout below starts from an empty row, so no earlier
                // characters survive around the new text.
                if (line.isClearFirst()) {
                    this.setLine(line.getLineIndex(), "");
                }

                switch (line.getAlignment()) {
                    case LEFT:
                        text = this.layoutLeft(this.getLine(line.getLineIndex()), line.getText());
                        break;
                    case CENTER:
                        text = this.layoutCenter(this.getLine(line.getLineIndex()), line.getText());
                        break;
                    case RIGHT:
                        text = this.layoutRight(this.getLine(line.getLineIndex()), line.getText());
                        break;
                    default:
                        text = "";
                }

                // A line longer than the device width is cut to that width, unless its row is
                // locked; a locked row keeps its full length.
                if (!this.lineLocked[line.getLineIndex()] && text.length() > this.device.getColumns()) {
                    text = text.substring(0, this.device.getColumns());
                }

                // Pads with spaces to exactly the column count. For example, on a 20-column
                // device, "ABC" becomes "ABC" followed by 17 spaces.
                while (text.length() < this.device.getColumns()) {
                    text = text + " ";
                }

                this.setLine(line.getLineIndex(), text);
            }
        }

        // A single device pass runs after all lines are applied, so only the rows that actually
        // changed are written.
        this.sendChangedLines();
    }

    @Override
    public synchronized void clear() {
        // shownLines is reset together with lines, and the device is cleared, so that change
        // tracking matches the blank device.
        for (int i = 0; i < this.lines.length; ++i) {
            this.lines[i] = "";
            this.shownLines[i] = "";
        }

        this.device.clear();
        this.refreshDisplay();
    }

    @Override
    public synchronized void clearLine(int index) {
        // An index at or past the row count leaves the buffer untouched, but the index is still
        // passed to the device.
        if (index < this.lines.length) {
            this.lines[index] = "";
        }

        this.device.clearLine(index);
        this.refreshDisplay();
    }

    /**
     * Overwrites the start of the current row and keeps the rest. For example, current "HELLO
     * WORLD" with text "BYE" gives "BYELO WORLD". If the current row is empty or shorter than the
     * text, the text alone is returned.
     */
    private String layoutLeft(String current, String text) {
        return current.length() != 0 && current.length() >= text.length() ? text + current.substring(text.length()) : text;
    }

    /**
     * Pads the current row to the column count, then overwrites a window that starts at columns/2
     * - length/2. With 20 columns and "TOTAL" (length 5), the start is 10 - 2 = 8, so characters 8
     * to 12 are replaced. Text wider than the device is returned unchanged, and showLines
     * truncates it.
     */
    private String layoutCenter(String current, String text) {
        String padded = new String(current);
        if (text.length() > this.device.getColumns()) {
            return text;
        } else {
            while (padded.length() < this.device.getColumns()) {
                padded = padded + " ";
            }

            int start = this.device.getColumns() / 2 - text.length() / 2;
            return padded.substring(0, start) + text + padded.substring(start + text.length(), this.device.getColumns());
        }
    }

    /**
     * Keeps the first (columns - length) characters of the padded row and appends the text. For
     * example, with 20 columns and "12.50", the first 15 characters are kept, followed by "12.50".
     */
    private String layoutRight(String current, String text) {
        String padded = new String(current);
        if (text.length() > this.device.getColumns()) {
            return text;
        } else {
            while (padded.length() < this.device.getColumns()) {
                padded = padded + " ";
            }

            return padded.substring(0, this.device.getColumns() - text.length()) + text;
        }
    }

    @Override
    public void close() {
        this.device.close();
    }

    @Override
    public JPanel getPanel() {
        // Built once, on first call. Until then textArea is null and refreshDisplay skips screen
        // updates.
        if (this.panel == null) {
            this.textArea = new JTextArea(this.device.getRows(), this.device.getColumns());
            this.textArea.setBackground(Color.BLUE);
            this.textArea.setForeground(Color.WHITE);
            Object unusedFont = null;

            Font font;
            try {
                // If the bundled LCD font cannot be loaded for any reason, a bold 30-point
                // monospaced font is used instead.
                font = this.loadFont("/pl/com/galnolix/customerdisplay/LCD.ttf").deriveFont(Font.PLAIN, 35.0F);
            } catch (Exception e) {
                e.printStackTrace();
                font = new Font("Monospaced", Font.BOLD, 30);
            }

            this.textArea.setFont(font);
            this.textArea.setEditable(false);
            this.textArea.setFocusable(false);
            this.textArea.setLineWrap(false);
            this.textArea.setMargin(new Insets(5, 5, 5, 5));
            this.panel = new JPanel();
            this.panel.add(this.textArea);
        }

        return this.panel;
    }

    @Override
    public int getRowCount() {
        return this.device.getRows();
    }

    // Loads the font from the classpath, falling back to the file system
    private Font loadFont(String path) throws FontFormatException, IOException {
        Object unused = null;
        InputStream stream = StringUtils.class.getResourceAsStream(path);
        if (stream == null) {
            stream = new FileInputStream(path);
        }

        // Font type 0 is Font.TRUETYPE_FONT.
        Font font = Font.createFont(0, stream);
        stream.close();
        return font;
    }

    /**
     * The accessors are synchronized; Java locks are reentrant, so the synchronized public methods
     * can call them while already holding the lock.
     */
    private synchronized String getLine(int index) {
        return this.lines[index];
    }

    private synchronized void setLine(int index, String text) {
        this.lines[index] = text;
    }

    /**
     * Called here only from synchronized methods. A row that has become empty is cleared on the
     * device instead of written. Other changed rows are written starting at column 0 of that row.
     */
    private void sendChangedLines() {
        for (int i = 0; i < this.lines.length; ++i) {
            String line = this.getLine(i);
            if (!line.equals(this.shownLines[i])) {
                if (line.length() != 0) {
                    this.device.setCursor(0, i);
                    this.device.write(line, false);
                } else {
                    this.device.clearLine(i);
                }

                // Records what the device now shows, so the next pass skips this row unless it
                // changes again.
                this.shownLines[i] = line;
            }
        }

        this.refreshDisplay();
    }

    /**
     * Joins all rows with newlines and drops the final newline. For example, four rows produce
     * three separators in the text area.
     */
    private void refreshDisplay() {
        if (this.textArea != null) {
            StringBuilder builder = new StringBuilder();
            String[] currentLines = this.lines;

            for (String line : currentLines) {
                builder.append(line);
                builder.append('\n');
            }

            // Only a zero-row buffer lacks the trailing newline, so this check guards that case.
            if (builder.toString().endsWith("\n")) {
                builder.deleteCharAt(builder.length() - 1);
            }

            // The builder is handed over without copying; this method does not touch it again
            // after posting.
            EventQueue.invokeLater(new DisplayTextUpdater(this, builder));
        }
    }

    @Override
    public synchronized DisplayState getState() {
        // Taken under the lock, so the copied rows and flags belong to the same moment.
        return new DisplaySnapshot(this);
    }

    @Override
    public synchronized void restoreState(DisplayState state) {
        // Other DisplayState kinds are ignored. The row and flag arrays are each restored only
        // when their lengths match, so one can be restored without the other. sendChangedLines
        // then writes only the rows that differ from what the device shows.
        if (state instanceof DisplaySnapshot) {
            DisplaySnapshot snapshot = (DisplaySnapshot) state;
            int i;
            if (this.lines.length == snapshot.lineSnapshot.length) {
                for (i = 0; i < snapshot.lineSnapshot.length; ++i) {
                    this.lines[i] = snapshot.lineSnapshot[i];
                }
            }

            if (this.lineLocked.length == snapshot.lockSnapshot.length) {
                for (i = 0; i < snapshot.lockSnapshot.length; ++i) {
                    this.lineLocked[i] = snapshot.lockSnapshot[i];
                }
            }

            this.sendChangedLines();
        }

    }

    @Override
    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The row count is read from the device once, and all three arrays are sized with it.
     */
    LcdCustomerDisplay(Display2 device) {
        this.device = device;
        this.lineLocked = new boolean[device.getRows()];
        this.lines = new String[device.getRows()];
        this.shownLines = new String[device.getRows()];

        for (int i = 0; i < this.lineLocked.length; ++i) {
            this.lineLocked[i] = false;
            // Rows start as empty strings, so the layout methods never receive null.
            this.setLine(i, "");
        }

    }
}
