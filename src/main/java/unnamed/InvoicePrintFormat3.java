/*
 * Builds a fixed invoice print layout once, as an ordered array of Section templates, and serves
 * it through the PrintFormat3 methods. The private constructor assembles each template the same
 * way. It fills a reusable list with Element2 items from ElementFactory: static labels, data
 * fields keyed by uf_ and if_ strings, lines, boxes and page counters. It then converts that list
 * with toSections and wraps the result with createTemplate, adding a name, a number and a
 * SectionType. The templates are collected in order and stored, via toElements, in the elements
 * field that getSections returns. getInstance creates the single instance on its first call and
 * reuses it afterwards, while getCopies, getWidth, isFitToPageWidth and getFormatVersion return
 * constants.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Implements PrintFormat3 with one preset layout; no code in this class changes the stored
 * sections or copy labels after the constructor finishes, so every caller of getInstance sees the
 * same values.
 */
final class InvoicePrintFormat3 implements PrintFormat3 {

    /**
     * Holds the single instance; stays null until the first getInstance call builds it.
     */
    private static InvoicePrintFormat3 instance = null;

    /**
     * The finished templates, in the order they were added. The constructor's local list of the
     * same name shadows this field, which is why the last constructor step assigns it through
     * this.elements.
     */
    private final Section[] elements;

