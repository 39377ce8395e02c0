/*
 * Describes the printed report as a list of sections: a shop header, a title, a parameter block,
 * then the table sections that TableShapeBuilder builds from a ReportStyle. Building the header
 * and parameter sections writes into the view's values and labels maps. ReportDataSource reads
 * those maps, so it finds the entries only after getSections has run. Positions and widths use
 * template units, with a page width of 1945.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReportDefinition implements PrintFormat3 {
   protected Font boldFont;
   protected Font plainFont;
   int[] columnWidths;
   private String[] values;
   private String[] labels;
   final ProductsView owner;

   @Override
   public String[] getCopies() {
      return new String[]{"..."};
   }

   @Override
   public boolean isFitToPageWidth() {
      return true;
   }

   public ReportDefinition(ProductsView view, int[] columnWidths, String[] values, String[] labels) {
      this.owner = view;
      this.boldFont = new Font("Tahoma", Font.BOLD, 8);
      this.plainFont = new Font("Tahoma", Font.PLAIN, 8);
      this.columnWidths = null;
      this.values = null;
      this.labels = null;
      this.columnWidths = columnWidths;
      this.values = values;
      this.labels = labels;
   }

   /**
    * If the printer queue settings cannot be read, the error is printed and null is returned, and
    * getSections then stores null as the first section.
    */
   public Section buildHeader() {
      Company company = null;

      try {
         company = MainApplication.getDatabase().getPrinterQueue().getSettings();
      } catch (ShiftException e) {
         e.printStackTrace();
         return null;
      }

      Section section = ReceiptLayouts.shopInfoSection();
      ReceiptLayouts.fillShopInfoValues(section.getName(), this.owner.values, company);
      return section;
   }

   public Section buildTitle() {
      Element2[] elements = new Element2[1];
      Font titleFont = new Font("Tahoma", Font.BOLD, 12);
      // The title is read from ds_reportDescription under uf_reportName and is centred across the
      // full 1945 width.
      elements[0] = ElementFactory.createDynamicText("uf_reportName", new Point(0, 40), Anchor.atLeftTop, titleFont, 1945, Alignment2.Center);
      return ElementFactory.createTemplate("ds_reportDescription", elements, 130, SectionType.Basic);
   }

   /**
    * For n parameters this makes 2n elements: row i sits at y = i*50, with the label at x = 0 and
    * the value at x = 300. Four parameters land at 0, 50, 100 and 150 inside a 200-high section.
    * The labels array must be at least as long as values.
    */
   public Section buildParams() {
      String text = "";
      Element2[] elements = new Element2[2 * this.values.length];

      for(int i = 0; i < this.values.length; ++i) {
         String labelKey = "uf_label" + String.valueOf(i);
         elements[i * 2] = ElementFactory.createDynamicText(labelKey, new Point(0, i * 50), Anchor.atLeftTop, this.plainFont, 1945, Alignment2.Left);
         this.owner.labels.put(labelKey, this.labels[i]);
         String dataKey = "uf_data" + String.valueOf(i);
         elements[i * 2 + 1] = ElementFactory.createDynamicText(dataKey, new Point(300, i * 50), Anchor.atLeftTop, this.plainFont, 1945, Alignment2.Left);
         this.owner.labels.put(dataKey, this.values[i]);
      }

      return ElementFactory.createTemplate("ds_reportParams", elements, 200, SectionType.Basic);
   }

   public Section[] buildTables() {
      return TableShapeBuilder.buildTable(new ReportStyle(this));
   }

   @Override
   public Section[] getSections() {
      Section[] tables = this.buildTables();
      // Three fixed sections come before the tables, so two table sections give an array of five.
      Section[] sections = new Section[tables.length + 3];
      sections[0] = this.buildHeader();
      sections[1] = this.buildTitle();
      sections[2] = this.buildParams();

      for(int i = 0; i < tables.length; ++i) {
         sections[i + 3] = tables[i];
      }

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
