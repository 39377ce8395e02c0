/*
 * Column provider for the statistics table. Its section names start with ds_statistic, and for
 * every section kind it returns the column count of the owner's second ReportTableModel2 as the
 * section height.
 */
package unnamed;

/** Dostawca kolumn raportu */
class StatisticColumnProvider extends ReportColumnProvider {
    final ReportLayout laytout;

    /** Zbuduj dostawce */
    StatisticColumnProvider(ReportLayout layout) {
        super(layout);
        laytout = layout;
    }

    /** Nazwy sekcji */
    @Override
    public String getSectionName(SectionKind kind) {
        return "ds_statistic" + kind.toString();
    }

    /** Zwróć liczbę kolumn statystyk */
    @Override
    public int getSectionHeight(SectionKind kind) {
        // Reads tables index 1, the same statistics table that BranchReportSource uses for its
        // rows.
        return ((ReportTableModel2)laytout.owner.tables.get(1)).getColumnCount();
    }
}
