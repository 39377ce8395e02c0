/*
 * Builds the printable layout of a report as a list of sections: a shop header, a centred report
 * name, the report period, and then the table sections that TableShapeBuilder makes from a
 * ReportColumnProvider. The name and period sections use the section and field names that
 * BaseReportSource.getText answers, so the printed text comes from the data source. The two fonts
 * set in the constructor are shared with the column providers. Every text element is 1945 wide,
 * the same as getWidth.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/** Format wydruku raportu. */
public class BaseReportLayout implements PrintFormat3 {
    /**
     * Shared report state: posContext and parameters feed the header, and the column providers
     * reach report.columnNames through this field.
     */
    final ReportBase report;
    /**
     * ReportColumnProvider uses plainFont for header cells and boldFont for footer and row cells,
     * both size 8.
     */
    protected Font boldFont, plainFont;

    /** Zbuduj layout */
    protected BaseReportLayout(ReportBase report) {
        this.report = report;
        boldFont = new Font("Tahoma", Font.BOLD,  8);
        plainFont = new Font("Tahoma", Font.PLAIN,  8);
    }
    
    @Override
    public String[] getCopies() {
        // A single-element array, so one copy is printed.
        return new String[] {"..."};
    }

    @Override
    public boolean isFitToPageWidth() {
        return true;
    }

    /** Wygeneruj nagłówek - adres firmy */
    public Section buildHeaderSection() {
        // Both branches assign shop; it stays null only if the call throws.
        Company shop = null;
        try {
            // A POS context, when present, takes precedence over the shop data read through the
            // database's report service.
            if (report.posContext != null)
                shop = report.posContext.saveDocument();
            else
                shop = MainApplication.getDatabase().getPrinterQueue().getSettings();
        } catch(ShiftException e) {
            e.printStackTrace();
            // On ShiftException no header is built, so getSections puts null in slot 0.
            return null;
        }
        Section section = ReceiptLayouts.shopInfoSection();
        // BaseReportSource.getText answers a ds_ShopInfo field by reading report.parameters under
        // the key section_field, for example ds_ShopInfo_Name.
        ReceiptLayouts.fillShopInfoValues(section.getName(), report.parameters, shop);
        return section;
    }

    /** Wygeneruj sekcję z nazwą raportu */
    public Section buildReportNameSection(){
        Element2[] elements= new Element2[1];
        Font font = new Font("Tahoma", Font.BOLD,  12);
        // The ds_reportDescription/uf_reportName pair is answered by getReportName in the data
        // source. The text is centred across the full 1945 width at y 40 in a section 130 high.
        elements[0] = ElementFactory.createDynamicText("uf_reportName",
                                        new Point(0,40),Anchor.atLeftTop,
                                        font, 1945, Alignment2.Center);

        return ElementFactory.createTemplate("ds_reportDescription",elements,130,SectionType.Basic);
    }

    /** Wygeneruj sekcję z okresem raportu */
    public Section buildDatesSection(){
        Element2[] elements= new Element2[1];
        Font font = new Font("Tahoma", Font.PLAIN,  10);
        // The ds_reportDates/uf_reportDates pair is answered by getReportDates, in a section 150
        // high.
        elements[0] = ElementFactory.createDynamicText("uf_reportDates",
                                        new Point(0,0),Anchor.atLeftTop,
                                        font, 1945, Alignment2.Left);

        return ElementFactory.createTemplate("ds_reportDates",elements,150,SectionType.Basic);
    }

    /** Zwróć sekcje danych raportu */
    public Section[] buildDataSections() {
        // Subclasses can override this to change only the table part and keep the three fixed
        // sections in front.
        return TableShapeBuilder.buildTable(new ReportColumnProvider(this));
    }

    /** Wygeneruj sekcje - */
    @Override
    public Section[] getSections() {
        Section[] vfData = buildDataSections();
        // The three fixed sections come first. For example, 4 data sections give an array of 7,
        // with the data in slots 3 to 6.
        Section[] sections = new Section[3+vfData.length];

        sections[0] = buildHeaderSection();
        sections[1] = buildReportNameSection();
        sections[2] = buildDatesSection();
        for (int i=0; i<vfData.length; i++)
        	sections[i+3] = vfData[i];

        return sections;
    }

    /** Zwróć szerokość strony */
    @Override
    public int getWidth() {
        // This matches the 1945 width given to every text element above.
        return 1945;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }
}
