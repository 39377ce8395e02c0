/*
 * Defines the fixed print layout for a cashier shift settlement document as one shared, ordered
 * array of sections built once. The private constructor fills a list of elements for each band,
 * turns it into an array through toBands, wraps it in a template with a name, a height and a
 * section type, and then clears the list for the next band. The order of sections is: general
 * header, shift information, payment table header, row and footer, currency subtable header and
 * row, receipt table header and row, and page footer. Every position and width comes from column
 * arrays and running offsets measured in the 1950-unit page width that getWidth reports.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

public class ReportLayout4 implements PrintFormat3 {

    /**
     * A single array is shared by every call to getCopies, so it should not be changed.
     */
    private static final String[] EMPTY_TEXT = new String[]{" "};
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static ReportLayout4 instance = null;
    /**
     * Holds the templates in the order they were added to the bands list.
     */
    private final Section[] blocks;

    /**
     * Each list entry must be an Element2, because each one is cast.
     */
    private Element2[] toBands(LinkedList list) {
        Element2[] result = new Element2[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Element2) list.get(i);
        }
        return result;
    }

    /**
     * Each list entry must be a Section, because each one is cast.
     */
    private Section[] toBlocks(LinkedList list) {
        Section[] result = new Section[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Section) list.get(i);
        }
        return result;
    }

    private ReportLayout4() {

        // Gathers the finished templates in order; their order becomes the section order.
        LinkedList bands = new LinkedList();

        // The one work list used for every band; it is emptied after each template is built so no
        // elements carry over into the next band.
        LinkedList elements = new LinkedList();

        Font fontAtr = new Font("Arial", Font.ITALIC, 7);
        Font fontSB1X9 = new Font("Arial", Font.BOLD, 9);
        Font fontA1X9 = new Font("Arial", Font.ITALIC, 9);
        Font fontABX10 = new Font("Arial", Font.PLAIN, 10);
        Font fontAX12 = new Font("Arial", Font.PLAIN, 12);
        Font fontSB1X12 = new Font("Arial", Font.BOLD, 12);
        Font fontAX14 = new Font("Arial", Font.PLAIN, 14);
        Font fontSB1X16 = new Font("Arial", Font.BOLD, 16);

        // --------------------- NAGLOWEK ------------------------------------
        Element2[] headerElements = ReceiptLayouts.shopHeaderFields(0);
        // The shared shop header fields come first, followed by a full-width rule 125 units down
        // in a band 200 units high.
        for (int i = 0; i < headerElements.length; i++) {
            elements.addLast(headerElements[i]);
        }
        elements.addLast(ElementFactory.createLine(new Point(0, 125), new Point(1950, 125), 1));
        bands.add(ElementFactory.createTemplate("ds_General", toBands(elements), 200, SectionType.Basic));
        elements.clear();

        // --------------------- INFORMACJE O ZMIANIE ----------------------------
        int[] c = new int[]{0, 1500, 1950};
        int y = 0;
        int h = 60;

        elements.addLast(ElementFactory.createStaticText("Dokument rozliczenia zmiany kasjera      ", new Point(c[0], y), Anchor.atLeftTop, fontSB1X16, c[1] - c[0], Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("DocNumber", new Point(c[1], y), Anchor.atLeftTop, fontSB1X16, c[2] - c[1], Alignment2.Left));

        // From here on labels and values split the page evenly: 975 units each.
        c[1] = 975;
        // The title row is 80 units high; each following row is h = 60 units. The rows start at y
        // = 80, 140, 200 and 260, so the band height is 260 + 60 + 20 = 340.
        y += 80;
        elements.addLast(ElementFactory.createStaticText("Kasjer :", new Point(c[0], y), Anchor.atLeftTop, fontAX14, c[1] - c[0], Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("Cashier", new Point(c[1], y), Anchor.atLeftTop, fontAX14, c[2] - c[1], Alignment2.Left));

        y += h;
        elements.addLast(ElementFactory.createStaticText("Osoba dokonująca rozliczenia zmiany :", new Point(c[0], y), Anchor.atLeftTop, fontAX14, c[1] - c[0], Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("Operator", new Point(c[1], y), Anchor.atLeftTop, fontAX14, c[2] - c[1], Alignment2.Left));

        y += h;
        elements.addLast(ElementFactory.createStaticText("Rozpoczęcie zmiany :", new Point(c[0], y), Anchor.atLeftTop, fontAX14, c[1] - c[0], Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("ShiftStart", new Point(c[1], y), Anchor.atLeftTop, fontAX14, c[2] - c[1], Alignment2.Left));

        y += h;
        elements.addLast(ElementFactory.createStaticText("Zakończenie zmiany :", new Point(c[0], y), Anchor.atLeftTop, fontAX14, c[1] - c[0], Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("ShiftStop", new Point(c[1], y), Anchor.atLeftTop, fontAX14, c[2] - c[1], Alignment2.Left));

        bands.add(ElementFactory.createTemplate("ds_Info", toBands(elements), y + h + 20, SectionType.Basic));
        elements.clear();

        // --------------------- TABELA FORM PLATNOSCI ----------------------------
        int[] f = new int[]{570, 740, 930, 1100, 1270, 1440, 1610, 1780, 1950};

        elements.addLast(ElementFactory.createStaticText("UTARG KASJERA:", new Point(0, 0), Anchor.atLeftTop, fontA1X9, 950, Alignment2.Left));
        // The header frame starts at y = 50 and is 110 units high, so it ends at 160. That matches
        // the vertical rules from 50 to 160 and the band height of 160.
        elements.addLast(ElementFactory.createBox(0, 50, 1950, 110, 1, Anchor.atLeftTop));
        elements.addLast(ElementFactory.createLine(new Point(f[0], 50), new Point(f[0], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[1], 50), new Point(f[1], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[2], 50), new Point(f[2], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[3], 50), new Point(f[3], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[4], 50), new Point(f[4], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[5], 50), new Point(f[5], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[6], 50), new Point(f[6], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[7], 50), new Point(f[7], 160), 1));
        elements.addLast(ElementFactory.createLine(new Point(f[8], 50), new Point(f[8], 160), 1));

        // Each caption is moved in 5 units and made 10 units narrower than its column, which
        // leaves 5 units of padding on each side. Single-line captions sit at y = 90, while
        // two-line captions are split between y = 65 and y = 110.
        elements.addLast(ElementFactory.createStaticText("Forma płatności", new Point(5, 90), Anchor.atLeftTop, fontSB1X9, f[0] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Otwarcie", new Point(f[0] + 5, 90), Anchor.atLeftTop, fontSB1X9, f[1] - f[0] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Zamknięcie", new Point(f[1] + 5, 90), Anchor.atLeftTop, fontSB1X9, f[2] - f[1] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Wg", new Point(f[2] + 5, 65), Anchor.atLeftTop, fontSB1X9, f[3] - f[2] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Zapisów", new Point(f[2] + 5, 110), Anchor.atLeftTop, fontSB1X9, f[3] - f[2] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Bilans", new Point(f[3] + 5, 90), Anchor.atLeftTop, fontSB1X9, f[4] - f[3] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Wpłaty", new Point(f[4] + 5, 90), Anchor.atLeftTop, fontSB1X9, f[5] - f[4] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Wypłaty", new Point(f[5] + 5, 90), Anchor.atLeftTop, fontSB1X9, f[6] - f[5] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Odbiory", new Point(f[6] + 5, 65), Anchor.atLeftTop, fontSB1X9, f[7] - f[6] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Częściowe", new Point(f[6] + 5, 110), Anchor.atLeftTop, fontSB1X9, f[7] - f[6] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Liczba", new Point(f[7] + 5, 65), Anchor.atLeftTop, fontSB1X9, f[8] - f[7] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Operacji", new Point(f[7] + 5, 110), Anchor.atLeftTop, fontSB1X9, f[8] - f[7] - 10, Alignment2.Center));
        // The header, row and footer templates of this table share one name string; the row
        // template repeats once per data line.
        bands.add(ElementFactory.createTemplate("ds_TablePayment", toBands(elements), 160, SectionType.TableHeader));
        elements.clear();

        // Each row is 56 units high. Its frame starts at (1,1) and is drawn with line width 2,
        // like the column rules that run from 0 to h.
        h = 56;
        elements.addLast(ElementFactory.createDynamicText("Payment_Form", new Point(5, 0), Anchor.atLeftTop, fontAX12, f[0] - 10, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("Open", new Point(f[0] + 5, 0), Anchor.atLeftTop, fontAX12, f[1] - f[0] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Close", new Point(f[1] + 5, 0), Anchor.atLeftTop, fontAX12, f[2] - f[1] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Automat", new Point(f[2] + 5, 0), Anchor.atLeftTop, fontAX12, f[3] - f[2] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Bilans", new Point(f[3] + 5, 0), Anchor.atLeftTop, fontAX12, f[4] - f[3] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("PayIn", new Point(f[4] + 5, 0), Anchor.atLeftTop, fontAX12, f[5] - f[4] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("PayOut", new Point(f[5] + 5, 0), Anchor.atLeftTop, fontAX12, f[6] - f[5] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Part_Clearing", new Point(f[6] + 5, 0), Anchor.atLeftTop, fontAX12, f[7] - f[6] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Operation_Count", new Point(f[7] + 5, 0), Anchor.atLeftTop, fontAX12, f[8] - f[7] - 10, Alignment2.Right));

        elements.addLast(ElementFactory.createBox(1, 1, 1950, h, 2, Anchor.atLeftTop));
        elements.addLast(ElementFactory.createLine(new Point(f[0], 0), new Point(f[0], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[1], 0), new Point(f[1], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[2], 0), new Point(f[2], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[3], 0), new Point(f[3], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[4], 0), new Point(f[4], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[5], 0), new Point(f[5], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[6], 0), new Point(f[6], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[7], 0), new Point(f[7], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[8], 0), new Point(f[8], h), 2));
        bands.add(ElementFactory.createTemplate("ds_TablePayment", toBands(elements), h, SectionType.TableLine));
        elements.clear();

        // The totals row has sum fields for only the first eight columns, so the operation count
        // column has no total.
        elements.addLast(ElementFactory.createLine(new Point(0, 1), new Point(1950, 1), 1));
        // Totals are moved in 1 unit and made 5 units narrower, which is narrower padding than the
        // 5 units on each side used for rows.
        elements.addLast(ElementFactory.createDynamicText("SumLines_Name", new Point(1, 5), Anchor.atLeftTop, fontSB1X12, f[0] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_Open", new Point(f[0] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[1] - f[0] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_Close", new Point(f[1] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[2] - f[1] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_Automat", new Point(f[2] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[3] - f[2] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_Bilans", new Point(f[3] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[4] - f[3] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_PayIn", new Point(f[4] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[5] - f[4] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_PayOut", new Point(f[5] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[6] - f[5] - 5, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("SumLines_Part_Clearing", new Point(f[6] + 1, 5), Anchor.atLeftTop, fontSB1X12, f[7] - f[6] - 5, Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_TablePayment", toBands(elements), h, SectionType.TableFooter));
        elements.clear();

        elements.addLast(ElementFactory.createDynamicText("Name", new Point(0, 0), Anchor.atLeftTop, fontA1X9, 950, Alignment2.Left));
        // A 40-unit header for the currency subtable, showing only the Name field across the left
        // half.
        bands.add(ElementFactory.createTemplate("ds_TablePaymentCurrency", toBands(elements), 40, SectionType.TableHeader));
        elements.clear();

        // It matches the payment row template, except that the text sits 5 units lower inside the
        // 56-unit row.
        h = 56;
        elements.addLast(ElementFactory.createDynamicText("Payment_Form", new Point(5, 5), Anchor.atLeftTop, fontAX12, f[0] - 10, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("Open", new Point(f[0] + 5, 5), Anchor.atLeftTop, fontAX12, f[1] - f[0] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Close", new Point(f[1] + 5, 5), Anchor.atLeftTop, fontAX12, f[2] - f[1] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Automat", new Point(f[2] + 5, 5), Anchor.atLeftTop, fontAX12, f[3] - f[2] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Bilans", new Point(f[3] + 5, 5), Anchor.atLeftTop, fontAX12, f[4] - f[3] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("PayIn", new Point(f[4] + 5, 5), Anchor.atLeftTop, fontAX12, f[5] - f[4] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("PayOut", new Point(f[5] + 5, 5), Anchor.atLeftTop, fontAX12, f[6] - f[5] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Part_Clearing", new Point(f[6] + 5, 5), Anchor.atLeftTop, fontAX12, f[7] - f[6] - 10, Alignment2.Right));
        elements.addLast(ElementFactory.createDynamicText("Operation_Count", new Point(f[7] + 5, 5), Anchor.atLeftTop, fontAX12, f[8] - f[7] - 10, Alignment2.Right));

        elements.addLast(ElementFactory.createBox(1, 1, 1950, h, 2, Anchor.atLeftTop));
        elements.addLast(ElementFactory.createLine(new Point(f[0], 0), new Point(f[0], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[1], 0), new Point(f[1], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[2], 0), new Point(f[2], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[3], 0), new Point(f[3], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[4], 0), new Point(f[4], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[5], 0), new Point(f[5], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[6], 0), new Point(f[6], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[7], 0), new Point(f[7], h), 2));
        elements.addLast(ElementFactory.createLine(new Point(f[8], 0), new Point(f[8], h), 2));
        bands.add(ElementFactory.createTemplate("ds_TablePaymentCurrency", toBands(elements), h, SectionType.TableLine));
        elements.clear();

        // --------------------- TABELA PARAGONOW ----------------------------------
        int[] s = new int[]{0, 1500, 1950};
        // The header frame starts 50 units down, leaving a gap above the table.
        y = 50;

        h = 80;
        elements.addLast(ElementFactory.createBox(0, y, 1950, h, 2, Anchor.atLeftTop));
        elements.addLast(ElementFactory.createLine(new Point(s[1], y), new Point(s[1], y + h), 2));
        elements.addLast(ElementFactory.createStaticText("Sprzedaż", new Point(s[0] + 5, y + 20), Anchor.atLeftTop, fontSB1X12, s[1] - 10, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("Wartość", new Point(s[1] + 5, y + 20), Anchor.atLeftTop, fontSB1X12, s[2] - s[1] - 10, Alignment2.Center));
        // The band height h + y - 2 = 80 + 50 - 2 = 128.
        bands.add(ElementFactory.createTemplate("ds_TableReceipt", toBands(elements), h + y - 2, SectionType.TableHeader));
        elements.clear();

        h = 64;
        elements.addLast(ElementFactory.createDynamicText("Line_Name", new Point(s[0] + 5, 0), Anchor.atLeftTop, fontAX12, s[1] - 10, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("Line_Value", new Point(s[1] + 5, 0), Anchor.atLeftTop, fontSB1X12, s[2] - s[1] - 10, Alignment2.Right));
        // Each receipt row frame is set in by 2 units and is 2 units shorter than the 64-unit row,
        // and the divider rules run from 1 to 63.
        elements.addLast(ElementFactory.createBox(2, 2, 1948, h - 2, 2, Anchor.atLeftTop));
        elements.addLast(ElementFactory.createLine(new Point(s[1], 1), new Point(s[1], h - 1), 2));
        elements.addLast(ElementFactory.createLine(new Point(s[0], 1), new Point(s[0], h - 1), 2));
        bands.add(ElementFactory.createTemplate("ds_TableReceipt", toBands(elements), h, SectionType.TableLine));
        elements.clear();

        // --------------------- STOPKA STRONY --------------------------------------
        h = 60;
        // The page footer places " / " at x = 950, 40 units wide. The page number is anchored by
        // its right edge at 950, so it ends where the separator begins. The page count starts at
        // 990 = 950 + 40, just after it. All three sit on the band's bottom line at y = 60.
        elements.addLast(ElementFactory.createStaticText(" / ", new Point(950, h), Anchor.atLeftBottom, fontABX10, 40, Alignment2.Center));
        elements.addLast(ElementFactory.createPageNumber(new Point(950, h), Anchor.atRightBottom, fontABX10, 200, Alignment2.Right));
        elements.addLast(ElementFactory.createPageCount(new Point(990, h), Anchor.atLeftBottom, fontABX10, 200, Alignment2.Left));
        // The program caption is anchored at the bottom left from x = 100 in the smallest font,
        // the 7-point italic.
        elements.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7 Nadzór Kas", new Point(100, h), Anchor.atLeftBottom, fontAtr, 630, Alignment2.Left));
        bands.add(ElementFactory.createTemplate("ds_General", toBands(elements), h, SectionType.PageFooter));
        elements.clear();

        // The bands list is turned into the array returned by getSections.
        blocks = toBlocks(bands);
    }

    /**
     * Builds the layout on the first call and returns that same object, with the same sections
     * array, from then on.
     */
    public static ReportLayout4 getInstance() {
        if (instance == null) {
            instance = new ReportLayout4();
        }
        return instance;
    }

    @Override
    public String[] getCopies() {
        // Returns one entry, a single space.
        return EMPTY_TEXT;
    }

    @Override
    public Section[] getSections() {
        return blocks;
    }

    @Override
    public int getWidth() {
        // Matches the right edge 1950 used by every full-width element in the constructor.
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
