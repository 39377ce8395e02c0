/*
 * Builds a 216-wide payment confirmation layout as an ordered array of sections. The sections run
 * from logo, shop and transaction header, through label/value rows, an instruction title,
 * marketing text and a barcode, to the total and a closing notice. The private constructor reuses
 * one element list: it fills it and converts it with toItems, passes the array to
 * ElementFactory.createTemplate, adds the resulting section and clears the list, resetting x and y
 * for the next section. Heights come either from the final y or from a fixed line height.
 * getInstance creates and caches the only instance reachable from other classes, and toSections
 * turns the collected list into the stored array.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class PaymentReceipt implements PrintFormat3 {

    /**
     * Built once in the constructor by toSections and returned unchanged by getSections.
     */
    private final Section[] sections;
    /**
     * Holds the instance created by the first getInstance call.
     */
    private static PaymentReceipt instance = null;

    /**
     * Private, so other classes obtain the layout only through getInstance.
     */
    private PaymentReceipt() {
        LinkedList<Section> sectionList = new LinkedList<Section>();
        LinkedList<Element2> itemList = new LinkedList<Element2>();

        //preset constants
        Font normalFont = new Font("Tahoma", Font.PLAIN, 10);
        Font boldFont = new Font("Tahoma", Font.BOLD, 10);
        Font largeFont = new Font("Tahoma", Font.PLAIN, 11);
        Font largeBoldFont = new Font("Tahoma", Font.BOLD, 11);
        Font serialFont = new Font("Courier New", Font.PLAIN, 10);
        // Line heights are font size plus 2: 12 for the 10-point fonts and 13 for the 11-point
        // ones.
        int normalLineHeight = normalFont.getSize() + 2;
        int boldLineHeight = boldFont.getSize() + 2;
        int largeLineHeight = largeFont.getSize() + 2;
        int largeBoldLineHeight = largeBoldFont.getSize() + 2;
        int serialFontLineHeight = serialFont.getSize() + 2;

        // 108 is half of the 216 width, and oneThirdSize is 216 - 108 = 108 as well; the
        // label/value rows split at this point.
        int twoThirdSize = (108);
        int oneThirdSize = (216 - twoThirdSize);
        int x = 0;
        int y = 0;
        // Scratch width and height, reassigned before each group of elements.
        int w = 0;
        int h = 0;

        //add logo and line
        itemList.addLast(ElementFactory.createDynamicImage("ig_Logo", x + twoThirdSize - 77, y, Anchor.atLeftTop));
        // Full-width separator at y = 74, below the logo.
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, 74), new Point(x + 216, 74), 1));
        // Section height 78 leaves 4 units under the separator.
        y += 78;
        sectionList.add(ElementFactory.createTemplate("ds_Bitmaps", this.toItems(itemList), y, SectionType.Basic));
        itemList.clear();
        //add header

        //line 0
        w = 216;
        // Header section: shop lines at y = 0, 12, 25 and 37, using a 13-high large font for the
        // name.
        y = 0;
        x = 0;

        //add description
        itemList.addLast(ElementFactory.createStaticText("ZAKUPU DOKONANO W: ", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Center));
        y += normalLineHeight;

        //add values
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(x + 0, y),
                Anchor.atLeftTop, largeFont, w, Alignment2.Center));
        y += largeLineHeight;
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopAddress1", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Center));
        y += normalLineHeight;
        itemList.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Center));
        y += normalLineHeight;

        // Label width is 107; with the right-top anchor at x = 107, labels end 1 left of the 108
        // split.
        w = (twoThirdSize - 1);
        x = 0;

        //add label - Transaction Id
        itemList.addLast(ElementFactory.createStaticText("NR TRANSAKCJI:", new Point(x + w, y),
                Anchor.atRightTop, normalFont, w, Alignment2.Right));
        w = oneThirdSize - 1;
        // Value starts at 0 + 108 - 1 + 2 = 109 and is 107 wide, so right-aligned values end at
        // 216.
        x = (x + twoThirdSize - 1 + 2);

        //add value - Transaction Id
        itemList.addLast(ElementFactory.createDynamicText("uf_InvoiceNo", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Right));
        // Every label/value row here repeats the same pattern: reset x and w for the label, then
        // move to the value column, then advance 12.
        y += normalLineHeight;
        w = (twoThirdSize - 1);
        x = 0;
        //add label - invoice create date time
        itemList.addLast(ElementFactory.createStaticText("DATA WYSTAWIENIA:", new Point(x + w, y),
                Anchor.atRightTop, normalFont, w, Alignment2.Right));
        w = oneThirdSize - 1;
        x = (x + twoThirdSize - 1 + 2);

        //add value - invoice create date time
        itemList.addLast(ElementFactory.createDynamicText("uf_DateTimeCurrent", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Right));
        y += normalLineHeight;
        w = (twoThirdSize - 1);
        x = 0;
        //add label - Tid
        itemList.addLast(ElementFactory.createStaticText("TID:", new Point(x + w, y),
                Anchor.atRightTop, normalFont, w, Alignment2.Right));

        w = oneThirdSize - 1;
        x = (x + twoThirdSize - 1 + 2);

        //add value - Tid
        itemList.addLast(ElementFactory.createDynamicText("uf_Tid", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Right));
        y += normalLineHeight;
        w = (twoThirdSize - 1);
        x = 0;
        //add label -  cachier name
        itemList.addLast(ElementFactory.createStaticText("KASJER:", new Point(x + w, y),
                Anchor.atRightTop, normalFont, w, Alignment2.Right));
        w = oneThirdSize - 1;
        x = (x + twoThirdSize - 1 + 2);

        //add value - cachier name
        itemList.addLast(ElementFactory.createDynamicText("uf_Cashier", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Right));
        y += normalLineHeight;
        w = (twoThirdSize - 1);
        x = 0;

        //add label -  cashier desk no
        itemList.addLast(ElementFactory.createStaticText("NR KASY:", new Point(x + w, y),
                Anchor.atRightTop, normalFont, w, Alignment2.Right));
        w = oneThirdSize - 1;
        x = (x + twoThirdSize - 1 + 2);

        //add value - cashier desk no
        itemList.addLast(ElementFactory.createDynamicText("uf_PosNo", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Right));
        y += normalLineHeight;
        // Five rows at 49, 61, 73, 85 and 97 end at 109; the extra 5 puts the separator at 114.
        y += 5;
        //add second header items
        //line 0
        x = 0;
        //add line
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, y), new Point(x + 216, y), 1));
        // Spacing after the separator so the next row starts at 119.
        y += 5;

        //line 1
        w = 55;
        x = 0;
        // x2 = 55 splits the row: the field occupies 0..55 (right-anchored at 55) and the static
        // text starts at 57 with width 159, reaching 216.
        int x2 = w;

        w = 159;

        //add Topic
        itemList.addLast(ElementFactory.createDynamicText("uf_OrygCopy", new Point(x + x2, y),
                Anchor.atRightTop, normalFont, x2, Alignment2.Right));

        itemList.addLast(ElementFactory.createStaticText("POTWIERDZENIA ZAP\u0141ATY nr:", new Point(x + x2 + 2, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Left));
        y += normalLineHeight;

        //line 2
        x = 0;
        // Hash code row at y = 131, centred over the full width.
        w = 216;

        //add Hash Code
        itemList.addLast(ElementFactory.createDynamicText("uf_HashCode", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, w, Alignment2.Center));
        y += normalLineHeight;
        // 5-unit gap before the top-up block at y = 148.
        y += 5;
        //line 3
        w = 216;
        x = 0;

        //add toup-up message
        itemList.addLast(ElementFactory.createStaticText("Do\u0142adowanie", new Point(x + 0, y),
                Anchor.atLeftTop, largeBoldFont, w, Alignment2.Center));
        // Large bold rows are 13 high, so the product name sits at 161 and the header ends at 174.
        y += largeBoldLineHeight;

        //add toup-up product name
        itemList.addLast(ElementFactory.createDynamicText("uf_ProductName", new Point(x + 0, y),
                Anchor.atLeftTop, largeBoldFont, w, Alignment2.Center));
        y += largeBoldLineHeight;
        // Snapshot is taken before clear(); the following +5 gives the header section a height of
        // 179.
        Element2[] header = this.toItems(itemList);
        y += 5;
        sectionList.add(ElementFactory.createTemplate("ds_Header", header, y, SectionType.Basic));
        itemList.clear();

        w = (216);
        x = 0;
        y = 0;

        // Shared column width 107 for the label/value rows that follow; labels span 0..107.
        int oneThird_left = (twoThirdSize - 1);

        itemList.addLast(ElementFactory.createStaticText("DATA WA\u017bNO\u015aCI:", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, oneThird_left, Alignment2.Left));
        // Right-top anchor at x = 216 with width 107 puts the value in 109..216, right-aligned.
        itemList.addLast(ElementFactory.createDynamicText("uf_DateTimeExpiration", new Point(x + w, y),
                Anchor.atRightTop, normalFont, oneThird_left, Alignment2.Right));

        // Height is a fixed 12, not the running y, since the section has a single row.
        Section item = ElementFactory.createTemplate("ds_DateTimeExpiration", this.toItems(itemList), normalLineHeight, SectionType.Basic);
        sectionList.add(item);
        itemList.clear();

        w = (216);
        x = 0;
        y = 0;

        itemList.addLast(ElementFactory.createStaticText("NR SERYJNY:", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, oneThird_left, Alignment2.Left));

        itemList.addLast(ElementFactory.createDynamicText("uf_SerialNo", new Point(x + w, y),
                Anchor.atRightTop, normalFont, oneThird_left, Alignment2.Right));

        // Same single-row pattern as the expiration date, under its own template name.
        item = ElementFactory.createTemplate("ds_SerialNo", this.toItems(itemList), normalLineHeight, SectionType.Basic);
        sectionList.add(item);
        itemList.clear();

        w = (216);
        x = 0;
        y = 0;

        itemList.addLast(ElementFactory.createStaticText("NR TELEFONU:", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, oneThird_left, Alignment2.Left));

        itemList.addLast(ElementFactory.createDynamicText("uf_PhoneNo", new Point(x + w, y),
                Anchor.atRightTop, normalFont, oneThird_left, Alignment2.Right));

        // Phone number row, again 12 high.
        item = ElementFactory.createTemplate("ds_PhoneNo", this.toItems(itemList), normalLineHeight, SectionType.Basic);
        sectionList.add(item);
        itemList.clear();

        w = (216);
        x = 0;
        y = 0;

        // Uses the 55/159 split instead of 107/107: label 0..55, value (right-anchored at 216)
        // 57..216.
        itemList.addLast(ElementFactory.createStaticText("TELEKOD:", new Point(x + 0, y),
                Anchor.atLeftTop, boldFont, 55, Alignment2.Left));
        itemList.addLast(ElementFactory.createDynamicText("uf_Code", new Point(x + w, y),
                Anchor.atRightTop, boldFont, 159, Alignment2.Right));

        // Height stays 12; the bold 10-point font has the same line height as the normal one.
        item = ElementFactory.createTemplate("ds_Code", this.toItems(itemList), normalLineHeight, SectionType.Basic);
        sectionList.add(item);
        itemList.clear();

        // Height of the title row: 13 for the 11-point bold font.
        h = largeBoldLineHeight;
        w = (216);
        x = 0;
        y = 0;

        // Separator drawn 5 below the section top; the title starts at 10.
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, y + 5), new Point(x + w, y + 5), 1));
        y += 10;

        itemList.addLast(ElementFactory.createStaticText("INSTRUKCJA", new Point(x + 0, y),
                Anchor.atLeftTop, largeBoldFont, w, Alignment2.Center));
        y += h;

        // TableLine section with height 10 + 13 = 23.
        item = ElementFactory.createTemplate("ds_Instruction", this.toItems(itemList), y, SectionType.TableLine);
        sectionList.add(item);
        itemList.clear();

        //add marketing notices header
        h = serialFontLineHeight;
        w = (216);
        x = 0;
        y = 0;
        itemList.addLast(ElementFactory.createDynamicText("uf_MarketingNotices", new Point(x + 0, y),
                Anchor.atLeftTop, serialFont, w, Alignment2.Left));

        // Single marketing text field; the section height is one 12-high row.
        item = ElementFactory.createTemplate("ds_MarketingNotices", this.toItems(itemList), h, SectionType.TableLine);
        sectionList.add(item);
        itemList.clear();

        // Fixed 60-unit section height for the barcode row.
        h = 60;
        w = (216);
        x = 0;
        y = 0;
        // Barcode is anchored top-left, 25 from the left edge.
        Element2 barcode = ElementFactory.createBarcode(new Point(x + 25, y), "uf_Barcode", BarcodeType4.CODE128, 55, 0.66, Rotation.rot0, true, Anchor.atLeftTop);
        itemList.addLast(barcode);

        // Section height is the fixed h (60), independent of the barcode's own parameters.
        item = ElementFactory.createTemplate("ds_Barcode", this.toItems(itemList), h, SectionType.TableLine);
        sectionList.add(item);
        itemList.clear();

        w = (216);
        x = 0;
        y = 0;

        // Separator at y = 5, with the totals starting at 10.
        y += 5;
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, y), new Point(x + w, y), 1));

        y += 5;
        itemList.addLast(ElementFactory.createStaticText("RAZEM DO ZAP\u0141.:", new Point(x + 0, y),
                Anchor.atLeftTop, largeBoldFont, oneThird_left - x, Alignment2.Left));

        itemList.addLast(ElementFactory.createDynamicText("uf_ValTotal", new Point(x + w, y),
                Anchor.atRightTop, largeBoldFont, oneThird_left - x, Alignment2.Right));
        // Total row is 13 high, so the payment row sits at 23 and the section ends at 35.
        y += largeBoldLineHeight;

        itemList.addLast(ElementFactory.createStaticText("FORMA P\u0141ATNO\u015aCI:", new Point(x + 0, y),
                Anchor.atLeftTop, normalFont, oneThird_left - x, Alignment2.Left));

        itemList.addLast(ElementFactory.createDynamicText("uf_PaymentName", new Point(x + w, y),
                Anchor.atRightTop, normalFont, oneThird_left - x, Alignment2.Right));
        y += normalLineHeight;

        // Height 35 comes from the running y after both rows.
        item = ElementFactory.createTemplate("ds_ValTotal", this.toItems(itemList), y, SectionType.Basic);
        sectionList.add(item);
        itemList.clear();

        //footer
        w = (216);
        x = 0;
        y = 0;

        // Footer: separator at 5, notices at 10 and 22, then y ends at 34.
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, y + 5), new Point(x + w, y + 5), 1));
        y += 10;
        itemList.addLast(ElementFactory.createStaticText("TEN PARAGON JEST DOWODEM ZAP\u0141ATY", new Point(x + 0, y),
                Anchor.atLeftTop, boldFont, w, Alignment2.Center));
        y += boldLineHeight;
        itemList.addLast(ElementFactory.createStaticText("ZACHOWAJ PARAGON!", new Point(x + 0, y),
                Anchor.atLeftTop, boldFont, w, Alignment2.Center));
        y += boldLineHeight;

        // Closing separator at 39; the extra 5 after it makes the section 44 high.
        y = y + 5;
        itemList.addLast(ElementFactory.createLine(new Point(x + 0, y), new Point(x + w, y), 1));
        // Snapshot taken before clear(), so the section keeps the footer elements.
        Element2[] items2d = this.toItems(itemList);
        y = y + 5;
        sectionList.add(ElementFactory.createTemplate("ds_Info", items2d, y, SectionType.Basic));
        itemList.clear();

        // Converts the collected sections in insertion order, which is the print order.
        this.sections = this.toSections(sectionList);
    }

    /**
     * Lazily creates the single instance and returns it on every later call.
     */
    static PaymentReceipt getInstance() {
        if (instance == null) {
            instance = new PaymentReceipt();
        }
        return instance;
    }

    @Override
    public String[] getCopies() {
        // Builds a new one-element array on each call instead of returning a stored constant.
        return new String[]{"..."};
    }

    @Override
    public Section[] getSections() {
        return sections;
    }

    @Override
    public int getWidth() {
        // Every full-width element and separator in the layout spans 0..216.
        return 216;
    }

    /**
     * Copies by index into a new array of the same size, keeping the list order.
     */
    private Section[] toSections(LinkedList<Section> list) {
        Section[] items = new Section[list.size()];
        for (int i = 0; i < items.length; ++i) {
            items[i] = list.get(i);
        }
        return items;
    }

    /**
     * Same index copy as toSections; the new array is unaffected when the list is cleared
     * afterwards.
     */
    private Element2[] toItems(LinkedList<Element2> list) {
        Element2[] items = new Element2[list.size()];
        for (int i = 0; i < items.length; ++i) {
            items[i] = list.get(i);
        }
        return items;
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
