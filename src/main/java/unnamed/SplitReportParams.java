/*
 * Column parameters for the split report table. Every section height is 6, getRowCount returns 30
 * for column 0 and 100 for every other column, and isRowVisible is false for all columns.
 */
package unnamed;

class SplitReportParams extends ReportColumnProvider {
    final SplitReportLayout owner;

    SplitReportParams(SplitReportLayout splitReportLayout) {
        super(splitReportLayout);
        this.owner = splitReportLayout;
    }

    @Override
    public int getSectionHeight(SectionKind sectionKind) {
        return 6;
    }

    @Override
    public int getRowCount(int columnNumber, SectionKind sectionKind) {
        switch(columnNumber) {
            case 0: {
                return 30;
            }
            default: {
                return 100;
            }
        }
    }

    @Override
    public boolean isRowVisible(int columnNumber, SectionKind sectionKind) {
        return false;
    }
}
