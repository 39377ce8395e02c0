/*
 * Builds a fixed print layout, 200 units wide, for a sales document. It holds the document number,
 * seller and buyer blocks, the item table, the VAT summary, totals, a comment, signature blocks
 * and page footers. The private constructor builds each section in the same way. It pushes
 * elements into a scratch list, tracking a running vertical position. It then wraps them in a
 * template with a name, a height and a section type, and appends the template to an ordered list.
 * getInstance creates the single instance on its first call, so this layout work runs once. The
 * getters then hand out the finished section array, two copy labels and the fixed width.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * <code>InvoicePrintFormat2</code> reprezentuje format wydruku dla dokumentu
 * sprzedaży zawierającego informacje o transakcji, nabywcy, pozycjach, etc.
 */
final class InvoicePrintFormat2 implements PrintFormat3 {

  /**
   * <code>labels</code> zawiera opisy dla kolejnych egzemplarzy dokumentu,
   * które mają być wydrukowane przy pomocy tego formatu wydruku.
   */
  private static final String[] labels = new String[]{PrinterMessages.getInstance().getString("TPrintFormatInvoice.Oryginal"), PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kopia")};

  /**
   * <code>instance</code> reprezentuje jedyną instancję klasy
   * <code>InvoicePrintFormat2</code>. Pole ma wartość <code>null</code> gdy nie
   * została jeszcze utworzona żadna instancja klasy.
   */
  private static InvoicePrintFormat2 instance = null;

  /**
   * <code>sections</code> reprezentuje listę sekcji wchodzących w skład tego
   * formatu wydruku.
   */
  private final Section[] sections;

  /**
   * W konstruktorze <code>InvoicePrintFormat2</code> przygotowywane są składowe obiektu.
   * Konstruktor zadeklarowany jest jako <code>private</code>; do instancji klasy
   * dostęp umożliwia metoda <code>getInstance()</code>.
   */
  private InvoicePrintFormat2() {
    // Collects the finished section templates in the order they are built; that order becomes the
    // order of the array returned by getSections.
    LinkedList elements = new LinkedList();
    // Scratch list reused for every section: elements are appended to it, copied out by
    // getElements, and then cleared before the next section starts.
    LinkedList s = new LinkedList();
    Font mainfont6, italic6, mainfont_bold6;
    Font mainfont7, mainfont_bold7, italic7;
    Font mainfont8_bold;
    Font header_font7;
    int height_main6, height_mainbold6, height_italic6;
    int height_main7, height_mainbold7, height_italic7;
    int height_mainbold8;
    int height_header7;
    int top;

    // Every font is Tahoma in sizes 6, 7 or 8; header_font7 has the same style and size as
    // mainfont_bold7.
    mainfont6 = new Font("Tahoma", Font.PLAIN, 6);
    italic6 = new Font("Tahoma", Font.ITALIC, 6);
    mainfont_bold6 = new Font("Tahoma", Font.BOLD, 6);

    mainfont7 = new Font("Tahoma", Font.PLAIN, 7);
    mainfont_bold7 = new Font("Tahoma", Font.BOLD, 7);
    italic7 = new Font("Tahoma", Font.ITALIC, 7);
    mainfont8_bold = new Font("Tahoma", Font.BOLD, 8);

    header_font7 = new Font("Tahoma", Font.BOLD, 7);

    // określenie kroku dla liter
    height_main6 = mainfont6.getSize() + 2;
    // Each row step is the point size plus 2: the 6-point fonts give 8, the 7-point fonts give 9
    // and the 8-point bold font gives 10. These steps drive every vertical offset below.
    height_mainbold6 = mainfont_bold6.getSize() + 2;
    height_italic6 = italic6.getSize() + 2;

    height_main7 = mainfont7.getSize() + 2;
    height_mainbold7 = mainfont_bold7.getSize() + 2;
    height_italic7 = italic7.getSize() + 2;

    height_mainbold8 = mainfont8_bold.getSize() + 2;

    height_header7 = header_font7.getSize() + 2;

    // nagłówek strony
    top = 0;
    // The document number is centred across the full 200-unit width and fills a 9-unit section
    // (height_header7).
    s.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0, top), Anchor.atLeftTop, header_font7, 200,
                                               Alignment2.Center));

    // getElements copies the scratch list into a new array before s.clear(), so clearing the list
    // does not empty the template just created.
    elements.add(ElementFactory.createTemplate("ds_DocTableTab", getElements(s), height_header7, SectionType.TableLine));
    s.clear();

    // --- Firma wystawiająca dokument -----------
    // header
    top = 0;

    // With height_mainbold7 = 9, integer division gives 4, so this draws a horizontal rule at y =
    // 4 across the whole width, through the middle of the caption row.
    s.addLast(ElementFactory.createLine(new Point(0, top + height_mainbold7 / 2),
                                        new Point(200, + height_mainbold7 / 2), 1));
    // The caption box starts at x = 75 and is 50 wide, so its centred text sits around x = 100,
    // the middle of the 200-unit layout.
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Sprzedawca"),
                                        new Point(75, top),
                                        Anchor.atLeftTop, mainfont_bold7, 50, Alignment2.Center));
    // top becomes 9, which is also the height given to this header section.
    top += height_mainbold7;
    // 9 / 2 is integer division and evaluates to 4, so both side borders start at the horizontal
    // rule and run down to y = 9.
    s.addLast(ElementFactory.createLine(new Point(0, 9 / 2), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 9 / 2), new Point(200, top), 1));

    elements.add(ElementFactory.createTemplate("ds_General", getElements(s), top, SectionType.Basic));
    s.clear();

    top = 0;

    // Shop name in 6-point bold, starting 2 units in from the left border, with width 196, so it
    // ends 2 units before the right border at 200.
    s.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(2, top), Anchor.atLeftTop, mainfont_bold6, 196,
                                               Alignment2.Left));

    top += height_mainbold6;

    // The side borders span exactly the section height (8), so stacked sections join into one
    // continuous frame.
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, top), 1));

    elements.add(ElementFactory.createTemplate("ds_ShopName", getElements(s), top, SectionType.TableLine));
    s.clear();

    // offset tracks the left edge of the next field within a row and is reset to 0 at the start of
    // each row.
    top = 0;
    int offset = 0;
    s.addLast(ElementFactory.createDynamicText("uf_ShopStreet", new Point(2, top), Anchor.atLeftTop, mainfont6, 196,
                                               Alignment2.Left));

    top += height_main6;
    // Second row at y = 8: the postal code occupies x = 2 to 27.
    s.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode", new Point(0 + 2, top), Anchor.atLeftTop, mainfont6,
                                               25, Alignment2.Left));
    offset += 25;
    // The city starts at x = 25 with width 200 - 25 - 2 = 173, so it ends 2 units before the right
    // border.
    s.addLast(ElementFactory.createDynamicText("uf_ShopCity", new Point(offset, top), Anchor.atLeftTop, mainfont6,
                                               200 - offset - 2, Alignment2.Left));

    top += height_main6;
    offset = 0;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nip"),
                                              new Point(0 + 2, top), Anchor.atLeftTop, mainfont6, 20, Alignment2.Left));
    // The label is 20 wide from x = 2, so the value starts at x = 22 and is 176 wide.
    offset += 22;
    s.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(offset, top), Anchor.atLeftTop, mainfont6,
                                               200 - offset - 2, Alignment2.Left));

    top += height_main6;
    offset = 0;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Konto"),
                                              new Point(0 + 2, top), Anchor.atLeftTop, mainfont6, 24, Alignment2.Left));
    // The label is 24 wide from x = 2, so the account number starts at x = 26 and is 172 wide.
    offset += 26;
    s.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", new Point(offset, top), Anchor.atLeftTop,
                                               mainfont6, 200 - offset - 2, Alignment2.Left));

    // After four 8-unit rows, top is 32; this becomes both the border length and the section
    // height.
    top += height_main6;
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, top), 1));

    elements.add(ElementFactory.createTemplate("ds_General", getElements(s), top, SectionType.Basic));
    s.clear();

    // Fixed 6-unit row: borders 0 to 6, the label from x = 2 (width 65), and the value from x = 67
    // (width 131), ending at x = 198.
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 6), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, 6), 1));
    s.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:",
                                              new Point(0 + 2, 0), Anchor.atLeftTop, mainfont6, 65, Alignment2.Left));
    s.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(60 + 7, 0), Anchor.atLeftTop, mainfont6, 131,
                                               Alignment2.Left));
    elements.add(ElementFactory.createTemplate("ds_Bdo", getElements(s), 6, SectionType.Basic));
    s.clear();

    top = 0;
    // Closing piece of the seller frame: short side borders down to y = 3 and a bottom rule at y =
    // 3.
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 3), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, 3), 1));
    s.addLast(ElementFactory.createLine(new Point(0, 3), new Point(200, 3), 1));

    // The height is 4 rather than 3, so the bottom rule drawn at y = 3 lies inside the section.
    elements.add(ElementFactory.createTemplate("ds_General", getElements(s), 4, SectionType.Basic));
    s.clear();

