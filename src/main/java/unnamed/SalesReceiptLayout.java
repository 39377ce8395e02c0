/*
 * Builds a fixed printable layout, 200 units wide, as a single lazily created instance. The layout
 * is a list of sections, and each section is a template of positioned elements: static text,
 * data-bound text, lines, boxes and page counters. Each template is tied to a data source name and
 * a section type. The constructor moves an x/y cursor through each template and appends elements
 * to one reusable list. When the template is registered, it copies that list into an array and
 * then clears the list for the next template. The getters hand out the built sections in
 * registration order, two copy labels, the width and fixed flags.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class SalesReceiptLayout implements PrintFormat3 {

    /**
     * Copy labels returned by getCopies. The same array object is returned on every call, so a
     * caller that changes it changes it for all later callers.
     */
    private static final String[] labels = { "ORYGINAŁ", "KOPIA" };
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static SalesReceiptLayout instance = null;

    /**
     * Every section, in the order the constructor registered them. The array is built once and
     * returned as is by getSections.
     */
    private final Section[] sections;

    private SalesReceiptLayout() {

        // Collects the finished sections. It is converted to the sections array at the end of the
        // constructor.
        LinkedList sectionsList = new LinkedList();
        // Scratch list shared by every template. It must be cleared after each createTemplate
        // call, or the next template would also carry the previous one's elements.
        LinkedList elements1 = new LinkedList();

        Font font1 = new Font("Tahoma", Font.PLAIN, 6);
        Font font1i = new Font("Tahoma", Font.ITALIC, 6);
        Font font1b = new Font("Tahoma", Font.BOLD, 6);
        Font font2 = new Font("Tahoma", Font.PLAIN, 7);
        Font font2b = new Font("Tahoma", Font.BOLD, 7);
        Font font2i = new Font("Tahoma", Font.ITALIC, 7);

        Font d_font3b = new Font("Tahoma", Font.BOLD, 8);

        Font headerFont = new Font("Tahoma", Font.BOLD, 7);

        // Row height is point size plus 2 units, so 6pt fonts give 8, 7pt fonts give 9 and the 8pt
        // font gives 10. Every vertical step below is built from these values.
        int font1Height = font1.getSize() + 2;
        int font1bHeight = font1b.getSize() + 2;
        int font1iHeight = font1i.getSize() + 2;
        int font2Height = font2.getSize() + 2;
        int font2bHeight = font2b.getSize() + 2;
        int font2iHeight = font2i.getSize() + 2;
        int d_font3bHeight = d_font3b.getSize() + 2;

        // Cursor within the current template. It is reset at the start of most templates, so
        // element positions are relative to the section's own top-left corner.
        int x;
        int y;

        // template 1
        x = 0;
        y = 0;

        elements1.addLast(ElementFactory.createStaticText(
            "ROZCHÓD WEWNĘTRZNY nr", new Point(x, y),
            Anchor.atLeftTop, headerFont, 200, Alignment2.Center
        ));
        // The number goes one row below the title, at y = 9. The section height becomes 9 + 9 =
        // 18.
        y += font2Height;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DocNumber", new Point(x, y),
            Anchor.atLeftTop, headerFont, 200, Alignment2.Center
        ));
        sectionsList.add(ElementFactory.createTemplate(
            "ds_General", toElementArray(elements1),
            y + font2Height, SectionType.Basic
        ));
        elements1.clear();

        // template 2
        x = 0;
        y = 0;
        elements1.addLast(ElementFactory.createStaticText(
            "Data wystawienia:", new Point(x, y),
            Anchor.atLeftTop, font2, 120, Alignment2.Right
        ));
        // The value column starts 2 units right of the 120-wide label, at x = 122. Its width of 78
        // ends it exactly at the 200 edge.
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DocDate", new Point(x + 120 + 2, y),
            Anchor.atLeftTop, font2, 78, Alignment2.Right
        ));
        y += font2Height;
        elements1.addLast(ElementFactory.createStaticText(
            "Numer kasy:", new Point(x, y),
            Anchor.atLeftTop, font2, 120, Alignment2.Right
        ));
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DocPosName", new Point(x + 120 + 2, y),
            Anchor.atLeftTop, font2, 78, Alignment2.Right
        ));
        // The height is the second row's top (9) plus two rows, 27 in total, which leaves one
        // empty row below the cash register line.
        sectionsList.add(ElementFactory.createTemplate(
            "ds_General", toElementArray(elements1),
            y + font2Height + font2Height, SectionType.Basic
        ));
        elements1.clear();

        // template 3
        x = 0;
        y = 0;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_Description", new Point(x, y),
            Anchor.atLeftTop, font2, 200, Alignment2.Right
        ));
        // Height is y plus one row, so this section reserves the row of the description text.
        sectionsList.add(ElementFactory.createTemplate(
            "ds_AdditionalDescription", toElementArray(elements1),
            y + font2Height, SectionType.Basic
        ));
        elements1.clear();

        // template 4
        x = 0;
        y = 0;
        // The horizontal rule sits at half the bold row height, 9 / 2 = 4 with integer division,
        // so it runs through the middle of the label row.
        elements1.addLast(ElementFactory.createLine(
            new Point(x, y + font2bHeight / 2),
            new Point(x + 200, y + font2bHeight / 2), 1
        ));
        // The label is 50 wide starting at 75, so it spans 75..125 and is centred on the 200-wide
        // rule.
        elements1.addLast(ElementFactory.createStaticText(
            " sprzedawca ", new Point(x + 75, y),
            Anchor.atLeftTop, font2b, 50, Alignment2.Center
        ));
        y += font2bHeight;
        // The side lines start at the same y = 4 as the rule, not at 0, so they hang down from the
        // rule to the bottom of the row at y = 9.
        elements1.addLast(ElementFactory.createLine(
            new Point(x, font2bHeight / 2),
            new Point(x, y), 1
        ));
        elements1.addLast(ElementFactory.createLine(
            new Point(x + 200, font2bHeight / 2),
            new Point(x + 200, y), 1
        ));
        // The height is exactly one bold row, 9. The side lines reach its bottom edge so they can
        // join the rows of the next section.
        sectionsList.add(ElementFactory.createTemplate(
            "ds_General", toElementArray(elements1), y, SectionType.Basic
        ));
        elements1.clear();

        // template 5
        x = 0;
        y = 0;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_ShopName", new Point(x + 2, y),
            Anchor.atLeftTop, font1b, 196, Alignment2.Left
        ));
        y += font1bHeight;
        // The vertical borders at x = 0 and x = 200 span the full 8-unit row, which continues the
        // frame begun by the previous section.
        elements1.addLast(ElementFactory.createLine(
            new Point(0, 0), new Point(0, y), 1
        ));
        elements1.addLast(ElementFactory.createLine(
            new Point(200, 0), new Point(200, y), 1
        ));
        // Unlike the surrounding sections, this one is registered as a TableLine for the
        // ds_ShopName source.
        sectionsList.add(ElementFactory.createTemplate(
            "ds_ShopName", toElementArray(elements1), y, SectionType.TableLine
        ));
        elements1.clear();

        // template 6
        x = 0;
        y = 0;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_ShopStreet", new Point(x + 2, y),
            Anchor.atLeftTop, font1, 196, Alignment2.Left
        ));
        y += font1Height;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_ShopPostalCode", new Point(x + 2, y),
            Anchor.atLeftTop, font1, 25, Alignment2.Left
        ));
        // The postal code takes the first 25 units. The city starts right after it, and its width
        // 200 - 25 - 2 = 173 keeps a 2-unit margin at the right border.
        x += 25;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_ShopCity", new Point(x, y),
            Anchor.atLeftTop, font1, 200 - x - 2, Alignment2.Left
        ));
        y += font1Height;
        x = 0;
        elements1.addLast(ElementFactory.createStaticText(
            "NIP:", new Point(x + 2, y),
            Anchor.atLeftTop, font1, 20, Alignment2.Left
        ));
        // Moving to x = 22 places the NIP value just after the 20-wide label, which starts at 2.
        // The value's width is 200 - 22 - 2 = 176.
        x += 22;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_ShopNip", new Point(x, y),
            Anchor.atLeftTop, font1, 200 - x - 2, Alignment2.Left
        ));
        // Rows sit at y = 0, 8 and 16. Adding one row plus 2 units gives 26, where the frame is
        // closed by a bottom line.
        y += font1Height + 2;
        elements1.addLast(ElementFactory.createLine(
            new Point(0, 0), new Point(0, y), 1
        ));
        elements1.addLast(ElementFactory.createLine(
            new Point(200, 0), new Point(200, y), 1
        ));
        elements1.addLast(ElementFactory.createLine(
            new Point(0, y), new Point(200, y), 1
        ));
        // The section height becomes 31, leaving 5 empty units below the closing line.
        y += 5;
        sectionsList.add(ElementFactory.createTemplate(
            "ds_General", toElementArray(elements1), y, SectionType.Basic
        ));
        elements1.clear();

        // template 7
        int[] tb1Sizes   = { 0,  16, 125, 180, 200 };
        int[] tb1Sizes3  = { 0,  16,  52, 150, 180, 200 };
        // column bounds of the amount rows in the product and VAT tables
        int[] amountSizes = { 0, 50, 100, 150, 200 };

        {
            x = 0;
            y = 0;

            // The header box is 2 * 9 + 3 = 21 tall, enough for two 9-unit text rows starting 2
            // units down. The lines at 50, 100 and 150 split it into the four amount columns.
            elements1.addLast(ElementFactory.createBox(
                x, y, 200, 2 * font2Height + 3, 1, Anchor.atLeftTop
            ));
            elements1.addLast(ElementFactory.createLine(
                new Point(x + amountSizes[1], 0), new Point(x + amountSizes[1], 2 * font2Height + 3), 1
            ));
            elements1.addLast(ElementFactory.createLine(
                new Point(x + amountSizes[2], 0), new Point(x + amountSizes[2], 2 * font2Height + 3), 1
            ));
            elements1.addLast(ElementFactory.createLine(
                new Point(x + amountSizes[3], 0), new Point(x + amountSizes[3], 2 * font2Height + 3), 1
            ));
            // Each header cell starts 2 units inside its column and is 3 units narrower than the
            // column. The last column is 4 narrower, so its text stays inside the right border at
            // 200.
            elements1.addLast(ElementFactory.createStaticText(
                "Cena", new Point(x + amountSizes[0] + 2, y + 2),
                Anchor.atLeftTop, font2, amountSizes[1] - amountSizes[0] - 3, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "brutto", new Point(x + amountSizes[0] + 2, y + 2 + font2Height),
                Anchor.atLeftTop, font2, amountSizes[1] - amountSizes[0] - 3, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "Wartość", new Point(x + amountSizes[1] + 2, y + 2),
                Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "netto", new Point(x + amountSizes[1] + 2, y + 2 + font2Height),
                Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "Podatek", new Point(x + amountSizes[2] + 2, y + 2),
                Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "VAT", new Point(x + amountSizes[2] + 2, y + 2 + font2Height),
                Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "Wartość", new Point(x + amountSizes[3] + 2, y + 2),
                Anchor.atLeftTop, font2, amountSizes[4] - amountSizes[3] - 4, Alignment2.Center
            ));
            elements1.addLast(ElementFactory.createStaticText(
                "brutto", new Point(x + amountSizes[3] + 2, y + 2 + font2Height),
                Anchor.atLeftTop, font2, amountSizes[4] - amountSizes[3] - 4, Alignment2.Center
            ));
            // The section height is 2 * 9 + 4 = 22, one unit more than the box, so the box's
            // bottom line is not cut off.
            sectionsList.add(ElementFactory.createTemplate(
                "ds_ProductTable", toElementArray(elements1),
                2 * font2Height + 4, SectionType.TableHeader
            ));
            elements1.clear();
        }

        // group boxMainData
        {
            // Item row cells start at x = 2. Each step adds the previous column's width, so x
            // always sits 2 units past a column bound. For example: 2, then 18, 127 and 182.
            x = 2;
            y = 0;

            // No template is registered at the end of this block. Its elements stay in the scratch
            // list and are packaged with the closing line of template 8 into one table-line
            // section.
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineLp", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes[1] - 1, Alignment2.Left
            ));
            x += tb1Sizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineProductName", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes[2] - tb1Sizes[1] - 1, Alignment2.Left
            ));
            x += tb1Sizes[2] - tb1Sizes[1];
            // Quantity is right-aligned in a width 2 units short of its column, 180 - 125 - 2 =
            // 53, so it ends 3 units before the unit name at 182.
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineQuantity", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes[3] - tb1Sizes[2] - 2, Alignment2.Right
            ));
            x += tb1Sizes[3] - tb1Sizes[2];
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineUnitName", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes[4] - tb1Sizes[3] - 1, Alignment2.Left
            ));

            // group h1
            x = 2;
            // The second row of the item, at y = 9, is indented to x = 18, so it starts under the
            // product name rather than under the line number.
            y += font2Height;
            x += tb1Sizes3[1];
            elements1.addLast(ElementFactory.createStaticText(
                "PKWiU:", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes3[2] - tb1Sizes3[1] - 1, Alignment2.Left
            ));
            // Following the cursor gives 54 for the code value, 152 for the VAT label and 182 for
            // the rate. Each width is the column width minus 1.
            x += tb1Sizes3[2] - tb1Sizes3[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LinePkwiu", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes3[3] - tb1Sizes3[2] - 1, Alignment2.Left
            ));
            x += tb1Sizes3[3] - tb1Sizes3[2];
            elements1.addLast(ElementFactory.createStaticText(
                "VAT:", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes3[4] - tb1Sizes3[3] - 1, Alignment2.Left
            ));
            x += tb1Sizes3[4] - tb1Sizes3[3];
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineVatRate", new Point(x, y),
                Anchor.atLeftTop, font2, tb1Sizes3[5] - tb1Sizes3[4] - 1, Alignment2.Left
            ));

            // group h2
            x = 2;
            // The third row, at y = 18, shows the amounts in the same four 50-unit columns used by
            // the table header. Each cell is 47 wide, so its right-aligned text ends 1 unit before
            // the next column bound.
            y += font2Height;
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LinePriceBrt", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[1] - 3, Alignment2.Right
            ));
            x += amountSizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineAmountNet", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Right
            ));
            x += amountSizes[2] - amountSizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineAmountVat", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Right
            ));
            x += amountSizes[3] - amountSizes[2];
            // The gross amount uses the bold font, matching the bold gross total in the footer.
            elements1.addLast(ElementFactory.createDynamicText(
                "if_LineAmountBrt", new Point(x, y),
                Anchor.atLeftTop, font2b, amountSizes[4] - amountSizes[3] - 3, Alignment2.Right
            ));
        }

        // template 8
        {
            x = 0;
            // y continues from the item's third row (18), so the separator lies at 27, right below
            // the amounts.
            y += font2Height;
            elements1.addLast(ElementFactory.createLine(
                new Point(x, y), new Point(x + 200, y), 1
            ));
            // The extra unit makes the section 28 tall, so the 1-unit separator lies inside the
            // section height.
            y += 1;
            // This single TableLine section holds every element of the three item rows plus the
            // separator, and it is the row repeated for the product table.
            sectionsList.add(ElementFactory.createTemplate(
                "ds_ProductTable", toElementArray(elements1), y, SectionType.TableLine
            ));
            elements1.clear();
        }

        // template 9
        {
            // The totals row starts 3 units down. The section height is 3 + 9 + 8 = 20, which
            // leaves 8 units of space below the totals.
            x = 2;
            y = 3;

            // The label fills the first amount column, right-aligned, so it ends next to the net
            // total.
            elements1.addLast(ElementFactory.createStaticText(
                "Razem:", new Point(x, y), Anchor.atLeftTop, font2b, amountSizes[1] - 3, Alignment2.Right
            ));
            x += amountSizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "uf_SumLinesNet", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Right
            ));
            x += amountSizes[2] - amountSizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "uf_SumLinesVat", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Right
            ));
            x += amountSizes[3] - amountSizes[2];
            elements1.addLast(ElementFactory.createDynamicText(
                "uf_SumLinesBrt", new Point(x, y),
                Anchor.atLeftTop, font2b, amountSizes[4] - amountSizes[3] - 3, Alignment2.Right
            ));

            sectionsList.add(ElementFactory.createTemplate(
                "ds_ProductTable", toElementArray(elements1), y + font2bHeight + 8, SectionType.TableFooter)
            );
            elements1.clear();
        }

        // VAT summary table

        // template 10
        x = 0;
        y = 0;
        // The VAT table header uses the same 21-unit box as the product header.
        elements1.addLast(ElementFactory.createBox(
            x, y, 200, 2 * font2Height + 3, 1, Anchor.atLeftTop
        ));
        // Only the line at 50 runs the full height. The lines at 100 and 150 start at half height,
        // (2 * 9 + 3) / 2 = 10, because the top row holds one caption spanning 50..200.
        elements1.addLast(ElementFactory.createLine(
            new Point(x + amountSizes[1], y),
            new Point(x + amountSizes[1], y + 2 * font2Height + 3), 1
        ));
        elements1.addLast(ElementFactory.createLine(
            new Point(x + amountSizes[2], y + (2 * font2Height + 3) / 2),
            new Point(x + amountSizes[2], y + 2 * font2Height + 3), 1
        ));
        elements1.addLast(ElementFactory.createLine(
            new Point(x + amountSizes[3], y + (2 * font2Height + 3) / 2),
            new Point(x + amountSizes[3], y + 2 * font2Height + 3), 1
        ));
        elements1.addLast(ElementFactory.createStaticText(
            "Stawka", new Point(x + amountSizes[0] + 2, y + 2),
            Anchor.atLeftTop, font2, amountSizes[1] - amountSizes[0] - 3, Alignment2.Center
        ));
        elements1.addLast(ElementFactory.createStaticText(
            "VAT", new Point(x + amountSizes[0] + 2, y + 2 + font2Height),
            Anchor.atLeftTop, font2, amountSizes[1] - amountSizes[0] - 3, Alignment2.Center
        ));
        // The caption width is 200 - 50 - 4 = 146, covering all three amount columns in the top
        // row.
        elements1.addLast(ElementFactory.createStaticText(
            "Kwoty w stawkach VAT", new Point(x + amountSizes[1] + 2, y + 2),
            Anchor.atLeftTop, font2, amountSizes[4] - amountSizes[1] - 4, Alignment2.Center
        ));
        elements1.addLast(ElementFactory.createStaticText(
            "netto", new Point(x + amountSizes[1] + 2, y + 2 + font2Height),
            Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Center
        ));
        elements1.addLast(ElementFactory.createStaticText(
            "podatek", new Point(x + amountSizes[2] + 2, y + 2 + font2Height),
            Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Center
        ));
        elements1.addLast(ElementFactory.createStaticText(
            "brutto", new Point(x + amountSizes[3] + 2, y + 2 + font2Height),
            Anchor.atLeftTop, font2, amountSizes[4] - amountSizes[3] - 4, Alignment2.Center
        ));

        // The height of 21 + 1 = 22 keeps the box's bottom line inside the section, as in the
        // product header.
        sectionsList.add(ElementFactory.createTemplate(
            "ds_VatTable", toElementArray(elements1),
            2 * font2Height + 3 + 1, SectionType.TableHeader
        ));
        elements1.clear();

        // template 11
        x = 2;
        y = 0;

        // Rate, net, tax and gross values fill the four amount columns of the VAT header. The
        // section height is one 9-unit row.
        elements1.addLast(ElementFactory.createDynamicText(
            "if_VatRate", new Point(x, y),
            Anchor.atLeftTop, font2, amountSizes[1] - 3, Alignment2.Right
        ));
        x += amountSizes[1];
        elements1.addLast(ElementFactory.createDynamicText(
            "if_VatNet", new Point(x, y),
            Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Right
        ));
        x += amountSizes[2] - amountSizes[1];
        elements1.addLast(ElementFactory.createDynamicText(
            "if_VatVat", new Point(x, y),
            Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Right
        ));
        x += amountSizes[3] - amountSizes[2];
        elements1.addLast(ElementFactory.createDynamicText(
            "if_VatBrt", new Point(x, y),
            Anchor.atLeftTop, font2, amountSizes[4] - amountSizes[3] - 3, Alignment2.Right
        ));
        sectionsList.add(ElementFactory.createTemplate(
            "ds_VatTable", toElementArray(elements1), y + font2Height, SectionType.TableLine
        ));
        elements1.clear();

        // template 12
        {
            x = 2;
            y = 3;

            // x is 2 here, so the ends at x - 2 and x + 198 draw the line across the full 0..200
            // width, at y = 3.
            elements1.addLast(ElementFactory.createLine(
                new Point(x - 2, y), new Point(x + 200 - 2, y), 1
            ));
            // The totals text starts 3 units below the line, at y = 6. The section height is 6 + 9
            // = 15.
            y += 3;

            elements1.addLast(ElementFactory.createStaticText(
                "Razem:", new Point(x, y), Anchor.atLeftTop, font2, amountSizes[1] - 3, Alignment2.Right
            ));
            x += amountSizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "uf_SumVatNet", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[2] - amountSizes[1] - 3, Alignment2.Right
            ));
            x += amountSizes[2] - amountSizes[1];
            elements1.addLast(ElementFactory.createDynamicText(
                "uf_SumVatVat", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[3] - amountSizes[2] - 3, Alignment2.Right
            ));
            x += amountSizes[3] - amountSizes[2];
            elements1.addLast(ElementFactory.createDynamicText(
                "uf_SumVatBrt", new Point(x, y),
                Anchor.atLeftTop, font2, amountSizes[4] - amountSizes[3] - 3, Alignment2.Right
            ));

            sectionsList.add(ElementFactory.createTemplate(
                "ds_VatTable", toElementArray(elements1), y + font2Height, SectionType.TableFooter
            ));
            elements1.clear();
        }

        // template 13
        x = 0;
        y = 0;
        // The discount row sits 6 units down. The title takes the left half, and the value starts
        // at 102 with width 98, reaching the right edge.
        y += 6;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DiscountTitle", new Point(x, y),
            Anchor.atLeftTop, font2, 100, Alignment2.Right
        ));
        x += 100 + 2;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DiscountValue", new Point(x, y),
            Anchor.atLeftTop, font2, 200 - 100 - 2, Alignment2.Right
        ));
        // The height passed is y, which is 6.
        sectionsList.add(ElementFactory.createTemplate(
            "ds_General", toElementArray(elements1), y, SectionType.Basic
        ));
        elements1.clear();

        // template 14 (continues below the offset of template 13)
        x = 0;
        y += 9;
        elements1.addLast(ElementFactory.createStaticText(
            "Sporządził(a):", new Point(x, y),
            Anchor.atLeftTop, font2b, 200, Alignment2.Center
        ));
        // The rows after each bold heading advance by the 10-unit height of the 8pt font, although
        // the heading itself uses the 7pt bold font. The cashier name therefore lands at y = 25.
        y += d_font3bHeight;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DocRightCashierName", new Point(x, y),
            Anchor.atLeftTop, font2i, 200, Alignment2.Center
        ));
        // The 20 extra units leave blank space for a stamp and signature above the dotted line,
        // which ends up at y = 54.
        y += font2iHeight + 20;
        elements1.addLast(ElementFactory.createStaticText(
            ". . . . . . . . . . . . . . . . . . . . . . . .",
            new Point(x, y), Anchor.atLeftTop, font2, 200, Alignment2.Center
        ));
        y += font2Height;
        elements1.addLast(ElementFactory.createStaticText(
            "(pieczątka i podpis osoby", new Point(x, y),
            Anchor.atLeftTop, font2, 200, Alignment2.Center
        ));
        y += font2Height;
        elements1.addLast(ElementFactory.createStaticText(
            "wystawiającej dokument)", new Point(x, y),
            Anchor.atLeftTop, font2, 200, Alignment2.Center
        ));
        // After the two caption rows (63 and 72), y reaches 81. Adding 6 places the second heading
        // at 87, and its block repeats the first one's spacing.
        y += font2Height;
        y += 6;
        elements1.addLast(ElementFactory.createStaticText(
            "Dokument odebrał(a):", new Point(x, y),
            Anchor.atLeftTop, font2b, 200, Alignment2.Center
        ));

        y += d_font3bHeight;
        elements1.addLast(ElementFactory.createDynamicText(
            "uf_DocRightPersonName", new Point(x, y),
            Anchor.atLeftTop, font2i, 200, Alignment2.Center
        ));
        y += font2iHeight + 20;
        elements1.addLast(ElementFactory.createStaticText(
            ". . . . . . . . . . . . . . . . . . . . . . . .",
            new Point(x, y), Anchor.atLeftTop, font2, 200, Alignment2.Center
        ));
        y += font2Height;
        elements1.addLast(ElementFactory.createStaticText(
            "(pieczątka i podpis osoby", new Point(x, y),
            Anchor.atLeftTop, font2, 200, Alignment2.Center
        ));
        y += font2Height;
        elements1.addLast(ElementFactory.createStaticText(
            "upoważnionej do odbioru)", new Point(x, y),
            Anchor.atLeftTop, font2, 200, Alignment2.Center
        ));
        y += font2Height;

        // The footer row starts at 159. The fixed text takes 0..125, the page-count label 125..175
        // and the count 175..200.
        y += 6;
        x = 0;
        elements1.addLast(ElementFactory.createStaticText(
            "Wydruk z programu PC-POS 7", new Point(x, y),
            Anchor.atLeftTop, font1i, 125, Alignment2.Left)
        );
        x += 125;
        elements1.addLast(ElementFactory.createStaticText(
            "Stron: ", new Point(x, y), Anchor.atLeftTop, font1i, 50, Alignment2.Right
        ));
        x += 50;
        elements1.addLast(ElementFactory.createPageCount(
            new Point(x, y), Anchor.atLeftTop, font1i, 25, Alignment2.Left
        ));
        // The section height becomes 167, the bottom of the footer row.
        y += font1iHeight;
        sectionsList.add(ElementFactory.createTemplate(
            "ds_General", toElementArray(elements1), y, SectionType.Basic
        ));
        elements1.clear();

        // template 15
        {
            x = 0;
            y = 0;
            // The page number sits in the rightmost 50 units: the label at 150..175 and the number
            // at 175..200.
            x += 150;
            elements1.addLast(ElementFactory.createStaticText(
                "Str. ", new Point(x, y), Anchor.atLeftTop, font1i, 25, Alignment2.Right
            ));
            x += 25;
            elements1.addLast(ElementFactory.createPageNumber(
                new Point(x, y),
                Anchor.atLeftTop, font1i, 25, Alignment2.Left
            ));
            y += font1iHeight;
            // The section is registered as NotFirstPageHeader with a height of one 8-unit row.
            sectionsList.add(ElementFactory.createTemplate(
                "ds_General", toElementArray(elements1),
                y, SectionType.NotFirstPageHeader
            ));
            elements1.clear();
        }

        // The array is sized to the list, so toArray fills it directly. The cast is needed because
        // the list is a raw LinkedList.
        sections = (Section[])sectionsList.toArray(new Section[sectionsList.size()]);
    }

    /**
     * Copies the list's items, in order, into a new array. The scratch list can then be cleared
     * without affecting templates already created. An item that is not an Element2 makes the cast
     * throw ClassCastException.
     */
    private Element2[] toElementArray(LinkedList list) {
        Element2[] result = new Element2[list.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (Element2) list.get(i);
        }
        return result;
    }

    /**
     * Creates the layout on the first call and returns the same instance on every later call, so
     * the constructor runs only once while the instance is kept.
     */
    public static SalesReceiptLayout getInstance() {
        if (instance == null) {
            instance = new SalesReceiptLayout();
        }
        return instance;
    }

    @Override
    public String[] getCopies() {
        return labels;
    }

    @Override
    public Section[] getSections() {
        return sections;
    }

    /**
     * Matches the 200-unit right edge used by every element position and width in the constructor.
     */
    @Override
    public int getWidth() {
        return 200;
    }

    @Override
    public boolean isFitToPageWidth() {
        return true;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }
}
