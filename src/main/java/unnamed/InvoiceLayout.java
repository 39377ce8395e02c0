/*
 * Builds, once per process, a fixed invoice print layout as an ordered array of sections, each
 * made of text, line and box elements placed on a grid 200 units wide. The private constructor
 * fills that array by reusing one element list for every section: it adds the elements, copies
 * them into an array, wraps the array in a section template with a data source name, height and
 * section type, then clears the list. Table-like data sources get a header, line and footer
 * template under the same name. Callers reach the layout only through getInstance and then read
 * the sections, copy labels and page settings through the PrintFormat3 methods.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Immutable after construction: every field is assigned once, and the getters return fixed values
 * or the arrays built here.
 */
final class InvoiceLayout implements PrintFormat3 {

    /**
     * Two labels, so getCopies reports two copies, one per label, in this order.
     */
    private static final String[] copyLabels = {"ORYGINA\u0141", "KOPIA"};

    /**
     * Lazily created by getInstance and then shared by every caller.
     */
    private static InvoiceLayout instance;

    /**
     * Kept in the order the constructor adds the templates, because toArray on the list preserves
     * insertion order.
     */
    private final Section[] sections;

    /**
     * Each section's y starts at 0, so every element position is relative to the top of its own
     * section. The height passed to createTemplate is the y reached after the last row, plus any
     * extra spacing.
     */
    private InvoiceLayout() {
        // Raw lists, so each element is cast back to Element2 in toElementArray, and all sections
        // in sectionList are cast by the final toArray into a Section array.
        LinkedList sectionList = new LinkedList();
        LinkedList elementList = new LinkedList();

        // All fonts are Tahoma; the variable name gives the point size and style. Two of them,
        // makro and smallf7bold, are both bold 7 but are kept apart.
        Font smallf6normal = new Font("Tahoma", Font.PLAIN, 6);
        Font smallf6italic = new Font("Tahoma", Font.ITALIC, 6);
        Font smallf6bold = new Font("Tahoma", Font.BOLD, 6);

        Font smallf7normal = new Font("Tahoma", Font.PLAIN, 7);
        Font smallf7bold = new Font("Tahoma", Font.BOLD, 7);
        Font smallf7bolditalic = new Font("Tahoma", Font.BOLD | Font.ITALIC, 7);

        Font smallf8bold = new Font("Tahoma", Font.BOLD, 8);

        Font makro = new Font("Tahoma", Font.BOLD, 7);

        // Row heights are the font's point size plus 2 units of spacing. Font.getSize returns the
        // size passed in, so h_f6, h_f6bold and h_f6italic are 8, the 7-point heights are 9,
        // h_f8bold is 10 and h_makro is 9.
        int h_f6 = smallf6normal.getSize() + 2;
        int h_f6bold = smallf6bold.getSize() + 2;
        int h_f6italic = smallf6italic.getSize() + 2;

        int h_f7 = smallf7normal.getSize() + 2;
        int h_f7bold = smallf7bold.getSize() + 2;
        int h_f7italic = smallf7bolditalic.getSize() + 2;

        int h_f8bold = smallf8bold.getSize() + 2;
        int h_makro = makro.getSize() + 2;

        ////////////////////////////////////////////////////////////////////////
        // naglowek
        int y = 0;
        int x = 0;

        // Static label in the left half (x 0 to 100), right-aligned so it meets the document
        // number that starts at x = 100.
        elementList.addLast(ElementFactory.createStaticText("Faktura VAT nr ", new Point(x, y), Anchor.atLeftTop, makro, 100, Alignment2.Right));
        x += 100;
        // Dynamic texts take a field name that is filled from data at print time; here the number
        // fills the right 100 units.
        elementList.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(x, y), Anchor.atLeftTop, makro, 100, Alignment2.Left));

        // The one-row title section is exactly one makro row high, 9 units.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), h_makro, SectionType.Basic));
        // Clearing is required after every template: the template keeps its own array copy, so
        // clearing does not affect it, but without the clear each later section would repeat all
        // earlier elements.
        elementList.clear();

        //Date section
        y = 0;
        x = 0;
        // Each row puts a 120-unit right-aligned label at x = 0, a 2-unit gap, and a 78-unit
        // right-aligned value at x = 122, ending at 200.
        elementList.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 120, Alignment2.Right));
        x += 122;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(x, y), Anchor.atLeftTop, smallf7normal, 78, Alignment2.Right));
        x = 0;
        // Moving down by h_f7 (9) stacks rows without overlap: the five rows start at y = 0, 9,
        // 18, 27 and 36.
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("Data sprzeda\u017cy:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 120, Alignment2.Right));
        x += 122;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(x, y), Anchor.atLeftTop, smallf7normal, 78, Alignment2.Right));
        x = 0;
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 120, Alignment2.Right));
        x += 122;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(x, y), Anchor.atLeftTop, smallf7normal, 78, Alignment2.Right));

        //wiersze dla kwit. koryg.
        x = 0;
        y += h_f7;
        // These two rows print the date and number of a base document, taken from the uf_BaseDoc
        // fields.
        elementList.addLast(ElementFactory.createStaticText("Data oryg. faktury:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 120, Alignment2.Right));
        x += 122;
        elementList.addLast(ElementFactory.createDynamicText("uf_BaseDocDate", new Point(x, y), Anchor.atLeftTop, smallf7normal, 78, Alignment2.Right));
        x = 0;
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("Nr oryg. faktury:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 120, Alignment2.Right));
        x += 122;
        elementList.addLast(ElementFactory.createDynamicText("uf_BaseDocNumber", new Point(x, y), Anchor.atLeftTop, smallf7normal, 78, Alignment2.Right));

        // After the fifth row, which starts at y = 36, y = 36 + 9 + 3 = 48, which leaves 3 units
        // of space below the block and becomes the section height.
        y += h_f7 + 3;
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), y, SectionType.Basic));
        elementList.clear();

        //Seller section
        y = 0;
        x = 0;
        // Horizontal rule through the middle of the title row, at y = 9 / 2 = 4 with integer
        // division. It forms the top edge of the box and is interrupted visually by the centered
        // caption.
        elementList.addLast(ElementFactory.createLine(new Point(x, y + h_f7bold / 2), new Point(x + 200, y + h_f7bold / 2), 1));
        x += 75;
        // The caption, padded with spaces, sits at x 75 to 125, which centers the 50-unit box on
        // the 200-unit width.
        elementList.addLast(ElementFactory.createStaticText(" sprzedawca ", new Point(x, y), Anchor.atLeftTop, smallf7bold, 50, Alignment2.Center));
        x = 0;
        y += h_f7bold;
        // The side edges run from the rule's height (4) down to the section bottom (9), so the box
        // seems to begin at the rule. The start point uses the literal h_f7bold / 2 only because y
        // was 0.
        elementList.addLast(ElementFactory.createLine(new Point(x, h_f7bold / 2), new Point(x, y), 1));
        x += 200;
        elementList.addLast(ElementFactory.createLine(new Point(x, h_f7bold / 2), new Point(x, y), 1));

        // Height 9 is exactly one bold 7-point row.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), y, SectionType.Basic));
        elementList.clear();

        //sklep
        y = 0;
        x = 0;
        // The name is inset 2 units from each box edge: it starts at x = 2 and is 200 - 0 - 4 =
        // 196 wide.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(x + 2, y), Anchor.atLeftTop, smallf6bold, 200 - x - 4, Alignment2.Left));
        y += h_f6bold;
        //box
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        elementList.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));

        // TableLine type under its own data source name, unlike the surrounding ds_General
        // sections.
        sectionList.add(ElementFactory.createTemplate("ds_ShopName", toElementArray(elementList), y, SectionType.TableLine));
        elementList.clear();

        //ulica, kod + miasto
        y = 0;
        x = 0;
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopStreet", new Point(x + 2, y), Anchor.atLeftTop, smallf6normal, 200 - x - 4, Alignment2.Left));
        y += h_f6;
        // The postal code gets 25 units from x = 2, and the city starts at x = 25 with a width of
        // 200 - 25 - 2 = 173, reaching 198.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode", new Point(x + 2, y), Anchor.atLeftTop, smallf6normal, 25, Alignment2.Left));
        x += 25;
        // The postal code field starts at 2 and is 25 wide, so it ends at x = 27, while the city
        // starts at x = 25.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopCity", new Point(x, y), Anchor.atLeftTop, smallf6normal, 200 - x - 2, Alignment2.Left));
        //NIP
        x = 0;
        y += h_f6;
        // The label is 20 wide from x = 2, and the value starts at x = 22 with a width of 176, so
        // both stay inside the 2-unit margins.
        elementList.addLast(ElementFactory.createStaticText("NIP:", new Point(x + 2, y), Anchor.atLeftTop, smallf6normal, 20, Alignment2.Left));
        x += 22;
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(x, y), Anchor.atLeftTop, smallf6normal, 200 - x - 2, Alignment2.Left));
        //Nr konta
        x = 0;
        y += h_f6;
        elementList.addLast(ElementFactory.createStaticText("Nr konta:", new Point(x + 2, y), Anchor.atLeftTop, smallf6normal, 25, Alignment2.Left));
        x += 28;
        // x is 28 here, so the value starts at 30 and is 200 - 28 - 4 = 168 wide, ending at 198.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", new Point(x + 2, y), Anchor.atLeftTop, smallf6normal, 200 - x - 4, Alignment2.Left));
        y += h_f6;
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        elementList.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));

        // Four 8-unit rows give a height of 32; the two side lines drawn just above span that
        // whole height.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), y, SectionType.Basic));
        elementList.clear();

        //Sekcja rejestru BDO
        y = 0;
        x = 0;

        // The side edges here are only 6 units tall, matching the fixed section height passed
        // below rather than a font-derived row height.
        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(x, y + 6), 1));
        x += 200;
        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(x, y + 6), 1));
        //napis BDO
        x = 0;
        // A 65-unit label at x 2 to 67, with the value from x = 67 to 198.
        elementList.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(x + 2, y), Anchor.atLeftTop, smallf6normal, 65, Alignment2.Left));
        x += 67;
        elementList.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(x, y), Anchor.atLeftTop, smallf6normal, 200 - x - 2, Alignment2.Left));

        // Bound to its own data source name, ds_Bdo, with a fixed height of 6.
        sectionList.add(ElementFactory.createTemplate("ds_Bdo", toElementArray(elementList), 6, SectionType.Basic));
        elementList.clear();

        //kafelek miedzy
        y = 0;
        x = 0;

        // A 3-unit stretch of side edges, followed by a rule at y = 3 that closes the seller box
        // at the bottom.
        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(x, y + 3), 1));
        x += 200;
        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(x, y + 3), 1));
        x = 0;
        y += 3;
        // Lines use width 1, so the section height of 4 leaves room for the bottom rule drawn at y
        // = 3.
        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(x + 200, y), 1));

        // The closing spacer is a plain Basic section, not tied to any table data source.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), 4, SectionType.Basic));
        elementList.clear();

        //Buyer section
        y = 0;
        x = 0;
        // Same framed caption pattern as the seller section. Here the caption spans x 65 to 140,
        // which is 75 wide and centered on 200 (65 + 75 / 2 = 102.5).
        elementList.addLast(ElementFactory.createLine(new Point(x, y + h_f7bold / 2), new Point(x + 200, y + h_f7bold / 2), 1));
        x += 65;
        // The extra surrounding spaces pad the caption so that it masks the rule on either side.
        elementList.addLast(ElementFactory.createStaticText("  nabywca/p\u0142atnik  ", new Point(x, y), Anchor.atLeftTop, smallf7bold, 75, Alignment2.Center));
        x = 0;
        y += h_f7bold;
        elementList.addLast(ElementFactory.createLine(new Point(x, h_f7bold / 2), new Point(x, y), 1));
        x += 200;
        elementList.addLast(ElementFactory.createLine(new Point(x, h_f7bold / 2), new Point(x, y), 1));

        // As a TableHeader of ds_TaxPayer_Tab40, this caption opens that data source's table and
        // is followed by its TableLine and TableFooter templates.
        sectionList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElementArray(elementList), y, SectionType.TableHeader));
        elementList.clear();

        y = 0;
        x = 0;

        // if_Text1 is read from each repeated row of the data source, not from the document-wide
        // fields, at x 2 to 198.
        elementList.addLast(ElementFactory.createDynamicText("if_Text1", new Point(x + 2, y), Anchor.atLeftTop, smallf6bold, 196, Alignment2.Left));

        y += h_f6bold;

        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        elementList.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));

        // Each row is 8 units tall and draws its own side edges, so the box grows with the number
        // of rows.
        sectionList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElementArray(elementList), y, SectionType.TableLine));
        elementList.clear();

        //stopka buyer tab 40
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(200, 0), 1));

        // The footer's single rule at y = 0 closes the box, and its height of 5 leaves space
        // before the next section.
        sectionList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElementArray(elementList), 5, SectionType.TableFooter));
        elementList.clear();

        //Customer section
        y = 0;
        x = 0;
        // Repeats the buyer table layout for ds_Customer_Tab40, with a 50-unit caption centered at
        // x 75 to 125.
        elementList.addLast(ElementFactory.createLine(new Point(x, y + h_f7bold / 2), new Point(x + 200, y + h_f7bold / 2), 1));
        x += 75;
        elementList.addLast(ElementFactory.createStaticText("  odbiorca  ", new Point(x, y), Anchor.atLeftTop, smallf7bold, 50, Alignment2.Center));
        x = 0;
        y += h_f7bold;
        elementList.addLast(ElementFactory.createLine(new Point(x, h_f7bold / 2), new Point(x, y), 1));
        x += 200;
        elementList.addLast(ElementFactory.createLine(new Point(x, h_f7bold / 2), new Point(x, y), 1));

        // Header, line and footer for this data source are grouped by sharing the name
        // ds_Customer_Tab40.
        sectionList.add(ElementFactory.createTemplate("ds_Customer_Tab40", toElementArray(elementList), y, SectionType.TableHeader));
        elementList.clear();

        y = 0;
        x = 0;

        // Same row field name as the buyer table, but read here from the ds_Customer_Tab40 rows.
        elementList.addLast(ElementFactory.createDynamicText("if_Text1", new Point(x + 2, y), Anchor.atLeftTop, smallf6bold, 196, Alignment2.Left));

        y += h_f6bold;
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        elementList.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));

        sectionList.add(ElementFactory.createTemplate("ds_Customer_Tab40", toElementArray(elementList), y, SectionType.TableLine));
        elementList.clear();

        //stopka Customer Tab 40
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(200, 0), 1));

        // Closing rule and a 5-unit gap, identical to the buyer footer.
        sectionList.add(ElementFactory.createTemplate("ds_Customer_Tab40", toElementArray(elementList), 5, SectionType.TableFooter));
        elementList.clear();

        //przygotowanie do tabeli produktow

        int[] x_prod = new int[5];
        // Column start positions built by adding widths: 0, 16, 125, 180, 200. These are used for
        // the first row of each product line.
        x_prod[0] = 0;
        x_prod[1] = x_prod[0] + 16;
        x_prod[2] = x_prod[1] + 109;
        x_prod[3] = x_prod[2] + 55;
        x_prod[4] = x_prod[3] + 20;

        // A second set of column starts, 0, 16, 52, 150, 180, 200, used for the second row of each
        // product line.
        int[] x_vat = new int[6];
        x_vat[0] = 0;
        x_vat[1] = x_vat[0] + 16;
        x_vat[2] = x_vat[1] + 36;
        x_vat[3] = x_vat[2] + 98;
        x_vat[4] = x_vat[3] + 30;
        x_vat[5] = x_vat[4] + 20;

        // Four equal 50-unit columns (0, 50, 100, 150, 200), shared by the product table header,
        // the third product row, both totals rows and the VAT table.
        int[] x_Tab = new int[5];
        x_Tab[0] = 0;
        x_Tab[1] = x_Tab[0] + 50;
        x_Tab[2] = x_Tab[1] + 50;
        x_Tab[3] = x_Tab[2] + 50;
        x_Tab[4] = x_Tab[3] + 50;

        //pozostale do tabeli produktow
        y = 0;
        x = 0;

        // Two 9-unit text rows plus 3 units gives a 21-unit header box. The box and the dividers
        // at 50, 100 and 150 all use this height.
        y = h_f7 + h_f7 + 3;