//nagłówek ramki NABYWCA/PŁATNIK
    top = 0;
    // Same caption pattern as the seller header: a rule at y = 4 and side borders from y = 4 to 9.
    // The caption box here is wider, 75 units from x = 65.
    s.addLast(ElementFactory.createLine(new Point(0, top + height_mainbold7 / 2),
                                        new Point(200, + height_mainbold7 / 2), 1));
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Nabywca/Platnik"),
                                        new Point(65, top),
                                        Anchor.atLeftTop, mainfont_bold7, 75, Alignment2.Center));
    top += height_mainbold7;
    s.addLast(ElementFactory.createLine(new Point(0, height_mainbold7 / 2), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, height_mainbold7 / 2), new Point(200, top), 1));

    // The header, line and footer sections for this block share one name and are told apart by
    // their section type (TableHeader, TableLine, TableFooter).
    elements.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", getElements(s), top, SectionType.TableHeader));
    s.clear();

    top = 0;
    // The single content row shows the field if_Text1 in 6-point bold. The row is 8 units high,
    // with side borders along its full height.
    s.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, top), Anchor.atLeftTop, mainfont_bold6, 196,
                                               Alignment2.Left));
    top += height_mainbold6;
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, top), 1));

    elements.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", getElements(s), top, SectionType.TableLine));
    s.clear();

    // The footer holds only the bottom rule at y = 0. Its height of 5 leaves a 5-unit gap before
    // the next block.
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(200, 0), 1));

    elements.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", getElements(s), 5, SectionType.TableFooter));
    s.clear();

