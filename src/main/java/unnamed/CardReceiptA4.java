/*
 * Builds a fixed print layout for an A4 card-issue confirmation, 550 units wide, as an ordered
 * array of sections. Each section is made by ElementFactory.createTemplate from a batch of
 * elements. The constructor reuses one element list for every batch: it fills the list, copies it
 * to an array with toItems, adds the section and then clears the list. Each section restarts at y
 * = 0, and its last y becomes its height. Most content sits in a box indented 71 and 408 wide.
 * getInstance creates one shared instance on first call, and the getters return the stored
 * results.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

class CardReceiptA4 implements PrintFormat3 {

    /**
     * One-element label array; getCopies hands out this same array object on every call.
     */
    private static final String[] copyLabels = new String[]{"ORYGINA\u0141"};
    /**
     * Filled once at the end of the constructor, in the order the sections were added.
     */
    private final Section[] sections;
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static CardReceiptA4 instance = null;

    public CardReceiptA4() {
        LinkedList<Section> sectionList = new LinkedList<Section>();
        LinkedList<Element2> itemList = new LinkedList<Element2>();
        Font normalFont = new Font("Tahoma", Font.PLAIN, 7);
        Font boldFont = new Font("Tahoma", Font.BOLD, 7);
        Font headerFont = new Font("Tahoma", Font.BOLD, 8);
        // Line height is font size plus 2, so both 7-point fonts give 9 and the 8-point header
        // gives 10.
        int normalLineHeight = normalFont.getSize() + 2;
        int boldLineHeight = boldFont.getSize() + 2;
        int headerLineHeight = headerFont.getSize() + 2;
        int x = 0;
        int y = 0;
        // Left indent of the boxed content: 71 + 408 + 71 = 550, so the 408-wide box is centred in
        // the page width.
        int additionalContentIndentLeft = 71;
        // The first section is empty, with height 0, because the list has no elements yet.
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), 0, SectionType.Basic));
        itemList.clear();
        //add shop name
        y = 0;
        // Name starts at x = 2 and is (71 + 408) - 4 = 475 wide, so it spans 2..477 centred, and
        // is not confined to the box.
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(x + 2, y),
                Anchor.atLeftTop, boldFont, (additionalContentIndentLeft + 408) - 4, Alignment2.Center));
        // Moves down 9 so the address rows start below the name row.
        y += boldLineHeight;
        // The shop name stays in the list and is printed in the top row of the shop box below.
        // From here content is shifted into the indented box at x = 71.
        x = additionalContentIndentLeft + 0;
        // Label and value columns both begin at the box's left edge; xValue is shifted for the NIP
        // value below.
        int xLabel = x + 0;
        int xValue = x + 0;
        int xValueWidth = 0;
        // Zero extra gap between rows; kept as a single knob for all rows of this block.
        int ySpacing = 0;
        //add shop address
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(x + 2, y),
                Anchor.atLeftTop, normalFont, 404, Alignment2.Left));
        y += (normalLineHeight + ySpacing);
        //add shop address 2
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(x + 2, y),
                Anchor.atLeftTop, normalFont, 404, Alignment2.Left));
        y += (normalLineHeight + ySpacing);
        //add shop nip
        itemList.addLast(ElementFactory.createStaticText("NIP:", new Point(xLabel + 2, y),
                Anchor.atLeftTop, normalFont, 20, Alignment2.Left));
        // Value starts 22 right of the label: the 20-wide label plus 2.
        xValue += 22;
        // (71 + 408) - 93 - 2 = 384, so the value ends 2 short of the box's right edge at 479.
        xValueWidth = ((x + 0 + 408) - xValue) - 2;
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(xValue, y),
                Anchor.atLeftTop, normalFont, xValueWidth, Alignment2.Left));
        // Rows sit at y = 9, 18 and 27; the extra 2 here leaves the box bottom at 27 + 9 + 2 = 38.
        y += (normalLineHeight + 2);
        //add lines
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, 0), new Point(x + 0 + 408, 0), 1));
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, y), new Point(x + 0 + 408, y), 1));
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, 0), new Point(x + 0, y), 1));
        itemList.addLast(ElementFactory.createLine(new Point(x + 0 + 408, 0), new Point(x + 0 + 408, y), 1));
        // A 5-unit gap below the box gives this section a height of 43.
        y += 5;
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        y = 0;
        x = 0;
        //add header title
        String headerTitle = "POTWIERDZENIE WYDANIA KARTY";
        // Title is centred across the full 550 width, not just the box.
        itemList.addLast(ElementFactory.createStaticText(headerTitle, new Point(x + 0, y),
                Anchor.atLeftTop, headerFont, 550, Alignment2.Center));
        y += headerLineHeight;
        // The second advance leaves a blank header line under the title, giving a section height
        // of 20.
        y += headerLineHeight;
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        y = 0;
        x = 0;
        int leftOfs = additionalContentIndentLeft + 0;
        // 71 + 204 - 140 = 135, which is exactly where the 64-wide label starting at 71 ends.
        int rightOfs = (additionalContentIndentLeft + 0 + 204) - 140;
        // 135 + 344 = 479, so values reach the box's right edge.
        int rightRange = 344;
        ySpacing = 0;
        //add  Card Code
        itemList.addLast(ElementFactory.createStaticText("Numer karty:", new Point(leftOfs, y),
                Anchor.atLeftTop, normalFont, 64, Alignment2.Left));
        itemList.addLast(ElementFactory.createDynamicText("uf_CardCode", new Point(rightOfs, y),
                Anchor.atLeftTop, normalFont, rightRange, Alignment2.Left));
        y += (normalLineHeight + ySpacing);
        //add  Card Create Date
        itemList.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(leftOfs, y),
                Anchor.atLeftTop, normalFont, 64, Alignment2.Left));
        itemList.addLast(ElementFactory.createDynamicText("uf_CardCreateDate", new Point(rightOfs, y),
                Anchor.atLeftTop, normalFont, rightRange, Alignment2.Left));
        y += (normalLineHeight + ySpacing);
        // Two 9-high rows plus 5 gives a section height of 23.
        y += 5;
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        y = 0;
        x = additionalContentIndentLeft + 0;

        //add  HeaderText
        itemList.addLast(ElementFactory.createDynamicText("if_HeaderText", new Point(x + 2, y),
                Anchor.atLeftTop, normalFont, 404, Alignment2.Left));
        // Row height uses the bold line height, which equals the normal one (9) because both fonts
        // are 7-point.
        y += boldLineHeight;
        // The same template name is used for a TableLine section holding the text and a
        // TableFooter section with the same height.
        sectionList.add(ElementFactory.createTemplate("ds_HeaderTabA4", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        // The list was just cleared, so this footer section has no elements.
        sectionList.add(ElementFactory.createTemplate("ds_HeaderTabA4", toItems(itemList), y, SectionType.TableFooter));
        //add  ContentText
        y = 0;
        x = additionalContentIndentLeft + 0;

        itemList.addLast(ElementFactory.createDynamicText("if_ContentText", new Point(x + 2, y),
                Anchor.atLeftTop, normalFont, 404, Alignment2.Left));
        y += boldLineHeight;
        sectionList.add(ElementFactory.createTemplate("ds_ContentTabA4", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        // Same TableLine/TableFooter pairing as the header text, under its own template name.
        sectionList.add(ElementFactory.createTemplate("ds_ContentTabA4", toItems(itemList), y, SectionType.TableFooter));
        //add  FooterText
        y = 0;
        x = additionalContentIndentLeft + 0;
        itemList.addLast(ElementFactory.createDynamicText("if_FooterText", new Point(x + 2, y),
                Anchor.atLeftTop, normalFont, 404, Alignment2.Left));
        y += boldLineHeight;
        sectionList.add(ElementFactory.createTemplate("ds_FooterTabA4", toItems(itemList), y, SectionType.TableLine));
        itemList.clear();
        // Last section; its footer is empty as well.
        sectionList.add(ElementFactory.createTemplate("ds_FooterTabA4", toItems(itemList), y, SectionType.TableFooter));
        //store results
        sections = new Section[sectionList.size()];
        sectionList.toArray(sections);
    }

    /**
     * Returns a new array, so the clear() that follows each call does not empty sections already
     * built.
     */
    private Element2[] toItems(LinkedList<Element2> list) {
        Element2[] items = new Element2[list.size()];
        list.toArray(items);
        return items;
    }

    /**
     * Builds the layout on first use and returns that same object on later calls.
     */
    static CardReceiptA4 getInstance() {
        if (instance == null) {
            instance = new CardReceiptA4();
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

    /**
     * Matches the 550-wide title and the 71 + 408 + 71 layout.
     */
    @Override
    public int getWidth() {
        return 550;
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
