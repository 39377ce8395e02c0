/*
 * Builds a fixed print layout for a receipt-style document as an ordered array of sections. Each
 * section comes from ElementFactory.createTemplate and combines a data source name, a band of
 * elements, a height and a SectionType. The private constructor fills one reusable list per band,
 * snapshots it with toBandArray and clears it before the next band. The finished templates collect
 * in a second list, which toSectionArray turns into the sections field. getInstance creates the
 * single object on first request, and the PrintFormat3 getters report its sections, a width of
 * 1950, one copy entry, fit-to-page-width and format version 1.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Coordinates in every band use the same units as the 1950 width from getWidth. Many rows end
 * exactly there, e.g. the phone field at x=1280 with width 670 ends at 1280 + 670 = 1950.
 */
public class ReceiptLayout implements PrintFormat3 {

	/**
	 * Null until the first getInstance call, then holds the one layout object for the rest of the
	 * run.
	 */
	private static ReceiptLayout instance = null;

	/**
	 * Set once at the end of the constructor and returned as-is by getSections. Its order is the
	 * order in which templates were added to the list.
	 */
	private Section[] sections;

	/**
	 * Builds every band in sequence. bandItems is reused, so each band must go through toBandArray
	 * before the clear() that starts the next one, or the next band's elements would be mixed in.
	 */
	private ReceiptLayout() {
		LinkedList list = new LinkedList();
		LinkedList bandItems = new LinkedList();
		// These fonts are local and shared across bands. Despite their names, ColFont11 and
		// ColFont12b are italic, while ColFont10b and ColFont11RegBold are bold.
		Font ColFont7 = new Font("Arial", Font.ITALIC, 7);
		Font ColFont8 = new Font("Arial", Font.PLAIN, 8);
		Font ColFont9 = new Font("Arial", Font.PLAIN, 9);
		Font ColFont10 = new Font("Arial", Font.PLAIN, 10);
		Font ColFont10b = new Font("Arial", Font.BOLD, 10);
		Font ColFont11 = new Font("Arial", Font.ITALIC, 11);
		Font ColFont12 = new Font("Arial", Font.PLAIN, 12);
		Font ColFont12b = new Font("Arial", Font.ITALIC, 12);
		Font ColFont14 = new Font("Arial", Font.PLAIN, 14);
		Font ColFont11RegNorm = new Font("Arial", Font.PLAIN, 11);
		Font ColFont11RegBold = new Font("Arial", Font.BOLD, 11);

		// Nagłówek
		// sekcja główna
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, 0), Anchor.atLeftTop, ColFont9, 1950, Alignment2.Left));
		// Address and phone share row y=50: the address spans 0..1200, the label sits at
		// 1210..1270 and the phone field fills 1280..1950.
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, 50), Anchor.atLeftTop, ColFont8, 1200, Alignment2.Left));
		bandItems.addLast(ElementFactory.createStaticText("Tel.:", new Point(1210, 50), Anchor.atLeftTop, ColFont8, 60, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, 50), Anchor.atLeftTop, ColFont8, 670, Alignment2.Left));

		bandItems.addLast(ElementFactory.createStaticText("NIP:", new Point(00, 100), Anchor.atLeftTop, ColFont8, 60, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, 100), Anchor.atLeftTop, ColFont8, 450, Alignment2.Left));
		bandItems.addLast(ElementFactory.createStaticText("Konto:", new Point(530, 100), Anchor.atLeftTop, ColFont8, 90, Alignment2.Left));
		// The bank account field starts at 630 with width 1320, so its right edge is 630 + 1320 =
		// 1950, the full layout width.
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, 100), Anchor.atLeftTop, ColFont8, 1320,
				Alignment2.Left));

		// The separator at y=160 in a 200-high band leaves 40 units of space below it before the
		// next section.
		bandItems.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));
		// toBandArray copies the element references into a new array, so the bandItems.clear()
		// that follows does not empty this template.
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 200, SectionType.Basic));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// Tablica
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(450, 15), Anchor.atLeftTop, ColFont14, 940, Alignment2.Center));
		// The document number is centred within the span 450..1390 in a 52-high TableLine bound to
		// ds_DocTableTab.
		list.add(ElementFactory.createTemplate("ds_DocTableTab", toBandArray(bandItems), 52, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// sekcja główna
		bandItems.addLast(ElementFactory.createCopyName(new Point(1660, 0), Anchor.atLeftTop, ColFont14, 290, Alignment2.Right));
		// The copy name above sits right-aligned in 1660..1950. On row y=90 the date label and
		// value take 0..970, and the point-of-sale label and value take 980..1950.
		bandItems.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, 90), Anchor.atLeftTop, ColFont12, 430, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, 90), Anchor.atLeftTop, ColFont12b, 530, Alignment2.Left));

		bandItems.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(980, 90), Anchor.atLeftTop, ColFont12, 250, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(1240, 90), Anchor.atLeftTop, ColFont12b, 710, Alignment2.Left));
		// Sekcja Ramka
		bandItems.addLast(ElementFactory.createBox(0, 310, 1950, 180, 1, Anchor.atLeftTop));
		// The box spans y 310..490. This label at y=280 sits just above its top edge, centred at
		// 860 + 230/2 = 975, the middle of 1950.
		bandItems.addLast(ElementFactory.createStaticText("wystawiaj\u0105cy", new Point(860, 280), Anchor.atLeftTop, ColFont11RegNorm, 230, Alignment2.Center));
		// Text inside the box is inset 20 from the left, and its width 1920 ends at 1940, 10 short
		// of the box's right edge.
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(20, 330), Anchor.atLeftTop, ColFont11RegBold, 1920, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(20, 390), Anchor.atLeftTop, ColFont11RegNorm, 1920, Alignment2.Left));
		bandItems.addLast(ElementFactory.createStaticText("NIP:", new Point(20, 440), Anchor.atLeftTop, ColFont11RegNorm, 100, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(130, 440), Anchor.atLeftTop, ColFont11RegNorm, 1810, Alignment2.Left));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 550, SectionType.Basic));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		bandItems.clear();

		// One currency row tiles 0..1850 in this order: code, original value, a literal x, rate, a
		// literal =, converted value, and default code. For example, the rate field fills
		// 850..1050 between the signs at 700..850 and 1050..1200.
		bandItems.addLast(ElementFactory.createDynamicText("uf_CurrencyCode", new Point(0, 0), Anchor.atLeftTop, ColFont12, 200, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ValueOrgCurrency", new Point(200, 0), Anchor.atLeftTop, ColFont12, 500, Alignment2.Right));
		bandItems.addLast(ElementFactory.createStaticText("x", new Point(700, 0), Anchor.atLeftTop, ColFont12, 150, Alignment2.Center));
		bandItems.addLast(ElementFactory.createDynamicText("uf_CurrencyRate", new Point(850, 0), Anchor.atLeftTop, ColFont12, 200, Alignment2.Right));
		bandItems.addLast(ElementFactory.createStaticText("=", new Point(1050, 0), Anchor.atLeftTop, ColFont12, 150, Alignment2.Center));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ValueDefCurrency", new Point(1200, 0), Anchor.atLeftTop, ColFont12, 500, Alignment2.Right));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DefCurrencyCode", new Point(1700, 0), Anchor.atLeftTop, ColFont12, 150, Alignment2.Right));

		// This row is stored as an 80-high TableLine under ds_CurrencyTable, while the surrounding
		// summary sections are Basic and bound to ds_General.
		list.add(ElementFactory.createTemplate("ds_CurrencyTable", toBandArray(bandItems), 80, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// Podsumowanie, rabat
		bandItems.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(10, 0), Anchor.atLeftTop, ColFont12, 350, Alignment2.Left));
		// The discount value ends at 350 + 650 = 1000, and the next field starts at 1010, leaving
		// a 10-unit gap.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(350, 0), Anchor.atLeftTop, ColFont12, 650, Alignment2.Right));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DiscountCurrenct", new Point(1010, 0), Anchor.atLeftTop, ColFont12, 100, Alignment2.Left));
		// Słownie
		bandItems.addLast(ElementFactory.createStaticText("S\u0142ownie:", new Point(0, 130), Anchor.atLeftTop, ColFont12, 350, Alignment2.Left));
		// The amount-in-words value takes 350..1950 after its 350-wide label, on a row 130 below
		// the discount row in a 270-high band.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(350, 130), Anchor.atLeftTop, ColFont12, 1600, Alignment2.Left));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 270, SectionType.Basic));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// KOMENTARZ
		bandItems.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(10, 0), Anchor.atLeftTop, ColFont12, 1920, Alignment2.Left));
		// The comment row is a 52-high TableLine bound to ds_Comment, the same height as the
		// document-number band.
		list.add(ElementFactory.createTemplate("ds_Comment", toBandArray(bandItems), 52, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// Podsumowanie
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocValueComment", new Point(330, 370), Anchor.atLeftTop, ColFont12, 1450, Alignment2.Right));

		// kreska
		bandItems.addLast(ElementFactory.createLine(new Point(0, 50), new Point(1950, 50), 1));
		// Podsumowanie - stopka 1 kolumna
		bandItems.addLast(ElementFactory.createStaticText("Sporz\u0105dzi\u0142(a):", new Point(0, 80), Anchor.atLeftTop, ColFont10b, 970, Alignment2.Center));
		// There are two signature columns, the left spanning 0..970 and the right 980..1950, with
		// each element centred in its 970-wide column. Rows step down at y 80, 140, 210, 285 and
		// 345.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, 140), Anchor.atLeftTop, ColFont11, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("................................", new Point(0, 210), Anchor.atLeftTop, ColFont10, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("(Piecz\u0105tka i podpis osoby", new Point(0, 285), Anchor.atLeftTop, ColFont10, 970, Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("wystawiaj\u0105cej dokument)", new Point(0, 345), Anchor.atLeftTop, ColFont10, 970, Alignment2.Center));

		// Podsumowanie - stopka 2 kolumna
		bandItems.addLast(ElementFactory.createStaticText("Dokument odebra\u0142(a):", new Point(980, 80), Anchor.atLeftTop, ColFont10b, 970, Alignment2.Center));
		// The right column repeats the left column's rows at x=980, with uf_DocRightPersonName in
		// place of uf_DocRightCashierName.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(980, 140), Anchor.atLeftTop, ColFont11, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("................................", new Point(980, 210), Anchor.atLeftTop, ColFont10, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("(Piecz\u0105tka i podpis osoby", new Point(980, 285), Anchor.atLeftTop, ColFont10, 970, Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("upowa\u017cnionej do odbioru  dokumentu)", new Point(980, 345), Anchor.atLeftTop, ColFont10, 970,
				Alignment2.Center));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 450, SectionType.Basic));
		// ------------------------------------------------------------------------------
		bandItems.clear();
		// stopka strony
		bandItems.addLast(ElementFactory.createStaticText(" / ", new Point(950, 60), Anchor.atLeftBottom, ColFont10, 40, Alignment2.Center));
		// The page number is anchored by its right-bottom corner at x=950, so it ends where the "
		// / " text (950..990) begins. The page count starts at 990, so the three read as number /
		// count around x=970.
		bandItems.addLast(ElementFactory.createPageNumber(new Point(950, 60), Anchor.atRightBottom, ColFont10, 200, Alignment2.Right));
		bandItems.addLast(ElementFactory.createPageCount(new Point(990, 60), Anchor.atLeftBottom, ColFont10, 200, Alignment2.Left));
		// This fixed label sits at the left of the page footer, bottom-anchored at y=60 like the
		// page numbers, in the 7-point italic font.
		bandItems.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", new Point(100, 60), Anchor.atLeftBottom, ColFont7, 630,
				Alignment2.Left));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 60, SectionType.PageFooter));
		// Clearing after the last band leaves the stored templates intact, since each holds its
		// own array.
		bandItems.clear();

		// The order of the list.add calls above fixes the section order that getSections returns.
		sections = toSectionArray(list);
	}

	/**
	 * Copies the list into a new Element2 array in list order. An empty list gives an empty array,
	 * and an entry of another type throws ClassCastException.
	 */
	private Element2[] toBandArray(LinkedList que) {
		Element2[] array = new Element2[que.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (Element2) que.get(i);
		}
		return array;
	}

	/**
	 * Same copy as toBandArray, but for templates. The cast to Section throws ClassCastException
	 * if createTemplate returned something else.
	 */
	private Section[] toSectionArray(LinkedList sections) {
		Section[] array = new Section[sections.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (Section) sections.get(i);
		}
		return array;
	}

	/**
	 * Builds the layout on the first call and returns that same object afterwards. The first call
	 * therefore pays the cost of creating all fonts and elements.
	 */
	public static ReceiptLayout getInstance() {
		if (instance == null)
			instance = new ReceiptLayout();
		return instance;
	}

	@Override
	public String[] getCopies() {
		// Returns a new one-entry array on each call.
		return new String[] { "..." };
	}

	@Override
	public Section[] getSections() {
		// Returns the field itself rather than a copy, so changes a caller makes to the array are
		// seen by every later caller.
		return sections;
	}

	@Override
	public int getWidth() {
		// Matches the 1950 extent of the full-width lines and fields built in the constructor.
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
