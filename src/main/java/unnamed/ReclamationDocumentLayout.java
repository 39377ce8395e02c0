/*
 * Builds, once in the constructor, the fixed list of bands for a reclamation document on a page
 * 1950 units wide. The bands are a first-page header with shop details, title and issue date, a
 * receipt date and number row, and a band of buyer and seller fields. Then come a running header
 * with the document number for later pages, the product table bands without their footer, an empty
 * spacer, four two-field TableLine text bands, a signature band and a page footer. Each band's
 * elements are gathered in one reusable list, copied to an array at band creation and cleared
 * before the next band. getSections returns the array built here, and the other PrintFormat3
 * methods return constants.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

class ReclamationDocumentLayout implements PrintFormat3 {
    @Override
    public String[] getCopies () {
        return new String[] {"  "};
    }

    /**
     * Static and shared by every instance; partyFields and partyHeight both read it, so the party
     * band's height matches its fields.
     */
    private static boolean compact = false;
    private Section[] bands;

    ReclamationDocumentLayout (PrintColumnLayout layout) {
        java.util.LinkedList listOfBands = new java.util.LinkedList();
        // Reused for every band; toElementArray copies it at band creation, so each band holds
        // only what was added since the last clear.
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

        // Labels use the TPrintFormatDeliveryDocument bundle keys, so editing those texts changes
        // the delivery document too.
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Tel"),
                new Point (1210, 50), Anchor.atLeftTop,
                f8n, 60, Alignment2.Left));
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

        // Title of document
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
        // Shares the document-number row at y 260, right-aligned in a 290-wide box from x 1750.
        listOfElements.addLast(ElementFactory.createCopyName (
                new Point (1750, 260), Anchor.atLeftTop,
                f14n, 290, Alignment2.Right));

        // Date:
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Data_wystawienia"),
                new Point (0, 350), Anchor.atLeftTop,
                f12n, 430, Alignment2.Left));
        // The issue-date label is paired with uf_DocDateOfDelivery, starting at x 440, 10 units
        // after the 430-wide label ends.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocDateOfDelivery",
                new Point (440, 350), Anchor.atLeftTop,
                f12i, 530, Alignment2.Left));

        // The header band closes here at a fixed 400 units; the party fields follow in a band of
        // their own.
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 400,
                SectionType.Basic));

        // Receipt date and number:
        listOfElements.clear();
        // All four boxes sit at y 10 in a 50-unit band: date label 0–430 and date 440–840, number
        // label 1200–1550 and number 1560–1950.
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Data_paragonu"),
                new Point (0, 10), Anchor.atLeftTop,
                f12n, 430, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DateOfReceipt",
                new Point (440, 10), Anchor.atLeftTop,
                f12i, 400, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Numer_paragonu"),
                new Point (1200, 10), Anchor.atLeftTop,
                f12n, 350, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocNr",
                new Point (1560, 10), Anchor.atLeftTop,
                f12i, 390, Alignment2.Left));

        listOfBands.add(ElementFactory.createTemplate("ds_Receipt",
                toElementArray(listOfElements), 50,
                SectionType.Basic));


        // section "General"
        listOfElements.clear();
        // The party fields get their own band, 70 plus partyHeight(compact) tall, and 0 as the
        // first argument to partyFields.
        Element2[] receiptParty = ReceiptLayouts.partyFields (0, compact,
                true, true, layout.getBuyerLabel(), layout.getSellerLabel());
        for (int i = 0; i < receiptParty.length; i++) {
            listOfElements.addLast(receiptParty[i]);
        }
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 70 + ReceiptLayouts.partyHeight(compact),
                SectionType.Basic));

        // section "NotFirstPageHeader"
        listOfElements.clear();
        // Anchored at its right-top corner on x 1950, so the box ends at the right page edge.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocNumber",
                new Point (1950, 0), Anchor.atRightTop,
                f9i, 450, Alignment2.Right));
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 70,
                SectionType.NotFirstPageHeader));

        // Sections "Table", without the table footer
        listOfElements.clear();
        // Every section the builder returns is checked below before being added.
        Section[] productTable = TableShapeBuilder.buildTable (
                new ReclamationProductTableModel(this, layout));
        for (int i = 0; i < productTable.length; i++) {
            // Keeps every table section except the one named exactly
            // productTable_abstract_TableFooter; the name begins with what
            // ReclamationProductTableModel.getSectionName returns, so renaming either side would
            // let the footer back in.
            if (!productTable[i].getName().equals("productTable_abstract_TableFooter"))
            listOfBands.add(productTable[i]);
        }

        // empty spacer section
        listOfElements.clear();
        // The list was emptied just above, so this 30-unit band has no elements and only adds
        // vertical space.
        listOfBands.add(ElementFactory.createTemplate("ds_General",
                toElementArray(listOfElements), 30,
                SectionType.Basic));

        // All four reclamation text bands share one shape at y 10: a bold caption field spanning x
        // 2–182 and a plain text field spanning 200–1900; they differ only by name and are typed
        // TableLine rather than Basic.
        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text1",
                new Point (2, 10), Anchor.atLeftTop,
                f10b, 180, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text2",
                new Point (200, 10), Anchor.atLeftTop,
                f10n, 1700, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_ReclamationReason",
                toElementArray(listOfElements), 50,
                SectionType.TableLine));
        // Emptied after each band so the next TableLine band starts with only its own two fields.
        listOfElements.clear();

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text1",
                new Point (2, 10), Anchor.atLeftTop,
                f10b, 180, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text2",
                new Point (200, 10), Anchor.atLeftTop,
                f10n, 1700, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_ReclamationRealisation",
                toElementArray(listOfElements), 50,
                SectionType.TableLine));
        listOfElements.clear();

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text1",
                new Point (2, 10), Anchor.atLeftTop,
                f10b, 180, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text2",
                new Point (200, 10), Anchor.atLeftTop,
                f10n, 1700, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_ReclamationDecision",
                toElementArray(listOfElements), 50,
                SectionType.TableLine));
        // Same two-field shape again, under the ds_ReclamationComment name.
        listOfElements.clear();

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text1",
                new Point (2, 10), Anchor.atLeftTop,
                f10b, 180, Alignment2.Left));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_Text2",
                new Point (200, 10), Anchor.atLeftTop,
                f10n, 1700, Alignment2.Left));
        listOfBands.add(ElementFactory.createTemplate("ds_ReclamationComment",
                toElementArray(listOfElements), 50,
                SectionType.TableLine));
        // Emptied before the summary elements.
        listOfElements.clear();

        // section "Summary"
        int yTemp = 60;
        // Summary positions are offsets from yTemp = 60: rule at 60, caption at 90, cashier name
        // at 150, stamp caption lines at 235 and 290, dotted line at 260; the band is 600 tall.
        listOfElements.addLast(ElementFactory.createLine (
                new Point (0, yTemp),
                new Point (1950, yTemp),
                1));
        listOfElements.addLast(ElementFactory.createStaticText (Messages.getBundle().getString("TPrintFormatDeliveryDocument.Sporzadzil"),
                new Point (0, yTemp + 30), Anchor.atLeftTop,
                f10b, 970, Alignment2.Center));

        listOfElements.addLast(ElementFactory.createDynamicText ("uf_DocRightCashierName",
                new Point (0, yTemp + 90), Anchor.atLeftTop,
                f11i, 970, Alignment2.Center));
        // Added before the captions it sits between, at 260 versus 235 and 290.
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
                toElementArray(listOfElements), 600, SectionType.Basic));



        // section "Footer"
        listOfElements.clear();
        listOfElements.addLast(ElementFactory.createStaticText(" / ",
                new Point (950, 60), Anchor.atLeftBottom,
                f10n, 40, Alignment2.Center));
        // The page number ends at x 950, where the 40-wide slash begins, and the count starts at
        // 990, where the slash ends, producing text such as 2 / 5.
        listOfElements.addLast(ElementFactory.createPageNumber(
                new Point (950, 60), Anchor.atRightBottom,
                f10n, 200, Alignment2.Right));
        listOfElements.addLast(ElementFactory.createPageCount (
                new Point (990, 60), Anchor.atLeftBottom,
                f10n, 200, Alignment2.Left));

        // The footer label comes from DeliveryDocumentPrint; with y 60 equal to the 60-unit footer
        // height, every footer element rests on the band's bottom edge.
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
        // The target array is presized, so toArray fills and returns it; a non-Section element
        // would raise ArrayStoreException.
        return (Section[]) listOfBands.toArray(new Section[listOfBands.size()]);
    }

    private Element2[] toElementArray (java.util.LinkedList listOfBandElements) {
	    // Each call returns a new array, so clearing the shared list afterwards does not empty
	    // bands already made.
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
        // Matches the right edge of the full-width lines and fields above, such as the separator
        // from 0 to 1950.
        return 1950;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }

}
