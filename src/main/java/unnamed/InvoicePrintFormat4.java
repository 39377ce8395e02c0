/*
 * Defines a fixed print layout 200 units wide as an ordered array of section templates, built once
 * in the private constructor and reached through a lazily created shared instance. The constructor
 * lays out each section in its own coordinate space: it appends text, line and box elements to a
 * scratch list, hands a copy of that list to ElementFactory.createTemplate with a data-source
 * name, height and SectionType, then clears the list for the next section. Vertical positions
 * accumulate in currentY from font-derived row heights, so the final currentY of each block
 * becomes its height. The getters return the built sections, the copy labels and fixed size values
 * unchanged.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class InvoicePrintFormat4  implements PrintFormat3 {
    /**
     * Shared instance, left null until getInstance first runs.
     */
    private static InvoicePrintFormat4 instance = null;
    /**
     * Returned as-is by getCopies, so every caller receives this same two-entry array object.
     */
    private static final String[] copyLabels = new String[]{ "ORYGINA\u0141", "KOPIA" };

    /**
     * Builds the layout on the first call; later calls reuse the object and its already built
     * sections.
     */
    public static InvoicePrintFormat4 getInstance() {
        if (instance == null)
            instance = new InvoicePrintFormat4(); 
        return instance;
    }
 
    @Override
    public String[] getCopies() {
        return copyLabels;
    }

    @Override
    public Section[] getSections() {
        // Returns the field itself, not a copy, so every caller shares the array built in the
        // constructor.
        return sections;
    }

	@Override
	public int getWidth() {
		// Evaluates to 200, the right edge x=200 that the frames, rules and column boundaries
		// below are drawn to.
		return 80 * 2 + 40;
	}

	@Override
	public boolean isFitToPageWidth() {
		return false;
	}

	@Override
	public int getFormatVersion() {
		return 1;
	} 
	  
	/**
	 * Assigned once at the end of the constructor, holding templates in the order they were added
	 * to list.
	 */
	private final Section[] sections;

    private InvoicePrintFormat4() {
        // list gathers finished section templates; elements holds the pieces of the section being
        // built and is cleared after each template. Both are raw lists, so toElementArray casts
        // items on the way out.
        LinkedList list = new LinkedList();
        LinkedList elements = new LinkedList();
        
        Font font6 = new Font("Tahoma", Font.PLAIN, 6);
        Font fontI6 = new Font("Tahoma", Font.ITALIC, 6);
        Font fontB6 = new Font("Tahoma", Font.BOLD, 6);
        Font font7 = new Font("Tahoma", Font.PLAIN, 7);
        Font fontB7 = new Font("Tahoma", Font.BOLD, 7);
        Font fontI7 = new Font("Tahoma", Font.ITALIC, 7);
        Font fontB8 = new Font("Tahoma", Font.BOLD, 8);
        
        // Same family, style and size as fontB7; the heading rows using it advance by fh7, which
        // is also 9.
        Font fontMul = new Font("Tahoma", Font.BOLD, 7);
  
        // Row heights are point size plus 2: fh6, fb6 and fi6 come to 8, the 7-point values to 9,
        // and fb8 to 10.
        int fh6 = font6.getSize()+2;
        int fb6 = fontB6.getSize()+2;
        int fi6 = fontI6.getSize()+2;
        int fh7 = font7.getSize()+2;
        int fb7 = fontB7.getSize()+2;
        int fi7 = fontI7.getSize()+2;
        int fb8 = fontB8.getSize()+2;
        
		// Every section restarts at currentY = 0 because its elements are positioned relative to
		// its own top; the value reached at the end is passed as that section's height.
		int currentY, currentX;
		
		// naglówek
		currentY = 0;       	
    	elements.addLast(ElementFactory.createStaticText("WYDANIE ZEWN\u0118TRZNE nr", new Point(0, currentY), Anchor.atLeftTop, fontMul, 200, Alignment2.Center));
    	currentY += fh7;
    	elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0, currentY), Anchor.atLeftTop, fontMul, 200, Alignment2.Center));
    	currentY += fh7; 
    	// Height here is 18, two rows of 9. toElementArray copies elements into a new array before
    	// clear(), so clearing does not empty the template just made.
    	list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
    	elements.clear();

    	// Labels sit right-aligned in x 0..120 and values right-aligned from 122 across 78 units,
    	// ending at the 200 edge.
    	currentY = 0;       	
		elements.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(0, currentY), Anchor.atLeftTop, font7, 120, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(122, currentY), Anchor.atLeftTop, font7, 78, Alignment2.Right));
		currentY += fh7;
		elements.addLast(ElementFactory.createStaticText("Numer kasy:", new Point(0, currentY), Anchor.atLeftTop, font7, 120, Alignment2.Right));
		elements.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(122, currentY), Anchor.atLeftTop, font7, 78, Alignment2.Right));
		currentY += fh7; 
		// The second increment adds an empty row, so the section is 27 high with only two filled
		// rows.
		currentY += fh7; 
		list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
		elements.clear();
 
    	currentY = 0;       	
		elements.addLast(ElementFactory.createDynamicText("uf_Description", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Right));
		// Height is one text row, so the description block reserves space for its own line.
		list.add(ElementFactory.createTemplate("ds_AdditionalDescription", toElementArray(elements), currentY + fh7, SectionType.Basic));
		elements.clear();

		// naglówek sprzedawcy
    	currentY = 0;       	
    	// Horizontal rule at y = fb7/2 = 4 (integer division of 9), with the label placed at x
    	// 75..125, centred on the 200 width, across it.
    	elements.addLast(ElementFactory.createLine(new Point(0, currentY + fb7 / 2), new Point(200, currentY + fb7 / 2), 1));
    	elements.addLast(ElementFactory.createStaticText(" sprzedawca ", new Point(75, currentY), Anchor.atLeftTop, fontB7, 50, Alignment2.Center));
    	currentY += fb7;
    	// Side lines start at y=4, the rule's height, so they meet it instead of rising above it,
    	// and end at 9, the section height, to join the borders of the next section.
    	elements.addLast(ElementFactory.createLine(new Point(0, fb7 / 2), new Point(0, currentY), 1));
    	elements.addLast(ElementFactory.createLine(new Point(200, fb7 / 2), new Point(200, currentY), 1));
    	list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
    	elements.clear();

    	currentY = 0;       	
    	elements.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(2, currentY), Anchor.atLeftTop, fontB6, 196, Alignment2.Left));
    	currentY += fb6;
    	// Borders run from 0 to the section height so stacked bordered sections join into one
    	// continuous frame.
    	elements.addLast(ElementFactory.createLine(new Point(0,0), new Point(0, currentY), 1));
    	elements.addLast(ElementFactory.createLine(new Point(200,0), new Point(200, currentY), 1));
    	// Uses SectionType.TableLine with its own data source, unlike the neighbouring Basic
    	// sections on ds_General.
    	list.add(ElementFactory.createTemplate("ds_ShopName80", toElementArray(elements), currentY, SectionType.TableLine));
    	elements.clear();
		
		currentY = 0;
		currentX = 0;
		elements.addLast(ElementFactory.createDynamicText("uf_ShopStreet", new Point(2, currentY), Anchor.atLeftTop, font6, 196, Alignment2.Left));
		currentY += fh6;
		elements.addLast(ElementFactory.createDynamicText("uf_ShopPostalCode", new Point(2, currentY), Anchor.atLeftTop, font6, 25, Alignment2.Left));
		currentX += 25;
		// Postal code has a fixed 25-unit slot from x=2; the city starts at currentX=25 with width
		// 200-25-2 = 173, stopping 2 units short of the right border.
		elements.addLast(ElementFactory.createDynamicText("uf_ShopCity", new Point(currentX, currentY), Anchor.atLeftTop, font6, 200 - currentX - 2, Alignment2.Left));
		currentY += fh6;
		currentX = 0;
		elements.addLast(ElementFactory.createStaticText("NIP:", new Point(2, currentY), Anchor.atLeftTop, font6, 20, Alignment2.Left));
		currentX += 22;
		// Value starts at 22 with width 200-22-2 = 176; after this third row the section height is
		// 3 × 8 = 24.
		elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(currentX, currentY), Anchor.atLeftTop, font6, 200 - currentX - 2, Alignment2.Left));
		currentY += fh6;
		elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, currentY), 1));
		elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, currentY), 1));
		list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
		elements.clear();

		currentY = 0;
		// Height is fixed at 6 rather than taken from a font height, and both borders cover that
		// same 0..6 span.
		elements.addLast(ElementFactory.createLine(new Point(0,currentY), new Point(0, currentY + 6), 1));
		elements.addLast(ElementFactory.createLine(new Point(200,currentY), new Point(200, currentY + 6), 1));
		elements.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(2, currentY), Anchor.atLeftTop, font6, 65, Alignment2.Left));
		// Value starts at 67, right after the 65-unit label, and its width 131 makes it end at
		// 198.
		elements.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(67, currentY), Anchor.atLeftTop, font6, 131, Alignment2.Left));
		currentY += 6; 
    	list.add(ElementFactory.createTemplate("ds_Bdo", toElementArray(elements), currentY, SectionType.Basic));
    	elements.clear();
		
		currentY = 0;       	
		// Closes the frame: the sides drop 3 units and a bottom rule at y=3 joins them, while the
		// height of 4 keeps that rule inside the section.
		elements.addLast(ElementFactory.createLine(new Point(0,currentY), new Point(0, currentY + 3), 1));
		elements.addLast(ElementFactory.createLine(new Point(200,currentY), new Point(200, currentY + 3), 1));
		elements.addLast(ElementFactory.createLine(new Point(0,currentY + 3), new Point(200, currentY + 3), 1));
		currentY += 4; 
		list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
		elements.clear();
		
		// naglówek odbiorcy
    	currentY = 0;       	
    	// Same framed heading pattern as the seller heading, with the same values 4 and 9 for rule
    	// and height.
    	elements.addLast(ElementFactory.createLine(new Point(0, currentY + fb7 / 2), new Point(200, currentY + fb7 / 2), 1));
    	elements.addLast(ElementFactory.createStaticText(" odbiorca ", new Point(75, currentY), Anchor.atLeftTop, fontB7, 50, Alignment2.Center));
    	currentY += fb7;
    	elements.addLast(ElementFactory.createLine(new Point(0, fb7 / 2), new Point(0, currentY), 1));
    	elements.addLast(ElementFactory.createLine(new Point(200, fb7 / 2), new Point(200, currentY), 1));
    	list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
    	elements.clear();

		currentY = 0;
		elements.addLast(ElementFactory.createDynamicText("uf_CustomerName", new Point(2, currentY), Anchor.atLeftTop, fontB6, 196, Alignment2.Left));
		currentY += fb6;
		elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, currentY), 1));
		elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, currentY), 1));
		list.add(ElementFactory.createTemplate("ds_CustomerName80", toElementArray(elements), currentY, SectionType.TableLine));
		elements.clear();
		
		// 57 znaków
		currentY = 0;
		// Height advances by fb6 although the text uses font6; both equal 8, so the row height is
		// the same.
		elements.addLast(ElementFactory.createDynamicText("if_CustomerText_57", new Point(2, currentY), Anchor.atLeftTop, font6, 196, Alignment2.Left));
		currentY += fb6;
		elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, currentY), 1));
		elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, currentY), 1));
		list.add(ElementFactory.createTemplate("ds_AdditionalInfo", toElementArray(elements), currentY, SectionType.TableLine));
		elements.clear();

    	// A single 200-wide rule at y=0 in a TableFooter section of height 5.
    	elements.addLast(ElementFactory.createLine(new Point(0,0), new Point(200,0), 1));
    	list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), 5, SectionType.TableFooter));
    	elements.clear();
    	
    	// definicja kolumn dla linii tabeli
    	int[] lineColumns = new int[5];        	
    	// Boundaries of the item row's four columns; each width is the difference of neighbours,
    	// here 16, 109, 55 and 20.
    	lineColumns[0] = 0;         // Lp
    	lineColumns[1] = 16;        // nazwa
        lineColumns[2] = 125;       // ilosc
        lineColumns[3] = 180;       // jednostka
        lineColumns[4] = 200;
    	
    	// druga linia opisu rozbita na kolumny
    	int[] lineDetailColumns = new int[6];			      
    	// Boundaries for the item's second row, giving widths 16, 36, 98, 30 and 20.
    	lineDetailColumns[0] = 0;
    	lineDetailColumns[1] = 16;			// etykieta pkwiu
    	lineDetailColumns[2] = 52;			// pkwiu
    	lineDetailColumns[3] = 150;			// etykieta vat
    	lineDetailColumns[4] = 180;			// stawka vat
    	lineDetailColumns[5] = 200;
    	
    	// definicja kolumn naglowka i sumy tabeli
    	int[] totalColumns = new int[5];
    	// Five boundaries give four 50-unit columns, shared by the item amount row, the item
    	// totals and the VAT table's header, rows and totals.
    	totalColumns[0] = 0;            // cena brutto
    	totalColumns[1] = 50;           // wartosc netto
    	totalColumns[2] = 100;          // wysokosc vat
    	totalColumns[3] = 150;          // wartosc brutto
    	totalColumns[4] = 200;
    	
    	// naglowek tabeli sprzedazy
    	currentY = 0;       	
    	// Two text rows plus 3 gives 21; the box covers 0..200 by 0..21, and the dividers at 50,
    	// 100 and 150 run its full height.
    	currentY += 2 * fh7 + 3;
    	elements.addLast(ElementFactory.createBox(0, 0, 200, currentY, 1, Anchor.atLeftTop));
    	
    	elements.addLast(ElementFactory.createLine(new Point(totalColumns[1], 0), new Point(totalColumns[1], currentY), 1));
    	elements.addLast(ElementFactory.createLine(new Point(totalColumns[2], 0), new Point(totalColumns[2], currentY), 1));
    	elements.addLast(ElementFactory.createLine(new Point(totalColumns[3], 0), new Point(totalColumns[3], currentY), 1));

    	// Each text starts 2 units right of its divider with width equal to the column width minus
    	// 3, here 47; the last column uses minus 4, giving 46.
    	elements.addLast(ElementFactory.createStaticText("Cena", new Point(totalColumns[0] + 2, 2), Anchor.atLeftTop, font7, totalColumns[1] - totalColumns[0] - 3, Alignment2.Center));
    	elements.addLast(ElementFactory.createStaticText("brutto", new Point(totalColumns[0] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[1] - totalColumns[0] - 3, Alignment2.Center));

    	elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107", new Point(totalColumns[1] + 2, 2), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Center));
    	elements.addLast(ElementFactory.createStaticText("netto", new Point(totalColumns[1] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Center));

    	elements.addLast(ElementFactory.createStaticText("Podatek", new Point(totalColumns[2] + 2, 2), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Center));
    	elements.addLast(ElementFactory.createStaticText("VAT", new Point(totalColumns[2] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Center));
    	
    	elements.addLast(ElementFactory.createStaticText("Warto\u015b\u0107", new Point(totalColumns[3] + 2, 2), Anchor.atLeftTop, font7, totalColumns[4] - totalColumns[3] - 4, Alignment2.Center));
    	elements.addLast(ElementFactory.createStaticText("brutto", new Point(totalColumns[3] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[4] - totalColumns[3] - 4, Alignment2.Center));

    	// Height 22 is one more than the box, so its bottom edge at y=21 falls inside the section.
    	list.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elements), currentY + 1, SectionType.TableHeader));
    	elements.clear();

    	// tabela sprzedazy
    	currentY = 0;       	
    	// currentX starts at 2 and advances by whole column widths, so fields begin at 2, 18, 127
    	// and 182, each 2 past its boundary, with widths 15, 108, 53 and 19.
    	currentX = 2;
    	elements.addLast(ElementFactory.createDynamicText("if_LineLp", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineColumns[1] - 1, Alignment2.Left));
    	currentX += lineColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("if_LineProductName", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineColumns[2] - lineColumns[1] - 1, Alignment2.Left));
    	currentX += lineColumns[2] - lineColumns[1];
    	// Quantity is right-aligned and trimmed by 2 instead of 1, giving width 53.
    	elements.addLast(ElementFactory.createDynamicText("if_LineQuantity", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineColumns[3] - lineColumns[2] - 2, Alignment2.Right));
    	currentX += lineColumns[3] - lineColumns[2];
    	elements.addLast(ElementFactory.createDynamicText("if_LineUnitName", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineColumns[4] - lineColumns[3] - 1, Alignment2.Left));

    	// Second row at y=9 begins at 2+16 = 18, under the product name: label at 18 width 35,
    	// value at 54 width 97, VAT label at 152 width 29, rate at 182 width 19.
    	currentY += fh7;
    	currentX = 2;
    	currentX += lineDetailColumns[1];
    	elements.addLast(ElementFactory.createStaticText("PKWiU:", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineDetailColumns[2] - lineDetailColumns[1] - 1, Alignment2.Left));
    	currentX += lineDetailColumns[2] - lineDetailColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("if_LinePkwiu", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineDetailColumns[3] - lineDetailColumns[2] - 1, Alignment2.Left));
    	currentX += lineDetailColumns[3] - lineDetailColumns[2];
    	elements.addLast(ElementFactory.createStaticText("VAT:", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineDetailColumns[4] - lineDetailColumns[3] - 1, Alignment2.Left));
    	currentX += lineDetailColumns[4] - lineDetailColumns[3];
    	elements.addLast(ElementFactory.createDynamicText("if_LineVatRate", new Point(currentX, currentY), Anchor.atLeftTop, font7, lineDetailColumns[5] - lineDetailColumns[4] - 1, Alignment2.Left));
    	
    	currentY += fh7;
    	// Third row at y=18 switches to the 50-unit total columns: amounts at 2, 52, 102 and 152,
    	// each 47 wide and right-aligned, with the gross amount in bold.
    	currentX = 2;
    	elements.addLast(ElementFactory.createDynamicText("if_LinePriceBrt", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("if_LineAmountNet", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[2] - totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("if_LineAmountVat", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Right));
    	currentX += totalColumns[3] - totalColumns[2];
    	elements.addLast(ElementFactory.createDynamicText("if_LineAmountBrt", new Point(currentX, currentY), Anchor.atLeftTop, fontB7, totalColumns[4] - totalColumns[3] - 3, Alignment2.Right));
    	currentY += fh7;
    	
    	// Separator under each item at y=27; the increment makes the height 28 so the rule is
    	// drawn inside the section.
    	elements.addLast(ElementFactory.createLine(new Point(0,currentY), new Point(200,currentY), 1));
    	currentY++;
    	list.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elements), currentY, SectionType.TableLine));
    	elements.clear();

    	// podsumowanie tabeli sprzedazy
    	currentY = 0;       	
    	currentX = 2;
    	// Totals start 3 units down; the height becomes 3 + 9 + 8 = 20, leaving 8 units below the
    	// bold row.
    	currentY += 3;
    	elements.addLast(ElementFactory.createStaticText("Razem:", new Point(currentX, currentY), Anchor.atLeftTop, fontB7, totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("uf_SumLinesNet", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[2] - totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("uf_SumLinesVat", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Right));
    	currentX += totalColumns[3] - totalColumns[2];
    	elements.addLast(ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(currentX, currentY), Anchor.atLeftTop, fontB7, totalColumns[4] - totalColumns[3] - 3, Alignment2.Right));
    	currentY += fb7;
    	currentY += 8;
    	list.add(ElementFactory.createTemplate("ds_ProductTable", toElementArray(elements), currentY, SectionType.TableFooter));
    	elements.clear();

     	// Same 21-unit box as the item table header, but the dividers at 100 and 150 start at
     	// currentY/2 = 10, leaving the top row over 50..200 open for one heading 146 wide
     	// (200-50-4).
     	currentY = 0;       	
    	currentY += 2 * fh7 + 3;
    	elements.addLast(ElementFactory.createBox(0, 0, 200, currentY, 1, Anchor.atLeftTop));
    	
        elements.addLast(ElementFactory.createLine(new Point(totalColumns[1], 0), new Point(totalColumns[1], currentY), 1));    	
    	elements.addLast(ElementFactory.createLine(new Point(totalColumns[2], currentY / 2), new Point(totalColumns[2], currentY), 1));
        elements.addLast(ElementFactory.createLine(new Point(totalColumns[3], currentY / 2), new Point(totalColumns[3], currentY), 1));
 
    	elements.addLast(ElementFactory.createStaticText("Stawka", new Point(totalColumns[0] + 2, 2), Anchor.atLeftTop, font7, totalColumns[1] - totalColumns[0] - 3, Alignment2.Center));
        elements.addLast(ElementFactory.createStaticText("VAT", new Point(totalColumns[0] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[1] - totalColumns[0] - 3, Alignment2.Center));
    	
    	elements.addLast(ElementFactory.createStaticText("Kwoty w stawkach VAT", new Point(totalColumns[1] + 2, 2), Anchor.atLeftTop, font7, totalColumns[4] - totalColumns[1] - 4, Alignment2.Center));
    	elements.addLast(ElementFactory.createStaticText("netto", new Point(totalColumns[1] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Center));        	
    	elements.addLast(ElementFactory.createStaticText("podatek", new Point(totalColumns[2] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Center));        	
    	elements.addLast(ElementFactory.createStaticText("brutto", new Point(totalColumns[3] + 2, 2 + fh7), Anchor.atLeftTop, font7, totalColumns[4] - totalColumns[3] - 4, Alignment2.Center));        	
  
    	list.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elements), currentY + 1, SectionType.TableHeader));
    	elements.clear();

    	// tabela vat
    	currentY = 0;       	
    	currentX = 2;
    	// One row per VAT entry, 9 high, using the same four 50-unit columns and right alignment
    	// as the item totals.
    	elements.addLast(ElementFactory.createDynamicText("if_VatRate", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("if_VatNet", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[2] - totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("if_VatVat", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Right));
    	currentX += totalColumns[3] - totalColumns[2];
    	elements.addLast(ElementFactory.createDynamicText("if_VatBrt", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[4] - totalColumns[3] - 3, Alignment2.Right));
    	currentY += fh7;
    	list.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elements), currentY, SectionType.TableLine));
    	elements.clear();

    	// podsumowanie tabeli vat
    	currentY = 0;
    	currentX = 2;
    	currentY += 3;
    	// Rule at y=3 and totals row at y=6, so the section height is 6 + 9 = 15.
    	elements.addLast(ElementFactory.createLine(new Point(0,currentY), new Point(200,currentY), 1));
    	currentY += 3;
    	elements.addLast(ElementFactory.createStaticText("Razem:", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("uf_SumVatNet", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[2] - totalColumns[1] - 3, Alignment2.Right));
    	currentX += totalColumns[2] - totalColumns[1];
    	elements.addLast(ElementFactory.createDynamicText("uf_SumVatVat", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[3] - totalColumns[2] - 3, Alignment2.Right));
    	currentX += totalColumns[3] - totalColumns[2];
    	elements.addLast(ElementFactory.createDynamicText("uf_SumVatBrt", new Point(currentX, currentY), Anchor.atLeftTop, font7, totalColumns[4] - totalColumns[3] - 3, Alignment2.Right));
    	currentY += fh7;
    	list.add(ElementFactory.createTemplate("ds_VatTable", toElementArray(elements), currentY, SectionType.TableFooter));
    	elements.clear();
    	
    	currentY = 0;
     	currentY += 6;

    	// Title fills 0..100 and the value starts at 102 with width 98; section height is 6 + 9 =
    	// 15.
    	elements.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(0, currentY), Anchor.atLeftTop, font7, 100, Alignment2.Left));
    	elements.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(102, currentY), Anchor.atLeftTop, font7, 98, Alignment2.Left));
    	currentY += fh7;
     	list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
    	elements.clear();
 
     	currentY = 0;
     	currentY += 3;
    	
    	// Label texts come from PrinterMessages by key; each value column starts 2 units past its
    	// label's width, at 54, 57 and 52.
    	elements.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Do_zaplaty"), new Point(0, currentY), Anchor.atLeftTop, font7, 52, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotalWithUnit", new Point(54, currentY), Anchor.atLeftTop, font7, 46, Alignment2.Right));
        currentY += fh7;
        elements.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Forma_platnosci"), new Point(0, currentY), Anchor.atLeftTop, font7, 55, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", new Point(57, currentY), Anchor.atLeftTop, font7, 143, Alignment2.Left));
        currentY += fh7;
        elements.addLast(ElementFactory.createStaticText(PrinterMessages.getInstance().getString("TPrintFormatInvoice.Zaplacono"), new Point(0, currentY), Anchor.atLeftTop, font7, 50, Alignment2.Left));
        elements.addLast(ElementFactory.createDynamicText("uf_DocValuePaidWithUnit", new Point(52, currentY), Anchor.atLeftTop, font7, 48, Alignment2.Right));
        // Three rows after the 3-unit top gap give the payment section a height of 30.
        currentY += fh7;
        // Payment rows are a separate section; currentY is reset after it, so the signature
        // block starts 9 units down from the top of its own section.
        list.add(ElementFactory.createTemplate("ds_WZPayment", toElementArray(elements), currentY, SectionType.Basic));
        currentY = 0;
    	elements.clear();
        
    	// Each signature block is a bold heading, an fb8 = 10 step to the italic name, then fi7 +
    	// 20 = 29 units of blank space before the dotted line, followed by two caption rows.
    	currentY += 9;
    	elements.addLast(ElementFactory.createStaticText("Sporz\u0105dzi\u0142(a):", new Point(0, currentY), Anchor.atLeftTop, fontB7, 200, Alignment2.Center));
		currentY += fb8;
		elements.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, currentY), Anchor.atLeftTop, fontI7, 200, Alignment2.Center));
		currentY += fi7 + 20;
		elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Center));
		currentY += fh7;
		elements.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Center));
		currentY += fh7;
		elements.addLast(ElementFactory.createStaticText("wystawiaj\u0105cej dokument)", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Center));
		currentY += fh7;
		
		// A 6-unit gap separates the blocks; the second repeats the first with the other name
		// field.
		currentY += 6;
 		elements.addLast(ElementFactory.createStaticText("Dokument odebra\u0142(a):", new Point(0, currentY), Anchor.atLeftTop, fontB7, 200, Alignment2.Center));
		currentY += fb8;
		elements.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(0, currentY), Anchor.atLeftTop, fontI7, 200, Alignment2.Center));
		currentY += fi7 + 20;
		elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Center));
		currentY += fh7;
		elements.addLast(ElementFactory.createStaticText("(piecz\u0105tka i podpis osoby", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Center));
		currentY += fh7;
		elements.addLast(ElementFactory.createStaticText("upowa\u017cnionej do odbioru)", new Point(0, currentY), Anchor.atLeftTop, font7, 200, Alignment2.Center));
		currentY += fh7;
		
		// Another 6-unit gap: counted from 9, the footer row lands at y=153 and the section ends
		// at 153 + fi6 = 161.
		currentY += 6;
		
		currentX = 0;
    	// Static text in 0..125, then a right-aligned label in 125..175 and the page count in
    	// 175..200.
    	elements.addLast(ElementFactory.createStaticText("Wydruk z programu PC-POS 7", new Point(currentX, currentY), Anchor.atLeftTop, fontI6, 125, Alignment2.Left));
    	currentX += 125;
    	elements.addLast(ElementFactory.createStaticText("Stron: ", new Point(currentX, currentY), Anchor.atLeftTop, fontI6, 50, Alignment2.Right));
    	currentX += 50;
    	elements.addLast(ElementFactory.createPageCount(new Point(currentX, currentY), Anchor.atLeftTop, fontI6, 25, Alignment2.Left));
    	currentY += fi6;
    	list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.Basic));
    	elements.clear();
		
    	// Single-row section of height 8 typed NotFirstPageHeader: a right-aligned label in
    	// 150..175 and the page number in 175..200.
    	currentY = 0;
    	currentX = 0;
		currentX += 150;
		elements.addLast(ElementFactory.createStaticText("Str. ", new Point(currentX, currentY), Anchor.atLeftTop, fontI6, 25, Alignment2.Right));
		currentX += 25;
		elements.addLast(ElementFactory.createPageNumber(new Point(currentX, currentY), Anchor.atLeftTop, fontI6, 25, Alignment2.Left));
    	currentY += fi6;
		list.add(ElementFactory.createTemplate("ds_General", toElementArray(elements), currentY, SectionType.NotFirstPageHeader));
		elements.clear();

		// Converts the collected templates in insertion order, so the section order equals the
		// order of the list.add calls above.
		sections = (Section[])list.toArray(new Section[list.size()]);
    }
      
    /**
     * Copies the current elements into a new array by index, casting each to Element2; any other
     * item would raise ClassCastException. The array does not depend on the list, which is why
     * callers can clear the list afterward.
     */
    private Element2[] toElementArray(LinkedList list){
    	Element2[] array = new Element2[list.size()]; 
    	for(int i=0;i<array.length;i++){
    		array[i] = (Element2)list.get(i); 
    	}
    	return array;
    } 
}
