package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class EVoucherTemplate implements PrintFormat3 {

  final private Section[] bands;
  private static EVoucherTemplate instance = null;

  private EVoucherTemplate() {
    LinkedList<Section> bands = new LinkedList<Section>();
    LinkedList<Element2> items = new LinkedList<Element2>();
    int lineHeight;

    Font fontFourteen = new Font("Tahoma", Font.PLAIN, 10);

    // The font is 10 point, so the row height is 12.
    lineHeight = fontFourteen.getSize() + 2;

    int x = 0, y = 0, h = 0;

    // Linie papierowego e-vouchera

    x = 0;
    y = 0;
    // The text fills the full 216-unit width, left-aligned from x = 0.
    items.addLast(ElementFactory.createDynamicText("uf_EVoucherLine", new Point(x + 0, y), Anchor.atLeftTop, fontFourteen, 216, Alignment2.Left));
    y += lineHeight;
    h = y;

    bands.add(ElementFactory.createTemplate("ds_EVoucherLines", toItems(items), h, SectionType.TableLine));
    items.clear();


    // kod kreskowy kuponu

    int hgap = 25;                  // odległość od lewej krawędzi papieru
    int barcodeHeight = 55;
    double aspect = 0.66;
    x = 0;
    y = 0;
    items.addLast(ElementFactory.createBarcode(new Point(x + hgap, y), "uf_Barcode", BarcodeType4.CODE128, barcodeHeight, aspect, Rotation.rot0, true, Anchor.atLeftTop));
    y += barcodeHeight;
    // The 5 units of spacing after the 55-unit barcode give a section height of 60.
    h = y + 5;

    bands.add(ElementFactory.createTemplate("ds_Barcode", toItems(items), h, SectionType.TableLine));
    items.clear();

    this.bands = toBands(bands);
  }

  static EVoucherTemplate getInstance() {
    if (instance == null) {
      instance = new EVoucherTemplate();
    }
    return instance;
  }

  @Override
  public String[] getCopies() {
    // Returns a new single-label array on every call.
    return new String[]{"..."};
  }

  @Override
  public Section[] getSections() {
    return bands;
  }

  @Override
  public int getWidth() {
    return 216;
  }

  /**
   * Copies the sections by index, keeping their construction order.
   */
  private Section[] toBands(LinkedList<Section> bands) {
    Section[] result = new Section[bands.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = bands.get(i);
    }
    return result;
  }

  private Element2[] toItems(LinkedList<Element2> items) {
    Element2[] result = new Element2[items.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = items.get(i);
    }
    return result;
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
