/*
 * Feeds TableShapeBuilder the reclamation product table using the same rules as
 * DeliveryProductTableModel: each row index y picks one DocumentColumn from the layout, and cell
 * names, widths and alignment derive from it. The VAT columns share a col_VATRATE first cell.
 * Widths are read once at construction, and column kind is asked of the layout on every
 * getCellText call. getSectionName returns productTable_abstract, the start of the footer-section
 * name that ReclamationDocumentLayout filters out.
 */
package unnamed;

import java.awt.Font;

class ReclamationProductTableModel extends BaseColumnModel {
    private DocumentColumn[] columns;
    /**
     * One width per column, filled in the constructor and returned by getRowCount for Data rows.
     */
    private int[] columnWidths;
    private PrintColumnLayout source;
    final ReclamationDocumentLayout parent;

    ReclamationProductTableModel (ReclamationDocumentLayout parent, PrintColumnLayout layout) {
        super();

        this.parent = parent;

        source = layout;
        columns = layout.getColumns();
        columnWidths = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Each width is fetched once, with the column and its index; later layout changes are
            // not seen.
            columnWidths[i] = layout.getColumnWidth(columns[i], i);
        }
    }

    @Override
    public int getSectionHeight (SectionKind part) {
        // One Data row per chosen column; other parts have none.
        return (part == SectionKind.Data) ? columns.length : 0;
    }

    @Override
    public int getSectionWidth (SectionKind part) {
        return 1;
    }

    @Override
    public String getSectionName (SectionKind part) {
        // Changing this name also changes the footer-section name that ReclamationDocumentLayout
        // matches exactly.
        return "productTable_abstract";
    }

    @Override
    public String getCellText(int x, int y, SectionKind part) {
        // For the VAT columns, cell 0 is named col_VATRATE: VATVALUE at x 0 gives col_VATRATE,
        // while at x 1 it falls through to the kind check.
        if ((columns[y].equals(DocumentColumn.VATVALUE) || columns[y].equals(DocumentColumn.VATRATE)) && x == 0) {
            return "col_" + DocumentColumn.VATRATE;
        } else if ((columns[y].equals(DocumentColumn.PURCHASEVATVALUE) || columns[y].equals(DocumentColumn.VATRATE)) && x == 0) {
            return "col_" + DocumentColumn.VATRATE;
        } else if (source.getColumnKind (columns[y]) == 2) {
            // A kind-2 column gets a per-cell name with the cell index appended, such as
            // col_VATVALUE_1; other columns use one name for all cells.
            return "col_" + columns[y] + "_" + x;
        } else {
            return "col_" + columns[y];
        }
    }

    @Override
    public int getCellWidth(int x, int y, SectionKind part) {
        // Only cell 0's width depends on the column (VATRATE 3, the VAT value columns 6, others
        // 7); every later cell is 13.
        if (x == 0) {
            if (columns[y].equals(DocumentColumn.VATRATE))
                return 3;
            else if (columns[y].equals(DocumentColumn.VATVALUE))
                return 6;
            else if (columns[y].equals(DocumentColumn.PURCHASEVATVALUE))
                return 6;
            else
                return 7;
        } else
            return 13;
    }

    @Override
    public int getRowSpacing(int y, SectionKind part) {
        return 0;
    }

    @Override
    public int getRowCount(int y, SectionKind part) {
        if (part == SectionKind.Data) {
            // Data rows return the stored width for column y; any other part gets 100.
            return columnWidths[y];
        } else
            return 100;
    }

    @Override
    public Font getRowFont(int y, SectionKind part) {
        // Creates a new bold 9-point Arial on every call.
        return new Font ("Arial", Font.BOLD, 9);
    }

    @Override
    public Alignment2 getCellStyle(int y, SectionKind part) {
        if (part == SectionKind.Data) {
            // Product and unit names are left-aligned; all other columns are right-aligned.
            return (columns[y].equals(DocumentColumn.PRODUCTNAME) || columns[y].equals(DocumentColumn.UNITNAME)) ? Alignment2.Left : Alignment2.Right;
        } else
            return Alignment2.Center;
    }

    @Override
    public Alignment2 getBorderStyle(int y, SectionKind part) {
        if (part == SectionKind.Data) {
            return (columns[y].equals(DocumentColumn.UNITNAME)) ? Alignment2.Left : Alignment2.Right;
        } else
            return Alignment2.Center;
    }

    @Override
    public String getRowText(int y, SectionKind part) {

        // Header key for column y: abstract_col_ followed by the column's string form.
        return "abstract_col_" + columns[y];
    }

    @Override
    public int getRowAlignment(int y, SectionKind part) {
        return 2;
    }
}
