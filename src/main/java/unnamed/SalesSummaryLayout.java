/*
 * Builds the print layout from three standard sections taken from the base layout and a fourth
 * template section over ds_reportData. The template holds a label field and a value field for each
 * entry of SalesSummaryReport.LABELS.
 */
package unnamed;

import java.awt.Point;

class SalesSummaryLayout extends BaseReportLayout {

    final SalesSummaryReport report;
    
    /**
     * Szerokość etykiety i wysokość wiersza
     */
    private final int labelWidth = 600;
    private final int rowHeight = 70;

    SalesSummaryLayout(SalesSummaryReport report) {
        super(report);
        this.report = report;
    }

    /**
     * Sekcje wydruku: nagłówek, nazwa raportu, daty i wiersze danych
     */
    @Override
    public Section[] getSections() {

        Section sections[] = new Section[4];

        sections[0] = buildHeaderSection();
        sections[1] = buildReportNameSection();
        sections[2] = buildDatesSection();

        //Template
        Element2[] elements = new Element2[SalesSummaryReport.LABELS.length * 2];
        for (int i = 0; i < SalesSummaryReport.LABELS.length; i++) {

            // Row i sits at y = rowHeight * i, with the label at x 0 and 600 wide and the value at
            // x 600 and 300 wide. For i = 2 both are at y 140 with keys uf_reportData_2_label and
            // uf_reportData_2_data, which SalesSummaryDataSource parses back into row 2.
            elements[i * 2] = ElementFactory.createDynamicText("uf_reportData_" + i + "_label", new Point(0, rowHeight * i),
                    Anchor.atLeftTop, plainFont, labelWidth, Alignment2.Left);
            elements[i * 2 + 1] = ElementFactory.createDynamicText("uf_reportData_" + i + "_data", new Point(labelWidth, rowHeight * i),
                    Anchor.atLeftTop, plainFont, 300, Alignment2.Right);
        }

        sections[3] = ElementFactory.createTemplate("ds_reportData", elements,
                150, SectionType.Basic);

        return sections;
    }
}
