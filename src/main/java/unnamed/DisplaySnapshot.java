/*
 * Copies an LCD display's current row texts and row lock flags when it is created, so that
 * restoreState can write them back later. Both arrays are copied element by element rather than
 * shared with the display.
 */
package unnamed;

class DisplaySnapshot implements DisplayState {
    final String[] lineSnapshot;
    final boolean[] lockSnapshot;
    final LcdCustomerDisplay display;

    public DisplaySnapshot(LcdCustomerDisplay display) {
        this.display = display;
        this.lineSnapshot = new String[display.lines.length];

        int i;
        for (i = 0; i < display.lines.length; ++i) {
            this.lineSnapshot[i] = display.lines[i];
        }

        this.lockSnapshot = new boolean[display.lineLocked.length];

        for (i = 0; i < display.lineLocked.length; ++i) {
            this.lockSnapshot[i] = display.lineLocked[i];
        }

    }
}
