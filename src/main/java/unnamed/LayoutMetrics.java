/*
 * Reads the header and cell fonts from the application settings once, and derives a table row
 * height from the larger of the two font sizes plus a configured padding.
 */
package unnamed;

import java.awt.Font;

class LayoutMetrics {
    private final Font headerFont;
    private final Font cellFont;
    private final int rowHeight;
    final SetConfiguratorPanel owner;

    LayoutMetrics(SetConfiguratorPanel owner) {
        this.owner = owner;

        headerFont = ApplicationContext.getSettings().getHeaderFont();
        int headerH = headerFont.getSize();

        cellFont = ApplicationContext.getSettings().getCellFont();
        int cellH = cellFont.getSize();

        // Example: header size 14, cell size 16 and padding 6 give a row height of 22.
        if (headerH < cellH) {
            headerH = cellH;
        }
        rowHeight = headerH + ApplicationContext.getSettings().getRowPadding();
    }

    final Font getHeaderFont() {
        return headerFont;
    }

    final Font getCellFont() {
        return cellFont;
    }

    final int getRowHeight() {
        return rowHeight;
    }
}
