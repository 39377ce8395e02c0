/*
 * Builds, once in the constructor, the fixed list of bands for a delivery document on a page 1950
 * units wide. The bands are a first-page header with shop details, title, dates, status and buyer
 * and seller fields, then a running header that repeats the document number on later pages. After
 * those come the product table bands that TableShapeBuilder makes from a
 * DeliveryProductTableModel, a totals band, a comment band and a signature band. Eleven
 * single-field text bands and a page footer showing page number / page count follow. Each band's
 * elements are gathered in one reusable list, copied into an array when the band is created, then
 * cleared. getSections returns the array built here, and the other PrintFormat3 methods return
 * constants.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

class DeliveryDocumentLayout implements PrintFormat3 {
    @Override
    public String[] getCopies () {
        return new String[] {"  "};
    }

    /**
     * Static, so every instance shares it; partyFields and partyHeight both read it, which keeps
     * the party band's height in step with the fields it holds.
     */
    private static boolean compact = false;
    /**
     * Set once, at the end of the constructor, from the bands in the order they were added.
     */
    private Section[] bands;

    DeliveryDocumentLayout (PrintColumnLayout layout) {
        // Raw list; toBandArray casts on the way out, so any element that is not a Section would
        // make toArray throw ArrayStoreException.
        java.util.LinkedList listOfBands = new java.util.LinkedList();
        // Reused for every band: toElementArray copies its contents into a new array when a band
        // is created, so clearing it afterwards leaves earlier bands intact, while skipping a
        // clear would carry the previous band's elements into the next one.
        java.util.LinkedList listOfElements = new java.util.LinkedList();

        Font f7i = new Font ("Arial", Font.ITALIC, 7);
        Font f8n = new Font ("Arial", Font.PLAIN, 8);
        Font f9n = new Font ("Arial", Font.PLAIN, 9);
        Font f9i = new Font ("Arial", Font.ITALIC, 9);
        Font f10n = new Font ("Arial", Font.PLAIN, 10);
        Font f10b = new Font ("Arial", Font.BOLD, 10);
        Font f11i = new Font ("Arial", Font.ITALIC, 11);
        Font f12n = new Font ("Arial", Font.PLAIN, 12);
        Font f12i = new Font ("Arial", Font.ITALIC, 12);
        Font f14n = new Font ("Arial", Font.PLAIN, 14);

        // Shop info:
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_ShopName",
                new Point (0, 0), Anchor.atLeftTop,
                f9n, 1950, Alignment2.Left));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_ShopAddress",
                new Point (0, 50), Anchor.atLeftTop,
                f8n, 1200, Alignment2.Left));

        // The label text is fetched from the message bundle here, at construction, and the element
        // keeps that string.
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Tel"),
                new Point (1210, 50), Anchor.atLeftTop,
                f8n, 60, Alignment2.Left));
        // Both rows end at the page width of 1950: the phone value runs from 1280 to 1950 (1280 +
        // 670), 10 units after the Tel label that ends at 1270.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_ShopPhone",
                new Point (1280, 50), Anchor.atLeftTop,
                f8n, 670, Alignment2.Left));

        // The third row packs four boxes 10 units apart: NIP label 0–60, value 70–520, account
        // label 530–620, account value 630–1950.
        listOfElements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.NIP"),
                new Point (0, 100), Anchor.atLeftTop,
                f8n, 60, Alignment2.Left));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_ShopNip",
                new Point (70, 100), Anchor.atLeftTop,
                f8n, 450, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.Konto"),
                new Point (530, 100), Anchor.atLeftTop,
                f8n, 90, Alignment2.Left));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_ShopBankAccount",
                new Point (630, 100), Anchor.atLeftTop,
                f8n, 1320, Alignment2.Left));

        // Title of delivery document
        listOfElements.addLast(ElementFactory.createLine (
                new Point (0, 160),
                new Point (1950, 160),
                1));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocTitle",
                new Point (0, 200), Anchor.atLeftTop,
                f14n, 1950, Alignment2.Center));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocNumber",
                new Point (0, 260), Anchor.atLeftTop,
                f14n, 1950, Alignment2.Center));
        // Shares the document-number row at y 260 and is right-aligned in a 290-wide box that
        // starts at x 1750, next to the centred number.
        listOfElements.addLast(ElementFactory.createCopyName (
                new Point (1750, 260), Anchor.atLeftTop,
                f14n, 290, Alignment2.Right));

        // Date:
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Data_wystawienia"),
                new Point (0, 350), Anchor.atLeftTop,
                f12n, 430, Alignment2.Left));
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Data_realizacji"),
                new Point (0, 425), Anchor.atLeftTop,
                f12n, 430, Alignment2.Left));

        // The values sit on the same y as their labels (350 and 425) and start at x 390.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocDate",
                new Point (390, 350), Anchor.atLeftTop,
                f12i, 530, Alignment2.Left));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocDateOfDelivery",
                new Point (390, 425), Anchor.atLeftTop,
                f12i, 530, Alignment2.Left));

        // Document status:
        listOfElements.addLast(ElementFactory.createStaticText ("Status:",
                new Point (990, 350), Anchor.atLeftTop,
                f12n, 430, Alignment2.Right));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocStatus",
                new Point (1440, 350), Anchor.atLeftTop,
                f12i, 490, Alignment2.Left));

        // Unlike the fixed "Status:" label above, both the caption and the value of this row are
        // dynamic fields, so the caption text comes with the data.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocCreatedText",
                new Point (990, 400), Anchor.atLeftTop,
                f12n, 430, Alignment2.Right));
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocCreatedValue",
                new Point (1440, 400), Anchor.atLeftTop,
                f12i, 490, Alignment2.Left));

        // section "General"
        Element2[] receiptParty = ReceiptLayouts.partyFields (480, compact,
                true,true, layout.getBuyerLabel(), layout.getSellerLabel());
        // Appends the party elements to the same list, so they land in the first band together
        // with the header rows.
        for (int i = 0; i < receiptParty.length; i++) {
            listOfElements.addLast(receiptParty[i]);
        }
        // The height is the fixed 550 plus partyHeight for the same compact flag passed to
        // partyFields, so the band grows with the party block.
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 550 + ReceiptLayouts.partyHeight(compact),
                SectionType.Basic));

        // section "NotFirstPageHeader"
        listOfElements.clear();
        // Anchored at its right-top corner on x 1950, so the 450-wide box ends at the right page
        // edge.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocNumber",
                new Point (1950, 0), Anchor.atRightTop,
                f9i, 450, Alignment2.Right));
        // Reuses the ds_General name but is typed NotFirstPageHeader and is 70 units tall.
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 70,
                SectionType.NotFirstPageHeader));

        // Sections "Table"
        listOfElements.clear();
        // The model receives this layout and the column layout; every section the builder returns
        // is appended unchanged, whereas ReclamationDocumentLayout drops the table footer.
        Section[] productTable = TableShapeBuilder.buildTable (
                new DeliveryProductTableModel(this, layout));
        // Table sections go straight into listOfBands, and listOfElements stays empty from the
        // clear above, so the totals band starts with only its own elements.
        for (int i = 0; i < productTable.length; i++) {
            listOfBands.add(productTable[i]);
        }

        // Totals below the table
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Razem_brutto"),
                new Point (0, 60), Anchor.atLeftTop,
                f12n, 350, Alignment2.Left));
        // Right-aligned in the box from 350 to 1000, so the amount ends just left of the currency
        // label at x 1010.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocValueTotal",
                new Point (350, 60), Anchor.atLeftTop,
                f12n, 650, Alignment2.Right));
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.zl"),
                new Point (1010, 60), Anchor.atLeftTop,
                f12n, 100, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Slownie"),
                new Point (0, 130), Anchor.atLeftTop,
                f12n, 350, Alignment2.Left));
        // Spells out the total on the row 70 units lower, starting at the same x 350 as the amount
        // box.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocValueTotalVerbal",
                new Point (350, 130), Anchor.atLeftTop,
                f12n, 1620, Alignment2.Left));
        // 200 units tall, enough for the two rows at y 60 and y 130.
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 200, SectionType.Basic));

        // section "Comment"
        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f12n, 970, Alignment2.Left));
        // A single uf_Text field 970 wide, half the 1950 page width, in a 50-unit band.
        listOfBands.add(ElementFactory.createTemplate("ds_Comment",
                toElementArray(listOfElements), 50, SectionType.Basic));

        // section "Summary"
        listOfElements.clear();
        // Every summary position is an offset from yTemp, so the block moves as a whole by
        // changing this value; the band itself stays a fixed 400 tall.
        int yTemp = 30;
        listOfElements.addLast(ElementFactory.createLine (
                new Point (0, yTemp),
                new Point (1950, yTemp),
                1));
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Sporzadzil"),
                new Point (0, yTemp + 30), Anchor.atLeftTop,
                f10b, 970, Alignment2.Center));

        // The cashier name sits at 30 + 90 = 120, under the caption at 60.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocRightCashierName",
                new Point (0, yTemp + 90), Anchor.atLeftTop,
                f11i, 970, Alignment2.Center));
        // The dotted signature line lands at 30 + 200 = 230, between the caption lines at 205 and
        // 260, even though it is added before them.
        listOfElements.addLast(ElementFactory.createStaticText ("................................",
                new Point (0, yTemp + 200), Anchor.atLeftTop,
                f10n, 970, Alignment2.Center));
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"),
                new Point (0, yTemp + 175), Anchor.atLeftTop,
                f10n, 970, Alignment2.Center));
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.wystawiajacej_dokument"),
                new Point (0, yTemp + 230), Anchor.atLeftTop,
                f10n, 970, Alignment2.Center));
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 400, SectionType.Basic));

        // Eleven identical bands follow, differing only in their ds_ name, from
        // ds_DateRealizationShoper through ds_Text10; each holds one bold uf_Text field at (2, 0)
        // and is 50 units tall.
        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_DateRealizationShoper",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text1",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text2",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text3",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text4",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text5",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text6",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text7",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text8",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text9",
                toElementArray(listOfElements), 50, SectionType.Basic));

        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text",
                new Point (2, 0), Anchor.atLeftTop,
                f10b, 970, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_Text10",
                toElementArray(listOfElements), 50, SectionType.Basic));
        // Emptied so the footer band gets only its own four elements.
        listOfElements.clear();

        // section "Footer"
        listOfElements.addLast(ElementFactory.createStaticText(" / ",
                new Point (950, 60), Anchor.atLeftBottom,
                f10n, 40, Alignment2.Center));
        // The page number is anchored right-bottom at x 950 and the slash left-bottom at the same
        // x, so the number ends where the 40-wide slash begins; the count at 990 (950 + 40) starts
        // where the slash ends, giving text such as 3 / 7.
        listOfElements.addLast(ElementFactory.createPageNumber(
                new Point (950, 60), Anchor.atRightBottom,
                f10n, 200, Alignment2.Right));
        listOfElements.addLast(ElementFactory.createPageCount (
                new Point (990, 60), Anchor.atLeftBottom,
                f10n, 200, Alignment2.Left));

        // The print label comes from DeliveryDocumentPrint; because every footer element uses y
        // 60, equal to the 60-unit footer height, all of them rest on the band's bottom edge.
        listOfElements.addLast(ElementFactory.createStaticText(DeliveryDocumentPrint.getDocumentPrintLabel(),
                new Point (100, 60), Anchor.atLeftBottom,
                f7i, 630, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 60, SectionType.PageFooter));
        listOfElements.clear();

        // Copies the bands in insertion order; getSections returns this array itself.
        bands = toBandArray (listOfBands);
    }

    private Section[] toBandArray (java.util.LinkedList listOfBands) {
        // The target array is presized, so toArray fills and returns it; the cast is needed
        // because the list is raw.
        return (Section[]) listOfBands.toArray(new Section[listOfBands.size()]);
    }

    private Element2[] toElementArray (java.util.LinkedList listOfBandElements) {
	    // Each call returns a new array, which is why the shared element list can be cleared and
	    // refilled after every band.
	    return (Element2[])listOfBandElements.toArray(new Element2[listOfBandElements.size()]);
    }

    @Override
    public boolean isFitToPageWidth () {
        return true;
    }

    @Override
    public Section[] getSections() {
        return bands;
    }

    @Override
    public int getWidth() {
        // Matches the right edge used throughout the bands above, for example the separator line
        // from x 0 to 1950.
        return 1950;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }

}
