/*
 * Builds a fixed print layout for a coupon 136 units wide. The constructor stacks sections from
 * top to bottom: logo, framed shop header, title, register number and validity dates, description
 * row, amount, and a CODE128 barcode. Each section's elements are gathered in one shared list,
 * bound to named data fields such as uf_ShopName, and copied to an array by toItems. That array is
 * wrapped with a data-source name, a height and a SectionType, and the list is then cleared for
 * the next section. getInstance caches the single instance, and the PrintFormat3 getters expose
 * the finished sections and fixed settings.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

class CouponTemplate implements PrintFormat3 {

  /**
   * One entry, so getCopies names a single copy of the coupon.
   */
  final private static String[] labels = {"ORYGINAŁ"};
  private static CouponTemplate instance = null;
  /**
   * Sections in the order they were built, assigned once at the end of the constructor.
   */
  final private Section[] bands;

  private CouponTemplate() {
    LinkedList<Section> bands = new LinkedList<Section>();
    LinkedList<Element2> items = new LinkedList<Element2>();
    int lineHeightSmaller, lineHeightItalic, lineHeightBold, lineHeightBoldSmall, lineHeightBoldBig;

    Font fontSmaller = new Font("Tahoma", Font.PLAIN, 7);
    Font fontItalic = new Font("Tahoma", Font.ITALIC, 7);
    Font fontBold = new Font("Tahoma", Font.BOLD, 7);
    Font fontBoldSmall = new Font("Tahoma", Font.BOLD, 8);
    Font fontBoldBig = new Font("Tahoma", Font.BOLD, 10);

    // Line height is font size plus 2 units of leading: the 7-point fonts give 9, the 8-point bold
    // gives 10 and the 10-point bold gives 12.
    lineHeightSmaller = fontSmaller.getSize() + 2;
    lineHeightItalic = fontItalic.getSize() + 2;
    lineHeightBold = fontBold.getSize() + 2;
    lineHeightBoldSmall = fontBoldSmall.getSize() + 2;
    lineHeightBoldBig = fontBoldBig.getSize() + 2;

    // Scratch coordinates reused by every block; each block resets y to 0, so positions count from
    // the top of the section being built.
    int x = 0, y = 0, h = 0;

    // logo

    y = 0;
    items.addLast(ElementFactory.createDynamicImage("ig_Logo", x, y, Anchor.atLeftTop));
    // The logo section has a fixed height of 40, independent of the image bound to ig_Logo.
    h = 40;
    bands.add(ElementFactory.createTemplate("ds_Bitmaps", toItems(items), h, SectionType.Basic));
    items.clear();

    // górna krawędź ramki

    x = 0;
    y = 0;
    // The horizontal top edge sits at half a bold line height, 9 / 2 = 4 with integer division.
    h = lineHeightBold / 2;
    items.addLast(ElementFactory.createLine(new Point(x, y + h), new Point(x + 136, y + h), 1));
    y += lineHeightBold;
    h = lineHeightBold;
    // Both side lines start at that same height 4 and run down to y = 9, so they meet the top edge
    // at the corners.
    items.addLast(ElementFactory.createLine(new Point(x, h / 2), new Point(x, y), 1));
    items.addLast(ElementFactory.createLine(new Point(x + 136, h / 2), new Point(x + 136, y), 1));
    h = y;
    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), h, SectionType.Basic));
    items.clear();


    x = 0;
    y = 0;
    // The text starts 2 in and is 132 wide, so it is centred with 2 units clear of each frame side
    // at 0 and 136.
    items.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(x + 2, y), Anchor.atLeftTop, fontBold, 132, Alignment2.Center));
    y += lineHeightBold;
    h = y;
    // The side lines run the full row height from 0 to y, so the frame stays unbroken between this
    // row and the sections above and below.
    items.addLast(ElementFactory.createLine(new Point(x, 0), new Point(x, y), 1));
    items.addLast(ElementFactory.createLine(new Point(x + 136, 0), new Point(x + 136, y), 1));
    bands.add(ElementFactory.createTemplate("ds_ShopName", toItems(items), h, SectionType.TableLine));
    items.clear();

    x = 0;
    y = 0;
    items.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(x + 2, y), Anchor.atLeftTop, fontSmaller, 132, Alignment2.Left));
    y += lineHeightSmaller;
    items.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(x + 2, y), Anchor.atLeftTop, fontSmaller, 132, Alignment2.Left));
    y += lineHeightSmaller;
    items.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatCoupons.NIP"), new Point(x + 2, y), Anchor.atLeftTop,
            fontSmaller, 20, Alignment2.Left));
    // The value starts after the 20-wide label at x = 22. Its width is 136 - 22 - 2 = 112, so it
    // stops 2 units before the right frame edge.
    items.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(x + 2 + 20, y), Anchor.atLeftTop, fontSmaller, 136 - (2 + 20) - 2, Alignment2.Left));
    // The 2 extra units put the closing bottom edge at y = 9 + 9 + 9 + 2 = 29.
    y += lineHeightSmaller + 2;
    items.addLast(ElementFactory.createLine(new Point(x, 0), new Point(x, y), 1));
    items.addLast(ElementFactory.createLine(new Point(x + 136, 0), new Point(x + 136, y), 1));
    items.addLast(ElementFactory.createLine(new Point(x, y), new Point(x + 136, y), 1));
    // A 5-unit gap follows the frame's bottom edge, so this section is 34 high.
    y += 5;
    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.Basic));
    items.clear();

    x = 0;
    y = 0;
    items.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatCoupons.KUPON"), new Point(x + 0, y), Anchor.atLeftTop, fontBoldSmall,
            136, Alignment2.Center));
    // The height is two lines of the 8-point bold font (20) although only one line is drawn, which
    // leaves a blank line under the title.
    bands.add(ElementFactory.createTemplate("ds_Header", toItems(items), y + 2 * lineHeightBoldSmall, SectionType.Basic));
    items.clear();

    x = 0;
    y = 0;
    // Each row splits the width into two 68-unit halves: a left-aligned label at 0 and a
    // right-aligned value at 68, so values end flush at 136.
    items.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatCoupons.Nr_kasy"), new Point(x + 0, y), Anchor.atLeftTop,
            fontSmaller, 68, Alignment2.Left));
    items.addLast(ElementFactory.createDynamicText("uf_PosNo", new Point(x + 68, y), Anchor.atLeftTop, fontSmaller, 68, Alignment2.Right));
    y += lineHeightSmaller;
    items.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatCoupons.Wazny_od"), new Point(x + 0, y), Anchor.atLeftTop,
            fontSmaller, 68, Alignment2.Left));
    items.addLast(ElementFactory.createDynamicText("uf_ValidForm", new Point(x + 68, y), Anchor.atLeftTop, fontSmaller, 68, Alignment2.Right));
    y += lineHeightSmaller;
    items.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatCoupons.Wazny_do"), new Point(x + 0, y), Anchor.atLeftTop,
            fontSmaller, 68, Alignment2.Left));
    items.addLast(ElementFactory.createDynamicText("uf_ValidTo", new Point(x + 68, y), Anchor.atLeftTop, fontSmaller, 68, Alignment2.Right));
    y += lineHeightSmaller;

    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.Basic));
    items.clear();

    // opis kuponu

    x = 0;
    y = 0;
    items.addLast(ElementFactory.createDynamicText("uf_Description", new Point(x + 2, y), Anchor.atLeftTop, fontSmaller, 132, Alignment2.Center));
    y += lineHeightSmaller;
    h = y;
    bands.add(ElementFactory.createTemplate("ds_Description", toItems(items), h, SectionType.TableLine));
    items.clear();

    // wartość kuponu

    x = 0;
    // The row starts one small line down (9), leaving a gap above the amount. The section height
    // is 9 + 12 = 21.
    y = lineHeightSmaller;
    items.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatCoupons.Wartosc"), new Point(x + 0, y), Anchor.atLeftTop,
            fontBoldBig, 68, Alignment2.Left));
    items.addLast(ElementFactory.createDynamicText("uf_Amount", new Point(x + 68, y), Anchor.atLeftTop, fontBoldBig, 68, Alignment2.Right));
    y += lineHeightBoldBig;

    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.Basic));
    items.clear();

    // kod kreskowy kuponu

    int hgap = 25;                  // odległość od lewej krawędzi papieru
    int barcodeHeight = 55;
    double aspect = 0.66;
    x = 0;
    y = lineHeightSmaller;
    // The barcode is drawn from uf_Barcode at 25 units in, 55 high, with aspect 0.66. The section
    // height becomes 9 + 55 = 64.
    items.addLast(ElementFactory.createBarcode(new Point(x + hgap, y), "uf_Barcode", BarcodeType4.CODE128, barcodeHeight, aspect, Rotation.rot0, true, Anchor.atLeftTop));
    y += barcodeHeight;

    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.Basic));
    items.clear();

    // The local list shadows the field. A right-sized array is assigned to the field and filled by
    // toArray in one expression.
    bands.toArray(this.bands = new Section[bands.size()]);

  }

  /**
   * Copies the current elements into a new array in list order. Each section keeps this array, so
   * the items.clear() after each section does not affect sections already built.
   */
  private Element2[] toItems(LinkedList items) {
    Element2[] result = new Element2[items.size()];
    return (Element2[]) items.toArray(result);
  }

  static CouponTemplate getInstance() {
    // Built lazily on the first call; later calls return the same instance.
    if (instance == null) {
      instance = new CouponTemplate();
    }
    return instance;
  }

  @Override
  public String[] getCopies() {
    return labels;
  }

  @Override
  public Section[] getSections() {
    return bands;
  }

  @Override
  public int getWidth() {
    // Matches the x + 136 right edge used by the frame lines and text widths.
    return 136;
  }

  @Override
  public boolean isFitToPageWidth() {
    return false;
  }

  @Override
  public int getFormatVersion() {
    return 1;
  }

}
