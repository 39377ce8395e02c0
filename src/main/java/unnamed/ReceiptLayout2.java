/*
 * Builds a fixed print layout, once, for an internal document that has a seller block, a product
 * table, a VAT summary table, signature fields and page numbering, all laid out on a 136-unit-wide
 * page. The constructor builds each section the same way: it appends text, line and box elements
 * to a scratch list at a running y offset, turns the list into an array, and wraps it in a
 * template together with a data-source name, a height and a section type. Then it clears the list
 * and resets the offsets for the next section. getInstance creates the single instance on first
 * use, and the getters return its shared arrays.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Most PrintFormat3 values are constants. The only computed state is the section array built in
 * the private constructor.
 */
final class ReceiptLayout2 implements PrintFormat3 {

    /**
     * getCopies returns this same two-element array, not a copy, so any change a caller makes
     * would affect every later caller.
     */
    private static final String copyLabels[] = {"ORYGINA\u0141", "KOPIA"};
    /**
     * Stays null until the first getInstance call creates the layout.
     */
    private static ReceiptLayout2 instance = null;
    /**
     * Holds the sections in the order the constructor added them, from the title block through to
     * the header for later pages.
     */
    private final Section sections[];

    /**
     * Private so that the layout can only be obtained, and built once, through getInstance.
     */
    private ReceiptLayout2()
	{
	// list1 gathers the finished sections. list2 is reused as the element buffer for whichever
	// section is being built and must be cleared after each createTemplate call, or elements would
	// leak into the next section.
	LinkedList list1 = new LinkedList();
	LinkedList list2 = new LinkedList();
	Font font1 = new Font("Tahoma", Font.PLAIN, 6);
	Font font2 = new Font("Tahoma", Font.ITALIC, 6);
	Font font3 = new Font("Tahoma", Font.BOLD, 6);
	Font font4 = new Font("Tahoma", Font.PLAIN, 7);
	Font font5 = new Font("Tahoma", Font.BOLD, 7);
	Font font6 = new Font("Tahoma", Font.ITALIC, 7);
	Font font7 = new Font("Tahoma", Font.BOLD, 8);
	Font font8 = new Font("Tahoma", Font.BOLD, 7);
	// Each row height is the font size plus 2 units of spacing, for example 7 + 2 = 9 for
	// lineHeight and 6 + 2 = 8 for smallLineHeight.
	int smallLineHeight = font1.getSize() + 2;
	int smallBoldLineHeight = font3.getSize() + 2;
	int smallItalicLineHeight = font2.getSize() + 2;
	int lineHeight = font4.getSize() + 2;
	int boldLineHeight = font5.getSize() + 2;
	int italicLineHeight = font6.getSize() + 2;
	int largeBoldLineHeight = font7.getSize() + 2;
	int x = 0;
	int y = 0;
	// A width of 136 with Center alignment spans the full page width reported by getWidth.
	list2.addLast(ElementFactory.createStaticText("ROZCH\u00D3D WEWN\u0118TRZNY nr", new Point(0, y), Anchor.atLeftTop, font8, 136, Alignment2.Center));
	y += lineHeight;
	list2.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0, y), Anchor.atLeftTop, font8, 136, Alignment2.Center));
	// The height of 9 + 9 = 18 covers the title row and the number row below it.
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y + lineHeight, SectionType.Basic));
	list2.clear();
	y = 0;
	list2.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, y), Anchor.atLeftTop, font4, 81, Alignment2.Right));
	list2.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(83, y), Anchor.atLeftTop, font4, 52, Alignment2.Right));
	y += lineHeight;
	list2.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(0, y), Anchor.atLeftTop, font4, 81, Alignment2.Right));
	list2.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(83, y), Anchor.atLeftTop, font4, 52, Alignment2.Right));
	// The height is 9 + 9 + 9 = 27: two text rows plus one empty row as a gap before the next
	// section.
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y + lineHeight + lineHeight, SectionType.Basic));
	list2.clear();
	y = 0;
	list2.addLast(ElementFactory.createDynamicText("uf_Description", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Right));
	// Height is one text row, so the description block reserves space for its own line.
	list1.add(ElementFactory.createTemplate("ds_AdditionalDescription", toElementArray(list2), y + lineHeight, SectionType.Basic));
	list2.clear();
	y = 0;
	// The horizontal rule sits at half the bold row height (9 / 2 = 4 in integer math). The label
	// is centred over it at x 43 with width 50, since (136 - 50) / 2 = 43.
	list2.addLast(ElementFactory.createLine(new Point(0, y + boldLineHeight / 2), new Point(136, y + boldLineHeight / 2), 1));
	list2.addLast(ElementFactory.createStaticText(" sprzedawca ", new Point(43, y), Anchor.atLeftTop, font5, 50, Alignment2.Center));
	y += boldLineHeight;
	// The side lines run from the middle of the row down to its bottom. This forms the top of a
	// frame whose sides the next two sections continue.
	list2.addLast(ElementFactory.createLine(new Point(0, boldLineHeight / 2), new Point(0, y), 1));
	list2.addLast(ElementFactory.createLine(new Point(136, boldLineHeight / 2), new Point(136, y), 1));
	// The height is exactly y = 9 with no gap, so the side lines of the next section join these
	// ones.
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y, SectionType.Basic));
	list2.clear();
	y = 0;
	list2.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(2, y), Anchor.atLeftTop, font3, 132, Alignment2.Left));
	y += smallBoldLineHeight;
	list2.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
	list2.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));
	// This is a TableLine section on ds_ShopName, one small bold row (height 8) with left and
	// right edges, so the frame continues for each row it produces.
	list1.add(ElementFactory.createTemplate("ds_ShopName", toElementArray(list2), y, SectionType.TableLine));
	list2.clear();
	x = 0;
	y = 0;
	// The postal code is 25 units wide. The city starts at x 25 and takes the rest of the row: 136
	// - 25 - 2 = 109.
	list2.addLast(ElementFactory.createDynamicText("uf_ShopStreet", new Point(2, y), Anchor.atLeftTop, font1, 132, Alignment2.Left));
	y += smallLineHeight;
	list2.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode", new Point(2, y), Anchor.atLeftTop, font1, 25, Alignment2.Left));
	x += 25;
	list2.addLast(ElementFactory.createDynamicText("uf_ShopCity", new Point(x, y), Anchor.atLeftTop, font1, 136 - x - 2, Alignment2.Left));
	y += smallLineHeight;
	x = 0;
	// The tax-id label is 20 wide. Its value starts at x 22 with width 136 - 22 - 2 = 112.
	list2.addLast(ElementFactory.createStaticText("NIP:", new Point(2, y), Anchor.atLeftTop, font1, 20, Alignment2.Left));
	x += 22;
	list2.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(x, y), Anchor.atLeftTop, font1, 136 - x - 2, Alignment2.Left));
	// y is now 8 + 8 + 8 + 2 = 26. The bottom rule drawn at 26 closes the frame, and the extra 5
	// makes the section height 31.
	y += smallLineHeight + 2;
	list2.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
	list2.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));
	list2.addLast(ElementFactory.createLine(new Point(0, y), new Point(136, y), 1));
	y += 5;
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y, SectionType.Basic));
	list2.clear();
	// These arrays hold column boundaries. productColumns sets the first row of a product line,
	// detailColumns the second row, and amountColumns four equal 34-unit money columns used by
	// both tables.
	int productColumns[] = {
	    0, 11, 85, 120, 136
	};
	int detailColumns[] = {
	    0, 11, 36, 102, 120, 136
	};
	int amountColumns[] = {
	    0, 34, 68, 102, 136
	};
	// The header box is 2 * 9 + 3 = 21 units high, which holds two label rows that start at y 2.
	int headerHeight = 2 * lineHeight + 3;
	list2.addLast(ElementFactory.createBox(0, 0, 136, headerHeight, 1, Anchor.atLeftTop));
	list2.addLast(ElementFactory.createLine(new Point(amountColumns[1], 0), new Point(amountColumns[1], headerHeight), 1));
	list2.addLast(ElementFactory.createLine(new Point(amountColumns[2], 0), new Point(amountColumns[2], headerHeight), 1));
	list2.addLast(ElementFactory.createLine(new Point(amountColumns[3], 0), new Point(amountColumns[3], headerHeight), 1));
	// Each caption starts 2 units past its left divider and is 3 units narrower than its column,
	// for example 34 - 0 - 3 = 31. The last column subtracts 4 instead, so that text stays clear
	// of the box's right edge.
	list2.addLast(ElementFactory.createStaticText("Cena", new Point(amountColumns[0] + 2, 2), Anchor.atLeftTop, font4, amountColumns[1] - amountColumns[0] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("brutto", new Point(amountColumns[0] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[1] - amountColumns[0] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("Warto\u015b\u0107", new Point(amountColumns[1] + 2, 2), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("netto", new Point(amountColumns[1] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("Podatek", new Point(amountColumns[2] + 2, 2), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("VAT", new Point(amountColumns[2] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("Warto\u015b\u0107", new Point(amountColumns[3] + 2, 2), Anchor.atLeftTop, font4, amountColumns[4] - amountColumns[3] - 4, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("brutto", new Point(amountColumns[3] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[4] - amountColumns[3] - 4, Alignment2.Center));
	// The section is 2 * 9 + 4 = 22 units high, one unit more than the 21-unit box.
	list1.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(list2), 2 * lineHeight + 4, SectionType.TableHeader));
	list2.clear();
	// x starts at 2 and advances by each column's width, so every field begins 2 units after its
	// boundary: 2, 13, 87 and 122 for the first row.
	x = 2;
	y = 0;
	list2.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(x, y), Anchor.atLeftTop, font4, productColumns[1] - 1, Alignment2.Left));
	x += productColumns[1];
	list2.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(x, y), Anchor.atLeftTop, font4, productColumns[2] - productColumns[1] - 1, Alignment2.Left));
	x += productColumns[2] - productColumns[1];
	// The quantity is right-aligned in 35 - 2 = 33 units so that it ends just before the unit
	// column.
	list2.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(x, y), Anchor.atLeftTop, font4, productColumns[3] - productColumns[2] - 2, Alignment2.Right));
	x += productColumns[3] - productColumns[2];
	list2.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(x, y), Anchor.atLeftTop, font4, productColumns[4] - productColumns[3] - 1, Alignment2.Left));
	// The second row starts at x 13, under the product name, and steps by the detailColumns
	// widths: label at 13, code at 38, VAT label at 104, rate at 122.
	x = 2;
	y += lineHeight;
	x += detailColumns[1];
	list2.addLast(ElementFactory.createStaticText("PKWiU:", new Point(x, y), Anchor.atLeftTop, font4, detailColumns[2] - detailColumns[1] - 1, Alignment2.Left));
	x += detailColumns[2] - detailColumns[1];
	list2.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(x, y), Anchor.atLeftTop, font4, detailColumns[3] - detailColumns[2] - 1, Alignment2.Left));
	x += detailColumns[3] - detailColumns[2];
	list2.addLast(ElementFactory.createStaticText("VAT:", new Point(x, y), Anchor.atLeftTop, font4, detailColumns[4] - detailColumns[3] - 1, Alignment2.Left));
	x += detailColumns[4] - detailColumns[3];
	list2.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(x, y), Anchor.atLeftTop, font4, detailColumns[5] - detailColumns[4] - 1, Alignment2.Left));
	// The third row places the four amounts at x 2, 36, 70 and 104. The gross amount uses the bold
	// font.
	x = 2;
	y += lineHeight;
	list2.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[2] - amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Right));
	x += amountColumns[3] - amountColumns[2];
	list2.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(x, y), Anchor.atLeftTop, font5, amountColumns[4] - amountColumns[3] - 3, Alignment2.Right));
	x = 0;
	y += lineHeight;
	// The separator is drawn at y 27. The following y++ makes the height 28, so the one-unit rule
	// falls inside the row.
	list2.addLast(ElementFactory.createLine(new Point(x, y), new Point(136, y), 1));
	y++;
	list1.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(list2), y, SectionType.TableLine));
	list2.clear();
	// The totals use the same x positions as the amounts in each line, so they align under them.
	// The height is 3 + 9 + 8 = 20.
	x = 2;
	y = 3;
	list2.addLast(ElementFactory.createStaticText("Razem:", new Point(x, y), Anchor.atLeftTop, font5, amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[2] - amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Right));
	x += amountColumns[3] - amountColumns[2];
	list2.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(x, y), Anchor.atLeftTop, font5, amountColumns[4] - amountColumns[3] - 3, Alignment2.Right));
	x = 0;
	list1.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(list2), y + boldLineHeight + 8, SectionType.TableFooter));
	list2.clear();
	// The VAT header reuses the 21-unit box, but the dividers at 68 and 102 start at half height,
	// 10. This leaves the upper row of columns 2 to 4 open for one shared caption.
	list2.addLast(ElementFactory.createBox(0, 0, 136, headerHeight, 1, Anchor.atLeftTop));
	list2.addLast(ElementFactory.createLine(new Point(amountColumns[1], 0), new Point(amountColumns[1], headerHeight), 1));
	list2.addLast(ElementFactory.createLine(new Point(amountColumns[2], headerHeight / 2), new Point(amountColumns[2], headerHeight), 1));
	list2.addLast(ElementFactory.createLine(new Point(amountColumns[3], headerHeight / 2), new Point(amountColumns[3], headerHeight), 1));
	list2.addLast(ElementFactory.createStaticText("Stawka", new Point(amountColumns[0] + 2, 2), Anchor.atLeftTop, font4, amountColumns[1] - amountColumns[0] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("VAT", new Point(amountColumns[0] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[1] - amountColumns[0] - 3, Alignment2.Center));
	// The shared caption spans the last three columns: 136 - 34 - 4 = 98 units.
	list2.addLast(ElementFactory.createStaticText("Kwoty w stawkach VAT", new Point(amountColumns[1] + 2, 2), Anchor.atLeftTop, font4, amountColumns[4] - amountColumns[1] - 4, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("netto", new Point(amountColumns[1] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("podatek", new Point(amountColumns[2] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Center));
	list2.addLast(ElementFactory.createStaticText("brutto", new Point(amountColumns[3] + 2, 2 + lineHeight), Anchor.atLeftTop, font4, amountColumns[4] - amountColumns[3] - 4, Alignment2.Center));
	// The height is 21 + 1 = 22, matching the product table header.
	list1.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(list2), headerHeight + 1, SectionType.TableHeader));
	list2.clear();
	x = 2;
	y = 0;
	// This is a single 9-unit row repeated per VAT-rate entry, with fields at the same x positions
	// as the product amounts.
	list2.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[2] - amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Right));
	x += amountColumns[3] - amountColumns[2];
	list2.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[4] - amountColumns[3] - 3, Alignment2.Right));
	x = 0;
	list1.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(list2), y + lineHeight, SectionType.TableLine));
	list2.clear();
	// The rule is drawn at y 3 and the totals at y 6, giving a footer height of 6 + 9 = 15.
	x = 2;
	y = 3;
	list2.addLast(ElementFactory.createLine(new Point(0, y), new Point(136, y), 1));
	y += 3;
	list2.addLast(ElementFactory.createStaticText("Razem:", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[2] - amountColumns[1] - 3, Alignment2.Right));
	x += amountColumns[2] - amountColumns[1];
	list2.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[3] - amountColumns[2] - 3, Alignment2.Right));
	x += amountColumns[3] - amountColumns[2];
	list2.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(x, y), Anchor.atLeftTop, font4, amountColumns[4] - amountColumns[3] - 3, Alignment2.Right));
	x = 0;
	list1.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(list2), y + lineHeight, SectionType.TableFooter));
	list2.clear();
	x = 0;
	// The discount text is placed 6 units down, and the section height is that same y of 6.
	y = 6;
	list2.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(0, y), Anchor.atLeftTop, font4, 68, Alignment2.Right));
	list2.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(70, y), Anchor.atLeftTop, font4, 66, Alignment2.Right));
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y, SectionType.Basic));
	list2.clear();
	// y is not reset here. The signature block offsets continue from the discount's 6, so its
	// first caption sits at 15.
	y += 9;
	// Each signature block has a bold caption, the name in italics, 20 blank units for signing, a
	// dotted line and two caption rows. The first block runs from 15 to 81, and 6 more units start
	// the second.
	list2.addLast(ElementFactory.createStaticText("Sporz\u0105dzi\u0142(a):", new Point(0, y), Anchor.atLeftTop, font5, 136, Alignment2.Center));
	y += largeBoldLineHeight;
	list2.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, y), Anchor.atLeftTop, font6, 136, Alignment2.Center));
	y += italicLineHeight + 20;
	list2.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Center));
	y += lineHeight;
	list2.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Center));
	y += lineHeight;
	list2.addLast(ElementFactory.createStaticText("wystawiaj\u0105cej dokument)", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Center));
	y += lineHeight;
	y += 6;
	list2.addLast(ElementFactory.createStaticText("Dokument odebra\u0142(a):", new Point(0, y), Anchor.atLeftTop, font5, 136, Alignment2.Center));
	y += largeBoldLineHeight;
	list2.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(0, y), Anchor.atLeftTop, font6, 136, Alignment2.Center));
	// The second block follows the same pattern, from 87 to 153, and 6 more units reach the footer
	// row at 159.
	y += italicLineHeight + 20;
	list2.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Center));
	y += lineHeight;
	list2.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Center));
	y += lineHeight;
	list2.addLast(ElementFactory.createStaticText("upowa\u017Cnionej do odbioru)", new Point(0, y), Anchor.atLeftTop, font4, 136, Alignment2.Center));
	y += lineHeight;
	y += 6;
	x = 0;
	// The footer row's widths 85 + 34 + 17 add up to the full 136 units. The section height is 159
	// + 8 = 167.
	list2.addLast(ElementFactory.createStaticText("Wydruk z programu PC-POS 7", new Point(x, y), Anchor.atLeftTop, font2, 85, Alignment2.Left));
	x += 85;
	list2.addLast(ElementFactory.createStaticText("Stron: ", new Point(x, y), Anchor.atLeftTop, font2, 34, Alignment2.Right));
	x += 34;
	// The total page count goes in the last 17 units, after the right-aligned label.
	list2.addLast(ElementFactory.createPageCount(new Point(x, y), Anchor.atLeftTop, font2, 17, Alignment2.Left));
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y + smallItalicLineHeight, SectionType.Basic));
	list2.clear();
	// This header is for pages after the first: the label at x 102 and the page number at 119,
	// each 17 wide, ending at 136. Its height is 8.
	y = 0;
	x = 0;
	x += 102;
	list2.addLast(ElementFactory.createStaticText("Str. ", new Point(x, y), Anchor.atLeftTop, font2, 17, Alignment2.Right));
	x += 17;
	list2.addLast(ElementFactory.createPageNumber(new Point(x, y), Anchor.atLeftTop, font2, 17, Alignment2.Left));
	list1.add(ElementFactory.createTemplate("ds_General", toElementArray(list2), y + smallItalicLineHeight, SectionType.NotFirstPageHeader));
	list2.clear();
	// The array keeps list1's insertion order, which is the order in which the sections were
	// defined above.
	sections = (Section[])list1.toArray(new Section[list1.size()]);
	}

    /**
     * Copies the buffer into a typed array in list order, so elements keep the order in which they
     * were appended.
     */
    private Element2[] toElementArray(LinkedList list)
	{
	Element2 elements2[] = new Element2[list.size()];
	for(int i = 0; i < elements2.length; i++)
	    elements2[i] = (Element2)list.get(i);
	return elements2;
	}

    /**
     * Builds the layout on the first call and returns that same instance afterwards, so the
     * constructor's work runs only once here.
     */
    public static ReceiptLayout2 getInstance() {
	if(instance == null)
	    instance = new ReceiptLayout2();
	return instance;
    }

    @Override
    public String[] getCopies() {
	return copyLabels;
    }

    @Override
    public Section[] getSections() {
	return sections;
    }

    @Override
    public int getWidth() {
	// This is the 136-unit width that every coordinate and width in the constructor is measured
	// against.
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
