/*
 * Builds one fixed print layout for a cash-drawer status report and hands it out through the
 * PrintFormat3 methods. getInstance caches a single object under the class lock and replaces it
 * when the language code or the open-bills flag changes. The constructor picks buildPlReport or
 * buildEnReport, and the result is stored in items. Each builder adds static labels and uf_
 * dynamic fields to one scratch list, wraps that list in a Section through
 * ElementFactory.createTemplate, and appends the section to an ordered list, which toItemArray and
 * toFieldArray turn into typed arrays. X positions come from a three-stop cols array, and y
 * positions come from a running currentRow that is reset for each section.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Report layout for the drawer status printout. It is built in Polish or English (again by
 * getInstance when the language or the open-bills setting changes), as an ordered array of bands. Every line and text field sits inside a fixed width of 180 units.
 */
public class DrawerStatusReport2 implements PrintFormat3
{
    /**
     * The only copy label, returned by getCopies. The array is static, so every instance and every
     * call hands out this same array object.
     */
    private static final String[] copyLabels =
    {
        "ORYGINAŁ"
    };
    /**
     * Sections in the order the active builder appended them. toItemArray converts them once in
     * the constructor, and getSections returns this array itself. The Polish layout yields 18
     * entries and the English one 16, because the two builders group the by-type blocks
     * differently.
     */
    private final Section[] items;
    /**
     * This is shared by every caller. It is rebuilt by getInstance when a call asks for a
     * different language or open-bills setting.
     */
    private static DrawerStatusReport2 instance = null;
    /**
     * The language code exactly as passed, not lower-cased. getInstance compares it with
     * equalsIgnoreCase, so "PL" and "pl" share one cached instance. A code that is neither "pl"
     * nor "en" keeps its own text here even though the constructor gave it the Polish layout.
     */
    private final String language;
    /**
     * Read by both builders to decide whether the two open-bills rows go into the statistics
     * section. The false initializer is always replaced by the constructor argument before any
     * layout work starts.
     */
    private boolean openBills = false;
    
    /**
     * Builds the whole layout eagerly, once. Nothing in the object changes afterwards, so a
     * different language or flag needs a new object, and getInstance is where that new object is
     * made.
     */
    private DrawerStatusReport2(String language, boolean openBills)
    {
        // Must be assigned before either builder runs, because both read this.openBills while
        // laying out the statistics section. If this assignment moved below the build calls, the
        // flag would still be false during layout and the open-bills rows would be left out.
        this.openBills = openBills;
        this.language = language;
        // equalsIgnoreCase is called on the argument, so a null language throws
        // NullPointerException here. getInstance does not stop a null: its own comparison with a
        // null argument just yields false, which leads to this constructor.
        if (language.equalsIgnoreCase("pl"))
        {
            this.items = toItemArray(buildPlReport());
        }
        else if (language.equalsIgnoreCase("en"))
        {
            // Only the code "en", in any letter case, selects the English layout.
            this.items = toItemArray(buildEnReport());
        }
        else
        {
            // Fallback for every other code, for example "de" or an empty string. The Polish
            // layout is built, and the language field still records the code that was given.
            this.items = toItemArray(buildPlReport());
        }
    }