    /**
     * Private, so getInstance is the only way to build the layout. Each template follows the same
     * steps: clear the shared element list, add its items, pass toSections(elements) to
     * createTemplate and append the result to sections. Skipping the clear would carry the
     * previous template's items into the next one.
     */
    private InvoicePrintFormat3() {
        // sections collects each template in order. elements is only scratch space refilled for
        // every template, which works because toSections copies its contents into a new array
        // before the next clear.
        LinkedList sections = new LinkedList<>();
        LinkedList elements = new LinkedList<>();

        // All fonts are Arial in sizes 7 to 14; they are locals, created once per constructor run,
        // and the constructor runs once per instance.
        final Font FONT_ITALIC_7      = new Font("Arial", Font.ITALIC, 7);
        final Font FONT_PLAIN8        = new Font("Arial", Font.PLAIN, 8);
        final Font FONT_PLAIN9        = new Font("Arial", Font.PLAIN, 9);
        final Font FONT_BOLD9         = new Font("Arial", Font.BOLD,  9);
        final Font FONT_ITALIC_9      = new Font("Arial", Font.ITALIC, 9);
        final Font FONT_PLAIN10       = new Font("Arial", Font.PLAIN, 10);
        final Font FONT_BOLD10        = new Font("Arial", Font.BOLD,  10);
        final Font FONT_ITALIC_11     = new Font("Arial", Font.ITALIC, 11);
        final Font FONT_PLAIN12       = new Font("Arial", Font.PLAIN, 12);
        final Font FONT_ITALIC_12     = new Font("Arial", Font.ITALIC, 12);
        final Font FONT_PLAIN14       = new Font("Arial", Font.PLAIN, 14);
        final Font FONT_PLAIN11       = new Font("Arial", Font.PLAIN, 11);
        final Font FONT_BOLD11        = new Font("Arial", Font.BOLD,  11);

        // Vertical offset inside each template. It stays 0 for every template.
        int y = 0;

        // First ds_General block: four rows 40 apart, at offsets 0, 40, 80 and 120. Each value
        // starts 10 past its label, for example "NIP:" spans 0 to 60 and uf_ShopNip starts at 70.
        // The address ends at 1200 and "Tel.:" begins at 1210.
        elements.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, y), Anchor.atLeftTop, FONT_PLAIN9, 1950, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, y+40), Anchor.atLeftTop, FONT_PLAIN8, 1200, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Tel.:", new Point(1210, y+40), Anchor.atLeftTop, FONT_PLAIN8, 60, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, y+40), Anchor.atLeftTop, FONT_PLAIN8, 670,Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("NIP:", new Point(0, y+80), Anchor.atLeftTop, FONT_PLAIN8, 60, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, y+80), Anchor.atLeftTop, FONT_PLAIN8, 450, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Konto:", new Point(0, y+120), Anchor.atLeftTop, FONT_PLAIN8, 90, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(100, y+120), Anchor.atLeftTop, FONT_PLAIN8, 1320, Alignment2.Left));
        // The value 160 lies past the last row offset of 120. The name ds_General is shared by
        // eight templates in this layout, so template names are not unique here.
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 160, SectionType.Basic)); // Szablon podstawowy

        elements.clear();
        // Label spans 0 to 300 and uf_bdo starts at 310 with width 1640, so the value reaches x
        // 1950, the full format width.
        elements.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(0, y), Anchor.atLeftTop, FONT_PLAIN8, 300, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(310, y), Anchor.atLeftTop, FONT_PLAIN8, 1640, Alignment2.Left));
        // The only template named ds_Bdo.
        sections.add(ElementFactory.createTemplate("ds_Bdo", toSections(elements), 38, SectionType.Basic));

        elements.clear();
        // A single full-width rule from 0 to 1950, with nothing else in the template.
        elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(1950, y), 1));
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 40, SectionType.Basic)); // Szablon podstawowy

        elements.clear();
        // Title row: the label is right-aligned in a box ending at x 940 and uf_DocNumber starts
        // at 950, leaving a 10-unit gap between label and number. The copy name starts at 1660
        // and, with width 290, ends at 1950.
        elements.addLast(ElementFactory.createStaticText("Faktura VAT nr ", new Point(940, y), Anchor.atRightTop, FONT_PLAIN14, 940, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(950, y), Anchor.atLeftTop, FONT_PLAIN14, 700, Alignment2.Left));
        elements.addLast(ElementFactory.createCopyName(new Point(1660, y), Anchor.atLeftTop, FONT_PLAIN14, 290, Alignment2.Right));
        // Rows at offsets 90, 150 and 210 hold up to two label/value pairs each. Left labels span
        // 0 to 430 with values from 440 to 970, and right labels span 980 to 1310 with values from
        // 1350 to 1950.
        elements.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, y + 90), Anchor.atLeftTop, FONT_PLAIN12, 430, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(440, y + 90), Anchor.atLeftTop, FONT_ITALIC_12, 530, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(980, y + 90), Anchor.atLeftTop, FONT_PLAIN12, 330, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(1350, y + 90), Anchor.atLeftTop, FONT_ITALIC_12, 600, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Data sprzedaży:", new Point(0, y + 150), Anchor.atLeftTop, FONT_PLAIN12, 430, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(440, y + 150), Anchor.atLeftTop, FONT_ITALIC_12, 530, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Data oryg. faktury:", new Point(0, y + 210), Anchor.atLeftTop, FONT_PLAIN12, 430, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_BaseDocDate", new Point(440, y + 210), Anchor.atLeftTop, FONT_ITALIC_12, 530, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Nr oryg. faktury:", new Point(980, y + 210), Anchor.atLeftTop, FONT_PLAIN12, 330, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_BaseDocNumber", new Point(1350, y + 210), Anchor.atLeftTop, FONT_ITALIC_12, 600, Alignment2.Left));

        // The value 300 lies past the lowest row offset of 210.
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 300, SectionType.Basic)); // Szablon podstawowy


        elements.clear();
        // Left caption frame: a line from 0 to 950 at offset 30 with 15-unit ticks down at each
        // end. It forms the top of the box whose sides and bottom the ds_General template with
        // value 210 draws below.
        elements.addLast(ElementFactory.createLine(new Point(0, y + 30), new Point(950, y + 30), 1));
        elements.addLast(ElementFactory.createLine(new Point(0, y + 30), new Point(0, y + 45), 1));
        elements.addLast(ElementFactory.createLine(new Point(950, y + 30), new Point(950, y + 45), 1));
        // The only label taken from PrinterMessages instead of a literal. Its box starts at 360
        // and is 230 wide, so its centre is 360 + 115 = 475, the midpoint of the 0 to 950 frame.
        elements.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sprzedawca"), new Point(360, y), Anchor.atLeftTop, FONT_PLAIN11, 230, Alignment2.Center));
        // Right caption frame, the same shape as the left one, between 1000 and 1950.
        elements.addLast(ElementFactory.createLine(new Point(1000, y + 30), new Point(1950, y + 30), 1));
        elements.addLast(ElementFactory.createLine(new Point(1000, y + 30), new Point(1000, y + 45), 1));
        elements.addLast(ElementFactory.createLine(new Point(1950, y + 30), new Point(1950, y + 45), 1));
        // 1330 + 290 / 2 = 1475, the midpoint of 1000 to 1950, so this centred label sits over the
        // middle of the right frame.
        elements.addLast(ElementFactory.createStaticText("nabywca/płatnik", new Point(1330, y), Anchor.atLeftTop, FONT_PLAIN11, 290, Alignment2.Center));
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 45, SectionType.Basic)); // Szablon podstawowy

        elements.clear();
        // Names row for both frames: the shop name at x 20 and uf_TaxPayerName at 1020. Each is
        // 925 wide, so the text ends at 945 and 1945, inside the vertical lines at 950 and 1950.
        elements.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(20, y), Anchor.atLeftTop, FONT_BOLD11, 925, Alignment2.Left));
        elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(0, y + 50), 1));
        elements.addLast(ElementFactory.createLine(new Point(950, y), new Point(950, y + 50), 1));
        elements.addLast(ElementFactory.createDynamicText("uf_TaxPayerName", new Point(1020, y), Anchor.atLeftTop, FONT_BOLD11, 925, Alignment2.Left));
        elements.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1000, y + 52), 1));
        elements.addLast(ElementFactory.createLine(new Point(1950, y), new Point(1950, y + 52), 1));
        // Typed TableLine under its own name ds_ShopNameA4, unlike the Basic templates around it.
        sections.add(ElementFactory.createTemplate("ds_ShopNameA4", toSections(elements), 50, SectionType.TableLine)); // Linia tabeli

        elements.clear();
        // Left box: four rows 50 apart, for street, postal code and city, NIP and account. Each
        // value is shifted right of its label, e.g. "NIP:" at 20 with width 90 and uf_ShopNip at
        // 115.
        elements.addLast(ElementFactory.createDynamicText("uf_ShopStreet", new Point(20, y), Anchor.atLeftTop, FONT_PLAIN11, 925, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopCityPostalCode", new Point(20, y+50), Anchor.atLeftTop, FONT_PLAIN11, 925, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("NIP:", new Point(20, y+100), Anchor.atLeftTop, FONT_PLAIN11, 90, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(115, y+100), Anchor.atLeftTop, FONT_PLAIN11, 830, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Konto:", new Point(20, y+150), Anchor.atLeftTop, FONT_PLAIN11, 120, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", new Point(150, y+150), Anchor.atLeftTop, FONT_PLAIN11, 830, Alignment2.Left));
        // Bottom and side lines at offset 210 close the left frame opened by the caption template;
        // 210 is also the value passed to createTemplate for this block.
        elements.addLast(ElementFactory.createLine(new Point(0, y+210), new Point(950, y+210), 1));
        elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(0, y+210), 1));
        elements.addLast(ElementFactory.createLine(new Point(950, y), new Point(950, y+210), 1));
        // The right box holds three rows (address, postal code and NIP) at offsets 0, 50 and 100,
        // using the same x 1020 and width 925 as the payer name above.
        elements.addLast(ElementFactory.createDynamicText("uf_TaxPayerAddress", new Point(1020, y+0), Anchor.atLeftTop, FONT_PLAIN11, 925, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_TaxPayerPostalCode", new Point(1020, y+50), Anchor.atLeftTop, FONT_PLAIN11, 925, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_TaxPayerNip", new Point(1020, y+100), Anchor.atLeftTop, FONT_PLAIN11, 925, Alignment2.Left));
        // Closes the right frame at offset 210, matching the left one.
        elements.addLast(ElementFactory.createLine(new Point(1000, y+210), new Point(1950, y+210), 1));
        elements.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1000, y+210), 1));
        elements.addLast(ElementFactory.createLine(new Point(1950, y), new Point(1950, y+210), 1));
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 210, SectionType.Basic)); // Szablon podstawowy


        elements.clear();
        // Third caption frame, drawn only on the right half from 1000 to 1950. "odbiorca" at 1370
        // with width 210 is centred at 1475, like the payer caption.
        elements.addLast(ElementFactory.createLine(new Point(1000, y+30), new Point(1950, y+30), 1));
        elements.addLast(ElementFactory.createLine(new Point(1000, y+30), new Point(1000, y+45), 1));
        elements.addLast(ElementFactory.createLine(new Point(1950, y+30), new Point(1950, y+45), 1));
        elements.addLast(ElementFactory.createStaticText("odbiorca", new Point(1370, y), Anchor.atLeftTop, FONT_PLAIN11, 210, Alignment2.Center));
        // Header of the ds_AdditionalTabA4 group. The text line and footer below reuse that name,
        // while the customer name line in between is named ds_CustomerNameA4.
        sections.add(ElementFactory.createTemplate("ds_AdditionalTabA4", toSections(elements), 45, SectionType.TableHeader)); // Naglowek tabeli

        elements.clear();
        // Side lines run from 0 to 52, the same as the value 52 passed for this template.
        elements.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1000, y+52), 1));
        elements.addLast(ElementFactory.createLine(new Point(1950, y), new Point(1950, y+52), 1));
        elements.addLast(ElementFactory.createDynamicText("uf_CustomerName", new Point(1020, y), Anchor.atLeftTop, FONT_BOLD11, 925, Alignment2.Left));
        sections.add(ElementFactory.createTemplate("ds_CustomerNameA4", toSections(elements), 52, SectionType.TableLine)); // Linia tabeli

        elements.clear();
        // Side lines span 42, matching the value 42 for this template. The field key has the if_
        // prefix, as the per-row keys of the other tables do.
        elements.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1000, y+42), 1));
        elements.addLast(ElementFactory.createLine(new Point(1950, y), new Point(1950, y+42), 1));
        elements.addLast(ElementFactory.createDynamicText("if_CustomerText", new Point(1020, y), Anchor.atLeftTop, FONT_PLAIN11, 925, Alignment2.Left));
        sections.add(ElementFactory.createTemplate("ds_AdditionalTabA4", toSections(elements), 42, SectionType.TableLine)); // Linia tabeli

        elements.clear();
        // The footer draws only a horizontal line across 1000 to 1950 at offset 0, which closes
        // the right-hand frame.
        elements.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1950, y), 1));
        sections.add(ElementFactory.createTemplate("ds_AdditionalTabA4", toSections(elements), 42, SectionType.TableFooter)); // Stopka tabeli


        elements.clear();
        // Header for pages after the first: uf_DocNumber at x 1950, the format width, with a
        // right-top anchor and right alignment, in italic size 9.
        elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(1950, y), Anchor.atRightTop, FONT_ITALIC_9, 450, Alignment2.Right));
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 70, SectionType.NotFirstPageHeader)); // Naglowek dla nowej strony

        elements.clear();
        // Right edges of the product table columns. Each header and row field starts 5 past the
        // previous boundary and is 10 narrower than its column. For Towar that gives x 310 + 5 =
        // 315 and width 870 - 310 - 10 = 550, so the text ends at 865, 5 short of the line at 870.
        final int x_Lp = 90, x_Pkwiu = 310, x_Nazwa = 870, x_Jm = 950, x_Ilosc = 1110, x_Cena = 1300, x_Wartosc = 1495, x_Podatek = 1560, x_BruttoK = 1760, x_BruttoW = 1950;
        // Outer box 1950 wide and 110 high. The vertical lines below divide it at every boundary
        // except the last, where the box's own edge serves.
        elements.addLast(ElementFactory.createBox(0, y, 1950, 110, 1, Anchor.atLeftTop));
        elements.addLast(ElementFactory.createLine(new Point(x_Lp, y), new Point(x_Lp, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_Pkwiu, y), new Point(x_Pkwiu, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_Nazwa, y), new Point(x_Nazwa, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_Jm, y), new Point(x_Jm, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_Ilosc, y), new Point(x_Ilosc, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_Cena, y), new Point(x_Cena, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_Wartosc, y), new Point(x_Wartosc, y + 110), 1));
        // Unlike the other dividers, this one starts at offset 60. The upper half therefore stays
        // one cell spanning both tax sub-columns, and it holds the "Podatek" heading, width 1760 -
        // 1495 - 10 = 255.
        elements.addLast(ElementFactory.createLine(new Point(x_Podatek, y + 60), new Point(x_Podatek, y + 110), 1));
        elements.addLast(ElementFactory.createLine(new Point(x_BruttoK, y), new Point(x_BruttoK, y + 110), 1));
        // Single-line headings sit at offset 40; two-line headings use 20 and 60 instead, e.g.
        // "Cena" over "brutto" in the 1110 to 1300 column.
        elements.addLast(ElementFactory.createStaticText("Lp.", new Point(5, y + 40), Anchor.atLeftTop, FONT_PLAIN9, x_Lp - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("PKWiU", new Point(x_Lp + 5, y + 40), Anchor.atLeftTop, FONT_PLAIN9, x_Pkwiu - x_Lp - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Towar", new Point(x_Pkwiu + 5, y + 40), Anchor.atLeftTop, FONT_PLAIN9, x_Nazwa - x_Pkwiu - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("JM", new Point(x_Nazwa + 5, y + 40), Anchor.atLeftTop, FONT_PLAIN9, x_Jm - x_Nazwa - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Ilość", new Point(x_Jm + 5, y + 40), Anchor.atLeftTop, FONT_PLAIN9, x_Ilosc - x_Jm - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Cena", new Point(x_Ilosc + 5, y + 20), Anchor.atLeftTop, FONT_PLAIN9, x_Cena - x_Ilosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("brutto", new Point(x_Ilosc + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, x_Cena - x_Ilosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Wartość", new Point(x_Cena + 5, y + 20), Anchor.atLeftTop, FONT_PLAIN9, x_Wartosc - x_Cena - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("netto", new Point(x_Cena + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, x_Wartosc - x_Cena - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Podatek", new Point(x_Wartosc + 5, y + 15), Anchor.atLeftTop, FONT_PLAIN9, x_BruttoK - x_Wartosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("%", new Point(x_Wartosc + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, x_Podatek - x_Wartosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("kwota", new Point(x_Podatek + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, x_BruttoK - x_Podatek - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Wartość", new Point(x_BruttoK + 5, y + 20), Anchor.atLeftTop, FONT_PLAIN9, x_BruttoW - x_BruttoK - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("brutto", new Point(x_BruttoK + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, x_BruttoW - x_BruttoK - 10, Alignment2.Center));
        // Header of the ds_ProductTable group; the row and footer templates that follow share the
        // name.
        sections.add(ElementFactory.createTemplate("ds_ProductTable", toSections(elements), 120, SectionType.TableHeader)); // Naglowek tabeli

        elements.clear();
        // One row per product. Each field uses its column start + 5 and width - 10, exactly as the
        // header does, so values sit under their headings. Lp and the numeric fields are
        // right-aligned; PKWiU, name and unit are left-aligned.
        elements.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Lp - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(x_Lp + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Pkwiu - x_Lp - 10, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(x_Pkwiu + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Nazwa - x_Pkwiu - 10, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(x_Nazwa + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Jm - x_Nazwa - 10, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(x_Jm + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Ilosc - x_Jm - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(x_Ilosc + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Cena - x_Ilosc - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(x_Cena + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Wartosc - x_Cena - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(x_Wartosc + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_Podatek - x_Wartosc - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(x_Podatek + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_BruttoK - x_Podatek - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(x_BruttoK + 5, y), Anchor.atLeftTop, FONT_PLAIN8, x_BruttoW - x_BruttoK - 10, Alignment2.Right));
        sections.add(ElementFactory.createTemplate("ds_ProductTable", toSections(elements), 42, SectionType.TableLine)); // Linia tabeli

        elements.clear();
        // Footer: a full-width line at offset 1, then the totals. These fields use start + 1 and
        // width - 5 rather than the header's +5 and -10; for the net value that gives x 1301 and
        // width 1495 - 1300 - 5 = 190.
        elements.addLast(ElementFactory.createLine(new Point(0, y + 1), new Point(1950, y + 1), 1));
        // The label spans the PKWiU, name and unit columns: from 311 with width 950 - 310 - 5 =
        // 635, ending at 946, right-aligned. Quantity and price columns get no totals.
        elements.addLast(ElementFactory.createStaticText("Razem zmiana:", new Point(x_Pkwiu + 1, y + 5), Anchor.atLeftTop, FONT_PLAIN8, x_Jm - x_Pkwiu - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(x_Cena + 1, y + 5), Anchor.atLeftTop, FONT_PLAIN8, x_Wartosc - x_Cena - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(x_Podatek + 1, y + 5), Anchor.atLeftTop, FONT_PLAIN8, x_BruttoK - x_Podatek - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(x_BruttoK + 1, y + 5), Anchor.atLeftTop, FONT_PLAIN8, x_BruttoW - x_BruttoK - 5, Alignment2.Right));
        // GTU groups print below the totals at offset 60, starting at x 0 and reusing the 635
        // width computed for the label.
        elements.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(0, y + 60), Anchor.atLeftTop, FONT_PLAIN8, x_Jm - x_Pkwiu - 5, Alignment2.Left));
        sections.add(ElementFactory.createTemplate("ds_ProductTable", toSections(elements), 150, SectionType.TableFooter)); // Stopka tabeli


        //--------------------------------------------------------- Tabela VAT
        elements.clear();
        // The VAT table occupies 1080 to 1950; its outer box is 1950 - 1080 = 870 wide and 105
        // high.
        final int tab_VatRate = 1080, tab_VatNetto = 1250, tab_VatVat = 1490, tab_VatBrut = 1730, tab_VatEnd = 1950;
        elements.addLast(ElementFactory.createBox(tab_VatRate, y, tab_VatEnd - tab_VatRate, 105, 1, Anchor.atLeftTop));
        // The line at 1250 runs the full height and separates the rate column. The lines at 1490
        // and 1730 start at 60, which leaves one cell above them for the heading spanning net, tax
        // and gross, width 1950 - 1250 - 10 = 690.
        elements.addLast(ElementFactory.createLine(new Point(tab_VatNetto, y), new Point(tab_VatNetto, y + 105), 1));
        elements.addLast(ElementFactory.createLine(new Point(tab_VatVat, y+60), new Point(tab_VatVat, y + 105), 1));
        elements.addLast(ElementFactory.createLine(new Point(tab_VatBrut, y+60), new Point(tab_VatBrut, y + 105), 1));
        elements.addLast(ElementFactory.createStaticText("Stawka", new Point(tab_VatRate + 5, y + 20), Anchor.atLeftTop, FONT_PLAIN9, tab_VatNetto - tab_VatRate - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("podatku", new Point(tab_VatRate + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, tab_VatNetto - tab_VatRate - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Zmiany w poszczególnych stawkach", new Point(tab_VatNetto + 5, y + 10), Anchor.atLeftTop, FONT_PLAIN9, tab_VatEnd - tab_VatNetto - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("netto", new Point(tab_VatNetto + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, tab_VatVat - tab_VatNetto - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("podatek", new Point(tab_VatVat + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, tab_VatBrut - tab_VatVat - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("brutto", new Point(tab_VatBrut + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, tab_VatEnd - tab_VatBrut - 10, Alignment2.Center));
        sections.add(ElementFactory.createTemplate("ds_VatTable", toSections(elements), 120, SectionType.TableHeader)); // Naglowek tabeli


        elements.clear();
        // Rows use start + 2 and width - 5. For the rate that is x 1082 and width 1250 - 1080 - 5
        // = 165, right-aligned like the three amounts beside it.
        elements.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(tab_VatRate + 2, y), Anchor.atLeftTop, FONT_PLAIN8, tab_VatNetto - tab_VatRate - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(tab_VatNetto + 2, y), Anchor.atLeftTop, FONT_PLAIN8, tab_VatVat - tab_VatNetto - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(tab_VatVat + 2, y), Anchor.atLeftTop, FONT_PLAIN8, tab_VatBrut - tab_VatVat - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(tab_VatBrut + 2, y), Anchor.atLeftTop, FONT_PLAIN8, tab_VatEnd - tab_VatBrut - 5, Alignment2.Right));
        sections.add(ElementFactory.createTemplate("ds_VatTable", toSections(elements), 42, SectionType.TableLine)); // Linia tabeli

        elements.clear();
        // The footer line spans only the table, 1080 to 1950. The "Razem:" label fills the rate
        // column (width 1250 - 1080 - 4 = 166), so the sums line up under the net, tax and gross
        // columns.
        elements.addLast(ElementFactory.createLine(new Point(tab_VatRate, y + 1), new Point(tab_VatEnd, y + 1), 1));
        elements.addLast(ElementFactory.createStaticText("Razem:", new Point(tab_VatRate + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, tab_VatNetto - tab_VatRate - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(tab_VatNetto + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, tab_VatVat - tab_VatNetto - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(tab_VatVat + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, tab_VatBrut - tab_VatVat - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(tab_VatBrut + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, tab_VatEnd - tab_VatBrut - 5, Alignment2.Right));
        sections.add(ElementFactory.createTemplate("ds_VatTable", toSections(elements), 100, SectionType.TableFooter)); // Stopka tabeli



        //---------------------------------------------------- Tabela opakowan
        elements.clear();
        // Package table boundaries run from 0 to 1450, so unlike the other tables this one does
        // not reach 1950. Because opaK_Lp is 0, the box width passed as opaK_End equals 1450 - 0.
        final int opaK_Lp = 0, opaK_Nazwa = 90, opaK_Jcena = 650, opaK_WysIlosc = 810, opaK_WysWartosc = 970, opaK_ZwrIlosc = 1130, opaK_ZwrWartosc = 1290, opaK_End = 1450;
        // The title sits at offset 0, and the table box starts 50 lower, spanning offsets 50 to
        // 160.
        elements.addLast(ElementFactory.createStaticText("Rozliczenie opakowań zwrotnych", new Point(opaK_Lp + 0, y), Anchor.atLeftTop, FONT_ITALIC_9, 950, Alignment2.Left));
        elements.addLast(ElementFactory.createBox(opaK_Lp, y+50, opaK_End, 110, 1, Anchor.atLeftTop));
        // Full-height dividers separate Lp, name, price, sales and returns. The lines at 970 and
        // 1290 start at 110, so "Sprzedaż" and "Zwroty" each span two sub-columns: 1130 - 810 - 10
        // = 310 and 1450 - 1130 - 10 = 310 wide.
        elements.addLast(ElementFactory.createLine(new Point(opaK_Nazwa, y+50), new Point(opaK_Nazwa, y + 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(opaK_Jcena, y+50), new Point(opaK_Jcena, y + 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(opaK_WysIlosc, y+50), new Point(opaK_WysIlosc, y + 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(opaK_WysWartosc, y+110), new Point(opaK_WysWartosc, y + 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(opaK_ZwrIlosc, y+50), new Point(opaK_ZwrIlosc, y + 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(opaK_ZwrWartosc, y+110), new Point(opaK_ZwrWartosc, y + 160), 1));
        // Single headings sit at offset 90, between the box top at 50 and its bottom at 160; the
        // paired headings use 60 above the split and 110 below it.
        elements.addLast(ElementFactory.createStaticText("Lp.", new Point(opaK_Lp + 5, y + 90), Anchor.atLeftTop, FONT_PLAIN9, opaK_Nazwa - opaK_Lp - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Nazwa", new Point(opaK_Nazwa + 5, y + 90), Anchor.atLeftTop, FONT_PLAIN9, opaK_Jcena - opaK_Nazwa - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Cena", new Point(opaK_Jcena + 5, y+90), Anchor.atLeftTop, FONT_PLAIN9, opaK_WysIlosc - opaK_Jcena - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Sprzedaż", new Point(opaK_WysIlosc + 5, y +60), Anchor.atLeftTop, FONT_PLAIN9, opaK_ZwrIlosc - opaK_WysIlosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("ilość", new Point(opaK_WysIlosc + 5, y + 110), Anchor.atLeftTop, FONT_PLAIN9, opaK_WysWartosc - opaK_WysIlosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("wartość", new Point(opaK_WysWartosc + 5, y + 110), Anchor.atLeftTop, FONT_PLAIN9, opaK_ZwrIlosc - opaK_WysWartosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Zwroty", new Point(opaK_ZwrIlosc + 5, y + 60), Anchor.atLeftTop, FONT_PLAIN9, opaK_End - opaK_ZwrIlosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("ilość", new Point(opaK_ZwrIlosc + 5, y + 110), Anchor.atLeftTop, FONT_PLAIN9, opaK_ZwrWartosc - opaK_ZwrIlosc - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("wartość", new Point(opaK_ZwrWartosc + 5, y + 110), Anchor.atLeftTop, FONT_PLAIN9, opaK_End - opaK_ZwrWartosc - 10, Alignment2.Center));
        sections.add(ElementFactory.createTemplate("ds_PackageTable", toSections(elements), 180, SectionType.TableHeader)); // Naglowek tabeli


        elements.clear();
        // Row fields use start + 2 and width - 4. The name, for example, starts at 92 with width
        // 650 - 90 - 4 = 556 and is left-aligned; the other fields are right-aligned.
        elements.addLast(ElementFactory.createDynamicText("if_PackageLp", new Point(opaK_Lp + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_Nazwa - opaK_Lp - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_PackageName", new Point(opaK_Nazwa + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_Jcena - opaK_Nazwa - 4, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("if_PackagePrice", new Point(opaK_Jcena + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_WysIlosc - opaK_Jcena - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_PackageOutQuantity", new Point(opaK_WysIlosc + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_WysWartosc - opaK_WysIlosc - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_PackageOutAmount", new Point(opaK_WysWartosc + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_ZwrIlosc - opaK_WysWartosc - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_PackageInQuantity", new Point(opaK_ZwrIlosc + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_ZwrWartosc - opaK_ZwrIlosc - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("if_PackageInAmount", new Point(opaK_ZwrWartosc + 2, y), Anchor.atLeftTop, FONT_PLAIN8, opaK_End - opaK_ZwrWartosc - 4, Alignment2.Right));
        sections.add(ElementFactory.createTemplate("ds_PackageTable", toSections(elements), 42, SectionType.TableLine)); // Linia tabeli

        elements.clear();
        // With y at 0, this line's points sit at offset 0 and its last argument evaluates to 1,
        // the value the other lines pass.
        elements.addLast(ElementFactory.createLine(new Point(opaK_Lp, 0), new Point(opaK_End, 0), y + 1));
        // The totals row at offset 5 carries only values, the sales value from 972 and the returns
        // value from 1292; the quantity columns get no totals.
        elements.addLast(ElementFactory.createStaticText("Razem:", new Point(opaK_WysIlosc + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, opaK_WysWartosc - opaK_WysIlosc - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_PackageAmountOutSum", new Point(opaK_WysWartosc + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, opaK_ZwrIlosc - opaK_WysWartosc - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_PackageAmountInSum", new Point(opaK_ZwrWartosc + 2, y + 5), Anchor.atLeftTop, FONT_PLAIN9, opaK_End - opaK_ZwrWartosc - 4, Alignment2.Right));
        // A second line, from 970 to 1450 at offset 50, separates the totals row from the balance
        // row at offset 55.
        elements.addLast(ElementFactory.createLine(new Point(opaK_WysWartosc, 50), new Point(opaK_End, 50), y + 1));
        // The label spans 652 to 968 (width 970 - 650 - 4 = 316) and is right-aligned up to the
        // bold balance field, which starts at 972 in the sales value column.
        elements.addLast(ElementFactory.createStaticText("Bilans opakowań:", new Point(opaK_Jcena + 2, y + 55), Anchor.atLeftTop, FONT_PLAIN9, opaK_WysWartosc - opaK_Jcena - 4, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance", new Point(opaK_WysWartosc + 2, y + 55), Anchor.atLeftTop, FONT_BOLD9, opaK_ZwrIlosc - opaK_WysWartosc - 4, Alignment2.Right));
        sections.add(ElementFactory.createTemplate("ds_PackageTable", toSections(elements), 135, SectionType.TableFooter)); // Stopka tabeli


        elements.clear();
        // Summary block: amounts start at 350 with width 650 and are right-aligned, so they end at
        // 1000, and each "zł." follows at 1010. The amount rows are 70 apart, at 130, 200 and 270.
        elements.addLast(ElementFactory.createStaticText("Zmniejszenie:", new Point(0, y + 60), Anchor.atLeftTop, FONT_PLAIN12, 450, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("   podstawy :", new Point(0, y + 130), Anchor.atLeftTop, FONT_PLAIN12, 650, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocVatBasic", new Point(350, y + 130), Anchor.atLeftTop, FONT_PLAIN12, 650, Alignment2.Right));
        elements.addLast(ElementFactory.createStaticText("zł.", new Point(1010, y + 130), Anchor.atLeftTop, FONT_PLAIN12, 100, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("   podatku  :", new Point(0, y + 200), Anchor.atLeftTop, FONT_PLAIN12, 350, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocVat", new Point(350, y + 200), Anchor.atLeftTop, FONT_PLAIN12, 650, Alignment2.Right));
        elements.addLast(ElementFactory.createStaticText("zł.", new Point(1010, y + 200), Anchor.atLeftTop, FONT_PLAIN12, 100, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Do zwrotu:", new Point(0, y + 270), Anchor.atLeftTop, FONT_PLAIN12, 350, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(350, y + 270), Anchor.atLeftTop, FONT_PLAIN12, 650, Alignment2.Right));
        elements.addLast(ElementFactory.createStaticText("zł.", new Point(1010, y + 270), Anchor.atLeftTop, FONT_PLAIN12, 100, Alignment2.Left));
        elements.addLast(ElementFactory.createStaticText("Słownie:", new Point(0, y + 340), Anchor.atLeftTop, FONT_PLAIN12, 350, Alignment2.Left));
        // The text amount is 1610 wide and starts at 340, reaching x 1950.
        elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(340, y + 340), Anchor.atLeftTop, FONT_PLAIN12, 1610, Alignment2.Left));

        // A full-width line at offset 390 separates the amounts from the two signature columns
        // below it.
        elements.addLast(ElementFactory.createLine(new Point(0, y + 390), new Point(1950, y + 390), 1));
        // Two columns, each 970 wide: the left one from 0 to 970, the right one from 980 to 1950.
        // Both use the same offsets, 420 for the heading and 480 for the name, and all their text
        // is centred.
        elements.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(0, y + 420), Anchor.atLeftTop, FONT_BOLD10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, y + 480), Anchor.atLeftTop, FONT_ITALIC_11, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("................................", new Point(0, y + 590), Anchor.atLeftTop, FONT_PLAIN10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(0, y + 565), Anchor.atLeftTop, FONT_PLAIN10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("wystawiającej dokument)", new Point(0, y + 620), Anchor.atLeftTop, FONT_PLAIN10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", new Point(980, y + 420), Anchor.atLeftTop, FONT_BOLD10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(980, y + 480), Anchor.atLeftTop, FONT_ITALIC_11, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("................................", new Point(980, y + 590), Anchor.atLeftTop, FONT_PLAIN10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(980, y + 565), Anchor.atLeftTop, FONT_PLAIN10, 970, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("upoważnionej do odbioru faktury VAT)", new Point(980, y + 620), Anchor.atLeftTop, FONT_PLAIN10, 970, Alignment2.Center));
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 600, SectionType.Basic)); // Szablon podstawowy

        elements.clear();
        // Page footer: the separator box spans 950 to 990. The page number at 950 has a
        // right-bottom anchor and right alignment, and the count at 950 + 40 has a left-bottom
        // anchor and left alignment, so number and count border the separator. Those two points
        // use 60 directly, which equals y + 60 because y is 0.
        elements.addLast(ElementFactory.createStaticText(" / ", new Point(950, y + 60), Anchor.atLeftBottom, FONT_PLAIN10, 40, Alignment2.Center));
        elements.addLast(ElementFactory.createPageNumber(new Point(950, 60), Anchor.atRightBottom, FONT_PLAIN10, 200, Alignment2.Right));
        elements.addLast(ElementFactory.createPageCount(new Point( 950+40, 60), Anchor.atLeftBottom, FONT_PLAIN10, 200, Alignment2.Left));
        // Small italic size-7 text at x 100, at the same offset 60 as the page counters.
        elements.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", new Point(100, y + 60), Anchor.atLeftBottom, FONT_ITALIC_7, 630, Alignment2.Left));
        // The only PageFooter template; the value 60 matches the offset used by its elements.
        sections.add(ElementFactory.createTemplate("ds_General", toSections(elements), 60, SectionType.PageFooter)); // Stopka strony
        elements.clear();

        // Assigns the field, not the local list that shadows it. The array keeps the order in
        // which templates were added, and getSections returns it in that order.
        this.elements = toElements(sections);
    }

    /**
     * Copies the list into a new Element2 array in list order, casting each item; an empty list
     * gives an empty array. An item of another type fails the cast with ClassCastException.
     * Because the array is new, clearing the list afterwards leaves an already built template's
     * elements untouched.
     */
    private Element2[] toSections(LinkedList items) {
        Element2[] result = new Element2[items.size()];

        for (int i = 0; i < result.length; i++)
            result[i] = (Element2) items.get(i);

        return result;
    }

    /**
     * Makes the same kind of copy as toSections, but casts to Section, producing the array stored
     * in the field; an item that is not a Section fails the cast with ClassCastException.
     */
    private Section[] toElements(LinkedList items) {
        Section[] result = new Section[items.size()];

        for (int i = 0; i < result.length; i++)
            result[i] = (Section) items.get(i);

        return result;
    }

    /**
     * Builds the layout on the first call and keeps it in instance; later calls return the same
     * object without rebuilding any templates.
     */
    public static InvoicePrintFormat3 getInstance() {
        return instance == null ? instance = new InvoicePrintFormat3() : instance;
    }

    @Override
    public String[] getCopies() {
        // Returns the static two-entry array itself, not a copy, so every caller shares it.
        return copyLabels;
    }

    @Override
    public Section[] getSections() {
        // Returns the field array directly, so all callers share the one array built by the
        // constructor.
        return elements;
    }

    @Override
    public int getWidth() {
        // 1950 equals the largest x used by the templates, such as the full-width lines from 0 to
        // 1950.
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

    /**
     * Two entries, "ORYGINAŁ" first; reached only through getCopies.
     */
    private static final String[] copyLabels = {
            "ORYGINAŁ",
            "KOPIA"
    };
}
