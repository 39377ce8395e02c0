/*
 * Exposes a BarcodeFormatCollection as a Swing table whose columns are chosen by which titles are
 * non-blank. The constructor fills a four-slot column map in a fixed order. Cell, class and header
 * lookups read that map, then ask the collection for the value at the row. The row count is read
 * from the collection on each call.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

class BarcodeFormatTableModel extends AbstractTableModel {
    /**
     * Slot i holds the kind of visible column i; slots from columnCount onward stay NONE.
     */
    private ColumnKind3[] columns = new ColumnKind3[4];
    private BarcodeFormatCollection source = null;
    private int columnCount = 0;
    private String nameTitle = "";
    private String displayFormatTitle = "";
    private String interpretationTitle = "";
    private String precisionTitle = "";


    BarcodeFormatTableModel(final BarcodeFormatCollection source,
            final String displayFormatTitle,
            final String interpretationTitle,
            final String precisionTitle,
            final String nameTitle) {
        super();
        this.source = source;

        columns[0] = ColumnKind3.NONE;
        columns[1] = ColumnKind3.NONE;
        columns[2] = ColumnKind3.NONE;
        columns[3] = ColumnKind3.NONE;

        this.nameTitle = nameTitle;
        this.displayFormatTitle = displayFormatTitle;

        this.interpretationTitle = interpretationTitle;
        this.precisionTitle = precisionTitle;

        // only columns with a non-blank title are shown
        if (this.displayFormatTitle.trim().length() > 0) {
            columns[columnCount] = ColumnKind3.DISPLAYFORMAT;
            ++columnCount;
        }

        if (this.interpretationTitle.trim().length() > 0) {
            columns[columnCount] = ColumnKind3.WEIGHTPARTINTERPRETATION;
            ++columnCount;
        }

        if (this.precisionTitle.trim().length() > 0) {
            columns[columnCount] = ColumnKind3.WEIGHTPARTPRECISION;
            ++columnCount;
        }

        if (this.nameTitle.trim().length() > 0) {
            columns[columnCount] = ColumnKind3.NAME;
            ++columnCount;
        }
    }


    @Override
    public int getColumnCount() {
        return columnCount;
    }


    @Override
    public int getRowCount() {
        // Read on every call, so the row count reflects the collection's current size.
        return source.getCount();
    }


    @Override
    public Object getValueAt(final int row, final int column) {
        String result = "";

        try {
            // A column index outside 0 to 3 throws ArrayIndexOutOfBoundsException; a NONE slot
            // matches no case and yields "".
            switch (columns[column]) {
                case NAME:
                    result = source.getName(row);
                    break;
                case DISPLAYFORMAT:
                    result = source.getPrefix(row);
                    break;
                case WEIGHTPARTINTERPRETATION:
                    result = source.getPartTypeLabel(row);
                    break;
                case WEIGHTPARTPRECISION:
                    result = source.getPrecisionText(row);
                    break;
            }
        } catch (BarcodeFormatException e) {
            // Errors from the collection are printed, and the cell then shows an empty string
            // instead of throwing.
            e.printStackTrace();
        }

        return result;
    }



    @Override
    public Class getColumnClass(final int column) {
        switch (columns[column]) {
            case NAME:
                return String.class;
            case DISPLAYFORMAT:
                return String.class;
            case WEIGHTPARTINTERPRETATION:
                return String.class;
            case WEIGHTPARTPRECISION:
                return BigDecimal.class;
        }
        // NONE and any unmatched kind fall back to String.
        return String.class;
    }


    @Override
    public String getColumnName(final int column) {
        // An unmatched or NONE slot gives an empty header.
        String result = "";

        switch (columns[column]) {
            case NAME:
                result = nameTitle;
                break;
            case DISPLAYFORMAT:
                result = displayFormatTitle;
                break;
            case WEIGHTPARTINTERPRETATION:
                result = interpretationTitle;
                break;
            case WEIGHTPARTPRECISION:
                result = precisionTitle;
                break;
        }
        return result;
    }

}// class BarcodeFormatTableModel
