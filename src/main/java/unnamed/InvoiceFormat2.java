/*
 * Builds, once, a fixed print layout for a WZ (external issue) document that is 136 units wide, as
 * an ordered array of Section templates. The private constructor works down the page in blocks.
 * Each block clears one shared component list and places static text, data-bound text, lines and
 * boxes relative to the block's own top while it advances a running y. It then wraps the list into
 * a template with a data-source name, a height equal to the final y, and a SectionType.
 * getInstance hands out the single instance, whose getters expose the sections, the two copy
 * labels, the width and two constant flags.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Format wydruku dokumentu WZ (wydanie zewnętrzne).
 */
final class InvoiceFormat2 implements PrintFormat3 {
	/**
	 * getCopies returns this array itself, not a copy, so a caller that writes into it changes the
	 * labels for every later caller.
	 */
	private static final String[] copyLabels = {"ORYGINAŁ", "KOPIA"};
	/**
	 * Stays null until the first getInstance call creates the layout.
	 */
	private static InvoiceFormat2 instance = null;

	/**
	 * Sections in the order the constructor adds them, top of the document first, ending with the
	 * header for later pages.
	 */
	private final Section[] bands;

	/**
	 * Every block resets y to 0, so coordinates are relative to that band, and the band height
	 * passed to createTemplate is wherever y ends. The components list is shared by all blocks and
	 * cleared at the start of each one. toElements copies it into a new array first, so a later
	 * clear does not empty templates already built.
	 */
	private InvoiceFormat2() {
		LinkedList bands = new LinkedList();
		LinkedList components = new LinkedList();
		Font font_normal6 = new Font("Tahoma", Font.PLAIN, 6);
		Font font_italic6 = new Font("Tahoma", Font.ITALIC, 6);
		Font font_bold6 = new Font("Tahoma", Font.BOLD, 6);
		Font font_normal7 = new Font("Tahoma", Font.PLAIN, 7);
		Font font_bold7 = new Font("Tahoma", Font.BOLD, 7);
		Font font_italic7 = new Font("Tahoma", Font.ITALIC, 7);
		Font font_bold8 = new Font("Tahoma", Font.BOLD, 8);
		// Same face, style and size as font_bold7; it is used only for the two title rows.
		Font font_general = new Font("Tahoma", Font.BOLD, 7);
		// Row step is the font size plus 2, so 6-pt rows advance 8, 7-pt rows advance 9 and 8-pt
		// rows advance 10.
		int textLineDivider6 = font_normal6.getSize() + 2;
		int boldLineDivider6 = font_bold6.getSize() + 2;
		int italicLineDivider6 = font_italic6.getSize() + 2;
		int textLineDivider7 = font_normal7.getSize() + 2;
		int boldLineDivider7 = font_bold7.getSize() + 2;
		int italicLineDivider7 = font_italic7.getSize() + 2;
		int boldLineDivider8 = font_bold8.getSize() + 2;
		int y;

		// General
		{
			// Title band: two centred rows across the full 136 width, giving a height of 2 × 9 =
			// 18.
			y = 0;
			// Nr dokumentu
			components.addLast(ElementFactory.createStaticText("WYDANIE ZEWNĘTRZNE nr",
					new Point(0, y), Anchor.atLeftTop, font_general, 136, Alignment2.Center));
			y += textLineDivider7;
			components.addLast(ElementFactory.createDynamicText("uf_DocNumber",
					new Point(0, y), Anchor.atLeftTop, font_general, 136, Alignment2.Center));
			y += textLineDivider7;
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y, SectionType.Basic));
		}

		// General
		{
			// Clearing is needed because the previous band's components are still in the shared
			// list.
			components.clear();
			y = 0;
			// Data wystawienia
			components.addLast(ElementFactory.createStaticText("Data wystawienia:",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 81, Alignment2.Right));
			// Label spans 0..81 and the value starts at 83, leaving a 2-unit gap; 83 + 52 = 135
			// stays inside the width.
			components.addLast(ElementFactory.createDynamicText("uf_DocDate",
					new Point(83, y), Anchor.atLeftTop, font_normal7, 52, Alignment2.Right));
			y += textLineDivider7;
			// Numer kasy
			components.addLast(ElementFactory.createStaticText("Numer kasy:",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 81, Alignment2.Right));
			components.addLast(ElementFactory.createDynamicText("uf_DocPosName",
					new Point(83, y), Anchor.atLeftTop, font_normal7, 52, Alignment2.Right));
			y += textLineDivider7;
			// The second step leaves an empty row under the till number, so this band is 27 high
			// instead of 18.
			y += textLineDivider7;
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y, SectionType.Basic));
		}

		// ds_AdditionalDescription
		{
			components.clear();
			y = 0;
			components.addLast(ElementFactory.createDynamicText("uf_Description",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Right));
			// The band height is one text row, so the description reserves space for its own line.
			y += textLineDivider7;
			bands.add(ElementFactory.createTemplate("ds_AdditionalDescription", toElements(components), y, SectionType.Basic));
		}

		// ds_General
		{
			components.clear();
			y = 0;
			// - sprzedawca -
			components.addLast(ElementFactory.createLine(new Point(0, y + boldLineDivider7 / 2),
					new Point(136, y + boldLineDivider7 / 2), 1));
			components.addLast(ElementFactory.createStaticText(" sprzedawca ",
					new Point(43, y), Anchor.atLeftTop, font_bold7, 50, Alignment2.Center));
			y += boldLineDivider7;
			// The side lines start at the same height of 4 as the rule and run to 9, so the frame
			// opens below the heading. The following bands continue it with their own lines at x =
			// 0 and x = 136.
			components.addLast(ElementFactory.createLine(new Point(0, boldLineDivider7 / 2),
					new Point(0, y), 1));
			components.addLast(ElementFactory.createLine(new Point(136, boldLineDivider7 / 2),
					new Point(136, y), 1));
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y, SectionType.Basic));
		}

		// ds_ShopName
		{
			components.clear();
			y = 0;
			// Text is inset 2 units on each side (2..134) so it does not touch the frame lines at
			// 0 and 136.
			components.addLast(ElementFactory.createDynamicText("uf_ShopName",
					new Point(2, y), Anchor.atLeftTop, font_bold6, 132, Alignment2.Left));
			y += boldLineDivider6;
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(0, y), 1));
			components.addLast(ElementFactory.createLine(
					new Point(136, 0), new Point(136, y), 1));
			bands.add(ElementFactory.createTemplate("ds_ShopName", toElements(components), y,
					SectionType.TableLine));
		}

		// General
		{
			components.clear();
			int x = 0;
			y = 0;
			// Three 6-pt rows (street, postal code with city, tax ID), so the band height is 3 × 8
			// = 24.
			components.addLast(ElementFactory.createDynamicText("uf_ShopStreet",
					new Point(2, y), Anchor.atLeftTop, font_normal6, 132, Alignment2.Left));
			y += textLineDivider6;
			components.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode",
					new Point(2, y), Anchor.atLeftTop, font_normal6, 25, Alignment2.Left));
			x += 25;
			// The city starts at x = 25 and its width 136 − 25 − 2 = 109 ends it at 134, the same
			// right inset as the other rows.
			components.addLast(ElementFactory.createDynamicText("uf_ShopCity",
					new Point(x, y), Anchor.atLeftTop, font_normal6, 136 - x - 2, Alignment2.Left));
			y += textLineDivider6;
			x = 0;
			components.addLast(ElementFactory.createStaticText("NIP:",
					new Point(2, y), Anchor.atLeftTop, font_normal6, 20, Alignment2.Left));
			// The tax ID label spans 2..22, so the value starts at 22 with width 136 − 22 − 2 =
			// 112.
			x += 22;
			components.addLast(ElementFactory.createDynamicText("uf_ShopNip",
					new Point(x, y), Anchor.atLeftTop, font_normal6, 136 - x - 2, Alignment2.Left));
			y += textLineDivider6;
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(0, y), 1));
			components.addLast(ElementFactory.createLine(
					new Point(136, 0), new Point(136, y), 1));
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y, SectionType.Basic));
		}

		// ds_Bdo
		{
			components.clear();
			y = 0;
			// Fixed height of 6 instead of a computed y. The side lines and the one text row fit
			// in that height, with the label in 2..67 and the value in 67..134.
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(0, 6), 1));
			components.addLast(ElementFactory.createLine(
					new Point(136, 0), new Point(136, 6), 1));
			components.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:",
					new Point(2, 0), Anchor.atLeftTop, font_normal6, 65, Alignment2.Left));
			components.addLast(ElementFactory.createDynamicText("uf_bdo",
					new Point(67, 0), Anchor.atLeftTop, font_normal6, 67, Alignment2.Left));
			bands.add(ElementFactory.createTemplate("ds_Bdo", toElements(components), 6, SectionType.Basic));
		}

		// General
		{
			components.clear();
			y = 0;
			// Closes the seller frame: the sides run down to 3 and a bottom rule is drawn at 3.
			// The height of 4 keeps that 1-wide line inside the band.
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(0, 3), 1));
			components.addLast(ElementFactory.createLine(
					new Point(136, 0), new Point(136, 3), 1));
			components.addLast(ElementFactory.createLine(
					new Point(0, 3), new Point(136, 3), 1));
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), 4, SectionType.Basic));
		}

		// ds_General
		{
			components.clear();
			y = 0;
			// - odbiorca -
			components.addLast(ElementFactory.createLine(new Point(0, y + boldLineDivider7 / 2),
					new Point(136, y + boldLineDivider7 / 2), 1));
			components.addLast(ElementFactory.createStaticText(" odbiorca ",
					new Point(43, y), Anchor.atLeftTop, font_bold7, 50, Alignment2.Center));
			y += boldLineDivider7;
			components.addLast(ElementFactory.createLine(new Point(0, boldLineDivider7 / 2),
					new Point(0, y), 1));
			components.addLast(ElementFactory.createLine(new Point(136, boldLineDivider7 / 2),
					new Point(136, y), 1));
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y, SectionType.Basic));
		}

		// ds_CustomerName
		{
			components.clear();
			y = 0;
			// Same form as the shop-name band, so the customer box uses the same insets and frame
			// lines.
			components.addLast(ElementFactory.createDynamicText("uf_CustomerName",
					new Point(2, y), Anchor.atLeftTop, font_bold6, 132, Alignment2.Left));
			y += boldLineDivider6;
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(0, y), 1));
			components.addLast(ElementFactory.createLine(
					new Point(136, 0), new Point(136, y), 1));
			bands.add(ElementFactory.createTemplate("ds_CustomerName", toElements(components), y,
					SectionType.TableLine));
		}

		// ds_AdditionalInfo
		{
			components.clear();
			y = 0;
			// Regular 6-pt text, but the height uses the bold 6-pt step; both are 6 + 2 = 8, so
			// the row height is the same.
			components.addLast(ElementFactory.createDynamicText("if_CustomerText_57",
					new Point(2, y), Anchor.atLeftTop, font_normal6, 132, Alignment2.Left));
			y += boldLineDivider6;
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(0, y), 1));
			components.addLast(ElementFactory.createLine(
					new Point(136, 0), new Point(136, y), 1));
			bands.add(ElementFactory.createTemplate("ds_AdditionalInfo", toElements(components), y,
					SectionType.TableLine));
		}

		// General
		{
			components.clear();
			y = 0;
			// A rule at the top closes the recipient frame, followed by 2 + 3 = 5 units of space
			// before the product table.
			components.addLast(ElementFactory.createLine(
					new Point(0, 0), new Point(136, 0), 1));
			y += 2;
			y += 3;
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y,
					SectionType.TableFooter));
		}

		// ds_ProductTable
		{
			components.clear();
			y = 0;
			int x;
			// One grid per row of a product line. First row: number 0..11, name 11..85, quantity
			// 85..120, unit 120..136. Second row: label 11..36, code 36..102, label 102..120, rate
			// 120..136. Third row: four equal 34-wide money columns.
			int[] columnOffsets = new int[]{0, 11, 85, 120, 136};
			int[] columnOffsets2 = new int[]{0, 11, 36, 102, 120, 136};
			int[] columnOffsets3 = new int[]{0, 34, 68, 102, 136};
			// Header box height: two 7-pt rows plus 3, so 2 × 9 + 3 = 21.
			int endY = 2 * textLineDivider7 + 3;

			// header
			{
				// Outer box 136 × 21 with separators at 34, 68 and 102 running the full header
				// height.
				components.addLast(ElementFactory.createBox(0, y, 136, endY, 1, Anchor.atLeftTop));
				components.addLast(ElementFactory.createLine(new Point(
						columnOffsets3[1], y), new Point(columnOffsets3[1], endY), 1));
				components.addLast(ElementFactory.createLine(new Point(
						columnOffsets3[2], y), new Point(columnOffsets3[2], endY), 1));
				components.addLast(ElementFactory.createLine(new Point(
						columnOffsets3[3], y), new Point(columnOffsets3[3], endY), 1));
				// Text starts 2 below the box top; each column has two labels, the second one row
				// (9) lower.
				y += 2;
				components.addLast(ElementFactory.createStaticText("Cena",
						new Point(columnOffsets3[0] + 2, y), Anchor.atLeftTop, font_normal7,
						columnOffsets3[1] - columnOffsets3[0] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("brutto",
						new Point(columnOffsets3[0] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[1] - columnOffsets3[0] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("Wartość",
						new Point(columnOffsets3[1] + 2, y), Anchor.atLeftTop, font_normal7,
						columnOffsets3[2] - columnOffsets3[1] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("netto",
						new Point(columnOffsets3[1] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[2] - columnOffsets3[1] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("Podatek",
						new Point(columnOffsets3[2] + 2, y), Anchor.atLeftTop, font_normal7,
						columnOffsets3[3] - columnOffsets3[2] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("VAT",
						new Point(columnOffsets3[2] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[3] - columnOffsets3[2] - 3, Alignment2.Center));
				// The last column's text is 136 − 102 − 4 = 30 wide, one less than the 31 of the
				// other columns.
				components.addLast(ElementFactory.createStaticText("Wartość",
						new Point(columnOffsets3[3] + 2, y), Anchor.atLeftTop, font_normal7,
						columnOffsets3[4] - columnOffsets3[3] - 4, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("brutto",
						new Point(columnOffsets3[3] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[4] - columnOffsets3[3] - 4, Alignment2.Center));
				// Height 22, one unit past the box bottom at 21, so the bottom edge falls inside
				// the band.
				y = endY + 1;
				bands.add(ElementFactory.createTemplate("ds_ProductTable", toElements(components), y,
						SectionType.TableHeader));
			}

			// line body
			{
				components.clear();
				// x starts at the 2-unit inset and is advanced by whole column widths, so every
				// field keeps that inset within its column. For example, the name starts at 2 + 11
				// = 13 and is 85 − 11 − 1 = 73 wide.
				x = 2;
				y = 0;
				components.addLast(ElementFactory.createDynamicText("if_LineLp",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets[1] - 1, Alignment2.Left));
				x += columnOffsets[1];
				components.addLast(ElementFactory.createDynamicText("if_LineProductName",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets[2] - columnOffsets[1] - 1,
						Alignment2.Left));
				x += columnOffsets[2] - columnOffsets[1];
				// The quantity is right-aligned at x = 13 + 74 = 87 with width 33; the unit
				// follows at 87 + 35 = 122.
				components.addLast(ElementFactory.createDynamicText("if_LineQuantity",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets[3] - columnOffsets[2] - 2,
						Alignment2.Right));
				x += columnOffsets[3] - columnOffsets[2];
				components.addLast(ElementFactory.createDynamicText("if_LineUnitName",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets[4] - columnOffsets[3] - 1,
						Alignment2.Left));
				x = 2;
				y += textLineDivider7;
				// The second row begins at the second grid column: 2 + 11 = 13 for the label, then
				// 38 for the code.
				x += columnOffsets2[1];
				components.addLast(ElementFactory.createStaticText("PKWiU:",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets2[2] - columnOffsets2[1] - 1,
						Alignment2.Left));
				x += columnOffsets2[2] - columnOffsets2[1];
				components.addLast(ElementFactory.createDynamicText("if_LinePkwiu",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets2[3] - columnOffsets2[2] - 1,
						Alignment2.Left));
				x += columnOffsets2[3] - columnOffsets2[2];
				components.addLast(ElementFactory.createStaticText("VAT:",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets2[4] - columnOffsets2[3] - 1,
						Alignment2.Left));
				x += columnOffsets2[4] - columnOffsets2[3];
				components.addLast(ElementFactory.createDynamicText("if_LineVatRate",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets2[5] - columnOffsets2[4] - 1,
						Alignment2.Left));
				// The third row uses the money grid: values start at 2, 36, 70 and 104, each 31
				// wide and right-aligned, with the gross amount in bold.
				x = 2;
				y += textLineDivider7;
				components.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(x, y),
						Anchor.atLeftTop, font_normal7, columnOffsets3[1] - 3, Alignment2.Right));
				x += columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(x, y),
						Anchor.atLeftTop, font_normal7, columnOffsets3[2] - columnOffsets3[1] - 3,
						Alignment2.Right));
				x += columnOffsets3[2] - columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(x, y),
						Anchor.atLeftTop, font_normal7, columnOffsets3[3] - columnOffsets3[2] - 3,
						Alignment2.Right));
				x += columnOffsets3[3] - columnOffsets3[2];
				components.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(x, y),
						Anchor.atLeftTop, font_bold7, columnOffsets3[4] - columnOffsets3[3] - 3, Alignment2.Right));
				x = 0;
				y += textLineDivider7;
				// Separator under the three rows at y = 27. The following y++ gives a band height
				// of 28, so the 1-wide line lies inside it.
				components.addLast(ElementFactory.createLine(new Point(x, y), new Point(136, y), 1));
				y++;
				bands.add(ElementFactory.createTemplate("ds_ProductTable", toElements(components), y, SectionType.TableLine));
			}
			// footer
			{
				components.clear();
				x = 2;
				// The footer starts 3 below the last line. The totals sit under the same four
				// money columns as the line values: y = 3, then + 9, then + 8 gives height 20.
				y = 3;
				components.addLast(ElementFactory.createStaticText("Razem:",
						new Point(x, y), Anchor.atLeftTop, font_bold7, columnOffsets3[1] - 3,
						Alignment2.Right));
				x += columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("uf_SumLinesNet",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[2] - columnOffsets3[1] - 3,
						Alignment2.Right));
				x += columnOffsets3[2] - columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("uf_SumLinesVat",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[3] - columnOffsets3[2] - 3,
						Alignment2.Right));
				x += columnOffsets3[3] - columnOffsets3[2];
				components.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt",
						new Point(x, y), Anchor.atLeftTop, font_bold7, columnOffsets3[4] - columnOffsets3[3] - 3,
						Alignment2.Right));
				y += boldLineDivider7;
				y += 8;
				bands.add(ElementFactory.createTemplate("ds_ProductTable", toElements(components), y,
						SectionType.TableFooter));
			}
		}

		// ds_VatTable
		{
			components.clear();
			y = 0;
			int x;
			// Same four 34-wide columns as the product table's money grid.
			int[] columnOffsets3 = new int[]{0, 34, 68, 102, 136};
			int endY = 2 * textLineDivider7 + 3;

			// header
			{
				// Only the separator at 34 runs the full 21 units. The ones at 68 and 102 start at
				// endY / 2 = 10, so the top row leaves room for a caption spanning 34..136.
				components.addLast(ElementFactory.createBox(0, y, 136, endY, 1, Anchor.atLeftTop));
				components.addLast(ElementFactory.createLine(new Point(
						columnOffsets3[1], y), new Point(columnOffsets3[1], endY), 1));
				components.addLast(ElementFactory.createLine(new Point(
						columnOffsets3[2], endY / 2), new Point(columnOffsets3[2], endY), 1));
				components.addLast(ElementFactory.createLine(new Point(
						columnOffsets3[3], endY / 2), new Point(columnOffsets3[3], endY), 1));
				y += 2;
				components.addLast(ElementFactory.createStaticText("Stawka",
						new Point(columnOffsets3[0] + 2, y), Anchor.atLeftTop, font_normal7,
						columnOffsets3[1] - columnOffsets3[0] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("VAT",
						new Point(columnOffsets3[0] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[1] - columnOffsets3[0] - 3, Alignment2.Center));

				components.addLast(ElementFactory.createStaticText("Kwoty w stawkach VAT",
						new Point(columnOffsets3[1] + 2, y), Anchor.atLeftTop, font_normal7,
						columnOffsets3[4] - columnOffsets3[1] - 4, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("netto",
						new Point(columnOffsets3[1] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[2] - columnOffsets3[1] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("podatek",
						new Point(columnOffsets3[2] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[3] - columnOffsets3[2] - 3, Alignment2.Center));
				components.addLast(ElementFactory.createStaticText("brutto",
						new Point(columnOffsets3[3] + 2, y + textLineDivider7), Anchor.atLeftTop, font_normal7,
						columnOffsets3[4] - columnOffsets3[3] - 4, Alignment2.Center));
				y = endY + 1;
				bands.add(ElementFactory.createTemplate("ds_VatTable", toElements(components), y,
						SectionType.TableHeader));
			}

			// line body
			{
				components.clear();
				x = 2;
				y = 0;
				// One row per VAT rate, with values at 2, 36, 70 and 104 like the product money
				// grid. The band is one row high (9) and has no separator line.
				components.addLast(ElementFactory.createDynamicText("if_VatRate",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[1] - 3, Alignment2.Right));
				x += columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("if_VatNet",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[2] - columnOffsets3[1] - 3,
						Alignment2.Right));
				x += columnOffsets3[2] - columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("if_VatVat",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[3] - columnOffsets3[2] - 3,
						Alignment2.Right));
				x += columnOffsets3[3] - columnOffsets3[2];
				components.addLast(ElementFactory.createDynamicText("if_VatBrt",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[4] - columnOffsets3[3] - 3,
						Alignment2.Right));
				x = 0;
				y = 0;
				y += textLineDivider7;
				bands.add(ElementFactory.createTemplate("ds_VatTable", toElements(components), y,
						SectionType.TableLine));
			}
			// footer
			{
				components.clear();
				x = 2;
				// A full-width rule at y = 3, then the totals at y = 6, so the band height is 6 +
				// 9 = 15.
				y = 3;
				components.addLast(ElementFactory.createLine(
						new Point(0, y), new Point(136, y), 1));
				y += 3;
				components.addLast(ElementFactory.createStaticText("Razem:",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[1] - 3,
						Alignment2.Right));
				x += columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("uf_SumVatNet",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[2] - columnOffsets3[1] - 3,
						Alignment2.Right));
				x += columnOffsets3[2] - columnOffsets3[1];
				components.addLast(ElementFactory.createDynamicText("uf_SumVatVat",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[3] - columnOffsets3[2] - 3,
						Alignment2.Right));
				x += columnOffsets3[3] - columnOffsets3[2];
				components.addLast(ElementFactory.createDynamicText("uf_SumVatBrt",
						new Point(x, y), Anchor.atLeftTop, font_normal7, columnOffsets3[4] - columnOffsets3[3] - 3,
						Alignment2.Right));
				y += textLineDivider7;
				bands.add(ElementFactory.createTemplate("ds_VatTable", toElements(components), y,
						SectionType.TableFooter));
			}
		}

		// General
		{
			components.clear();
			y = 0;
			// Discount row 6 below the band top: title in 0..34, value right-aligned in 36..84.
			// Height 6 + 9 = 15.
			y += 6;
			components.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(0, y),
					Anchor.atLeftTop, font_normal7, 34, Alignment2.Left));
			components.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(36, y),
					Anchor.atLeftTop, font_normal7, 48, Alignment2.Right));
			y += textLineDivider7;
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y,
					SectionType.Basic));
		}

		// ds_WZPayment
		{
			components.clear();
			y = 0;
			y += 3;
			// Labels come from the message bundle by key; the amounts are right-aligned so both
			// end at 84 (38 + 46 and 36 + 48).
			components.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Do_zaplaty"),
					new Point(0, y), Anchor.atLeftTop, font_normal7, 36,
					Alignment2.Left));
			components.addLast(ElementFactory.createDynamicText("uf_DocValueTotalWithUnit",
					new Point(38, y), Anchor.atLeftTop, font_normal7, 46, Alignment2.Right));
			y += textLineDivider7;
			components.addLast(ElementFactory.createStaticText(PrinterMessages.
							getInstance().getString("TPrintFormatInvoice.Forma_platnosci"), new Point(0, y),
					Anchor.atLeftTop, font_normal7, 55, Alignment2.Left));
			// The payment form takes the rest of the row, 57..136, and is left-aligned because it
			// is text rather than an amount.
			components.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm",
					new Point(57, y), Anchor.atLeftTop, font_normal7, 79, Alignment2.Left));
			y += textLineDivider7;
			components.addLast(ElementFactory.createStaticText(PrinterMessages.
							getInstance().getString("TPrintFormatInvoice.Zaplacono"), new Point(0, y),
					Anchor.atLeftTop, font_normal7, 34, Alignment2.Left));
			components.addLast(ElementFactory.createDynamicText("uf_DocValuePaidWithUnit",
					new Point(36, y), Anchor.atLeftTop, font_normal7, 48, Alignment2.Right));
			// Three rows after a 3-unit top gap give a height of 3 + 27 = 30.
			y += textLineDivider7;
			bands.add(ElementFactory.createTemplate("ds_WZPayment", toElements(components), y, SectionType.Basic));
		}

		// General
		{
			components.clear();
			// y is reset, so this band starts 9 points below its own top and keeps growing from
			// there.
			y = 0;
			y += 9;
			components.addLast(ElementFactory.createStaticText("Sporządził(a):", new Point(0,
					y), Anchor.atLeftTop, font_bold7, 136, Alignment2.Center));
			// The row after each bold 7-pt heading advances by the 8-pt step of 10, not the 9 of
			// its own font.
			y += boldLineDivider8;
			components.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName",
					new Point(0, y), Anchor.atLeftTop, font_italic7, 136, Alignment2.Center));
			y += italicLineDivider7;
			// A blank 20-unit gap above the dotted line.
			y += 20;
			components.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Center));
			y += textLineDivider7;
			components.addLast(ElementFactory.createStaticText("(pieczątka i podpis osoby",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Center));
			y += textLineDivider7;
			components.addLast(ElementFactory.createStaticText("wystawiającej dokument)",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Center));
			y += textLineDivider7;
			y += 6;
			// The second signature block repeats the first: heading, italic name, 20-unit gap,
			// dotted line and two caption rows.
			components.addLast(ElementFactory.createStaticText("Dokument odebrał(a):", new Point(0,
					y), Anchor.atLeftTop, font_bold7, 136, Alignment2.Center));
			y += boldLineDivider8;
			components.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName",
					new Point(0, y), Anchor.atLeftTop, font_italic7, 136, Alignment2.Center));
			y += italicLineDivider7;
			y += 20;
			components.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Center));
			y += textLineDivider7;
			components.addLast(ElementFactory.createStaticText("(pieczątka i podpis osoby",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Center));
			y += textLineDivider7;
			components.addLast(ElementFactory.createStaticText("upoważnionej do odbioru)",
					new Point(0, y), Anchor.atLeftTop, font_normal7, 136, Alignment2.Center));
			y += textLineDivider7;
			y += 6;
			// Footer row: a note in 0..85, "Stron: " right-aligned in 85..119 and the page count
			// left-aligned in 119..136.
			int x = 0;

			components.addLast(ElementFactory.createStaticText("Wydruk z programu PC-POS 7",
					new Point(x, y), Anchor.atLeftTop, font_italic6, 85,
					Alignment2.Left));
			x += 85;
			components.addLast(ElementFactory.createStaticText("Stron: ",
					new Point(x, y), Anchor.atLeftTop, font_italic6, 34,
					Alignment2.Right));
			x += 34;
			components.addLast(ElementFactory.createPageCount(new Point(x, y),
					Anchor.atLeftTop, font_italic6, 17, Alignment2.Left));
			// The band height adds up to 161: the steps from 9 reach 153 before this row, and the
			// 6-pt italic step adds 8.
			y += italicLineDivider6;
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y,
					SectionType.Basic));
		}

		// PageHeader
		{
			// Header for pages after the first: "Str. " right-aligned in 102..119 with the page
			// number in 119..136, so it ends at the right edge. Height 8.
			components.clear();
			y = 0;
			int x = 0;
			x += 102;
			components.addLast(ElementFactory.createStaticText("Str. ",
					new Point(x, y), Anchor.atLeftTop, font_italic6, 17,
					Alignment2.Right));
			x += 17;
			components.addLast(ElementFactory.createPageNumber(new Point(x, y),
					Anchor.atLeftTop, font_italic6, 17, Alignment2.Left));
			y += italicLineDivider6;
			bands.add(ElementFactory.createTemplate("ds_General", toElements(components), y,
					SectionType.NotFirstPageHeader));
		}

		// The cast is needed because the list is raw; toArray keeps insertion order, which becomes
		// the section order.
		this.bands = (Section[]) bands.toArray(new Section[bands.size()]);
	}

	/**
	 * Copies the list into a new array of the exact size, casting each entry. The templates keep
	 * this array, so the caller can clear and reuse the list afterwards.
	 */
	private Element2[] toElements(LinkedList components) {
		Element2[] elements = new Element2[components.size()];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = (Element2) components.get(i);
		}
		return elements;
	}

	/**
	 * The first call runs the whole constructor; later calls return that same object and its
	 * section array.
	 */
	public static InvoiceFormat2 getInstance() {
		if (instance == null) {
			instance = new InvoiceFormat2();
		}
		return instance;
	}

	@Override
	public String[] getCopies() {
		// Two entries, so two labelled copies are offered.
		return copyLabels;
	}

	@Override
	public Section[] getSections() {
		// The stored array itself, in constructor order.
		return bands;
	}

	@Override
	public int getWidth() {
		// Matches the 136 right edge used by every band's coordinates.
		return 136;
	}

	@Override
	public boolean isFitToPageWidth() {
		// Constant false, in contrast to the fixed 136 width above.
		return false;
	}

	@Override
	public int getFormatVersion() {
		// Constant version number for this layout.
		return 1;
	}
}
