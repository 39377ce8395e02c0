/*
 * Holds labels, values and a built NodeTree for either a ReportType2 or a numeric report index;
 * refresh rebuilds the tree from whichever source was given.
 */
package unnamed;

class OptionSet {

    private String[] labels;

    private String[] values;

    NodeTree source;

    private int index;

    ReportType2 owner;

    OptionSet(ReportType2 type) {
        // For a report type, the labels and the values both come from the same column names.
        labels = ReportColumns.getColumnNames(type);
        values = ReportColumns.getColumnNames(type);
        source = ReportColumns.createReport(type, true);
        owner = type;
    }

    OptionSet(int i) {
        labels = ReportDefaults.getLabels(i);
        values = ReportDefaults.getValues(i);
        source = ReportDefaults.createReport(i);
        index = i;
    }

    public String[] getLabels() {
        return labels;
    }

    public String[] getValues() {
        return values;
    }

    public void refresh() {
        // In set mode the tree becomes an option list under the current tree's name; otherwise a
        // null owner means the index constructor was used.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet())
            source = VisualElementsFactory.createOptionList(
                    source.getName(), values, AppSettings.getMenuConfig());
        else if (owner == null)
            source = ReportDefaults.createReport(index);
        else
            source = ReportColumns.createReport(owner, true);
    }
}