//nagłówek ramki ODBIORCA
    top = 0;
    // The recipient block repeats the buyer block's layout: the same caption rule, a 50-wide
    // caption from x = 75, the same if_Text1 row and a 5-unit footer. Only the section name and
    // caption text differ.
    s.addLast(ElementFactory.createLine(new Point(0, top + height_mainbold7 / 2),
                                        new Point(200, + height_mainbold7 / 2), 1));
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Odbiorca"),
                                        new Point(75, top),
                                        Anchor.atLeftTop, mainfont_bold7, 50, Alignment2.Center));
    top += height_mainbold7;
    s.addLast(ElementFactory.createLine(new Point(0, height_mainbold7 / 2), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, height_mainbold7 / 2), new Point(200, top), 1));

    elements.add(ElementFactory.createTemplate("ds_Customer_Tab40", getElements(s), top, SectionType.TableHeader));
    s.clear();

    top = 0;
    s.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, top), Anchor.atLeftTop, mainfont_bold6, 196,
                                               Alignment2.Left));
    top += height_mainbold6;
    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, top), 1));
    s.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, top), 1));

    elements.add(ElementFactory.createTemplate("ds_Customer_Tab40", getElements(s), top, SectionType.TableLine));
    s.clear();

    s.addLast(ElementFactory.createLine(new Point(0, 0), new Point(200, 0), 1));

    elements.add(ElementFactory.createTemplate("ds_Customer_Tab40", getElements(s), 5, SectionType.TableFooter));
    s.clear();