//	border skrajny
        elementList.addLast(ElementFactory.createBox(0, 0, 200, y, 1, Anchor.atLeftTop));
//	linie pionowe
        elementList.addLast(ElementFactory.createLine(new Point(x_Tab[1], 0), new Point(x_Tab[1], y), 1));
        // These dividers run the full header height, so each two-word heading sits in its own
        // cell.
        elementList.addLast(ElementFactory.createLine(new Point(x_Tab[2], 0), new Point(x_Tab[2], y), 1));
        elementList.addLast(ElementFactory.createLine(new Point(x_Tab[3], 0), new Point(x_Tab[3], y), 1));
        //napisy
        x = x_Tab[0];
        // Headings start 2 units below the box top, in two rows at y = 2 and y = 11. Each is inset
        // 2 units and is 3 units narrower than its cell, for example 47 units in a 50-unit cell.
        y = 2;
        elementList.addLast(ElementFactory.createStaticText("Cena", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - x_Tab[0] - 3, Alignment2.Center));
        x = x_Tab[0];
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("brutto", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - x_Tab[0] - 3, Alignment2.Center));
        x = x_Tab[1];
        y = 2;
        elementList.addLast(ElementFactory.createStaticText("Warto\u015b\u0107", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Center));
        x = x_Tab[1];
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("netto", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Center));
        x = x_Tab[2];
        y = 2;
        elementList.addLast(ElementFactory.createStaticText("Podatek", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Center));
        x = x_Tab[2];
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("VAT", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Center));
        x = x_Tab[3];
        y = 2;
        // The last cell's text is 4 units narrower (46) instead of 3, keeping it clear of the
        // right edge of the box at 200.
        elementList.addLast(ElementFactory.createStaticText("Warto\u015b\u0107", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[4] - x_Tab[3] - 4, Alignment2.Center));
        x = x_Tab[3];
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("brutto", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[4] - x_Tab[3] - 4, Alignment2.Center));

        // Height 2 * 9 + 4 = 22, one unit more than the 21-unit box, so the next section does not
        // overlap the bottom edge of the box.
        sectionList.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elementList), 2 * h_f7 + 4, SectionType.TableHeader));
        elementList.clear();

        //Product [po 2]
        x = 2;
        // Each product is printed as three text rows plus a separator rule, all in one TableLine
        // template.
        y = 0;
        // x starts at 2 and advances by column widths instead of being set from the column starts,
        // so every field is shifted 2 units right of its column start. For example, the name
        // starts at 2 + 16 = 18 and is 125 - 16 - 1 = 108 wide.
        elementList.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_prod[1] - 1, Alignment2.Left));
        x += x_prod[1];
        elementList.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_prod[2] - x_prod[1] - 1, Alignment2.Left));
        x += (x_prod[2] - x_prod[1]);
        // Quantity is right-aligned at x 127 to 180, and the unit name follows at x 182 with a
        // width of 19.
        elementList.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_prod[3] - x_prod[2] - 2, Alignment2.Right));
        x += (x_prod[3] - x_prod[2]);
        elementList.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_prod[4] - x_prod[3] - 1, Alignment2.Left));
