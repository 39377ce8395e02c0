/*
 * Builds a fixed multi-page print layout for an internal document and hands it out as a single
 * shared object. The layout is a header block, a description line, a header for later pages, three
 * tables (products, VAT rates, returnable packages) and a discount-and-signature block. The tables
 * each get header, line and footer sections, and a page footer closes the layout. The constructor
 * fills one reusable element list per section, turns it into an array with toBands, wraps it in a
 * Section and finally converts the section list with toItems. The remaining getters return
 * constants: two copy labels, a 1950-unit width, the fit-to-width flag and format version 1.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class ReceiptTemplate2 implements PrintFormat3 {
	/**
	 * Exactly two labels; getCopies returns this same array object, so callers must treat it as
	 * read-only or every later caller sees the change.
	 */
	private static final String[] copyLabels = new String[] {"ORYGINAŁ", "KOPIA"};
	/**
	 * Stays null until the first getInstance call and is then never replaced.
	 */
	private static ReceiptTemplate2 instance = null;
	/**
	 * Sections in the exact order the constructor adds them, from the top header down to the page
	 * footer.
	 */
	private final Section[] items;

	private ReceiptTemplate2() {
		// Collects each finished Section; elements is reused for every section and must be
		// converted by toBands before it is cleared, because clearing first would leave the
		// section with an empty array.
		final LinkedList sections = new LinkedList();
		final LinkedList elements = new LinkedList();

		// Each font is created once and shared by every element that uses it; sizes run from 7 to
		// 14 points.
		final Font fontItalicTiny = new Font("Arial", Font.ITALIC, 7);
		final Font fontRegularTiny = new Font("Arial", Font.PLAIN, 8);
		final Font fontRegularSmall = new Font("Arial", Font.PLAIN, 9);
		final Font fontBoldSmall = new Font("Arial", Font.BOLD, 9);
		final Font fontItalicSmall = new Font("Arial", Font.ITALIC, 9);
		final Font fontRegularBasic = new Font("Arial", Font.PLAIN, 10);
		final Font fontBoldBasic = new Font("Arial", Font.BOLD, 10);
		// Despite the Basic name this one is 11 points, one larger than the plain and bold Basic
		// fonts at 10.
		final Font fontItalicBasic = new Font("Arial", Font.ITALIC, 11);
		final Font fontRegularLarge = new Font("Arial", Font.PLAIN, 12);
		final Font fontItalicLarge = new Font("Arial", Font.ITALIC, 12);
		final Font fontRegularHuge = new Font("Arial", Font.PLAIN, 14);
		final Font fontRegularMedium = new Font("Arial", Font.PLAIN, 11);

		// Subtracted from a column's span to get its text width so that, with the usual 5-unit
		// left inset, text also stops 5 units before the next rule: between 310 and 870 text
		// starts at 315, is 550 wide and ends at 865.
		final int uncertainty = 10;
		// Reused by every table section as its row offset; each block sets it before use.
		int y;
		// Holds the column boundaries of the current table and is reassigned per section so
		// header, line and footer positions line up.
		int x[];

		// General
		elements.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, 0), Anchor.atLeftTop, fontRegularSmall, 1950, Alignment2.Left));
		// Texts on one row are laid end to end with 10-unit gaps: the address spans 0 to 1200, the
		// phone label starts at 1210, and the phone value runs 1280 plus 670 to the 1950 right
		// edge.
		elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, 50), Anchor.atLeftTop, fontRegularTiny, 1200, Alignment2.Left));
		elements.addLast(ElementFactory.createStaticText("Tel.:", new Point(1210, 50), Anchor.atLeftTop, fontRegularTiny, 60, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, 50), Anchor.atLeftTop, fontRegularTiny, 670, Alignment2.Left));
		elements.addLast(ElementFactory.createStaticText("NIP:", new Point(0, 100), Anchor.atLeftTop, fontRegularTiny, 60, Alignment2.Left));
		// NIP value spans 70 to 520 and the account label starts at 530, keeping the 10-unit gap
		// used throughout this row.
		elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, 100), Anchor.atLeftTop, fontRegularTiny, 450, Alignment2.Left));
		elements.addLast(ElementFactory.createStaticText("Konto:", new Point(530, 100), Anchor.atLeftTop, fontRegularTiny, 90, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, 100), Anchor.atLeftTop, fontRegularTiny, 1320, Alignment2.Left));

		// Full-width rule with thickness 1 separating the shop details from the document title.
		elements.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));

		// Anchored at its right-top corner at 940, so the title ends at 940 and the number
		// starting at 950 reads straight after it around the page centre.
		elements.addLast(ElementFactory.createStaticText("Rozchód Wewnętrzny nr ", new Point(940, 200), Anchor.atRightTop, fontRegularHuge, 940, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(950, 200), Anchor.atLeftTop, fontRegularHuge, 700, Alignment2.Left));
		// Right-aligned in the last 290 units, 1660 plus 290 ending at the 1950 edge, on the same
		// row as the title.
		elements.addLast(ElementFactory.createCopyName(new Point(1660, 200), Anchor.atLeftTop, fontRegularHuge, 290, Alignment2.Right));

		elements.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, 290), Anchor.atLeftTop, fontRegularLarge, 430, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, 290), Anchor.atLeftTop, fontItalicLarge, 530, Alignment2.Left));
		elements.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(980, 290), Anchor.atLeftTop, fontRegularLarge, 250, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(1240, 290), Anchor.atLeftTop, fontItalicLarge, 710, Alignment2.Left));

		// Section height 370 leaves 80 units below the last row at 290 for its 12-point text.
		sections.add(ElementFactory.createTemplate("ds_General", toBands(elements), 370, SectionType.Basic));
		elements.clear();

		// AdditionalDescription
		elements.addLast(ElementFactory.createDynamicText("uf_Description", new Point(0, 0), Anchor.atLeftTop, fontRegularMedium, 1920, Alignment2.Left));

		// A single 52-unit row for one line of 11-point description text.
		sections.add(ElementFactory.createTemplate("ds_AdditionalDescription", toBands(elements), 52, SectionType.Basic));
		elements.clear();

		// NotFirstPageHeader
		elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(1950, 0), Anchor.atRightTop, fontItalicSmall, 450, Alignment2.Right));

		// Runs only on pages after the first, with the document number right-aligned to the
		// margin.
		sections.add(ElementFactory.createTemplate("ds_General", toBands(elements), 70, SectionType.NotFirstPageHeader));
		elements.clear();

		// ProductTable
		x = new int[] {90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950};
		y = 20;

		// Outer frame of the header, 1950 wide and 110 high, matching the vertical separators'
		// length.
		elements.addLast(ElementFactory.createBox(0, 0, 1950, 110, 1, Anchor.atLeftTop));

		elements.addLast(ElementFactory.createLine(new Point(x[0], 0), new Point(x[0], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[1], 0), new Point(x[1], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[2], 0), new Point(x[2], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[3], 0), new Point(x[3], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[4], 0), new Point(x[4], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[5], 0), new Point(x[5], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[6], 0), new Point(x[6], 110), 1));
		// This separator starts at 60 instead of 0 so the tax group shares one top cell across
		// x[6] to x[8] and splits into rate and amount only in the lower half.
		elements.addLast(ElementFactory.createLine(new Point(x[7], 60), new Point(x[7], 110), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[8], 0), new Point(x[8], 110), 1));

		// One-line labels sit at y plus 20, midway between the two-line labels at y and y plus 40;
		// the first column is 90 wide, so its text starts at 5 with width 80.
		elements.addLast(ElementFactory.createStaticText("Lp.", new Point(5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[0] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("PKWiU", new Point(x[0] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[1] - x[0] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("Towar", new Point(x[1] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[2] - x[1] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("JM", new Point(x[2] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[3] - x[2] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("Ilość", new Point(x[3] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[4] - x[3] - uncertainty, Alignment2.Center));

		elements.addLast(ElementFactory.createStaticText("Cena", new Point(x[4] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[5] - x[4] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("brutto", new Point(x[4] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[5] - x[4] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("Wartość", new Point(x[5] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[6] - x[5] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("netto", new Point(x[5] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[6] - x[5] - uncertainty, Alignment2.Center));

		// Spans both tax sub-columns, 1760 minus 1495 minus 10 gives 255, and sits 5 units higher
		// than the other top labels.
		elements.addLast(ElementFactory.createStaticText("Podatek", new Point(x[6] + 5, y - 5), Anchor.atLeftTop, fontRegularSmall, x[8] - x[6] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("%", new Point(x[6] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[7] - x[6] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("kwota", new Point(x[7] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[8] - x[7] - uncertainty, Alignment2.Center));

		elements.addLast(ElementFactory.createStaticText("Wartość", new Point(x[8] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[9] - x[8] - uncertainty, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("brutto", new Point(x[8] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[9] - x[8] - uncertainty, Alignment2.Center));

		// Height 120 is just over the 110-unit frame so the next section starts below its bottom
		// rule.
		sections.add(ElementFactory.createTemplate("ds_ProductTable", toBands(elements), 120, SectionType.TableHeader));
		elements.clear();

		// ProductTableLine ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950};
		y = 0;

		// Numeric fields are right-aligned and descriptive ones left-aligned, each using the same
		// 5-unit inset and width as its header cell.
		elements.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(5, y), Anchor.atLeftTop, fontRegularTiny, x[0] - 10, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(x[0] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[1] - x[0] - uncertainty, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(x[1] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[2] - x[1] - uncertainty, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(x[2] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[3] - x[2] - uncertainty, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(x[3] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[4] - x[3] - uncertainty, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(x[4] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[5] - x[4] - uncertainty, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(x[5] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[6] - x[5] - uncertainty, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(x[6] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[7] - x[6] - uncertainty, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(x[7] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[8] - x[7] - uncertainty, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(x[8] + 5, y), Anchor.atLeftTop, fontRegularTiny, x[9] - x[8] - uncertainty, Alignment2.Right));

		// Each product row takes 42 units, repeated once per line of data.
		sections.add(ElementFactory.createTemplate("ds_ProductTable", toBands(elements), 42, SectionType.TableLine));
		elements.clear();

		// ProductTableFooter ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950};
		y = 0;

		// Closes the table with a rule across the full table width from 0 to x[9]; with y at 0
		// both ends lie at height 1.
		elements.addLast(ElementFactory.createLine(new Point(0, y + 1), new Point(x[9], 1), 1));
		// The label covers the PKWiU and product columns (950 minus 310 minus 5 gives 635) and,
		// being right-aligned, ends beside the unit column; sums appear only under net, tax amount
		// and gross, leaving price and rate blank.
		elements.addLast(ElementFactory.createStaticText("Razem:", new Point(x[1] + 1, y + 5), Anchor.atLeftTop, fontRegularTiny, x[3] - x[1] - 5, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(x[5] + 1, y + 5), Anchor.atLeftTop, fontRegularTiny, x[6] - x[5] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(x[7] + 1, y + 5), Anchor.atLeftTop, fontRegularTiny, x[8] - x[7] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(x[8] + 1, y + 5), Anchor.atLeftTop, fontRegularTiny, x[9] - x[8] - 5, Alignment2.Right));

		// Footer height 100 is more than twice a line row, leaving space after the totals before
		// the next section.
		sections.add(ElementFactory.createTemplate("ds_ProductTable", toBands(elements), 100, SectionType.TableFooter));
		elements.clear();


		// VatTable ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {1080, 1250, 1490, 1730, 1950};
		y = 20;

		elements.addLast(ElementFactory.createBox(x[0], 0, 1950 - x[0], 105, 1, Anchor.atLeftTop));

		// Full-height separator after the rate column; the next two start at 60 so the amounts
		// label can span the three amount columns above them.
		elements.addLast(ElementFactory.createLine(new Point(x[1], 0), new Point(x[1], 105), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[2], 60), new Point(x[2], 105), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[3], 60), new Point(x[3], 105), 1));

		elements.addLast(ElementFactory.createStaticText("Stawka", new Point(x[0] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[1] - x[0] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("podatku", new Point(x[0] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[1] - x[0] - 10, Alignment2.Center));
		// Spans x[1] to x[4], 1950 minus 1250 minus 10 gives 690, and is raised 10 units above the
		// other top labels.
		elements.addLast(ElementFactory.createStaticText("Kwoty w poszczególnych stawkach", new Point(x[1] + 5, y - 10), Anchor.atLeftTop, fontRegularSmall, x[4] - x[1] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("netto", new Point(x[1] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[2] - x[1] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("podatek", new Point(x[2] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[3] - x[2] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("brutto", new Point(x[3] + 5, y + 40), Anchor.atLeftTop, fontRegularSmall, x[4] - x[3] - 10, Alignment2.Center));

		sections.add(ElementFactory.createTemplate("ds_VatTable", toBands(elements), 120, SectionType.TableHeader));
		elements.clear();

		// VatTableLine ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {1080, 1250, 1490, 1730, 1950};
		y = 0;

		// VAT rows use a 2-unit inset and 5-unit shrink, tighter than the product rows, with every
		// value right-aligned.
		elements.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(x[0] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[1] - x[0] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(x[1] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[2] - x[1] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(x[2] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[3] - x[2] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(x[3] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[4] - x[3] - 5, Alignment2.Right));

		sections.add(ElementFactory.createTemplate("ds_VatTable", toBands(elements), 42, SectionType.TableLine));
		elements.clear();

		// VatTableFooter ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {1080, 1250, 1490, 1730, 1950};
		y = 0;

		// Rule across only the VAT table's width, from x[0] to 1950, matching the frame above.
		elements.addLast(ElementFactory.createLine(new Point(x[0], y + 1), new Point(1950, 1), 1));
		// Totals row uses the 9-point font rather than the 8-point line font, with the label in
		// the rate column and one sum under each amount column.
		elements.addLast(ElementFactory.createStaticText("Razem:", new Point(x[0] + 2, y + 5), Anchor.atLeftTop, fontRegularSmall, x[1] - x[0] - 4, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(x[1] + 2, y + 5), Anchor.atLeftTop, fontRegularSmall, x[2] - x[1] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(x[2] + 2, y + 5), Anchor.atLeftTop, fontRegularSmall, x[3] - x[2] - 5, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(x[3] + 2, y + 5), Anchor.atLeftTop, fontRegularSmall, x[4] - x[3] - 5, Alignment2.Right));

		sections.add(ElementFactory.createTemplate("ds_VatTable", toBands(elements), 100, SectionType.TableFooter));
		elements.clear();

		// PackageTable ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {0, 90, 650, 810, 970, 1130, 1290, 1450};
		y = 90;

		elements.addLast(ElementFactory.createStaticText("Rozliczenie opakowań zwrotnych", new Point(0, 0), Anchor.atLeftTop, fontItalicSmall, 950, Alignment2.Left));

		// Frame starts at 50, below the title text, and is 110 high, so its bottom is at 160 where
		// the separators end.
		elements.addLast(ElementFactory.createBox(0, 50, x[7], 110, 1, Anchor.atLeftTop));

		elements.addLast(ElementFactory.createLine(new Point(x[1], 50), new Point(x[1], 160), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[2], 50), new Point(x[2], 160), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[3], 50), new Point(x[3], 160), 1));
		// Starts at 110, half-way down the frame, splitting the sales group into quantity and
		// value; the x[6] separator does the same for the returns group.
		elements.addLast(ElementFactory.createLine(new Point(x[4], 110), new Point(x[4], 160), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[5], 50), new Point(x[5], 160), 1));
		elements.addLast(ElementFactory.createLine(new Point(x[6], 110), new Point(x[6], 160), 1));

		elements.addLast(ElementFactory.createStaticText("Lp.", new Point(x[0] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[1] - x[0] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("Nazwa", new Point(x[1] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[2] - x[1] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("Cena", new Point(x[2] + 5, y), Anchor.atLeftTop, fontRegularSmall, x[3] - x[2] - 10, Alignment2.Center));

		// Group labels sit at y minus 30, which is 60, above the sub-labels at y plus 20, which is
		// 110; single labels at y, 90, fall between them.
		elements.addLast(ElementFactory.createStaticText("Sprzedaż", new Point(x[3] + 5, y - 30), Anchor.atLeftTop, fontRegularSmall, x[5] - x[3] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("ilość", new Point(x[3] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[4] - x[3] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("wartość", new Point(x[4] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[5] - x[4] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("Zwroty", new Point(x[5] + 5, y - 30), Anchor.atLeftTop, fontRegularSmall, x[7] - x[5] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("ilość", new Point(x[5] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[6] - x[5] - 10, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("wartość", new Point(x[6] + 5, y + 20), Anchor.atLeftTop, fontRegularSmall, x[7] - x[6] - 10, Alignment2.Center));

		// Height 180 covers the title at 0 and the frame ending at 160.
		sections.add(ElementFactory.createTemplate("ds_PackageTable", toBands(elements), 180, SectionType.TableHeader));
		elements.clear();

		// PackageTableLine ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {0, 90, 650, 810, 970, 1130, 1290, 1450};
		y = 0;

		elements.addLast(ElementFactory.createDynamicText("if_PackageLp", new Point(x[0] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[1] - x[0] - 4, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_PackageName", new Point(x[1] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[2] - x[1] - 4, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("if_PackagePrice", new Point(x[2] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[3] - x[2] - 4, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_PackageOutQuantity", new Point(x[3] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[4] - x[3] - 4, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_PackageOutAmount", new Point(x[4] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[5] - x[4] - 4, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_PackageInQuantity", new Point(x[5] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[6] - x[5] - 4, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("if_PackageInAmount", new Point(x[6] + 2, y), Anchor.atLeftTop, fontRegularTiny, x[7] - x[6] - 4, Alignment2.Right));

		// Package rows shrink widths by 4 with a 2-unit inset; only the name is left-aligned.
		sections.add(ElementFactory.createTemplate("ds_PackageTable", toBands(elements), 42, SectionType.TableLine));
		elements.clear();

		// PackageTableFooter ---------------------------------------------------------------------------------------------------------------------------------------------
		x = new int[] {0, 90, 650, 810, 970, 1130, 1290, 1450};

		// y is not reset for this footer; its offsets are written as literals, starting with a
		// rule along the top across 0 to 1450.
		elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(x[7], 0), 1));
		// Totals appear only under the two value columns, sales at x[4] and returns at x[6]; the
		// quantity columns stay blank.
		elements.addLast(ElementFactory.createStaticText("Razem:", new Point(x[3] + 2, 5), Anchor.atLeftTop, fontRegularSmall, x[4] - x[3] - 4, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("uf_PackageAmountOutSum", new Point(x[4] + 2, 5), Anchor.atLeftTop, fontRegularSmall, x[5] - x[4] - 4, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_PackageAmountInSum", new Point(x[6] + 2, 5), Anchor.atLeftTop, fontRegularSmall, x[7] - x[6] - 4, Alignment2.Right));

		// Second rule under the sales and returns area, from x[4] to x[7], above the balance row.
		elements.addLast(ElementFactory.createLine(new Point(x[4], 50), new Point(x[7], 50), 1));
		// The label spans x[2] to x[4], 970 minus 650 minus 4 gives 316, and ends where the bold
		// balance value starts in the sales value column.
		elements.addLast(ElementFactory.createStaticText("Bilans opakowań:", new Point(x[2] + 2, 55), Anchor.atLeftTop, fontRegularSmall, x[4] - x[2] - 4, Alignment2.Right));

		elements.addLast(ElementFactory.createDynamicText("uf_PackageAmountBalance", new Point(x[4] + 2, 55), Anchor.atLeftTop, fontBoldSmall, x[5] - x[4] - 4, Alignment2.Right));

		// Height 135 fits the two footer rows at 5 and 55.
		sections.add(ElementFactory.createTemplate("ds_PackageTable", toBands(elements), 135, SectionType.TableFooter));
		elements.clear();

		// Discount
		elements.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(10, 0), Anchor.atLeftTop, fontRegularLarge, 350, Alignment2.Left));
		elements.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(350, 0), Anchor.atLeftTop, fontRegularLarge, 650, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_DiscountCurrenct", new Point(1010, 0), Anchor.atLeftTop, fontRegularLarge, 100, Alignment2.Left));
		// Full-width rule at 60 ends the discount row; the signature block below belongs to the
		// same section.
		elements.addLast(ElementFactory.createLine(new Point(0, 60), new Point(1950, 60), 1));

		// Signatures
		elements.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(0, 90), Anchor.atLeftTop, fontBoldBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, 150), Anchor.atLeftTop, fontItalicBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("................................", new Point(0, 190), Anchor.atLeftTop, fontRegularBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(0, 210), Anchor.atLeftTop, fontRegularBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("wystawiającej dokument)", new Point(0, 265), Anchor.atLeftTop, fontRegularBasic, 970, Alignment2.Center));

		elements.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", new Point(980, 90), Anchor.atLeftTop, fontBoldBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(980, 150), Anchor.atLeftTop, fontItalicBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("................................", new Point(980, 190), Anchor.atLeftTop, fontRegularBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("(Pieczątka i podpis osoby", new Point(980, 210), Anchor.atLeftTop, fontRegularBasic, 970, Alignment2.Center));
		elements.addLast(ElementFactory.createStaticText("upoważnionej do odbioru dokumentu)", new Point(980, 265), Anchor.atLeftTop, fontRegularBasic, 970, Alignment2.Center));

		// One 280-unit section holds both the discount row and the signatures, the last row
		// starting at 265.
		sections.add(ElementFactory.createTemplate("ds_General", toBands(elements), 280, SectionType.Basic));
		elements.clear();

		// PageFooter
		y = 60;
		// The separator spans 950 to 990; the page number is right-anchored at 950 and the page
		// count left-anchored at 990, so the pair reads as number, slash, count around the page
		// centre.
		elements.addLast(ElementFactory.createStaticText(" / ", new Point(950, y), Anchor.atLeftBottom, fontRegularBasic, 40, Alignment2.Center));
		elements.addLast(ElementFactory.createPageNumber(new Point(950, y), Anchor.atRightBottom, fontRegularBasic, 200, Alignment2.Right));
		elements.addLast(ElementFactory.createPageCount(new Point(990, y), Anchor.atLeftBottom, fontRegularBasic, 200, Alignment2.Left));
		// Fixed note on the left, starting at 100 with width 630, in the smallest italic font.
		elements.addLast(ElementFactory.createStaticText("Wydruk dokumentu z programu PC-POS 7", new Point(100, y), Anchor.atLeftBottom, fontItalicTiny, 630, Alignment2.Left));

		sections.add(ElementFactory.createTemplate("ds_General", toBands(elements), 60, SectionType.PageFooter));
		elements.clear();

		// Converted only after every section has been added; later changes to the list would not
		// reach this array.
		this.items = toItems(sections);
	}

	/**
	 * Copies the raw list into a new array in list order, casting each entry; a non-Element2 entry
	 * throws ClassCastException and an empty list gives an empty array.
	 */
	private Element2[] toBands(LinkedList list) {
		Element2[] bs = new Element2[list.size()];
		for (int i = 0; i < bs.length; i++) {
			bs[i] = (Element2)list.get(i);
		}
		return bs;
	}

	/**
	 * Same copy as toBands for sections: list order is kept, each entry is cast and an empty list
	 * yields an empty array.
	 */
	private Section[] toItems(LinkedList list) {
		Section[] ls = new Section[list.size()];
		for (int i = 0; i < ls.length; i++) {
			ls[i] = (Section)list.get(i);
		}
		return ls;
	}

	/**
	 * Builds the layout on the first call only; every later call returns that same object without
	 * rebuilding.
	 */
	public static ReceiptTemplate2 getInstance() {
		if (instance == null) {
			instance = new ReceiptTemplate2();
		}

		return instance;
	}

	/**
	 * Returns the shared two-label array itself, not a copy.
	 */
	@Override
	public String[] getCopies() {
		return copyLabels;
	}

	/**
	 * Returns the array built once in the constructor, in section order.
	 */
	@Override
	public Section[] getSections() {
		return items;
	}

	/**
	 * Matches the right edge used by full-width elements such as the 1950-wide rules and the
	 * product table frame, so changing it means changing those coordinates too.
	 */
	@Override
	public int getWidth() {
		return 1950;
	}

	/**
	 * Always true for this layout.
	 */
	@Override
	public boolean isFitToPageWidth() {
		return true;
	}

	/**
	 * Constant 1 regardless of instance state.
	 */
	@Override
	public int getFormatVersion() {
		return 1;
	}
}