//nagłówek tabeli pozycji
    final int[] table1offsets = new int[]{0, 16, 125, 180, 200};
    final int[] table1offsetsEx = new int[]{0, 16, 52, 150, 180, 200};
    final int[] table1offsets2 = new int[]{0, 50, 100, 150, 200};
    top = 0;
    // height = 2 * 9 + 3 = 21: two 9-unit text rows plus padding. The outer box and the three
    // column separators at x = 50, 100 and 150 all use it.
    int height = 2 * height_main7 + 3;
    s.addLast(ElementFactory.createBox(0, 0, 200, height, 1, Anchor.atLeftTop));
    s.addLast(ElementFactory.createLine(new Point(table1offsets2[1], 0), new Point(table1offsets2[1], height), 1));
    s.addLast(ElementFactory.createLine(new Point(table1offsets2[2], 0), new Point(table1offsets2[2], height), 1));
    s.addLast(ElementFactory.createLine(new Point(table1offsets2[3], 0), new Point(table1offsets2[3], height), 1));

    // Each header column has two stacked captions at y = 2 and y = 11 (2 + height_main7). The
    // width is the column width minus 3, that is 47, starting 2 units inside the column.
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Cena"),
                                              new Point(table1offsets2[0] + 2, 2), Anchor.atLeftTop, mainfont7,
                                              table1offsets2[1] - table1offsets2[0] - 3, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
                                              new Point(table1offsets2[0] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, table1offsets2[1] - table1offsets2[0] - 3, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
                                              new Point(table1offsets2[1] + 2, 2), Anchor.atLeftTop, mainfont7,
                                              table1offsets2[2] - table1offsets2[1] - 3, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
                                              new Point(table1offsets2[1] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, table1offsets2[2] - table1offsets2[1] - 3, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek"),
                                              new Point(table1offsets2[2] + 2, 2), Anchor.atLeftTop, mainfont7,
                                              table1offsets2[3] - table1offsets2[2] - 3, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Vat"),
                                              new Point(table1offsets2[2] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, table1offsets2[3] - table1offsets2[2] - 3, Alignment2.Center));
    // The last column's width is reduced by 4 instead of 3, giving 46, so the text ends at x =
    // 198.
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
                                              new Point(table1offsets2[3] + 2, 2), Anchor.atLeftTop, mainfont7,
                                              table1offsets2[4] - table1offsets2[3] - 4, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
                                              new Point(table1offsets2[3] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, table1offsets2[4] - table1offsets2[3] - 4, Alignment2.Center));

    // The section height is 2 * 9 + 4 = 22, one unit more than the 21-unit box, so the box's
    // bottom edge fits inside the section.
    elements.add(ElementFactory.createTemplate("ds_ProductTable", getElements(s), 2 * height_main7 + 4, SectionType.TableHeader));
    s.clear();

//elementy liniowe
    //1 wiersz
    offset = 2;
    top = 0;

//if_LineLp
    s.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets[1] - 1, Alignment2.Left));
//if_LineProductName
    offset += table1offsets[1];
    s.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets[2] - table1offsets[1] - 1, Alignment2.Left));
//if_LineQuantity
    offset += table1offsets[2] - table1offsets[1];
    s.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets[3] - table1offsets[2] - 2, Alignment2.Right));
//if_LineUnitName
    offset += table1offsets[3] - table1offsets[2];
    s.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets[4] - table1offsets[3] - 1, Alignment2.Left));
//2 wiersz
    offset = 2;
    // Row 2 sits at y = 9 and uses table1offsetsEx. Adding the first boundary (16) to the initial
    // 2 starts the static "PKWiU:" text at x = 18, with width 35.
    top += height_main7;
//PKWiU:
    offset += table1offsetsEx[1];
    s.addLast(ElementFactory.createStaticText("PKWiU:", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                              table1offsetsEx[2] - table1offsetsEx[1] - 1, Alignment2.Left));
    // offset becomes 18 + 36 = 54. The value field there is 97 wide (150 - 52 - 1).
    offset += table1offsetsEx[2] - table1offsetsEx[1];
    s.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsetsEx[3] - table1offsetsEx[2] - 1, Alignment2.Left));
//stawka VAT
    offset += table1offsetsEx[3] - table1offsetsEx[2];
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Vat2"),
                                              new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                              table1offsetsEx[4] - table1offsetsEx[3] - 1, Alignment2.Left));
    offset += table1offsetsEx[4] - table1offsetsEx[3];
    s.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsetsEx[5] - table1offsetsEx[4] - 1, Alignment2.Left));
