/*
 * Builds a fixed print layout for a drawer status report as an ordered array of named Section
 * templates and serves it through the PrintFormat3 methods. The constructor picks the Polish or
 * English builder from a language code, and each builder lays out its sections one block at a
 * time. Each block adds lines, static labels and dynamic fields to one reusable list, copies that
 * list into a template, then clears it. getInstance caches the first instance it creates, so the
 * layout is built once and every later call shares that same Section array.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * This class defines the default layout for the Drawer Status Report.
 */
public class DrawerStatusLayout implements PrintFormat3
{
	/**
	 * Single-entry array that getCopies returns on every call, the same array object each time.
	 */
	private static final String[] separators = new String[] { " " };

	/**
	 * Lazily set by getInstance and never reset, so the language given on the first call decides
	 * the layout for the rest of the run.
	 */
	private static DrawerStatusLayout instance = null;
	/**
	 * Filled once in the constructor and handed out unchanged by getSections, in the order the
	 * builder added the sections.
	 */
	private final Section[] elements;

	/**
	 * Chooses the builder by a case-insensitive match, so "PL" and "En" also work. A null language
	 * throws NullPointerException at the first equalsIgnoreCase call.
	 */
	private DrawerStatusLayout(String language)
	{
		// Matches "pl" explicitly, even though the final else branch builds the same Polish
		// layout.
		if (language.equalsIgnoreCase("pl"))
		{
			elements = toSectionArray(buildPolishLayout());
		}
		else if (language.equalsIgnoreCase("en"))
		{
			elements = toSectionArray(buildEnglishLayout());
		}
		else
		{
			// Any code other than "pl" or "en", including an empty string, falls back to the
			// Polish layout.
			elements = toSectionArray(buildPolishLayout());
		}
	}

