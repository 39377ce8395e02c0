package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

 /**
  * Builds one fixed page layout as an ordered list of sections. All x coordinates assume a page
  * width of 1950 units, the value getWidth reports. Each section is filled from a shared scratch
  * list of elements, which is turned into an array and then cleared before the next section
  * starts.
  */
 final class InvoiceFormat implements PrintFormat3
 {
  /**
   * Copy captions returned by getCopies, one entry per printed copy, in this order.
   */
  private final static String[] labels = new String[]{"ORYGINAŁ", "KOPIA"};

  /**
   * Built lazily by getInstance on first use. After that, every caller gets the same layout
   * object.
   */
  private static InvoiceFormat instance = null;
  private final Section[]          sections;

  /**
   * The sections are added in the exact order they end up in the sections array. A section's
   * position in that array is its only ordering, so moving a block of code changes where it lands
   * in the array.
   */
  private InvoiceFormat()
  {
   // Raw lists. toElementArray and toSectionArray cast every entry back, so only Element2 objects
   // may go into elementList and only Section objects into sectionList.
   LinkedList sectionList     = new LinkedList();
   LinkedList elementList     = new LinkedList();

   Font fontItaliv7           = new Font("Arial", Font.ITALIC,7);
   Font fontPlain8            = new Font("Arial", Font.PLAIN,8);
   Font fontPlain9            = new Font("Arial", Font.PLAIN,9);
   Font fontBold9            = new Font("Arial", Font.BOLD,9);
   Font fontItaliv9           = new Font("Arial", Font.ITALIC,9);
   Font fontPlain10           = new Font("Arial", Font.PLAIN,10);
   Font fontBold10            = new Font("Arial", Font.BOLD,10);
   Font fontItaliv11           = new Font("Arial", Font.ITALIC,11);
   Font fontPlain12           = new Font("Arial", Font.PLAIN,12);
   Font fontItalic12          = new Font("Arial", Font.ITALIC,12);
   Font fontPlain14           = new Font("Arial", Font.PLAIN,14);

   Font fontPlain11           = new Font("Arial", Font.PLAIN,11);
   Font fontBold11            = new Font("Arial", Font.BOLD,11);
// NOWA GRUPA
   elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", // NAZWA POLA
                       new Point(0,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       1950, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // The name ds_ShopNameA4 is used twice in this layout, here with plain 9 pt text and again
   // below with bold 11 pt text inside a frame. Both are added, so both are part of the sections
   // array.
   sectionList.add(ElementFactory.createTemplate("ds_ShopNameA4",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   50, // WYSOKOŚĆ SEKCJI
                   SectionType.TableLine)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// NOWA GRUPA
   elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress",
                       new Point(0,0),
                       Anchor.atLeftTop,
                       fontPlain8,
                       1200,
                       Alignment2.Left));
   // Header row of the seller strip. Each field starts 10 units after the previous one ends: the
   // address runs 0..1200, "Tel.:" 1210..1270 and the phone 1280..1950. The phone width of 670
   // lands exactly on the 1950 right edge.
   elementList.addLast(ElementFactory.createStaticText("Tel.:",
                       new Point(1210,0),
                       Anchor.atLeftTop,
                       fontPlain8,
                       60,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createDynamicText("uf_ShopPhone",
                       new Point(1280,0),
                       Anchor.atLeftTop,
                       fontPlain8,
                       670,
                       Alignment2.Left));
   // Second row, 40 units down. NIP runs 70..520, "Konto:" 530..620 and the account 630..1950. 630
   // + 1320 = 1950, so the account ends on the right edge.
   elementList.addLast(ElementFactory.createStaticText("NIP:",
                       new Point(0,40),
                       Anchor.atLeftTop,
                       fontPlain8,
                       60,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                       new Point(70,40),
                       Anchor.atLeftTop,
                       fontPlain8,
                       450,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createStaticText("Konto:",
                       new Point(530,40),
                       Anchor.atLeftTop,
                       fontPlain8,
                       90,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount",
                       new Point(630,40),
                       Anchor.atLeftTop,
                       fontPlain8,
                       1320,
                       Alignment2.Left));
   // The section height of 80 leaves room for two text rows, at y = 0 and y = 40.
   sectionList.add(ElementFactory.createTemplate("ds_General",
                   toElementArray(elementList),
                   80,
                   SectionType.Basic));
   elementList.clear();

// NOWA GRUPA
   elementList.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:",
                       new Point(0,0),
                       Anchor.atLeftTop,
                       fontPlain8,
                       300,
                       Alignment2.Left));
   // 310 + 1640 = 1950, so the field fills the rest of the line after the 300-wide label and a
   // 10-unit gap.
   elementList.addLast(ElementFactory.createDynamicText("uf_bdo",
                       new Point(310,0),
                       Anchor.atLeftTop,
                       fontPlain8,
                       1640,
                       Alignment2.Left));
   sectionList.add(ElementFactory.createTemplate("ds_Bdo",
                   toElementArray(elementList),
                   38,
                   SectionType.Basic));
   elementList.clear();

// NOWA GRUPA
   elementList.addLast(ElementFactory.createLine(new Point(0,0),
                                                 new Point(1950,0), 1));
   // A one-unit-high section that holds only a full-width rule at y = 0.
   sectionList.add(ElementFactory.createTemplate("ds_General",
                   toElementArray(elementList),
                   1,
                   SectionType.Basic));
   elementList.clear();

// NOWA GRUPA
   elementList.addLast(ElementFactory.createStaticText("Wydanie Zewnętrzne nr ",
                       new Point(940,40),
                       Anchor.atRightTop,
                       fontPlain14,
                       940,
                       Alignment2.Right));
   // The number runs 950..1650. The copy caption that follows starts 10 units later, at 1660.
   elementList.addLast(ElementFactory.createDynamicText("uf_DocNumber",
                       new Point(950,40),
                       Anchor.atLeftTop,
                       fontPlain14,
                       700,
                       Alignment2.Left));
   // Copy caption box 1660..1950, right-aligned so the caption ends on the page edge.
   elementList.addLast(ElementFactory.createCopyName(new Point(1660,40),
                       Anchor.atLeftTop,
                       fontPlain14,
                       290,
                       Alignment2.Right));
   // Row at y = 130. The fields alternate label/value with a 10-unit gap: 0..430, 440..970,
   // 980..1230, 1240..1950.
   elementList.addLast(ElementFactory.createStaticText("Data wystawienia:",
                       new Point(0,130),
                       Anchor.atLeftTop,
                       fontPlain12,
                       430,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createDynamicText("uf_DocDate",
                       new Point(440,130),
                       Anchor.atLeftTop,
                       fontItalic12,
                       530,
                       Alignment2.Left));
  elementList.addLast(ElementFactory.createStaticText("Numer kasy:",
                       new Point(980,130),
                       Anchor.atLeftTop,
                       fontPlain12,
                       250,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createDynamicText("uf_DocPosName",
                       new Point(1240,130),
                       Anchor.atLeftTop,
                       fontItalic12,
                       710,
                       Alignment2.Left));

   // These three lines open a frame. A full-width rule at y = 230 and two 10-unit ticks down to
   // 240 reach the bottom of this 240-high section. The vertical lines in the following sections
   // continue the ticks downward.
   elementList.addLast(ElementFactory.createLine(new Point(0,230), // POCZĄTEK LINII
                                                 new Point(1950,230), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(0,230), // POCZĄTEK LINII
                                                 new Point(0,240), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(1950,230), // POCZĄTEK LINII
                                                 new Point(1950,240), 1)); // GRUBOŚĆ LINII
   // Caption centred over the frame rule. It sits at y = 200 with a 230-wide box starting at 860,
   // so it spans 860..1090 just above the rule at 230.
   elementList.addLast(ElementFactory.createStaticText("sprzedawca", // TEKST
                       new Point(860,200), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain11, // CZCIONKA
                       230, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // The height must stay 240 so the ticks, which end at y = 240, meet the vertical lines of the
   // next section at its y = 0.
   sectionList.add(ElementFactory.createTemplate("ds_General",
                   toElementArray(elementList),
                   240,
                   SectionType.Basic));
   elementList.clear();

// KONIEC GRUPA


   elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", // NAZWA POLA
                       new Point(20,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontBold11, // CZCIONKA
                       1920, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // Left and right frame sides, 0..50, exactly the height of this 50-high section. That lets
   // consecutive sections draw one unbroken border.
   elementList.addLast(ElementFactory.createLine(new Point(0,0), // POCZĄTEK LINII
                                                 new Point(0,50), 1)); // GRUBOŚĆ LINII

   elementList.addLast(ElementFactory.createLine(new Point(1950,0), // POCZĄTEK LINII
                                                 new Point(1950,50), 1)); // GRUBOŚĆ LINII
   // Second use of the name ds_ShopNameA4, this time framed.
   sectionList.add(ElementFactory.createTemplate("ds_ShopNameA4",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   50, // WYSOKOŚĆ SEKCJI
                   SectionType.TableLine)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// KONIEC GRUPA
// NOWA GRUPA

   elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", // NAZWA POLA
                       new Point(20,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain11, // CZCIONKA
                       1920, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // NIP label 20..120 and value 130..1940, keeping the same 20-unit inset on both sides as the
   // name above.
   elementList.addLast(ElementFactory.createStaticText("NIP:", // TEKST
                       new Point(20,50), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain11, // CZCIONKA
                       100, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip", // NAZWA POLA
                       new Point(130,50), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain11, // CZCIONKA
                       1810, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // Closing rule of the seller frame at y = 110. The sides drawn next also run 0..110, so the
   // frame closes in a box corner. The section is 120 high, which leaves 10 units of space under
   // it.
   elementList.addLast(ElementFactory.createLine(new Point(0,110), // POCZĄTEK LINII
                                                 new Point(1950,110), 1)); // GRUBOŚĆ LINII

   elementList.addLast(ElementFactory.createLine(new Point(0,0), // POCZĄTEK LINII
                                                 new Point(0,110), 1)); // GRUBOŚĆ LINII

   elementList.addLast(ElementFactory.createLine(new Point(1950,0), // POCZĄTEK LINII
                                                 new Point(1950,110), 1)); // GRUBOŚĆ LINII
   sectionList.add(ElementFactory.createTemplate("ds_General",
                   toElementArray(elementList),
                   120,
                   SectionType.Basic));
   elementList.clear();

// KONIEC GRUPA


   elementList.addLast(ElementFactory.createLine(new Point(0,30), // POCZĄTEK LINII
                                                 new Point(1950,30), 1)); // GRUBOŚĆ LINII

   elementList.addLast(ElementFactory.createLine(new Point(0,30), // POCZĄTEK LINII
                                                 new Point(0,45), 1)); // GRUBOŚĆ LINII

   elementList.addLast(ElementFactory.createLine(new Point(1950,30), // POCZĄTEK LINII
                                                 new Point(1950,45), 1)); // GRUBOŚĆ LINII
   // The caption sits above the rule, at y = 0, spanning 860..1070.
   elementList.addLast(ElementFactory.createStaticText("nabywca", // TEKST
                       new Point(860,0), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain11, // CZCIONKA
                       210, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // Marked as a table header, so it belongs to the ds_AdditionalTab group together with the buyer
   // lines and footer below.
   sectionList.add(ElementFactory.createTemplate("ds_AdditionalTab",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   45, // WYSOKOŚĆ SEKCJI
                   SectionType.TableHeader)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// NOWA GRUPA
   elementList.addLast(ElementFactory.createLine(new Point(0,0), // POCZĄTEK LINII
                                                 new Point(0,52), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(1950,0), // POCZĄTEK LINII
                                                 new Point(1950,52), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createDynamicText("uf_CustomerName", // NAZWA POLA
                       new Point(20,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontBold11, // CZCIONKA
                       1920, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // Table line of the buyer block. The name is inset 20..1940 inside the frame sides.
   sectionList.add(ElementFactory.createTemplate("ds_CustomerNameA4",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   52, // WYSOKOŚĆ SEKCJI
                   SectionType.TableLine)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// NOWA GRUPA
   elementList.addLast(ElementFactory.createLine(new Point(0,0), // POCZĄTEK LINII
                                                 new Point(0,42), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(1950,0), // POCZĄTEK LINII
                                                 new Point(1950,42), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createDynamicText("if_CustomerText", // NAZWA POLA
                       new Point(20,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain11, // CZCIONKA
                       1920, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   sectionList.add(ElementFactory.createTemplate("ds_AdditionalTab", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   42, // WYSOKOŚĆ SEKCJI
                   SectionType.TableLine)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// NOWA GRUPA
   elementList.addLast(ElementFactory.createLine(new Point(0,0), // POCZĄTEK LINII
                                                 new Point(1950,0), 1)); // GRUBOŚĆ LINII
   sectionList.add(ElementFactory.createTemplate("ds_AdditionalTab", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   42, // WYSOKOŚĆ SEKCJI
                   SectionType.TableFooter)); // TYP SEKCJI
   // LISTA NIE JEST CZYSZCZONA - LINIA TRAFIA TAKŻE DO NAGŁÓWKA KOLEJNYCH STRON
// KONIEC GRUPA

// NOWA GRUPA
   elementList.addLast(ElementFactory.createDynamicText("uf_DocNumber", // NAZWA POLA
                       new Point(1950,0), // POCZĄTEK WYDRUKU
                       Anchor.atRightTop, // KOTWICA
                       fontItaliv9, // CZCIONKA
                       450, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // NotFirstPageHeader: used only for pages after the first, to repeat the document number there.
   sectionList.add(ElementFactory.createTemplate("ds_General", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   70, // WYSOKOŚĆ SEKCJI
                   SectionType.NotFirstPageHeader)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ
// KONIEC GRUPA

// SEKCJA CZĘŚĆ TOWAROWA

// NOWA GRUPA
// TABELKA NAGŁÓWKA
   int[] columns = new int[] {90,310,  870,950,1110, 1300,1495,1560, 1760,1950}; // KOLUMNY


   // The outer box covers the whole 110-high header. The vertical lines below split it into
   // columns. columns[9] needs no line because it coincides with the right side of the box.
   elementList.addLast(ElementFactory.createBox(0, // POCZĄTEK WYDRUKU
                       0,
                       1950, // SZEROKOŚĆ
                       110,// WYSOKOŚĆ
                       1, // GRUBOŚĆ LINII
                       Anchor.atLeftTop)); // KOTWICA
//KRESKI PIONOWE
   elementList.addLast(ElementFactory.createLine(new Point(columns[0],0), // POCZĄTEK LINII
                                                 new Point(columns[0],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[1],0), // POCZĄTEK LINII
                                                 new Point(columns[1],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[2],0), // POCZĄTEK LINII
                                                 new Point(columns[2],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[3],0), // POCZĄTEK LINII
                                                 new Point(columns[3],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[4],0), // POCZĄTEK LINII
                                                 new Point(columns[4],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[5],0), // POCZĄTEK LINII
                                                 new Point(columns[5],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[6],0), // POCZĄTEK LINII
                                                 new Point(columns[6],110), 1)); // GRUBOŚĆ LINII
   // This divider starts at y = 60, not 0. The top half stays open so that "Podatek" can span both
   // tax sub-columns, with "%" and "kwota" under it at y = 60.
   elementList.addLast(ElementFactory.createLine(new Point(columns[7],60), // POCZĄTEK LINII
                                                 new Point(columns[7],110), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(columns[8],0), // POCZĄTEK LINII
                                                 new Point(columns[8],110), 1)); // GRUBOŚĆ LINII
   //NAGŁÓWKI
   elementList.addLast(ElementFactory.createStaticText("Lp.", // TEKST
                       new Point(5,40), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[0] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("PKWiU", // TEKST
                       new Point(columns[0]+5,40), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[1]-columns[0] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Towar", // TEKST
                       new Point(columns[1]+5,40), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[2]-columns[1] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("JM", // TEKST
                       new Point(columns[2]+5,40), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[3]-columns[2] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Ilość", // TEKST
                       new Point(columns[3]+5,40), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[4]-columns[3] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // Two-line headers: the first word at y = 20 and the second at y = 60, both in the same column
   // width.
   elementList.addLast(ElementFactory.createStaticText("Cena", // TEKST
                       new Point(columns[4]+5,20), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[5]-columns[4] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("brutto", // TEKST
                       new Point(columns[4]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[5]-columns[4] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Wartość", // TEKST
                       new Point(columns[5]+5,20), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[6]-columns[5] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("netto", // TEKST
                       new Point(columns[5]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[6]-columns[5] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // Spans columns[6]..columns[8]: 1760 - 1495 - 10 = 255 wide. This matches the shortened divider
   // at columns[7].
   elementList.addLast(ElementFactory.createStaticText("Podatek", // TEKST
                       new Point(columns[6]+5,15), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[8]-columns[6] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("%", // TEKST
                       new Point(columns[6]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[7]-columns[6] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("kwota", // TEKST
                       new Point(columns[7]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[8]-columns[7] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Wartość", // TEKST
                       new Point(columns[8]+5,20), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[9]-columns[8] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("brutto", // TEKST
                       new Point(columns[8]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       columns[9]-columns[8] -10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY


   // 120 high: the 110-high box plus 10 units of space before the first item row.
   sectionList.add(ElementFactory.createTemplate("ds_ProductTable",
                   toElementArray(elementList),
                   120,
                   SectionType.TableHeader));
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
// TABELKA LINII
   elementList.addLast(ElementFactory.createDynamicText("if_LineLp", // NAZWA POLA
                       new Point(5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[0] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LinePkwiu", // NAZWA POLA
                       new Point(columns[0]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[1]-columns[0] -10, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineProductName", // NAZWA POLA
                       new Point(columns[1]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[2]-columns[1] -10, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineUnitName", // NAZWA POLA
                       new Point(columns[2]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[3]-columns[2] -10, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineQuantity", // NAZWA POLA
                       new Point(columns[3]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[4]-columns[3] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", // NAZWA POLA
                       new Point(columns[4]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[5]-columns[4] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineAmountNet", // NAZWA POLA
                       new Point(columns[5]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[6]-columns[5] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineVatRate", // NAZWA POLA
                       new Point(columns[6]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[7]-columns[6] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineAmountVat", // NAZWA POLA
                       new Point(columns[7]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[8]-columns[7] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", // NAZWA POLA
                       new Point(columns[8]+5,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[9]-columns[8] -10, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // Each item row is 42 high and has no vertical lines of its own, unlike the header.
   sectionList.add(ElementFactory.createTemplate("ds_ProductTable",
                   toElementArray(elementList),
                   42,
                   SectionType.TableLine));
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
// PODSUMOWANIE TABELI
   elementList.addLast(ElementFactory.createLine(new Point(0,1), // POCZĄTEK LINII
                                                 new Point(1950,1), 1)); // GRUBOŚĆ LINII
   // "Razem:" spans from just after columns[1] up to columns[3] (91..956, width 870 - 310 ... i.e.
   // 950 - 310 - 5 = 635), right-aligned so it ends next to the quantity column.
   elementList.addLast(ElementFactory.createStaticText("Razem:", // TEKST
                       new Point(columns[1]+1,5), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[3]-columns[1]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // The totals use a 1-unit inset and width - 5. They line up under the net, tax amount and gross
   // columns of the rows. There is no total under the tax rate.
   elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", // NAZWA POLA
                       new Point(columns[5]+1,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[6]-columns[5]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", // NAZWA POLA
                       new Point(columns[7]+1,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[8]-columns[7]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
    elementList.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", // NAZWA POLA
                       new Point(columns[8]+1,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       columns[9]-columns[8]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   sectionList.add(ElementFactory.createTemplate("ds_ProductTable", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   100, // WYSOKOŚĆ SEKCJI
                   SectionType.TableFooter)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// KONIEC GRUPA

// SEKCJA CZĘŚĆ VAT

// NOWA GRUPA
// TABELKA NAGŁÓWKA
   int[] vatColumns = new int[] {1080,1250,1490,1730,1950}; // KOLUMNY


   // Box width 1950 - 1080 = 870, which closes the table on the page edge.
   elementList.addLast(ElementFactory.createBox(vatColumns[0], // POCZĄTEK WYDRUKU
                       0,
                       1950-vatColumns[0], // SZEROKOŚĆ
                       105,// WYSOKOŚĆ
                       1, // GRUBOŚĆ LINII
                       Anchor.atLeftTop)); // KOTWICA
//KRESKI PIONOWE
   elementList.addLast(ElementFactory.createLine(new Point(vatColumns[1],0), // POCZĄTEK LINII
                                                 new Point(vatColumns[1],105), 1)); // GRUBOŚĆ LINII
   // Both dividers start at y = 60 so that the "Kwoty w poszczególnych stawkach" caption above can
   // span the three amount columns, 1255..1940.
   elementList.addLast(ElementFactory.createLine(new Point(vatColumns[2],60), // POCZĄTEK LINII
                                                 new Point(vatColumns[2],105), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(vatColumns[3],60), // POCZĄTEK LINII
                                                 new Point(vatColumns[3],105), 1)); // GRUBOŚĆ LINII
   //NAGŁÓWKI
   elementList.addLast(ElementFactory.createStaticText("Stawka", // TEKST
                       new Point(vatColumns[0]+5,20), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[1]-vatColumns[0]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("podatku", // TEKST
                       new Point(vatColumns[0]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[1]-vatColumns[0]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // Width vatColumns[4] - vatColumns[1] - 10 = 1950 - 1250 - 10 = 690.
   elementList.addLast(ElementFactory.createStaticText("Kwoty w poszczególnych stawkach", // TEKST
                       new Point(vatColumns[1]+5,10), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[4]-vatColumns[1]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("netto", // TEKST
                       new Point(vatColumns[1]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[2]-vatColumns[1]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("podatek", // TEKST
                       new Point(vatColumns[2]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[3]-vatColumns[2]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("brutto", // TEKST
                       new Point(vatColumns[3]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[4]-vatColumns[3]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // 120 high: the 105-high box plus 15 units of space.
   sectionList.add(ElementFactory.createTemplate("ds_VatTable",
                   toElementArray(elementList),
                   120,
                   SectionType.TableHeader));
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
// TABELKA LINII
   elementList.addLast(ElementFactory.createDynamicText("if_VatRate", // NAZWA POLA
                       new Point(vatColumns[0]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       vatColumns[1]-vatColumns[0]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_VatNet", // NAZWA POLA
                       new Point(vatColumns[1]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       vatColumns[2]-vatColumns[1]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_VatVat", // NAZWA POLA
                       new Point(vatColumns[2]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       vatColumns[3]-vatColumns[2]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
    elementList.addLast(ElementFactory.createDynamicText("if_VatBrt", // NAZWA POLA
                       new Point(vatColumns[3]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       vatColumns[4]-vatColumns[3]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   sectionList.add(ElementFactory.createTemplate("ds_VatTable", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   42, // WYSOKOŚĆ SEKCJI
                   SectionType.TableLine)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// KONIEC GRUPA

// NOWA GRUPA
// PODSUMOWANIE TABELI
   elementList.addLast(ElementFactory.createLine(new Point(vatColumns[0],1), // POCZĄTEK LINII
                                                 new Point(1950,1), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createStaticText("Razem:", // TEKST
                       new Point(vatColumns[0]+2,5), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[1]-vatColumns[0]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_SumVatNet", // NAZWA POLA
                       new Point(vatColumns[1]+2,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[2]-vatColumns[1]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_SumVatVat", // NAZWA POLA
                       new Point(vatColumns[2]+2,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[3]-vatColumns[2]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
    elementList.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", // NAZWA POLA
                       new Point(vatColumns[3]+2,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       vatColumns[4]-vatColumns[3]-5, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   sectionList.add(ElementFactory.createTemplate("ds_VatTable", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   100, // WYSOKOŚĆ SEKCJI
                   SectionType.TableFooter)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// KONIEC GRUPA

// SEKCJA CZĘŚĆ OPAKOWANIA

// NOWA GRUPA
// TABELKA NAGŁÓWKA
   int[] packageColumns = new int[] {0,90,650, 810,970,1130,1290,1450}; // KOLUMNY

   // Table title above the box. The box starts 50 units lower, at y = 50.
   elementList.addLast(ElementFactory.createStaticText("Rozliczenie opakowań zwrotnych", // TEKST
                       new Point(0,0), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontItaliv9, // CZCIONKA
                       950, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // The box spans y = 50..160. Every vertical line below uses the same range or starts at 110.
   elementList.addLast(ElementFactory.createBox(0, // POCZĄTEK WYDRUKU
                       50,
                       packageColumns[7], // SZEROKOŚĆ
                       110,// WYSOKOŚĆ
                       1, // GRUBOŚĆ LINII
                       Anchor.atLeftTop)); // KOTWICA
//KRESKI PIONOWE
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[1],50), // POCZĄTEK LINII
                                                 new Point(packageColumns[1],160), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[2],50), // POCZĄTEK LINII
                                                 new Point(packageColumns[2],160), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[3],50), // POCZĄTEK LINII
                                                 new Point(packageColumns[3],160), 1)); // GRUBOŚĆ LINII
   // Starts at y = 110. "Sprzedaż" spans columns 3..5 in the top part, with "ilość" and "wartość"
   // under it. The divider at packageColumns[6] does the same for "Zwroty".
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[4],110), // POCZĄTEK LINII
                                                 new Point(packageColumns[4],160), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[5],50), // POCZĄTEK LINII
                                                 new Point(packageColumns[5],160), 1)); // GRUBOŚĆ LINII
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[6],110), // POCZĄTEK LINII
                                                 new Point(packageColumns[6],160), 1)); // GRUBOŚĆ LINII
   //NAGŁÓWKI
   elementList.addLast(ElementFactory.createStaticText("Lp.", // TEKST
                       new Point(packageColumns[0]+5,90), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[1]-packageColumns[0]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Nazwa", // TEKST
                       new Point(packageColumns[1]+5,90), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[2]-packageColumns[1]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Cena", // TEKST
                       new Point(packageColumns[2]+5,90), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[3]-packageColumns[2]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // Width packageColumns[5] - packageColumns[3] - 10 = 1130 - 810 - 10 = 310, covering both sales
   // sub-columns.
   elementList.addLast(ElementFactory.createStaticText("Sprzedaż", // TEKST
                       new Point(packageColumns[3]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[5]-packageColumns[3]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("ilość", // TEKST
                       new Point(packageColumns[3]+5,110), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[4]-packageColumns[3]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("wartość", // TEKST
                       new Point(packageColumns[4]+5,110), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[5]-packageColumns[4]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Zwroty", // TEKST
                       new Point(packageColumns[5]+5,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[7]-packageColumns[5]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("ilość", // TEKST
                       new Point(packageColumns[5]+5,110), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[6]-packageColumns[5]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("wartość", // TEKST
                       new Point(packageColumns[6]+5,110), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[7]-packageColumns[6]-10, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // 180 high: the box ends at 160, which leaves 20 units of space.
   sectionList.add(ElementFactory.createTemplate("ds_PackageTable",
                   toElementArray(elementList),
                   180,
                   SectionType.TableHeader));
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
// TABELKA LINII OPAKOWAŃ
   elementList.addLast(ElementFactory.createDynamicText("if_PackageLp", // NAZWA POLA
                       new Point(packageColumns[0]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[1]-packageColumns[0]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_PackageName", // NAZWA POLA
                       new Point(packageColumns[1]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[2]-packageColumns[1]-4, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_PackagePrice", // NAZWA POLA
                       new Point(packageColumns[2]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[3]-packageColumns[2]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_PackageOutQuantity", // NAZWA POLA
                       new Point(packageColumns[3]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[4]-packageColumns[3]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_PackageOutAmount", // NAZWA POLA
                       new Point(packageColumns[4]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[5]-packageColumns[4]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_PackageInQuantity", // NAZWA POLA
                       new Point(packageColumns[5]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[6]-packageColumns[5]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("if_PackageInAmount", // NAZWA POLA
                       new Point(packageColumns[6]+2,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain8, // CZCIONKA
                       packageColumns[7]-packageColumns[6]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   sectionList.add(ElementFactory.createTemplate("ds_PackageTable", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   42, // WYSOKOŚĆ SEKCJI
                   SectionType.TableLine)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// KONIEC GRUPA

// NOWA GRUPA
// PODSUMOWANIE TABELI
   elementList.addLast(ElementFactory.createLine(new Point(0,0), // POCZĄTEK LINII
                                                 new Point(packageColumns[7],0), 1)); // GRUBOŚĆ LINII
   // "Razem:" sits in the sales-quantity column. The two sums go under the sales-value and
   // return-value columns. The quantity columns get no total.
   elementList.addLast(ElementFactory.createStaticText("Razem:", // TEKST
                       new Point(packageColumns[3]+2,5), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[4]-packageColumns[3]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_PackageAmountOutSum", // NAZWA POLA
                       new Point(packageColumns[4]+2,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[5]-packageColumns[4]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_PackageAmountInSum", // NAZWA POLA
                       new Point(packageColumns[6]+2,5), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[7]-packageColumns[6]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // Short rule over columns 4..7 at y = 50, separating the totals row from the balance row below
   // it.
   elementList.addLast(ElementFactory.createLine(new Point(packageColumns[4],50), // POCZĄTEK LINII
                                                 new Point(packageColumns[7],50), 1)); // GRUBOŚĆ LINII
   // Label spans packageColumns[2]..[4], 652..966, and ends next to the balance value in the
   // sales-value column.
   elementList.addLast(ElementFactory.createStaticText("Bilans opakowań:", // TEKST
                       new Point(packageColumns[2]+2,55), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain9, // CZCIONKA
                       packageColumns[4]-packageColumns[2]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance", // NAZWA POLA
                       new Point(packageColumns[4]+2,55), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontBold9, // CZCIONKA
                       packageColumns[5]-packageColumns[4]-4, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // 135 high, covering the totals at y = 5 and the balance at y = 55 with their text height.
   sectionList.add(ElementFactory.createTemplate("ds_PackageTable", // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   135, // WYSOKOŚĆ SEKCJI
                   SectionType.TableFooter)); // TYP SEKCJI
   elementList.clear(); // WYCZYŚĆ LISTĘ POMOCNICZĄ

// KONIEC GRUPA

// NOWA GRUPA
   elementList.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", // NAZWA POLA
                       new Point(10,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       350, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // The value box starts at 350, although the title box runs 10..360, so the two overlap by 10
   // units. The value is right-aligned in 350..1000. The currency follows at 1010..1110.
   elementList.addLast(ElementFactory.createDynamicText("uf_DiscountValue", // NAZWA POLA
                       new Point(350,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       650, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_DiscountCurrenct", // NAZWA POLA
                       new Point(1010,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       100, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   sectionList.add(ElementFactory.createTemplate("ds_General",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   60, // WYSOKOŚĆ SEKCJI
                   SectionType.Basic  )); // TYP SEKCJI
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
   elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Do_zaplaty"), // TEKST
                       new Point(0,0), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       350, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // The amounts are right-aligned in 350..1000 so they line up with the discount value above. The
   // verbal amount and payment form are left-aligned up to 1940.
   elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalWithUnit", // NAZWA POLA
                       new Point(350,0), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       650, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Slownie"), // TEKST
                       new Point(0,60), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       350, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", // NAZWA POLA
                       new Point(350,60), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       1590, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Forma_platnosci"), // TEKST
                       new Point(0,130), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       350, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", // NAZWA POLA
                       new Point(350,130), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       1590, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   elementList.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Zaplacono"), // TEKST
                       new Point(0,190), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       350, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_DocValuePaidWithUnit", // NAZWA POLA
                       new Point(350,190), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain12, // CZCIONKA
                       650, // SZEROKOŚĆ
                       Alignment2.Right)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // Rows at y = 0, 60, 130 and 190 fit within the section height of 250.
   sectionList.add(ElementFactory.createTemplate("ds_WZPayment",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   250, // WYSOKOŚĆ SEKCJI
                   SectionType.Basic  )); // TYP SEKCJI
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
   elementList.addLast(ElementFactory.createLine(new Point(0,60), // POCZĄTEK LINII
                                                 new Point(1950,60), 1)); // GRUBOŚĆ LINII

   elementList.addLast(ElementFactory.createStaticText("Sporządził(a):", // TEKST
                       new Point(0,90), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontBold10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", // NAZWA POLA
                       new Point(0,150), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontItaliv11, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("................................", // TEKST
                       new Point(0,190), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", // TEKST
                       new Point(0,210), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   // The second caption line is at 265. The section height of 280 keeps it inside the section.
   elementList.addLast(ElementFactory.createStaticText("wystawiającej dokument)", // TEKST
                       new Point(0,265), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", // TEKST
                       new Point(980,90), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontBold10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", // NAZWA POLA
                       new Point(980,150), // POCZĄTEK WYDRUKU
                       Anchor.atLeftTop, // KOTWICA
                       fontItaliv11, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("................................", // TEKST
                       new Point(980,190), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", // TEKST
                       new Point(980,210), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createStaticText("upoważnionej do odbioru dokumentu)", // TEKST
                       new Point(980,265), // UMIEJSCOWIENIE
                       Anchor.atLeftTop, // KOTWICA
                       fontPlain10, // CZCIONKA
                       970, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   sectionList.add(ElementFactory.createTemplate("ds_General",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   280, // WYSOKOŚĆ SEKCJI
                   SectionType.Basic  )); // TYP SEKCJI
   elementList.clear();

// KONIEC GRUPA

// NOWA GRUPA
   elementList.addLast(ElementFactory.createStaticText(" / ", // TEKST
                       new Point(950,60), // UMIEJSCOWIENIE
                       Anchor.atLeftBottom, // KOTWICA
                       fontPlain10, // CZCIONKA
                       40, // SZEROKOŚĆ
                       Alignment2.Center)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY
   elementList.addLast(ElementFactory.createPageNumber(new Point(950,60),
                       Anchor.atRightBottom,
                       fontPlain10,
                       200,
                       Alignment2.Right));
   elementList.addLast(ElementFactory.createPageCount(new Point(990,60),
                       Anchor.atLeftBottom,
                       fontPlain10,
                       200,
                       Alignment2.Left));
   elementList.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", // TEKST
                       new Point(100,60), // UMIEJSCOWIENIE
                       Anchor.atLeftBottom, // KOTWICA
                       fontItaliv7, // CZCIONKA
                       630, // SZEROKOŚĆ
                       Alignment2.Left)); // WYJUSTOWANIE TEKSTU - JEŚLI WIELOLINIOWY

   // PageFooter section, so the page counter and source line are placed in the footer position of
   // a page.
   sectionList.add(ElementFactory.createTemplate("ds_General",  // NAZWA SEKCJI
                   toElementArray(elementList), // ELEMENTY SEKCJI
                   60, // WYSOKOŚĆ SEKCJI
                   SectionType.PageFooter  )); // TYP SEKCJI
   elementList.clear();

// KONIEC GRUPA


   this.sections = toSectionArray(sectionList);
  }

  /**
   * Copies the scratch list into a new array of the same size and in the same order. Clearing the
   * list afterwards does not affect the array. An empty list gives an empty array. An entry that
   * is not an Element2 fails with ClassCastException.
   */
  private Element2[] toElementArray(LinkedList elements)
  {
   Element2[] elementArray = new Element2[elements.size()];
   for(int i=0;i<elementArray.length;i++)
    elementArray[i] = (Element2)elements.get(i);
   return elementArray;
  }

  /**
   * Same copy as toElementArray, but for sections. A non-Section entry fails with
   * ClassCastException.
   */
  private Section[] toSectionArray(LinkedList sectionList)
  {
   Section[] sectionArray = new Section[sectionList.size()];
   for(int i=0;i<sectionArray.length;i++)
    sectionArray[i] = (Section)sectionList.get(i);
   return sectionArray;
  }
  /**
   * Creates the layout on the first call and returns the same object on every later call. There is
   * no synchronization, so concurrent first calls can each build a separate layout.
   */
  public static InvoiceFormat getInstance()
  {
   if(instance==null)
    instance = new InvoiceFormat();
   return instance;
  }
  @Override
  public String[] getCopies()
  {
   // Returns the shared static array itself, not a copy.
   return labels;
  }
  @Override
  public Section[] getSections()
  {
   // Returns the internal array itself. Changes made by a caller are visible to every later user
   // of the singleton.
   return sections;
  }
  @Override
  public int getWidth()
  {
   // The coordinate width every position in the constructor is based on. The right edges of the
   // elements sit at 1950.
   return 1950;
  }
  @Override
  public boolean isFitToPageWidth()
  {
   return true;
  }
  @Override
  public int getFormatVersion() {return 1; }
}
