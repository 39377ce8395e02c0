/*
 * Builds, once per instance, the fixed layout of a narrow invoice printout as an ordered array of
 * sections, each holding text, line and box elements placed in a 136-unit-wide coordinate space.
 * The constructor lays out one block at a time. It advances a local y or total_y by the line
 * height of the font just used, passes the final value to createTemplate as the section height,
 * and clears the shared element list before the next block. Each section is tied to a data-source
 * name and a SectionType, which groups blocks into plain sections and into header, line and footer
 * parts of tables. The getters return the prebuilt section array, the two copy labels, the fixed
 * width 136, false for fit-to-page-width and format version 1.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * The sections field is assigned only here in the constructor, so every getter call on an instance
 * returns the same objects built once at construction.
 */
final class InvoiceVat57mmFormat implements PrintFormat3 {
    /**
     * Two copy labels, resolved from the message bundle once when the class is initialised rather
     * than per instance; getCopies hands back this same array from every instance.
     */
    private static final String[] labels = {
            ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Oryginal"),
            ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Kopia")
    };

    /**
     * Filled in exactly the order of the t_sections.add calls in the constructor, so moving a
     * block in the constructor moves its section in this array.
     */
    private final Section[] sections;

    InvoiceVat57mmFormat() {
        // t_sections collects finished sections in order. t_elements is a scratch buffer reused by
        // every block: a block appends its elements, snapshots them with toElements, then clears
        // the list. Dropping a clear would carry that block's elements into the next section.
        final LinkedList<Section> t_sections = new LinkedList<Section>();
        final LinkedList<Element2> t_elements = new LinkedList<Element2>();
        // The number in each font variable's name is one more than its real point size. font7,
        // fontI7 and fontB7 are 6; font8, fontB8 and fontI8 are 7; fontB9 is 8. bigFont has the
        // same style and size as fontB8.
        final Font font7 = new Font("Tahoma", Font.PLAIN, 6);
        final Font fontI7 = new Font("Tahoma", Font.ITALIC, 6);
        final Font fontB7 = new Font("Tahoma", Font.BOLD, 6);
        final Font font8 = new Font("Tahoma", Font.PLAIN, 7);
        final Font fontB8 = new Font("Tahoma", Font.BOLD, 7);
        final Font fontI8 = new Font("Tahoma", Font.ITALIC, 7);
        final Font fontB9 = new Font("Tahoma", Font.BOLD, 8);
        final Font bigFont = new Font("Tahoma", Font.BOLD, 7);
        int y, x;

        // Each line height is the font size plus 2 units of leading. h7, hB7 and hI7 are 8, h8,
        // hB8 and hI8 are 9, and hB9 is 10. Every y advance below uses these, so changing a font
        // size shifts everything placed under it in the same section and changes that section's
        // height.
        int h7 = font7.getSize()+2;
        int hB7 = fontB7.getSize()+2;
        int hI7 = fontI7.getSize()+2;
        int h8 = font8.getSize()+2;
        int hB8 = fontB8.getSize()+2;
        int hI8 = fontI8.getSize()+2;
        int hB9 = fontB9.getSize()+2;

        // Printable width in layout units. The same value also appears as the literal 136 in many
        // element calls and in getWidth, so a change here must be repeated in those places.
        final int width = 136;
        // Column edges for the first row of each product line: number 0 to 11, name 11 to 85,
        // quantity 85 to 120 and unit 120 to 136.
        final int[] columns0 = {0, 11, 85, 120, width}; // ustalenie na sztywno (num; name; quantity; units)
        final int[] columns1 = {0, 11, 36, 102, 120, width};
        // Four equal 34-unit columns with edges at 0, 34, 68, 102 and 136. The product header, the
        // second row of each product line, the product totals row and all parts of the VAT table
        // share them, which keeps those tables aligned vertically.
        final int[] columns2 = {0, 34, 68, 102, width}; // ustalenie na sztywno vat name; netto; vat; brutto
        final int bigFontH = bigFont.getSize()+2;
        


        // Document number block: one bold line, centred over the full 136 units and registered as
        // a TableLine of ds_DocTableTab, so its height is bigFontH = 9.
        y = 0;
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0, y), Anchor.atLeftTop, bigFont, 136, Alignment2.Center));
        y += bigFontH;
        t_sections.add(ElementFactory.createTemplate("ds_DocTableTab", toElements(t_elements), y, SectionType.TableLine));
        t_elements.clear();


        // *************************
        final Section t_dni_section;
        // Three-row block in which each row pairs a right-aligned label in 0 to 81 with a
        // right-aligned value from 83, 52 units wide and ending at 135, leaving a 2-unit gap
        // between them.
        y = 0;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Data_wystawienia"), new Point(0, y), Anchor.atLeftTop, font8, 81, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(83, y), Anchor.atLeftTop, font8, 52, Alignment2.Right));
        y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Numer_kasy"), new Point(0, y), Anchor.atLeftTop, font8, 81, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(83, y), Anchor.atLeftTop, font8, 52, Alignment2.Right));
        y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Numer_systemowy"), new Point(0, y), Anchor.atLeftTop, font8, 81, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_BaseReceiptDocNumber", new Point(83, y), Anchor.atLeftTop, font8, 52, Alignment2.Right));
        y += h8;


        // Extra 3 units of space under the three 9-unit rows give a section height of 3*9+3 = 30.
        y += 3;
        t_dni_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), y, SectionType.Basic);
        t_sections.add(t_dni_section);
        t_elements.clear();



        // *************************
        final Section t_sprzedawca_tytul_section;
        // Title strip of the seller box. A horizontal rule runs at mid-height (hB8/2 = 4 with
        // integer division). The title sits over it in 43 to 93, which is centred on 68, half of
        // 136. Vertical edges run from the rule down to y = 9, so the strip forms the open top of
        // a box that the following sections continue.
        y = 0;
        t_elements.addLast(ElementFactory.createLine(new Point(0, y+hB8/2), new Point(136, y+hB8/2), 1));
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Sprzedawca"), new Point(43, y), Anchor.atLeftTop, fontB8, 50, Alignment2.Center));
        y += hB8;
        // The side edges start at the rule (y = 4) rather than at 0, so nothing sticks up above
        // the top border.
        t_elements.addLast(ElementFactory.createLine(new Point(0, hB8/2), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(136, hB8/2), new Point(136, y), 1));

        t_sprzedawca_tytul_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), y, SectionType.Basic);
        t_sections.add(t_sprzedawca_tytul_section);
        t_elements.clear();

        // *************************
        final Section t_sprzedawca_section;
        // One repeating row of ds_Vendor_Tab40 (TableLine). The bold field starts at x = 2 and is
        // 132 wide, leaving 2 units inside each border. Full-height verticals at 0 and 136 join
        // with those of the neighbouring rows to form continuous box sides.
        y = 0;
        t_elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, y), Anchor.atLeftTop, fontB7, 132, Alignment2.Left));
        y += hB7;
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));

        // The height passed is hB7 = 8, matching the verticals, so stacked rows touch without
        // gaps.
        t_sprzedawca_section = ElementFactory.createTemplate("ds_Vendor_Tab40", toElements(t_elements), y, SectionType.TableLine);
        t_sections.add(t_sprzedawca_section);
        t_elements.clear();

        // *************************
        final Section t_sprzedawca_info_section;
        // Seller details in four 8-unit rows, for a height of 32. The rows hold the address, a
        // 20-unit label with the account number from x = 22, the bank name, and the same
        // label/value split for the NIP. x is reset to 0 before the second pair, so both values
        // start at 22 with width width-x-2 = 112.
        y = 0;
        x = 0;
        t_elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(2, y), Anchor.atLeftTop, font7, 132, Alignment2.Left));
        y += h7;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Konto"), new Point(2, y), Anchor.atLeftTop, font7, 20, Alignment2.Left));
        x += 22;
        t_elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", new Point(x, y), Anchor.atLeftTop, font7, width - x - 2, Alignment2.Left));
        y += h7;
        t_elements.addLast(ElementFactory.createDynamicText("uf_ShopBankName", new Point(2, y), Anchor.atLeftTop, font7, 132, Alignment2.Left));
        y += h7;
        x = 0;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.NIP"), new Point(2, y), Anchor.atLeftTop, font7, 20, Alignment2.Left));
        x += 22;
        t_elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(x, y), Anchor.atLeftTop, font7, width - x - 2, Alignment2.Left));
        y += h7;
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(width, 0), new Point(width, y), 1));

        t_sprzedawca_info_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), y, SectionType.Basic);
        t_sections.add(t_sprzedawca_info_section);
        t_elements.clear();


        // *************************
        final Section t_bdo_section;
        // A single row bound to its own data source ds_Bdo rather than ds_General. The 65-unit
        // label is followed by the value from x = 67, with width 136-67-2 = 67, and the section
        // height is h7 = 8.
        y = 0;
        x = 0;
        int bdo_height = h7;
        // This label, the order-number label and the MPP label are written as literals rather than
        // looked up through ElementMessages like the other labels.
        t_elements.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(2, y), Anchor.atLeftTop, font7, 65, Alignment2.Left));
        x += 67;
        t_elements.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(x, y), Anchor.atLeftTop, font7, width - x - 2, Alignment2.Left));
        y += bdo_height;
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(width, 0), new Point(width, y), 1));

        t_bdo_section = ElementFactory.createTemplate("ds_Bdo", toElements(t_elements), y, SectionType.Basic);
        t_sections.add(t_bdo_section);
        t_elements.clear();


        // *************************
        final Section t_line_section;
        // Bottom edge of the seller box: one full-width rule at y = 0. The section height 1 is
        // passed as a literal rather than taken from y.
        y = 0;
        t_elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(width, y), 1));
        t_line_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), 1, SectionType.Basic);
        t_sections.add(t_line_section);
        t_elements.clear();


        // *************************
        final Section t_nabywca_tytul_section;
        // Built like the seller title, but with a wider title area, 33 to 108, centred at about
        // 70. It is typed as TableHeader of ds_TaxPayer_Tab40, matching the TableLine and
        // TableFooter sections for that source that follow.
        y = 0;
        t_elements.addLast(ElementFactory.createLine(new Point(0, y+hB8/2), new Point(136, y+hB8/2), 1));
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Nabywca_platnik"), new Point(33, y), Anchor.atLeftTop, fontB8, 75, Alignment2.Center));
        y += hB8;
        t_elements.addLast(ElementFactory.createLine(new Point(0, hB8/2), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(width, hB8/2), new Point(width, y), 1));

        t_nabywca_tytul_section = ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElements(t_elements), y, SectionType.TableHeader);
        t_sections.add(t_nabywca_tytul_section);
        t_elements.clear();


        // *************************
        final Section t_nabywca_section;
        // Per-row body of the ds_TaxPayer_Tab40 table, laid out like the seller rows: a bold field
        // at x = 2, 132 wide, between full-height verticals, for a height of 8.
        y = 0;
        t_elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, y), Anchor.atLeftTop, fontB7, 132, Alignment2.Left));
        y += hB7;
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(width, 0), new Point(width, y), 1));

        t_nabywca_section = ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElements(t_elements), y, SectionType.TableLine);
        t_sections.add(t_nabywca_section);
        t_elements.clear();


       // *************************
        final Section t_nabywca_bottom_section;
        // TableFooter of the buyer table. Its rule at y = 0 closes the box, and the height 5
        // leaves 4 units of space under the rule before the next block. y is not reset here
        // because the element coordinates are literals.
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(width, 0), 1));
        t_nabywca_bottom_section = ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElements(t_elements), 5, SectionType.TableFooter);
        t_sections.add(t_nabywca_bottom_section);
        t_elements.clear();


        // *************************
        final Section t_odbiorca_tytul_section;
        // Customer title strip, built like the seller title with the title in 43 to 93, but typed
        // as TableHeader of ds_Customer_Tab40 so it groups with the customer row and footer below.
        y = 0;
        t_elements.addLast(ElementFactory.createLine(new Point(0, y+hB8/2), new Point(136, y+hB8/2), 1));
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Odbiorca"), new Point(43, y), Anchor.atLeftTop, fontB8, 50, Alignment2.Center));
        y += hB8;
        t_elements.addLast(ElementFactory.createLine(new Point(0, hB8/2), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(width, hB8/2), new Point(width, y), 1));
        t_odbiorca_tytul_section = ElementFactory.createTemplate("ds_Customer_Tab40", toElements(t_elements), y, SectionType.TableHeader);
        t_sections.add(t_odbiorca_tytul_section);
        t_elements.clear();

        // *************************
        final Section t_odbiorca_section;
        // Repeating customer row, the same 8-unit layout as the seller and buyer rows.
        y = 0;
        x = 0;
        t_elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, y), Anchor.atLeftTop, fontB7, 132, Alignment2.Left));
        y += hB7;
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(width, 0), new Point(width, y), 1));

        t_odbiorca_section = ElementFactory.createTemplate("ds_Customer_Tab40", toElements(t_elements), y, SectionType.TableLine);
        t_sections.add(t_odbiorca_section);
        t_elements.clear();

       // *************************
        final Section t_odbiorca_bottom_section;
        // Closing rule of the customer box with a 5-unit section height, like the buyer footer.
        t_elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(width, 0), 1));
        t_odbiorca_bottom_section = ElementFactory.createTemplate("ds_Customer_Tab40", toElements(t_elements), 5, SectionType.TableFooter);
        t_sections.add(t_odbiorca_bottom_section);
        t_elements.clear();


        // *************************
        final Section t_header_table_section;
        // Product table header: a 136 by 21 box (header_table_height = 2*h8+3 = 21) split by
        // full-height verticals at 34, 68 and 102 into four cells. Each cell has two text rows, at
        // y = 2 and at y = 2+h8 = 11. Text starts 2 units past a divider and is 3 units narrower
        // than its 34-unit column (4 in the last one), so the last cell's text ends at 102+2+30 =
        // 134, inside the border.
        y = 0;
        x = 0;
        int header_table_height = 2*h8+3;
        t_elements.addLast(ElementFactory.createBox(0, 0, width, header_table_height, 1, Anchor.atLeftTop));
        t_elements.addLast(ElementFactory.createLine(new Point(columns2[1], 0), new Point(columns2[1], header_table_height), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(columns2[2], 0), new Point(columns2[2], header_table_height), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(columns2[3], 0), new Point(columns2[3], header_table_height), 1));

            // Headings come from col_ field names built from DocumentColumn constants. The _0 and
            // _1 suffixes select the upper and lower line of a two-line heading. In the second and
            // third cells a dynamic upper line sits over a static label from the bundle.
            t_elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.PRICE +"_0", new Point(columns2[0] + 2, y + 2), Anchor.atLeftTop, font8, columns2[1] - columns2[0] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.PRICE +"_1", new Point(columns2[0] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[1] - columns2[0] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VATRATE, new Point(columns2[1] + 2, y + 2), Anchor.atLeftTop, font8, columns2[2] - columns2[1] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Vat2"), new Point(columns2[1] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[2] - columns2[1] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VALUE + "_0", new Point(columns2[2] + 2, y + 2), Anchor.atLeftTop, font8, columns2[3] - columns2[2] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Vat3"), new Point(columns2[2] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[3] - columns2[2] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VALUE  + "_0", new Point(columns2[3] + 2, y + 2), Anchor.atLeftTop, font8, columns2[4] - columns2[3] - 4, Alignment2.Center));
            t_elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VALUE + "_1", new Point(columns2[3] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[4] - columns2[3] - 4, Alignment2.Center));

        // The section height 2*h8+4 = 22 is one unit more than the 21-unit box, the same extra
        // unit used for the VAT table header.
        t_header_table_section = ElementFactory.createTemplate("productTable_abstract_TableHeader", toElements(t_elements), 2*h8 + 4, SectionType.TableHeader);
        t_sections.add(t_header_table_section);
        t_elements.clear();


        // *************************
        final Section t_row_table_section;
        // Each product line prints on two rows. Row one follows columns0: x starts at 2 and grows
        // by each column's width, so the fields start at 2, 13, 87 and 122. Widths are the column
        // width minus 1, or minus 2 for the right-aligned quantity; for example, the name field is
        // 85-11-1 = 73 wide.
        y = 0;
        x = 2;
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_LP", new Point(x, y), Anchor.atLeftTop, font8, columns0[1] - 1, Alignment2.Left));
            x += columns0[1];
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_PRODUCTNAME", new Point(x, y), Anchor.atLeftTop, font8, columns0[2] - columns0[1] - 1, Alignment2.Left));
            x += (columns0[2] - columns0[1]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_PRODUCTCOUNT", new Point(x, y), Anchor.atLeftTop, font8, columns0[3] - columns0[2] - 2, Alignment2.Right));
            x += (columns0[3] - columns0[2]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_UNITNAME", new Point(x, y), Anchor.atLeftTop, font8, columns0[4] - columns0[3] - 1, Alignment2.Left));
            y += h8;

        // Row two restarts at x = 2 and follows columns2. Price, VAT rate, VAT value and the bold
        // value start at 2, 36, 70 and 104, each 31 wide and right-aligned, so they sit under the
        // four header cells.
        x = 2;
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_PRICE", new Point(x, y), Anchor.atLeftTop, font8, columns2[1] - 3, Alignment2.Right));
            x += columns2[1];
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_VATRATE", new Point(x, y), Anchor.atLeftTop, font8, columns2[2] - columns2[1] - 3, Alignment2.Right));
            x += (columns2[2] - columns2[1]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_VATVALUE", new Point(x, y), Anchor.atLeftTop, font8, columns2[3] - columns2[2] - 3, Alignment2.Right));
            x += (columns2[3] - columns2[2]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_VALUE", new Point(x, y), Anchor.atLeftTop, fontB8, columns2[4] - columns2[3] - 3, Alignment2.Right));
            x = 0;
            y += h8;
            // A full-width separator under each line at y = 18. y then grows by 1 to include the
            // rule, making the TableLine height 19.
            t_elements.addLast(ElementFactory.createLine(new Point(x, y), new Point(width, y), 1));
            y += 1;

        t_row_table_section = ElementFactory.createTemplate("productTable_abstract_TableLine", toElements(t_elements), y, SectionType.TableLine);
        t_sections.add(t_row_table_section);
        t_elements.clear();


        // *************************
        final Section t_footer_table_section;
        // Totals row of the product table. After 3 units of padding, the label fills the first
        // column. x then jumps straight to 2+34+34+34 = 104, the start of the value column in row
        // two, so the total sits under the per-line values.
        y = 0;
        x = 2;
            y += 3;
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Razem"), new Point(x, y), Anchor.atLeftTop, fontB8, columns2[1] - 3, Alignment2.Right));
        x += columns2[1] + (columns2[2] - columns2[1]) + (columns2[3] - columns2[2]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_VALUE", new Point(x, y), Anchor.atLeftTop, fontB8, columns2[4] - columns2[3] - 3, Alignment2.Right));

            x = 0;
            y += hB8;
        // The height is 3+hB8 = 12 plus 8 units of space below, giving 20.
        t_footer_table_section = ElementFactory.createTemplate("productTable_abstract_TableFooter", toElements(t_elements), y + 8, SectionType.TableFooter);
        t_sections.add(t_footer_table_section);
        t_elements.clear();


        // *************************
        final Section t_top_vat_table_section;
        // VAT summary header. It reuses the 21-unit box, but only the divider at 34 runs full
        // height. The dividers at 68 and 102 start at header_table_height/2 = 10 (integer
        // division), so the upper row of columns two to four forms one merged cell. That cell
        // holds a heading 136-34-4 = 98 wide, with net, tax and gross labels in the separate cells
        // below it.
        y = 0;
        x = 0;
        t_elements.addLast(ElementFactory.createBox(0, 0, width, header_table_height, 1, Anchor.atLeftTop));
        t_elements.addLast(ElementFactory.createLine(new Point(columns2[1], 0), new Point(columns2[1], header_table_height), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(columns2[2], header_table_height/2), new Point(columns2[2], header_table_height), 1));
        t_elements.addLast(ElementFactory.createLine(new Point(columns2[3], header_table_height/2), new Point(columns2[3], header_table_height), 1));

            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Stawka"), new Point(columns2[0] + 2, y + 2), Anchor.atLeftTop, font8, columns2[1] - columns2[0] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Vat"), new Point(columns2[0] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[1] - columns2[0] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Kwoty_w_stawkach_Vat"), new Point(columns2[1] + 2, y + 2), Anchor.atLeftTop, font8, columns2[4] - columns2[1] - 4, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.netto"), new Point(columns2[1] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[2] - columns2[1] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.podatek"), new Point(columns2[2] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[3] - columns2[2] - 3, Alignment2.Center));
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.brutto"), new Point(columns2[3] + 2, y + 2 + h8), Anchor.atLeftTop, font8, columns2[4] - columns2[3] - 4, Alignment2.Center));

        y += header_table_height;
        // The height is header_table_height+1 = 22, one unit more than the box, as in the product
        // header; the y update just before it does not feed into this value.
        t_top_vat_table_section = ElementFactory.createTemplate("vatTable_abstract_TableHeader", toElements(t_elements), header_table_height+1, SectionType.TableHeader);
        t_sections.add(t_top_vat_table_section);
        t_elements.clear();

        // *************************
        final Section t_top_vat_row_table_section;
        // One 9-unit row per VAT table line. abstract_col_1 to abstract_col_4 use the same starts
        // (2, 36, 70, 104) and the same 31-unit widths as the second row of a product line.
        y = 0;
        x = 2;
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_1", new Point(x, y), Anchor.atLeftTop, font8, columns2[1] - 3, Alignment2.Right));
            x += columns2[1];
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_2", new Point(x, y), Anchor.atLeftTop, font8, columns2[2] - columns2[1] - 3, Alignment2.Right));
            x += (columns2[2] - columns2[1]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_3", new Point(x, y), Anchor.atLeftTop, font8, columns2[3] - columns2[2] - 3, Alignment2.Right));
            x += (columns2[3] - columns2[2]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_4", new Point(x, y), Anchor.atLeftTop, font8, columns2[4] - columns2[3] - 3, Alignment2.Right));
            x = 0;
            y += h8;

        t_top_vat_row_table_section = ElementFactory.createTemplate("vatTable_abstract_TableLine", toElements(t_elements), y, SectionType.TableLine);
        t_sections.add(t_top_vat_row_table_section);
        t_elements.clear();


        // *************************
        final Section t_top_vat_footer_table_section;
        // VAT table totals. A full-width rule is drawn 3 units down and the text row 3 units below
        // that. The assignments x=0 and x=2 inside the Point arguments reset x in place, so the
        // later x += steps start again from 2 and the totals land in columns two to four. The
        // height is 6+h8 = 15.
        y = 0;
        x = 2;
            y += 3;
            t_elements.addLast(ElementFactory.createLine(new Point(x=0, y), new Point(width, y), 1));
            y += 3;
            t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Razem"), new Point(x=2, y), Anchor.atLeftTop, font8, columns2[1] - 3, Alignment2.Right));
            x += columns2[1];
            // The footer fills only abstract_col_2 to abstract_col_4; the first cell holds the
            // label instead of a value.
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_2", new Point(x, y), Anchor.atLeftTop, font8, columns2[2] - columns2[1] - 3, Alignment2.Right));
            x += (columns2[2] - columns2[1]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_3", new Point(x, y), Anchor.atLeftTop, font8, columns2[3] - columns2[2] - 3, Alignment2.Right));
            x += (columns2[3] - columns2[2]);
            t_elements.addLast(ElementFactory.createDynamicText("abstract_col_4", new Point(x, y), Anchor.atLeftTop, font8, columns2[4] - columns2[3] - 3, Alignment2.Right));
            x = 0;
            y += h8;

        t_top_vat_footer_table_section = ElementFactory.createTemplate("vatTable_abstract_TableFooter", toElements(t_elements), y, SectionType.TableFooter);
        t_sections.add(t_top_vat_footer_table_section);
        t_elements.clear();

        // *************************
        final Section t_vat_table_side_by_side_section;
        // Order-number row, bound to ds_AddOrderFromCustomerNumber. It starts 6 units down, with
        // the right-aligned label in 0 to 68 and the value in 70 to 136, for a height of 6+h8 =
        // 15.
        y = x = 0;
        int side_by_side_height = 0;
        int total_y = 6;
        t_elements.addLast(ElementFactory.createStaticText("Numer zamówienia:", new Point(x, total_y), Anchor.atLeftTop, font8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_AddOrderFromCustomerNumber", new Point(70, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Right));
        total_y += h8;
        side_by_side_height = total_y;

        t_vat_table_side_by_side_section = ElementFactory.createTemplate("ds_AddOrderFromCustomerNumber", toElements(t_elements), side_by_side_height, SectionType.Basic);
        t_sections.add(t_vat_table_side_by_side_section);
        t_elements.clear();

        // *************************
        final Section t_vat_table_summary_section;
        // Summary block, traced with h8 = 9. The discount row is at 6, the GTU groups at 15 and
        // the two PCL rows at 24 and 33. Then h8+h8 leaves an empty row, so the amount due lands
        // at 51 and its verbal form at 60. That last row is 8 high (h7), giving a section height
        // of 68.
        y = x = 0;
        side_by_side_height = 0;
        total_y = 6;
        // Title and value use the same 68/70 split as the order-number and payment blocks, so the
        // amounts line up in one column at the right edge.
        t_elements.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(x, total_y), Anchor.atLeftTop, font8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(x+70, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Right));
        total_y += h8;
        t_elements.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(x, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Left));
        total_y += h8;
        t_elements.addLast(ElementFactory.createDynamicText("uf_PointsPCL", new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Left));
        total_y += h8;
        t_elements.addLast(ElementFactory.createDynamicText("uf_PointsAddedPCL", new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Left));
        total_y += h8 + h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Do_zaplaty"), new Point(x, total_y), Anchor.atLeftTop, fontB8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(x+70, total_y), Anchor.atLeftTop, fontB8, 66, Alignment2.Right));
        total_y += hB8;
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(x, total_y), Anchor.atLeftTop, font7, width, Alignment2.Right));
        total_y += h7;
        side_by_side_height = total_y;

        t_vat_table_summary_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), side_by_side_height, SectionType.Basic);
        t_sections.add(t_vat_table_summary_section);
        t_elements.clear();

        // *************************
        final Section t_mpp_summary_section;
        // One-row block at y = 0 with a narrower 46-unit label and an 88-unit value from x = 48
        // (48+88 = 136). The height is h7 = 8 and the block is bound to ds_SubValueTotal.
        y = x = 0;
        side_by_side_height = 0;
        total_y = 0;
        t_elements.addLast(ElementFactory.createStaticText("W tym min. MPP:", new Point(0, total_y), Anchor.atLeftTop, font7, 46, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_text", new Point(48, total_y), Anchor.atLeftTop, font7, 88, Alignment2.Right));
        total_y += h7;
        side_by_side_height = total_y;
        t_mpp_summary_section = ElementFactory.createTemplate("ds_SubValueTotal", toElements(t_elements), side_by_side_height, SectionType.Basic);
        t_sections.add(t_mpp_summary_section);

        t_elements.clear();


        // *************************
        final Section t_payment_table_summary_section;
        // Four 9-unit rows on the 68/70 split, for a height of 36. In the first row both halves
        // are dynamic fields; each of the other three pairs a static label with a value.
        y = x = 0;
        side_by_side_height = 0;
        total_y = 0;
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentName", new Point(0, total_y), Anchor.atLeftTop, font8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentDate", new Point(70, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Right));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Forma_platnosci"), new Point(0, total_y), Anchor.atLeftTop, font8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", new Point(70, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Right));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Zaplacono"), new Point(0, total_y), Anchor.atLeftTop, font8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocValuePaid", new Point(70, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Right));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Komentarz"), new Point(0, total_y), Anchor.atLeftTop, font8, 68, Alignment2.Right));
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocValueComment", new Point(70, total_y), Anchor.atLeftTop, font8, 66, Alignment2.Right));
        total_y += h8;
        side_by_side_height = total_y;
        t_payment_table_summary_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), side_by_side_height, SectionType.Basic);
        t_sections.add(t_payment_table_summary_section);
        t_elements.clear();

        // *************************
        final Section t_payment_comment_section;
        // Comment text as a TableLine of ds_Comment: one full-width 8-unit row per line. total_y
        // ends at 8 here and is carried into the next block without a reset.
        y = x = 0;
        total_y = 0;
        t_elements.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(0, total_y), Anchor.atLeftTop, font7, width, Alignment2.Left));
        total_y += h7;

        t_payment_comment_section = ElementFactory.createTemplate("ds_Comment", toElements(t_elements), total_y, SectionType.TableLine);
        t_sections.add(t_payment_comment_section);


        t_elements.clear();

        // the signature section continues below the comment line height
        final Section t_bottom0_section;
        // Starting from the 8 carried over, +9 puts the first heading at 17. After the name at 27
        // and a 20-unit gap, the dotted line is at 56 and the two caption rows at 65 and 74. Six
        // more units start the second group at 89. Its dotted line is at 128 and its captions at
        // 137 and 146. The footer line with the page count lands at 161, so the section height is
        // 169.
        y = x = 0;
        total_y += 9;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Sporzadzil"), new Point(x, total_y), Anchor.atLeftTop, fontB8, width, Alignment2.Center));
        total_y += hB9;
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(x, total_y), Anchor.atLeftTop, fontI8, width, Alignment2.Center));
        total_y += hI8 + 20;
        t_elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Center));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Center));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.wystawiajacej_dokument"), new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Center));
        total_y += h8;
        total_y += 6;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Dokument_odebral"), new Point(x, total_y), Anchor.atLeftTop, fontB8, width, Alignment2.Center));
        total_y += hB9;
        t_elements.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(x, total_y), Anchor.atLeftTop, fontI8, width, Alignment2.Center));
        total_y += hI8 + 20;
        t_elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Center));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Center));
        total_y += h8;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Upowaznionej_do_odbioru"), new Point(x, total_y), Anchor.atLeftTop, font8, width, Alignment2.Center));
        total_y += h8;
        total_y += 6;
        x = 0;
        // The footer line is split across the width: 85 units of left-aligned text, then a 34-unit
        // right-aligned label ending at 119, then the page count in the last 17 units (119+17 =
        // 136).
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Wydruk_z_programu_pcpos7"), new Point(x, total_y), Anchor.atLeftTop, fontI7, 85, Alignment2.Left));
        x += 85;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Stron"), new Point(x, total_y), Anchor.atLeftTop, fontI7, 34, Alignment2.Right));
        x += 34;
        t_elements.addLast(ElementFactory.createPageCount(new Point(x, total_y), Anchor.atLeftTop, fontI7, 17, Alignment2.Left));
        total_y += hI7;
        t_bottom0_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), total_y, SectionType.Basic);
        t_sections.add(t_bottom0_section);
        t_elements.clear();


        // Page number header, typed NotFirstPageHeader. The label occupies 102 to 119 and the
        // number 119 to 136, so its right edge matches the page count in the signature block. The
        // height is y+hI7 = 8.
        final Section t_pagenumber_section;
        y = x = 0;
        x += 102;
        t_elements.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Str"), new Point(x, y), Anchor.atLeftTop, fontI7, 17, Alignment2.Right));
        x += 17;
        t_elements.addLast(ElementFactory.createPageNumber(new Point(x, y), Anchor.atLeftTop, fontI7, 17, Alignment2.Left));
        t_pagenumber_section = ElementFactory.createTemplate("ds_General", toElements(t_elements), y + hI7, SectionType.NotFirstPageHeader);
        t_sections.add(t_pagenumber_section);
        t_elements.clear();



        // Copies the collected sections into a fixed array; getSections returns this same array on
        // every call.
        sections = t_sections.toArray(new Section[t_sections.size()]);
    }

    /**
     * Copies the scratch list, in order, into a newly allocated array, and an empty list yields a
     * zero-length array. Because each section receives its own array, the constructor can clear
     * and refill t_elements right after createTemplate without affecting sections already built.
     */
    private Element2[] toElements(LinkedList<Element2> t_elements){
        Element2[] result = new Element2[t_elements.size()];
        for(int i=0; i<result.length; ++i){
            result[i] = t_elements.get(i);
        }
        return result;
    }

    /**
     * Returns the static labels array shared by all instances: two entries, resolved from the
     * message bundle when the class was initialised.
     */
    @Override
    public String[] getCopies() {
        return labels;
    }

    /**
     * Returns the array built once in the constructor, not a copy.
     */
    @Override
    public Section[] getSections() {
        return sections;
    }

    /**
     * The literal 136 matches the width value used for every coordinate in the constructor, so the
     * two must change together.
     */
    @Override
    public int getWidth() {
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