//2 row		
        x = 2;
        y += h_f7;
        x += x_vat[1];
        // Then come the value at 54 (97 wide), "VAT:" at 152 (29 wide) and the rate at 182 (19
        // wide), following the x_vat starts shifted by 2.
        elementList.addLast(ElementFactory.createStaticText("PKWiU:", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_vat[2] - x_vat[1] - 1, Alignment2.Left));
        x += (x_vat[2] - x_vat[1]);
        elementList.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_vat[3] - x_vat[2] - 1, Alignment2.Left));
        x += (x_vat[3] - x_vat[2]);
        elementList.addLast(ElementFactory.createStaticText("VAT:", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_vat[4] - x_vat[3] - 1, Alignment2.Left));
        x += (x_vat[4] - x_vat[3]);
        elementList.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_vat[5] - x_vat[4] - 1, Alignment2.Left));
//3  row
        x = 2;
        y += h_f7;
        // The third row uses the 50-unit x_Tab grid, so the amounts line up under the header
        // cells: right-aligned at 2, 52, 102 and 152, each 47 wide.
        elementList.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - 3, Alignment2.Right));
        x += x_Tab[1];
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Right));
        x += (x_Tab[2] - x_Tab[1]);
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Right));
        x += (x_Tab[3] - x_Tab[2]);
        // Only the gross amount is bold, the same as the gross total in the footer below.
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(x, y), Anchor.atLeftTop, smallf7bold, x_Tab[4] - x_Tab[3] - 3, Alignment2.Right));
//4 row
        x = 0;
        y += h_f7;

        // The rule at y = 27 closes each product entry; there are no vertical dividers, unlike the
        // header.
        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(x + 200, y), 1));

        // The height is one unit past the rule, 28, so the width-1 rule fits inside the section.
        y = y + 1;
        sectionList.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elementList), y, SectionType.TableLine));
        elementList.clear();
