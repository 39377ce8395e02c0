package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Builds the fixed layout of an invoice printout as an ordered list of sections. The list order is
 * the order the printing code receives them, so moving a block changes the printed layout.
 */
final class InvoicePrintFormat implements PrintFormat3 {

    private static InvoicePrintFormat instance = null;
    /**
     * The copy labels are loaded from PrinterMessages once, when the class loads. getCopies()
     * returns this same array, so callers that change it affect every later print.
     */
    private static final String[] labels;

    static {
        labels = new String[]{
            PrinterMessages.getInstance().getString("TPrintFormatInvoice.Oryginal"),
            PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kopia")
        };
    }
    private final Section[] bands;

    private InvoicePrintFormat() {
        LinkedList bandList = new LinkedList();
        LinkedList elementList = new LinkedList();
        // Define sizes of elements
        int pageWidth;
        Font msgFontEx6 = new Font("Tahoma", Font.PLAIN, 6);
        Font msgFontIEx6 = new Font("Tahoma", Font.ITALIC, 6);
        Font msgFontBEx6 = new Font("Tahoma", Font.BOLD, 6);
        Font msgFontEx7 = new Font("Tahoma", Font.PLAIN, 7);
        Font msgFontBEx7 = new Font("Tahoma", Font.BOLD, 7);
        Font msgFontIBEx7 = new Font("Tahoma", Font.ITALIC, 7);
        Font msgFontBEx8 = new Font("Tahoma", Font.BOLD, 8);
        Font msgFontUf = new Font("Tahoma", Font.BOLD, 7);
        // Each line height is the font's point size plus 2, for example 7 + 2 = 9 for 7-pt text.
        // All vertical steps below depend on these values.
        int msgFontHeightUf = msgFontUf.getSize() + 2;
        int msgFontHeight6 = msgFontEx6.getSize() + 2;
        int msgFontHeightB6 = msgFontBEx6.getSize() + 2;
        int msgFontHeightI6 = msgFontIEx6.getSize() + 2;
        int msgFontHeight7 = msgFontEx7.getSize() + 2;
        int msgFontHeightB7 = msgFontBEx7.getSize() + 2;
        int msgFontHeightI7 = msgFontIBEx7.getSize() + 2;
        int msgFontHeightB8 = msgFontBEx8.getSize() + 2;
        int y = 0;
        int x = 0;

        // Define the dimmensions for each section
        pageWidth = 136;

        //TableLine => UF_DocNumber
        elementList.addLast(ElementFactory.createDynamicText("uf_DocNumber", //text label
                new Point(x, y), //location
                Anchor.atLeftTop, msgFontUf, pageWidth, Alignment2.Center //Size and Alignment
                ));
        //create the section with the name, an array of all elements on the
        //section and the height of the section
        bandList.add(ElementFactory.createTemplate("ds_DocTableTab", //name
                toBandArray(elementList), //array of all elements in the section
                msgFontHeightUf, //height
                SectionType.TableLine));

        //clear the element list
        elementList.clear();
        //////////////////////////////////////////////
        x = 0;
        y = 0;
        //Line 1: section 1
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Data_wystawienia"), //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                81, //Size: Max Width 
                Alignment2.Right)); //Align (force the alignment)
        x += 83;
        //Line 1: section 2
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDate", //text label
                new Point(x, y), //location
                Anchor.atLeftTop, msgFontEx7, 52, //Size: Max Width 
                Alignment2.Right));

        x = 0;
        y += msgFontHeight7;
        //next line
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Data_dokonania_dostawy"), //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                81, //Size: Max Width 
                Alignment2.Right)); //Align (force the alignment)


        //next line
        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.lub_wykonania_uslugi"), //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                81, //Size: Max Width 
                Alignment2.Right)); //Align (force the alignment)
        x += 83;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", //text label
                new Point(x, y), //location
                Anchor.atLeftTop, msgFontEx7, 52, //Size: Max Width 
                Alignment2.Right));

        //next line
        y += msgFontHeight7;
        x = 0;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Numer_kasy"), //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                81, //Size: Max Width 
                Alignment2.Right)); //Align (force the alignment)
        x += 83;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPosName", //text label
                new Point(x, y), //location
                Anchor.atLeftTop, msgFontEx7, 52, //Size: Max Width 
                Alignment2.Right));

        x = 0;
        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Numer_systemowy"), //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                81, //Size: Max Width 
                Alignment2.Right)); //Align (force the alignment)
        x += 83;
        elementList.addLast(ElementFactory.createDynamicText("uf_BaseReceiptDocNumber", //text label
                new Point(x, y), //location
                Anchor.atLeftTop, msgFontEx7, 52, //Size: Max Width 
                Alignment2.Right));
        y += msgFontHeight7;
        y += 3;
        //Create second section
        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.Basic));

        elementList.clear();

        //Seller title

        y = 0;
        x = 0;

        // The title sits on a horizontal rule drawn at half the title's line height, 9 / 2 = 4.
        // The side borders below also start at 4, so the frame's top corners meet this rule.
        elementList.addLast(ElementFactory.createLine(new Point(0, y + (msgFontHeightB7 / 2)),
                new Point(pageWidth, y + (msgFontHeightB7 / 2)),
                1));

        // The text is centered in a 50-wide slot starting at x = 43, which spans 43 to 93 of the
        // 136 width and so sits about in the middle of the page.
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Sprzedawca"), //label (text)
                new Point(43, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontBEx7, //Label Font
                50, //Size Max Width
                Alignment2.Center));

        y += msgFontHeightB7;

        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(0, msgFontHeightB7 / 2),
                new Point(0, y), 1));
        //Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, msgFontHeightB7 / 2), new Point(pageWidth, y), 1));

        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y, /* Title Seller */
                SectionType.Basic));

        elementList.clear();

        //TableLine => Ds_ShopName
        //Line 1

        x = 0;
        y = 0;

        // The text is inset 2 units from the left border. Its width of 132 leaves 2 units before
        // the right border (2 + 132 + 2 = 136).
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", //Label
                new Point(x + 2, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontBEx6, //Label Font
                132,
                Alignment2.Left));

        y += msgFontHeightB6;
        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(x, 0), new Point(x, y), 1));
        // Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, 0), new Point(pageWidth, y), 1));

        bandList.add(ElementFactory.createTemplate("ds_ShopName", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.TableLine));

        elementList.clear();

        //Shop address
        //Line 1

        x = 0;
        y = 0;

        // This records where the address block starts, so its side borders span every address line
        // added below.
        int dsShopAddrY = y;

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopStreet", //Label
                new Point(x + 2, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                132, Alignment2.Left));

        //Line 2
        y += msgFontHeight6;

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode", //Label
                new Point(x + 2, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                25, //Max Width
                Alignment2.Left));

        x += 25;

        // The width is whatever remains after x, minus a 2-unit right inset. At x = 25 this is
        // 109.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopCity", //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                pageWidth - x - 2, //Max Width
                Alignment2.Left));

        //Line 3
        y += msgFontHeight6;
        x = 0;

        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nip"), //Label
                new Point(x + 2, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                20, //Max Width
                Alignment2.Left));

        x += 22;

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip", //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                pageWidth - x - 2, //Max Width
                Alignment2.Left));


        y += msgFontHeight6;
        x = 0;

        //Line 4
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Konto"), //Label
                new Point(x + 2, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                24, //Max Width
                Alignment2.Left));

        x += 26;

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                pageWidth - x - 2, //Max Width
                Alignment2.Left));

        y += msgFontHeight6;
        x = 0;

        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(x, dsShopAddrY), new Point(x, y), 1));
        // Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, dsShopAddrY), new Point(pageWidth, y), 1));



        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.Basic));
        elementList.clear();

        //Line 5 BDO
        x = 0;
        y = 0;

        //Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 6), 1));

        // Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, 0), new Point(pageWidth, 6), 1));

        elementList.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", //Label
                new Point(x + 2, y), //location
                Anchor.atLeftTop, msgFontEx6, 65, //Max Width
                Alignment2.Left));
        // The label slot is 65 wide plus a 2-unit gap. The value then takes the remaining 67
        // units, so 2 + 65 + 67 = 134.
        x += 67;
        elementList.addLast(ElementFactory.createDynamicText("uf_bdo", //Label
                new Point(x, y), //location
                Anchor.atLeftTop, msgFontEx6, 67, //Max Width
                Alignment2.Left));

        y += 6;
        bandList.add(ElementFactory.createTemplate("ds_Bdo", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.Basic));
        elementList.clear();

        //Line 6 - Visual separation between sections
        x = 0;
        y = 0;

        //Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 3), 1));
        // Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, 0), new Point(pageWidth, 3), 1));
        //Line Bottom
        elementList.addLast(ElementFactory.createLine(new Point(0, 3), new Point(pageWidth, 3), 1));

        y += 4;
        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.Basic));

        elementList.clear();

        //TableHeader => Ds_TaxPayer_Tab40
        x = 0;
        y = 0;

        elementList.addLast(ElementFactory.createLine(new Point(0, y + (msgFontHeightB7 / 2)),
                new Point(pageWidth, y + (msgFontHeightB7 / 2)), 1));

        // This is a wider centered slot, 33 + 75 = 108, with the same centering as the seller
        // title.
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Nabywca/Platnik"), //label (text)
                new Point(33, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontBEx7, //Label Font
                75, //Size Max Width
                Alignment2.Center));

        y += msgFontHeightB7;

        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(0, msgFontHeightB7 / 2),
                new Point(0, y), 1));
        //Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, msgFontHeightB7 / 2), new Point(pageWidth, y), 1));

        bandList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.TableHeader));

        elementList.clear();

        x = 0;
        y = 0;

        //Line 1

        elementList.addLast(ElementFactory.createDynamicText("if_Text1", //Label
                new Point(x + 2, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontBEx6, //Label Font
                132,
                Alignment2.Left));

        y += msgFontHeightB6;
        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(x, 0), new Point(x, y), 1));
        // Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, 0), new Point(pageWidth, y), 1));

        bandList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.TableLine));

        elementList.clear();

        //TableFooter => Ds_TaxPayer_Tab40

        x = 0;
        y = 0;

        elementList.addLast(ElementFactory.createLine(new Point(0, y), new Point(pageWidth, y), 1));

        y += 5;

        bandList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", //name
                toBandArray(elementList), //array of all elements in the section
                y, /* 5 */
                SectionType.TableFooter));

        elementList.clear();

        //Title => Ds_Customer_Tab40

        y = 0;
        x = 0;

        elementList.addLast(ElementFactory.createLine(new Point(0, y + (msgFontHeightB7 / 2)),
                new Point(pageWidth, y + (msgFontHeightB7 / 2)),
                1));

        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Odbiorca"), //label (text)
                new Point(43, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontBEx7, //Label Font
                50, //Size Max Width
                Alignment2.Center));

        y += msgFontHeightB7;

        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(0, msgFontHeightB7 / 2),
                new Point(0, y), 1));
        //Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, msgFontHeightB7 / 2), new Point(pageWidth, y), 1));

        // This title band is registered as a TableHeader, like the payer title.
        bandList.add(ElementFactory.createTemplate("ds_Customer_Tab40", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.TableHeader));

        elementList.clear();

        x = 0;
        y = 0;

        // pageWidth - 4 equals the 132 used for the payer row, with 2 units of inset on each side.
        elementList.addLast(ElementFactory.createDynamicText("if_Text1", //label (text)
                new Point(x + 2, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontBEx6, //Label Font
                pageWidth - 4, //Size Max Width
                Alignment2.Left));

        //Receiver Data
        y += msgFontHeightB6;
        // Left Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(x, 0), new Point(x, y), 1));
        // Right Border (Vertical Line)
        elementList.addLast(ElementFactory.createLine(new Point(pageWidth, 0), new Point(pageWidth, y), 1));

        bandList.add(ElementFactory.createTemplate("ds_Customer_Tab40", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.TableLine));

        elementList.clear();

        //TableFooter => Customer_Tab40 - line 2
        x = 0;
        y = 0;

        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(pageWidth, y), 1));

        y += 5;

        bandList.add(ElementFactory.createTemplate("ds_Customer_Tab40", //name
                toBandArray(elementList), //array of all elements in the section
                y, //5
                SectionType.TableFooter));

        elementList.clear();

        //TableHeader => Ds_ProductTable

        // Vector position borders
        int[] tableColumnsPosition;

        //Position for line description (Lp, Name, Quantity, Unit)
        int[] productColumns = new int[]{0, 11, 85, 120, 136};

        //Position for line pkwiu
        int[] pkwiuColums = new int[]{0, 11, 36, 102, 120, 136};

        //Position for line (PriceBrt, AmountNet, AmountVat, AmountBrt)
        tableColumnsPosition = new int[]{0, 34, 68, 102, 136};

        //Height of the two-line table header
        int dsProductTableHead = (msgFontHeight7 * 2) + 3;
        y = 0;

        // Box in Table Header
        elementList.addLast(ElementFactory.createBox(0, 0, pageWidth, dsProductTableHead, 1, Anchor.atLeftTop));
        // Vertical Lines in Table Header
        elementList.addLast(ElementFactory.createLine(new Point(tableColumnsPosition[1], 0),
                new Point(tableColumnsPosition[1], dsProductTableHead), 1));
        elementList.addLast(ElementFactory.createLine(new Point(tableColumnsPosition[2], 0),
                new Point(tableColumnsPosition[2], dsProductTableHead), 1));
        elementList.addLast(ElementFactory.createLine(new Point(tableColumnsPosition[3], 0),
                new Point(tableColumnsPosition[3], dsProductTableHead), 1));

        // Header value
        //Column 1 ***** PriceBrt => Cena
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Cena"), //label (text)
                new Point(tableColumnsPosition[0] + 2, y + 2), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[1] - tableColumnsPosition[0] - 3, //max width
                Alignment2.Center));
        //Line 2 ***** PriceBrt = > Brutto
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"), //label (text)
                new Point(tableColumnsPosition[0] + 2, y + 2 + msgFontHeight7), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[1] - tableColumnsPosition[0] - 3, //max width
                Alignment2.Center));
        //Column 2  ***** AmountNet => Wartosc
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"), //label (text)
                new Point(tableColumnsPosition[1] + 2, y + 2), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //max width
                Alignment2.Center));
        //Line 2  ***** AmountNet => Netto
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"), //label (text)
                new Point(tableColumnsPosition[1] + 2, y + 2 + msgFontHeight7), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //max width
                Alignment2.Center));
        //Column 3 ***** AmountVat => Podatek
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek"), //label (text)
                new Point(tableColumnsPosition[2] + 2, y + 2), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //max width
                Alignment2.Center));
        //Line 2 ***** AmountVat => Vat
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Vat"), //label (text)
                new Point(tableColumnsPosition[2] + 2, y + 2 + msgFontHeight7), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //max width
                Alignment2.Center));
        //Column 4 ***** AmountBrt => Wartosc
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"), //label (text)
                new Point(tableColumnsPosition[3] + 2, y + 2), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[4] - tableColumnsPosition[3] - 4, //max width
                Alignment2.Center));
        //Line 2 ***** AmountBrt => Brutto
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"), //label (text)
                new Point(tableColumnsPosition[3] + 2, y + 2 + msgFontHeight7), //location
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[4] - tableColumnsPosition[3] - 4, //max width
                Alignment2.Center));

        // The band is one unit taller than the boxed header, which is 2 * 9 + 3 = 21, so the band
        // is 22 high and the box's bottom edge is not clipped.
        bandList.add(ElementFactory.createTemplate("ds_ProductTable", //name
                toBandArray(elementList), //array of all elements in the section
                (msgFontHeight7 * 2) + 4, // header height
                SectionType.TableHeader));

        elementList.clear();

        // Product Lines
        // Item
        x = 2;
        y = 0;

        // NO => Nr
        elementList.addLast(ElementFactory.createDynamicText("if_LineLp", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                productColumns[1] - 1, //max width
                Alignment2.Left));

        //NO => NAZWA
        x += productColumns[1];
        elementList.addLast(ElementFactory.createDynamicText("if_LineProductName", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                productColumns[2] - productColumns[1] - 1, //max width
                Alignment2.Left));

        //NO => Ilosc
        x += productColumns[2] - productColumns[1];
        // The quantity is right-aligned, with 2 units taken off so it does not touch the unit
        // column: 120 - 85 - 2 = 33.
        elementList.addLast(ElementFactory.createDynamicText("if_LineQuantity", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                productColumns[3] - productColumns[2] - 2, //max width
                Alignment2.Right));

        //NO => jm
        x += productColumns[3] - productColumns[2];
        elementList.addLast(ElementFactory.createDynamicText("if_LineUnitName", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                productColumns[4] - productColumns[3] - 1, //max width
                Alignment2.Left));

        // [DESCRIPTION]
        x = 2;
        y += msgFontHeight7;

        //NO => PKWIU Title
        x += pkwiuColums[1];
        elementList.addLast(ElementFactory.createStaticText("PKWiU:", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, msgFontEx7, //Label Font
                pkwiuColums[2] - pkwiuColums[1] - 1, //max width
                Alignment2.Left));

        //NO => PKWIU Value
        x += (pkwiuColums[2] - pkwiuColums[1]);
        elementList.addLast(ElementFactory.createDynamicText("if_LinePkwiu", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                pkwiuColums[3] - pkwiuColums[2] - 1, //max width
                Alignment2.Left));

        //NO => VAT title
        x += (pkwiuColums[3] - pkwiuColums[2]);
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Vat2"), //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, msgFontEx7, //Label Font
                pkwiuColums[4] - pkwiuColums[3] - 1, //max width
                Alignment2.Left));

        //NO => VAT rate
        x += (pkwiuColums[4] - pkwiuColums[3]);
        elementList.addLast(ElementFactory.createDynamicText("if_LineVatRate", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                pkwiuColums[5] - pkwiuColums[4] - 1, //max width
                Alignment2.Left));

        // X pos of each column
        x = 2;
        y += msgFontHeight7;

        //NO => Price - Bruto
        elementList.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                tableColumnsPosition[1] - 3, //max width
                Alignment2.Right));

        //NO => Amount - Netto
        x += tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountNet", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //max width
                Alignment2.Right));

        //NO => Amount - Vat
        x += tableColumnsPosition[2] - tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountVat", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontEx7, //Label Font
                tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //max width
                Alignment2.Right));

        //NO => Amount - Brutto
        x += tableColumnsPosition[3] - tableColumnsPosition[2];
        elementList.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", //label (text)
                new Point(x, y), //(x, y)
                Anchor.atLeftTop, //Anchor (to transpose)
                msgFontBEx7, //Label Font
                tableColumnsPosition[4] - tableColumnsPosition[3] - 3, //max width
                Alignment2.Right));

        //Horizontal Line
        x = 0;
        y += msgFontHeight7;

        elementList.addLast(ElementFactory.createLine(new Point(x, y), new Point(pageWidth, y), 1));

        // The row height is one more than the y of the bottom rule, so the 1-unit line stays
        // inside the row. With 7-pt text this is 3 * 9 + 1 = 28.
        bandList.add(ElementFactory.createTemplate("ds_ProductTable", //name
                toBandArray(elementList), //array of all elements in the section
                y + 1,
                SectionType.TableLine));

        elementList.clear();

        //TableFooter => Ds_ProductTableFoot
        //Line 1
        x = 2;
        // The 3-unit top offset leaves space below the last item row's rule before the totals.
        y = 3;

        //NO => Razem
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"), //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontBEx7, //Label Font
                tableColumnsPosition[1] - 3, //Max Width
                Alignment2.Right));

        x += tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx7, //Label Font
                tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //Max Width
                Alignment2.Right));

        x += tableColumnsPosition[2] - tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontEx7, //Label Font
                tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //Max Width
                Alignment2.Right));

        x += tableColumnsPosition[3] - tableColumnsPosition[2];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", //Label
                new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontBEx7, //Label Font
                tableColumnsPosition[4] - tableColumnsPosition[3] - 3, //Max Width
                Alignment2.Right));

        x = 0;

        // The assignment inside the argument is deliberate. y becomes 3 + msgFontHeightB7 + 8 = 3
        // + 9 + 8 = 20, and that is passed as the footer height.
        bandList.add(ElementFactory.createTemplate("ds_ProductTable", //name
                toBandArray(elementList), //array of all elements in the section
                y += (msgFontHeightB7 + 8),
                SectionType.TableFooter));

        elementList.clear();

        //TableHeader => Ds_VatTable
        // Position for line (RateValue, AmountNet, AmountVat, AmountBrt)
        tableColumnsPosition = new int[]{0, 34, 68, 102, 136};
        // Height of the two-line table header
        dsProductTableHead = (msgFontHeight7 * 2) + 3;
        int vatSumColumnPosY = 0;
        y = 0;

        // Box in Table Header
        elementList.addLast(ElementFactory.createBox(0, 0, pageWidth, dsProductTableHead, 1, Anchor.atLeftTop));
        // Vertical Lines in Table Header
        elementList.addLast(ElementFactory.createLine(new Point(tableColumnsPosition[1], 0),
                new Point(tableColumnsPosition[1], dsProductTableHead), 1));
        // Columns 2 to 4 share one top label, so these dividers start at mid-height, 21 / 2 = 10
        // in integer division. Only the first divider runs the full height.
        elementList.addLast(ElementFactory.createLine(new Point(tableColumnsPosition[2], dsProductTableHead / 2),
                new Point(tableColumnsPosition[2], dsProductTableHead), 1));
        elementList.addLast(ElementFactory.createLine(new Point(tableColumnsPosition[3], dsProductTableHead / 2),
                new Point(tableColumnsPosition[3], dsProductTableHead), 1));

        //Column 1 = Stawka
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Stawka"), //label (text)
                new Point(tableColumnsPosition[0] + 2, y + 2), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[1] - tableColumnsPosition[0] - 3, //max width
                Alignment2.Center));
        //Line 2 Column 1 = VAT
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Vat3"), //label (text)
                new Point(tableColumnsPosition[0] + 2, y + msgFontHeight7 + 2), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[1] - tableColumnsPosition[0] - 3, //max width
                Alignment2.Center));

        //merged columns 2-4 = KWOTY W STAWKACH VAT
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.KwotyWStawkachVAT"), //label (text)
                new Point(tableColumnsPosition[1] + 2, y + 2), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[4] - tableColumnsPosition[1] - 4, //max width
                Alignment2.Center));
        // Line 2 Column 2 = NETTO
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"), //label (text)
                new Point(tableColumnsPosition[1] + 2, (msgFontHeight7 + 2) + vatSumColumnPosY), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //max width
                Alignment2.Center));
        // Line 2 Column 3 = PODATEK
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek2"), //label (text)
                new Point(tableColumnsPosition[2] + 2, y + 2 + msgFontHeight7), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //max width
                Alignment2.Center));
        //Line 2 Column 4 NO => Brutto
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"), //label (text)
                new Point(tableColumnsPosition[3] + 2, y + 2 + msgFontHeight7), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[4] - tableColumnsPosition[3] - 4, //max width
                Alignment2.Center));

        // As in the product table, the band is one unit taller than the 21-unit box drawn in it.
        bandList.add(ElementFactory.createTemplate("ds_VatTable", //name
                toBandArray(elementList), //array of all elements in the section
                (msgFontHeight7 * 2) + 4, //header height
                SectionType.TableHeader));

        elementList.clear();

        //TableLine => Ds_VatTable
        x = 2;
        y = 0;

        //NO => Stawka
        elementList.addLast(ElementFactory.createDynamicText("if_VatRate", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[1] - 3, //max width
                Alignment2.Right));

        //NO => Wartosc Netto
        x += tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("if_VatNet", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //max width
                Alignment2.Right));

        //NO => Podatek
        x += tableColumnsPosition[2] - tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("if_VatVat", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //max width
                Alignment2.Right));

        //NO => Wartosc Brutto
        x += tableColumnsPosition[3] - tableColumnsPosition[2];
        elementList.addLast(ElementFactory.createDynamicText("if_VatBrt", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[4] - tableColumnsPosition[3] - 3, //max width
                Alignment2.Right));

        x = 0;
        y = 0;

        // y was reset to 0 just above, so this height is only msgFontHeight7 = 9, one text row.
        // Any element placed below y = 9 in this row would overflow into the next row.
        bandList.add(ElementFactory.createTemplate("ds_VatTable", //name
                toBandArray(elementList), //array of all elements in the section
                (y + msgFontHeight7), //updated Y position + row height
                SectionType.TableLine));

        elementList.clear();

        //TableFooter => Ds_VatTableFoot
        x = 2;
        // The rule is at y = 3, and the totals start 3 units below it, at y = 6.
        y = 3;

        // Linia pozioma
        elementList.addLast(ElementFactory.createLine(new Point(0, y), new Point(pageWidth, y), 1));

        // Nagłówek (RAZEM)
        y += 3;
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[1] - 3, //max width
                Alignment2.Right));

        x += tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumVatNet", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[2] - tableColumnsPosition[1] - 3, //max width
                Alignment2.Right));

        x += tableColumnsPosition[2] - tableColumnsPosition[1];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumVatVat", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[3] - tableColumnsPosition[2] - 3, //max width
                Alignment2.Right));

        x += tableColumnsPosition[3] - tableColumnsPosition[2];
        elementList.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, tableColumnsPosition[4] - tableColumnsPosition[3] - 3, //max width
                Alignment2.Right));

        x = 0;

        bandList.add(ElementFactory.createTemplate("ds_VatTable", //name
                toBandArray(elementList), //array of all elements in the section
                y + msgFontHeight7,
                SectionType.TableFooter));

        elementList.clear();

        //Ds_FiscalParam => Ds_FiscalParam
        //Line 1
        y = 6;

        elementList.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, 66, //max width
                Alignment2.Left));

        // NO Wartosc Opakowan
        y += msgFontHeight7;
        // The rows below form two halves. The labels are right-aligned in the left half, 0 to 68,
        // and the values start at 70 and are 66 wide, ending exactly at pageWidth.
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.WartOpakowan"), //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2, //max width
                Alignment2.Right));

        //NO Package Balance Value
        elementList.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance", //label (text)
                new Point(pageWidth / 2 + 2, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2 - 2, //max width
                Alignment2.Right));
        // NO Discount title
        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2, //max width
                Alignment2.Right));

        // NO Discount value
        elementList.addLast(ElementFactory.createDynamicText("uf_DiscountValue", //label (text)
                new Point(pageWidth / 2 + 2, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2 - 2, //max width
                Alignment2.Right));

        //NO Do zaplaty
        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Do_zaplaty"), //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontBEx7, pageWidth / 2, //max width
                Alignment2.Right));

        //NO Do zaplaty Value
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", //label (text)
                new Point(pageWidth / 2 + 2, y), //position (x, y)
                Anchor.atLeftTop, msgFontBEx7, pageWidth / 2 - 2, //max width
                Alignment2.Right));

        //NO Do zaplaty slownie
        y += msgFontHeightB7;
        // Because this row uses a 6-pt font, the next step adds msgFontHeight6 (8), not 9.
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx6, pageWidth, //max width
                Alignment2.Right));

        // NO Termin platnosci
        y += msgFontHeight6;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPaymentName", //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2, //max width
                Alignment2.Right));

        //NO Termin platnosci - Value
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPaymentDate", //label (text)
                new Point(pageWidth / 2 + 2, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2 - 2, //max width
                Alignment2.Right));

        // NO Forma platnosci
        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Forma_platnosci"), //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2, //max width
                Alignment2.Right));

        //NO Forma platnosci Value
        elementList.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", //label (text)
                new Point(pageWidth / 2 + 2, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2 - 2, //max width
                Alignment2.Right));

        // NO Zaplacono
        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Zaplacono"), //label (text)
                new Point(0, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2, //max width
                Alignment2.Right));

        //NO Zaplacono Value
        elementList.addLast(ElementFactory.createDynamicText("uf_DocValuePaid", //label (text)
                new Point(pageWidth / 2 + 2, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth / 2 - 2, //max width
                Alignment2.Right));

        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y + (msgFontHeight7),
                SectionType.Basic));

        elementList.clear();

        //Comment
        x = 0;
        y = 0;

        // This band is a TableLine, so it repeats once per comment row. Each row is 8 units high.
        elementList.addLast(ElementFactory.createDynamicText("uf_Comment", //Label
                new Point(x, y), //location
                Anchor.atLeftTop, //Anchor
                msgFontEx6, //Label Font
                pageWidth, //Max Width
                Alignment2.Left));

        y += msgFontHeight6;

        bandList.add(ElementFactory.createTemplate("ds_Comment", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.TableLine));

        elementList.clear();

        //Section => Ds_UserName
        x = 0;
        // y still holds the height of the comment band, msgFontHeight6 = 8, because it is not
        // reset after that band. This block therefore starts at 8 + 9 = 17.
        y += 9;

        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sporzadzila"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontBEx7, pageWidth, //max width
                Alignment2.Center));

        // The step after each bold 7-pt caption uses the 8-pt bold height (10), not the 7-pt
        // height (9), which adds 1 unit of extra space.
        y += msgFontHeightB8;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontIBEx7, pageWidth, //max width
                Alignment2.Center));

        // The extra 20 units leave blank space for a stamp and signature above the dotted line.
        y += msgFontHeightI7 + 20;
        elementList.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Pieczatka_i_podpis_osoby"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.wystawiajacej_dokument"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeight7;
        // This adds a 6-unit gap between the issuer's signature block and the recipient's.
        y += 3 * 2;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Doument_odebrala"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontBEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeightB8;
        elementList.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontIBEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeightI7 + 20;
        elementList.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Pieczatka_i_podpis_osoby"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeight7;
        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Upowaznionej_do_odbioru"), //label (text)
                new Point(x, y), //position (x, y)
                Anchor.atLeftTop, msgFontEx7, pageWidth, //max width
                Alignment2.Center));

        y += msgFontHeight7;
        y += 3 * 2;

        // The footer row is split into three slots, 85 + 34 + 17 = 136, which fill the whole page
        // width.
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wydruk_dokumentu_z_programu_PC_POS7"), //Label
                new Point(x, y), //location
                Anchor.atLeftTop, //Anchor
                msgFontIEx6, //Label Font
                85, //Max Width
                Alignment2.Left));
        x += 85;

        elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Stron"), //Label
                new Point(x, y), //location
                Anchor.atLeftTop, //Anchor
                msgFontIEx6, //Label Font
                34, //Max Width
                Alignment2.Right));

        x += 34;

        elementList.addLast(ElementFactory.createPageCount(new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontIEx6, //Label Font
                17, //Max Width
                Alignment2.Left));

        y += msgFontHeightI6;

        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.Basic));
        elementList.clear();

        ///////////////////////
        // PageHeader => Ds_PageNumberCont
        x = 0;
        y = 0;

        // The page number is pushed to the right: 102 + 17 + 17 = 136, so it ends exactly at the
        // right edge.
        x += 102;
        elementList.addLast(ElementFactory.createStaticText(
                PrinterMessages.getInstance().getString("TPrintFormatInvoice57mm.Str"), //Label
                new Point(x, y), //location
                Anchor.atLeftTop, //Anchor
                msgFontIEx6, //Label Font
                17, //Max Width
                Alignment2.Right));
        x += 17;
        elementList.addLast(ElementFactory.createPageNumber(new Point(x, y), //Location
                Anchor.atLeftTop, //Anchor
                msgFontIEx6, //Label Font
                17, //Max Width
                Alignment2.Left));

        y += msgFontHeightI6;

        // This band is registered as NotFirstPageHeader, so the page number is printed at the top
        // of continuation pages and not on the first page.
        bandList.add(ElementFactory.createTemplate("ds_General", //name
                toBandArray(elementList), //array of all elements in the section
                y,
                SectionType.NotFirstPageHeader));
        elementList.clear();

        // The cast is needed because bandList is a raw LinkedList. Every entry added above must
        // come from ElementFactory.createTemplate, or this line throws ArrayStoreException.
        bands = (Section[]) bandList.toArray(new Section[bandList.size()]);
    }

    /**
     * Copies the raw list into a typed array, in insertion order. The caller clears the list right
     * after this, so the section must keep this array and not the list. An empty list gives a
     * zero-length array.
     */
    private Element2[] toBandArray(final LinkedList elementList) {
        Element2[] array = new Element2[elementList.size()];
        for (int i = 0; i < array.length; i++) {
            // Uses get(i) on a LinkedList, which walks the list on every call. That is quadratic,
            // but the lists here hold at most about twenty elements.
            array[i] = (Element2) elementList.get(i);
        }
        return array;
    }

    /**
     * Lazily creates the single layout on first call. There is no synchronization, so two threads
     * calling this at the same time for the first time could each build one.
     */
    public static InvoicePrintFormat getInstance() {
        if (instance == null) {
            instance = new InvoicePrintFormat();
        }
        return instance;
    }

    @Override
    public String[] getCopies() {
        // This returns the shared static array itself, not a copy.
        return labels;
    }

    @Override
    public Section[] getSections() {
        return bands;
    }

    @Override
    public int getWidth() {
        // This is kept equal to pageWidth in the constructor. Change both together.
        return 136;
    }

    @Override
    public boolean isFitToPageWidth() {
        return false;
    }

    @Override
    public int getFormatVersion() {
        // This is the version of the layout format this class produces, reported to the print
        // engine.
        return 1;
    }
}
