/*
 * Print layout for the branch report. After the base header, name and period sections, it adds a
 * payments title, the payment table sections, a statistics title and the statistics table
 * sections. Both tables are shaped by their own column providers, which read the owner's tables
 * list. The title fields match the text lookups in BranchReportSource.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

/** Format wydruku raportu filii: płatności i statystyki. */
class ReportLayout extends BaseReportLayout {
    /**
     * Kept as CashierReport so that the column providers can reach its tables list.
     */
    final CashierReport owner;

    /** Zbuduj layout */
    ReportLayout(CashierReport owner) {
        super(owner);
        this.owner = owner;
    }

    public Section buildPaymentTitle(){
        Element2[] elements= new Element2[1];
        Font font = new Font("Tahoma", Font.BOLD,  9);
        // The payments title is anchored at its bottom-left at y 80 in a section 80 high, so the
        // text sits on the bottom edge, just above the table.
        elements[0] = ElementFactory.createDynamicText("uf_paymentTitle",
                                        new Point(0,80),Anchor.atLeftBottom,
                                        font, 1945, Alignment2.Left);

        return ElementFactory.createTemplate("ds_paymentTitle",elements,80,SectionType.Basic);
    }

    public Section buildStatisticTitle(){
        Element2[] elements= new Element2[1];
        Font font = new Font("Tahoma", Font.BOLD,  9);
        // The statistics title uses a top-left anchor at the same y 80, unlike the payments title.
        elements[0] = ElementFactory.createDynamicText("uf_statisticTitle",
                                        new Point(0,80),Anchor.atLeftTop,
                                        font, 1945, Alignment2.Left);

        return ElementFactory.createTemplate("ds_statisticTitle",elements,80,SectionType.Basic);
    }
    /** Wygeneruj sekcje - */
    @Override
    public Section[] getSections() {
        Section[] vfPayment = TableShapeBuilder.buildTable(new PaymentColumnProvider(this));
        Section[] vfStatistic = TableShapeBuilder.buildTable(new StatisticColumnProvider(this));
        // Five fixed sections plus both tables. For example, 3 payment and 3 statistics sections
        // give 11 slots: payments in 4 to 6, the statistics title in 7 and statistics in 8 to 10.
        Section[] sections = new Section[3+vfPayment.length+1+vfStatistic.length+1];

        sections[0] = buildHeaderSection();
        sections[1] = buildReportNameSection();
        sections[2] = buildDatesSection();
        sections[3] = buildPaymentTitle();
        for (int i=0; i<vfPayment.length; i++)
        	sections[i+4] = vfPayment[i];
        // Placed directly after the last payment section.
        sections[4+vfPayment.length] = buildStatisticTitle();
        for (int i=0; i<vfStatistic.length; i++)
        	sections[i+4+vfPayment.length+1] = vfStatistic[i];

        return sections;
    }
}
