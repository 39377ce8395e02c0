/*
 * Builds a fixed print layout for an invoice 136 units wide, as an ordered array of sections that
 * callers read through the PrintFormat3 methods. The private constructor places every text, line,
 * box and page counter by hand. It stacks rows with running y offsets derived from font sizes,
 * then hands each finished group of elements to ElementFactory.createTemplate with a data-source
 * name, a band height and a SectionType. One LinkedList of elements is filled, copied into an
 * array by toElementArray and cleared for each section, so each section holds only its own
 * elements. getInstance creates the single instance lazily, and the getters then return the stored
 * arrays and fixed values.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Implements PrintFormat3 with a layout that does not change after construction; the class is
 * final and its only constructor is private, so instances come only from getInstance.
 */
final class InvoiceTemplate2 implements PrintFormat3
{

/**
 * Labels returned by getCopies: two entries, in this order.
 */
private static final String[] copyLabels =
	new String[]
	{
		"ORYGINAŁ",
		"KOPIA"
	};

/**
 * Sections in the order the constructor added them, from the document heading down to the
 * signature block, followed by the header used on pages after the first; filled once and returned
 * as is by getSections.
 */
private final Section[] bands;

/**
 * Each brace block below builds one or more sections. Elements are positioned relative to their
 * own section's top-left corner, the height passed to createTemplate is the running y after the
 * last row, and the list is cleared afterwards so the next block starts empty. Horizontal
 * coordinates run from 0 to 136, the value getWidth reports.
 */
private InvoiceTemplate2()
	{
		// Raw lists collect sections and elements in insertion order; toElementArray and the final
		// toArray cast them back to typed arrays.
		LinkedList sections = new LinkedList();
		LinkedList elements = new LinkedList();

		// Only three point sizes are used: 6 for small print, 7 for most text and 8 for one bold
		// font. fotTab72B is identical to fotTab50B, bold at 7.
		Font fotTab3N = new Font("Tahoma", Font.PLAIN, 6);
		Font fotTab3I = new Font("Tahoma", Font.ITALIC, 6);
		Font fotTab3B = new Font("Tahoma", Font.BOLD, 6);
		Font fotTab50N = new Font("Tahoma", Font.PLAIN, 7);
		Font fotTab50B = new Font("Tahoma", Font.BOLD, 7);
		Font fotTab50I = new Font("Tahoma", Font.ITALIC, 7);
		Font fotTab66B = new Font("Tahoma", Font.BOLD, 8);
		Font fotTab72B = new Font("Tahoma", Font.BOLD, 7);

		// line height for each font: font size plus 2 points of spacing
		int il_Tab3N = fotTab3N.getSize() + 2;
		// With these sizes the heights are 8 for the 6-point fonts, 9 for the 7-point ones
		// (including il_Tab72B) and 10 for il_Tab66B; these are the row steps used throughout.
		int il_Tab3B = fotTab3B.getSize() + 2;
		int il_Tab3I = fotTab3I.getSize() + 2;
		int il_Tab50N = fotTab50N.getSize() + 2;
		int il_Tab50B = fotTab50B.getSize() + 2;
		int il_Tab50I = fotTab50I.getSize() + 2;
		int il_Tab66B = fotTab66B.getSize() + 2;
		int il_Tab72B = fotTab72B.getSize() + 2;

		{
			// Heading band: a right-aligned label in x 0..68 meets the number starting at x 68, so
			// the two halves join at the middle of the 136-wide page; height 0 + 9 = 9.
			int ylineCode5 = 0;
			elements.addLast(ElementFactory.createStaticText("Faktura VAT nr ", new Point(0, ylineCode5), Anchor.atLeftTop, fotTab72B, 68, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(68, ylineCode5), Anchor.atLeftTop, fotTab72B, 68, Alignment2.Left));
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineCode5 + il_Tab72B, SectionType.Basic));
			elements.clear();
		}

		{
			// Five label/value rows, with labels right-aligned in x 0..81 and values right-aligned
			// in x 83..135, each row 9 high; 5 × 9 = 45, plus the 3 added below, gives a height of
			// 48.
			int ylineCode5 = 0;
			elements.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, ylineCode5), Anchor.atLeftTop, fotTab50N, 81, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(83, ylineCode5), Anchor.atLeftTop, fotTab50N, 52, Alignment2.Right));
			ylineCode5 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("Data sprzedaży:", new Point(0, ylineCode5), Anchor.atLeftTop, fotTab50N, 81, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(83, ylineCode5), Anchor.atLeftTop, fotTab50N, 52, Alignment2.Right));
			ylineCode5 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(0, ylineCode5), Anchor.atLeftTop, fotTab50N, 81, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(83, ylineCode5), Anchor.atLeftTop, fotTab50N, 52, Alignment2.Right));
			ylineCode5 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("Data oryg. faktury:", new Point(0, ylineCode5), Anchor.atLeftTop, fotTab50N, 81, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_BaseDocDate", new Point(83, ylineCode5), Anchor.atLeftTop, fotTab50N, 52, Alignment2.Right));
			ylineCode5 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("Nr oryg. faktury:", new Point(0, ylineCode5), Anchor.atLeftTop, fotTab50N, 81, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_BaseDocNumber", new Point(83, ylineCode5), Anchor.atLeftTop, fotTab50N, 52, Alignment2.Right));
			ylineCode5 += il_Tab50N;
			// Extra gap below the last row so the next band does not touch it.
			ylineCode5 += 3;
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineCode5, SectionType.Basic));
			elements.clear();
		}

		{
			// Framed heading: a horizontal rule at y = 9 / 2 = 4 (integer division) runs across
			// the full width, and the label, padded with spaces, is centred in x 43..93 at the
			// same height.
			int ylineCode9 = 0;
			elements.addLast(ElementFactory.createLine(new Point(0, ylineCode9 + il_Tab50B / 2), new Point(136, ylineCode9 + il_Tab50B / 2), 1));
			elements.addLast(ElementFactory.createStaticText(" sprzedawca ", new Point(43, ylineCode9), Anchor.atLeftTop, fotTab50B, 50, Alignment2.Center));
			ylineCode9 += il_Tab50B;

			// Side lines drop from the rule to the band bottom at 9, forming the upper corners of
			// a frame that the following seller bands continue with their own side lines at x 0
			// and 136.
			elements.addLast(ElementFactory.createLine(new Point(0, il_Tab50B / 2), new Point(0, ylineCode9), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, il_Tab50B / 2), new Point(136, ylineCode9), 1));
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineCode9, SectionType.Basic));
			elements.clear();
		}

		{
			// Shop name row bound to its own data source, ds_ShopName, as a TableLine, unlike the
			// surrounding ds_General bands; its height is one 6-point bold line, 8.
			int ylineCodeA = 0;
			elements.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(2, ylineCodeA), Anchor.atLeftTop, fotTab3B, 132, Alignment2.Left));
			ylineCodeA += il_Tab3B;

			// Side lines span the whole band height so the frame stays unbroken from band to band.
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, ylineCodeA), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, ylineCodeA), 1));
			sections.add(ElementFactory.createTemplate("ds_ShopName", toElementArray(elements), ylineCodeA, SectionType.TableLine));
			elements.clear();
		}

		{
			// Address block of four 8-high rows, height 32; xlineCodeB tracks the left edge of the
			// next field on a row and is reset to 0 at the start of the tax-number row.
			int ylineCodeB = 0;
			int xlineCodeB = 0;
			elements.addLast(ElementFactory.createDynamicText("uf_ShopStreet", new Point(2, ylineCodeB), Anchor.atLeftTop, fotTab3N, 132, Alignment2.Left));
			ylineCodeB += il_Tab3N;

			elements.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode", new Point(2, ylineCodeB), Anchor.atLeftTop, fotTab3N, 25, Alignment2.Left));
			// The city starts at x 25 and takes the rest of the row, 136 - 25 - 2 = 109, leaving 2
			// units before the right frame line.
			xlineCodeB += 25;
			elements.addLast(ElementFactory.createDynamicText("uf_ShopCity", new Point(xlineCodeB, ylineCodeB), Anchor.atLeftTop, fotTab3N, 136 - xlineCodeB - 2, Alignment2.Left));
			ylineCodeB += il_Tab3N;

			xlineCodeB = 0;
			elements.addLast(ElementFactory.createStaticText("NIP:", new Point(2, ylineCodeB), Anchor.atLeftTop, fotTab3N, 20, Alignment2.Left));
			// Value column starts after the 20-wide label plus 2, at x 22, with width 136 - 22 - 2
			// = 112.
			xlineCodeB += 22;

			elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(xlineCodeB, ylineCodeB), Anchor.atLeftTop, fotTab3N, 136 - xlineCodeB - 2, Alignment2.Left));
			ylineCodeB += il_Tab3N;

			elements.addLast(ElementFactory.createStaticText("Nr konta:", new Point(2, ylineCodeB), Anchor.atLeftTop, fotTab3N, 25, Alignment2.Left));
			// Fixed start at x 30 leaves a width of 136 - 30 - 2 = 104.
			elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", new Point(30, ylineCodeB), Anchor.atLeftTop, fotTab3N, 136 - 30 - 2, Alignment2.Left));
			ylineCodeB += il_Tab3N;

			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, ylineCodeB), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, ylineCodeB), 1));
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineCodeB, SectionType.Basic));
			elements.clear();
		}

		{
			// Band of fixed height 6 with its own data source, ds_Bdo; the side lines here cover
			// exactly that height.
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 6), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, 6), 1));
			elements.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(2, 0), Anchor.atLeftTop, fotTab3N, 65, Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(67, 0), Anchor.atLeftTop, fotTab3N, 67, Alignment2.Left));
			sections.add(ElementFactory.createTemplate("ds_Bdo", toElementArray(elements), 6, SectionType.Basic));
			elements.clear();
		}

		{
			int ylineCode10 = 0;
			// Closes the seller frame: short side lines meet a bottom rule at y 3, and the band is
			// 4 high so the rule lies inside it.
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 3), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, 3), 1));
			elements.addLast(ElementFactory.createLine(new Point(0, 3), new Point(136, 3), 1));
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), 4, SectionType.Basic));
			elements.clear();
		}

		{
			int ylineCode13 = 0;
			// Same framed-heading pattern as the seller heading, with a wider label box, x
			// 33..108, for the longer text; this band is the TableHeader of ds_TaxPayer_Tab40.
			elements.addLast(ElementFactory.createLine(new Point(0, ylineCode13 + il_Tab50B / 2), new Point(136, ylineCode13 + il_Tab50B / 2), 1));
			elements.addLast(ElementFactory.createStaticText("  nabywca/płatnik  ", new Point(33, ylineCode13), Anchor.atLeftTop, fotTab50B, 75, Alignment2.Center));
			ylineCode13 += il_Tab50B;

			elements.addLast(ElementFactory.createLine(new Point(0, il_Tab50B / 2), new Point(0, ylineCode13), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, il_Tab50B / 2), new Point(136, ylineCode13), 1));
			sections.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElementArray(elements), ylineCode13, SectionType.TableHeader));
			elements.clear();
		}

		{
			int ylineCode14 = 0;
			// TableLine of ds_TaxPayer_Tab40: one bold 6-point line from field if_Text1 between
			// full-height side lines, height 8.
			elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, ylineCode14), Anchor.atLeftTop, fotTab3B, 132, Alignment2.Left));
			ylineCode14 += il_Tab3B;

			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, ylineCode14), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, ylineCode14), 1));
			sections.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElementArray(elements), ylineCode14, SectionType.TableLine));
			elements.clear();
		}

		{
			// TableFooter closes the frame with a rule at y 0; the remaining 5 units of height
			// leave space below the box.
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(136, 0), 1));
			sections.add(ElementFactory.createTemplate("ds_TaxPayer_Tab40", toElementArray(elements), 5, SectionType.TableFooter));
			elements.clear();
		}

		{
			int ylineCode16 = 0;
			// Repeats the header, line and footer trio for ds_Customer_Tab40, using the seller
			// heading's shorter label box, x 43..93.
			elements.addLast(ElementFactory.createLine(new Point(0, ylineCode16 + il_Tab50B / 2), new Point(136, ylineCode16 + il_Tab50B / 2), 1));
			elements.addLast(ElementFactory.createStaticText("  odbiorca  ", new Point(43, ylineCode16), Anchor.atLeftTop, fotTab50B, 50, Alignment2.Center));
			ylineCode16 += il_Tab50B;

			elements.addLast(ElementFactory.createLine(new Point(0, il_Tab50B / 2), new Point(0, ylineCode16), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, il_Tab50B / 2), new Point(136, ylineCode16), 1));
			sections.add(ElementFactory.createTemplate("ds_Customer_Tab40", toElementArray(elements), ylineCode16, SectionType.TableHeader));
			elements.clear();
		}

		{
			int ylineCode17 = 0;
			// Same single bold row as the buyer table, read as if_Text1 from ds_Customer_Tab40.
			elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, ylineCode17), Anchor.atLeftTop, fotTab3B, 132, Alignment2.Left));
			ylineCode17 += il_Tab3B;

			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, ylineCode17), 1));
			elements.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, ylineCode17), 1));
			sections.add(ElementFactory.createTemplate("ds_Customer_Tab40", toElementArray(elements), ylineCode17, SectionType.TableLine));
			elements.clear();
		}

		{
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(136, 0), 1));
			sections.add(ElementFactory.createTemplate("ds_Customer_Tab40", toElementArray(elements), 5, SectionType.TableFooter));
			elements.clear();
		}

		{
			// Three grids over the same 136-unit width: tableColumnsDistanceX for the first row of
			// each product line, xPositionSplit2 for the second, and deltaPositionSplit3 (four
			// equal 34-wide columns) for the header, the amounts row and the totals.
			int[] tableColumnsDistanceX = new int[] {0, 11, 85, 120, 136};
			int[] xPositionSplit2 = new int[] {0, 11, 36, 102, 120, 136};
			int[] deltaPositionSplit3 = new int[] {0, 34, 68, 102, 136};

			// Header box height: two 9-high text rows plus 3, giving 21.
			int tableColumnsHeight = il_Tab50N * 2 + 3;

			{
				// Box outline plus dividers at x 34, 68 and 102; each column holds a two-row label
				// whose first row starts at y 2 and second at y 2 + 9 = 11.
				elements.addLast(ElementFactory.createBox(0, 0, 136, tableColumnsHeight, 1, Anchor.atLeftTop));
				elements.addLast(ElementFactory.createLine(new Point(deltaPositionSplit3[1], 0), new Point(deltaPositionSplit3[1], tableColumnsHeight), 1));
				elements.addLast(ElementFactory.createLine(new Point(deltaPositionSplit3[2], 0), new Point(deltaPositionSplit3[2], tableColumnsHeight), 1));
				elements.addLast(ElementFactory.createLine(new Point(deltaPositionSplit3[3], 0), new Point(deltaPositionSplit3[3], tableColumnsHeight), 1));

				// Text boxes start 2 inside a column and end 1 before the next divider, so 34 - 0
				// - 3 = 31 wide.
				elements.addLast(ElementFactory.createStaticText("Cena", new Point(deltaPositionSplit3[0] + 2, 2), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[1] - deltaPositionSplit3[0] - 3, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("brutto", new Point(deltaPositionSplit3[0] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[1] - deltaPositionSplit3[0] - 3, Alignment2.Center));

				elements.addLast(ElementFactory.createStaticText("Wartość", new Point(deltaPositionSplit3[1] + 2, 2), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[2] - deltaPositionSplit3[1] - 3, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("netto", new Point(deltaPositionSplit3[1] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[2] - deltaPositionSplit3[1] - 3, Alignment2.Center));

				elements.addLast(ElementFactory.createStaticText("Podatek", new Point(deltaPositionSplit3[2] + 2, 2), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[3] - deltaPositionSplit3[2] - 3, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("VAT", new Point(deltaPositionSplit3[2] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[3] - deltaPositionSplit3[2] - 3, Alignment2.Center));

				// The last column subtracts 4, not 3, so its text ends at 104 + 30 = 134 and stays
				// clear of the right box edge at 136.
				elements.addLast(ElementFactory.createStaticText("Wartość", new Point(deltaPositionSplit3[3] + 2, 2), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[4] - deltaPositionSplit3[3] - 4, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("brutto", new Point(deltaPositionSplit3[3] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[4] - deltaPositionSplit3[3] - 4, Alignment2.Center));
			}

			// Band height 2 × 9 + 4 = 22, one more than the 21-high box, so the box's bottom edge
			// is inside the band.
			sections.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elements), 2 * il_Tab50N + 4, SectionType.TableHeader));
			elements.clear();

			{
				// Each product line is three 9-high rows plus a 1-unit rule, height 28.
				// xlineCode20 is the left edge of the next field, starting 2 from the left edge
				// and advancing by the column width of the active grid.
				int ylineCode20 = 0;
				int xlineCode20 = 2;
				// Row 1 with tableColumnsDistanceX: number at x 2 width 10, name at 13 width 73,
				// quantity at 87 width 33 right-aligned, unit at 122 width 15.
				elements.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX[1] - 1, Alignment2.Left));
				xlineCode20 += tableColumnsDistanceX[1];

				elements.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX[2] - tableColumnsDistanceX[1] - 1, Alignment2.Left));
				xlineCode20 += (tableColumnsDistanceX[2] - tableColumnsDistanceX[1]);

				elements.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX[3] - tableColumnsDistanceX[2] - 2, Alignment2.Right));
				xlineCode20 += (tableColumnsDistanceX[3] - tableColumnsDistanceX[2]);

				elements.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX[4] - tableColumnsDistanceX[3] - 1, Alignment2.Left));
				ylineCode20 += il_Tab50N;

				// Row 2 with xPositionSplit2 begins under the name column, at 2 + 11 = 13: label
				// at 13 width 24, code at 38 width 65, label at 104 width 17, rate at 122 width
				// 15.
				xlineCode20 = 2;
				xlineCode20 += xPositionSplit2[1];
				elements.addLast(ElementFactory.createStaticText("PKWiU:", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, xPositionSplit2[2] - xPositionSplit2[1] - 1, Alignment2.Left));
				xlineCode20 += (xPositionSplit2[2] - xPositionSplit2[1]);

				elements.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, xPositionSplit2[3] - xPositionSplit2[2] - 1, Alignment2.Left));
				xlineCode20 += (xPositionSplit2[3] - xPositionSplit2[2]);

				elements.addLast(ElementFactory.createStaticText("VAT:", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, xPositionSplit2[4] - xPositionSplit2[3] - 1, Alignment2.Left));
				xlineCode20 += (xPositionSplit2[4] - xPositionSplit2[3]);

				elements.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, xPositionSplit2[5] - xPositionSplit2[4] - 1, Alignment2.Left));
				ylineCode20 += il_Tab50N;

				// Row 3 uses the header's 34-wide columns so the amounts line up under their
				// headings: x 2, 36, 70 and 104, each 31 wide and right-aligned; only the gross
				// amount is bold.
				xlineCode20 = 2;
				elements.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[1] - 3, Alignment2.Right));
				xlineCode20 += deltaPositionSplit3[1];

				elements.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[2] - deltaPositionSplit3[1] - 3, Alignment2.Right));
				xlineCode20 += (deltaPositionSplit3[2] - deltaPositionSplit3[1]);

				elements.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[3] - deltaPositionSplit3[2] - 3, Alignment2.Right));
				xlineCode20 += (deltaPositionSplit3[3] - deltaPositionSplit3[2]);

				elements.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(xlineCode20, ylineCode20), Anchor.atLeftTop, fotTab50B, deltaPositionSplit3[4] - deltaPositionSplit3[3] - 3, Alignment2.Right));
				ylineCode20 += il_Tab50N;

				// Separator rule at y 27 below the three rows, then one unit more so the rule lies
				// inside the band.
				xlineCode20 = 0;
				elements.addLast(ElementFactory.createLine(new Point(xlineCode20, ylineCode20), new Point(136, ylineCode20), 1));
				ylineCode20 += 1;
				sections.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elements), ylineCode20, SectionType.TableLine));
				elements.clear();
			}

			{
				// Totals start 3 below the band top; the label sits in the price column and the
				// three sums sit under the net, VAT and gross columns. Height is 3 + 9 + 8 = 20.
				int ylineCode21 = 3;
				int xlineCode21 = 2;
				elements.addLast(ElementFactory.createStaticText("Razem:", new Point(xlineCode21, ylineCode21), Anchor.atLeftTop, fotTab50B, deltaPositionSplit3[1] - 3, Alignment2.Right));
				xlineCode21 += deltaPositionSplit3[1];

				elements.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(xlineCode21, ylineCode21), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[2] - deltaPositionSplit3[1] - 3, Alignment2.Right));
				xlineCode21 += (deltaPositionSplit3[2] - deltaPositionSplit3[1]);

				elements.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(xlineCode21, ylineCode21), Anchor.atLeftTop, fotTab50N, deltaPositionSplit3[3] - deltaPositionSplit3[2] - 3, Alignment2.Right));
				xlineCode21 += (deltaPositionSplit3[3] - deltaPositionSplit3[2]);

				elements.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(xlineCode21, ylineCode21), Anchor.atLeftTop, fotTab50B, deltaPositionSplit3[4] - deltaPositionSplit3[3] - 3, Alignment2.Right));

				sections.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elements), ylineCode21 + il_Tab50B + 8, SectionType.TableFooter));
				elements.clear();
			}
		}

		{
			// Same four 34-wide columns as deltaPositionSplit3, used again for the VAT summary
			// table.
			int[] tableColumnsDistanceX2 = new int[] {0, 34, 68, 102, 136};

			int tableColumnsHeight2 = il_Tab50N * 2 + 3;

			{
				// The divider at 34 runs the full 21 height, but those at 68 and 102 start at 21 /
				// 2 = 10. This leaves the top half of columns two to four as one cell for a
				// spanning heading, while the lower half splits into three sub-headings.
				elements.addLast(ElementFactory.createBox(0, 0, 136, tableColumnsHeight2, 1, Anchor.atLeftTop));
				elements.addLast(ElementFactory.createLine(new Point(tableColumnsDistanceX2[1], 0), new Point(tableColumnsDistanceX2[1], tableColumnsHeight2), 1));
				elements.addLast(ElementFactory.createLine(new Point(tableColumnsDistanceX2[2], tableColumnsHeight2 / 2), new Point(tableColumnsDistanceX2[2], tableColumnsHeight2), 1));
				elements.addLast(ElementFactory.createLine(new Point(tableColumnsDistanceX2[3], tableColumnsHeight2 / 2), new Point(tableColumnsDistanceX2[3], tableColumnsHeight2), 1));

				elements.addLast(ElementFactory.createStaticText("Stawka", new Point(tableColumnsDistanceX2[0] + 2, 2), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[1] - tableColumnsDistanceX2[0] - 3, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("VAT", new Point(tableColumnsDistanceX2[0] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[1] - tableColumnsDistanceX2[0] - 3, Alignment2.Center));
				// The spanning heading covers x 36..134, width 136 - 34 - 4 = 98.
				elements.addLast(ElementFactory.createStaticText("Zmiany w stawkach VAT", new Point(tableColumnsDistanceX2[1] + 2, 2), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[4] - tableColumnsDistanceX2[1] - 4, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("netto", new Point(tableColumnsDistanceX2[1] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[2] - tableColumnsDistanceX2[1] - 3, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("podatek", new Point(tableColumnsDistanceX2[2] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[3] - tableColumnsDistanceX2[2] - 3, Alignment2.Center));
				elements.addLast(ElementFactory.createStaticText("brutto", new Point(tableColumnsDistanceX2[3] + 2, 2 + il_Tab50N), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[4] - tableColumnsDistanceX2[3] - 4, Alignment2.Center));
			}

			// Height 21 + 1 = 22, matching the product table header.
			sections.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elements), tableColumnsHeight2 + 1, SectionType.TableHeader));
			elements.clear();

			{
				// One 9-high row per entry with no separator rule; fields are right-aligned at x
				// 2, 36, 70 and 104, each 31 wide.
				int ylineCode23 = 0;
				int xlineCode23 = 2;
				elements.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(xlineCode23, ylineCode23), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[1] - 3, Alignment2.Right));
				xlineCode23 += tableColumnsDistanceX2[1];

				elements.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(xlineCode23, ylineCode23), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[2] - tableColumnsDistanceX2[1] - 3, Alignment2.Right));
				xlineCode23 += (tableColumnsDistanceX2[2] - tableColumnsDistanceX2[1]);

				elements.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(xlineCode23, ylineCode23), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[3] - tableColumnsDistanceX2[2] - 3, Alignment2.Right));
				xlineCode23 += (tableColumnsDistanceX2[3] - tableColumnsDistanceX2[2]);

				elements.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(xlineCode23, ylineCode23), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[4] - tableColumnsDistanceX2[3] - 3, Alignment2.Right));
				ylineCode23 += il_Tab50N;

				sections.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elements), ylineCode23, SectionType.TableLine));
				elements.clear();
			}

			{
				// The footer draws a rule at y 3, places the totals 3 below it at y 6, and ends
				// one text row later, at height 15.
				int ylineCode24 = 3;
				int xlineCode24 = 2;
				elements.addLast(ElementFactory.createLine(new Point(0, ylineCode24), new Point(136, ylineCode24), 1));
				ylineCode24 += 3;
				elements.addLast(ElementFactory.createStaticText("Razem:", new Point(xlineCode24, ylineCode24), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[1] - 3, Alignment2.Right));
				xlineCode24 += tableColumnsDistanceX2[1];

				elements.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(xlineCode24, ylineCode24), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[2] - tableColumnsDistanceX2[1] - 3, Alignment2.Right));
				xlineCode24 += (tableColumnsDistanceX2[2] - tableColumnsDistanceX2[1]);

				elements.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(xlineCode24, ylineCode24), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[3] - tableColumnsDistanceX2[2] - 3, Alignment2.Right));
				xlineCode24 += (tableColumnsDistanceX2[3] - tableColumnsDistanceX2[2]);

				elements.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(xlineCode24, ylineCode24), Anchor.atLeftTop, fotTab50N, tableColumnsDistanceX2[4] - tableColumnsDistanceX2[3] - 3, Alignment2.Right));
				ylineCode24 += il_Tab50N;

				sections.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elements), ylineCode24, SectionType.TableFooter));
				elements.clear();
			}
		}

		{
			// Closing summary, height 68. After a 6-unit gap the GTU field takes one row and a
			// blank row follows; label/value pairs then put right-aligned labels in x 0..68 and
			// right-aligned values in x 70..136.
			int ylineCode25 = 0;
			int xlineCode25 = 0;
			ylineCode25 += 6;
			elements.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(xlineCode25, ylineCode25), Anchor.atLeftTop, fotTab50N, 68, Alignment2.Left));
			// Two increments: one for the GTU row and one blank row, so the next label lands at y
			// 24.
			ylineCode25 += il_Tab50N;
			ylineCode25 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("Zmniejszenie", new Point(xlineCode25, ylineCode25), Anchor.atLeftTop, fotTab50N, 68, Alignment2.Right));
			ylineCode25 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("   podstawy:", new Point(xlineCode25, ylineCode25), Anchor.atLeftTop, fotTab50N, 68, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocVatBasic", new Point(xlineCode25 + 70, ylineCode25), Anchor.atLeftTop, fotTab50N, 66, Alignment2.Right));
			ylineCode25 += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("   podatku:", new Point(xlineCode25, ylineCode25), Anchor.atLeftTop, fotTab50N, 68, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocVat", new Point(xlineCode25 + 70, ylineCode25), Anchor.atLeftTop, fotTab50N, 66, Alignment2.Right));
			// This step uses the bold line height, 9, equal to il_Tab50N at these sizes. The bold
			// total row lands at y 51 and the amount in words at 60, spanning the full width in
			// the smallest font.
			ylineCode25 += il_Tab50B;

			elements.addLast(ElementFactory.createStaticText("Do zwrotu:", new Point(xlineCode25, ylineCode25), Anchor.atLeftTop, fotTab50B, 68, Alignment2.Right));
			elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(xlineCode25 + 70, ylineCode25), Anchor.atLeftTop, fotTab50B, 66, Alignment2.Right));
			ylineCode25 += il_Tab50N;

			elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(xlineCode25, ylineCode25), Anchor.atLeftTop, fotTab3N, 136, Alignment2.Right));
			ylineCode25 += il_Tab3N;
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineCode25, SectionType.Basic));
			elements.clear();
		}

		{
			// ylineSigning is not reset after the comment band. The comment band's 8 and the 9
			// added below carry over, so the signature band's first text starts 17 below that
			// band's top rather than at 0.
			int ylineSigning = 0;
			elements.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab3N, 136, Alignment2.Left));
			ylineSigning += il_Tab3N;
			// The comment row has its own data source, ds_Comment, as a TableLine 8 high, and is
			// added to sections before the signature band.
			sections.add(ElementFactory.createTemplate("ds_Comment", toElementArray(elements), ylineSigning, SectionType.TableLine));
			elements.clear();

			ylineSigning += 9;
			elements.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50B, 136, Alignment2.Center));
			// Headings advance by il_Tab66B, 10, though their font is 7-point bold; each name row
			// then adds 9 + 20, leaving writing space above the dotted line.
			ylineSigning += il_Tab66B;

			elements.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50I, 136, Alignment2.Center));
			ylineSigning += (il_Tab50I + 20);

			elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50N, 136, Alignment2.Center));
			ylineSigning += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("(pieczątka i podpis osoby", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50N, 136, Alignment2.Center));
			ylineSigning += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("wystawiającej dokument)", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50N, 136, Alignment2.Center));
			ylineSigning += il_Tab50N;

			// The second signature group repeats the first, starting 6 below it at y 89; its
			// dotted line lands at y 128.
			ylineSigning += 6;
			elements.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50B, 136, Alignment2.Center));
			ylineSigning += il_Tab66B;

			elements.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50I, 136, Alignment2.Center));
			ylineSigning += (il_Tab50I + 20);

			elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50N, 136, Alignment2.Center));
			ylineSigning += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("(pieczątka i podpis osoby", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50N, 136, Alignment2.Center));
			ylineSigning += il_Tab50N;

			elements.addLast(ElementFactory.createStaticText("upoważnionej do odbioru)", new Point(0, ylineSigning), Anchor.atLeftTop, fotTab50N, 136, Alignment2.Center));
			ylineSigning += il_Tab50N;

			{
				int xlineCodeC = 0;
				// Footer row at y 161: a 6-point italic text in x 0..85, a right-aligned label in
				// 85..119 and the page count in 119..136; band height is 161 + 8 = 169.
				ylineSigning += 6;
				elements.addLast(ElementFactory.createStaticText("Wydruk z programu PC-POS 7", new Point(xlineCodeC, ylineSigning), Anchor.atLeftTop, fotTab3I, 85, Alignment2.Left));
				xlineCodeC += 85;

				elements.addLast(ElementFactory.createStaticText("Stron: ", new Point(xlineCodeC, ylineSigning), Anchor.atLeftTop, fotTab3I, 34, Alignment2.Right));
				xlineCodeC += 34;

				elements.addLast(ElementFactory.createPageCount(new Point(xlineCodeC, ylineSigning), Anchor.atLeftTop, fotTab3I, 17, Alignment2.Left));

				sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineSigning + il_Tab3I, SectionType.Basic));
				elements.clear();
			}
		}

		{
			// Header for pages other than the first (SectionType.NotFirstPageHeader): a
			// right-aligned label in x 102..119 and the current page number in 119..136, height 8.
			int ylineCode2F2 = 0;
			int xlineCode2F2 = 0;
			xlineCode2F2 += 102;
			elements.addLast(ElementFactory.createStaticText("Str. ", new Point(xlineCode2F2, ylineCode2F2), Anchor.atLeftTop, fotTab3I, 17, Alignment2.Right));
			xlineCode2F2 += 17;
			elements.addLast(ElementFactory.createPageNumber(new Point(xlineCode2F2, ylineCode2F2), Anchor.atLeftTop, fotTab3I, 17, Alignment2.Left));
			sections.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), ylineCode2F2 + il_Tab3I, SectionType.NotFirstPageHeader));
			elements.clear();
		}

		// Copies the sections in insertion order into the array that the getters expose.
		bands = (Section[])sections.toArray(new Section[sections.size()]);
	}

	/**
	 * Copies the list into a typed array before the caller clears the list. Each entry is cast to
	 * Element2, so an element of another type would throw ClassCastException here. It reads no
	 * instance fields, so it works while the constructor is still running.
	 */
	private Element2[] toElementArray(LinkedList elementList)
	{
		Element2[] array = new Element2[elementList.size()];
		for (int i = 0; i < array.length; i ++)
		{
			array[i] = (Element2)elementList.get(i);
		}

		return array;
	}

/**
 * Holds the single layout after the first getInstance call.
 */
private static InvoiceTemplate2 instance = null;

/**
 * Builds the layout on the first call and returns that same object on every later call, so the
 * sections are constructed once.
 */
public static InvoiceTemplate2 getInstance()
{
	if (instance == null)
	{
		instance = new InvoiceTemplate2();
	}
	return instance;
}

/**
 * Returns the shared static array itself, not a copy, so every caller sees the same two labels.
 */
@Override
public String[] getCopies()
{
	return copyLabels;
}

/**
 * Returns the stored section array directly, in the order the constructor built it.
 */
@Override
public Section[] getSections()
{
	return bands;
}

/**
 * Matches the right edge, 136, that every full-width line and box in the constructor reaches.
 */
@Override
public int getWidth()
{
	return 136;
}

@Override
public boolean isFitToPageWidth()
{
	return false;
}

@Override
public int getFormatVersion()
{
	return 1;
}

}
