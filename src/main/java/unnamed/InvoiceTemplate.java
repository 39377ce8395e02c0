package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class InvoiceTemplate implements PrintFormat3 {

  /**
   * Two copy labels returned by both cached instances.
   */
  private final static String[] labels = {"ORYGINAŁ", "KOPIA"};
  /**
   * Each cached instance is created on the first request only. Later calls ignore their docType
   * argument: getOriginal("A") followed by getOriginal("B") still yields the title "A nr ".
   */
  private static InvoiceTemplate originalInstance = null;
  private static InvoiceTemplate copyInstance = null;
  private final Section[] bands;
  /**
   * Only read while the constructor builds the title text.
   */
  private String docType = "";

  private InvoiceTemplate(String docType) {
    LinkedList<Section> bands = new LinkedList<Section>();
    LinkedList<Element2> items = new LinkedList<Element2>();

    this.docType = docType;

    int x = 0, y = 0, h = 0;
    // Short aliases for the anchors and alignments repeated throughout the layout.
    Anchor al = Anchor.atLeftTop;
    Anchor ar = Anchor.atRightTop;
    Anchor alb = Anchor.atLeftBottom;
    Anchor arb = Anchor.atRightBottom;
    Alignment2 aln = Alignment2.Left;
    Alignment2 acent = Alignment2.Center;
    Alignment2 arig = Alignment2.Right;
    Font fontTiny = new Font("Arial", Font.ITALIC, 7);
    Font fontSmall = new Font("Arial", Font.PLAIN, 8);
    Font fontNormal = new Font("Arial", Font.PLAIN, 9);
    Font fontNormalItalic = new Font("Arial", Font.ITALIC, 9);
    Font fontNormalTen = new Font("Arial", Font.PLAIN, 10);
    Font fontBoldTen = new Font("Arial", Font.BOLD, 10);
    Font fontItalicBold = new Font("Arial", Font.ITALIC, 11);
    Font fontMedium = new Font("Arial", Font.PLAIN, 12);
    Font fontItalicMedium = new Font("Arial", Font.ITALIC, 12);
    Font fontBig = new Font("Arial", Font.PLAIN, 14);
    Font fontSpecial = new Font("Arial", Font.PLAIN, 11);

    // Nagłówek dokumentu

    x = 0;
    y = 0;
    items.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(x + 0, y), al, fontNormal, 1950, aln));
    // Header rows advance by fixed steps rather than font-derived heights: 50 + 50 + 60 + 40 + 90
    // + 80, giving a first-section height of 370.
    y += 50;

    items.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(x + 0, y), al, fontSmall, 1200, aln));
    items.addLast(ElementFactory.createStaticText("Tel.:", new Point(x + 1210, y), al, fontSmall, 60, aln));
    items.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(x + 1280, y), al, fontSmall, 670, aln));
    y += 50;

    items.addLast(ElementFactory.createStaticText("NIP:", new Point(x + 0, y), al, fontSmall, 60, aln));
    // The tax number runs from 70 with width 450, ending at 520, 10 units before the next label at
    // 530. The account value runs from 630 to the right edge, 1950 - 630 = 1320 wide.
    items.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(x + 70, y), al, fontSmall, 530 - 80, aln));
    items.addLast(ElementFactory.createStaticText("Konto:", new Point(x + 530, y), al, fontSmall, 630 - 530 - 10, aln));
    items.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(x + 630, y), al, fontSmall, 1950 - 630, aln));
    y += 60;

    items.addLast(ElementFactory.createLine(new Point(x, y), new Point(x + 1950, y), 1));
    y += 40;

    // This text is anchored at its top-right at 940 and right-aligned. It ends 10 units left of
    // uf_DocNumber, which starts at 950.
    items.addLast(ElementFactory.createStaticText(this.docType + " nr ", new Point(x + 940, y), ar, fontBig, 960 - 20, arig));
    items.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(x + 950, y), al, fontBig, 1660 - 960, aln));
    // The copy name is placed at 1660 with width 580 / 2 = 290, right-aligned, so it ends at the
    // 1950 right edge.
    items.addLast(ElementFactory.createCopyName(new Point(x + 1660, y), al, fontBig, 580 / 2, arig));
    y += 90;

    items.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(x + 0, y), al, fontMedium, 430, aln));
    items.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(x + 440, y), al, fontItalicMedium, 970 - 440, aln));
    items.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(x + 980, y), al, fontMedium, 1230 - 980, aln));
    items.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(x + 1240, y), al, fontItalicMedium, 1950 - 1240, aln));
    y += 80;

    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.Basic));
    items.clear();

    // Nagłowek informacji o nabywcy

    x = 0;
    y = 0;
    items.addLast(ElementFactory.createStaticText("Karta:", new Point(x + 0, y), al, fontMedium, 430, aln));
    // Customer values start at x = 240 with width 970 - 440 = 530. The address row uses 1950 -
    // 1240 = 710.
    items.addLast(ElementFactory.createDynamicText("uf_CustomerCard", new Point(x + 240, y), al, fontItalicMedium, 970 - 440, aln));
    y += 50;

    items.addLast(ElementFactory.createStaticText("Klient:", new Point(x + 0, y), al, fontMedium, 430, aln));
    items.addLast(ElementFactory.createDynamicText("uf_CustomerName", new Point(x + 240, y), al, fontItalicMedium, 970 - 440, aln));
    y += 50;

    items.addLast(ElementFactory.createStaticText("Adres:", new Point(x + 0, y), al, fontMedium, 250, aln));
    items.addLast(ElementFactory.createDynamicText("uf_CustomerAdres", new Point(x + 240, y), al, fontItalicMedium, 1950 - 1240, aln));
    y += 50;

    // Three 50-unit rows make the customer section 150 high.
    h = y;

    bands.add(ElementFactory.createTemplate("ds_Customer", toItems(items), h, SectionType.Basic));
    items.clear();

    // Pasek z dodatkowym opisem na pierwszej stronie dokumentu nad tabelą produktów
    // oraz wysuwany na górze następnych stron wydruku
    x = 0;
    y = 0;

    items.addLast(ElementFactory.createDynamicText("uf_Description", new Point(x + 0, y), al, fontSpecial, 1920, aln));
    // The description section is a fixed 52 units high, one 1920-wide line of the 11-point font.
    y += 52;
    bands.add(ElementFactory.createTemplate("ds_AdditionalDescription", toItems(items), y, SectionType.Basic));

    // Wysuwany pasek strony z numerem dokumentu, który jest drukowany na górze stron od drugiej wzwyż
    x = 0;
    y = 0;

    int szer = 1950;

    // Anchored at its top-right at x = 1950 and right-aligned, so the number ends at the right
    // margin. The section is 70 high.
    items.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(x + szer, y), ar, fontNormalItalic, 450, arig));
    y += 70;
    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.NotFirstPageHeader));
    items.clear();

    // Nagłówek tabeli produktów

    int[] xpos = {90, 870, 1000, 1190, 1400, 1630};

    y = 0;
    int headerHeight = 110;
    h = headerHeight;
    // An outer box 1630 wide and 110 high, with a vertical rule at each boundary. The last rule
    // lies on the box's right edge.
    items.addLast(ElementFactory.createBox(x, y, xpos[5], h, 1, al));
    items.addLast(ElementFactory.createLine(new Point(xpos[0], y), new Point(xpos[0], y + h), 1));
    items.addLast(ElementFactory.createLine(new Point(xpos[1], y), new Point(xpos[1], y + h), 1));
    items.addLast(ElementFactory.createLine(new Point(xpos[2], y), new Point(xpos[2], y + h), 1));
    items.addLast(ElementFactory.createLine(new Point(xpos[3], y), new Point(xpos[3], y + h), 1));
    items.addLast(ElementFactory.createLine(new Point(xpos[4], y), new Point(xpos[4], y + h), 1));
    items.addLast(ElementFactory.createLine(new Point(xpos[5], y), new Point(xpos[5], y + h), 1));

    // Each heading is inset 5 from its column and is 10 narrower than the column. For example, the
    // product column gives 870 - 90 - 10 = 770.
    items.addLast(ElementFactory.createStaticText("Lp.", new Point(x + 5, y + 40), al, fontNormal, xpos[0] - 10, acent));
    items.addLast(ElementFactory.createStaticText("Towar", new Point(x + 5 + xpos[0], y + 40), al, fontNormal, xpos[1] - xpos[0] - 10, acent));
    items.addLast(ElementFactory.createStaticText("JM", new Point(x + 5 + xpos[1], y + 40), al, fontNormal, xpos[2] - xpos[1] - 10, acent));
    items.addLast(ElementFactory.createStaticText("Ilość", new Point(x + 5 + xpos[2], y + 40), al, fontNormal, xpos[3] - xpos[2] - 10, acent));

    // Two-line headings sit at y 20 and 60, while the one-line headings sit at 40 to share their
    // vertical middle.
    items.addLast(ElementFactory.createStaticText("Ilość odjętych", new Point(x + 5 + xpos[3], y + 20), al, fontNormal, xpos[4] - xpos[3] - 10, acent));
    items.addLast(ElementFactory.createStaticText("punktów", new Point(x + 5 + xpos[3], y + 60), al, fontNormal, xpos[4] - xpos[3] - 10, acent));
    items.addLast(ElementFactory.createStaticText("Suma odjętych", new Point(x + 5 + xpos[4], y + 20), al, fontNormal, xpos[5] - xpos[4] - 10, acent));
    items.addLast(ElementFactory.createStaticText("punktów", new Point(x + 5 + xpos[4], y + 60), al, fontNormal, xpos[5] - xpos[4] - 10, acent));

    // The header section is 120 high, leaving 10 units below the 110-unit box.
    headerHeight = h + 10;
    bands.add(ElementFactory.createTemplate("ds_ProductTable", toItems(items), headerHeight, SectionType.TableHeader));
    items.clear();

    // Linie produktów

    String isLP = "if_LineLp";
    String isProductName = "if_LineProductName";
    String isUnitName = "if_LineUnitName";
    String isQuantity = "if_LineQuantity";
    String isPriceBrt = "if_LinePriceBrt";
    String isAmountBrt = "if_LineAmountBrt";

    x = 0;
    // Each product row is 42 high. Lp and the numeric columns are right-aligned; the product and
    // unit texts are left-aligned.
    int rowHeight = 42;
    h = rowHeight;
    items.addLast(ElementFactory.createDynamicText(isLP, new Point(x + 5, 0), al, fontSmall, xpos[0] - 10, arig));
    items.addLast(ElementFactory.createDynamicText(isProductName, new Point(x + 5 + xpos[0], 0), al, fontSmall, xpos[1] - xpos[0] - 10, aln));
    items.addLast(ElementFactory.createDynamicText(isUnitName, new Point(x + 5 + xpos[1], 0), al, fontSmall, xpos[2] - xpos[1] - 10, aln));
    items.addLast(ElementFactory.createDynamicText(isQuantity, new Point(x + 5 + xpos[2], 0), al, fontSmall, xpos[3] - xpos[2] - 10, arig));
    items.addLast(ElementFactory.createDynamicText(isPriceBrt, new Point(x + 5 + xpos[3], 0), al, fontSmall, xpos[4] - xpos[3] - 10, arig));
    items.addLast(ElementFactory.createDynamicText(isAmountBrt, new Point(x + 5 + xpos[4], 0), al, fontSmall, xpos[5] - xpos[4] - 10, arig));

    h = rowHeight;
    bands.add(ElementFactory.createTemplate("ds_ProductTable", toItems(items), h, SectionType.TableLine));
    items.clear();

    // Stopka tabeli produktów

    String uf_SumLinesBrt = "uf_SumLinesBrt";

    x = 0;
    // A rule 1 unit down across the 1630-unit table width closes the rows above it.
    items.addLast(ElementFactory.createLine(new Point(x, 1), new Point(x + 1630, 1), 1));
    // The label is right-aligned in the unit column (871, width 125). The total is right-aligned
    // in the last column (1401, width 225). The footer section is 100 high.
    items.addLast(ElementFactory.createStaticText("Razem:", new Point(x + 1 + xpos[1], 5), al, fontSmall, xpos[2] - xpos[1] - 5, arig));
    items.addLast(ElementFactory.createDynamicText(uf_SumLinesBrt, new Point(x + 1 + xpos[4], 5), al, fontSmall, xpos[5] - xpos[4] - 5, arig));

    h = 100;
    bands.add(ElementFactory.createTemplate("ds_ProductTable", toItems(items), h, SectionType.TableFooter));
    items.clear();

    // Rabat

    String uf_DiscountTitle = "uf_DiscountTitle";
    String uf_DiscountValue = "uf_DiscountValue";
    String uf_DiscountCurrenct = "uf_DiscountCurrenct";

    x = 0;
    y = 0;
    // The discount row has the title at 10, the value right-aligned between 350 and 1000, and the
    // currency at 1010. These elements stay in the list and print in the signature section below,
    // above its rule at y = 60.
    items.addLast(ElementFactory.createDynamicText(uf_DiscountTitle, new Point(x + 10, y), al, fontMedium, 350, aln));
    items.addLast(ElementFactory.createDynamicText(uf_DiscountValue, new Point(x + 350, y), al, fontMedium, 1000 - 350, arig));
    items.addLast(ElementFactory.createDynamicText(uf_DiscountCurrenct, new Point(x + 1010, y), al, fontMedium, 100, aln));

    // Stopka dokumentu

    String uf_DocRightCashierName = "uf_DocRightCashierName";
    String uf_DocRightPersonName = "uf_DocRightPersonName";

    x = 0;

    y = 60;
    items.addLast(ElementFactory.createLine(new Point(x, y), new Point(x + 1950, y), 1));
    y += 30;
    // The left signature column spans 0–970 and is centred. Its lines step to y = 90, 150, 190,
    // 210 and 265.
    items.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(x + 0, y), al, fontBoldTen, 970 - x, acent));
    y += 60;

    items.addLast(ElementFactory.createDynamicText(uf_DocRightCashierName, new Point(x + 0, y), al, fontItalicBold, 970 - x, acent));
    y += 40;

    items.addLast(ElementFactory.createStaticText("................................", new Point(x + 0, y), al, fontNormalTen, 970 - x, acent));
    y += 20;

    items.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(x + 0, y), al, fontNormalTen, 970 - x, acent));
    y += 55;

    items.addLast(ElementFactory.createStaticText("wystawiającej dokument)", new Point(x + 0, y), al, fontNormalTen, 970 - x, acent));

    // prawa kolumna stopki
    y = 90;
    items.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", new Point(x + 980, y), al, fontBoldTen, 1950 - 980, acent));
    y += 60;

    items.addLast(ElementFactory.createDynamicText(uf_DocRightPersonName, new Point(x + 980, y), al, fontItalicBold, 1950 - 980, acent));
    y += 40;

    items.addLast(ElementFactory.createStaticText("................................", new Point(x + 980, y), al, fontNormalTen, 1950 - 980, acent));
    y += 20;

    items.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(x + 980, y), al, fontNormalTen, 1950 - 980, acent));
    y += 55;

    items.addLast(ElementFactory.createStaticText("upoważnionej do odbioru dokumentu)", new Point(x + 980, y), al, fontNormalTen, 1950 - 980, acent));

    // The fixed height of 280 leaves room below the last text line, which starts at 265.
    h = 280;

    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), h, SectionType.Basic));
    items.clear();

    // Stopka strony

    String numberSeparator = " / ";

    x = 0;
    y = 60;
    // The separator is centred in 40 units from 950 to 990.
    items.addLast(ElementFactory.createStaticText(numberSeparator, new Point(x + 950, y), alb, fontNormalTen, 20 * 2, acent));
    // The page number is anchored at its bottom-right at 950 and right-aligned, so it ends where
    // the separator begins.
    items.addLast(ElementFactory.createPageNumber(new Point(x + 950, y), arb, fontNormalTen, 100 * 2, arig));
    // The page count starts at 990, where the separator ends, so the three elements read as page
    // number, separator, page count.
    items.addLast(ElementFactory.createPageCount(new Point(x + 990, y), alb, fontNormalTen, 100 * 2, aln));

    // A small italic caption on the same baseline, starting at x = 100.
    items.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", new Point(x + 50 * 2, y), alb, fontTiny, 630, aln));

    // The section height of 60 equals the baseline y that the bottom-anchored footer elements use.
    bands.add(ElementFactory.createTemplate("ds_General", toItems(items), y, SectionType.PageFooter));
    items.clear();

    this.bands = toBands(bands);
  }

  /**
   * Takes a raw list and casts each element while copying by index in list order.
   */
  private Element2[] toItems(LinkedList items) {
    Element2[] result = new Element2[items.size()];

    for (int i = 0; i < result.length; i++) {
      result[i] = (Element2) items.get(i);
    }
    return result;
  }

  private Section[] toBands(LinkedList bands) {
    Section[] result = new Section[bands.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = (Section) bands.get(i);
    }
    return result;
  }

  public static InvoiceTemplate getOriginal(String docType) {
    if (originalInstance == null) {
      originalInstance = new InvoiceTemplate(docType);
    }
    return originalInstance;
  }

  public static InvoiceTemplate getCopy(String docType) {
    if (copyInstance == null) {
      copyInstance = new InvoiceTemplate(docType);
    }
    return copyInstance;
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
    return 1950;
  }

  @Override
  public boolean isFitToPageWidth() {
    // Unlike the coupon formats, this layout reports true here.
    return true;
  }

  @Override
  public int getFormatVersion() {
    return 1;
  }

}
