/*
 * Report layout that places the header, the report name, an extra title line and the dates ahead
 * of the table sections built from SplitReportParams.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

class SplitReportLayout extends BaseReportLayout {
    final ProductHistoryReport owner;

    SplitReportLayout(ProductHistoryReport productHistoryReport) {
        super(productHistoryReport);
        this.owner = productHistoryReport;
    }

    public Section createAdditionalTitle() {
        // The extra title is a single dynamic text element anchored at the top-left of its own
        // basic section.
        Element2[] elements = new Element2[1];
        Font font = new Font("Tahoma", Font.PLAIN, 10);
        elements[0] = ElementFactory.createDynamicText("uf_reportSplitTypeAddtionalTitle1", new Point(0, 0), Anchor.atLeftTop, font, 1945, Alignment2.Left);
        return ElementFactory.createTemplate("ds_reportSplitTypeAddtionalTitle1", elements, 50, SectionType.Basic);
    }

    @Override
    public Section[] getSections() {
        Section[] dataSections = this.buildDataSections();
        // Four fixed sections come first, so data section i goes to index i + 4; with 3 data
        // sections the array has 7 entries.
        Section[] sections = new Section[dataSections.length + 4];
        sections[0] = this.buildHeaderSection();
        sections[1] = this.buildReportNameSection();
        sections[2] = this.createAdditionalTitle();
        sections[3] = this.buildDatesSection();
        for(int i = 0; i < dataSections.length; ++i) {
            sections[i + 4] = dataSections[i];
        }

        return sections;
    }

    @Override
    public Section[] buildDataSections() {
        return TableShapeBuilder.buildTable(new SplitReportParams(this));
    }
}