//3 wiersz
    offset = 2;
    // Row 3 sits at y = 18 and reuses the four 50-unit columns of the header. Its fields start at
    // x = 2, 52, 102 and 152, each 47 wide and right-aligned, so the amounts line up under the
    // header captions.
    top += height_main7;
//if_LinePriceBrt
    s.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets2[1] - 3, Alignment2.Right));
//if_LineAmountNet
    offset += table1offsets2[1];
    s.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets2[2] - table1offsets2[1] - 3, Alignment2.Right));
//if_LineAmountVat
    offset += table1offsets2[2] - table1offsets2[1];
    s.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets2[3] - table1offsets2[2] - 3, Alignment2.Right));
//if_LineAmountBrt
    offset += table1offsets2[3] - table1offsets2[2];
    // Only the gross line amount uses the bold font; the other amounts in this row are regular
    // weight.
    s.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(offset, top), Anchor.atLeftTop,
                                               mainfont_bold7, table1offsets2[4] - table1offsets2[3] - 3,
                                               Alignment2.Right));

//linia
    offset = 0;
    // The separator is drawn at y = 27, below the third row. top then becomes 28, which is the
    // item section's height, so the rule lies inside it.
    top += height_main7;
    s.addLast(ElementFactory.createLine(new Point(offset, top), new Point(200, top), 1));
    top += 1;

    elements.add(ElementFactory.createTemplate("ds_ProductTable", getElements(s), top, SectionType.TableLine));
    s.clear();

//podsumowanie linii
    offset = 2;
    top = 3;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
                                              new Point(offset, top), Anchor.atLeftTop, mainfont_bold7,
                                              table1offsets2[1] - 3, Alignment2.Right));
    offset += table1offsets2[1];
    s.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets2[2] - table1offsets2[1] - 3, Alignment2.Right));
    offset += table1offsets2[2] - table1offsets2[1];
    s.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               table1offsets2[3] - table1offsets2[2] - 3, Alignment2.Right));
    offset += table1offsets2[3] - table1offsets2[2];
    s.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(offset, top), Anchor.atLeftTop,
                                               mainfont_bold7, table1offsets2[4] - table1offsets2[3] - 3,
                                               Alignment2.Right));

    offset = 0;
    top += height_main7;
    // top is 3 + 9 = 12 at this point. Adding 8 gives a 20-unit footer, which leaves blank space
    // below the totals.
    elements.add(ElementFactory.createTemplate("ds_ProductTable", getElements(s), top + 8, SectionType.TableFooter));
    s.clear();

//nagłówek podsumowania vat
    final int[] vat_table_offsets = new int[]{0, 50, 100, 150, 200};
    top = 0;
    height = 2 * height_main7 + 3;
    s.addLast(ElementFactory.createBox(0, 0, 200, height, 1, Anchor.atLeftTop));
    s.addLast(ElementFactory.createLine(new Point(vat_table_offsets[1], 0), new Point(vat_table_offsets[1], height), 1));
    // These separators start at height / 2 = 10 (21 / 2 in integer division) rather than at 0. The
    // upper half of columns 2 to 4 therefore forms one merged cell for the spanning caption.
    s.addLast(ElementFactory.createLine(new Point(vat_table_offsets[2], height / 2),
                                        new Point(vat_table_offsets[2], height), 1));
    s.addLast(ElementFactory.createLine(new Point(vat_table_offsets[3], height / 2),
                                        new Point(vat_table_offsets[3], height), 1));

    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Stawka"),
                                              new Point(vat_table_offsets[0] + 2, 2), Anchor.atLeftTop, mainfont7,
                                              vat_table_offsets[1] - vat_table_offsets[0] - 3, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Vat3"),
                                              new Point(vat_table_offsets[0] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, vat_table_offsets[1] - vat_table_offsets[0] - 3,
                                              Alignment2.Center));
    // The spanning caption starts at x = 52 with width 200 - 50 - 4 = 146, covering the merged
    // upper cell. The three sub-captions below it sit at y = 11.
    s.addLast(ElementFactory.createStaticText(
        PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.KwotyWStawkachVAT"),
        new Point(vat_table_offsets[1] + 2, 2),
        Anchor.atLeftTop, mainfont7, vat_table_offsets[4] - vat_table_offsets[1] - 4, Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
                                              new Point(vat_table_offsets[1] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, vat_table_offsets[2] - vat_table_offsets[1] - 3,
                                              Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek2"),
                                              new Point(vat_table_offsets[2] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, vat_table_offsets[3] - vat_table_offsets[2] - 3,
                                              Alignment2.Center));
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
                                              new Point(vat_table_offsets[3] + 2, 2 + height_main7), Anchor.atLeftTop,
                                              mainfont7, vat_table_offsets[4] - vat_table_offsets[3] - 4,
                                              Alignment2.Center));

    // Section height 22 (height + 1), so the bottom edge of the 21-unit box is inside the section.
    elements.add(ElementFactory.createTemplate("ds_VatTable", getElements(s), height + 1, SectionType.TableHeader));
    s.clear();

