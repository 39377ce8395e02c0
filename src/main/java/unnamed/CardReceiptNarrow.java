/*
 * Builds a narrow card-issue confirmation layout 136 units wide, as an ordered array of sections.
 * The shop block is framed by lines split over three sections: a top edge, a shop-name table line
 * and the address block, which closes the frame. The constructor fills one reused element list,
 * snapshots it with toItems, wraps it in a section via ElementFactory.createTemplate and clears
 * it, restarting y at 0 for each section. Card rows then follow in two 68-wide columns, followed
 * by header, content and footer text as TableLine/TableFooter pairs. getInstance caches one
 * instance on first call; the getters return the stored results.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

class CardReceiptNarrow implements PrintFormat3 {

    /**
     * Same array object is returned by every getCopies call.
     */
    private static final String[] copyLabels = new String[]{"ORYGINA\u0141"};
    /**
     * Assigned once from sectionList at the end of the constructor.
     */
    private final Section[] sections;
    /**
     * Set by the first getInstance call.
     */
    private static CardReceiptNarrow instance = null;

    public CardReceiptNarrow() {
        LinkedList<Section> sectionList = new LinkedList<Section>();
        LinkedList<Element2> itemList = new LinkedList<Element2>();
        // Sizes are in points.
        Font normalFont = new Font("Tahoma", Font.PLAIN, 7);
        Font smallFont = new Font("Tahoma", Font.PLAIN, 6);
        Font italicFont = new Font("Tahoma", Font.ITALIC, 7);
        Font boldFont = new Font("Tahoma", Font.BOLD, 7);
        Font headerFont = new Font("Tahoma", Font.BOLD, 8);
        // Each line height is font size plus 2: 9 for the 7-point fonts, 8 for the 6-point font
        // and 10 for the header.
        int normalLineHeight = normalFont.getSize() + 2;
        int smallLineHeight = smallFont.getSize() + 2;
        int italicLineHeight = italicFont.getSize() + 2;
        int boldLineHeight = boldFont.getSize() + 2;
        int headerLineHeight = headerFont.getSize() + 2;
        int x = 0;
        int y = 0;
        //add lines
        itemList.addLast(ElementFactory.createLine(new Point(0, y + boldLineHeight / 2), new Point(136, y + boldLineHeight / 2), 1));
        y += boldLineHeight;
        // Side edges run from the top border down to y = 9, so the frame's top corners meet the
        // vertical lines of the next sections.
        itemList.addLast(ElementFactory.createLine(new Point(0, boldLineHeight / 2), new Point(0, y), 1));
        itemList.addLast(ElementFactory.createLine(new Point(136, boldLineHeight / 2), new Point(136, y), 1));
        // Height 9 comes from the single bold-line advance above.
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        //add shop name
        y = 0;
        // Starts at x = 2 and is 132 wide, ending at 134, 2 inside the right border at 136.
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(x + 2, y), Anchor.atLeftTop, boldFont, 132, Alignment2.Center));
        y += boldLineHeight;
        //add lines
        itemList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        itemList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));
        // The name row is a TableLine section under its own template name, not a Basic one like
        // the frame top.
        sectionList.add(ElementFactory.createTemplate("ds_ShopName", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        y = 0;
        int xLabel = x + 0;
        int xValue = x + 0;
        int xValueWidth = 0;
        int ySpacing = 0;
        x = 0;
        //add shop address
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(x + 2, y), Anchor.atLeftTop, normalFont, 132, Alignment2.Left));
        y += (normalLineHeight + ySpacing);
        //add shop address 2
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(x + 2, y), Anchor.atLeftTop, normalFont, 132, Alignment2.Left));
        y += (normalLineHeight + ySpacing);
        //add shop nip
        itemList.addLast(ElementFactory.createStaticText("NIP:", new Point(xLabel + 2, y), Anchor.atLeftTop, normalFont, 20, Alignment2.Left));
        xValue += 22;
        // 136 - 22 - 2 = 112, so the value ends 2 short of the right border.
        xValueWidth = (136 - xValue) - 2;
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(xValue, y), Anchor.atLeftTop, normalFont, xValueWidth, Alignment2.Left));
        // Rows sit at 0, 9 and 18; the extra 2 puts the bottom border at 27 + 9 + 2 = 38.
        y += (normalLineHeight + 2);
        //add lines
        itemList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
        itemList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, y), 1));
        // This bottom edge closes the frame opened by the first section.
        itemList.addLast(ElementFactory.createLine(new Point(0, y), new Point(136, y), 1));
        // 5-unit gap below the frame gives this section a height of 43.
        y += 5;
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        y = 0;
        x = 0;
        //add header title
        String headerTitle = "Potwierdzenie wydania karty";
        // Title is centred across the full 136 width.
        itemList.addLast(ElementFactory.createStaticText(headerTitle, new Point(x + 0, y), Anchor.atLeftTop, headerFont, 136, Alignment2.Center));
        y += headerLineHeight;
        // The gap is added in the height argument (10 + 5 = 15) rather than to y.
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y + 5, SectionType.Basic));
        itemList.clear();
        y = 0;
        int leftOfs = x + 0;
        // Labels take 0..68 and values 68..136; values are right-aligned so they end at the right
        // border.
        int rightOfs = x + 68;
        int rightRange = 68;
        ySpacing = 0;
        //add  Card Code
        itemList.addLast(ElementFactory.createStaticText("Numer karty:", new Point(leftOfs, y), Anchor.atLeftTop, normalFont, 68, Alignment2.Left));
        itemList.addLast(ElementFactory.createDynamicText("uf_CardCode", new Point(rightOfs, y), Anchor.atLeftTop, normalFont, rightRange, Alignment2.Right));
        y += (normalLineHeight + ySpacing);
        //add  Card Create Date
        itemList.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(leftOfs, y), Anchor.atLeftTop, normalFont, 68, Alignment2.Left));
        itemList.addLast(ElementFactory.createDynamicText("uf_CardCreateDate", new Point(rightOfs, y), Anchor.atLeftTop, normalFont, rightRange, Alignment2.Right));
        y += (normalLineHeight + ySpacing);
        // Two 9-high rows plus 5 give a height of 23.
        y += 5;
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        y = 0;
        x = 0;
        //add  HeaderText
        itemList.addLast(ElementFactory.createDynamicText("if_HeaderText", new Point(x + 2, y), Anchor.atLeftTop, normalFont, 132, Alignment2.Left));
        // Bold line height equals the normal one here (9), since both fonts are 7-point.
        y += boldLineHeight;
        sectionList.add(ElementFactory.createTemplate("ds_HeaderTab", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        // The list is empty here, so the footer section has the row height but no elements.
        sectionList.add(ElementFactory.createTemplate("ds_HeaderTab", toItems(itemList), y, SectionType.TableFooter));
        //add  ContentText
        y = 0;
        x = 0;
        itemList.addLast(ElementFactory.createDynamicText("if_ContentText", new Point(x + 2, y), Anchor.atLeftTop, normalFont, 132, Alignment2.Left));
        y += boldLineHeight;
        sectionList.add(ElementFactory.createTemplate("ds_ContentTab", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        // Content text follows the same TableLine/TableFooter pairing under its own template name.
        sectionList.add(ElementFactory.createTemplate("ds_ContentTab", toItems(itemList), y, SectionType.TableFooter));
        //add  FooterText
        y = 0;
        x = 0;
        itemList.addLast(ElementFactory.createDynamicText("if_FooterText", new Point(x + 2, y), Anchor.atLeftTop, normalFont, 132, Alignment2.Left));
        y += boldLineHeight;
        sectionList.add(ElementFactory.createTemplate("ds_FooterTab", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        // Last section added; its footer has no elements either.
        sectionList.add(ElementFactory.createTemplate("ds_FooterTab", toItems(itemList), y, SectionType.TableFooter));
        //store results
        sections = new Section[sectionList.size()];
        sectionList.toArray(sections);
    }

    /**
     * Returns a fresh array, so clearing the list afterwards leaves built sections intact.
     */
    private Element2[] toItems(LinkedList<Element2> list) {
        Element2[] items = new Element2[list.size()];
        list.toArray(items);
        return items;
    }

    /**
     * Builds on first call and returns the cached instance afterwards.
     */
    static CardReceiptNarrow getInstance() {
        if (instance == null) {
            instance = new CardReceiptNarrow();
        }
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
        // Matches the frame's right border at x = 136.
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
