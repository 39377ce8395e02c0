/*
 * Describes the printed inventory report as a list of sections on a page 1945 units wide.
 * getSections assembles them in a fixed order: shop info, report name, title, committee,
 * parameters, the table sections from TableShapeBuilder, and signatures. The text sections bind to
 * the data source ids ds_reportDescription or ds_reportParams, whose values InventoryReportData2
 * resolves. Building the shop-info and parameter sections also writes into the report's shopInfo
 * and reportParams maps, which that data source reads later.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReportLayout3 implements PrintFormat3 {

    protected Font boldFont;
    protected Font plainFont;
    protected Font titleFont;
    /**
     * Row ids taken from InventoryReport's selectedWidths.
     */
    Integer[] rowIds;
    final InventoryReport report;

    public ReportLayout3(InventoryReport report, Integer[] rowIds) {
        this.report = report;
        // Size-8 fonts; createParamsPage uses plainFont, while the fixed text sections create
        // their own 12-point fonts.
        boldFont = new Font("Tahoma", Font.BOLD, 8);
        plainFont = new Font("Tahoma", Font.PLAIN, 8);
        titleFont = new Font("Tahoma", Font.BOLD, 8);
        this.rowIds = rowIds;
    }

    @Override
    public String[] getCopies() {
        return new String[]{"..."};
    }

    @Override
    public boolean isFitToPageWidth() {
        return true;
    }

    public Section createShopInfoPage() {

        Company trn = null;

        try {
            trn = MainApplication.getDatabase().getPrinterQueue().getSettings();
        } catch (ShiftException ex) {
            // If the company lookup fails, the report cannot be built without the shop info, so
            // the failure is passed on to the caller.
            throw new IllegalStateException(ex);
        }

        Section page = ReceiptLayouts.shopInfoSection();
        // Writes shop values into report.shopInfo, keyed through the section's name;
        // InventoryReportData2.getShopInfo reads that map.
        ReceiptLayouts.fillShopInfoValues(page.getName(), report.shopInfo, trn);

        return page;
    }

    public Section createTitlePage() {

        Element2[] el = new Element2[3];

        Font bold = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12);
        Font plain = new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12);

        el[0] = ElementFactory.createStaticText(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Nazwa_i_adres_jednostki_inwentaryzowanej"), new Point(0, 40), Anchor.atLeftTop, bold, 1945, Alignment2.Left);

        el[1] = ElementFactory.createStaticText(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Data_sporzadzenia"), new Point(0, 100), Anchor.atLeftTop, bold, 1945, Alignment2.Left);
        // Today's date as dd-MM-yyyy, at x 450 on the same line as the label at y 100.
        el[2] = ElementFactory.createStaticText(DateFactory.now().format("dd-MM-yyyy"), new Point(450, 100), Anchor.atLeftTop, plain, 1945, Alignment2.Left);

        // The section is 200 units tall; it binds to ds_reportDescription but holds only static
        // text.
        return ElementFactory.createTemplate("ds_reportDescription", el, 200, SectionType.Basic);
    }

    public Section createCommitteePage() {

        Element2[] el = new Element2[14];

        Font bold = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12);

        el[0] = ElementFactory.createStaticText(
                NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Imie_nazwisko_osoby_materialnie_odpowiedzialnej"),
                new Point(0, 40), Anchor.atLeftTop, bold, 1945, Alignment2.Left);

        // Eight numbered blank lines under the left heading, 60 units apart: i from 1 to 8 gives y
        // from 100 to 520.
        for (int i = 1; i < 9; i++) {
            el[i] = ElementFactory.createStaticText(i + " . . . . . . . . . . . . . . . . . . . . . .", new Point(0, 40 + i * 60), Anchor.atLeftTop, bold, 1945, Alignment2.Left);
        }

        el[9] = ElementFactory.createStaticText(
                NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Sklad_komisji_inwentaryzacyjnej"),
                new Point(1200, 40), Anchor.atLeftTop, bold, 1945, Alignment2.Left);

        // Four lines in the right column at x 1200, numbered 1 to 4 by i - 9, at y from 100 to
        // 280.
        for (int i = 10; i < 14; i++) {
            el[i] = ElementFactory.createStaticText((i - 9) + " . . . . . . . . . . . . . . . . . . . . . .", new Point(1200, 40 + (i - 9) * 60), Anchor.atLeftTop, bold, 1945, Alignment2.Left);
        }

        // The section is 600 units tall, which covers the lowest left line at y 520.
        return ElementFactory.createTemplate("ds_reportDescription", el, 600, SectionType.Basic);
    }

    public Section createSignaturePage() {

        Element2[] el = new Element2[15];

        Font bold = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12);

        el[0] = ElementFactory.createStaticText(
                NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Osoby_materialnie_odpowiedizalne_nie_wnoza_zastrzerzen_do_spisu"),
                new Point(0, 40), Anchor.atLeftTop, bold, 1945, Alignment2.Left);

        el[1] = ElementFactory.createStaticText(
                NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Podpisy_osob_materialnie_odpowiedzialnych"),
                new Point(0, 100), Anchor.atLeftTop, bold, 1945, Alignment2.Left);

        // Eight signature lines at x 60, numbered i - 1 from 1 to 8, at y from 160 to 580.
        for (int i = 2; i < 10; i++) {
            el[i] = ElementFactory.createStaticText((i - 1) + " . . . . . . . . . . . . . . . . . . . . . .", new Point(60, 100 + (i - 1) * 60), Anchor.atLeftTop, bold, 1945, Alignment2.Left);
        }

        el[10] = ElementFactory.createStaticText(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Podpisy_czlonkow_komisji"), new Point(1200, 100), Anchor.atLeftTop, bold, 1945, Alignment2.Left);

        // Four lines at x 1200 under the right heading, at y from 160 to 340.
        for (int i = 11; i < 15; i++) {
            el[i] = ElementFactory.createStaticText((i - 10) + " . . . . . . . . . . . . . . . . . . . . . .", new Point(1200, 100 + (i - 10) * 60), Anchor.atLeftTop, bold, 1945, Alignment2.Left);
        }

        return ElementFactory.createTemplate("ds_reportDescription", el, 600, SectionType.Basic);
    }

    public Section createReportNamePage() {

        Element2[] el = new Element2[1];
        Font bold = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12);

        // The dynamic field uf_reportName resolves through InventoryReportData2 to the report
        // title, then " nr ", then the document number.
        el[0] = ElementFactory.createDynamicText("uf_reportName", new Point(0, 40), Anchor.atLeftTop, bold, 1945, Alignment2.Center);

        return ElementFactory.createTemplate("ds_reportDescription", el, 130, SectionType.Basic);
    }

    public Section createParamsPage() {

        String s = "";
        String key1;
        String key2;

        // Two elements per short header: a label at x 0 and a value at x 400 on one row, with rows
        // 50 units apart.
        Element2[] el = new Element2[2 * report.columnHeadersShort.length];

        for (int i = 0; i < report.columnHeadersShort.length; i++) {

            key1 = "uf_label" + String.valueOf(i);

            el[2 * i] = ElementFactory.createDynamicText(key1, new Point(0, i * 50), Anchor.atLeftTop, plainFont, 1945, Alignment2.Left);
            // The label comes from columnHeaders[i] while the loop bound is
            // columnHeadersShort.length. columnHeaders must therefore be at least as long, or this
            // throws ArrayIndexOutOfBoundsException.
            report.reportParams.put(key1, report.columnHeaders[i]);

            key2 = "uf_data" + String.valueOf(i);

            el[2 * i + 1] = ElementFactory.createDynamicText(key2, new Point(400, i * 50), Anchor.atLeftTop, plainFont, 1945, Alignment2.Left);
            report.reportParams.put(key2, report.columnHeadersShort[i]);
        }

        // The height is 50 units per row, e.g. three headers give six elements and a 150-unit
        // section.
        return ElementFactory.createTemplate("ds_reportParams", el, report.columnHeadersShort.length * 50, SectionType.Basic);
    }

    public Section[] createDataPages() {
        return TableShapeBuilder.buildTable(new HoseColumnStyle(this));
    }

    @Override
    public Section[] getSections() {

        // Data sections are built first so the array can be sized: six fixed sections plus n table
        // sections, with the signature page last at index 5 + n.
        Section[] dataSection = createDataPages();
        Section[] sections = new Section[6 + dataSection.length];

        sections[0] = createShopInfoPage();
        sections[1] = createReportNamePage();
        sections[2] = createTitlePage();
        sections[3] = createCommitteePage();
        sections[4] = createParamsPage();

        for (int i = 0; i < dataSection.length; i++) {
            sections[5 + i] = dataSection[i];
        }

        sections[5 + dataSection.length] = createSignaturePage();

        return sections;
    }

    @Override
    public int getWidth() {
        return 1945;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }
}