//elementy podliniowe vat

    offset = 2;
    top = 0;

    // Each VAT summary row is a single 9-unit line: rate, net, VAT and gross, right-aligned at x =
    // 2, 52, 102 and 152 with width 47, without borders.
    s.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[1] - 3, Alignment2.Right));
    offset += vat_table_offsets[1];
    s.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[2] - vat_table_offsets[1] - 3, Alignment2.Right));
    offset += vat_table_offsets[2] - vat_table_offsets[1];
    s.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[3] - vat_table_offsets[2] - 3, Alignment2.Right));
    offset += vat_table_offsets[3] - vat_table_offsets[2];
    s.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[4] - vat_table_offsets[3] - 3, Alignment2.Right));

    offset = 0;
    top += height_main7;
    elements.add(ElementFactory.createTemplate("ds_VatTable", getElements(s), top, SectionType.TableLine));
    s.clear();

//Razem
    offset = 2;
    // The totals footer draws a full-width rule at y = 3 and places the sums 3 units lower, at y =
    // 6. The section height is 6 + 9 = 15.
    top = 3;
    s.addLast(ElementFactory.createLine(new Point(0, top), new Point(200, top), 1));
    top += 3;
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
                                        new Point(offset, top), Anchor.atLeftTop, mainfont7, vat_table_offsets[1] - 3,
                                        Alignment2.Right));
    offset += vat_table_offsets[1];
    s.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[2] - vat_table_offsets[1] - 3, Alignment2.Right));
    offset += vat_table_offsets[2] - vat_table_offsets[1];
    s.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[3] - vat_table_offsets[2] - 3, Alignment2.Right));
    offset += vat_table_offsets[3] - vat_table_offsets[2];
    s.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(offset, top), Anchor.atLeftTop, mainfont7,
                                               vat_table_offsets[4] - vat_table_offsets[3] - 3, Alignment2.Right));

    offset = 0;
    elements.add(ElementFactory.createTemplate("ds_VatTable", getElements(s), top + height_main7, SectionType.TableFooter));
    s.clear();

//podsumowanie dokumentu
    top = 6;
    // The GTU groups text sits alone in the left half, 98 wide, on the first row.
    s.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(0, top), Anchor.atLeftTop, mainfont7, 98,
                                               Alignment2.Left));
    top += height_main7;
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.WartOpakowan"),
                                        new Point(0, top), Anchor.atLeftTop, mainfont7, 100, Alignment2.Right));
    s.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance", new Point(100 + 2, top), Anchor.atLeftTop,
                                               mainfont7, 98, Alignment2.Right));
    top += height_main7;
    s.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(0, top), Anchor.atLeftTop, mainfont7, 100,
                                               Alignment2.Right));
    s.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(100 + 2, top), Anchor.atLeftTop, mainfont7,
                                               98, Alignment2.Right));

    top += height_main7;

    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Do_zaplaty"),
                                              new Point(0, top), Anchor.atLeftTop, mainfont_bold7, 100,
                                              Alignment2.Right));
    s.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(100 + 2, top), Anchor.atLeftTop,
                                               mainfont_bold7, 98, Alignment2.Right));
    // The bold amount-due row advances by height_mainbold7 (9), the same step as the regular
    // 7-point rows.
    top += height_mainbold7;

    // The verbal total spans the full width in the 6-point font, so the next row follows only 8
    // units lower.
    s.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(0, top), Anchor.atLeftTop, mainfont6,
                                               200, Alignment2.Right));
    top += height_main6;

    // Payment name and payment date are both dynamic fields: the name fills the label half and the
    // date the value half.
    s.addLast(ElementFactory.createDynamicText("uf_DocPaymentName", new Point(0, top), Anchor.atLeftTop, mainfont7, 100,
                                               Alignment2.Right));
    s.addLast(ElementFactory.createDynamicText("uf_DocPaymentDate", new Point(100 + 2, top), Anchor.atLeftTop, mainfont7,
                                               98, Alignment2.Right));

    top += height_main7;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString(
        "TPrintFormatInvoice.Forma_platnosci"),
                                              new Point(0, top), Anchor.atLeftTop, mainfont7, 100, Alignment2.Right));
    s.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", new Point(100 + 2, top), Anchor.atLeftTop, mainfont7,
                                               98, Alignment2.Right));

    top += height_main7;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Zaplacono"),
                                              new Point(0, top), Anchor.atLeftTop, mainfont7, 100, Alignment2.Right));
    s.addLast(ElementFactory.createDynamicText("uf_DocValuePaid", new Point(100 + 2, top), Anchor.atLeftTop, mainfont7,
                                               98, Alignment2.Right));

    // After the last row top is 77, which becomes the summary section's height.
    top += height_main7;

    elements.add(ElementFactory.createTemplate("ds_General", getElements(s), top, SectionType.Basic));
    s.clear();

