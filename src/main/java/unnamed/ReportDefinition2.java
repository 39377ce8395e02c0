/*
 * Describes the printed layout of the loyalty rule report: three fixed sections followed by the
 * table sections built from ReportColumnStyles. The fixed sections are shop information, a
 * centered title bound to the report name field, and an empty parameters band. Their zone names
 * are the ones ReportDataProvider answers. The layout is 1945 units wide, fitted to page width,
 * with a single copy.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReportDefinition2 implements PrintFormat3 {

  OptionTableModel dataModel = null;
  TableModel footerModel = null;
  final LoyaltyRuleReport owner;
  /**
   * Both fonts are shared with ReportColumnStyles, which uses the plain font for headers and the
   * bold one for footers and rows.
   */
  protected Font boldFont = new Font("Tahoma", Font.BOLD, 8);
  protected Font plainFont = new Font("Tahoma", Font.PLAIN, 8);

  public ReportDefinition2(LoyaltyRuleReport _loyaltyRuleReport, OptionTableModel optionTableModel, TableModel tableModel) {
    owner = _loyaltyRuleReport;
    dataModel = optionTableModel;
    footerModel = tableModel;
  }

  @Override
  public String[] getCopies() {
    return new String[] { "..." };
  }

  @Override
  public boolean isFitToPageWidth() {
    return true;
  }

  public Section createShopInfoSection() {
    Company shopInfo = null;
    try {
      shopInfo = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
    } catch (ShiftException e) {
      e.printStackTrace();
      // On failure this returns null, so getSections then holds null in its first slot.
      return null;
    }
    Section sec = ReceiptLayouts.shopInfoSection();
    ReceiptLayouts.fillShopInfoValues(sec.getName(), new HashMap<Object, Object>(), shopInfo);
    return sec;
  }

  public Section createTitleSection() {
    Element2[] elements = new Element2[1];
    Font titleFont = new Font("Tahoma", Font.BOLD, 12);
    // The width of 1945 matches getWidth, so the centered title spans the whole report width.
    elements[0] = ElementFactory.createDynamicText("uf_reportName", new Point(0, 40), Anchor.atLeftTop, titleFont, 1945, Alignment2.Center);
    return ElementFactory.createTemplate("ds_reportDescription", elements, 130, SectionType.Basic);
  }

  public Section createParamsSection() {
    return ElementFactory.createTemplate("ds_reportParams", new Element2[0], 50, SectionType.Basic);
  }

  public Section[] createColumnSections() {
    return TableShapeBuilder.buildTable(new ReportColumnStyles(this));
  }

  @Override
  public Section[] getSections() {
    Section[] table = createColumnSections();
    // The three fixed sections take slots 0 to 2, and the table sections follow from slot 3; for
    // example, two table sections give an array of five.
    Section[] result = new Section[table.length + 3];
    result[0] = createShopInfoSection();
    result[1] = createTitleSection();
    result[2] = createParamsSection();
    for (int i = 0; i < table.length; i++) {
      result[i + 3] = table[i];
    }
    return result;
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