//suma GL
        x = 2;
        // Starts 3 units down for spacing. The totals use the same shifted x_Tab positions as the
        // third product row, so each sum sits under its column.
        y = 3;

        // The label fills the first column, right-aligned in 47 units, next to the net sum.
        elementList.addLast(ElementFactory.createStaticText("Razem:", new Point(x, y), Anchor.atLeftTop, smallf7bold, x_Tab[1] - 3, Alignment2.Right));
        x += x_Tab[1];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Right));
        x += (x_Tab[2] - x_Tab[1]);
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Right));
        x += (x_Tab[3] - x_Tab[2]);
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(x, y), Anchor.atLeftTop, smallf7bold, x_Tab[4] - x_Tab[3] - 3, Alignment2.Right));

        x = 0;
        // 3 + 9 + 8 gives a footer height of 20, leaving 8 units of space under the totals.
        y += h_f7bold + 8;

        // Grouped with the product header and rows by the shared name ds_ProductTable.
        sectionList.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elementList), y, SectionType.TableFooter));
        elementList.clear();

//gorne pozostale
        y = 0;
        // The VAT table header reuses the 21-unit box of the product header, but its dividers
        // differ.
        x = 0;

        // y is 21 again; y / 2 = 10 (integer division) is where the shorter dividers begin.
        y = h_f7 + h_f7 + 3;
