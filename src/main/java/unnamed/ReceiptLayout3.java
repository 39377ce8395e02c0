/*
 * Builds a fixed print layout for a sales receipt and hands it out through the PrintFormat3
 * methods. The layout is a list of sections, each bound to a named data source, and each section
 * holds positioned static text, data-bound text, lines and boxes on a coordinate space 1950 units
 * wide. The private constructor fills a scratch list for one section at a time, turns it into an
 * array, wraps it in a template with a height and a SectionType, and appends it. The product, VAT
 * and returnable-package tables each get a header, line and footer section that share one array of
 * divider x positions, so their columns line up. getInstance builds the layout on its first call
 * and returns the same object afterwards.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Every value this class returns is fixed when the constructor runs, so one shared instance serves
 * all callers.
 */
final class ReceiptLayout3 implements PrintFormat3 {

    /**
     * The two labels getCopies returns, kept in this order.
     */
    private static final String[] labels = { "ORYGINAŁ", "KOPIA" };

    /**
     * Stays null until the first getInstance call builds the layout.
     */
    private static ReceiptLayout3 instance = null;

    /**
     * Holds all 14 sections in the order the constructor adds them. getSections returns this array
     * itself.
     */
    private final Section[] elements;

    /**
     * Private, so the layout is only built through getInstance.
     */
    private ReceiptLayout3() {
        // sections collects the finished templates. items is one scratch list that is filled for
        // each section and then cleared.
        LinkedList sections = new LinkedList();
        LinkedList items = new LinkedList();

        // Every font is Arial, from 7 to 14 point. The variable names do not follow size or style,
        // for example norm is italic 11 while ultraMega is plain 11, so check the constructor
        // arguments before reusing one.
        Font smallItalic = new Font("Arial", Font.ITALIC, 7);
        Font small = new Font("Arial", Font.PLAIN, 8);

        Font small_ = new Font("Arial", Font.PLAIN, 9);
        Font small_2 = new Font("Arial", Font.BOLD, 9);
        Font small_3 = new Font("Arial", Font.ITALIC, 9);

        Font norm_ = new Font("Arial", Font.PLAIN, 10);
        Font norm2 = new Font("Arial", Font.BOLD, 10);
        
        Font norm = new Font("Arial", Font.ITALIC, 11);
        Font big = new Font("Arial", Font.PLAIN, 12);
        Font big2 = new Font("Arial", Font.ITALIC, 12);

        Font biger = new Font("Arial", Font.PLAIN, 14);
        
        Font ultraMega = new Font("Arial",Font.PLAIN,11);

        {
            // The shop block has rows at y 0, 50 and 100. The last field in each row ends at the
            // page edge: 0 + 1950, 1280 + 670 and 630 + 1320 each give 1950.
            items.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, 0), Anchor.atLeftTop, small_, 1950,
                    Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, 50), Anchor.atLeftTop, small, 1200,
                    Alignment2.Left));
            // The phone label starts at 1210, just past the address field, which covers 0 to 1200.
            items.addLast(ElementFactory.createStaticText("Tel.:", new Point(1210, 50), Anchor.atLeftTop, small, 60, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, 50), Anchor.atLeftTop, small, 670,
                    Alignment2.Left));

            items.addLast(ElementFactory.createStaticText("NIP:", new Point(0, 100), Anchor.atLeftTop, small, 60, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, 100), Anchor.atLeftTop, small, 450, Alignment2.Left));
            items.addLast(ElementFactory.createStaticText("Konto:", new Point(530, 100), Anchor.atLeftTop, small, 90, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, 100), Anchor.atLeftTop, small, 1320,
                    Alignment2.Left));

            // This full-width rule at y 160 separates the shop details from the document title
            // row.
            items.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));

            // The label uses the atRightTop anchor at x 940, and the data-bound number starts at x
            // 950, so the two sit side by side with a 10-unit gap.
            items.addLast(ElementFactory.createStaticText("Paragon nr ", new Point(940, 200), Anchor.atRightTop, biger, 940,
                    Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(950, 200), Anchor.atLeftTop, biger, 700,
                    Alignment2.Left));
            // oznaczenie egzemplarza obok numeru dokumentu
            items.addLast(ElementFactory.createCopyName(new Point(1660, 200), Anchor.atLeftTop, biger, 290, Alignment2.Right));

            // In the date and register row, labels use the plain 12 font and values use the italic
            // 12 font. The last value ends at 1240 + 710 = 1950.
            items.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, 290), Anchor.atLeftTop, big, 430,
                    Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, 290), Anchor.atLeftTop, big2, 530,
                    Alignment2.Left));
            items.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(980, 290), Anchor.atLeftTop, big, 250, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(1240, 290), Anchor.atLeftTop, big2, 710,
                    Alignment2.Left));

            // This first section reads ds_General and is 370 high, which leaves room below the
            // last row at y 290.
            sections.add(ElementFactory.createTemplate("ds_General", toBandArray(items), 370, SectionType.Basic));
            items.clear();

            // The description is a single data-bound field, 1920 wide, in its own section with its
            // own data source.
            items.addLast(ElementFactory.createDynamicText("uf_Description", new Point(0, 0), Anchor.atLeftTop, ultraMega, 1920,
                    Alignment2.Left));
            sections.add(ElementFactory.createTemplate("ds_AdditionalDescription", toBandArray(items), 52, SectionType.Basic));
            items.clear();

            // This field is anchored at its right top corner at x 1950, the page's right edge. It
            // repeats the document number in a section of type NotFirstPageHeader.
            items.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(1950, 0), Anchor.atRightTop, small_3, 450,
                    Alignment2.Right));
            // ds_General also backs the first section, so several sections draw from the same
            // source.
            sections.add(ElementFactory.createTemplate("ds_General", toBandArray(items), 70, SectionType.NotFirstPageHeader));
            items.clear();

            // These are the x positions of the product table's vertical dividers. Column 0 spans 0
            // to po[0], and column i spans po[i-1] to po[i]. po[9] is the 1950 right edge. Text is
            // inset 5 on each side: the PKWiU cell starts at 90 + 5 = 95 and is 310 - 90 - 10 =
            // 210 wide.
            int[] po = new int[] { 90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950 };

            // The box draws the outer border, so its right side already stands at 1950. That is
            // why only po[0] to po[8] get divider lines below.
            items.addLast(ElementFactory.createBox(0, 0, 1950, 110, 1, Anchor.atLeftTop));
            items.addLast(ElementFactory.createLine(new Point(po[0], 0), new Point(po[0], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[1], 0), new Point(po[1], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[2], 0), new Point(po[2], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[3], 0), new Point(po[3], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[4], 0), new Point(po[4], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[5], 0), new Point(po[5], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[6], 0), new Point(po[6], 110), 1));
            // This divider starts at y 60 instead of 0. It splits only the lower half of the tax
            // column, which leaves the top free for the heading that spans both tax sub-columns.
            items.addLast(ElementFactory.createLine(new Point(po[7], 60), new Point(po[7], 110), 1));
            items.addLast(ElementFactory.createLine(new Point(po[8], 0), new Point(po[8], 110), 1));

            items.addLast(ElementFactory.createStaticText("Lp.", new Point(5, 40), Anchor.atLeftTop, small_, po[0] - 10, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("PKWiU", new Point(po[0] + 5, 40), Anchor.atLeftTop, small_, po[1] - po[0] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("Towar", new Point(po[1] + 5, 40), Anchor.atLeftTop, small_, po[2] - po[1] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("JM", new Point(po[2] + 5, 40), Anchor.atLeftTop, small_, po[3] - po[2] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("Ilość", new Point(po[3] + 5, 40), Anchor.atLeftTop, small_, po[4] - po[3] - 10,
                    Alignment2.Center));

            // Two-line headings put their first word at y 20 and their second at y 60 in the same
            // column. Single-word headings sit at y 40.
            items.addLast(ElementFactory.createStaticText("Cena", new Point(po[4] + 5, 20), Anchor.atLeftTop, small_, po[5] - po[4] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("brutto", new Point(po[4] + 5, 60), Anchor.atLeftTop, small_, po[5] - po[4] - 10,
                    Alignment2.Center));

            items.addLast(ElementFactory.createStaticText("Wartość", new Point(po[5] + 5, 20), Anchor.atLeftTop, small_, po[6] - po[5] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("netto", new Point(po[5] + 5, 60), Anchor.atLeftTop, small_, po[6] - po[5] - 10,
                    Alignment2.Center));

            // This heading spans two columns, po[6] to po[8], with width 1760 - 1495 - 10 = 255.
            // It sits at y 15, above the split line that starts at y 60.
            items.addLast(ElementFactory.createStaticText("Podatek", new Point(po[6] + 5, 15), Anchor.atLeftTop, small_, po[8] - po[6] - 10, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("%", new Point(po[6] + 5, 60), Anchor.atLeftTop, small_, po[7] - po[6] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("kwota", new Point(po[7] + 5, 60), Anchor.atLeftTop, small_, po[8] - po[7] - 10,
                    Alignment2.Center));

            items.addLast(ElementFactory.createStaticText("Wartość", new Point(po[8] + 5, 20), Anchor.atLeftTop, small_, po[9] - po[8] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("brutto", new Point(po[8] + 5, 60), Anchor.atLeftTop, small_, po[9] - po[8] - 10,
                    Alignment2.Center));

            // The header band is 120 high, 10 more than the 110-high box it contains.
            sections.add(ElementFactory.createTemplate("ds_ProductTable", toBandArray(items), 120, SectionType.TableHeader));
            items.clear();

            // Table lines read if_ fields while headers and footers read uf_ fields. Each cell
            // reuses the header's column geometry so values fall under their headings. Numeric
            // columns are right aligned and text columns left aligned.
            items.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(5, 0), Anchor.atLeftTop, small, po[0] - 10,
                    Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(po[0] + 5, 0), Anchor.atLeftTop, small, po[1]
                    - po[0] - 10, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(po[1] + 5, 0), Anchor.atLeftTop, small,
                    po[2] - po[1] - 10, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(po[2] + 5, 0), Anchor.atLeftTop, small, po[3]
                    - po[2] - 10, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(po[3] + 5, 0), Anchor.atLeftTop, small, po[4]
                    - po[3] - 10, Alignment2.Right));

            items.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(po[4] + 5, 0), Anchor.atLeftTop, small, po[5]
                    - po[4] - 10, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(po[5] + 5, 0), Anchor.atLeftTop, small, po[6]
                    - po[5] - 10, Alignment2.Right));

            items.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(po[6] + 5, 0), Anchor.atLeftTop, small, po[7]
                    - po[6] - 10, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(po[7] + 5, 0), Anchor.atLeftTop, small, po[8]
                    - po[7] - 10, Alignment2.Right));

            items.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(po[8] + 5, 0), Anchor.atLeftTop, small, po[9]
                    - po[8] - 10, Alignment2.Right));

            // Each product line is a 42-high band of type TableLine.
            sections.add(ElementFactory.createTemplate("ds_ProductTable", toBandArray(items), 42, SectionType.TableLine));
            items.clear();

            // The top rule sits at y 1. Razem spans the name and unit columns, po[1] to po[3], so
            // it ends just before the quantity column. Its width is 870 - 310 - 5 = 555.
            items.addLast(ElementFactory.createLine(new Point(0, 1), new Point(1950, 1), 1));
            items.addLast(ElementFactory.createStaticText("Razem:", new Point(po[1] + 1, 5), Anchor.atLeftTop, small, po[3] - po[1] - 5,
                    Alignment2.Right));
            // The sum cells use inset 1 and width minus 5. For example, the net sum starts at 1301
            // and is 1495 - 1300 - 5 = 190 wide, under the net value column.
            items.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(po[5] + 1, 5), Anchor.atLeftTop, small, po[6]
                    - po[5] - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(po[7] + 1, 5), Anchor.atLeftTop, small, po[8]
                    - po[7] - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(po[8] + 1, 5), Anchor.atLeftTop, small, po[9]
                    - po[8] - 5, Alignment2.Right));
            sections.add(ElementFactory.createTemplate("ds_ProductTable", toBandArray(items), 100, SectionType.TableFooter));
            items.clear();

            // The VAT summary table uses only the right part of the page, from pv[0] = 1080 to
            // 1950, so its box is 1950 - 1080 = 870 wide.
            int[] pv = new int[] { 1080, 1250, 1490, 1730, 1950 };
            items.addLast(ElementFactory.createBox(pv[0], 0, 1950 - pv[0], 105, 1, Anchor.atLeftTop));
            items.addLast(ElementFactory.createLine(new Point(pv[1], 0), new Point(pv[1], 105), 1));
            // Like the tax column above, these two dividers start at y 60, below the heading that
            // spans the three amount columns.
            items.addLast(ElementFactory.createLine(new Point(pv[2], 60), new Point(pv[2], 105), 1));
            items.addLast(ElementFactory.createLine(new Point(pv[3], 60), new Point(pv[3], 105), 1));

            items.addLast(ElementFactory.createStaticText("Stawka", new Point(pv[0] + 5, 20), Anchor.atLeftTop, small_, pv[1] - pv[0]
                    - 10, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("podatku", new Point(pv[0] + 5, 60), Anchor.atLeftTop, small_, pv[1] - pv[0]
                    - 10, Alignment2.Center));
            // This heading spans pv[1] to pv[4], giving a width of 1950 - 1250 - 10 = 680 over the
            // netto, podatek and brutto columns.
            items.addLast(ElementFactory.createStaticText("Kwoty w poszczególnych stawkach", new Point(pv[1] + 5, 10), Anchor.atLeftTop,
                    small_, pv[4] - pv[1] - 10, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("netto", new Point(pv[1] + 5, 60), Anchor.atLeftTop, small_, pv[2] - pv[1] - 10,
                    Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("podatek", new Point(pv[2] + 5, 60), Anchor.atLeftTop, small_, pv[3] - pv[2]
                    - 10, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("brutto", new Point(pv[3] + 5, 60), Anchor.atLeftTop, small_, pv[4] - pv[3]
                    - 10, Alignment2.Center));

            sections.add(ElementFactory.createTemplate("ds_VatTable", toBandArray(items), 120, SectionType.TableHeader));
            items.clear();

            // VAT rows use a tighter inset of 2 and width minus 5, not the product table's 5 and
            // minus 10.
            items.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(pv[0] + 2, 0), Anchor.atLeftTop, small, pv[1] - pv[0]
                    - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(pv[1] + 2, 0), Anchor.atLeftTop, small, pv[2] - pv[1]
                    - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(pv[2] + 2, 0), Anchor.atLeftTop, small, pv[3] - pv[2]
                    - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(pv[3] + 2, 0), Anchor.atLeftTop, small, pv[4] - pv[3]
                    - 5, Alignment2.Right));

            sections.add(ElementFactory.createTemplate("ds_VatTable", toBandArray(items), 42, SectionType.TableLine));
            items.clear();

            // The footer rule starts at pv[0] rather than 0, so it spans only the VAT table's
            // width.
            items.addLast(ElementFactory.createLine(new Point(pv[0], 1), new Point(1950, 1), 1));
            items.addLast(ElementFactory.createStaticText("Razem:", new Point(pv[0] + 2, 5), Anchor.atLeftTop, small_, pv[1] - pv[0] - 4,
                    Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(pv[1] + 2, 5), Anchor.atLeftTop, small_, pv[2]
                    - pv[1] - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(pv[2] + 2, 5), Anchor.atLeftTop, small_, pv[3]
                    - pv[2] - 5, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(pv[3] + 2, 5), Anchor.atLeftTop, small_, pv[4]
                    - pv[3] - 5, Alignment2.Right));
            sections.add(ElementFactory.createTemplate("ds_VatTable", toBandArray(items), 100, SectionType.TableFooter));
	        // The scratch list is cleared only after toBandArray has copied its contents into a
	        // new array. Clearing it therefore leaves the section just added untouched, and the
	        // next section starts empty.
	        items.clear();
	             
	        // The package table's divider positions start with pp[0] = 0, so every column,
	        // including the first, is computed as pp[i] to pp[i+1]. Its right edge at pp[7] = 1450
	        // is narrower than the page.
	        int[] pp = new int[] {0, 90, 650, 810, 970, 1130, 1290, 1450};
	        items.addLast(ElementFactory.createStaticText("Rozliczenie opakowań zwrotnych", new Point(0, 0), Anchor.atLeftTop, small_3, 950, Alignment2.Left));
	        // The title line takes y 0 to 50, so the bordered header box starts at y 50 and ends
	        // at 50 + 110 = 160. The divider lines use the same range.
	        items.addLast(ElementFactory.createBox(0, 50, pp[7], 110, 1, Anchor.atLeftTop));
	        
	        items.addLast(ElementFactory.createLine(new Point(pp[1], 50), new Point(pp[1], 160), 1));
	        items.addLast(ElementFactory.createLine(new Point(pp[2], 50), new Point(pp[2], 160), 1));
	        items.addLast(ElementFactory.createLine(new Point(pp[3], 50), new Point(pp[3], 160), 1));
	        // The pp[4] and pp[6] dividers start at y 110. They split only the lower half under
	        // the sales and returns headings.
	        items.addLast(ElementFactory.createLine(new Point(pp[4], 110), new Point(pp[4], 160), 1));
	        items.addLast(ElementFactory.createLine(new Point(pp[5], 50), new Point(pp[5], 160), 1));
	        items.addLast(ElementFactory.createLine(new Point(pp[6], 110), new Point(pp[6], 160), 1));
	        
	        items.addLast(ElementFactory.createStaticText("Lp.", new Point(pp[0] + 5, 90), Anchor.atLeftTop, small_, pp[1] - pp[0] - 10, Alignment2.Center));
	        items.addLast(ElementFactory.createStaticText("Nazwa", new Point(pp[1] + 5, 90), Anchor.atLeftTop, small_, pp[2] - pp[1] - 10, Alignment2.Center));
	        items.addLast(ElementFactory.createStaticText("Cena", new Point(pp[2] + 5, 90), Anchor.atLeftTop, small_, pp[3] - pp[2] - 10, Alignment2.Center));
	        
	        // This heading spans pp[3] to pp[5], giving a width of 1130 - 810 - 10 = 310 over its
	        // quantity and value sub-columns. The returns heading likewise spans pp[5] to pp[7].
	        items.addLast(ElementFactory.createStaticText("Sprzedaż", new Point(pp[3] + 5, 60), Anchor.atLeftTop, small_, pp[5] - pp[3] - 10, Alignment2.Center));
	        items.addLast(ElementFactory.createStaticText("ilość", new Point(pp[3] + 5, 110), Anchor.atLeftTop, small_, pp[4] - pp[3] - 10, Alignment2.Center));
	        items.addLast(ElementFactory.createStaticText("wartość", new Point(pp[4] + 5, 110), Anchor.atLeftTop, small_, pp[5] - pp[4] - 10, Alignment2.Center));
	        
	        items.addLast(ElementFactory.createStaticText("Zwroty", new Point(pp[5] + 5, 60), Anchor.atLeftTop, small_, pp[7] - pp[5] - 10, Alignment2.Center));
	        items.addLast(ElementFactory.createStaticText("ilość", new Point(pp[5] + 5, 110), Anchor.atLeftTop, small_, pp[6] - pp[5] - 10, Alignment2.Center));
	        items.addLast(ElementFactory.createStaticText("wartość", new Point(pp[6] + 5, 110), Anchor.atLeftTop, small_, pp[7] - pp[6] - 10, Alignment2.Center));
	        // The band height of 180 covers the box, which ends at y 160.
	        sections.add(ElementFactory.createTemplate("ds_PackageTable", toBandArray(items), 180, SectionType.TableHeader));
	        items.clear();
	        
            // Package rows use inset 2 and width minus 4. Only the name column is left aligned.
            items.addLast(ElementFactory.createDynamicText("if_PackageLp", new Point(pp[0] + 2, 0), Anchor.atLeftTop, small, pp[1] - pp[0] - 4, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_PackageName", new Point(pp[1] + 2, 0), Anchor.atLeftTop, small, pp[2] - pp[1] - 4, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("if_PackagePrice", new Point(pp[2] + 2, 0), Anchor.atLeftTop, small, pp[3] - pp[2] - 4, Alignment2.Right));
            
            items.addLast(ElementFactory.createDynamicText("if_PackageOutQuantity", new Point(pp[3] + 2, 0), Anchor.atLeftTop, small, pp[4] - pp[3] - 4, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_PackageOutAmount", new Point(pp[4] + 2, 0), Anchor.atLeftTop, small, pp[5] - pp[4] - 4, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_PackageInQuantity", new Point(pp[5] + 2, 0), Anchor.atLeftTop, small, pp[6] - pp[5] - 4, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("if_PackageInAmount", new Point(pp[6] + 2, 0), Anchor.atLeftTop, small, pp[7] - pp[6] - 4, Alignment2.Right));
            sections.add(ElementFactory.createTemplate("ds_PackageTable", toBandArray(items), 42, SectionType.TableLine));
            items.clear();
            
            // The top rule runs only to pp[7] so it matches the package table's width.
            items.addLast(ElementFactory.createLine(new Point(0, 0), new Point(pp[7], 0), 1));
            items.addLast(ElementFactory.createStaticText("Razem:", new Point(pp[3] + 2, 5), Anchor.atLeftTop, small_, pp[4] - pp[3] - 4, Alignment2.Right));
            // The two sums sit under the sales value and returns value columns. No quantity sums
            // are printed.
            items.addLast(ElementFactory.createDynamicText("uf_PackageAmountOutSum", new Point(pp[4] + 2, 5), Anchor.atLeftTop, small_, pp[5] - pp[4] - 4, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_PackageAmountInSum", new Point( pp[6] + 2, 5), Anchor.atLeftTop, small_, pp[7] - pp[6] - 4, Alignment2.Right));
            // The second rule, at y 50, runs from pp[4] to pp[7]. It separates the sums from the
            // balance row below.
            items.addLast(ElementFactory.createLine(new Point(pp[4] ,50), new Point(pp[7], 50), 1));
            // The balance label spans pp[2] to pp[4], which is 970 - 650 - 4 = 316 wide. The
            // balance value is set in bold 9 under the sales value column.
            items.addLast(ElementFactory.createStaticText("Bilans opakowań:", new Point(pp[2] + 2 , 55), Anchor.atLeftTop, small_, pp[4] - pp[2] - 4, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance", new Point(pp[4] + 2 , 55), Anchor.atLeftTop, small_2, pp[5] - pp[4] - 4, Alignment2.Right));
            
            sections.add(ElementFactory.createTemplate("ds_PackageTable", toBandArray(items), 135, SectionType.TableFooter));
            items.clear();

            // Each of these rows is a title at x 10, a right-aligned value ending at 350 + 650 =
            // 1000, and, for the discount only, a currency field at 1010. Titles and values are
            // data-bound fields, not static labels.
            items.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(10, 0), Anchor.atLeftTop, big, 350, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(350, 0), Anchor.atLeftTop, big, 650, Alignment2.Right));
            items.addLast(ElementFactory.createDynamicText("uf_DiscountCurrenct", new Point(1010, 0), Anchor.atLeftTop, big, 100, Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_PaymentsFormTitle", new Point(10, 100), Anchor.atLeftTop, big, 350,Alignment2.Left));
            items.addLast(ElementFactory.createDynamicText("uf_PaymentsFormValue", new Point(350, 100), Anchor.atLeftTop, big, 650,Alignment2.Right));

            // This full-width rule at y 160 separates the payment details from the signature
            // block.
            items.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));

            // The two signature columns are each 970 wide, at x 0 and x 980. They leave a 10-unit
            // gap, and 980 + 970 = 1950. Every line in them is centered.
            items.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(0, 190), Anchor.atLeftTop, norm2, 970, Alignment2.Center));
            items.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, 250), Anchor.atLeftTop, norm, 970, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("................................", new Point(0, 290), Anchor.atLeftTop, norm_, 970, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(0, 310), Anchor.atLeftTop, norm_, 970, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("wystawiającej dokument)", new Point(0, 365), Anchor.atLeftTop, norm_, 970, Alignment2.Center));

            items.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", new Point(980, 190), Anchor.atLeftTop, norm2, 970, Alignment2.Center));
            items.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(980, 250), Anchor.atLeftTop, norm, 970, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("................................", new Point(980, 290), Anchor.atLeftTop, norm_, 970, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(980, 310), Anchor.atLeftTop, norm_, 970, Alignment2.Center));
            items.addLast(ElementFactory.createStaticText("upoważnionej do odbioru dokumentu)", new Point(980, 365), Anchor.atLeftTop, norm_, 970, Alignment2.Center));
            // Discounts, payment and signatures form one ds_General section of type Basic. It is
            // added after the package table, so it comes later in the section order.
            sections.add(ElementFactory.createTemplate("ds_General", toBandArray(items), 280, SectionType.Basic));
            items.clear();
            
            // The page counter is made of three touching pieces along y 60. The page number ends
            // at x 950 through its right-bottom anchor. The separator runs from 950 to 950 + 40 =
            // 990, and the page count starts at 990.
            items.addLast(ElementFactory.createStaticText(" / ", new Point(950, 60), Anchor.atLeftBottom, norm_, 40, Alignment2.Center));
            items.addLast(ElementFactory.createPageNumber(new Point(950, 60), Anchor.atRightBottom, norm_, 200, Alignment2.Right));
            items.addLast(ElementFactory.createPageCount(new Point(990, 60), Anchor.atLeftBottom, norm_, 200, Alignment2.Left));
            // A fixed attribution line printed at the left side of each page footer.
            items.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", new Point(100, 60), Anchor.atLeftBottom, smallItalic, 630, Alignment2.Left));
            // The page footer is the last section added, 60 high, the same as the baseline y its
            // elements use.
            sections.add(ElementFactory.createTemplate("ds_General", toBandArray(items), 60, SectionType.PageFooter));
            items.clear();
        }

        // Turns the finished list into the array returned by getSections, keeping the order in
        // which the sections were added.
        elements = toElementArray(sections);
    }

    /**
     * Copies the list into a new array of the same size, in list order, casting each entry. An
     * entry that is not an Element2 would throw ClassCastException.
     */
    private Element2[] toBandArray(LinkedList list) {
        Element2[] r = new Element2[list.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = (Element2) list.get(i);
        return r;
    }

    /**
     * Does the same as toBandArray for finished sections. Any entry that is not a Section would
     * throw ClassCastException.
     */
    private Section[] toElementArray(LinkedList list) {
        Section[] r = new Section[list.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = (Section) list.get(i);
        return r;
    }

    /**
     * The first call runs the constructor and stores the result in instance. Later calls skip
     * construction and return that same object.
     */
    public static ReceiptLayout3 getInstance() {
        return instance == null ? (instance = new ReceiptLayout3()) : instance;
    }

    @Override
    public String[] getCopies() {
        return labels;
    }

    /**
     * This width matches the 1950 right edge written into the lines, boxes, po[9] and pv[4] above.
     * Changing it alone would not move those positions.
     */
    @Override
    public int getWidth() {
        return 1950;
    }

    @Override
    public Section[] getSections() {
        return elements;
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
