/*
 * Column model for report output that takes its data from the owning ReportPages. The Data
 * section's height is the main table's column count, and the other sections get 0. Each column's
 * row count is three times its entry in owner.codes. Cell alignment follows the filter
 * controller's column types.
 */
package unnamed;

import java.awt.Font;

public class ReportColumnStyle3
    extends BaseColumnModel
{

    final ReportPages owner;

    protected ReportColumnStyle3(ReportPages owner){
        this.owner = owner;
    }

    @Override
    public int getSectionHeight(SectionKind section) {
        if (section == SectionKind.Data)
            return owner.report.table.getMainTable().getModel().getColumnCount();
        return 0;
    }

    @Override
    public int getRowCount(int colNo, SectionKind section) {
        // A codes entry of 2 for the column gives 6 rows.
        return 3 * owner.codes[colNo];
    }

    @Override
    public int getColumnCount2() {
        return 0;
    }

    @Override
    public int getRowAlignment(int rowNo, SectionKind section) {
        return 0;
    }

    @Override
    public Alignment2 getCellStyle(int colNo, SectionKind section) {

        // With the selection check box column shown (multiSelect), column 0 has no entry in the
        // alignments, so the index is shifted down by one; the alignments are the ones the screen
        // table's renderers take (ReceiptTableModel6.getColumnType).
        int k = (owner.report.multiSelect) ? colNo - 1 : colNo;
        if (k < 0)
            return Alignment2.Center;
        // Type 2 aligns left, type 4 right, and any other type centre; with multiSelect on, column
        // 3 reads types[2].
        switch (owner.report.filterController.getTypes()[k]) {
            case 2:
                return Alignment2.Left;
            case 4:
                return Alignment2.Right;
            default:
                return Alignment2.Center;
        }
    }

    @Override
    public Alignment2 getBorderStyle(int rowNo, SectionKind section) {
        // The row number is passed on as the column index, so border style follows the cell
        // alignment of the column with that number.
        return getCellStyle(rowNo, section);
    }
    
    @Override
    public Font getHeaderFont(int col, SectionKind section) {
        return owner.plainFont;
    }
    
    @Override
    public Font getFooterFont(int col, SectionKind section) {
        return owner.boldFont;
    }

    /**
     * Rows use the bold font, as footers do, while headers use the plain one.
     */
    @Override
    public Font getRowFont(int colNo, SectionKind section) {
        return owner.boldFont;
    }
}
