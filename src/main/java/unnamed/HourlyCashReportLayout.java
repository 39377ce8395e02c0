/*
 * Builds the hourly cash report's data sections as a table whose columns are described by
 * HourlyCashColumns.
 */
package unnamed;

class HourlyCashReportLayout extends BaseReportLayout {

    final HourlyCashReport report3;

    HourlyCashReportLayout(HourlyCashReport report) {
        super(report);
        report3 = report;
    }

    @Override
    public Section[] buildDataSections() {
        return TableShapeBuilder.buildTable(new HourlyCashColumns(this));
    }
}
