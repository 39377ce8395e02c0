/*
 * Builds one fixed print layout and serves it through the PrintFormat3 methods. The layout has a
 * shop header, document and party data, two item tables, a VAT breakdown table, totals with
 * signatures, and a page footer. The private constructor fills one reused LinkedList with the
 * Element2 objects of a section and copies them into an array with toElements. It wraps that array
 * in a template with a data-source name, a height and a SectionType, appends the template to a
 * second list, and clears the first list before the next section. The order of those appends sets
 * the order of the array that getSections returns, and getInstance builds the single instance on
 * its first call.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

// Emulator layout: Invoice
final class ProductInvoiceLayout
implements PrintFormat3
{

	/**
	 * Copy names that getCopies returns: one entry holding a single space. The same array object
	 * is handed out on every call.
	 */
	private static final String[] blanks = { " " };
	/**
	 * Passed to both partyFields and partyHeight while the constructor runs, so the party elements
	 * and the height reserved for them come from the same value. It is read only during
	 * construction.
	 */
	private static boolean alternate = false;
	/**
	 * Null until the first getInstance call, which builds the instance and stores it here.
	 */
	private static ProductInvoiceLayout instance = null;

	/**
	 * Holds the templates in the order the constructor appended them. It is assigned once and
	 * returned as-is by getSections.
	 */
	private final Section[] sections;

	/**
	 * Every element uses coordinates local to its section: y restarts at 0 in each template.
	 * Widths are in the same units as getWidth, 1950.
	 */
	private ProductInvoiceLayout()
	{
		// Collects the finished templates. Its order becomes the order of the final Section array.
		LinkedList pages = new LinkedList();
		// Element buffer for the section being built, cleared after each template. Clearing leaves
		// built templates intact because toElements first copies the references into a new array.
		LinkedList ll = new LinkedList();
		// Emulator layout: Fonts
		Font fontS = new Font("Arial", Font.ITALIC, 7);
		// Sizes run from 7 to 14 points. Names ending in B are bold; names ending in C, and fontS,
		// are italic.
		Font font1 = new Font("Arial", Font.PLAIN, 8);
		Font font2 = new Font("Arial", Font.PLAIN, 9);
		Font font2B = new Font("Arial", Font.BOLD, 9);
		Font font3C = new Font("Arial", Font.ITALIC, 9);
		Font font4 = new Font("Arial", Font.PLAIN, 10);
		Font font4B = new Font("Arial", Font.BOLD, 10);
		Font font5C = new Font("Arial", Font.ITALIC, 11);
		Font font6 = new Font("Arial", Font.PLAIN, 12);
		Font font6C = new Font("Arial", Font.ITALIC, 12);
		Font fontH1 = new Font("Arial", Font.PLAIN, 14);
		// Emulator layout: Header
		Element2[] header = ReceiptLayouts.shopHeaderFields(0);
		// Copies the shop header elements, built with argument 0, into the buffer in array order.
		for ( int i = 0; i < header.length; i++ )
			ll.addLast(header[i]);
		// First section: Basic type, 120 units high, under the ds_General data-source name.
		pages.add(
			ElementFactory.createTemplate(
				"ds_General",
				toElements(ll),
				120,
				SectionType.Basic));
		ll.clear();

		// Emulator layout: BDO
		ll.addLast(
			ElementFactory.createStaticText(
				"Numer rejestrowy BDO:",
				new Point(0, 0),
				Anchor.atLeftTop,
				font1,
				300,
				Alignment2.Left));
		// The value field starts at x 310, 10 units right of the 300-wide label at x 0. Its width
		// of 1640 makes it end at 1950, the page width.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_bdo",
				new Point(310, 0),
				Anchor.atLeftTop,
				font1,
				1640,
				Alignment2.Left));
		// Only this section uses the ds_Bdo name. It is 40 units high and holds one row of 8-point
		// text.
		pages.add(
			ElementFactory.createTemplate(
				"ds_Bdo",
				toElements(ll),
				40,
				SectionType.Basic));
		ll.clear();
		// Emulator layout: Divide
		ll.addLast(
			ElementFactory.createLine(
				new Point(0, 5),
				new Point(1950, 5),
				1));
		// A 40-high section holding only a 1-unit horizontal rule at y 5 across 0..1950.
		pages.add(
			ElementFactory.createTemplate(
				"ds_General",
				toElements(ll),
				40,
				SectionType.Basic));
		ll.clear();

		// Emulator layout: Invoice data
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_Header",
				new Point(970, 0),
				Anchor.atRightTop,
				fontH1,
				970,
				Alignment2.Right));
		// The title field is anchored at its right top corner at x 970 with width 970, so it fills
		// 0..970 right-aligned. The document number starts 10 units further right, at 980.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocNumber",
				new Point(980, 0),
				Anchor.atLeftTop,
				fontH1,
				700,
				Alignment2.Left));
		// createCopyName takes only a position, font, width and alignment, unlike the named
		// dynamic fields around it. Placed at 1660 with width 290, it ends at 1950.
		ll.addLast(
			ElementFactory.createCopyName(
				new Point(1660, 0),
				Anchor.atLeftTop,
				fontH1,
				290,
				Alignment2.Right));
		// Emulator layout: Document Header
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Data_wystawienia"),
				new Point(0, 90),
				Anchor.atLeftTop,
				font6,
				430,
				Alignment2.Left));
		// The document rows sit at y 90, 150 and 210. The left column has plain labels at x 0 and
		// italic font6C values at x 390; the right column has labels at x 980 and values at x
		// 1380.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocDate",
				new Point(390, 90),
				Anchor.atLeftTop,
				font6C,
				530,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Numer_kasy"),
				new Point(980, 90),
				Anchor.atLeftTop,
				font6,
				250,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocPosName",
				new Point(1380, 90),
				Anchor.atLeftTop,
				font6C,
				560,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Numer_systemowy"),
				new Point(980, 150),
				Anchor.atLeftTop,
				font6,
				400,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_BaseReceiptDocNumber",
				new Point(1380, 150),
				Anchor.atLeftTop,
				font6C,
				560,
				Alignment2.Left));
		// The right-hand rows share the 1380 value column and 560 width, so those values end at
		// 1940, 10 units short of the page edge.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Numer_paragonu"),
				new Point(980, 210),
				Anchor.atLeftTop,
				font6,
				450,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_BaseReceiptFiscalNumber",
				new Point(1380, 210),
				Anchor.atLeftTop,
				font6C,
				560,
				Alignment2.Left));
		// This left-column row at y 150 is appended after the right column's y 210 row. Placement
		// comes from each Point, not from list order.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Data_sprzedazy"),
				new Point(0, 150),
				Anchor.atLeftTop,
				font6,
				430,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocDateOfSale",
				new Point(390, 150),
				Anchor.atLeftTop,
				font6C,
				530,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Numer_unikatowy"),
				new Point(0, 210),
				Anchor.atLeftTop,
				font6,
				450,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_BaseReceiptUniqueNumber",
				new Point(390, 210),
				Anchor.atLeftTop,
				font6C,
				560,
				Alignment2.Left));
		// Emulator layout: People data
		Element2[] personElements = ReceiptLayouts.partyFields(
				280,
				alternate,
				true,
				false,
				null,
				null);
		// The party elements come from ReceiptLayouts.partyFields, called with 280 as its first
		// argument, the alternate flag and fixed options. They join the document rows in the same
		// section.
		for ( int i = 0; i < personElements.length; i++ )
			ll.addLast(personElements[i]);
		// The height is 350 plus partyHeight(alternate), using the same flag as the partyFields
		// call. For example, a partyHeight of 400 would give a 750-high section.
		pages.add(
			ElementFactory.createTemplate(
				"ds_General",
				toElements(ll),
				350 + ReceiptLayouts.partyHeight(alternate),
				SectionType.Basic));
		ll.clear();
		// Emulator layout: Page header
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocNumber",
				new Point(1950, 0),
				Anchor.atRightTop,
				font3C,
				450,
				Alignment2.Right));
		// NotFirstPageHeader section holding only the document number in small italic. It is
		// anchored at its right top corner at x 1950, so the 450-wide field spans 1500..1950.
		pages.add(
			ElementFactory.createTemplate(
				"ds_General",
				toElements(ll),
				70,
				SectionType.NotFirstPageHeader));
		ll.clear();
		// Emulator layout: Returned products header
		int[] colsR = { 90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950 };
		// colsR holds the right edge of each of the ten columns: column i spans
		// colsR[i-1]..colsR[i], with 0 as the first left edge and 1950 as the last edge.
		// tableHeigthR is the height of the boxed heading band, which starts at y 50. wartOffsetR
		// and kwotaOffsetR are the y offsets from 50 of the upper and lower heading rows. filler
		// is the horizontal padding, split between the two sides of a cell.
		int tableHeigthR = 110;
		int kwotaOffsetR = 60;
		int wartOffsetR = 20;
		int filler = 10;
		// The left edge of the first column, 0. The second table's first column uses it as well.
		int xPosR = 0;
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Zwracane_towary"),
				new Point(0, 0),
				Anchor.atLeftTop,
				font3C,
				colsR[3],
				Alignment2.Left));
		// The box spans y 50..160 (50 + tableHeigthR) across the full width. The caption above it
		// sits at y 0 in a band colsR[3] = 950 wide.
		ll.addLast(
			ElementFactory.createBox(
				0,
				50,
				1950,
				tableHeigthR,
				1,
				Anchor.atLeftTop));
		// Vertical separators are drawn at colsR[0] through colsR[8]. The last edge, colsR[9] =
		// 1950, is the box's right side.
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[0], 50),
				new Point(colsR[0], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[1], 50),
				new Point(colsR[1], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[2], 50),
				new Point(colsR[2], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[3], 50),
				new Point(colsR[3], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[4], 50),
				new Point(colsR[4], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[5], 50),
				new Point(colsR[5], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[6], 50),
				new Point(colsR[6], 50 + tableHeigthR),
				1));
		// This separator starts at y 110 (50 + kwotaOffsetR) instead of 50. The upper heading row
		// is therefore one undivided cell over colsR[6]..colsR[8] for the tax heading, while the
		// lower row is split into rate and amount.
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[7], 50 + kwotaOffsetR),
				new Point(colsR[7], 50 + tableHeigthR),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsR[8], 50),
				new Point(colsR[8], 50 + tableHeigthR),
				1));
		// Each heading cell starts at the column's left edge plus filler/2 and is filler narrower
		// than the column, leaving 5 units on each side. For LP that gives x 0 + 5 = 5 and width
		// 90 - 10 = 80. One-row headings use y 90, the lower half of the band.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.LP"),
				new Point(xPosR + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsR[0] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.PKWIU"),
				new Point(colsR[0] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsR[1] - colsR[0] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Towar"),
				new Point(colsR[1] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsR[2] - colsR[1] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.JM"),
				new Point(colsR[2] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsR[3] - colsR[2] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Ilosc"),
				new Point(colsR[3] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsR[4] - colsR[3] - filler,
				Alignment2.Center));
		// Two-row headings put one word at y 70 (50 + wartOffsetR) and the next at y 110 (50 +
		// kwotaOffsetR) in the same cell. Here the cell starts at x 1115 and is 1300 - 1110 - 10 =
		// 180 wide.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Cena"),
				new Point(colsR[4] + filler / 2, 50 + wartOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[5] - colsR[4] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
				new Point(colsR[4] + filler / 2, 50 + kwotaOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[5] - colsR[4] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
				new Point(colsR[5] + filler / 2, 50 + wartOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[6] - colsR[5] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
				new Point(colsR[5] + filler / 2, 50 + kwotaOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[6] - colsR[5] - filler,
				Alignment2.Center));
		// The tax heading sits 5 units above the other upper words, at y 65. Its width spans two
		// columns: 1760 - 1495 - 10 = 255.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek"),
				new Point(colsR[6] + filler / 2, 50 + wartOffsetR - 5),
				Anchor.atLeftTop,
				font2,
				colsR[8] - colsR[6] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				"%",
				new Point(colsR[6] + filler / 2, 50 + kwotaOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[7] - colsR[6] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kwota"),
				new Point(colsR[7] + filler / 2, 50 + kwotaOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[8] - colsR[7] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
				new Point(colsR[8] + filler / 2, 50 + wartOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[9] - colsR[8] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
				new Point(colsR[8] + filler / 2, 50 + kwotaOffsetR),
				Anchor.atLeftTop,
				font2,
				colsR[9] - colsR[8] - filler,
				Alignment2.Center));
		// Height 60 + 110 = 170 covers the box bottom at y 160 plus 10 units. This header shares
		// the ds_ProductTable name with the line and footer templates that follow.
		pages.add(
			ElementFactory.createTemplate(
				"ds_ProductTable",
				toElements(ll),
				60 + tableHeigthR,
				SectionType.TableHeader));
		ll.clear();
		// Emulator layout: Returned products
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineLp",
				new Point(xPosR + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[0] - filler,
				Alignment2.Right));
		// Item fields reuse the heading cell geometry, so each value falls under its heading.
		// Code, name and unit are left-aligned; the ordinal and the numeric columns are
		// right-aligned.
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LinePkwiu",
				new Point(colsR[0] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[1] - colsR[0] - filler,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineProductName",
				new Point(colsR[1] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[2] - colsR[1] - filler,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineUnitName",
				new Point(colsR[2] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[3] - colsR[2] - filler,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineQuantity",
				new Point(colsR[3] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[4] - colsR[3] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LinePriceBrt",
				new Point(colsR[4] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[5] - colsR[4] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineAmountNet",
				new Point(colsR[5] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[6] - colsR[5] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineVatRate",
				new Point(colsR[6] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[7] - colsR[6] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineAmountVat",
				new Point(colsR[7] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[8] - colsR[7] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_LineAmountBrt",
				new Point(colsR[8] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsR[9] - colsR[8] - filler,
				Alignment2.Right));
		// Each TableLine template here is 42 units high, the same value used for the new-product
		// and VAT lines.
		pages.add(
			ElementFactory.createTemplate(
				"ds_ProductTable",
				toElements(ll),
				42,
				SectionType.TableLine));
		ll.clear();
		// Emulator layout: Returned products summary
		ll.addLast(ElementFactory.createLine(new Point(0, 1), new Point(1950, 1), 1));
		// Summary row: a full-width rule at y 1, then values at y 5 with +1 and -5 padding instead
		// of filler. The label starts at colsR[1] + 1 = 311 with width 950 - 310 - 5 = 635, so
		// right alignment ends it at 946, just left of colsR[3]. The net sum sits at x 1301 with
		// width 1495 - 1300 - 5 = 190.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
				new Point(colsR[1] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsR[3] - colsR[1] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_SumLinesNet",
				new Point(colsR[5] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsR[6] - colsR[5] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_SumLinesVat",
				new Point(colsR[7] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsR[8] - colsR[7] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_SumLinesBrt",
				new Point(colsR[8] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsR[9] - colsR[8] - 5,
				Alignment2.Right));
		// Footer of the first table, 100 high, under the ds_ProductTable name.
		pages.add(
			ElementFactory.createTemplate(
				"ds_ProductTable",
				toElements(ll),
				100,
				SectionType.TableFooter));
		ll.clear();
		// Emulator layout: New products header
		int[] colsN = { 90, 310, 870, 950, 1110, 1300, 1495, 1560, 1760, 1950 };
		// colsN repeats the colsR values as a separate array. Editing one array moves only that
		// table's lines and cells.
		int tableHeigthN = 110;
		int kwotaOffsetN = 60;
		int wartOffsetN = 20;
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Nowe_towary"),
				new Point(0, 0),
				Anchor.atLeftTop,
				font3C,
				colsN[3],
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createBox(
				0,
				50,
				1950,
				tableHeigthN,
				1,
				Anchor.atLeftTop));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[0], 50),
				new Point(colsN[0], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[1], 50),
				new Point(colsN[1], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[2], 50),
				new Point(colsN[2], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[3], 50),
				new Point(colsN[3], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[4], 50),
				new Point(colsN[4], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[5], 50),
				new Point(colsN[5], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[6], 50),
				new Point(colsN[6], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[7], 50 + kwotaOffsetN),
				new Point(colsN[7], 50 + tableHeigthN),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(colsN[8], 50),
				new Point(colsN[8], 50 + tableHeigthN),
				1));
		// The first cell reuses xPosR and filler from the first table, 0 and 10, so the LP cell
		// matches the first table's.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.LP"),
				new Point(xPosR + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsN[0] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.PKWIU"),
				new Point(colsN[0] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsN[1] - colsN[0] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Towar"),
				new Point(colsN[1] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsN[2] - colsN[1] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.JM"),
				new Point(colsN[2] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsN[3] - colsN[2] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Ilosc"),
				new Point(colsN[3] + filler / 2, 90),
				Anchor.atLeftTop,
				font2,
				colsN[4] - colsN[3] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Cena"),
				new Point(colsN[4] + filler / 2, 50 + wartOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[5] - colsN[4] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
				new Point(colsN[4] + filler / 2, 50 + kwotaOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[5] - colsN[4] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
				new Point(colsN[5] + filler / 2, 50 + wartOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[6] - colsN[5] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
				new Point(colsN[5] + filler / 2, 50 + kwotaOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[6] - colsN[5] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek"),
				new Point(colsN[6] + filler / 2, 50 + wartOffsetN - 5),
				Anchor.atLeftTop,
				font2,
				colsN[8] - colsN[6] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				"%",
				new Point(colsN[6] + filler / 2, 50 + kwotaOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[7] - colsN[6] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kwota"),
				new Point(colsN[7] + filler / 2, 50 + kwotaOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[8] - colsN[7] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wartosc"),
				new Point(colsN[8] + filler / 2, 50 + wartOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[9] - colsN[8] - filler,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
				new Point(colsN[8] + filler / 2, 50 + kwotaOffsetN),
				Anchor.atLeftTop,
				font2,
				colsN[9] - colsN[8] - filler,
				Alignment2.Center));
		// The second table uses the ds_ProductTable2 name and fields prefixed if2_ and uf2_. This
		// keeps its values apart from the first table's if_ and uf_ fields.
		pages.add(
			ElementFactory.createTemplate(
				"ds_ProductTable2",
				toElements(ll),
				60 + tableHeigthN,
				SectionType.TableHeader));
		ll.clear();
		// Emulator layout: New products
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineLp",
				new Point(xPosR + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[0] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LinePkwiu",
				new Point(colsN[0] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[1] - colsN[0] - filler,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineProductName",
				new Point(colsN[1] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[2] - colsN[1] - filler,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineUnitName",
				new Point(colsN[2] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[3] - colsN[2] - filler,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineQuantity",
				new Point(colsN[3] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[4] - colsN[3] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LinePriceBrt",
				new Point(colsN[4] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[5] - colsN[4] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineAmountNet",
				new Point(colsN[5] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[6] - colsN[5] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineVatRate",
				new Point(colsN[6] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[7] - colsN[6] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineAmountVat",
				new Point(colsN[7] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[8] - colsN[7] - filler,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if2_LineAmountBrt",
				new Point(colsN[8] + filler / 2, 0),
				Anchor.atLeftTop,
				font1,
				colsN[9] - colsN[8] - filler,
				Alignment2.Right));
		pages.add(
			ElementFactory.createTemplate(
				"ds_ProductTable2",
				toElements(ll),
				42,
				SectionType.TableLine));
		ll.clear();
		// Emulator layout: New products summary
		ll.addLast(ElementFactory.createLine(new Point(0, 1), new Point(1950, 1), 1));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
				new Point(colsN[1] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsN[3] - colsN[1] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf2_SumLinesNet",
				new Point(colsN[5] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsN[6] - colsN[5] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf2_SumLinesVat",
				new Point(colsN[7] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsN[8] - colsN[7] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf2_SumLinesBrt",
				new Point(colsN[8] + 1, 5),
				Anchor.atLeftTop,
				font1,
				colsN[9] - colsN[8] - 5,
				Alignment2.Right));
		pages.add(
			ElementFactory.createTemplate(
				"ds_ProductTable2",
				toElements(ll),
				100,
				SectionType.TableFooter));
		ll.clear();
		// Emulator layout: VAT summary
		int[] vatCols = { 1080, 1250, 1490, 1730, 1950 };
		// vatCols gives the VAT table's column edges. The table fills only x 1080..1950, so the
		// box width is 1950 - 1080 = 870.
		int vatTableHeigth = 105;
		ll.addLast(
			ElementFactory.createBox(
				vatCols[0],
				0,
				1950 - vatCols[0],
				vatTableHeigth,
				1,
				Anchor.atLeftTop));
		ll.addLast(
			ElementFactory.createLine(
				new Point(vatCols[1], 0),
				new Point(vatCols[1], vatTableHeigth),
				1));
		// The lines at vatCols[2] and vatCols[3] start at y 60, leaving the upper band open. The
		// amounts caption at y 10 therefore spans three columns, 1950 - 1250 - 10 = 690 wide. Only
		// vatCols[1] divides the full 105-unit height.
		ll.addLast(
			ElementFactory.createLine(
				new Point(vatCols[2], 60),
				new Point(vatCols[2], vatTableHeigth),
				1));
		ll.addLast(
			ElementFactory.createLine(
				new Point(vatCols[3], 60),
				new Point(vatCols[3], vatTableHeigth),
				1));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Stawka"),
				new Point(vatCols[0] + 5, 20),
				Anchor.atLeftTop,
				font2,
				vatCols[1] - vatCols[0] - 10,
				Alignment2.Center));
		// The rate heading is split into two lines, at y 20 and y 60, inside the first column's
		// 1250 - 1080 - 10 = 160 width.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatku"),
				new Point(vatCols[0] + 5, 60),
				Anchor.atLeftTop,
				font2,
				vatCols[1] - vatCols[0] - 10,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Kwoty_w_poszczegolnych_stawkach"),
				new Point(vatCols[1] + 5, 10),
				Anchor.atLeftTop,
				font2,
				vatCols[4] - vatCols[1] - 10,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Netto"),
				new Point(vatCols[1] + 5, 60),
				Anchor.atLeftTop,
				font2,
				vatCols[2] - vatCols[1] - 10,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Podatek2"),
				new Point(vatCols[2] + 5, 60),
				Anchor.atLeftTop,
				font2,
				vatCols[3] - vatCols[2] - 10,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Brutto"),
				new Point(vatCols[3] + 5, 60),
				Anchor.atLeftTop,
				font2,
				vatCols[4] - vatCols[3] - 10,
				Alignment2.Center));
		// Header height 105 + 15 = 120: the box height plus a 15-unit gap.
		pages.add(
			ElementFactory.createTemplate(
				"ds_VatTable",
				toElements(ll),
				vatTableHeigth + 15,
				SectionType.TableHeader));
		ll.clear();
		// Each VAT line field starts at its column edge + 2 and is the column width - 5 wide. For
		// example, the net field is at x 1252 with width 1490 - 1250 - 5 = 235.
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_VatRate",
				new Point(vatCols[0] + 2, 0),
				Anchor.atLeftTop,
				font1,
				vatCols[1] - vatCols[0] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_VatNet",
				new Point(vatCols[1] + 2, 0),
				Anchor.atLeftTop,
				font1,
				vatCols[2] - vatCols[1] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_VatVat",
				new Point(vatCols[2] + 2, 0),
				Anchor.atLeftTop,
				font1,
				vatCols[3] - vatCols[2] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"if_VatBrt",
				new Point(vatCols[3] + 2, 0),
				Anchor.atLeftTop,
				font1,
				vatCols[4] - vatCols[3] - 5,
				Alignment2.Right));
		pages.add(
			ElementFactory.createTemplate(
				"ds_VatTable",
				toElements(ll),
				42,
				SectionType.TableLine));
		ll.clear();
		// The VAT footer rule starts at vatCols[0] rather than 0, so it underlines only the VAT
		// table.
		ll.addLast(ElementFactory.createLine(new Point(vatCols[0], 1), new Point(1950, 1), 1));
		// The VAT totals use font2, one point larger than the font1 line values above them.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Razem"),
				new Point(vatCols[0] + 2, 5),
				Anchor.atLeftTop,
				font2,
				vatCols[1] - vatCols[0] - 4,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_SumVatNet",
				new Point(vatCols[1] + 2, 5),
				Anchor.atLeftTop,
				font2,
				vatCols[2] - vatCols[1] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_SumVatVat",
				new Point(vatCols[2] + 2, 5),
				Anchor.atLeftTop,
				font2,
				vatCols[3] - vatCols[2] - 5,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_SumVatBrt",
				new Point(vatCols[3] + 2, 5),
				Anchor.atLeftTop,
				font2,
				vatCols[4] - vatCols[3] - 5,
				Alignment2.Right));
		pages.add(
			ElementFactory.createTemplate(
				"ds_VatTable",
				toElements(ll),
				100,
				SectionType.TableFooter));
		ll.clear();
		// Emulator layout: Totals
		int xPos = 0, xTxt = 520, xVal = 530, xReszt = 990;
		// xTxt is the label width from xPos 0, xVal is where amounts start, xReszt is where the
		// currency text starts, and lineH spaces the rows. Amounts are right-aligned in xReszt -
		// 10 - xVal = 450 units, ending at 980, 10 units before the currency at 990.
		int lineH = 60;
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DiscountTitle",
				new Point(xPos, 10),
				Anchor.atLeftTop,
				font6,
				xTxt,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DiscountValue",
				new Point(xVal, 10),
				Anchor.atLeftTop,
				font6,
				xReszt - 10 - xVal,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DiscountCurrenct",
				new Point(xReszt, 10),
				Anchor.atLeftTop,
				font6,
				100,
				Alignment2.Left));
		// Row n of this block sits at y 10 + n * lineH: discount at 10, total at 70, verbal total
		// at 130, tax at 190. The comment and interpretation rows add 10 and 20 more, landing at
		// 260 and 330.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocToPayTotalName",
				new Point(xPos, 10 + lineH),
				Anchor.atLeftTop,
				font6,
				xTxt,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocValueTotal",
				new Point(xVal, 10 + lineH),
				Anchor.atLeftTop,
				font6,
				xReszt - 10 - xVal,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createStaticText(
				"zł.",
				new Point(xReszt, 10 + lineH),
				Anchor.atLeftTop,
				font6,
				100,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Slownie"),
				new Point(xPos, 10 + 2 * lineH),
				Anchor.atLeftTop,
				font6,
				xTxt - 200,
				Alignment2.Left));
		// The verbal total starts 200 left of xVal, at 330, just after its label narrowed to xTxt
		// - 200 = 320. Its width of 1950 - 530 + 200 = 1620 makes it end at 1950.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocValueTotalVerbal",
				new Point(xVal - 200, 10 + 2 * lineH),
				Anchor.atLeftTop,
				font6,
				1950 - xVal + 200,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocTaxName",
				new Point(xPos, 10 + 3 * lineH),
				Anchor.atLeftTop,
				font6,
				xTxt + 40,
				Alignment2.Left));
		// The tax value moves 30 right, to x 560, and narrows to 990 - 40 - 530 = 420, so it still
		// ends at 980 beside its currency text. Its label gains 40 width, to 560.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocTaxValue",
				new Point(xVal + 30, 10 + 3 * lineH),
				Anchor.atLeftTop,
				font6,
				xReszt - 40 - xVal,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createStaticText(
				"zł.",
				new Point(xReszt, 10 + 3 * lineH),
				Anchor.atLeftTop,
				font6,
				100,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Komentarz"),
				new Point(xPos, 20 + 4 * lineH),
				Anchor.atLeftTop,
				font6,
				xTxt - 200,
				Alignment2.Left));
		// The comment and interpretation values use the same 330..1950 span as the verbal total
		// but are right-aligned.
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocValueComment",
				new Point(xVal - 200, 20 + 4 * lineH),
				Anchor.atLeftTop,
				font6,
				1950 - xVal + 200,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Interpretacja"),
				new Point(xPos, 30 + 5 * lineH),
				Anchor.atLeftTop,
				font6,
				xTxt - 200,
				Alignment2.Left));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocInterpretation",
				new Point(xVal - 200, 30 + 5 * lineH),
				Anchor.atLeftTop,
				font6,
				1950 - xVal + 200,
				Alignment2.Right));
		// Emulator layout: Signatures
		ll.addLast(ElementFactory.createLine(new Point(0, 400), new Point(1950, 400), 1));
		// The signatures share the totals section. A rule sits at y 400, followed by two centered
		// columns 970 wide: the issuer at x 0 and the buyer at x 980. Headings are at y 460,
		// dotted lines at y 590 and captions at y 665 and 725; only the issuer column has a name
		// field, at y 520.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Sporzadzila"),
				new Point(0, 460),
				Anchor.atLeftTop,
				font4B,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createDynamicText(
				"uf_DocRightCashierName",
				new Point(0, 520),
				Anchor.atLeftTop,
				font5C,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				"................................",
				new Point(0, 590),
				Anchor.atLeftTop,
				font4,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Pieczatka_i_podpis_osoby"),
				new Point(0, 665),
				Anchor.atLeftTop,
				font4,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.wystawiajacej_dokument"),
				new Point(0, 725),
				Anchor.atLeftTop,
				font4,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Nabywca") + ":",
				new Point(980, 460),
				Anchor.atLeftTop,
				font4B,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				"................................",
				new Point(980, 590),
				Anchor.atLeftTop,
				font4,
				970,
				Alignment2.Center));
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatReceiptRefund.Podpis_nabywcy"),
				new Point(980, 665),
				Anchor.atLeftTop,
				font4,
				970,
				Alignment2.Center));
		// The combined totals and signatures section is 750 high, covering the last caption at y
		// 725.
		pages.add(
			ElementFactory.createTemplate(
				"ds_General",
				toElements(ll),
				750,
				SectionType.Basic));
		ll.clear();
		// Emulator layout: Footer
		ll.addLast(
			ElementFactory.createStaticText(
				" / ",
				new Point(950, 60),
				Anchor.atLeftBottom,
				font4,
				40,
				Alignment2.Center));
		// The page number, separator and page count form one group at y 60 with bottom anchors. "
		// / " is anchored at its left bottom at x 950 and is 40 wide. The page number is anchored
		// at its right bottom at the same x, so it ends where the separator starts. The count
		// starts at 990 = 950 + 40, where the separator ends.
		ll.addLast(
			ElementFactory.createPageNumber(
				new Point(950, 60),
				Anchor.atRightBottom,
				font4,
				200,
				Alignment2.Right));
		ll.addLast(
			ElementFactory.createPageCount(
				new Point(990, 60),
				Anchor.atLeftBottom,
				font4,
				200,
				Alignment2.Left));
		// The footer note at x 100 is 630 wide, ending at 730, left of the page-number group.
		ll.addLast(
			ElementFactory.createStaticText(
				PrinterMessages.getInstance().getString("TPrintFormatInvoice.Wydruk_dokumentu_z_programu_PC_POS7"),
				new Point(100, 60),
				Anchor.atLeftBottom,
				fontS,
				630,
				Alignment2.Left));
		// PageFooter section 60 high, matching the y 60 bottom anchors above.
		pages.add(
			ElementFactory.createTemplate(
				"ds_General",
				toElements(ll),
				60,
				SectionType.PageFooter));
		// Empties the buffer after the last section. The collected templates are then converted
		// once into the final array.
		ll.clear();

		// Emulator layout: Done
		this.sections = toSections(pages);
	}

	/**
	 * Copies the buffer into a new array in list order, so later clears do not touch the result.
	 * An empty list gives an empty array, and any item that is not an Element2 makes the cast
	 * throw ClassCastException.
	 */
	private Element2[] toElements(LinkedList ll)
	{
		Element2[] el = new Element2[ll.size()];
		for ( int i = 0; i < el.length; i++ )
			el[i] = (Element2) ll.get(i);

		return el;
	}

	/**
	 * Same conversion for the template list, preserving append order. Any item that is not a
	 * Section makes the cast throw.
	 */
	private Section[] toSections(LinkedList ll)
	{
		Section[] sections = new Section[ll.size()];
		for ( int i = 0; i < sections.length; i++ )
			sections[i] = (Section) ll.get(i);

		return sections;
	}

	/**
	 * Builds the layout on the first call and returns that same object afterwards. Fonts, message
	 * lookups and element creation therefore run once.
	 */
	public static ProductInvoiceLayout getInstance()
	{
		if ( instance == null )
			instance = new ProductInvoiceLayout();

		return instance;
	}

	@Override
	public String[] getCopies()
	{
		// Returns the shared one-entry array, so callers see a single copy named by one space.
		return blanks;
	}

	@Override
	public Section[] getSections()
	{
		// Returns the stored array itself, not a copy.
		return sections;
	}

	@Override
	public int getWidth()
	{
		// 1950 is the right edge used by the full-width boxes and rules and by the right-anchored
		// page-header number.
		return 1950;
	}

	@Override
	public boolean isFitToPageWidth()
	{
		// Always true for this layout.
		return true;
	}

	@Override
	public int getFormatVersion()
	{
		// Always 1 for this layout.
		return 1;
	}

}
