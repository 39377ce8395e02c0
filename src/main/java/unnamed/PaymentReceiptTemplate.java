/*
 * Builds, once, the fixed layout of a 216-unit-wide payment receipt as an ordered array of
 * sections: bitmap, header, four amount lines, an info box and a table of marketing notices. Each
 * section is assembled in the same way. Static labels, uf_ placeholders, lines and an image go
 * into a scratch list, which is copied into an Element2 array and passed to
 * ElementFactory.createTemplate with a ds_ record set name and a height; the list is then cleared
 * for the next section. getInstance creates the single template lazily, and getSections returns
 * the same array on every call.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class PaymentReceiptTemplate implements PrintFormat3 {

    /**
     * Holds the sections in print order; it is assigned once at the end of the constructor, where
     * a local list of the same name shadows it.
     */
    private final Section[] elements;
    private static PaymentReceiptTemplate instance;

    private PaymentReceiptTemplate() {

        Font f10x, b10x, f11x, b11x, courier10x;
        int lh;
        int rh;
        int sh;
        int th;
        int rght;
        int y;
        int w;
        Element2[] rows;
        LinkedList sections = new LinkedList();
        LinkedList elements = new LinkedList();

        f10x = new Font("Tahoma", Font.PLAIN, 10);
        b10x = new Font("Tahoma", Font.BOLD, 10);
        f11x = new Font("Tahoma", Font.PLAIN, 11);
        b11x = new Font("Tahoma", Font.BOLD, 11);
        courier10x = new Font("Courier New", Font.PLAIN, 10);
        // Row heights are each font's point size plus 2: lh and rh are 12, sh and th are 13, and w
        // is 12 for the Courier notices.
        lh = f10x.getSize() + 2;
        rh = b10x.getSize() + 2;
        sh = f11x.getSize() + 2;
        th = b11x.getSize() + 2;
        w = courier10x.getSize() + 2;

        // rght splits the 216 width in half: labels are right-anchored at 107 and values
        // left-anchored at 109, leaving a two-unit gap.
        rght = 108;

        // The image is placed at x 31, which is 108 minus 77, and the line under it at y 74 inside
        // a section 78 high.
        elements.addLast(ElementFactory.createImage("/pl/com/galnolix/pcpos7/application/resources/via_moje_prn_pixel.png",
                rght - 77, 0, Anchor.atLeftTop));

        elements.addLast(ElementFactory.createLine(new Point(0, 74), new Point(216, 74), 1));

        sections.add(ElementFactory.createTemplate("ds_Bitmaps", this.toRowArray(elements), 78, SectionType.Basic));
        // Clearing is safe after each createTemplate because toRowArray has already copied the
        // list into a new array.
        elements.clear();

//---------------------------------------------------------------------------------------
//                               Header section
//---------------------------------------------------------------------------------------
        y = 0;
        // Each header row moves y on by the height of the font on the row above. Traced: 0, 12,
        // 25, 37, then the label rows at 49, 61, 73, 85 and 97.
        elements.addLast(ElementFactory.createDynamicText("uf_PaymentHeaderName", new Point(0, y), Anchor.atLeftTop,
                f10x, 216, Alignment2.Center));

        elements.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, y += lh),
                Anchor.atLeftTop, f11x, 216, Alignment2.Center));

        elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress1", new Point(0, y += sh),
                Anchor.atLeftTop, f10x, 216, Alignment2.Center));

        elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(0, y += lh),
                Anchor.atLeftTop, f10x, 216, Alignment2.Center));

        // Each label and value pair shares one y, with the label's right edge and the value's left
        // edge on either side of rght.
        elements.addLast(ElementFactory.createStaticText("NR TRANSAKCJI:", new Point(rght - 1, y += lh),
                Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createDynamicText("uf_InvoiceNo", new Point(rght + 1, y),
                Anchor.atLeftTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createStaticText("DATA WYSTAWIENIA:", new Point(rght - 1, y += lh),
                Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createDynamicText("uf_DateTimeCurrent", new Point(rght + 1, y),
                Anchor.atLeftTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createStaticText("TID:", new Point(rght - 1, y += lh),
                Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createDynamicText("uf_Tid", new Point(rght + 1, y),
                Anchor.atLeftTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createStaticText("KASJER:", new Point(rght - 1, y += lh),
                Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createDynamicText("uf_Cashier", new Point(rght + 1, y),
                Anchor.atLeftTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createStaticText("NR KASY:", new Point(rght - 1, y += lh),
                Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        elements.addLast(ElementFactory.createDynamicText("uf_PosNo", new Point(rght + 1, y),
                Anchor.atLeftTop, f10x, rght - 1, Alignment2.Right));

        // The line goes 17 below the last pair, at 114, and the next row starts 5 below it, at
        // 119.
        y = y + (lh + 5);
        elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(216, y), 1));

        y = y + 5;
        // OrygCopy ends at x 55, and HeaderName starts at 57 with width 159 (240 - 81), which
        // reaches exactly 216.
        elements.addLast(ElementFactory.createDynamicText("uf_OrygCopy", new Point(55, y),
                Anchor.atRightTop, f10x, 55, Alignment2.Right));

        elements.addLast(ElementFactory.createDynamicText("uf_HeaderName", new Point(57, y),
                Anchor.atLeftTop, f10x, 240 - 81, Alignment2.Left));

        elements.addLast(ElementFactory.createDynamicText("uf_HashCode", new Point(0, y += lh),
                Anchor.atLeftTop, f10x, 216, Alignment2.Center));

        elements.addLast(ElementFactory.createDynamicText("uf_ProductName", new Point(0, y += lh),
                Anchor.atLeftTop, f10x, 216, Alignment2.Center));

        elements.addLast(ElementFactory.createDynamicText("uf_BillerName", new Point(0, y += lh),
                Anchor.atLeftTop, f10x, 216, Alignment2.Center));

        elements.addLast(ElementFactory.createDynamicText("uf_ProductBarcode", new Point(0, y += lh),
                Anchor.atLeftTop, f10x, 216, Alignment2.Center));

        // The rows are copied before the height is finished, and from here on y only sets the
        // section height. Traced: last row at 167, plus lh 12, plus 5, gives 184.
        rows = this.toRowArray(elements);
        
        y = y + lh;
        y = y + 5;

        sections.add(ElementFactory.createTemplate("ds_Header", rows, y, SectionType.Basic));
        elements.clear();

//---------------------------------------------------------------------------------------
//                               ValOriginalAmount section
//---------------------------------------------------------------------------------------
        elements.addLast(ElementFactory.createStaticText("P\u0141ATNO\u015a\u0106:", new Point(0, 0), Anchor.atLeftTop,
                f10x, rght - 1, Alignment2.Left));

        // Amount sections are one row high: label left at 0, value right-anchored at 216, both 107
        // wide. The total uses the 11-point bold font, so its section height is th, 13, instead of
        // lh.
        elements.addLast(ElementFactory.createDynamicText("uf_ValOriginalAmount",
                new Point(216, 0), Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        sections.add(ElementFactory.createTemplate("ds_ValOriginalAmount", this.toRowArray(elements), lh,
                SectionType.Basic));
        elements.clear();

//---------------------------------------------------------------------------------------
//                               ValInterest section
//---------------------------------------------------------------------------------------
        elements.addLast(ElementFactory.createStaticText("ODSETKI ZA ZW\u0141OK\u0118:", new Point(0, 0),
                Anchor.atLeftTop, f10x, rght - 1, Alignment2.Left));

        elements.addLast(ElementFactory.createDynamicText("uf_ValInterest",
                new Point(216, 0), Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        sections.add(ElementFactory.createTemplate("ds_ValInterest", this.toRowArray(elements), lh,
                SectionType.Basic));
        elements.clear();

//---------------------------------------------------------------------------------------
//                               ValCommission section
//---------------------------------------------------------------------------------------
        elements.addLast(ElementFactory.createStaticText("PROWIZJA:", new Point(0, 0), Anchor.atLeftTop,
                f10x, rght - 1, Alignment2.Left));

        elements.addLast(ElementFactory.createDynamicText("uf_ValCommission",
                new Point(216, 0), Anchor.atRightTop, f10x, rght - 1, Alignment2.Right));

        sections.add(ElementFactory.createTemplate("ds_ValCommission", this.toRowArray(elements), lh,
                SectionType.Basic));
        elements.clear();

//---------------------------------------------------------------------------------------
//                               ValTotal section
//---------------------------------------------------------------------------------------
        elements.addLast(ElementFactory.createStaticText("RAZEM:", new Point(0, 0), Anchor.atLeftTop,
                b11x, rght - 1, Alignment2.Left));

        elements.addLast(ElementFactory.createDynamicText("uf_ValTotal", new Point(216, 0),
                Anchor.atRightTop, b11x, rght - 1, Alignment2.Right));

        sections.add(ElementFactory.createTemplate("ds_ValTotal", this.toRowArray(elements), th,
                SectionType.Basic));
        elements.clear();

//---------------------------------------------------------------------------------------
//                               Info section
//---------------------------------------------------------------------------------------
        y = 0;
        // The info box is framed by lines at y 5 and y 27 (10 + rh 12 + 5), with the bold notice
        // at y 10 and a total height of 32.
        elements.addLast(ElementFactory.createLine(new Point(0, 5), new Point(216, 5), 1));

        elements.addLast(ElementFactory.createStaticText("PROSZ\u0118 ZACHOWA\u0106 POTWIERDZENIE", new Point(
                0, y += 10), Anchor.atLeftTop, b10x, 216, Alignment2.Center));

        y = y + rh;
        y = y + 5;
        elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(216, y), 1));

        rows = this.toRowArray(elements);
        y = y + 5;

        sections.add(ElementFactory.createTemplate("ds_Info", rows, y, SectionType.Basic));
        elements.clear();

//---------------------------------------------------------------------------------------
//                               MarketingNotices section
//---------------------------------------------------------------------------------------
        elements.addLast(ElementFactory.createDynamicText("uf_MarketingNotices", new Point(0, 0), Anchor.atLeftTop,
                courier10x, 216, Alignment2.Left));

        // The notices use the TableLine type, unlike the Basic sections above, with a height of w,
        // 12, matching one Courier 10 line.
        sections.add(ElementFactory.createTemplate("ds_MarketingNotices", this.toRowArray(elements), w, SectionType.TableLine));
        elements.clear();

        this.elements = this.toElementArray(sections);
    }

    /**
     * Builds the layout on the first call and returns that one object on later calls.
     */
    static PaymentReceiptTemplate getInstance() {
        if (instance == null) {
            instance = new PaymentReceiptTemplate();
        }

        return instance;
    }

    @Override
    public String[] getCopies() {
        return new String[]{"..."};
    }

    /**
     * Returns the internal array itself, not a copy, so a change to it would affect every later
     * caller.
     */
    @Override
    public Section[] getSections() {
        return this.elements;
    }

    /**
     * Matches the 216 x extent used for every full-width line and centred text in the constructor.
     */
    @Override
    public int getWidth() {
        return 216;
    }

    @Override
    public boolean isFitToPageWidth() {
        return false;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }

    /**
     * Copies the raw list into a typed array by index; an entry of another type throws
     * ClassCastException.
     */
    private Section[] toElementArray(LinkedList list) {
        Section[] elem = new Section[list.size()];

        for (int i = 0; i < elem.length; ++i) {
            elem[i] = (Section) list.get(i);
        }

        return elem;
    }

    /**
     * Each call yields a new array, which is what lets the constructor clear and reuse its scratch
     * list afterwards.
     */
    private Element2[] toRowArray(LinkedList list) {
        Element2[] rows = new Element2[list.size()];
        for (int i = 0; i < rows.length; ++i) {
            rows[i] = (Element2) list.get(i);
        }

        return rows;
    }
}
