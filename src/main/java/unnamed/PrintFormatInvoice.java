/*
 * Builds the fixed layout of a printed invoice once, as an ordered array of band templates, and
 * serves it through the PrintFormat3 methods. The private constructor walks down the page band by
 * band. For each band it appends text, line, box and page-counter elements to a scratch list,
 * copies that list into an array and wraps it with ElementFactory.createTemplate, together with a
 * template name, a band height and a SectionType. It then clears the list before starting the next
 * band. Cursor variables and column-edge arrays are shared between bands, so each block relies on
 * the values set or reset just before it. getInstance builds the object on its first call and
 * returns that same object afterwards, so the layout, including its locale-dependent header, is
 * computed only once.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Format wydruku faktury
 */
final class PrintFormatInvoice implements PrintFormat3 {

    /**
     * Two copy captions, resolved through PrinterMessages when the class is loaded: the Oryginal
     * key first, then the Kopia key. getCopies hands out this same array, so this order is the
     * order callers see.
     */
    private static final String[] labels =  {
            PrinterMessages.getInstance().getString("TPrintFormatInvoice.Oryginal"),
            PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kopia")};
    /**
     * Holds null until the first getInstance call assigns it. No shown code ever resets it
     * afterwards.
     */
    private static PrintFormatInvoice instance = null;
    /**
     * Band templates in the order the constructor added them. The field is assigned once, at the
     * end of the constructor, and getSections returns it as is.
     */
    private final Section[] elements;

    /**
     * Private, so instances come only from getInstance. All of the layout arithmetic below runs
     * once per instance.
     */
    private PrintFormatInvoice() {

        // bandsList collects the finished sections for the whole page. elementsList collects the
        // elements of the band being built and is emptied after each createTemplate call.
        LinkedList<Section> bandsList = new LinkedList<>();
        LinkedList<Element2> elementsList = new LinkedList<>();

        // Full printable width. Every full-width line, right edge and column array below ends at
        // this value. getWidth returns the same 1950 as a literal, so the two must change
        // together.
        int rowWidth = 1950;

        // All fonts are Arial. The numbers in the variable names are not point sizes (font16 is 11
        // pt, font15 is 14 pt), so choose a font by its constructor arguments rather than by its
        // name.
        Font font5 = new Font("Arial", Font.ITALIC, 7);
        Font font6 = new Font("Arial", Font.PLAIN, 8);
        Font font7 = new Font("Arial", Font.PLAIN, 9);
        Font font8 = new Font("Arial", Font.BOLD, 9);
        Font font9 = new Font("Arial", Font.ITALIC, 9);
        Font font14 = new Font("Arial", Font.PLAIN, 10);
        Font font17 = new Font("Arial", Font.BOLD, 10);
        Font font10 = new Font("Arial", Font.ITALIC, 11);

        Font font2 = new Font("Arial", Font.PLAIN, 12);
        Font font12 = new Font("Arial", Font.ITALIC, 12);
        Font font15 = new Font("Arial", Font.PLAIN, 14);
        Font font16 = new Font("Arial", Font.PLAIN, 11);
        Font font18 = new Font("Arial", Font.BOLD, 11);

        // Cursor values reused by every band. rowHeight is the band height passed to
        // createTemplate; rowTop and rowLeft are offsets inside the band. Each block reassigns the
        // cursors it depends on, and any cursor it leaves alone is inherited from the block above.
        int rowHeight = 50;
        int rowLeft = 0;
        int rowTop = 0;

        //Nazwa sklepu (duża)
        elementsList.addLast(ElementFactory.createDynamicText("uf_ShopName",
                new Point(rowLeft, rowTop), Anchor.atLeftTop, font7, rowWidth, Alignment2.Left
        ));
        // The shop name spans the full 1950 width in a single 50-high TableLine band named
        // ds_ShopNameA4.
        bandsList.add(ElementFactory.createTemplate("ds_ShopNameA4",
                toBandArray(elementsList), rowHeight, SectionType.TableLine
        ));
        // A clear is needed after every band. toBandArray has already copied the elements into a
        // new array, so the finished section keeps them, and the next band starts empty instead of
        // repeating them.
        elementsList.clear();

        //Adres, numer tel, NIP, konto bankowe
        rowHeight = 80;

        // The default JVM locale is read only here, during construction, so the cached instance
        // keeps whichever layout was chosen at that moment. English labels get wider boxes: Tel
        // 100 instead of 60, Nip 90 instead of 60, Konto 130 instead of 90. Each value field
        // starts 10 past the end of its label.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            //Anglojęzyczny
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopAddress",
                    new Point(rowLeft, rowTop), Anchor.atLeftTop, font6, 1200, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Tel"),
                    new Point(rowLeft + 1210, rowTop), Anchor.atLeftTop, font6, 100, Alignment2.Left
            ));
            // The phone field fills the rest of the first row: 1320 + 630 = 1950.
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopPhone",
                    new Point(rowLeft + 1320, rowTop), Anchor.atLeftTop, font6, 630, Alignment2.Left
            ));
            // Second row at y 40. The Nip label starts at 0 and its value starts 10 after it, at
            // 100.
            elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nip"),
                    new Point(rowLeft, rowTop + 40), Anchor.atLeftTop, font6, 90, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                    new Point(rowLeft + 100, rowTop + 40), Anchor.atLeftTop, font6, 420, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Konto"),
                    new Point(rowLeft + 530, rowTop + 40), Anchor.atLeftTop, font6, 130, Alignment2.Left
            ));
            // The account field runs from 670 to 670 + 1280 = 1950, the right edge.
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount",
                    new Point(rowLeft + 670, rowTop + 40), Anchor.atLeftTop, font6, 1280, Alignment2.Left
            ));
        } else {
            //Pozostałe języki
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopAddress",
                    new Point(rowLeft, rowTop), Anchor.atLeftTop, font6, 1200, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Tel"),
                    new Point(rowLeft + 1210, rowTop), Anchor.atLeftTop, font6, 60, Alignment2.Left
            ));
            // In the non-English branch the phone field starts at 1280, so 1280 + 670 again
            // reaches 1950.
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopPhone",
                    new Point(rowLeft + 1280, rowTop), Anchor.atLeftTop, font6, 670, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nip"),
                    new Point(rowLeft, rowTop + 40), Anchor.atLeftTop, font6, 60, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                    new Point(rowLeft + 70, rowTop + 40), Anchor.atLeftTop, font6, 450, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Konto"),
                    new Point(rowLeft + 530, rowTop + 40), Anchor.atLeftTop, font6, 90, Alignment2.Left
            ));
            // The account field here starts at 630 with the same width of 1280, so it ends at
            // 1910.
            elementsList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount",
                    new Point(rowLeft + 630, rowTop + 40), Anchor.atLeftTop, font6, 1280, Alignment2.Left
            ));
        }
        // Both branches end in the same 80-high Basic band named ds_General. That name is reused
        // by several later bands with different contents and types, so it does not identify a band
        // on its own.
        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList), rowHeight, SectionType.Basic));
        elementsList.clear();

        //BDO
            rowHeight = 38;
            rowLeft = 0;
            rowTop = 0;

            // The label spans 0..300 and the value runs from 310 to 310 + 1640 = 1950. This label
            // is a literal rather than a PrinterMessages key.
            elementsList.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:",
                    new Point(rowLeft, rowTop), Anchor.atLeftTop, font6, 300, Alignment2.Left
            ));
            elementsList.addLast(ElementFactory.createDynamicText("uf_bdo",
                    new Point(rowLeft + 310, rowTop), Anchor.atLeftTop, font6, 1640, Alignment2.Left
            ));
            // Band type is Basic, the same as the header band before it.
            bandsList.add(ElementFactory.createTemplate("ds_Bdo", toBandArray(elementsList), rowHeight, SectionType.Basic));
            elementsList.clear();

        //Odstep i linia od marginesu
        rowHeight = 70;
        rowTop = 0;

        // A full-width rule at the top of a 70-high band. The unused height below the rule is the
        // gap before the document number.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft + rowWidth, rowTop),
                1));
        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList), rowHeight, SectionType.Basic));
        elementsList.clear();

        //Faktura VAT X/XXXX
        rowHeight = 70;

        // uf_DocNumber is centered over the whole width in font15 (Arial 14 plain), in a 70-high
        // TableLine band named ds_DocTableTab.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocNumber",
                new Point(rowLeft + 0, rowTop), Anchor.atLeftTop, font15, rowWidth, Alignment2.Center
        ));
        bandsList.add(ElementFactory.createTemplate("ds_DocTableTab", toBandArray(elementsList), rowHeight, SectionType.TableLine));
        elementsList.clear();

        // Vertical offset of one row inside the current band, added to rowTop. Blocks that stack
        // several rows reassign it.
        int rowSubTop = 0;

        //Data Wystawienia, numer kasy
        rowHeight = 230;
        // The band is 230 high and its content starts 30 below the band top. The first row
        // (rowSubTop 0, y 30) holds a Data_wystawienia caption at 0..500, uf_DocDate at 500..960,
        // a Numer_kasy caption at 980..1380 and uf_DocPosName at 1380..1940.
        rowTop = 30;

        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Data_wystawienia"),
                new Point(rowLeft + 00, rowTop + rowSubTop), Anchor.atLeftTop, font2, 500, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocDate",
                new Point(rowLeft + 500, rowTop + rowSubTop), Anchor.atLeftTop, font12, 460, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Numer_kasy"),
                new Point(rowLeft + 980, rowTop + rowSubTop), Anchor.atLeftTop, font2, 400, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocPosName",
                new Point(rowLeft + 1380, rowTop + rowSubTop), Anchor.atLeftTop, font12, 560, Alignment2.Left
        ));

        //Data sprzedaży i numer dokumentu bazowego
        rowSubTop = 60;

        // With rowSubTop 60, the Data_dokonania_dostawy caption sits at y 30 + 60 = 90. The
        // lub_wykonania_uslugi caption follows at y 30 + 120 = 150, on the same line as the
        // uf_DocDateOfSale value.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Data_dokonania_dostawy"),
                new Point(rowLeft + 0, rowTop + rowSubTop), Anchor.atLeftTop, font2, 500, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.lub_wykonania_uslugi"),
                new Point(rowLeft + 0, rowTop + (rowSubTop * 2)), Anchor.atLeftTop, font2, 500, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale",
                new Point(rowLeft + 500, rowTop + (rowSubTop * 2)), Anchor.atLeftTop, font12, 460, Alignment2.Left
        ));
        // Numer_systemowy and uf_BaseReceiptDocNumber reuse the x positions 980 and 1380 from the
        // first row, forming a right-hand column of label and value pairs.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Numer_systemowy"),
                new Point(rowLeft + 980, rowTop + (rowSubTop * 2)), Anchor.atLeftTop, font2, 400, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_BaseReceiptDocNumber",
                new Point(rowLeft + 1380, rowTop + (rowSubTop * 2)), Anchor.atLeftTop, font12, 560, Alignment2.Left
        ));
        // All the rows above go into one Basic band, so they are always printed together.
        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList), rowHeight, SectionType.Basic));
        elementsList.clear();

        //Sprzedawca, nabywca
        rowSubTop = 15;
        rowHeight = 45;
        rowTop = 0;

        // Two side-by-side boxes: the left one covers 0..rowCol1 (950) and the right one covers
        // rowCol2 (1000)..1950, leaving a 50-wide gap. Four consecutive bands draw these boxes and
        // their lines must meet, so changing either value moves all four bands together.
        int rowCol1 = 950;
        int rowCol2 = 1000;

        // The header band draws only the top edge at y 30, plus 15-long stubs down to y 45 at each
        // box side. Because 45 is also the band height, the stubs meet the side lines of the next
        // band, which start at that band's top.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop + 30),
                new Point(rowCol1, rowTop + 30),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop + 30),
                new Point(rowLeft, rowTop + 45),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol1, rowTop + 30),
                new Point(rowCol1, rowTop + 45),
                1));
        // The Sprzedawca caption sits above the top edge, at y 0, in a centered box 300 wide that
        // spans 370..670.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sprzedawca"),
                new Point(rowLeft + 370, rowTop + 0), Anchor.atLeftTop, font16, 300, Alignment2.Center
        ));
        // The right box repeats the same top edge and stubs, shifted to span rowCol2..rowWidth.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol2, rowTop + 30),
                new Point(rowWidth, rowTop + 30),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol2, rowTop + 30),
                new Point(rowCol2, rowTop + 45),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowWidth, rowTop + 30),
                new Point(rowWidth, rowTop + 45),
                1));
        // Matching caption for the right box, shifted by rowCol2 so it spans 1370..1670.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nabywca/Platnik"),
                new Point(rowCol2 + 370, rowTop + 0), Anchor.atLeftTop, font16, 300, Alignment2.Center
        ));

        // rowCol1 is appended to the name, giving ds_VendorTaxPayer_2Tab950. The bottom band later
        // reuses this exact string with type TableFooter.
        bandsList.add(ElementFactory.createTemplate("ds_VendorTaxPayer_2Tab" + rowCol1, toBandArray(elementsList), rowHeight, SectionType.TableHeader));
        elementsList.clear();

        //Sprzedawca, nabywca - Nazwa
        rowHeight = 42;
        rowTop = 0;

        // Side lines run the full 42-unit band height at x 0, 950, 1000 and 1950, so repeated rows
        // join into continuous vertical borders.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol1, rowTop),
                new Point(rowCol1, rowTop + rowHeight),
                1));
        // if_Text1 fills the left box from 20 to 20 + 925 = 945, stopping 5 short of the line at
        // 950. This row uses bold font17.
        elementsList.addLast(ElementFactory.createDynamicText("if_Text1",
                new Point(rowLeft + 20, rowTop + 0), Anchor.atLeftTop, font17, rowCol1 - 25, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol2, rowTop),
                new Point(rowCol2, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowWidth, rowTop),
                new Point(rowWidth, rowTop + rowHeight),
                1));
        // if_Text2 uses the same width in the right box, spanning 1020..1945.
        elementsList.addLast(ElementFactory.createDynamicText("if_Text2",
                new Point(rowCol2 + 20, rowTop + 0), Anchor.atLeftTop, font17, rowCol1 - 25, Alignment2.Left
        ));
        // This row's template is ds_VendorTaxPayerName_2Tab950, typed TableLine.
        bandsList.add(ElementFactory.createTemplate("ds_VendorTaxPayerName_2Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Sprzedawca, nabywca - Dane
        rowHeight = 42;
        rowTop = 0;

        // Same geometry as the name row, but with plain font14 instead of bold font17, under the
        // template ds_VendorTaxPayerAdditionalFields_2Tab950. Both rows use the field names
        // if_Text1 and if_Text2, so only the template name tells them apart.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol1, rowTop),
                new Point(rowCol1, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createDynamicText("if_Text1",
                new Point(rowLeft + 20, rowTop + 0), Anchor.atLeftTop, font14, rowCol1 - 25, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol2, rowTop),
                new Point(rowCol2, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowWidth, rowTop),
                new Point(rowWidth, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createDynamicText("if_Text2",
                new Point(rowCol2 + 20, rowTop + 0), Anchor.atLeftTop, font14, rowCol1 - 25, Alignment2.Left
        ));
        bandsList.add(ElementFactory.createTemplate("ds_VendorTaxPayerAdditionalFields_2Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Sprzedawca, nabywca - podstawka
        rowHeight = 42;
        rowTop = 0;

        // The bottom band only closes each box with a horizontal line at y 0. The rest of its
        // 42-unit height leaves space after the boxes.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowCol1, rowTop),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowCol2, rowTop),
                new Point(rowWidth, rowTop),
                1));
        // Same name as the header band, ds_VendorTaxPayer_2Tab950, but typed TableFooter.
        bandsList.add(ElementFactory.createTemplate("ds_VendorTaxPayer_2Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableFooter
        ));
        elementsList.clear();

        rowHeight = 45;
        rowTop = 30;
        // The Odbiorca block is a single box in the right column. rowLeft becomes rowCol2 (1000)
        // and stays at that value through all four Odbiorca bands, until the product table resets
        // it to 0.
        rowLeft=rowCol2;
        //Odbiorca dla nabywcy

        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowWidth, rowTop),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft, rowTop + 15),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowWidth, rowTop),
                new Point(rowWidth, rowTop + 15),
                1));
        // The caption uses a literal y of 0 rather than rowTop, so it sits above the edge drawn at
        // rowTop 30. Its box starts at x 1370 and is 210 wide.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Odbiorca"),
                new Point(rowLeft + 370, 0), Anchor.atLeftTop, font16, 210, Alignment2.Center
        ));

        // Named ds_Customer_Tab950, with the suffix taken from rowCol1. The bottom band of this
        // block reuses the same name.
        bandsList.add(ElementFactory.createTemplate("ds_Customer_Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableHeader
        ));
        elementsList.clear();

        //Odbiorca - Nazwa dla nabywcy
        rowHeight = 42;
        rowTop = 0;

        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowWidth, rowTop),
                new Point(rowWidth, rowTop + rowHeight),
                1));
        // The text runs from 1020 to 1945, because rowLeft is 1000 and the width is rowCol1 - 25 =
        // 925. That is the same span if_Text2 uses in the two-box bands.
        elementsList.addLast(ElementFactory.createDynamicText("if_Text1",
                new Point(rowLeft + 20, rowTop + 0), Anchor.atLeftTop, font17, rowCol1 - 25, Alignment2.Left
        ));
        bandsList.add(ElementFactory.createTemplate("ds_CustomerName_Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Odbiorca - Dane dla nabywcy
        rowHeight = 42;
        rowTop = 0;

        // Same side lines as the name row, 1000 and 1950, so the borders continue through this
        // row.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft, rowTop + rowHeight),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowWidth, rowTop),
                new Point(rowWidth, rowTop + rowHeight),
                1));
        // Same placement as the name row above, but in plain font14.
        elementsList.addLast(ElementFactory.createDynamicText("if_Text1",
                new Point(rowLeft + 20, rowTop + 0), Anchor.atLeftTop, font14, rowCol1 - 25, Alignment2.Left
        ));
        bandsList.add(ElementFactory.createTemplate("ds_CustomerAdditionalFields_Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Odbiorca - podstawka
        rowHeight = 42;
        rowTop = 0;

        // The bottom band closes the single box with a line from 1000 to 1950.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowWidth, rowTop),
                1));
        bandsList.add(ElementFactory.createTemplate("ds_Customer_Tab" + rowCol1, toBandArray(elementsList),
                rowHeight, SectionType.TableFooter
        ));
        elementsList.clear();

        //Numer dokumentu na kolejnych stronach
        rowHeight = 70;
        rowTop = 0;

        // The band is typed NotFirstPageHeader. uf_DocNumber is anchored by its right top corner
        // at the right edge (x 1950), in a right-aligned box 450 wide using italic font9.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocNumber",
                new Point(rowWidth, rowTop), Anchor.atRightTop, font9, 450, Alignment2.Right
        ));
        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList),
                rowHeight, SectionType.NotFirstPageHeader
        ));
        elementsList.clear();

        //Pozycje na fakturze - nagłówek
        rowHeight = 120;
        rowTop = 0;
        // rowLeft returns to 0 here, after the Odbiorca bands left it at 1000.
        rowLeft = 0;

        // Right edges of the eleven product columns. Each column spans from the previous value (0
        // for the first) to its own; for example, the Towar column is 310..870, which is 560 wide.
        // The header, item and sum bands all index this array, so inserting a column means
        // updating every index used below.
        int[] rows = new int[]{90, 310, 870, 950, 1050, 1170, 1300, 1495, 1560, 1760, rowWidth};

        // Outer frame 1950 by 110 at the band origin. The band is 120 high, which leaves 10 below
        // the frame.
        elementsList.addLast(ElementFactory.createBox(rowLeft, rowTop, rowWidth, 110, 1, Anchor.atLeftTop));

        // Full-height dividers (y 0..110) are drawn at rows[0] through rows[7] and at rows[9].
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[0], rowTop),
                new Point(rows[0], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[1], rowTop),
                new Point(rows[1], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[2], rowTop),
                new Point(rows[2], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[3], rowTop),
                new Point(rows[3], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[4], rowTop),
                new Point(rows[4], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[5], rowTop),
                new Point(rows[5], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[6], rowTop),
                new Point(rows[6], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[7], rowTop),
                new Point(rows[7], rowTop + 110),
                1));

        // The divider at rows[8] starts at y 60. This lets the Podatek caption span both tax
        // columns in the upper half, with % and Kwota side by side below it.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[8], rowTop + 60),
                new Point(rows[8], rowTop + 110),
                1));

        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[9], rowTop),
                new Point(rows[9], rowTop + 110),
                1));


        // Each caption box is inset 5 from its left divider and is 10 narrower than its column;
        // for Lp that is x 5 and width 90 - 0 - 10 = 80. Single-line captions sit at y 40, and
        // two-line captions use y 20 and y 60.
        elementsList.addLast(ElementFactory.createStaticText("Lp.", new Point(rowLeft + 5, rowTop + 40),
                Anchor.atLeftTop, font7, rows[0] - rowLeft - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText("PKWiU", new Point(rows[0] + 5, rowTop + 40),
                Anchor.atLeftTop, font7, rows[1] - rows[0] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Towar"),
                new Point(rows[1] + 5, rowTop + 40), Anchor.atLeftTop, font7, rows[2] - rows[1] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.JM"),
                new Point(rows[2] + 5, rowTop + 40), Anchor.atLeftTop, font7, rows[3] - rows[2] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Ilosc"),
                new Point(rows[3] + 5, rowTop + 40), Anchor.atLeftTop, font7, rows[4] - rows[3] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Rabat"),
                new Point(rows[4] + 5, rowTop + 40), Anchor.atLeftTop, font7, rows[5] - rows[4] - 10, Alignment2.Center
        ));
        // Cena and Brutto stack in the rows[5]..rows[6] column. The if_LinePriceBrt field below
        // sits in that same column.
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Cena"),
                new Point(rows[5] + 5, rowTop + 20), Anchor.atLeftTop, font7, rows[6] - rows[5] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
                new Point(rows[5] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[6] - rows[5] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
                new Point(rows[6] + 5, rowTop + 20), Anchor.atLeftTop, font7, rows[7] - rows[6] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
                new Point(rows[6] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[7] - rows[6] - 10, Alignment2.Center
        ));
        // Podatek spans rows[7]..rows[9]: x 1500, width 1760 - 1495 - 10 = 255, at y 15.
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek"),
                new Point(rows[7] + 5, rowTop + 15), Anchor.atLeftTop, font7, rows[9] - rows[7] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText("%",
                new Point(rows[7] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[8] - rows[7] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kwota"),
                new Point(rows[8] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[9] - rows[8] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
                new Point(rows[9] + 5, rowTop + 20), Anchor.atLeftTop, font7, rows[10] - rows[9] - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
                new Point(rows[9] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[10] - rows[9] - 10, Alignment2.Center
        ));
        // The product table is three bands that share the name ds_ProductTable and differ only in
        // type: TableHeader, TableLine and TableFooter.
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toBandArray(elementsList),
                rowHeight, SectionType.TableHeader
        ));
        elementsList.clear();


        //Pozycje na fakturze - pozycja
        rowHeight = 42;
        rowTop = 0;

        // Item row, 42 high. Each field uses the same column inset as its header caption.
        // if_LineLp and the numeric fields are right-aligned, while if_LinePkwiu,
        // if_LineProductName and if_LineUnitName are left-aligned.
        elementsList.addLast(ElementFactory.createDynamicText("if_LineLp",
                new Point(rowLeft + 5, rowTop), Anchor.atLeftTop, font6, rows[0] - rowLeft - 10,Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LinePkwiu",
                new Point(rows[0] + 5, rowTop), Anchor.atLeftTop, font6, rows[1]-rows[0] - 10, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineProductName",
                new Point(rows[1] + 5, rowTop), Anchor.atLeftTop, font6, rows[2]-rows[1] - 10, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineUnitName",
                new Point(rows[2] + 5, rowTop), Anchor.atLeftTop, font6, rows[3]-rows[2] - 10, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineQuantity",
                new Point(rows[3] + 5, rowTop), Anchor.atLeftTop, font6, rows[4]-rows[3] - 10, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineDiscount",
                new Point(rows[4] + 5, rowTop), Anchor.atLeftTop, font6, rows[5]-rows[4] - 10, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LinePriceBrt",
                new Point(rows[5] + 5, rowTop), Anchor.atLeftTop, font6, rows[6]-rows[5] - 10, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineAmountNet",
                new Point(rows[6] + 5, rowTop), Anchor.atLeftTop, font6, rows[7]-rows[6] - 10, Alignment2.Right
        ));
        // if_LineVatRate and if_LineAmountVat fill the two lower-half columns under the Podatek
        // caption, split at rows[8].
        elementsList.addLast(ElementFactory.createDynamicText("if_LineVatRate",
                new Point(rows[7] + 5, rowTop), Anchor.atLeftTop, font6, rows[8]-rows[7] - 10, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineAmountVat",
                new Point(rows[8] + 5, rowTop), Anchor.atLeftTop, font6, rows[9]-rows[8] - 10, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_LineAmountBrt",
                new Point(rows[9] + 5, rowTop), Anchor.atLeftTop, font6, rows[10] - rows[9] - 10, Alignment2.Right
        ));
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Pozycje na fakturze - suma pozycji
        rowHeight = 100;
        // The sum row starts at rowTop 1 with a full-width line that closes the item rows. Its
        // texts sit 4 below that line.
        rowTop = 1;

        elementsList.addLast(ElementFactory.createLine(new Point(rowLeft, rowTop), new Point(rowWidth, rowTop), 1));

        // Razem is right-aligned over rows[1]..rows[3]: x 311, width 950 - 310 - 5 = 635. It
        // therefore ends at 946, just before the divider at 950.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
                new Point(rows[1] + 1, rowTop + 4), Anchor.atLeftTop, font6, rows[3] - rows[1] - 5,
                Alignment2.Right
        ));
        // Only three totals are printed, under if_LineAmountNet, if_LineAmountVat and
        // if_LineAmountBrt. They use an inset of 1 and are 5 narrower than their columns.
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumLinesNet",
                new Point(rows[6] + 1, rowTop + 4), Anchor.atLeftTop, font6, rows[7] - rows[6] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumLinesVat",
                new Point(rows[8] + 1, rowTop + 4), Anchor.atLeftTop, font6, rows[9] - rows[8] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt",
                new Point(rows[9] + 1, rowTop + 4), Anchor.atLeftTop, font6, rows[10] - rows[9] - 5,
                Alignment2.Right
        ));
        bandsList.add(ElementFactory.createTemplate("ds_ProductTable", toBandArray(elementsList),
                rowHeight, SectionType.TableFooter
        ));
        elementsList.clear();

        //Opodatkowanie - naglowek
        rowHeight = 120;
        rowTop = 0;

        // The tax table uses only the right part of the page, with column edges at 1080, 1250,
        // 1490, 1730 and 1950.
        int[] vats = new int[]{1080, 1250, 1490, 1730, rowWidth};

        // Frame starts at 1080, is 1950 - 1080 = 870 wide and 105 high, inside a 120-high band.
        elementsList.addLast(ElementFactory.createBox(vats[0], rowTop, rowWidth - vats[0], 105, 1, Anchor.atLeftTop));

        elementsList.addLast(ElementFactory.createLine(
                new Point(vats[1], rowTop),
                new Point(vats[1], rowTop + 105),
                1));
        // The dividers at vats[2] and vats[3] start at y 60. This leaves the upper half open for
        // the Kwoty_w_poszczegolnych_stawkach caption, which spans vats[1]..vats[4] with a width
        // of 690.
        elementsList.addLast(ElementFactory.createLine(
                new Point(vats[2], rowTop + 60),
                new Point(vats[2], rowTop + 105),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(vats[3], rowTop + 60),
                new Point(vats[3], rowTop + 105),
                1));

        // Stawka and Podatku stack in the first column, at y 20 and y 60.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Stawka"),
                new Point(vats[0] + 5, rowTop + 20), Anchor.atLeftTop, font7, vats[1] - vats[0] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatku"),
                new Point(vats[0] + 5, rowTop + 60), Anchor.atLeftTop, font7, vats[1] - vats[0] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kwoty_w_poszczegolnych_stawkach"),
                new Point(vats[1] + 5, rowTop + 10), Anchor.atLeftTop, font7, vats[4] - vats[1] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
                new Point(vats[1] + 5, rowTop + 60), Anchor.atLeftTop, font7, vats[2] - vats[1] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek2"),
                new Point(vats[2] + 5, rowTop + 60), Anchor.atLeftTop, font7, vats[3] - vats[2] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
                new Point(vats[3] + 5, rowTop + 60), Anchor.atLeftTop, font7, vats[4] - vats[3] - 10,
                Alignment2.Center
        ));
        // Like the product table, the tax table is three bands named ds_VatTable, typed header,
        // line and footer.
        bandsList.add(ElementFactory.createTemplate("ds_VatTable", toBandArray(elementsList),
                rowHeight, SectionType.TableHeader
        ));
        elementsList.clear();


        //Opodatkowanie - pozycja
        rowHeight = 42;
        rowTop = 0;

        // Tax rows are inset 2 from each divider and are 5 narrower than the column; for example,
        // if_VatRate spans 1082..1247.
        elementsList.addLast(ElementFactory.createDynamicText("if_VatRate",
                new Point(vats[0] + 2, rowTop), Anchor.atLeftTop, font6, vats[1] - vats[0] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_VatNet",
                new Point(vats[1] + 2, rowTop), Anchor.atLeftTop, font6, vats[2] - vats[1] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_VatVat",
                new Point(vats[2] + 2, rowTop), Anchor.atLeftTop, font6, vats[3] - vats[2] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_VatBrt",
                new Point(vats[3] + 2, rowTop), Anchor.atLeftTop, font6, vats[4] - vats[3] - 5,
                Alignment2.Right
        ));
        bandsList.add(ElementFactory.createTemplate("ds_VatTable", toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Opodatkowanie - suma
        rowHeight = 100;
        rowTop = 1;

        // A closing line runs from vats[0] to the right edge at y 1, with the totals 4 below it.
        // The totals use font7, while the rows use font6.
        elementsList.addLast(ElementFactory.createLine(new Point(vats[0], rowTop), new Point(rowWidth, rowTop), 1));

        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
                new Point(vats[0] + 2, rowTop + 4), Anchor.atLeftTop, font7, vats[1] - vats[0] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumVatNet",
                new Point(vats[1] + 2, rowTop + 4), Anchor.atLeftTop, font7, vats[2] - vats[1] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumVatVat",
                new Point(vats[2] + 2, rowTop + 4), Anchor.atLeftTop, font7, vats[3] - vats[2] - 5,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_SumVatBrt",
                new Point(vats[3] + 2, rowTop + 4), Anchor.atLeftTop, font7, vats[4] - vats[3] - 5,
                Alignment2.Right
        ));
        bandsList.add(ElementFactory.createTemplate("ds_VatTable", toBandArray(elementsList),
                rowHeight, SectionType.TableFooter
        ));
        elementsList.clear();


        //Bilans opakowan - naglowek
        rowHeight = 180;
        rowTop = 50;

        rowLeft = 0;
        // rows is reassigned for the packaging table, with rowLeft as its first entry. Here
        // rows[0] is the left edge and rows[7] = 1450 is the right edge. Band 180 high, content
        // offset 50 to leave room for the caption.
        rows = new int[]{rowLeft, 90, 650, 810, 970, 1130, 1290, 1450};

        // The caption sits at rowTop - 50 = 0, above the frame.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Rozliczenie_zwrotnych_opakowan"),
                new Point(rowLeft, rowTop - 50), Anchor.atLeftTop, font9, 950, Alignment2.Left
        ));

        // Frame 1450 wide and 110 high at y 50, so the band height works out as 180 = 50 + 110 +
        // 20.
        elementsList.addLast(ElementFactory.createBox(rowLeft, rowTop,
                (rows[7] - rowLeft), 110, 1, Anchor.atLeftTop));

        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[1], rowTop),
                new Point(rows[1], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[2], rowTop),
                new Point(rows[2], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[3], rowTop),
                new Point(rows[3], rowTop + 110),
                1));
        // The dividers at rows[4] and rows[6] cover only the lower half. This lets Sprzedaz span
        // rows[3]..rows[5] and Zwroty span rows[5]..rows[7], above their Ilosc2 and wartosc
        // sub-columns.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[4], rowTop + 60),
                new Point(rows[4], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[5], rowTop),
                new Point(rows[5], rowTop + 110),
                1));
        elementsList.addLast(ElementFactory.createLine(
                new Point(rows[6], rowTop + 60),
                new Point(rows[6], rowTop + 110),
                1));


        elementsList.addLast(ElementFactory.createStaticText(
                "Lp.",
                new Point(rowLeft + 5, rowTop + 40), Anchor.atLeftTop, font7,
                rows[1] - rowLeft - 10, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nazwa"),
                new Point(rows[1] + 5, rowTop + 40), Anchor.atLeftTop, font7, rows[2] - rows[1] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Cena"),
                new Point(rows[2] + 5, rowTop + 40), Anchor.atLeftTop, font7, rows[3] - rows[2] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sprzedaz"),
                new Point(rows[3] + 5, rowTop + 10), Anchor.atLeftTop, font7, rows[5] - rows[3] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Ilosc2"),
                new Point(rows[3] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[4] - rows[3] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.wartosc"),
                new Point(rows[4] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[5] - rows[4] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Zwroty"),
                new Point(rows[5] + 5, rowTop + 10), Anchor.atLeftTop, font7, rows[7] - rows[5] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Ilosc2"),
                new Point(rows[5] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[6] - rows[5] - 10,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.wartosc"),
                new Point(rows[6] + 5, rowTop + 60), Anchor.atLeftTop, font7, rows[7] - rows[6] - 10,
                Alignment2.Center
        ));
        // The packaging table is again three bands sharing one name, ds_PackageTable.
        bandsList.add(ElementFactory.createTemplate("ds_PackageTable", toBandArray(elementsList),
                rowHeight, SectionType.TableHeader
        ));
        elementsList.clear();

        //Bilans opakowan - pozycja
        rowHeight = 42;
        rowTop = 0;

        // Packaging rows are inset 2 and are 4 narrower than their columns; for example,
        // if_PackageLp starts at 2 with a width of 86.
        elementsList.addLast(ElementFactory.createDynamicText("if_PackageLp",
                new Point(rows[0] + 2, rowTop), Anchor.atLeftTop, font6, rows[1] - rows[0] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_PackageName",
                new Point(rows[1] + 2, rowTop), Anchor.atLeftTop, font6, rows[2] - rows[1] - 4,
                Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_PackagePrice",
                new Point(rows[2] + 2, rowTop), Anchor.atLeftTop, font6, rows[3] - rows[2] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_PackageOutQuantity",
                new Point(rows[3] + 2, rowTop), Anchor.atLeftTop, font6, rows[4] - rows[3] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_PackageOutAmount",
                new Point(rows[4] + 2, rowTop), Anchor.atLeftTop, font6, rows[5] - rows[4] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_PackageInQuantity",
                new Point(rows[5] + 2, rowTop), Anchor.atLeftTop, font6, rows[6] - rows[5] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("if_PackageInAmount",
                new Point(rows[6] + 2, rowTop), Anchor.atLeftTop, font6, rows[7] - rows[6] - 4,
                Alignment2.Right
        ));
        bandsList.add(ElementFactory.createTemplate("ds_PackageTable", toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Bilans opakowan - suma + podsumowanie
        rowHeight = 100 + 35;
        rowTop = 0;

        // The line runs from 0 to rows[7] (1450), matching the frame width rather than the page
        // width.
        elementsList.addLast(ElementFactory.createLine(new Point(rowLeft, rowTop), new Point(rows[7], rowTop), 1));

        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
                new Point(rows[3] + 2, rowTop + 5), Anchor.atLeftTop, font7, rows[4] - rows[3] - 4,
                Alignment2.Right
        ));
        // uf_PackageAmountOutSum and uf_PackageAmountInSum sit in the two wartosc columns,
        // rows[4]..rows[5] and rows[6]..rows[7].
        elementsList.addLast(ElementFactory.createDynamicText("uf_PackageAmountOutSum",
                new Point(rows[4] + 2, rowTop + 5), Anchor.atLeftTop, font7, rows[5] - rows[4] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_PackageAmountInSum",
                new Point(rows[6] + 2, rowTop + 5), Anchor.atLeftTop, font7, rows[7] - rows[6] - 4,
                Alignment2.Right
        ));
        // A second rule from rows[4] to rows[7] at y 50 separates the sums from the balance row
        // below.
        elementsList.addLast(ElementFactory.createLine(new Point(rows[4], 50), new Point(rows[7], 50), 1));
        // The Bilans_opakowan caption spans rows[2]..rows[4] and is right-aligned, so it ends at
        // 968, just before uf_PackageAmountBalance. That value is set in bold font8.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Bilans_opakowan"),
                new Point(rows[2] + 2, 55), Anchor.atLeftTop, font7, rows[4] - rows[2] - 4,
                Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance",
                new Point(rows[4] + 2, 55), Anchor.atLeftTop, font8, rows[5] - rows[4] - 4,
                Alignment2.Right
        ));

        bandsList.add(ElementFactory.createTemplate("ds_PackageTable", toBandArray(elementsList),
                rowHeight, SectionType.TableFooter
        ));
        elementsList.clear();

        //Spodsumowanie
        rowHeight = 50*6+10;
        rowTop = 0;

        // The amount rows share one grid: a caption 350 wide at x 0 or 10, a right-aligned value
        // from 350 to 1000, and a short text 100 wide at 1010.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(rowLeft + 10, rowTop),
                Anchor.atLeftTop, font2, 350, Alignment2.Left
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(rowLeft + 350, rowTop),
                Anchor.atLeftTop, font2, 650, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DiscountCurrenct", new Point(rowLeft + 1010, rowTop),
                Anchor.atLeftTop, font2, 100, Alignment2.Left
        ));


        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Do_zaplaty"),
                new Point(rowLeft + 0, 60), Anchor.atLeftTop, font2, 350, Alignment2.Left
        ));
        // uf_DocValueTotal uses the same 350..1000 right-aligned box, so all amounts line up on
        // their right edge at 1000.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocValueTotal",
                new Point(rowLeft + 350, 60), Anchor.atLeftTop, font2, 650, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createStaticText("z\u0142.",
                new Point(rowLeft + 1010, 60), Anchor.atLeftTop, font2, 100, Alignment2.Left
        ));

        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Slownie"),
                new Point(rowLeft + 0, 60 + 70), Anchor.atLeftTop, font2, 350, Alignment2.Left
        ));
        // uf_DocValueTotalVerbal runs from 350 to 1940. uf_DocPaymentText on the next row takes
        // the full 0..1940 line.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal",
                new Point(rowLeft + 350, 60 + 70), Anchor.atLeftTop, font2, 1590, Alignment2.Left
        ));

        elementsList.addLast(ElementFactory.createDynamicText("uf_DocPaymentText",
                new Point(rowLeft + 0, 60 + 70 + 60), Anchor.atLeftTop, font2, 1940, Alignment2.Left
        ));

        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Zaplacono"),
                new Point(rowLeft + 0, 60 + 70 + 60 + 60), Anchor.atLeftTop, font2, 350, Alignment2.Left
        ));
        // uf_DocValuePaid is on the fifth row, at y 60 + 70 + 60 + 60 = 250.
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocValuePaid",
                new Point(rowLeft + 350, 60 + 70 + 60 + 60), Anchor.atLeftTop, font2, 650, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createStaticText("z\u0142.",
                new Point(rowLeft + 1010, 60 + 70 + 60 + 60), Anchor.atLeftTop, font2, 100, Alignment2.Left
        ));

        // The whole summary block is one Basic band, so its rows are kept together.
        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList),
                rowHeight, SectionType.Basic
        ));
        elementsList.clear();

        //Formy płatności
        rowHeight = 120;
        rowTop = 0;
        // The ds_Payment band is 120 high. A literal caption spans 0..480 and uf_DocPaymentForm
        // fills 480..1940.
        elementsList.addLast(ElementFactory.createStaticText("W tym p\u0142atno\u015bci w kasie:",
                new Point(rowLeft, rowTop), Anchor.atLeftTop, font2, 480, Alignment2.Left
        ));

        elementsList.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm",
                new Point(rowLeft + 480, rowTop), Anchor.atLeftTop, font2, 1460, Alignment2.Left
        ));

        // uf_GroupsGTU goes on a second row at y 60, below the caption.
        elementsList.addLast(ElementFactory.createDynamicText("uf_GroupsGTU",
                new Point(rowLeft + 0, rowTop + 60), Anchor.atLeftTop, font2, 480, Alignment2.Left
        ));

        bandsList.add(ElementFactory.createTemplate("ds_Payment", toBandArray(elementsList),
                rowHeight, SectionType.Basic
        ));
        elementsList.clear();

        //Uwagi
        rowHeight = 52;
        rowTop = 0;

        // A 52-high TableLine band named ds_Comment holds uf_Comment from 10 to 1940.
        elementsList.addLast(ElementFactory.createDynamicText("uf_Comment",
                new Point(rowLeft + 10, rowTop), Anchor.atLeftTop, font2, 1930, Alignment2.Left
        ));

        bandsList.add(ElementFactory.createTemplate("ds_Comment", toBandArray(elementsList),
                rowHeight, SectionType.TableLine
        ));
        elementsList.clear();

        //Podpisy sprzedającego i nabywcy
        rowSubTop = 20;
        rowHeight = 150;
        rowTop = 60;

        int rowHeight0 = 130;
        // Two equal halves of width (1950 / 2) - 5 = 970: the left one starts at x 0 and the right
        // one at 975 + 5 = 980, leaving a 10-unit gap in the middle. rowHeight0 is the drop from
        // the heading to the dotted line.
        int rowWidth0 = (rowWidth / 2) - 5;   //970

        // A full-width rule at y 60 sits above both signature areas.
        elementsList.addLast(ElementFactory.createLine(
                new Point(rowLeft, rowTop),
                new Point(rowLeft + rowWidth, rowTop),
                1));


        // The left half, from the top down: the Sporzadzila heading at 60 + 20 = 80,
        // uf_DocRightCashierName at 140, the dotted line at 80 + 130 = 210, and two caption lines
        // at 285 and 345.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sporzadzila"),
                new Point(rowLeft + 0, rowTop + rowSubTop), Anchor.atLeftTop, font17, rowWidth0,
                Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName",
                new Point(rowLeft + 0, rowTop + rowSubTop + 60), Anchor.atLeftTop, font10,
                rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                "................................", new Point(rowLeft + 0, rowTop + rowSubTop + rowHeight0),
                Anchor.atLeftTop, font14, rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Pieczatka_i_podpis_osoby"),
                new Point(rowLeft + 0, rowTop + rowSubTop + rowHeight0 + 75), Anchor.atLeftTop,
                font14, rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.wystawiajacej_dokument"),
                new Point(rowLeft + 0, rowTop + rowSubTop + rowHeight0 + 135), Anchor.atLeftTop,
                font14, rowWidth0, Alignment2.Center
        ));


        // The right half repeats the same vertical offsets at x 980, so both signature columns
        // stay level.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Doument_odebrala"),
                new Point((rowLeft + 0) + (rowWidth / 2) + 5, rowTop + rowSubTop), Anchor.atLeftTop,
                font17, rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName",
                new Point((rowLeft + 0) + (rowWidth / 2) + 5, rowTop + rowSubTop + 60),
                Anchor.atLeftTop, font10, rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                "................................", new Point((rowLeft + 0) + (rowWidth / 2) + 5,
                rowTop + rowSubTop + rowHeight0), Anchor.atLeftTop, font14, rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Pieczatka_i_podpis_osoby"),
                new Point((rowLeft + 0) + (rowWidth / 2) + 5, rowTop + rowSubTop + rowHeight0 + 75),
                Anchor.atLeftTop, font14, rowWidth0, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Upowaznionej_do_odbioru_faktury_VAT"),
                new Point((rowLeft + 0) + (rowWidth / 2) + 5, rowTop + rowSubTop + rowHeight0 + 135),
                Anchor.atLeftTop, font14, rowWidth0, Alignment2.Center
        ));

        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList),
                rowHeight, SectionType.Basic
        ));
        elementsList.clear();

        //Parametry stopki
        rowHeight = 60;
        // Footer band 60 high. rowTop 60 combined with bottom anchors places these texts on the
        // band's bottom edge.
        rowTop = 60;

        // The page-counter pieces meet at x 950 (rowWidth - 1000). The separator's left bottom
        // corner and the page number's right bottom corner are both anchored there. The separator
        // is 40 wide, so the page count starts at 990 (rowWidth - 960), right after it.
        elementsList.addLast(ElementFactory.createStaticText(" / ",
                new Point(rowWidth - 1000, rowTop), Anchor.atLeftBottom, font14, 40, Alignment2.Center
        ));
        elementsList.addLast(ElementFactory.createPageNumber(
                new Point(rowWidth - 1000, rowTop), Anchor.atRightBottom, font14, 200, Alignment2.Right
        ));
        elementsList.addLast(ElementFactory.createPageCount(
                new Point(rowWidth - 960, rowTop), Anchor.atLeftBottom, font14, 200, Alignment2.Left
        ));
        // Footer credit in the smallest font, font5 (Arial 7 italic), starting at x 100 with a
        // width of 630.
        elementsList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wydruk_dokumentu_z_programu_PC_POS7"),
                new Point(100, rowTop), Anchor.atLeftBottom, font5, 630, Alignment2.Left
        ));

        // The only band typed PageFooter.
        bandsList.add(ElementFactory.createTemplate("ds_General", toBandArray(elementsList),
                rowHeight, SectionType.PageFooter
        ));
        elementsList.clear();

        // bandsList becomes the final array only after every band has been added, and the array
        // keeps insertion order.
        this.elements = toElementArray(bandsList);
    }

    /**
     * Konwertuje listę na tablicę
     *
     * @param list lista elementów
     * @return tablica elementów
     */
    private Element2[] toBandArray(LinkedList<Element2> list) {
        // Copies the list into a new array of the same size, in list order; an empty list yields a
        // zero-length array. Because a new array is returned, the caller can clear the list right
        // afterwards.
        Element2[] result = new Element2[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Konwertuje listę na tablicę
     *
     * @param list lista sekcji
     * @return tablica sekcji
     */
    private Section[] toElementArray(LinkedList<Section> list) {
        // Same in-order copy as toBandArray, but for the finished sections.
        Section[] result = new Section[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Getter dla statycznej instancji klasy (wzorzec singleton)
     *
     * @return statyczna instancja formatu wydruku
     */
    public static PrintFormatInvoice getInstance() {
        // The first call builds the whole layout. Later calls return the same object, so the
        // layout is never recomputed.
        if (instance == null) {
            instance = new PrintFormatInvoice();
        }
        return instance;
    }

    @Override
    public String[] getCopies() {
        // Returns the static labels array itself. Its length of two is the number of copy captions
        // offered.
        return labels;
    }

    @Override
    public Section[] getSections() {
        // Returns the internal array itself, in the order the bands were built.
        return elements;
    }

    @Override
    public int getWidth() {
        // Must equal rowWidth in the constructor, because every x position and width there is laid
        // out against 1950.
        return 1950;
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