//	border skrajny
        elementList.addLast(ElementFactory.createBox(0, 0, 200, y, 1, Anchor.atLeftTop));
//	linie pionowe dluzsze
        elementList.addLast(ElementFactory.createLine(new Point(x_Tab[1], 0), new Point(x_Tab[1], y), 1));
//	linie pionowe krotsze
        elementList.addLast(ElementFactory.createLine(new Point(x_Tab[2], y / 2), new Point(x_Tab[2], y), 1));
        // Dividers at 100 and 150 cover only the lower half, so the upper heading can span columns
        // 50 to 200 across one merged cell.
        elementList.addLast(ElementFactory.createLine(new Point(x_Tab[3], y / 2), new Point(x_Tab[3], y), 1));
        //napisy
        x = x_Tab[0];
        y = 2;
        // The first column has a two-row heading, like the product table.
        elementList.addLast(ElementFactory.createStaticText("Stawka", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - x_Tab[0] - 3, Alignment2.Center));
        x = x_Tab[0];
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("VAT", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - x_Tab[0] - 3, Alignment2.Center));
        x = x_Tab[1];
        y = 2;
        // The merged heading is 200 - 50 - 4 = 146 wide and centered over the three value columns.
        elementList.addLast(ElementFactory.createStaticText("Zmiany w stawkach VAT", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[4] - x_Tab[1] - 4, Alignment2.Center));
        x = x_Tab[1];
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("netto", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Center));

        x = x_Tab[2];
        elementList.addLast(ElementFactory.createStaticText("podatek", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Center));

        x = x_Tab[3];
        elementList.addLast(ElementFactory.createStaticText("brutto", new Point(x + 2, y), Anchor.atLeftTop, smallf7normal, x_Tab[4] - x_Tab[3] - 4, Alignment2.Center));

        x = 0;
        y += h_f7;
        // y ends at 11 + 9 = 20, and the extra 2 gives a height of 22, one unit past the 21-unit
        // box, as in the product header.
        sectionList.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elementList), y + 2, SectionType.TableHeader));
        elementList.clear();