//komentarz
    top = 0;
    // A single full-width 6-point line; top ends at 8 and is not reset, so the signature block
    // below continues from it.
    s.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(0, top), Anchor.atLeftTop, mainfont6, 200,
                                               Alignment2.Left));
    top += height_main6;

    elements.add(ElementFactory.createTemplate("ds_Comment", getElements(s), top, SectionType.TableLine));
    s.clear();

//Podpis (pozycja liczona dalej od wysokości komentarza)
    offset = 0;

    // Starting from 8, this gives y = 17 for the first signature caption.
    top += 9;
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sporzadzila"),
                                        new Point(offset, top),
                                        Anchor.atLeftTop, mainfont_bold7, 200, Alignment2.Center));

    // The step uses the 8-point bold height (10) even though the caption is drawn in 7-point bold,
    // putting the cashier name at y = 27.
    top += height_mainbold8;
    s.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, top), Anchor.atLeftTop, italic7,
                                               200, Alignment2.Center));

    // The extra 20 units leave blank space for a handwritten signature. The dotted line lands at y
    // = 27 + 9 + 20 = 56.
    top += height_italic7 + 20;
    s.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(offset, top),
                                              Anchor.atLeftTop, mainfont7, 200, Alignment2.Center));
    // The two caption lines under the dots are at y = 65 and y = 74.
    top += height_main7;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString(
        "TPrintFormatInvoice.Pieczatka_i_podpis_osoby"),
                                              new Point(offset, top), Anchor.atLeftTop,
                                              mainfont7, 200, Alignment2.Center));
    top += height_main7;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString(
        "TPrintFormatInvoice.wystawiajacej_dokument"), new Point(offset, top),
                                              Anchor.atLeftTop,
                                              mainfont7, 200, Alignment2.Center));

    top += height_main7;
    // 6 units of spacing separate the two signature blocks, so the second caption is at y = 89.
    top += 6;
    s.addLast(
        ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Doument_odebrala"),
                                        new Point(offset, top),
                                        Anchor.atLeftTop, mainfont_bold7, 200, Alignment2.Center));

    // The second block repeats the first: the person name at y = 99, the dotted line at y = 128,
    // and captions at y = 137 and 146.
    top += height_mainbold8;
    s.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(0, top), Anchor.atLeftTop, italic7,
                                               200, Alignment2.Center));

    top += height_italic7 + 20;
    s.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(offset, top),
                                              Anchor.atLeftTop, mainfont7, 200, Alignment2.Center));
    top += height_main7;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString(
        "TPrintFormatInvoice.Pieczatka_i_podpis_osoby"),
                                              new Point(offset, top), Anchor.atLeftTop,
                                              mainfont7, 200, Alignment2.Center));
    top += height_main7;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString(
        "TPrintFormatInvoice.Upowaznionej_do_odbioru"), new Point(offset, top),
                                              Anchor.atLeftTop,
                                              mainfont7, 200, Alignment2.Center));

    top += height_main7;
    // After the second block top reaches 161, which places the first-page footer row.
    top += 6;
    offset = 0;

    // stopka strony (pierwsza)
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString(
        "TPrintFormatInvoice.Wydruk_dokumentu_z_programu_PC_POS7"),
                                              new Point(offset, top), Anchor.atLeftTop, italic6, 125, Alignment2.Left));

    offset += 125;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Stron"),
                                              new Point(offset, top), Anchor.atLeftTop, italic6, 50, Alignment2.Right));
    offset += 50;
    s.addLast(ElementFactory.createPageCount(new Point(offset, top), Anchor.atLeftTop, italic6, 25, Alignment2.Left));

    // This one Basic section holds the signatures and footer. Its height is 161 + 8 = 169, so it
    // includes the footer row.
    elements.add(ElementFactory.createTemplate("ds_General", getElements(s), top + height_italic6, SectionType.Basic));
    s.clear();