    /**
     * Builds the Polish layout as a list of sections. Every section follows the same steps: reset
     * currentRow, append elements whose coordinates are relative to that section, wrap a copy of
     * cells with createTemplate, then clear cells. The cash-in, cash-out and bill-type blocks come
     * right after their totals in the first content group. The English builder instead places them
     * just before the statistics.
     */
    private LinkedList buildPlReport()
    {
        // bands collects finished sections in print order, and cells is the scratch list reused
        // for every section. Both are raw LinkedLists, so element types are checked only by the
        // casts in toItemArray and toFieldArray.
        LinkedList bands = new LinkedList();
        LinkedList cells = new LinkedList();
        //<editor-fold defaultstate="collapsed" desc="Band 0: nagłówek raportu">
        
        final Font standardFont    = new Font("Tahoma", Font.PLAIN, 7);
        // Both fonts are Tahoma size 7, one plain and one bold. fontHeight and boldFontHeight
        // below therefore both work out to 7 + 2 = 9.
        final Font boldFont        = new Font("Tahoma", Font.BOLD, 7);

        // Line pitch taken from the point size: 7 + 2 = 9. Multi-row sections step by fontHeight +
        // 1 = 10. Single-line sections pass plain fontHeight (9) to createTemplate after their
        // last row.
        final int fontHeight = standardFont.getSize() + 2;
        final int boldFontHeight = boldFont.getSize() + 2;

        // Three x stops: labels start at cols[0], values start at cols[1] and end at cols[2].
        // Widths are the gaps between stops, so in the header a label gets 100 - 1 = 99 units and
        // a right-aligned value 180 - 100 = 80. Later sections assign a new array to move these
        // stops.
        int[] cols = {1, 100, 180}; // tabulatory
        int currentRow = 0;
        // The title frame is sized from the bold font: its side edges run from y = 0 to 0 + 9 + 2
        // = 11.
        int rowHeight = boldFontHeight;

        // Title frame, drawn as top edge, left side, centred title, right side, bottom edge. Every
        // edge passes 2 as the last argument of createLine, while the section dividers further
        // down pass 3.
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 2));
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(0, currentRow + rowHeight + 2), 2));
        // The title starts at y = 1 inside the frame and is centred over cols[2] - cols[0] = 179
        // units.
        cells.addLast(ElementFactory.createStaticText("RAPORT STANU KASY", new Point(cols[0], currentRow + 1), Anchor.atLeftTop, boldFont, cols[2] - cols[0], Alignment2.Center));
        cells.addLast(ElementFactory.createLine(new Point(180, currentRow), new Point(180, currentRow + rowHeight + 2), 2));
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow + rowHeight + 2), new Point(180, currentRow + rowHeight + 2), 2));

        // Header rows restart from y = 5 with a pitch of 10. Each row is drawn at currentRow +
        // rowHeight before currentRow advances. So the first row lands at 15, below the frame's
        // bottom edge at 11, and the five rows sit at 15, 25, 35, 45 and 55.
        currentRow = 5;
        rowHeight = fontHeight + 1;
        
        // The label sits in a 99-unit box on the left. Its value is right-aligned in the 80 units
        // from x = 100 to 180, so the value's right end meets the frame's right edge.
        cells.addLast(ElementFactory.createStaticText("Nazwisko: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_NazwiskoKasjera", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // Advancing after each pair puts the next row 10 units lower. Without this step the next
        // label and value would be drawn over this pair.
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Nr kasjera: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_NumerKasjera", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Nr kasy: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_NumerKasy", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Data: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_DataRaportuKrotka", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Pocz. zmiany: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_DataPoczatkuZmiany", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;
        // A second advance with no row between: currentRow goes from 55 to 65. This puts the
        // divider one full row below the last text line at 55, instead of through it.
        currentRow += rowHeight;

        // Divider under the header at y = 65, spanning the full 0 to 180.
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));

        // Closes the header section, passing currentRow + 5 = 70 after its elements, which leaves
        // five units below the divider. toFieldArray builds its array before cells.clear(), so
        // clearing the list for the next section does not empty this one.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();

        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 1: blok informacji">
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        // Rows here start at y = 0 and are drawn at currentRow itself, not at currentRow +
        // rowHeight as in the header.
        rowHeight = fontHeight + 1;
        // standardowa pozycja
        cells.addLast(ElementFactory.createStaticText("Utarg: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        // Same uf_Utarg key as the English builder. Both languages fill these totals from
        // identical field names, and only the static labels differ.
        cells.addLast(ElementFactory.createDynamicText("uf_Utarg", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Przychód: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Przychod", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Rozchód: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Rozchod", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wpłaty: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Wplaty", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // The last pair has no advance after it, so currentRow is 30 for four rows at 0, 10, 20
        // and 30. The section gets 30 + 9 = 39, which covers that last line with plain fontHeight.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal", toFieldArray(cells), currentRow + fontHeight, SectionType.Basic));
        cells.clear();

        // wpłaty wg podtypów
        cols = new int[]{ 1, 130, 180 };
        // Single-line heading for the cash-in breakdown. Its section is passed 0 + 9 = 9.
        currentRow = 0;
        // This label alone gets the full 180 units, starting at x = 1, because no value sits
        // beside it.
        cells.addLast(ElementFactory.createStaticText("Wpłaty wg rodzajów (ilość / wartość): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, 180, Alignment2.Left));
        // The heading and the row after it are both created under the name
        // ds_DrawerStatusCashInByExtTypeItems. They differ only in section type: Basic here,
        // TableLine next. The English builder names its heading
        // ds_DrawerStatusCashInByExtTypeHeader instead.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashInByExtTypeItems", toFieldArray(cells), currentRow + fontHeight, SectionType.Basic));
        cells.clear();

        currentRow = 0;
        // The name is indented 15 units to x = 16 so it sits under the heading. Its value shares
        // the 130 stop with the totals above.
        cells.addLast(ElementFactory.createDynamicText("uf_WplataWgPodtypuNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));        
        cells.addLast(ElementFactory.createDynamicText("uf_WplataWgPodtypuWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // TableLine section holding one name and value pair at y = 0, passed 0 + 9 = 9.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashInByExtTypeItems", toFieldArray(cells), currentRow + fontHeight, SectionType.TableLine));
        cells.clear();

        // Resets cols, currentRow and rowHeight even though they already hold these values, so
        // this block does not depend on what earlier blocks left behind.
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;
        // standardowa pozycja
        cells.addLast(ElementFactory.createStaticText("Wypłaty: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Wyplaty", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // One-row payouts total, reusing the name ds_DrawerStatusContentNormal from the first
        // totals block, with 0 + 9 = 9 passed to createTemplate.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal", toFieldArray(cells), currentRow + fontHeight, SectionType.Basic));
        cells.clear();

        // wypłaty wg podtypu
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        // Payout-type heading, laid out like the cash-in heading: a full 180-unit label at y = 0
        // in a section passed 9.
        cells.addLast(ElementFactory.createStaticText("Wypłaty wg rodzajów (ilość / wartość): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, 180, Alignment2.Left));
        // The heading and its row are both named ds_DrawerStatusCashOutByExtTypeItems, as Basic
        // and TableLine, mirroring the cash-in pair.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashOutByExtTypeItems", toFieldArray(cells), currentRow + fontHeight, SectionType.Basic));
        cells.clear();

        currentRow = 0;
        // Row geometry matches the cash-in rows: the name at x = 16, the value at 130, y = 0.
        cells.addLast(ElementFactory.createDynamicText("uf_WyplataWgPodtypuNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));        
        cells.addLast(ElementFactory.createDynamicText("uf_WyplataWgPodtypuWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashOutByExtTypeItems", toFieldArray(cells), currentRow + fontHeight, SectionType.TableLine));
        cells.clear();
        
        // rachunki wg podtypu
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        // The bill heading also carries a value: uf_BillCountTotalValue is placed at x = 130 on
        // the same line as the label.
        cells.addLast(ElementFactory.createStaticText("Rachunki wg rodzajów (ilość / wartość): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, 180, Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_BillCountTotalValue", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // Unlike the cash-in and cash-out pairs, the bill heading has its own name,
        // ds_DrawerStatusBillByTypeItemsHeader, separate from the TableLine row's
        // ds_DrawerStatusBillByTypeItems.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusBillByTypeItemsHeader", toFieldArray(cells), currentRow + fontHeight, SectionType.Basic));
        cells.clear();

        currentRow = 0;
        cells.addLast(ElementFactory.createDynamicText("uf_BillByTypeName", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_BillByTypeValue", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // TableLine row for bill types with the same 0 and 9 geometry as the other by-type rows.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusBillByTypeItems", toFieldArray(cells), currentRow + fontHeight, SectionType.TableLine));
        cells.clear();

        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;
        // standardowa pozycja
        cells.addLast(ElementFactory.createStaticText("Utarg bez zwrotów: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Utarg_bez_zwrotow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;
        // The divider is drawn one row below the text, at y = 10, so it does not cross the text.
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        // Third section in this layout named ds_DrawerStatusContentNormal.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 2: stan kasy">
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;
        // rodzima
        cells.addLast(ElementFactory.createStaticText("Stan kasy: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        // The currency name starts 37 units past the label's x, at 38, after the "Stan kasy: "
        // text. The English builder uses the same offset for "Total cash: ".
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaNazwa", new Point(cols[0] + 37, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // Native header section: the text is at y = 0, and createTemplate is passed 0 + 5 = 5.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentCurrencyNativeHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();

        // stan kasy dla waluty rodzimej wg rodzaju płatności
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSrodekPlatniczyNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSrodekPlatniczyWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentCurrencyNativeItems", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();

        // zagreanicza
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createStaticText("Stan kasy: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaObcaNazwa", new Point(cols[0] + 37, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaObcaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // The cash sub-line is indented to x = 16, under the currency total.
        cells.addLast(ElementFactory.createStaticText("Gotówka: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaObcaGotowka", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentCurrencyForeign", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();

        cols = new int[]{ 1, 130, 180 };
        // The partial-receipts header opens with a divider at y = 6. Its text follows at 6 + 5 =
        // 11, and 11 + 5 = 16 is passed to createTemplate.
        currentRow = 6;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        currentRow += 5;
        // odbiory cześciowe dla waluty rodzimej
        cells.addLast(ElementFactory.createStaticText("Odbiory częściowe: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        // The currency name is at x = 66 here, after the longer "Odbiory częściowe: " label. The
        // English builder uses 56 after "Partial Receive: ".
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaNazwa", new Point(cols[0] + 65, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentPartialReceiveNativeHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();

        // odbiory częściowe dla waluty rodzimej wg rodzaju płatności
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSrodekPlatniczyNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSrodekPlatniczyWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentPartialReceiveNativeItems", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();

        // totalna zagraniczna
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createStaticText("Odbiory częściowe: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaNazwa", new Point(cols[0] + 65, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Gotówka: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaGotowka", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentPartialReceiveForeign", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 3: dane statystyczne">
        cols = new int[]{ 1, 130, 180 };
        currentRow = 6;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        currentRow += 5;
        // standardowa pozycja
        cells.addLast(ElementFactory.createStaticText("Ilość sprzed. PrePaid: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscSprzedanychPrepaid", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość sprzed. PrePaid: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychPrepaid", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Ilość anul. paragonów: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscAnulowanychParagonow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość anul. paragonów: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscAnulowanychParagonow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość zwróconych opak.: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscZwroconychOpakowan", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość sprzed. opak.: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychOpakowan", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        
        currentRow += rowHeight;

        // Discount totals: an overall total, a receipts total whose percent and amount parts
        // follow indented at x = 16, and an invoice total.
        cells.addLast(ElementFactory.createStaticText("Wartość rabatów razem. W tym ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        // The discount keys here (uf_WartoscRabatowRazem, uf_WartoscRabatowParagony,
        // uf_RabatyProcentoweParagony, uf_RabatyKwotoweParagony, uf_WartoscRabatowFaktury) differ
        // from the English layout's uf_WartoscRabatow, uf_RabatyProcentowe and uf_RabatyKwotowe. A
        // key change in one builder does not carry over to the other.
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscRabatowRazem", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość rabatów - paragony. W tym ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscRabatowParagony", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Rab. procentowe: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_RabatyProcentoweParagony", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Rab. kwotowe: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_RabatyKwotoweParagony", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość rabatów - faktury. W tym ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscRabatowFaktury", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Ilość storn. pozycji: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscStornowanychPozycji", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość storn. pozycji: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscStornowanychPozycji", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Ilość paragonów: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscParagonow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // With openBills set, two rows are inserted here and every row below moves down 20 units.
        // The closing divider goes from 281 to 301, and the value passed to createTemplate goes
        // from 286 to 306.
        if(this.openBills)
        {
            cells.addLast(ElementFactory.createStaticText("Ilość otwartych rachunków: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
            cells.addLast(ElementFactory.createDynamicText("uf_IloscOtwartychRachunkow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
            currentRow += rowHeight;

            cells.addLast(ElementFactory.createStaticText("Wartość otwartych rachunków: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
            cells.addLast(ElementFactory.createDynamicText("uf_WartoscOtwartychRachunkow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
            currentRow += rowHeight;
        }

        // VAT invoice count and value, followed by payment-method lines indented to x = 16.
        cells.addLast(ElementFactory.createStaticText("Ilość faktur VAT: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscFakturVAT", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość faktur VAT: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVAT", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("- zapłaconych gotówką", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATGotowka", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("- zapłaconych kartą", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATKarta", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // The card sub-types keep x = 16 like the other breakdown lines. Their deeper indent comes
        // from four leading spaces in the label text.
        cells.addLast(ElementFactory.createStaticText("    - kartą płatniczą", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATKartaPlatnicza", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("    - kartą kredytową", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATKartaKredytowa", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("- płatnych przelewem", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATPrzelewy", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // WZ
        cells.addLast(ElementFactory.createStaticText("Ilość WZ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscWZ", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość WZ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscWZ", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Ilość WZ parag.", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscWZPar", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość WZ parg.", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscWZPar", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // RW
        cells.addLast(ElementFactory.createStaticText("Ilość RW", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscRW", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Wartość RW", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscRW", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // Closing divider at the final currentRow, 281 or 301 depending on openBills.
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        // Fourth section in the Polish layout named ds_DrawerStatusContentNormal, and the last one
        // before the footer.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 4: stopka">
        cols = new int[]{ 1, 110, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;

        // Footer rows at y = 0 and 10. currentRow then reaches 20 for the divider, and 25 is
        // passed to createTemplate.
        cells.addLast(ElementFactory.createStaticText("Data wyk.: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_DataRaportuDluga", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("PC-POS7 (wer.): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WersjaProgramu", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        // The footer is appended last, so it is the final entry of items.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusFooter", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();
        //</editor-fold>
        return bands;
    }

    /**
     * Builds the English layout. Its header, cash-state and footer geometry match the Polish
     * builder, apart from the partial-receipt name offset, and most uf_ keys are the same. Its
     * section order differs: one section holds all six totals, and the cash-in, cash-out and
     * bill-type blocks come after the partial-receipt sections, right before the statistics. That
     * gives 16 sections against 18 in Polish.
     */
    private LinkedList buildEnReport()
    {
        LinkedList bands = new LinkedList();
        LinkedList cells = new LinkedList();
        //<editor-fold defaultstate="collapsed" desc="Band 0: nagłówek raportu">
        
        final Font standardFont    = new Font("Tahoma", Font.PLAIN, 7);
        // Same fonts as the Polish builder, so both heights are again 9.
        final Font boldFont        = new Font("Tahoma", Font.BOLD, 7);

        final int fontHeight = standardFont.getSize() + 2;
        final int boldFontHeight = boldFont.getSize() + 2;

        // Header stops 1, 100 and 180, as in Polish: labels get 99 units and values 80.
        int[] cols = {1, 100, 180}; // tabulatory
        int currentRow = 0;
        // The title frame's sides again run from 0 to 0 + 9 + 2 = 11.
        int rowHeight = boldFontHeight;

        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 2));
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(0, currentRow + rowHeight + 2), 2));
        // The English title is centred over the same 179 units from x = 1.
        cells.addLast(ElementFactory.createStaticText("FUND STATUS REPORT", new Point(cols[0], currentRow + 1), Anchor.atLeftTop, boldFont, cols[2] - cols[0], Alignment2.Center));
        cells.addLast(ElementFactory.createLine(new Point(180, currentRow), new Point(180, currentRow + rowHeight + 2), 2));
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow + rowHeight + 2), new Point(180, currentRow + rowHeight + 2), 2));

        // Rows start from 5 and are drawn at currentRow + rowHeight, giving y = 15, 25, 35, 45 and
        // 55.
        currentRow = 5;
        rowHeight = fontHeight + 1;
        
        cells.addLast(ElementFactory.createStaticText("Name: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_NazwiskoKasjera", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Cashier No.: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_NumerKasjera", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Cash register No.: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_NumerKasy", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Date: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_DataRaportuKrotka", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Start of cashier shift: ", new Point(cols[0], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_DataPoczatkuZmiany", new Point(cols[1], currentRow + rowHeight), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;
        // Extra advance from 55 to 65 so the divider clears the last row.
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));

        // Header section passed 65 + 5 = 70, like the Polish one.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();

        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 1: blok informacji">
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;
        // standardowa pozycja
        cells.addLast(ElementFactory.createStaticText("Take: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Utarg", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Income: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Przychod", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Disbursement: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Rozchod", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Payments: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Wplaty", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Payouts: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Wyplaty", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Take without returns: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_Utarg_bez_zwrotow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        // Only section named ds_DrawerStatusContentNormal before the statistics in this layout.
        // The Polish builder splits the same totals over three sections of that name.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 2: stan kasy">
        cols = new int[]{ 1, 130, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;
        // rodzima
        cells.addLast(ElementFactory.createStaticText("Total cash: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaNazwa", new Point(cols[0] + 37, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentCurrencyNativeHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();

        // stan kasy dla waluty rodzimej wg rodzaju płatności
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSrodekPlatniczyNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSrodekPlatniczyWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // Per-payment-type native row: y = 5, with 10 passed.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentCurrencyNativeItems", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();

        // zagreanicza
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createStaticText("Total cash: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaObcaNazwa", new Point(cols[0] + 37, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaObcaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Cash: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WalutaObcaGotowka", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // Foreign block: rows at 5 and 15, with 20 passed.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentCurrencyForeign", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();

        cols = new int[]{ 1, 130, 180 };
        // Partial-receipts header: a divider at 6, text at 11, and 16 passed.
        currentRow = 6;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        currentRow += 5;
        // odbiory cześciowe dla waluty rodzimej
        cells.addLast(ElementFactory.createStaticText("Partial Receive: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        // The currency name starts at x = 56, 55 units past the label, to follow "Partial Receive:
        // ".
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaNazwa", new Point(cols[0] + 55, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentPartialReceiveNativeHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();

        // odbiory częściowe dla waluty rodzimej wg rodzaju płatności
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSrodekPlatniczyNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSrodekPlatniczyWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentPartialReceiveNativeItems", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();

        // totalna zagraniczna
        currentRow = 5;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createStaticText("Partial Receive: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaNazwa", new Point(cols[0] + 55, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaSuma", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Cash: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaGotowka", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        // Foreign partial block: rows at 5 and 15, with 20 passed.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentPartialReceiveForeign", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
        cells.clear();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 3: dane statystyczne">
        cols = new int[]{ 1, 130, 180 };
        // The block opens with a divider at 6 and the cash-in heading at 11. Unlike the Polish
        // version, the heading has its own name, ds_DrawerStatusCashInByExtTypeHeader, and 16 is
        // passed to createTemplate.
        currentRow = 6;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        currentRow += 5;

      cells.addLast(ElementFactory.createStaticText("Payments by type (count / value): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, 180, Alignment2.Left));
      bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashInByExtTypeHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
      cells.clear();
  
      // wpłaty wg podtypów
      currentRow = 6;
      cells.addLast(ElementFactory.createDynamicText("uf_WplataWgPodtypuNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
      cells.addLast(ElementFactory.createDynamicText("uf_WplataWgPodtypuWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
      bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashInByExtTypeItems", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
      cells.clear();
  
      // The payouts heading repeats the cash-in shape: a divider at 6, text at 11, and 16 passed.
      currentRow = 6;  
      cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
      currentRow += 5;
      cells.addLast(ElementFactory.createStaticText("Payouts by type (count / value): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, 180, Alignment2.Left));
      bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashOutByExtTypeHeader", toFieldArray(cells), currentRow + 5, SectionType.Basic));
      cells.clear();
  
      // wypłaty wg podtypów
      currentRow = 6;
      cells.addLast(ElementFactory.createDynamicText("uf_WyplataWgPodtypuNazwa", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
      cells.addLast(ElementFactory.createDynamicText("uf_WyplataWgPodtypuWartosc", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
      bands.add(ElementFactory.createTemplate("ds_DrawerStatusCashOutByExtTypeItems", toFieldArray(cells), currentRow + 5, SectionType.TableLine));
      cells.clear();
  
      // rachunki wg podtypu
      currentRow = 0;
      cells.addLast(ElementFactory.createStaticText("Bill by value (count / value): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, 180, Alignment2.Left));
      cells.addLast(ElementFactory.createDynamicText("uf_BillCountTotalValue", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
      bands.add(ElementFactory.createTemplate("ds_DrawerStatusBillByTypeItemsHeader", toFieldArray(cells), currentRow + fontHeight, SectionType.Basic));
      cells.clear();
  
      currentRow = 0;
      cells.addLast(ElementFactory.createDynamicText("uf_BillByTypeName", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
      cells.addLast(ElementFactory.createDynamicText("uf_BillByTypeValue", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
      bands.add(ElementFactory.createTemplate("ds_DrawerStatusBillByTypeItems", toFieldArray(cells), currentRow + fontHeight, SectionType.TableLine));
      cells.clear();

        // The statistics start like the Polish ones, at y = 11 after a divider at 6. There are 12
        // rows before the open-bills check and 13 after it. currentRow ends at 11 + 25 * 10 = 261
        // without open bills, with 266 passed, or at 281 with 286 passed when they are shown.
        cols = new int[]{ 1, 130, 180 };
        currentRow = 6;
        rowHeight = fontHeight + 1;
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        currentRow += 5;

        // standardowa pozycja
        cells.addLast(ElementFactory.createStaticText("Quantity of sold PrePaids: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscSprzedanychPrepaid", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value of sold PrePaids: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychPrepaid", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Number of canceled receipts: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscAnulowanychParagonow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value of canceled receipts: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscAnulowanychParagonow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value of returned packages: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscZwroconychOpakowan", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value of sold packages: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychOpakowan", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // A single discount total with two indented parts. This layout has no invoice-discount
        // row, unlike the Polish one.
        cells.addLast(ElementFactory.createStaticText("Value of discounts, therein ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscRabatow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Percent discounts: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_RabatyProcentowe", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Amount discounts: ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_RabatyKwotowe", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Quantity of canceled items: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscStornowanychPozycji", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value of canceled items: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscStornowanychPozycji", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Quantity of receipts: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscParagonow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // When set, the rows below move down 20 units: the closing divider goes from 261 to 281.
        if(this.openBills)
        {
            // These two rows appear only when openBills is set.
            cells.addLast(ElementFactory.createStaticText("Quantity of open bills: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
            cells.addLast(ElementFactory.createDynamicText("uf_IloscOtwartychRachunkow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
            currentRow += rowHeight;

            cells.addLast(ElementFactory.createStaticText("Value of open bills: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
            cells.addLast(ElementFactory.createDynamicText("uf_WartoscOtwartychRachunkow", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
            currentRow += rowHeight;
        }

        // VAT invoice count and value, followed by indented payment-method lines, as in Polish.
        cells.addLast(ElementFactory.createStaticText("Quantity of invoice VAT: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscFakturVAT", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value of invoice VAT: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVAT", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("- paid by cash", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATGotowka", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("- paid by card", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATKarta", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // The card sub-types get their extra indent from four leading spaces in the label, not
        // from x.
        cells.addLast(ElementFactory.createStaticText("    - debit card", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATKartaPlatnicza", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("    - credit card", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATKartaKredytowa", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("- pay by money transfer", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscFakturVATPrzelewy", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // WZ
        cells.addLast(ElementFactory.createStaticText("Quantity WZ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscWZ", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value WZ", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscWZ", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Quantity WZ rec.", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscWZPar", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value WZ rec.", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscWZPar", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // RW
        cells.addLast(ElementFactory.createStaticText("Quantity RW", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_IloscRW", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("Value RW", new Point(cols[0] + 15, currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WartoscRW", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        // Closing divider at 261, or at 281 with open bills.
        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Band 4: stopka">
        cols = new int[]{ 1, 110, 180 };
        currentRow = 0;
        rowHeight = fontHeight + 1;

        cells.addLast(ElementFactory.createStaticText("Date of prepare: ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_DataRaportuDluga", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createStaticText("PC-POS7 (ver.): ", new Point(cols[0], currentRow), Anchor.atLeftTop, standardFont, cols[1] - cols[0], Alignment2.Left));
        cells.addLast(ElementFactory.createDynamicText("uf_WersjaProgramu", new Point(cols[1], currentRow), Anchor.atLeftTop, standardFont, cols[2] - cols[1], Alignment2.Right));
        currentRow += rowHeight;

        cells.addLast(ElementFactory.createLine(new Point(0, currentRow), new Point(180, currentRow), 3));
        // Footer rows at 0 and 10, the divider at 20, and 25 passed, matching the Polish footer.
        bands.add(ElementFactory.createTemplate("ds_DrawerStatusFooter", toFieldArray(cells), currentRow + 5, SectionType.Basic));
        cells.clear();
        //</editor-fold>
        return bands;
    }

    /**
     * Pobierz wystąpienie raportu
     */
    public static synchronized DrawerStatusReport2 getInstance(String language, boolean openBills)
    {
        // The instance is created lazily under a class lock and rebuilt when the language or
        // openBills arguments differ from the cached ones.
        if(DrawerStatusReport2.instance == null
                || !DrawerStatusReport2.instance.language.equalsIgnoreCase(language)
                || DrawerStatusReport2.instance.openBills != openBills)
            DrawerStatusReport2.instance = new DrawerStatusReport2(language, openBills);
        // Returns the cached object. A call with different arguments replaces it, but a caller
        // holding an earlier instance keeps that instance's layout, because instances never change
        // after construction.
        return DrawerStatusReport2.instance;
    }

    /**
     * Same one-label array for every language and flag.
     */
    @Override
    public String[] getCopies()
    {
        return DrawerStatusReport2.copyLabels;
    }

    /**
     * Returns items itself, not a copy, in the builder's append order.
     */
    @Override
    public Section[] getSections()
    {
        return this.items;
    }

    /**
     * Fixed at 180, the x of the title frame's right edge and of every divider's end.
     */
    @Override
    public int getWidth()
    {
        return 180;
    }

    /**
     * Constant false for every language and flag.
     */
    @Override
    public boolean isFitToPageWidth()
    {
        return false;
    }

    /**
     * Constant 1 for every language and flag.
     */
    @Override
    public int getFormatVersion()
    {
        return 1;
    }
    
    /**
     * Copies the raw list into a Section array of the same length, keeping list order. An element
     * of any other type throws ClassCastException at the cast, and an empty list gives an empty
     * array.
     */
    private Section[] toItemArray(LinkedList list)
    {
        Section[] result = new Section[list.size()];
        for(int i=0; i < result.length; i++)
            result[i] = (Section)list.get(i);
        return result;
    }

    /**
     * Called once per section, before cells.clear(), so each section gets its own array while the
     * list is reused. Elements keep their insertion order. A non-Element2 entry throws
     * ClassCastException, and an empty list gives an empty array.
     */
    private Element2[] toFieldArray(LinkedList list)
    {
        Element2[] result = new Element2[list.size()];
        for(int i=0; i < result.length; i++)
            result[i] = (Element2)list.get(i);
        return result;
    }
}