	/**
	 * Returns the sections in print order: header, totals, native-currency header and items,
	 * foreign currency, native partial-receive header and items, foreign partial receive, details
	 * and footer. Within each block the y values start from 0 again, so every coordinate is
	 * relative to the top of its own section.
	 */
	private LinkedList buildPolishLayout()
	{
		LinkedList sections = new LinkedList();
		// Scratch list reused by every block below; it shadows the field of the same name, so
		// inside this method "elements" means this local list.
		LinkedList elements = new LinkedList();

		// Set by each block just before it creates its template and passed after the element
		// array; each block computes its own value from that block's last y.
		int sectionY;

		// Shared by every block: the italic 12-point font for labels and values, and the bold
		// 14-point font only for the title.
		Font text = new Font("Arial", Font.ITALIC, 12);
		Font header = new Font("Arial", Font.BOLD, 14);

		//HEADER####################################################################################
		{
			// Column stops for the header: labels start at 1, values at 80, and the row ends at
			// 214. Labels get the span 80-1 = 79 and values get 214-80 = 134.
			int[] x =
			{	1, 80, 214};

			// The lines added here and after the title draw a box from (0,0) to (215,15) around
			// the title, top and left edges first, then right and bottom.
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(215, 0), 3));
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 15), 3));

			// The title spans the full row, x[2]-x[0] = 213, and is centred, placed at y=1 inside
			// the box.
			elements.addLast(ElementFactory.createStaticText("RAPORT STANU KASY", new Point(x[0], 1),
					Anchor.atLeftTop, header, x[2] - x[0], Alignment2.Center));

			elements.addLast(ElementFactory.createLine(new Point(215, 0), new Point(215, 15), 3));
			elements.addLast(ElementFactory.createLine(new Point(0, 15), new Point(215, 15), 3));

			// The first data row sits one row height plus a 6-unit gap below the top, y = 0+6+16 =
			// 22, which clears the 15-unit title box.
			int offset = 6;
			int height = 16;

			int y = 0 + offset + height;

			// Each row pairs a left-aligned static label with a right-aligned dynamic field on the
			// same y; the rows land at y = 22, 38, 54, 70 and 86.
			elements.addLast(ElementFactory.createStaticText("Nazwisko: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_NazwiskoKasjera", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Nr kasjera: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_NumerKasjera", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Nr kasy: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_NumerKasy", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Data: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_DataRaportuKrotka", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Pocz. zmiany: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_DataPoczatkuZmiany",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// After the fifth row y becomes 102, and the separator line runs across the full width
			// at that y.
			y += height;
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			// 102 + 10 gives 112 for the header section.
			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusHeader",
					toLineArray(elements), sectionY, SectionType.Basic));
			// The list must be cleared before the next block reuses it. toLineArray copied the
			// items into a new array, so clearing does not empty the template just created.
			elements.clear();
		}

		//Normal####################################################################################
		{
			// Totals use a wider label column: labels span 148-1 = 147 and values span 214-148 =
			// 66.
			int[] x =
			{	1, 148, 214};

			// Rows step by a literal 16 instead of a height variable; seven rows land at y = 0,
			// 16, 32, 48, 64, 80 and 96.
			int y = 0;
			elements.addLast(ElementFactory.createStaticText("Utarg: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Utarg", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Przych\u00f3d: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Przychod", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Rozch\u00f3d: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Rozchod", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Wp\u0142aty: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Wplaty", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Wyp\u0142aty: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Wyplaty", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Wp\u0142. za rach: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WplatyZaRachunki", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Utarg bez zwrot\u00f3w: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Utarg_bez_zwrotow", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			// The closing separator sits at y = 112, and sectionY becomes 122.
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

		//CurrencyNative####################################################################################
		{
			// Native-currency header: a single row at y=0 that holds a label, the currency name
			// and its sum.
			int[] x =
			{	1, 148, 214};

			int offset = 0;
			int height = 16;
			int y = offset;

			// This block places its elements at offset (0) rather than y, but both are 0 here.
			elements.addLast(ElementFactory.createStaticText("Stan kasy: ", new Point(x[0], offset),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			// The currency name starts 65 units in, at x = 66, and shares the label span of 147,
			// so it overlaps the label's area to the right of the label text.
			elements.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaNazwa", new Point(
					x[0] + 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSuma", new Point(x[1],
					offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// With y = 0 this gives 10.
			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentCurrencyNativeHeader", toLineArray(elements), sectionY,
					SectionType.Basic));
			elements.clear();
		}

		{
			int[] x =
			{	1, 148, 214};

			// Item rows for the native currency. Each element sits at y = 6, and sectionY is 6 +
			// 11 = 17.
			int offset = 6;
			int height = 16;
			int y = 0 + offset;

			// The item name is indented 15 units, to x = 16, under the header label.
			elements.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSrodekPlatniczyNazwa",
					new Point(x[0] + 15, offset), Anchor.atLeftTop, text, x[1] - x[0],
					Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText(
					"uf_WalutaRodzimaSrodekPlatniczyWartosc", new Point(x[1], offset),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			sectionY = y + 11;
			// Created as SectionType.TableLine, unlike the Basic header before it. This pairs a
			// one-row item template with the native-currency header.
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentCurrencyNativeItems", toLineArray(elements), sectionY,
					SectionType.TableLine));
			elements.clear();
		}
		//Currency Foreign####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;

			// Foreign-currency block: the first row at y=6 mirrors the native header's label, name
			// and sum, but this block is a TableLine section.
			elements.addLast(ElementFactory.createStaticText("Stan kasy: ", new Point(x[0], offset),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WalutaObcaNazwa", new Point(x[0]
					+ 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WalutaObcaSuma", new Point(x[1],
					offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// The second row drops to 6 + 16 = 22 with an indented label, and sectionY becomes 32.
			y += height;
			elements.addLast(ElementFactory.createStaticText("Got\u00f3wka: ", new Point(x[0] + 15, y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WalutaObcaGotowka", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentCurrencyForeign", toLineArray(elements), sectionY,
					SectionType.TableLine));
			elements.clear();
		}

		//PartialReceivedNative####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;
			// A full-width separator at y=6 opens the partial-receive part.
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			// The text row moves 10 below the separator, to y = 16, and sectionY is taken from
			// offset, which gives 26.
			offset += 10;
			elements.addLast(ElementFactory.createStaticText("Odbiory cz\u0119\u015bciowe: ", new Point(x[0],
					offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaNazwa",
					new Point(x[0] + 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSuma",
					new Point(x[1], offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			sectionY = offset + 10;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentPartialReceiveNativeHeader", toLineArray(elements),
					sectionY, SectionType.Basic));
			elements.clear();
		}

		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;

			// Mirrors the native-currency item template with the partial-receive fields: elements
			// at y=6, indented 15, and sectionY 17.
			elements.addLast(ElementFactory.createDynamicText(
					"uf_OdbCzWalutaRodzimaSrodekPlatniczyNazwa", new Point(x[0] + 15, offset),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText(
					"uf_OdbCzWalutaRodzimaSrodekPlatniczyWartosc", new Point(x[1], offset),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			sectionY = y + 11;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentPartialReceiveNativeItems", toLineArray(elements),
					sectionY, SectionType.TableLine));
			elements.clear();
		}


		//Partial Received Foreign####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;

			// Same two-row shape as the foreign-currency block: rows at 6 and 22, and sectionY 32.
			elements.addLast(ElementFactory.createStaticText("Odbiory cz\u0119\u015bciowe: ", new Point(x[0],
					offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaNazwa",
					new Point(x[0] + 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaSuma", new Point(
					x[1], offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements
					.addLast(ElementFactory.createStaticText("Got\u00f3wka: ", new Point(x[0] + 15, y),
							Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaGotowka", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentPartialReceiveForeign", toLineArray(elements), sectionY,
					SectionType.TableLine));
			elements.clear();
		}

		//Details####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;
			// The details block opens with a separator at y=6, and its first row sits 10 below, at
			// y = 16.
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			offset += 10;
			elements.addLast(ElementFactory.createStaticText("Ilo\u015b\u0107 wp\u0142. za rach.: ", new Point(x[0],
					offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscWplatZaRachunki", new Point(
					x[1], offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// y restarts from offset, giving 16 + 16 = 32, and each later row adds 16.
			y = offset + height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 wp\u0142. za rach.: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscWplatZaRachunki", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Ilo\u015b\u0107 sprzed. PrePaid: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscSprzedanychPrepaid",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 sprzed. PrePaid: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychPrepaid",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Ilo\u015b\u0107 anul. paragon\u00f3w: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscAnulowanychParagonow",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 anul. paragon\u00f3w: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscAnulowanychParagonow",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 zwr\u00f3conych opak.: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscZwroconychOpakowan",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 sprzed. opak.: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychOpakowan",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// The discount rows form a three-level indent: the total at x=1, receipt and invoice
			// discounts at x=16, and their percent and amount parts at x=31.
			y += height;
			elements
					.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 rabat\u00f3w razem. W tym ",
							new Point(x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscRabatowRazem", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 rabat\u00f3w - paragony. W tym ",
					new Point(x[0] + 15, y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscRabatowParagony", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Rab. procentowe: ", new Point(x[0] + 30,
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_RabatyProcentoweParagony",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Rab. kwotowe: ", new Point(x[0] + 30, y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_RabatyKwotoweParagony", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 rabat\u00f3w - faktury. W tym ",
					new Point(x[0] + 15, y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscRabatowFaktury", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Ilo\u015b\u0107 storn. pozycji: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscStornowanychPozycji",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107 storn. pozycji: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscStornowanychPozycji",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Ilo\u015b\u0107 paragon\u00f3w: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscParagonow", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// After the last row at y = 256, the closing separator lands at 272, so sectionY is
			// 282.
			y += height;

			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			sectionY = y + 10;
			// Uses the same template name as the totals block, so the returned list holds two
			// sections with that name.
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

		//FOOTER####################################################################################
		{
			// The footer moves the value column to 90, so labels span 89 and values span 124.
			int[] x =
			{	1, 90, 214};

			int offset = 0;
			int height = 16;
			int y = offset;

			// Rows at y = 0 and 16, then a separator at 32, so sectionY is 42.
			elements.addLast(ElementFactory.createStaticText("Data wyk.: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_DataRaportuDluga", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("PC-POS7 (wer.): ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WersjaProgramu", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusFooter",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

		// The list holds only Section objects from createTemplate; the constructor converts it
		// with toSectionArray.
		return sections;
	}

	/**
	 * Follows the Polish builder block for block, with English labels and the same template names,
	 * section types and coordinates. The only difference is the details block, which has fewer
	 * discount rows and binds uf_WartoscRabatow, uf_RabatyProcentowe and uf_RabatyKwotowe instead
	 * of the Polish field names.
	 */
	private LinkedList buildEnglishLayout()
	{
		LinkedList sections = new LinkedList();
		LinkedList elements = new LinkedList();

		int sectionY;

		Font text = new Font("Arial", Font.ITALIC, 12);
		Font header = new Font("Arial", Font.BOLD, 14);

		//HEADER####################################################################################
		{
			int[] x =
			{	1, 80, 214};

			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(215, 0), 3));
			elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 15), 3));

			elements.addLast(ElementFactory.createStaticText("FUND STATUS REPORT", new Point(x[0], 1),
					Anchor.atLeftTop, header, x[2] - x[0], Alignment2.Center));

			elements.addLast(ElementFactory.createLine(new Point(215, 0), new Point(215, 15), 3));
			elements.addLast(ElementFactory.createLine(new Point(0, 15), new Point(215, 15), 3));

			int offset = 6;
			int height = 16;

			// As in the Polish header, the first row is at 22, the rows step by 16, the separator
			// sits at 102 and sectionY is 112.
			int y = 0 + offset + height;

			elements.addLast(ElementFactory.createStaticText("Name: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_NazwiskoKasjera", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Cashier No.: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_NumerKasjera", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Cash reg. No.: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_NumerKasy", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Date: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_DataRaportuKrotka", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Shift start: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_DataPoczatkuZmiany",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusHeader",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

		//Normal####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int y = 0;
			// Same seven rows at y = 0 to 96 as the Polish totals, and the section closes with a
			// separator at 112 and sectionY 122.
			elements.addLast(ElementFactory.createStaticText("Take: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Utarg", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Income: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Przychod", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Disbursement: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Rozchod", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Payments: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Wplaty", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Payouts: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Wyplaty", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Payments for bills: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WplatyZaRachunki", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createStaticText("Take without returns: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_Utarg_bez_zwrotow", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += 16;
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

				//CurrencyNative####################################################################################
				{
					int[] x =
					{	1, 148, 214};

					int offset = 0;
					int height = 16;
					int y = offset;

					// Header row at y=0 with sectionY 10; the currency name again starts at x =
					// 66.
					elements.addLast(ElementFactory.createStaticText("Total cash: ", new Point(x[0], offset),
							Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
					elements.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaNazwa", new Point(
							x[0] + 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
					elements.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSuma", new Point(x[1],
							offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

					sectionY = y + 10;
					sections.add(ElementFactory.createTemplate(
							"ds_DrawerStatusContentCurrencyNativeHeader", toLineArray(elements), sectionY,
							SectionType.Basic));
					elements.clear();
				}

				{
					int[] x =
					{	1, 148, 214};

					int offset = 6;
					int height = 16;
					int y = 0 + offset;

					elements.addLast(ElementFactory.createDynamicText("uf_WalutaRodzimaSrodekPlatniczyNazwa",
							new Point(x[0] + 15, offset), Anchor.atLeftTop, text, x[1] - x[0],
							Alignment2.Left));
					elements.addLast(ElementFactory.createDynamicText(
							"uf_WalutaRodzimaSrodekPlatniczyWartosc", new Point(x[1], offset),
							Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

					// Item template with elements at y=6 and sectionY 17, matching the Polish
					// native items.
					sectionY = y + 11;
					sections.add(ElementFactory.createTemplate(
							"ds_DrawerStatusContentCurrencyNativeItems", toLineArray(elements), sectionY,
							SectionType.TableLine));
					elements.clear();
				}
				//Currency Foreign####################################################################################
				{
					int[] x =
					{	1, 148, 214};

					int offset = 6;
					int height = 16;
					int y = 0 + offset;

					elements.addLast(ElementFactory.createStaticText("Total cash: ", new Point(x[0], offset),
							Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
					elements.addLast(ElementFactory.createDynamicText("uf_WalutaObcaNazwa", new Point(x[0]
							+ 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
					elements.addLast(ElementFactory.createDynamicText("uf_WalutaObcaSuma", new Point(x[1],
							offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

					// The second row at 22 gives sectionY 32, as in the Polish block.
					y += height;
					elements.addLast(ElementFactory.createStaticText("Cash: ", new Point(x[0] + 15, y),
							Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
					elements.addLast(ElementFactory.createDynamicText("uf_WalutaObcaGotowka", new Point(x[1],
							y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

					sectionY = y + 10;
					sections.add(ElementFactory.createTemplate(
							"ds_DrawerStatusContentCurrencyForeign", toLineArray(elements), sectionY,
							SectionType.TableLine));
					elements.clear();
				}

		//PartialReceivedNative####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;
			// Separator at 6, text row at 16, sectionY 26.
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			offset += 10;
			elements.addLast(ElementFactory.createStaticText("Partial Receive: ", new Point(x[0],
					offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaNazwa",
					new Point(x[0] + 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaRodzimaSuma",
					new Point(x[1], offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			sectionY = offset + 10;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentPartialReceiveNativeHeader", toLineArray(elements),
					sectionY, SectionType.Basic));
			elements.clear();
		}

		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;

			elements.addLast(ElementFactory.createDynamicText(
					"uf_OdbCzWalutaRodzimaSrodekPlatniczyNazwa", new Point(x[0] + 15, offset),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText(
					"uf_OdbCzWalutaRodzimaSrodekPlatniczyWartosc", new Point(x[1], offset),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// 6 + 11 = 17, the same as the other item templates.
			sectionY = y + 11;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentPartialReceiveNativeItems", toLineArray(elements),
					sectionY, SectionType.TableLine));
			elements.clear();
		}


		//Partial Received Foreign####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;

			elements.addLast(ElementFactory.createStaticText("Partial Receive: ", new Point(x[0],
					offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaNazwa",
					new Point(x[0] + 65, offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaSuma", new Point(
					x[1], offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements
					.addLast(ElementFactory.createStaticText("Cash: ", new Point(x[0] + 15, y),
							Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_OdbCzWalutaObcaGotowka", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// Rows at 6 and 22, so sectionY is 32.
			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate(
					"ds_DrawerStatusContentPartialReceiveForeign", toLineArray(elements), sectionY,
					SectionType.TableLine));
			elements.clear();
		}

		//Details####################################################################################
		{
			int[] x =
			{	1, 148, 214};

			int offset = 6;
			int height = 16;
			int y = 0 + offset;
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			offset += 10;
			elements.addLast(ElementFactory.createStaticText("Quant. of paym. for bills: ", new Point(x[0],
					offset), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscWplatZaRachunki", new Point(
					x[1], offset), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// First row at 16, the next at 32, then steps of 16.
			y = offset + height;
			elements.addLast(ElementFactory.createStaticText("Val. of payments for bills: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscWplatZaRachunki", new Point(
					x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Quantity of sold PrePaids: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscSprzedanychPrepaid",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Value of sold PrePaids: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychPrepaid",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Num. of cancel. receipts: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscAnulowanychParagonow",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Value of canceled receipts: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscAnulowanychParagonow",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Value of ret. packages: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscZwroconychOpakowan",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Value of sold packages: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscSprzedanychOpakowan",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements
					.addLast(ElementFactory.createStaticText("Value of discounts, therein ",
							new Point(x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscRabatow", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			// Only one nested level here: percent and amount discounts are indented 15 units under
			// the discount total, with no separate receipt or invoice rows.
			elements.addLast(ElementFactory.createStaticText("Percent discounts: ",
					new Point(x[0] + 15, y), Anchor.atLeftTop, text, x[1] - x[0],
					Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_RabatyProcentowe",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements
					.addLast(ElementFactory.createStaticText("Amount discounts: ",
							new Point(x[0] + 15, y), Anchor.atLeftTop, text, x[1] - x[0],
							Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_RabatyKwotowe",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Quantity of canceled items: ", new Point(
					x[0], y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscStornowanychPozycji",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Value of canceled items: ", new Point(x[0],
					y), Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WartoscStornowanychPozycji",
					new Point(x[1], y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("Quantity of receipts: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_IloscParagonow", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			// The last row is at 224, so the separator lands at 240 and sectionY is 250, 32 less
			// than the Polish details because this block has two fewer rows.
			y += height;

			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusContentNormal",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

		//FOOTER####################################################################################
		{
			int[] x =
			{	1, 90, 214};

			int offset = 0;
			int height = 16;
			int y = offset;

			elements.addLast(ElementFactory.createStaticText("Date of prepare: ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_DataRaportuDluga", new Point(x[1],
					y), Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createStaticText("PC-POS7 (ver.): ", new Point(x[0], y),
					Anchor.atLeftTop, text, x[1] - x[0], Alignment2.Left));
			elements.addLast(ElementFactory.createDynamicText("uf_WersjaProgramu", new Point(x[1], y),
					Anchor.atLeftTop, text, x[2] - x[1], Alignment2.Right));

			y += height;
			elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(215, y), 3));

			// Footer rows at 0 and 16, separator at 32, sectionY 42.
			sectionY = y + 10;
			sections.add(ElementFactory.createTemplate("ds_DrawerStatusFooter",
					toLineArray(elements), sectionY, SectionType.Basic));
			elements.clear();
		}

		return sections;
	}

	/**
	 * Copies the list into an Element2 array in the same order. An empty list gives an empty array.
	 * Any item that is not an Element2 throws ClassCastException.
	 */
	private Element2[] toLineArray(LinkedList elements)
	{
		Element2[] result = new Element2[elements.size()];
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = (Element2) elements.get(i);
		}

		return result;
	}

	/**
	 * Same copy as toLineArray but for Section items; an empty list gives an empty array, and an
	 * item that is not a Section throws ClassCastException.
	 */
	private Section[] toSectionArray(LinkedList sections)
	{
		Section[] result = new Section[sections.size()];
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = (Section) sections.get(i);
		}
		return result;
	}

	/**
	 * Creates the instance only on the first call. A later call with a different language still
	 * returns the first layout, and the argument is not read at all once the instance exists.
	 */
	public static DrawerStatusLayout getInstance(String language)
	{
		if (instance == null)
		{
			instance = new DrawerStatusLayout(language);
		}
		return instance;
	}

	/**
	 * Always the one-element separators array.
	 */
	@Override
	public String[] getCopies()
	{
		return separators;
	}

	/**
	 * Returns the field array itself rather than a copy, so every caller sees the same Section
	 * objects.
	 */
	@Override
	public Section[] getSections()
	{
		return elements;
	}

	/**
	 * The separator lines run from x=0 to x=215, so a width of 216 covers every drawn coordinate.
	 */
	@Override
	public int getWidth()
	{
		return 216;
	}

	/**
	 * Fixed true for this layout.
	 */
	@Override
	public boolean isFitToPageWidth()
	{
		return true;
	}

	/**
	 * Fixed at 1 for this layout.
	 */
	@Override
	public int getFormatVersion()
	{
		return 1;
	}

}