// stopka strony (nie pierwsza)
    top = 0;
    offset = 0;
    offset += 150;
    s.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Str"),
                                              new Point(offset, top), Anchor.atLeftTop, italic6, 25, Alignment2.Right));
    offset += 25;
    s.addLast(ElementFactory.createPageNumber(new Point(offset, top), Anchor.atLeftTop, italic6, 25, Alignment2.Left));

    elements.add(ElementFactory.createTemplate("ds_General", getElements(s), top + height_italic6,
                                               SectionType.NotFirstPageHeader));
    s.clear();

    // The templates are turned into the final array in the order they were added; that array is
    // what getSections returns on every call.
    sections = (Section[]) elements.toArray(new Section[elements.size()]);
  }

  /**
   * <code>getElements()</code> przetwarza elementy z kolekcji <code>LinkedList</code> do
   * tablicy <code>Element2[]</code>.
   * @param elements LinkedList -- lista elementów formatu wydruku
   * @return Element2[] -- elementy formatu wydruku
   */
  private Element2[] getElements(final LinkedList elements) {
    // Allocates the result with the list's current size, so an empty list gives an empty array.
    // Each entry is cast to Element2, and a different type would throw ClassCastException.
    Element2[] result = new Element2[elements.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = (Element2) elements.get(i);
    }
    return result;
  }

  /**
   * Metoda <code>getInstance()</code> umożliwia dostęp do jedynej instancji
   * klasy <code>InvoicePrintFormat2</code>. Instancja jest tworzona przy pierwszym
   * wywołaniu, kolejne wywołania zwracają ją ponownie.
   * @return {@link InvoicePrintFormat2}
   */
  public static InvoicePrintFormat2 getInstance() {
    // The instance is created lazily on the first call, and every later call returns the same
    // object with the same section array.
    if (instance == null) {
      instance = new InvoicePrintFormat2();
    }
    return (instance);
  }

  /**
   * <code>getCopies()</code> zwraca teksty opisujące kolejne kopie dla
   * drukowanego dokumentu.
   * @return String[] -- tablica opisów dla wersji dokumentu
   */
  @Override
  public String[] getCopies() {
    // Returns the static array itself, not a copy. Its two labels come from the message bundle
    // once, when the class is initialised.
    return labels;
  }

  /**
   * <code>getSections()</code> zwraca tablice sekcji (zawartość wydruku)
   * dla dokumentu.
   * @return Section[] -- tablica sekcji dokumentu
   */
  @Override
  public Section[] getSections() {
    return sections;
  }

  /**
   * <code>getWidth()</code> zwraca szerokość wydruku.
   * @return int -- szerokość wydruku
   */
  @Override
  public int getWidth() {
    // The value 200 matches the right border x-coordinate used by every frame and table in the
    // constructor.
    return 200;
  }

  /**
   * <code>isFitToPageWidth()</code> informuje o tym, czy zawartość
   * wydruku może zostać rozszerzona do pełnej szerokości strony.
   * @return boolean -- wynik testu
   */
  @Override
  public boolean isFitToPageWidth() {
    return false;
  }

  /**
   * Returns the constant 1 for every call.
   */
  @Override
  public int getFormatVersion() {
    return 1;
  }
}