//VAT 
        x = 2;
        // One 9-unit row per VAT data row, with no rules: right-aligned values at x 2, 52, 102 and
        // 152, each 47 wide.
        y = 0;
        // The rate is right-aligned in the first column, unlike the left-aligned headings.
        elementList.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - 3, Alignment2.Right));
        x += x_Tab[1];
        elementList.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Right));
        x += (x_Tab[2] - x_Tab[1]);
        elementList.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Right));
        x += (x_Tab[3] - x_Tab[2]);
        elementList.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[4] - x_Tab[3] - 3, Alignment2.Right));
        x = 0;
        y += h_f7;

        // The section has no rule, so the VAT rows print as one continuous block between the
        // header box and the footer rule.
        sectionList.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elementList), y, SectionType.TableLine));
        elementList.clear();
//suma GL
        x = 2;
        // The footer first draws a separating rule at y = 3, then the totals 3 units lower.
        y = 3;

        // With x = 2, the points x - 2 and x + 198 place the rule at the full width, 0 to 200.
        elementList.addLast(ElementFactory.createLine(new Point(x - 2, y), new Point(x + 198, y), 1));

        // Offsets the totals row so its text does not touch the rule above.
        y += 3;

        // Unlike the product totals, this label is not bold.
        elementList.addLast(ElementFactory.createStaticText("Razem:", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[1] - 3, Alignment2.Right));
        x += x_Tab[1];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[2] - x_Tab[1] - 3, Alignment2.Right));
        x += (x_Tab[2] - x_Tab[1]);
        elementList.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[3] - x_Tab[2] - 3, Alignment2.Right));
        x += (x_Tab[3] - x_Tab[2]);
        elementList.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(x, y), Anchor.atLeftTop, smallf7normal, x_Tab[4] - x_Tab[3] - 3, Alignment2.Right));

        x = 0;
        y += h_f7;

        // Height 6 + 9 = 15, ending right under the totals row.
        sectionList.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elementList), y, SectionType.TableFooter));
        elementList.clear();

        //razem brutto + podpis itp.
        y = 6;
        // The block starts 6 units down. The left half, up to x = 98, holds the GTU field; labels
        // are right-aligned in 0 to 100, and values in 102 to 200.
        x = 0;

