/*
 * Supplies column height and alignment for the hourly cash report table to TableShapeBuilder. It
 * reads the column names from the report held by its layout.
 */
package unnamed;

class HourlyCashColumns extends ReportColumnProvider {

    final HourlyCashReportLayout layout;

    HourlyCashColumns(HourlyCashReportLayout layout) {
        super(layout);
        this.layout = layout;
    }

    @Override
    public int getSectionHeight(SectionKind section) { return (section == SectionKind.Data) ? layout.report3.columnNames.length : 0; }

    @Override
    public int getRowCount(int columnNr, SectionKind section) {
        // Column 0 gets 100 and every other column 80, in any section.
        switch (columnNr) {
            case 0:
                return 100;
            default:
                return 80;
        }
    }

    @Override
    public Alignment2 getCellStyle(int columnNr, SectionKind section) {
        // Every column's cells are right-aligned.
        switch (columnNr) {
            default:
                return Alignment2.Right;
        }
    }

    @Override
    public Alignment2 getBorderStyle(int columnNr, SectionKind section) {
        // The border style centres column 0 and right-aligns all others.
        switch (columnNr) {
            case 0:
                return Alignment2.Center;
            default:
                return Alignment2.Right;
        }
    }
}
