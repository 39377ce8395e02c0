/*
 * Column provider for the payment table. Its section names start with ds_payment, and for every
 * section kind it returns the column count of the owner's first ReportTableModel2 as the section
 * height.
 */
package unnamed;

/** Dostawca kolumn raportu */
class PaymentColumnProvider extends ReportColumnProvider {
    final ReportLayout laytout;

    /** Zbuduj dostawce */
    PaymentColumnProvider(ReportLayout layout) {
        super(layout);
        laytout = layout;
    }

    /** Nazwy sekcji */
    @Override
    public String getSectionName(SectionKind kind) {
        return "ds_payment" + kind.toString();
    }

    /** Zwróć liczbę kolumn płatności */
    @Override
    public int getSectionHeight(SectionKind kind) {
        // Reads tables index 0, the same payment table that BranchReportSource uses for its rows.
        return ((ReportTableModel2)laytout.owner.tables.get(0)).getColumnCount();
    }
}