//grupy GTU                
        elementList.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(x, y), Anchor.atLeftTop, smallf7normal, 100 - x - 2, Alignment2.Left));

        // Two rows (18 units) below the GTU row, leaving one blank row of space.
        x = 0;
        // Both row heights are added, so the next label sits at y = 6 + 18 = 24.
        y += h_f7 + h_f7;
        // A heading row with no value, followed by two indented sub-labels that carry values.
        elementList.addLast(ElementFactory.createStaticText("Zmniejszenie", new Point(x, y), Anchor.atLeftTop, smallf7normal, 100 - x, Alignment2.Right));

        x = 0;
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("   podstawy:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 100 - x, Alignment2.Right));
        x += 102;
        // Values are right-aligned at x 102 to 200, 2 units right of the labels' end at 100.
        elementList.addLast(ElementFactory.createDynamicText("uf_DocVatBasic", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Right));

        x = 0;
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("   podatku:", new Point(x, y), Anchor.atLeftTop, smallf7normal, 100 - x, Alignment2.Right));
        x += 102;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocVat", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Right));

        //napisy
        x = 0;
        // The gross total row advances by a bold row height, 9, the same as h_f7.
        y += h_f7bold;
        elementList.addLast(ElementFactory.createStaticText("Do zwrotu:", new Point(x, y), Anchor.atLeftTop, smallf7bold, 100 - x, Alignment2.Right));
        x += 102;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(x, y), Anchor.atLeftTop, smallf7bold, 200 - x, Alignment2.Right));

        x = 0;
        y += h_f7;
        // Placed at x = 0 with the full width of 200, right-aligned, so long text is not cut by
        // the 102-unit offset used above.
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(0, y), Anchor.atLeftTop, smallf6normal, 200, Alignment2.Right));

        y += h_f6;
        // Height 60 + 8 = 68, which covers the last 6-point row.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), y, SectionType.Basic));
        elementList.clear();

        //komentarz
        y = 0;
        // The comment is a TableLine of ds_Comment, so it repeats once per row of that source,
        // each 8 units tall.
        x = 0;

        // Full-width, left-aligned text from the left edge, with no inset.
        elementList.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(x, y), Anchor.atLeftTop, smallf6normal, 200 - x, Alignment2.Left));

        y += h_f6;

        // After this call y is still 8; the footer that follows keeps counting from it rather than
        // resetting to 0.
        sectionList.add(ElementFactory.createTemplate("ds_Comment", toElementArray(elementList), y, SectionType.TableLine));
        elementList.clear();

        //stopka (y kontynuowane od sekcji komentarza)
        x = 0;
        // Because y carries over, the first footer line starts at 8 + 9 = 17 units from the top of
        // its section.
        y += 9;
        elementList.addLast(ElementFactory.createStaticText("Sporz\u0105dzi\u0142(a):", new Point(x, y), Anchor.atLeftTop, smallf7bold, 200 - x, Alignment2.Center));
        // Advances by the 8-point bold height (10) although the label uses the 7-point bold font,
        // which gives one extra unit of space.
        y += h_f8bold;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(x, y), Anchor.atLeftTop, smallf7bolditalic, 200 - x, Alignment2.Center));
        // Adds 20 units on top of the name row, leaving a blank gap for a handwritten signature
        // above the dotted line.
        y += h_f7italic + 20;
        // The dotted line and the two caption rows below it are centered across the full 200
        // width.
        elementList.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Center));
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Center));
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("wystawiaj\u0105cej dokument)", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Center));

        y += h_f7;
        // Together with the row advance, 6 units separate the two signature blocks; the second
        // block repeats the spacing of the first.
        y += 6;
        elementList.addLast(ElementFactory.createStaticText("Dokument odebra\u0142(a):", new Point(x, y), Anchor.atLeftTop, smallf7bold, 200 - x, Alignment2.Center));
        y += h_f8bold;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(x, y), Anchor.atLeftTop, smallf7bolditalic, 200 - x, Alignment2.Center));
        y += h_f7italic + 20;
        elementList.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Center));
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Center));
        y += h_f7;
        elementList.addLast(ElementFactory.createStaticText("upowa\u017cnionej do odbioru)", new Point(x, y), Anchor.atLeftTop, smallf7normal, 200 - x, Alignment2.Center));

        y += h_f7;

        y += 6;
        x = 0;

        // The last row is split into a left-aligned text at 0 to 125, a right-aligned label at 125
        // to 175, and the total page count at 175 to 200.
        elementList.addLast(ElementFactory.createStaticText("Wydruk z programu PC-POS 7", new Point(x, y), Anchor.atLeftTop, smallf6italic, 125 - x, Alignment2.Left));
        x += 125;
        // Right-aligning the label makes it meet the page count that follows at x = 175.
        elementList.addLast(ElementFactory.createStaticText("Stron: ", new Point(x, y), Anchor.atLeftTop, smallf6italic, 50, Alignment2.Right));
        x += 50;
        // The page count element uses no field name, unlike the dynamic texts.
        elementList.addLast(ElementFactory.createPageCount(new Point(x, y), Anchor.atLeftTop, smallf6italic, 25, Alignment2.Left));

        // The footer height works out to 169 in total, ending after the last 6-point italic row.
        y += h_f6italic;
                
        // The signature and footer block is one Basic section, so it is laid out as a single
        // block.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), y, SectionType.Basic));
        elementList.clear();

        
        //numer strony

        x = 0;
        // The page number section has one row starting at y = 0.
        y = 0;

        // The label takes x 150 to 175, right-aligned against the page number at 175 to 200.
        x += 150;
        elementList.addLast(ElementFactory.createStaticText("Str. ", new Point(x, y), Anchor.atLeftTop, smallf6italic, 25, Alignment2.Right));
        x += 25;
        // The page number uses the same font and 25-unit width as the page count in the footer.
        elementList.addLast(ElementFactory.createPageNumber(new Point(x, y), Anchor.atLeftTop, smallf6italic, 25, Alignment2.Left));

        
        // NotFirstPageHeader: judging by the type name, this row is meant for pages after the
        // first. Its height is one 6-point italic row, 8 units. The constructor ends by copying
        // every collected template into the final section array.
        sectionList.add(ElementFactory.createTemplate("ds_General", toElementArray(elementList), y + h_f6italic, SectionType.NotFirstPageHeader));
        elementList.clear();

        //koniec
        this.sections = (Section[]) sectionList.toArray(new Section[sectionList.size()]);
    }
    
    /**
     * Copies the elements into a new array in list order. Each entry must be an Element2, or the
     * cast throws ClassCastException. An empty list gives a zero-length array.
     */
    private Element2[] toElementArray(LinkedList elementList) {
        // A fresh array for each section, so the clear that follows in the constructor does not
        // touch sections that are already built.
        Element2[] elementArray = new Element2[elementList.size()];

        for (int i = 0; i < elementArray.length; i++) {
            // Raw-typed list access, which is why a cast is needed.
            elementArray[i] = (Element2) elementList.get(i);
        }

        // The array length always equals the list size at call time.
        return elementArray;
    }

    /**
     * @return an instance of {@link InvoiceLayout}.
     */
    public static InvoiceLayout getInstance() {
        // Builds the layout on the first call only. Later calls return the same object without
        // rebuilding the sections, with no synchronization.
        if (instance == null) {
            instance = new InvoiceLayout();
        }

        return instance;
    }

    /*
     * @see PrintFormat3#getCopies()
     */
    @Override
    public String[] getCopies() {
        // Returns the shared static array itself, not a copy.
        return copyLabels;
    }

    /*
     * @see PrintFormat3#getSections()
     */
    @Override
    public Section[] getSections() {
        // The array built once in the constructor, in construction order.
        return sections;
    }

    /*
     * @see PrintFormat3#getWidth()
     */
    @Override
    public int getWidth() {
        // Matches the 200-unit width used by every full-width line and box in the sections.
        return 200;
    }

    /*
     * @see PrintFormat3#isFitToPageWidth()
     */
    @Override
    public boolean isFitToPageWidth() {
        // Always true for this layout.
        return true;
    }

    /*
     * @see PrintFormat3#getFormatVersion()
     */
    @Override
    public int getFormatVersion() {
        // A constant 1.
        return 1;
    }
}
