/*
 * Builds, once, a fixed print layout that is 136 units wide and made of sections of positioned
 * text, lines and boxes. The constructor fills the sections in print order: a header and document
 * details, a framed shop block, two product tables that each have a title, column header, row and
 * totals footer, a VAT summary table, the totals and comments, signature lines with a page count,
 * and a header used on pages after the first. Each group of elements is gathered in one reused
 * list, copied to an array and wrapped by ElementFactory.createTemplate with a name, height and
 * SectionType. getInstance hands out the single built object, and the getters return that
 * finished, unchanging layout.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Implements PrintFormat3 purely from state fixed in the constructor, so the getters do no work
 * and every call returns the same values.
 */
final class ReceiptPrintFormat implements PrintFormat3
{
    /**
     * Shared by every call to getCopies: a one-entry array whose only string is a single space.
     */
    private final static String[] padding = new String[] { " " };
    /**
     * Holds the single layout once getInstance has built it; it stays null until the first call.
     */
    private static ReceiptPrintFormat instance = null;

    /**
     * The sections in the order the constructor appended them, which is the order getSections
     * reports them.
     */
    private final Section[] bands;

    /**
     * Private, so getInstance is the only way to get a layout; every element position below is
     * relative to the top-left of its own section, which is why y goes back to 0 at the start of
     * most sections.
     */
    private ReceiptPrintFormat()
    {
        // elementsList is scratch space reused for every section: each group is added, copied by
        // toElements into a template, then cleared before the next group starts, so a missing
        // clear would carry elements into the following section.
        final LinkedList bandsList = new LinkedList();
        final LinkedList elementsList = new LinkedList();
        // Every font is 6, 7 or 8 points; font3 and font4 are both bold 7, so changing one does
        // not change text that uses the other.
        final Font font1 = new Font("Tahoma", Font.PLAIN, 6);
        final Font font11 = new Font("Tahoma", Font.ITALIC, 6);
        final Font font12 = new Font("Tahoma", Font.BOLD, 6);
        final Font font2 = new Font("Tahoma", Font.PLAIN, 7);
        final Font font3 = new Font("Tahoma", Font.BOLD, 7);
        final Font font32 = new Font("Tahoma", Font.ITALIC, 7);
        final Font font33 = new Font("Tahoma", Font.BOLD, 8);
        final Font font4 = new Font("Tahoma", Font.BOLD, 7);

        // Each row height is the font size plus 2 units of spacing, so 6-point fonts give 8 (y1,
        // y11, y12), 7-point fonts give 9 (y2, y3, y32, y4) and the 8-point font gives 10 (y33).
        final int y1 = font1.getSize() + 2;
        final int y12 = font12.getSize() + 2;
        final int y11 = font11.getSize() + 2;
        final int y2 = font2.getSize() + 2;
        final int y3 = font3.getSize() + 2;
        final int y32 = font32.getSize() + 2;
        final int y33 = font33.getSize() + 2;
        final int y4 = font4.getSize() + 2;

        // y is the running top of the next row within the section being built; each section's
        // height is taken from it after the last row.
        int y = 0;

        // Two centred rows across the full width of 136, at y 0 and y 9 because y4 is 9.
        elementsList.addLast(ElementFactory.createDynamicText("uf_Header",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font4, 136,
                                              Alignment2.Center));
        y += y4;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocNumber",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font4, 136,
                                              Alignment2.Center));
        y += y4;
        // Height 18 is two rows of y4, so the section ends right below the second row.
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y, SectionType.Basic));
        elementsList.clear();

        // Label and value pairs: each label is right-aligned in 0..81 and each value is
        // right-aligned in 83..135, with a 2-unit gap between them; rows step by y2, so they sit
        // at 0, 9, 18 and 27.
        y = 0;
        elementsList.addLast(ElementFactory.createStaticText("Data wystawienia:",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 81,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocDate",
                                              new Point(83, y),
                                              Anchor.atLeftTop,
                                              font2, 52,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText("Data sprzeda\u017cy:",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 81,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale",
                                              new Point(83, y),
                                              Anchor.atLeftTop,
                                              font2, 52,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText("Numer kasy:",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 81,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocPosName",
                                              new Point(83, y),
                                              Anchor.atLeftTop,
                                              font2, 52,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText("Numer systemowy:",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 81,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_BaseReceiptDocNumber",
                                              new Point(83, y),
                                              Anchor.atLeftTop,
                                              font2, 52,
                                              Alignment2.Right));
        y += y2;
        // This label gets a row to itself and its value goes on the next row across the full width
        // of 136, so the labels and values from here on sit at 36/45 and 54/63 instead of side by
        // side.
        elementsList.addLast(ElementFactory.createStaticText("Numer paragonu:",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 81,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("uf_BaseReceiptFiscalNumber",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Right));
        y += y2;
        // The label text is looked up in PrinterMessages by key at construction time, so the text
        // printed is whatever that lookup gave when the singleton was first built.
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Numer_unikatowy"),
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 81,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("uf_BaseReceiptUniqueNumber",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Right));
        y += y2;
        // Nine steps of y2 end at 72, the height of this details section.
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y, SectionType.Basic));
        elementsList.clear();

        // Draws the top edge of a frame with a caption: the horizontal line sits at y3/2, which is
        // 4 by integer division of 9.
        y = 0;
        elementsList.addLast(ElementFactory.createLine(new Point(0, y + y3/2), new Point(136, y + y3/2), 1));
        // The caption box spans 43..93, centred on 68, half of 136, and is drawn after the line;
        // its leading and trailing spaces widen the text around the line.
        elementsList.addLast(ElementFactory.createStaticText(" sprzedawca ",
                                              new Point(43, y),
                                              Anchor.atLeftTop,
                                              font3, 50,
                                              Alignment2.Center));
        y += y3;
        // The side lines run from the caption's mid-height at 4 down to 9, the section's bottom,
        // so they join the horizontal line and the side lines of the sections below to form one
        // frame.
        elementsList.addLast(ElementFactory.createLine(new Point(0, y3/2), new Point(0, y), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(136, y3/2), new Point(136, y), 1));
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y, SectionType.Basic));
        elementsList.clear();

        // Shop name in bold 6-point, inset 2 units from the left frame line and 132 wide so it
        // ends 2 units before the right one.
        y = 0;
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopName",
                                              new Point(2, y),
                                              Anchor.atLeftTop,
                                              font12, 132,
                                              Alignment2.Left));
        y += y12;
        // Side lines span the full section height of 8 (y12) so the frame continues without gaps;
        // this section is typed TableLine while its neighbours are Basic.
        elementsList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));
        bandsList.add(ElementFactory.createTemplate("ds_ShopName", toElements(elementsList), y, SectionType.TableLine));
        elementsList.clear();

        // x tracks the left edge of items that share a row; it is reset to 0 before each row that
        // uses it.
        int x = 0;
        y = 0;
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopName",
                                              new Point(2, y),
                                              Anchor.atLeftTop,
                                              font1, 132,
                                              Alignment2.Left));
        y += y1;
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopStreet",
                                              new Point(2, y),
                                              Anchor.atLeftTop,
                                              font1, 132,
                                              Alignment2.Left));
        y += y1;
        // The postal code and city share the row at y 16: the code starts at 2 and is 25 wide,
        // then x becomes 25 and the city is 136-25-2 = 109 wide, ending at 134 like the other
        // rows.
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode",
                                              new Point(2, y),
                                              Anchor.atLeftTop,
                                              font1, 25,
                                              Alignment2.Left));
        x += 25;
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopCity",
                                              new Point(x, y),
                                              Anchor.atLeftTop,
                                              font1, 136-x-2,
                                              Alignment2.Left));
        x = 0;
        y += y1;
        // At y 24 the label starts at 2 and is 20 wide; x then moves to 22, so the value is
        // 136-22-2 = 112 wide and ends at 134.
        elementsList.addLast(ElementFactory.createStaticText("NIP:",
                                              new Point(2, y),
                                              Anchor.atLeftTop,
                                              font1, 20,
                                              Alignment2.Left));
        x += 22;
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                                              new Point(x, y),
                                              Anchor.atLeftTop,
                                              font1, 136-x-2,
                                              Alignment2.Left));
        // Adding y1-2 instead of y1 gives a height of 24+6 = 30, two less than a full row, and the
        // side lines are drawn over that same 30.
        y += y1 - 2;
        elementsList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y, SectionType.Basic));
        elementsList.clear();

        // A section of fixed height 6 holding one label and value pair: label 2..67 and value
        // 67..134, framed by side lines of the same height.
        elementsList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 6), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, 6), 1));
        elementsList.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:",
                                              new Point(2, 0),
                                              Anchor.atLeftTop,
                                              font1, 65,
                                              Alignment2.Left));
        elementsList.addLast(ElementFactory.createDynamicText("uf_bdo",
                                              new Point(67, 0),
                                              Anchor.atLeftTop,
                                              font1, 67,
                                              Alignment2.Left));
        bandsList.add(ElementFactory.createTemplate("ds_Bdo", toElements(elementsList), 6, SectionType.Basic));
        elementsList.clear();

        y = 0;
        // Closes the frame: side lines run 0..3 and a horizontal line at 3 joins them; the section
        // height is 4 so the 1-unit line at y 3 lies inside it.
        elementsList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 3), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, 3), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(0, 3), new Point(136, 3), 1));
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), 4, SectionType.Basic));
        elementsList.clear();

        y = 0;
        // Title row above the first product table, one y2 high; y is set to 0 here but the element
        // uses literal 0s.
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Zwracane_towary"),
                                              new Point(0, 0),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Left));
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toElements(elementsList), y2, SectionType.Basic));
        elementsList.clear();

        // Column edges used by the product rows: columns1 for the first row (0-11-85-120-136),
        // columns2 for the second row, and columns3 for four equal 34-wide money columns shared by
        // the table headers, rows and footers.
        final int[] columns1 = new int[] { 0, 11, 85, 120, 136 };
        final int[] columns2 = new int[] {  0, 11,  36, 102, 120, 136 };
        final int[] columns3 = new int[] {  0, 34, 68, 102, 136   };
        // dx is the left inset of text within a column, so an item's x is dx plus the column's
        // left edge.
        final int dx = 2;

        // The header box holds two caption rows: h = 2*9+3 = 21, with vertical dividers at 34, 68
        // and 102 running the full height.
        int h = 2*y2 + 3;
        elementsList.addLast(ElementFactory.createBox(0, 0, 136, h, 1, Anchor.atLeftTop));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[1], 0), new Point(columns3[1], h), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[2], 0), new Point(columns3[2], h), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[3], 0), new Point(columns3[3], h), 1));
        // Each caption starts dx inside its column and is the column width minus 3 wide, for
        // example 2..33 in the first column; captions sit at y 2 and y 2+y2 = 11.
        elementsList.addLast(ElementFactory.createStaticText("Cena",
                                              new Point(dx + columns3[0], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - columns3[0] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("brutto",
                                              new Point(dx + columns3[0], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - columns3[0] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("Warto\u015b\u0107",
                                              new Point(dx + columns3[1], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("netto",
                                              new Point(dx + columns3[1], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("Podatek",
                                              new Point(dx + columns3[2], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("VAT",
                                              new Point(dx + columns3[2], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Center));
        // The last column subtracts 4, giving 102+2 = 104 to 134, so centred text stays clear of
        // the box's right edge at 136.
        elementsList.addLast(ElementFactory.createStaticText("Warto\u015b\u0107",
                                              new Point(dx + columns3[3], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 4,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("brutto",
                                              new Point(dx + columns3[3], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 4,
                                              Alignment2.Center));
        // Height 2*y2+4 = 22 is one more than the box height of 21, so the box's bottom edge at y
        // 21 falls inside the section.
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toElements(elementsList), 2*y2 + 4, SectionType.TableHeader));
        elementsList.clear();

        // One product row spans three text rows (0, 9, 18) plus a separator line.
        int x1 = dx;
        y = 0;
        elementsList.addLast(ElementFactory.createDynamicText("if_LineLp",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[1] - 1,
                                              Alignment2.Left));
        // x1 accumulates column widths from dx, so it always equals dx plus the left edge of the
        // current column: 2, then 13, 87 and 122 for columns1.
        x1 += columns1[1];
        elementsList.addLast(ElementFactory.createDynamicText("if_LineProductName",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[2] - columns1[1] - 1,
                                              Alignment2.Left));
        x1 += columns1[2] - columns1[1];
        // Quantity is right-aligned in 87..120, so it ends 2 units before where the unit name
        // starts at 122.
        elementsList.addLast(ElementFactory.createDynamicText("if_LineQuantity",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[3] - columns1[2] - 2,
                                              Alignment2.Right));
        x1 += columns1[3] - columns1[2];
        elementsList.addLast(ElementFactory.createDynamicText("if_LineUnitName",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[4] - columns1[3] - 1,
                                              Alignment2.Left));
        // The second text row skips the first columns2 column, leaving 0..11 blank under the row
        // number, and puts the label at 13, the value at 38, a second label at 104 and its value
        // at 122.
        x1 = dx;
        y += y2;
        x1 += columns2[1];
        elementsList.addLast(ElementFactory.createStaticText("PKWiU:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[2] - columns2[1] - 1,
                                              Alignment2.Left));
        x1 += columns2[2] - columns2[1];
        elementsList.addLast(ElementFactory.createDynamicText("if_LinePkwiu",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[3] - columns2[2] - 1,
                                              Alignment2.Left));
        x1 += columns2[3] - columns2[2];
        elementsList.addLast(ElementFactory.createStaticText("VAT:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[4] - columns2[3] - 1,
                                              Alignment2.Left));
        x1 += columns2[4] - columns2[3];
        elementsList.addLast(ElementFactory.createDynamicText("if_LineVatRate",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[5] - columns2[4] - 1,
                                              Alignment2.Left));
        // The third text row lines up with the header columns: each amount starts at dx plus a
        // columns3 edge (2, 36, 70, 104), is 31 wide and right-aligned, and the gross amount is in
        // bold font3.
        x1 = dx;
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("if_LinePriceBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("if_LineAmountNet",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[2] - columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("if_LineAmountVat",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Right));
        x1 += columns3[3] - columns3[2];
        elementsList.addLast(ElementFactory.createDynamicText("if_LineAmountBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font3, columns3[4] - columns3[3] - 3,
                                              Alignment2.Right));
        x = 0;
        y += y2;
        // The separator is drawn at y 27, below the three rows, and y++ makes the section 28 high
        // so that 1-unit line fits inside it.
        elementsList.addLast(ElementFactory.createLine(new Point(x, y), new Point(136, y), 1));
        y++;
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toElements(elementsList), y, SectionType.TableLine));
        elementsList.clear();

        // Totals row at y 3, using the same four columns3 positions as the product rows so the
        // sums sit under their columns; the "Razem:" label is right-aligned in the first column.
        x1 = dx;
        y = 3;
        elementsList.addLast(ElementFactory.createStaticText("Razem:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font3, columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumLinesNet",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[2] - columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumLinesVat",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Right));
        x1 += columns3[3] - columns3[2];
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font3, columns3[4] - columns3[3] - 3,
                                              Alignment2.Right));
        x = 0;
        // Height 3 + y3 + 8 = 20 leaves 8 units below the totals text; x is reset but not used
        // again in this section.
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toElements(elementsList), y + y3 + 8, SectionType.TableFooter));
        elementsList.clear();

        y = 0;
        // Everything from here to the next VAT section repeats the first product table under the
        // name "ds_ProductTable2" with if2_ and uf2_ fields, so a layout change made to one table
        // needs the same change in the other.
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Nowe_towary"),
                                              new Point(0, 0),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Left));
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable2", toElements(elementsList), y2, SectionType.Basic));
        elementsList.clear();

        // Same 21-high header box with dividers as the first table; h is recomputed to the same
        // value.
        h = 2*y2 + 3;
        elementsList.addLast(ElementFactory.createBox(0, 0, 136, h, 1, Anchor.atLeftTop));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[1], 0), new Point(columns3[1], h), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[2], 0), new Point(columns3[2], h), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[3], 0), new Point(columns3[3], h), 1));
        elementsList.addLast(ElementFactory.createStaticText("Cena",
                                              new Point(dx + columns3[0], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - columns3[0] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("brutto",
                                              new Point(dx + columns3[0], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - columns3[0] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("Warto\u015b\u0107",
                                              new Point(dx + columns3[1], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("netto",
                                              new Point(dx + columns3[1], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("Podatek",
                                              new Point(dx + columns3[2], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("VAT",
                                              new Point(dx + columns3[2], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("Warto\u015b\u0107",
                                              new Point(dx + columns3[3], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 4,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("brutto",
                                              new Point(dx + columns3[3], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 4,
                                              Alignment2.Center));
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable2", toElements(elementsList), 2*y2 + 4, SectionType.TableHeader));
        elementsList.clear();

        // Same row layout as the first table, trace included: x1 runs 2, 13, 87, 122 on the first
        // row, and the separator at 27 gives a height of 28.
        x1 = dx;
        y = 0;
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineLp",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[1] - 1,
                                              Alignment2.Left));
        x1 += columns1[1];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineProductName",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[2] - columns1[1] - 1,
                                              Alignment2.Left));
        x1 += columns1[2] - columns1[1];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineQuantity",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[3] - columns1[2] - 2,
                                              Alignment2.Right));
        x1 += columns1[3] - columns1[2];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineUnitName",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns1[4] - columns1[3] - 1,
                                              Alignment2.Left));
        x1 = dx;
        y += y2;
        x1 += columns2[1];
        elementsList.addLast(ElementFactory.createStaticText("PKWiU:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[2] - columns2[1] - 1,
                                              Alignment2.Left));
        x1 += columns2[2] - columns2[1];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LinePkwiu",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[3] - columns2[2] - 1,
                                              Alignment2.Left));
        x1 += columns2[3] - columns2[2];
        elementsList.addLast(ElementFactory.createStaticText("VAT:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[4] - columns2[3] - 1,
                                              Alignment2.Left));
        x1 += columns2[4] - columns2[3];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineVatRate",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns2[5] - columns2[4] - 1,
                                              Alignment2.Left));
        x1 = dx;
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("if2_LinePriceBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineAmountNet",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[2] - columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineAmountVat",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Right));
        x1 += columns3[3] - columns3[2];
        elementsList.addLast(ElementFactory.createDynamicText("if2_LineAmountBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font3, columns3[4] - columns3[3] - 3,
                                              Alignment2.Right));
        x = 0;
        y += y2;
        elementsList.addLast(ElementFactory.createLine(new Point(x, y), new Point(136, y), 1));
        y++;
        // The section name differs from the first table's row section, so each of the two sets of
        // rows is tied to its own name.
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable2", toElements(elementsList), y, SectionType.TableLine));
        elementsList.clear();

        x1 = dx;
        y = 3;
        elementsList.addLast(ElementFactory.createStaticText("Razem:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font3, columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("uf2_SumLinesNet",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[2] - columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("uf2_SumLinesVat",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Right));
        x1 += columns3[3] - columns3[2];
        elementsList.addLast(ElementFactory.createDynamicText("uf2_SumLinesBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font3, columns3[4] - columns3[3] - 3,
                                              Alignment2.Right));
        x = 0;
        // Same footer geometry as the first table: totals at y 3 and height 20.
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable2", toElements(elementsList), y + y3 + 8, SectionType.TableFooter));
        elementsList.clear();

        // VAT summary header: the divider at 34 runs the full height of 21, but those at 68 and
        // 102 start at h/2 = 10 (21/2 by integer division), so the upper half of columns 2-4 forms
        // one merged cell.
        h = 2*y2 + 3;
        elementsList.addLast(ElementFactory.createBox(0, 0, 136, h, 1, Anchor.atLeftTop));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[1], 0), new Point(columns3[1], h), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[2], h/2), new Point(columns3[2], h), 1));
        elementsList.addLast(ElementFactory.createLine(new Point(columns3[3], h/2), new Point(columns3[3], h), 1));
        elementsList.addLast(ElementFactory.createStaticText("Stawka",
                                              new Point(dx + columns3[0], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - columns3[0] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("VAT",
                                              new Point(dx + columns3[0], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - columns3[0] - 3,
                                              Alignment2.Center));
        // The caption spans the merged cell from 36 with width 136-34-4 = 98, centred over the
        // three amount columns whose own captions are on the lower row at y 11.
        elementsList.addLast(ElementFactory.createStaticText("Kwoty w stawkach",
                                              new Point(dx + columns3[1], 2),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[1] - 4,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("netto",
                                              new Point(dx + columns3[1], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("podatek",
                                              new Point(dx + columns3[2], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Center));
        elementsList.addLast(ElementFactory.createStaticText("brutto",
                                              new Point(dx + columns3[3], 2 + y2),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 4,
                                              Alignment2.Center));
        // Height h+1 = 22 keeps the box's bottom edge at 21 inside the section, as in the product
        // headers.
        bandsList.add(ElementFactory.createTemplate("ds_VatTable", toElements(elementsList), h + 1, SectionType.TableHeader));
        elementsList.clear();

        // One VAT row: four right-aligned values at x 2, 36, 70 and 104, each 31 wide, matching
        // the header columns.
        x1 = dx;
        y = 0;
        elementsList.addLast(ElementFactory.createDynamicText("if_VatRate",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("if_VatNet",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[2] - columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("if_VatVat",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Right));
        x1 += columns3[3] - columns3[2];
        elementsList.addLast(ElementFactory.createDynamicText("if_VatBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 3,
                                              Alignment2.Right));
        y = 0;
        // Resetting y has no effect on the result; the height is y2, which is 9, a single row with
        // no separator.
        bandsList.add(ElementFactory.createTemplate("ds_VatTable", toElements(elementsList), y + y2, SectionType.TableLine));
        elementsList.clear();

        // VAT footer: a full-width line at y 3, then the totals row 3 units lower at y 6; unlike
        // the product footers, its label is in plain font2.
        x1 = dx;
        y = 3;
        elementsList.addLast(ElementFactory.createLine(new Point(0, y), new Point(136, y), 1));
        y += 3;
        elementsList.addLast(ElementFactory.createStaticText("Razem:",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumVatNet",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[2] - columns3[1] - 3,
                                              Alignment2.Right));
        x1 += columns3[2] - columns3[1];
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumVatVat",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[3] - columns3[2] - 3,
                                              Alignment2.Right));
        x1 += columns3[3] - columns3[2];
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumVatBrt",
                                              new Point(x1, y),
                                              Anchor.atLeftTop,
                                              font2, columns3[4] - columns3[3] - 3,
                                              Alignment2.Right));
        x = 0;
        // Height 6 + 9 = 15 ends directly below the totals row.
        bandsList.add(ElementFactory.createTemplate("ds_VatTable", toElements(elementsList), y + y2, SectionType.TableFooter));
        elementsList.clear();

        // Totals block starting 6 units down: names right-aligned in 0..78 and values
        // right-aligned in 78..134, one y2 row each, except that the verbal amount spans the full
        // width in the smaller font1.
        y = 0;
        y += 6;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DiscountTitle",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 78,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DiscountValue",
                                              new Point(78, y),
                                              Anchor.atLeftTop,
                                              font2, 56,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocToPayTotalName",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 78,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocValueTotal",
                                              new Point(78, y),
                                              Anchor.atLeftTop,
                                              font2, 56,
                                              Alignment2.Right));
        y += y2;
        // This row uses font1, so the next step is y1 (8) instead of 9; rows land at 6, 15, 24,
        // 32, 41, 50, 59 and 68.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font1, 136,
                                              Alignment2.Right));
        y += y1;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocTaxName",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 78,
                                              Alignment2.Right));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocTaxValue",
                                              new Point(78, y),
                                              Anchor.atLeftTop,
                                              font2, 56,
                                              Alignment2.Right));
        y += y2;
        // The comment and interpretation labels come from PrinterMessages and take 0..78, and each
        // value takes its own full-width row below.
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Komentarz"),
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 78,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocValueComment",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Interpretacja"),
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 78,
                                              Alignment2.Right));
        y += y2;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocInterpretation",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Right));
        y += y2;
        // Height 77 is the last row's top of 68 plus y2.
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y, SectionType.Basic));
        elementsList.clear();

        // A single full-width comment row 8 high (y1), typed TableLine like the shop-name section.
        y = 0;
        elementsList.addLast(ElementFactory.createDynamicText("uf_Comment",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font1, 136,
                                              Alignment2.Left));
        y += y1;
        bandsList.add(ElementFactory.createTemplate("ds_Comment", toElements(elementsList), y, SectionType.TableLine));
        elementsList.clear();

        // y is not reset after the comment section, so this section starts from 8 and its first
        // row is at 8+9 = 17.
        y += 9;
        elementsList.addLast(ElementFactory.createStaticText("Sporz\u0105dzi\u0142(a):",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font3, 136,
                                              Alignment2.Center));
        // The step uses y33 (10, from the 8-point font) although the label is the 7-point font3,
        // which gives an extra unit below it: the name row lands at 27.
        y += y33;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font32, 136,
                                              Alignment2.Center));

        // y32 + 20 leaves 20 units of blank space under the name for a signature above the dotted
        // line at 56; the caption rows follow at 65 and 74.
        y += y32 + 20;
        elementsList.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Center));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Center));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText("wystawiaj\u0105cej dokument)",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Center));
        // Adding y2 + 6 separates the second signature block; its label is at 89 and the name at
        // 99 after another y33 step.
        y += y2 + 6;
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nabywca") + ":",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font3, 136,
                                              Alignment2.Center));
        y += y33;
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font32, 136,
                                              Alignment2.Center));

        // The same 20-unit signature gap before the second dotted line at 128, followed by its
        // caption at 137.
        y += y32 + 20;
        elementsList.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .",
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Center));
        y += y2;
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Podpis_nabywcy"),
                                              new Point(0, y),
                                              Anchor.atLeftTop,
                                              font2, 136,
                                              Alignment2.Center));
        // Footer row at y 152: the left text takes 0..85, then "Stron: " is right-aligned in
        // 85..119 so it sits against the page count that follows.
        y += y2 + 6;
        x = 0;
        elementsList.addLast(ElementFactory.createStaticText("Wydruk z programu PC-POS 7",
                                              new Point(x, y),
                                              Anchor.atLeftTop,
                                              font11, 85,
                                              Alignment2.Left));
        x += 85;
        elementsList.addLast(ElementFactory.createStaticText("Stron: ",
                                              new Point(x, y),
                                              Anchor.atLeftTop,
                                              font11, 34,
                                              Alignment2.Right));
        x += 34;
        // The page count starts at x 119 and is 17 wide, ending at the right edge of 136.
        elementsList.addLast(ElementFactory.createPageCount(new Point(x, y), Anchor.atLeftTop, font11, 17, Alignment2.Left));
        // Height 152 + y11 = 160 ends right below the footer row.
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y+y11, SectionType.Basic));
        elementsList.clear();

        // A separate section typed NotFirstPageHeader: "Str. " is right-aligned in 102..119,
        // followed by the page number in 119..136.
        y = 0;
        x = 0;
        x += 102;
        elementsList.addLast(ElementFactory.createStaticText("Str. ",
                                              new Point(x, y),
                                              Anchor.atLeftTop,
                                              font11, 17,
                                              Alignment2.Right));
        x += 17;
        elementsList.addLast(ElementFactory.createPageNumber(new Point(x, y),
                                              Anchor.atLeftTop,
                                              font11, 17,
                                              Alignment2.Left));
        bandsList.add(ElementFactory.createTemplate("ds_General", toElements(elementsList), y + y11, SectionType.NotFirstPageHeader));
        elementsList.clear();

        // Copies the collected sections into the field in insertion order; bandsList is not used
        // after this.
        bands = (Section[]) bandsList.toArray(new Section[0]);
    }

    /**
     * Copies the list into a new array of the same size in list order, so clearing elementsList
     * after each template leaves the array passed to the template unchanged; an empty list gives a
     * zero-length array.
     */
    private Element2[] toElements(LinkedList elementsList)
    {
        final Element2[] ret = new Element2[elementsList.size()];
        for(int i = 0; i < ret.length; i++)
            ret[i] = (Element2) elementsList.get(i);
        return ret;
    }

    /**
     * Builds the layout on the first call and returns that same object on every later call;
     * nothing rebuilds it, so the fonts and the PrinterMessages texts read at that first call stay
     * in effect.
     */
    public static ReceiptPrintFormat getInstance()
    {
        if(null == instance)
            instance = new ReceiptPrintFormat();
        return instance;
    }

    /**
     * Returns the same one-entry array held in padding on every call, not a copy.
     */
    @Override
    public String[] getCopies()
    {
        return padding;
    }

    /**
     * Returns the field itself, so every caller shares one array in the constructor's order:
     * header, details, framed shop block, product tables, VAT table, totals, comment, signatures,
     * later-page header.
     */
    @Override
    public Section[] getSections()
    {
        return bands;
    }

    /**
     * 136 matches the right edge used for every full-width line, box and text area above.
     */
    @Override
    public int getWidth()
    {
        return 136;
    }

    /**
     * Always false for this layout; no scaling to the page width is requested.
     */
    @Override
    public boolean isFitToPageWidth()
    {
        return false;
    }

    /**
     * A constant 1 for this layout, as the PrintFormat3 interface requires.
     */
    @Override
    public int getFormatVersion()
    {
        return 1;
    }
}
