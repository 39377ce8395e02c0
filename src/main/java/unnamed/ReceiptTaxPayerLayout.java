/*
 * Builds a fixed print layout for a receipt-style document that adds a framed payer block, as an
 * ordered array of sections made by ElementFactory.createTemplate. The private constructor fills
 * one reusable element list per band, converts it with toBandArray, clears it, and adds the
 * template to a second list. That list becomes the sections field through toSectionArray. The
 * payer block is four templates in a row: a TableHeader, a name TableLine, an additional-fields
 * TableLine and a TableFooter, whose side lines join up when rows stack. getInstance creates the
 * single object on first request, and the PrintFormat3 getters report the sections, a width of
 * 1950, one copy entry, fit-to-page-width and format version 1.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Coordinates in every band share the units of the 1950 width from getWidth. The payer frame's
 * vertical lines sit at x=0 and x=1950, the two edges of that width.
 */
public class ReceiptTaxPayerLayout implements PrintFormat3 {

	/**
	 * Null until the first getInstance call, then holds the single layout object.
	 */
	private static ReceiptTaxPayerLayout instance = null;

	/**
	 * Set once at the end of the constructor, with entries in the order the templates were added.
	 */
	private Section[] sections;

	/**
	 * bandItems is reused for every band, so each band must be converted with toBandArray before
	 * the clear() that starts the next one.
	 */
	private ReceiptTaxPayerLayout() {
		LinkedList list = new LinkedList();
		LinkedList bandItems = new LinkedList();
		// Despite their names, ColFont11 and ColFont12b are italic, while ColFont10b and
		// ColFont11RegBold are bold.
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
		// The address spans 0..1200, the label sits at 1210..1270 and the phone field fills
		// 1280..1950 on row y=50.
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, 50), Anchor.atLeftTop, ColFont8, 1200, Alignment2.Left));
		bandItems.addLast(ElementFactory.createStaticText("Tel.:", new Point(1210, 50), Anchor.atLeftTop, ColFont8, 60, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, 50), Anchor.atLeftTop, ColFont8, 670, Alignment2.Left));

		bandItems.addLast(ElementFactory.createStaticText("NIP:", new Point(00, 100), Anchor.atLeftTop, ColFont8, 60, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, 100), Anchor.atLeftTop, ColFont8, 450, Alignment2.Left));
		bandItems.addLast(ElementFactory.createStaticText("Konto:", new Point(530, 100), Anchor.atLeftTop, ColFont8, 90, Alignment2.Left));
		// 630 + 1320 = 1950, so the bank account field reaches the right edge.
		bandItems.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, 100), Anchor.atLeftTop, ColFont8, 1320,
				Alignment2.Left));

		bandItems.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));
		// The new array from toBandArray keeps this band's elements after bandItems is cleared
		// below.
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 200, SectionType.Basic));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// Tablica
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(450, 15), Anchor.atLeftTop, ColFont14, 940, Alignment2.Center));
		// The document number is centred within 450..1390 in a 52-high TableLine bound to
		// ds_DocTableTab.
		list.add(ElementFactory.createTemplate("ds_DocTableTab", toBandArray(bandItems), 52, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// sekcja główna
		bandItems.addLast(ElementFactory.createCopyName(new Point(1660, 0), Anchor.atLeftTop, ColFont14, 290, Alignment2.Right));
		// The copy name above sits right-aligned in 1660..1950. The date pair fills 0..970 and the
		// point-of-sale pair fills 980..1950 on row y=90, in a 200-high Basic band.
		bandItems.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, 90), Anchor.atLeftTop, ColFont12, 430, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, 90), Anchor.atLeftTop, ColFont12b, 530, Alignment2.Left));
		bandItems.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(980, 90), Anchor.atLeftTop, ColFont12, 250, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(1240, 90), Anchor.atLeftTop, ColFont12b, 710, Alignment2.Left));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 200, SectionType.Basic));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// nagłówek bloku wpłacającego
		bandItems.addLast(ElementFactory.createLine(new Point(0, 30), new Point(1950, 30), 1));
		// The rule at y=30 spans the full width, and these two verticals drop from 30 to 45, the
		// bottom of the 45-high band, at x=0 and x=1950. They form the top corners of the payer
		// frame.
		bandItems.addLast(ElementFactory.createLine(new Point(0, 30), new Point(0, 45), 1));
		bandItems.addLast(ElementFactory.createLine(new Point(1950, 30), new Point(1950, 45), 1));

		// The label is centred at 825 + 300/2 = 975, the middle of 1950, starting at y=0 above the
		// rule at y=30.
		bandItems.addLast(ElementFactory.createStaticText("wp\u0142acaj\u0105cy", new Point(825, 0), Anchor.atLeftTop, ColFont11RegNorm, 300, Alignment2.Center));
		// The header and footer both use ds_TaxPayer_1950 and differ only in SectionType,
		// TableHeader versus TableFooter.
		list.add(ElementFactory.createTemplate("ds_TaxPayer_1950", toBandArray(bandItems), 45, SectionType.TableHeader));

		// ------------------------------------------------------------------------------
		bandItems.clear();

		// Each row draws its side lines over its full 42 height. When rows print one under
		// another, these segments form continuous left and right borders.
		bandItems.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 42), 1));
		bandItems.addLast(ElementFactory.createLine(new Point(1950, 0), new Point(1950, 42), 1));

		// The name row prints if_Text in the bold 10 font, inset 20 from the left with width 1910,
		// so it ends at 1930, 20 before the right border.
		bandItems.addLast(ElementFactory.createDynamicText("if_Text", new Point(20, 0), Anchor.atLeftTop, ColFont10b, 1910, Alignment2.Left));
		list.add(ElementFactory.createTemplate("ds_TaxPayerName_1950", toBandArray(bandItems), 42, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// drukowanie linii i wartości pól
		bandItems.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 42), 1));
		// These are the same 0..42 side lines as the name row, so the frame stays unbroken between
		// the two row kinds.
		bandItems.addLast(ElementFactory.createLine(new Point(1950, 0), new Point(1950, 42), 1));

		// Additional-field rows reuse the name row's if_Text field and geometry, but in the plain
		// 10 font, bound to ds_TaxPayerAdditionalFields_1950.
		bandItems.addLast(ElementFactory.createDynamicText("if_Text", new Point(20, 0), Anchor.atLeftTop, ColFont10, 1910, Alignment2.Left));
		list.add(ElementFactory.createTemplate("ds_TaxPayerAdditionalFields_1950", toBandArray(bandItems), 42, SectionType.TableLine));
		// ------------------------------------------------------------------------------
		bandItems.clear();
		// stopka bloku wpłacającego
		bandItems.addLast(ElementFactory.createLine(new Point(0, 0), new Point(1950, 0), 1));
		// The footer closes the frame with a full-width line at y=0, the top of its 42-high band,
		// directly under the last row's side lines.
		list.add(ElementFactory.createTemplate("ds_TaxPayer_1950", toBandArray(bandItems), 42, SectionType.TableFooter));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		bandItems.clear();

		// One currency row tiles 0..1850 in this order: code, original value, x, rate, =,
		// converted value and default code. For example, the converted value fills 1200..1700.
		bandItems.addLast(ElementFactory.createDynamicText("uf_CurrencyCode", new Point(0, 0), Anchor.atLeftTop, ColFont12, 200, Alignment2.Left));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ValueOrgCurrency", new Point(200, 0), Anchor.atLeftTop, ColFont12, 500, Alignment2.Right));
		bandItems.addLast(ElementFactory.createStaticText("x", new Point(700, 0), Anchor.atLeftTop, ColFont12, 150, Alignment2.Center));
		bandItems.addLast(ElementFactory.createDynamicText("uf_CurrencyRate", new Point(850, 0), Anchor.atLeftTop, ColFont12, 200, Alignment2.Right));
		bandItems.addLast(ElementFactory.createStaticText("=", new Point(1050, 0), Anchor.atLeftTop, ColFont12, 150, Alignment2.Center));
		bandItems.addLast(ElementFactory.createDynamicText("uf_ValueDefCurrency", new Point(1200, 0), Anchor.atLeftTop, ColFont12, 500, Alignment2.Right));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DefCurrencyCode", new Point(1700, 0), Anchor.atLeftTop, ColFont12, 150, Alignment2.Right));

		// This is stored as an 80-high TableLine under ds_CurrencyTable, separate from the
		// ds_General sections around it.
		list.add(ElementFactory.createTemplate("ds_CurrencyTable", toBandArray(bandItems), 80, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// Podsumowanie, rabat
		bandItems.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(10, 0), Anchor.atLeftTop, ColFont12, 350, Alignment2.Left));
		// The discount value ends at 350 + 650 = 1000, leaving 10 units before the field at 1010.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(350, 0), Anchor.atLeftTop, ColFont12, 650, Alignment2.Right));
		bandItems.addLast(ElementFactory.createDynamicText("uf_DiscountCurrenct", new Point(1010, 0), Anchor.atLeftTop, ColFont12, 100, Alignment2.Left));
		// Słownie
		bandItems.addLast(ElementFactory.createStaticText("S\u0142ownie:", new Point(0, 130), Anchor.atLeftTop, ColFont12, 350, Alignment2.Left));
		// The amount-in-words value takes 350..1950, 130 below the discount row in a 270-high
		// band.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(350, 130), Anchor.atLeftTop, ColFont12, 1600, Alignment2.Left));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 270, SectionType.Basic));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// KOMENTARZ
		bandItems.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(10, 0), Anchor.atLeftTop, ColFont12, 1920, Alignment2.Left));
		// The comment row is a 52-high TableLine bound to ds_Comment.
		list.add(ElementFactory.createTemplate("ds_Comment", toBandArray(bandItems), 52, SectionType.TableLine));

		// ------------------------------------------------------------------------------
		bandItems.clear();
		// Podsumowanie
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocValueComment", new Point(330, 370), Anchor.atLeftTop, ColFont12, 1450, Alignment2.Right));

		// kreska
		bandItems.addLast(ElementFactory.createLine(new Point(0, 50), new Point(1950, 50), 1));
		// Podsumowanie - stopka 1 kolumna
		bandItems.addLast(ElementFactory.createStaticText("Sporz\u0105dzi\u0142(a):", new Point(0, 80), Anchor.atLeftTop, ColFont10b, 970, Alignment2.Center));
		// The left signature column spans 0..970 with every element centred in it. Rows step down
		// at y 80, 140, 210, 285 and 345.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, 140), Anchor.atLeftTop, ColFont11, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("................................", new Point(0, 210), Anchor.atLeftTop, ColFont10, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("(Piecz\u0105tka i podpis osoby", new Point(0, 285), Anchor.atLeftTop, ColFont10, 970, Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("wystawiaj\u0105cej dokument)", new Point(0, 345), Anchor.atLeftTop, ColFont10, 970, Alignment2.Center));

		// Podsumowanie - stopka 2 kolumna
		bandItems.addLast(ElementFactory.createStaticText("Dokument odebra\u0142(a):", new Point(980, 80), Anchor.atLeftTop, ColFont10b, 970, Alignment2.Center));
		// The right column mirrors the left at x=980..1950, with uf_DocRightPersonName in place of
		// uf_DocRightCashierName.
		bandItems.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(980, 140), Anchor.atLeftTop, ColFont11, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("................................", new Point(980, 210), Anchor.atLeftTop, ColFont10, 970,
				Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("(Piecz\u0105tka i podpis osoby", new Point(980, 285), Anchor.atLeftTop, ColFont10, 970, Alignment2.Center));
		bandItems.addLast(ElementFactory.createStaticText("upowa\u017cnionej do odbioru  dokumentu)", new Point(980, 345), Anchor.atLeftTop, ColFont10, 970,
				Alignment2.Center));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 150, SectionType.Basic));
		// ------------------------------------------------------------------------------
		bandItems.clear();
		// stopka strony
		bandItems.addLast(ElementFactory.createStaticText(" / ", new Point(950, 60), Anchor.atLeftBottom, ColFont10, 40, Alignment2.Center));
		// The page number ends at x=950, where the " / " text (950..990) starts, and the page
		// count begins at 990, giving number / count around x=970.
		bandItems.addLast(ElementFactory.createPageNumber(new Point(950, 60), Anchor.atRightBottom, ColFont10, 200, Alignment2.Right));
		bandItems.addLast(ElementFactory.createPageCount(new Point(990, 60), Anchor.atLeftBottom, ColFont10, 200, Alignment2.Left));
		// This fixed label is bottom-anchored at y=60 like the page numbers, in the 7-point italic
		// font.
		bandItems.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", new Point(100, 60), Anchor.atLeftBottom, ColFont7, 630,
				Alignment2.Left));
		// zapisanie sekcji
		list.add(ElementFactory.createTemplate("ds_General", toBandArray(bandItems), 60, SectionType.PageFooter));
		// Clearing here does not touch the stored templates, because each one holds its own array.
		bandItems.clear();

		// The order of the list.add calls above is the section order that getSections returns.
		sections = toSectionArray(list);
	}

	/**
	 * Copies the list into a new Element2 array in list order. An empty list gives an empty array,
	 * and a wrong type throws ClassCastException.
	 */
	private Element2[] toBandArray(LinkedList que) {
		Element2[] array = new Element2[que.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (Element2) que.get(i);
		}
		return array;
	}

	/**
	 * Same copy as toBandArray, casting each template to Section.
	 */
	private Section[] toSectionArray(LinkedList sections) {
		Section[] array = new Section[sections.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (Section) sections.get(i);
		}
		return array;
	}

	/**
	 * Builds the layout on the first call and returns the same object on every later call.
	 */
	public static ReceiptTaxPayerLayout getInstance() {
		if (instance == null)
			instance = new ReceiptTaxPayerLayout();
		return instance;
	}

	@Override
	public String[] getCopies() {
		// Returns a new one-entry array on each call.
		return new String[] { "..." };
	}

	@Override
	public Section[] getSections() {
		// Returns the field itself, so changes a caller makes to the array are seen by every later
		// caller.
		return sections;
	}

	@Override
	public int getWidth() {
		// Matches the x=1950 used for the right border of the payer frame and for full-width
		// lines.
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
