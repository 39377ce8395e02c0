/*
 * Builds a fixed debit note print layout once and hands it out through the PrintFormat3 getters.
 * The layout is a stack of sections made of positioned text, lines and a box. The private
 * constructor fills one shared element list for each section in turn, wraps it with
 * ElementFactory.createTemplate, clears it, and at the end turns the section list into an array.
 * getInstance creates the single instance on first use, so all layout work happens in that first
 * call. Coordinates run against the 1950 width that getWidth reports.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class DebitNoteLayout implements PrintFormat3 {
    /**
     * Holds one entry, a single space, so getCopies reports one copy carrying that label.
     */
    private static final String[] labels = {" "};
    /**
     * Created by getInstance on its first call and reused for every later call.
     */
    private static DebitNoteLayout instance = null;
    /**
     * Filled once at the end of the constructor, in the order the sections were added, and
     * returned as is by getSections.
     */
    private final Section[] sections;

    private DebitNoteLayout() {
        // sectionList collects finished sections in order. elementList is scratch space for the
        // section being built and is cleared after each createTemplate call. Without the clear,
        // the next section would also get the previous section's elements. toItems copies into a
        // fresh array, so clearing does not empty a section that is already built.
        LinkedList sectionList = new LinkedList();
        LinkedList elementList = new LinkedList();
        Font f8 = new Font("Arial", Font.PLAIN, 8);
        Font f8b = new Font("Arial", Font.BOLD, 8);
        Font f9 = new Font("Arial", Font.PLAIN, 9);
        Font f9i = new Font("Arial", Font.ITALIC, 9);
        Font f10 = new Font("Arial", Font.PLAIN, 10);
        Font f10b = new Font("Arial", Font.BOLD, 10);
        Font f11i = new Font("Arial", Font.ITALIC, 11);
        Font f12 = new Font("Arial", Font.PLAIN, 12);
        Font f12i = new Font("Arial", Font.ITALIC, 12);
        Font f14 = new Font("Arial", Font.PLAIN, 14);
        
        // The shop block has the name row at y 0, address and phone at y 50, and tax number and
        // bank account at y 100. Each value sits just past its caption. For example, the phone
        // caption ends at 1210 + 60 = 1270 and the phone value starts at 1280.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, 0), Anchor.atLeftTop, f9, 1950, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, 50), Anchor.atLeftTop, f8, 1200, Alignment2.Left));
        elementList.addLast(ElementFactory.createStaticText("Tel.:", new Point(1210, 50), Anchor.atLeftTop, f8, 60, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, 50), Anchor.atLeftTop, f8, 670, Alignment2.Left));
        elementList.addLast(ElementFactory.createStaticText("NIP:", new Point(0, 100), Anchor.atLeftTop, f8, 60, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, 100), Anchor.atLeftTop, f8, 450, Alignment2.Left));
        elementList.addLast(ElementFactory.createStaticText("Konto:", new Point(530, 100), Anchor.atLeftTop, f8, 90, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, 100), Anchor.atLeftTop, f8, 1320, Alignment2.Left));
        // A rule at y 160 spans the full 1950 width, between the shop block and the title row.
        elementList.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));
        // The title caption is anchored at its right top corner at x 940 and right aligned in a
        // 940 wide box, so its text ends at 940. The number is left anchored at 950, so it follows
        // with a gap of 10 whatever the caption's length.
        elementList.addLast(ElementFactory.createStaticText("Nota obciążeniowa nr ", new Point(940, 200), Anchor.atRightTop, f14, 940, Alignment2.Right));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(950, 200), Anchor.atLeftTop, f14, 700, Alignment2.Left));
        // The copy name takes the last 290, from 1660 to the 1950 edge, and is right aligned.
        elementList.addLast(ElementFactory.createCopyName(new Point(1660, 200), Anchor.atLeftTop, f14, 290, Alignment2.Right));
        elementList.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, 290), Anchor.atLeftTop, f12, 430, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, 290), Anchor.atLeftTop, f12i, 530, Alignment2.Left));
        elementList.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(980, 290), Anchor.atLeftTop, f12, 250, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(1240, 290), Anchor.atLeftTop, f12i, 710, Alignment2.Left));
        // This first basic section is 370 high. That covers the rows placed down to y 290 plus
        // their text height.
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), 370, SectionType.Basic));
        elementList.clear();

        // A 70 high section of type NotFirstPageHeader holds only the document number, anchored at
        // its right top corner on the 1950 edge.
        elementList.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(1950, 0), Anchor.atRightTop, f9i, 450, Alignment2.Right));
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), 70, SectionType.NotFirstPageHeader));
        elementList.clear();

        // Column boundaries of the product table. Each cell's text is inset by 5 and narrowed by
        // 10. For example, the name column runs from x[0] = 90 to x[3] = 950, so its text starts
        // at 95 with width 950 - 90 - 10 = 850. The table ends at x[6] = 1495, short of the page
        // width.
        int[] x = {90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950};
        // The header box is 1495 wide and 110 high. The lines that follow split it at x[0], x[3],
        // x[4] and x[5], and one more line runs along its right edge at x[6].
        elementList.addLast(ElementFactory.createBox(0, 0, x[6], 110, 1, Anchor.atLeftTop));
        elementList.addLast(ElementFactory.createLine(new Point(x[0], 0), new Point(x[0], 110), 1));
        elementList.addLast(ElementFactory.createLine(new Point(x[3], 0), new Point(x[3], 110), 1));
        elementList.addLast(ElementFactory.createLine(new Point(x[4], 0), new Point(x[4], 110), 1));
        elementList.addLast(ElementFactory.createLine(new Point(x[5], 0), new Point(x[5], 110), 1));
        elementList.addLast(ElementFactory.createLine(new Point(x[6], 0), new Point(x[6], 110), 1));
        elementList.addLast(ElementFactory.createStaticText("Lp.", new Point(5, 40), Anchor.atLeftTop, f9, x[0] - 10, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("Nazwa", new Point(x[0] + 5, 40), Anchor.atLeftTop, f9, x[3] - x[0] - 10, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("Ilość", new Point(x[3] + 5, 40), Anchor.atLeftTop, f9, x[4] - x[3] - 10, Alignment2.Center));
        // Two-word captions put their words at y 20 and y 60 in the same column, while one-word
        // captions sit at y 40, between them.
        elementList.addLast(ElementFactory.createStaticText("Cena", new Point(x[4] + 5, 20), Anchor.atLeftTop, f9, x[5] - x[4] - 10, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("brutto", new Point(x[4] + 5, 60), Anchor.atLeftTop, f9, x[5] - x[4] - 10, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("Wartość", new Point(x[5] + 5, 20), Anchor.atLeftTop, f9, x[6] - x[5] - 10, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("brutto", new Point(x[5] + 5, 60), Anchor.atLeftTop, f9, x[6] - x[5] - 10, Alignment2.Center));
        // The header section is 120 high, 10 more than the 110 high box.
        sectionList.add(ElementFactory.createTemplate("ds_ProductTable", toItems(elementList), 120, SectionType.TableHeader));
        elementList.clear();

        // Row cells use the same insets as the header, so values line up under their captions.
        // Numeric columns are right aligned and the name is left aligned. Each row section is 42
        // high.
        elementList.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(5, 0), Anchor.atLeftTop, f8, x[0] - 10, Alignment2.Right));
        elementList.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(x[0] + 5, 0), Anchor.atLeftTop, f8, x[3] - x[0] - 10, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(x[3] + 5, 0), Anchor.atLeftTop, f8, x[4] - x[3] - 10, Alignment2.Right));
        elementList.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(x[4] + 5, 0), Anchor.atLeftTop, f8, x[5] - x[4] - 10, Alignment2.Right));
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(x[5] + 5, 0), Anchor.atLeftTop, f8, x[6] - x[5] - 10, Alignment2.Right));
        sectionList.add(ElementFactory.createTemplate("ds_ProductTable", toItems(elementList), 42, SectionType.TableLine));
        elementList.clear();

        // The footer draws a rule at y 1 across the table width. The bold total caption goes in
        // the price column and the sum in the value column. Here cells are inset by 1 and narrowed
        // by 5, so the sum is 1495 - 1300 - 5 = 190 wide.
        elementList.addLast(ElementFactory.createLine(new Point(0, 1), new Point(x[6], 1), 1));
        elementList.addLast(ElementFactory.createStaticText("Razem:", new Point(x[4] + 1, 5), Anchor.atLeftTop, f8b, x[5] - x[4] - 5, Alignment2.Right));
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(x[5] + 1, 5), Anchor.atLeftTop, f8b, x[6] - x[5] - 5, Alignment2.Right));
        sectionList.add(ElementFactory.createTemplate("ds_ProductTable", toItems(elementList), 70, SectionType.TableFooter));
        elementList.clear();

        // Captions take a 350 wide left column and values start at x 350. The total is right
        // aligned in a width of 650, so its digits end at 1000, just before the currency caption
        // at 1010.
        elementList.addLast(ElementFactory.createStaticText("Do zapłaty:", new Point(0, 0), Anchor.atLeftTop, f12, 350, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(350, 0), Anchor.atLeftTop, f12, 650, Alignment2.Right));
        elementList.addLast(ElementFactory.createStaticText("zł.", new Point(1010, 0), Anchor.atLeftTop, f12, 100, Alignment2.Left));
        elementList.addLast(ElementFactory.createStaticText("Słownie:", new Point(0, 70), Anchor.atLeftTop, f12, 350, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(350, 70), Anchor.atLeftTop, f12, 1600, Alignment2.Left));
        elementList.addLast(ElementFactory.createStaticText("Forma płatności: ", new Point(0, 130), Anchor.atLeftTop, f12, 350, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", new Point(350, 130), Anchor.atLeftTop, f12, 1620, Alignment2.Left));
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), 200, SectionType.Basic));
        elementList.clear();

        // The signature block fills the right half from x 980 with width 970, ending at the 1950
        // edge, and every line is centred. The section is 350 high, which leaves room under the
        // last text line at y 305.
        elementList.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(980, 0), Anchor.atLeftTop, f10b, 970, Alignment2.Center));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(980, 60), Anchor.atLeftTop, f11i, 970, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("................................", new Point(980, 190), Anchor.atLeftTop, f10, 970, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(980, 250), Anchor.atLeftTop, f10, 970, Alignment2.Center));
        elementList.addLast(ElementFactory.createStaticText("wystawiającej dokument)", new Point(980, 305), Anchor.atLeftTop, f10, 970, Alignment2.Center));
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), 350, SectionType.Basic));

        // The sections array keeps the order of sectionList.
        sections = toSections(sectionList);
    }

    /**
     * Copies the list into a new typed array with toArray. An item that is not an Element2 raises
     * ArrayStoreException. The list can be cleared afterwards without touching the returned array.
     */
    private Element2[] toItems(LinkedList itemList) {
        return (Element2[])itemList.toArray(new Element2[itemList.size()]);
    }

    /**
     * Copies the sections by index into a new array in the order they were added. An item that is
     * not a Section raises ClassCastException on the cast.
     */
    private Section[] toSections(LinkedList itemList) {
        Section[] result = new Section[itemList.size()];

        for(int i=0; i < result.length; i++) {
            result[i] = (Section)itemList.get(i);
        }

        return result;
    }

    /**
     * Builds the layout on the first call and returns that same instance afterwards.
     */
    public static DebitNoteLayout getInstance() {
        if (instance == null)
            instance = new DebitNoteLayout();
        return instance;
    }

    @Override
    public String[] getCopies() {
        // Returns the shared labels array itself.
        return labels;
    }

    @Override
    public Section[] getSections() {
        return sections;
    }

    @Override
    public int getWidth() {
        // This is the right edge used by the full-width rule, the shop name and the signature
        // block.
        return 1950;
    }

    @Override
    public boolean isFitToPageWidth() {
        // Returns true, as the wide transport layout does; the narrow transport layout returns
        // false.
        return true;
    }

    @Override
    public int getFormatVersion() {
        // All three layouts here return 1.
        return 1;
    }
}
