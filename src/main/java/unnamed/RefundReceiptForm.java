/*
 * Builds, once per process, a fixed layout for a printed refund receipt that is 200 units wide and
 * stored as an ordered array of sections. The private constructor fills one LinkedList of elements
 * at a time, each placed in band-local coordinates. toElementArray turns that list into an array,
 * and ElementFactory.createTemplate wraps it with a key, the band height and a SectionType. The
 * result is appended to secs, and the list is cleared for the next band. Static-text elements
 * carry literal captions, while dynamic-text elements carry a key such as uf_DocDate or if_LineLp.
 * getInstance hands out the one shared instance, and the PrintFormat3 getters expose the finished
 * bands and fixed settings.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Holds no per-print state: every field is set during construction and only read afterwards, so
 * one instance serves all callers.
 */
final class RefundReceiptForm implements PrintFormat3 {

	/**
	 * Assigned once, at the end of the constructor; the array order is exactly the order in which
	 * the constructor added the bands, and getSections returns this same array.
	 */
	private final Section[] bands;
        
	/**
	 * A single-entry array; getCopies returns this same static array object on every call rather
	 * than a new one.
	 */
	private static final String[] placeholders = {" ",};         
        
	/**
	 * Stays null until the first getInstance call builds the layout.
	 */
	private static RefundReceiptForm instance = null;
	
	/**
	 * Creates the instance lazily, so the whole constructor runs only on the first call; every
	 * later call returns the object already stored in instance.
	 */
	public static RefundReceiptForm getInstance()
	{
		if(instance == null)
		{
			instance = new RefundReceiptForm();
		}
		
		return instance;
	}        

	/**
	 * Copies the list into an Element2 array of the same size and order by casting each entry; an
	 * empty list yields a zero-length array, and any entry that is not an Element2 fails with a
	 * ClassCastException.
	 */
	private Element2[] toElementArray(LinkedList elements)
	{
		int c = elements.size();
		Element2[] result = new Element2[c];
		for(int i = 0; i < result.length; i++)
		{
			result[i] = (Element2) elements.get(i);
		}
		
		return result;
	}	
	
    /**
     * Each band follows the same steps: reset line (and col) to its start, add elements at
     * coordinates relative to the band's top-left, advance line by each row height, then pass the
     * final line as the band height to createTemplate and clear elms. Clearing matters because
     * elms is reused, and leftover elements would otherwise also land in the next band.
     */
    private RefundReceiptForm()
    {	
		LinkedList secs = new LinkedList();
        LinkedList elms = new LinkedList();
        
        // The numbers in the variable names do not match the point sizes: the "8" fonts are 6 pt,
        // the "9" and "11" fonts are 7 pt and the "10" font is 8 pt.
        Font normalFont8 = new Font("Tahoma", Font.PLAIN, 6);
        Font italicFont8 = new Font("Tahoma", Font.ITALIC, 6);
        Font boldFont8 = new Font("Tahoma", Font.BOLD, 6);
        Font normalFont9 = new Font("Tahoma", Font.PLAIN, 7);
        Font boldFont9 = new Font("Tahoma", Font.BOLD, 7);
        Font italicFont9 = new Font("Tahoma", Font.ITALIC, 7);
        Font boldFont10 = new Font("Tahoma", Font.BOLD, 8);
        Font boldFont11 = new Font("Tahoma", Font.BOLD, 7);

        // Each row height is the font size plus 2 units of spacing, for example 6 + 2 = 8 for the
        // 6 pt fonts and 7 + 2 = 9 for the 7 pt fonts. fBold11 is therefore 9, like fBold9.
        int fNormal8 = normalFont8.getSize() + 2;
        int fBold8 = boldFont8.getSize() + 2;
        int fItalic8 = italicFont8.getSize() + 2;
        int fNormal9 = normalFont9.getSize() + 2;
        int fBold9 = boldFont9.getSize() + 2;
        int fItalic9 = italicFont9.getSize() + 2;
        int fBold10 = boldFont10.getSize() + 2;
        int fBold11 = boldFont11.getSize() + 2;

        // Vertical cursor inside the current band; its final value at each createTemplate call
        // becomes that band's height.
        int line = 0;
        
        // Title band with two centred 200-wide rows for the header and the document number; its
        // height is 9 + 9 = 18.
        line = 0;
        elms.addLast( ElementFactory.createDynamicText("uf_Header", new Point(0, line), Anchor.atLeftTop, boldFont11, 200, Alignment2.Center));
        line += fBold11;
		elms.addLast( ElementFactory.createDynamicText("uf_DocNumber", new Point(0, line), Anchor.atLeftTop, boldFont11, 200, Alignment2.Center));
		line += fBold11;
        // The first argument is the key the band is tagged with, the third is its height and the
        // fourth its SectionType.
        secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
        elms.clear();
		
        // Label and value pairs: each caption is right-aligned in x 0..120 and its value is
        // right-aligned in x 122..200 (122 + 78 = 200).
        line = 0;
        elms.addLast( ElementFactory.createStaticText("Data wystawienia:", new Point(0, line), Anchor.atLeftTop, normalFont9, 120, Alignment2.Right));
        elms.addLast( ElementFactory.createDynamicText("uf_DocDate", new Point(120+2, line), Anchor.atLeftTop, normalFont9, 78, Alignment2.Right));
        line += fNormal9;
        elms.addLast( ElementFactory.createStaticText("Data sprzedaży:", new Point(0, line), Anchor.atLeftTop, normalFont9, 120, Alignment2.Right));
        elms.addLast( ElementFactory.createDynamicText("uf_DocDateOfSale", new Point(120+2, line), Anchor.atLeftTop, normalFont9, 78, Alignment2.Right));
        line += fNormal9;
        elms.addLast( ElementFactory.createStaticText("Numer kasy:", new Point(0, line), Anchor.atLeftTop, normalFont9, 120, Alignment2.Right));
        elms.addLast( ElementFactory.createDynamicText("uf_DocPosName", new Point(120+2, line), Anchor.atLeftTop, normalFont9, 78, Alignment2.Right));
        line += fNormal9;
        elms.addLast( ElementFactory.createStaticText("Numer systemowy:", new Point(0, line), Anchor.atLeftTop, normalFont9, 120, Alignment2.Right));
        elms.addLast( ElementFactory.createDynamicText("uf_BaseReceiptDocNumber", new Point(120+2, line), Anchor.atLeftTop, normalFont9, 78, Alignment2.Right));
        line += fNormal9;
        // This label has no value beside it; the receipt number is placed on the following row
        // across the full 200 width, and the unique number below is laid out the same way.
        elms.addLast( ElementFactory.createStaticText("Numer paragonu:", new Point(0, line), Anchor.atLeftTop, normalFont9, 120, Alignment2.Right));
        line += fNormal9;
        elms.addLast( ElementFactory.createDynamicText("uf_BaseReceiptFiscalNumber", new Point(0, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Right));
        line += fNormal9;
        elms.addLast( ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatReceiptRefund.Numer_unikatowy"), new Point(0, line), Anchor.atLeftTop, normalFont9, 120, Alignment2.Right));
        line += fNormal9;
        elms.addLast( ElementFactory.createDynamicText("uf_BaseReceiptUniqueNumber", new Point(0, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Right));
        line += fNormal9;
        // Seven rows of 9 give this band a height of 63.
        secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
        elms.clear();
        
        // Opens a frame: a horizontal rule runs at mid-row (9 / 2 = 4 by integer division) and the
        // 50-wide centred caption at x 75..125 sits over it. The caption's padding spaces keep the
        // rule away from the text.
        line = 0;
        elms.addLast( ElementFactory.createLine(new Point(0, line+fBold9/2), new Point(200, line+fBold9/2), 1));
        elms.addLast( ElementFactory.createStaticText(" sprzedawca ", new Point(75, line), Anchor.atLeftTop, boldFont9, 50, Alignment2.Center));
        line += fBold9;
        // Side borders drop from the rule's height (y 4) to the band bottom (y 9), so they meet
        // the top edge of the frame.
        elms.addLast( ElementFactory.createLine(new Point(0, fBold9/2), new Point(0, line), 1));
        elms.addLast( ElementFactory.createLine(new Point(200, fBold9/2), new Point(200, line), 1));
        secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
        elms.clear();
        
        // Shop name in the bold 6 pt font, 2 units in from the left border and 196 wide, so it
        // stays inside the side borders at x 0 and x 200.
        line = 0;
        elms.addLast( ElementFactory.createDynamicText("uf_ShopName", new Point(2, line), Anchor.atLeftTop, boldFont8, 197-1, Alignment2.Left));
        line += fBold8;
        elms.addLast( ElementFactory.createLine(new Point(0, 0), new Point(0, line), 1));
        elms.addLast( ElementFactory.createLine(new Point(200, 0), new Point(200, line), 1));
        // Unlike the neighbouring Basic bands, this one is a TableLine under the ds_ShopName key.
        secs.add( ElementFactory.createTemplate("ds_ShopName", toElementArray(elms), line, SectionType.TableLine));
        elms.clear();
        
        // Address block of four 8-unit rows, framed by side lines whose length is the block's
        // final height.
        line = 0;
        int col = 0;
        
        elms.addLast( ElementFactory.createDynamicText("uf_ShopName", new Point(2, line), Anchor.atLeftTop, normalFont8, 197-1, Alignment2.Left));
        line += fNormal8;
        elms.addLast( ElementFactory.createDynamicText("uf_ShopStreet", new Point(2, line), Anchor.atLeftTop, normalFont8, 197-1, Alignment2.Left));
        line += fNormal8;
        // Postal code and city share a row: the code takes 25 units, and the city starts at col 25
        // with width 200 - 25 - 2 = 173, ending 2 units before the right border.
        elms.addLast( ElementFactory.createDynamicText("uf_ShopPostalCode", new Point(2, line), Anchor.atLeftTop, normalFont8, 25, Alignment2.Left));
        col += 25;
        elms.addLast( ElementFactory.createDynamicText("uf_ShopCity", new Point(col, line), Anchor.atLeftTop, normalFont8, 200-col-2, Alignment2.Left));
        line += fNormal8;
        col = 0;
        // The label is 20 wide; col becomes 22, so the value starts 2 units after the label and is
        // 200 - 22 - 2 = 176 wide.
        elms.addLast( ElementFactory.createStaticText("NIP:", new Point(2, line), Anchor.atLeftTop, normalFont8, 20, Alignment2.Left));
        col += 22;
        elms.addLast( ElementFactory.createDynamicText("uf_ShopNip", new Point(col, line), Anchor.atLeftTop, normalFont8, 200-col-2, Alignment2.Left));
        line += fNormal8;
       
        // Both side borders run from 0 to line, which is 4 × 8 = 32 here, so they span exactly the
        // four rows.
        elms.addLast( ElementFactory.createLine(new Point(0, 0), new Point(0, line), 1));
        elms.addLast( ElementFactory.createLine(new Point(200, 0), new Point(200, line), 1));
        
        secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
        elms.clear();

        // The BDO band uses a fixed height of 6 units instead of a font-derived row height, and
        // its side borders are hard-coded to the same 6. The value starts at col 67, 2 units past
        // the 65-wide label, and is 200 - 67 - 2 = 131 wide.
        int pos = 0;
        line = 0;
        col = 0;
        elms.addLast( ElementFactory.createLine(new Point(0, 0), new Point(0, 6), 1));
        elms.addLast( ElementFactory.createLine(new Point(200, 0), new Point(200, 6), 1));
        elms.addLast( ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(col+2, 0), Anchor.atLeftTop, normalFont8, 65, Alignment2.Left));
        col += 67;
        elms.addLast( ElementFactory.createDynamicText("uf_bdo", new Point(col, line), Anchor.atLeftTop, normalFont8, 200-col-2, Alignment2.Left));
        line += 6;
        secs.add( ElementFactory.createTemplate("ds_Bdo", toElementArray(elms), line, SectionType.Basic));
        elms.clear();  

        // Closes the frame opened by the seller caption: short side lines reach y 3, where a
        // full-width bottom rule is drawn, and the band height of 4 leaves one unit below the
        // rule.
        line = 0;
        elms.addLast( ElementFactory.createLine(new Point(0, 0), new Point(0, 3), 1));
        elms.addLast( ElementFactory.createLine(new Point(200, 0), new Point(200, 3), 1));
        elms.addLast( ElementFactory.createLine(new Point(0, 3), new Point(200, 3), 1));
        line += 4;
        secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
        elms.clear();
        
        // Caption band tagged ds_ProductTable, placed before that table's header band.
        line = 0;
        elms.addLast( ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatReceiptRefund.Zwracane_towary"), new Point(0, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Left));
        line += fNormal9;
        secs.add( ElementFactory.createTemplate("ds_ProductTable", toElementArray(elms), line, SectionType.Basic));
		elms.clear();

        /* product table */
        line = 0;
        col = 0;
        
        // Column boundaries across the 200-unit width. pCols sets the first item row (number,
        // name, quantity, unit), pkwiu sets the second (classification code and VAT rate) and
        // pRozpisHeader sets the amount columns at 50, 100 and 150.
        int[] pCols = {0, 16, 125, 180, 200};
        int[] pkwiu = {0, 16, 52, 150, 180, 200};
        int[] pRozpisHeader = {0, 50, 100, 150, 200};
        // Header height for two 9-unit caption rows plus 3 units of padding: 2 × 9 + 3 = 21.
        int pHeight = 2*fNormal9 + 3;
        
        // Outer header box from (0, 0) to (200, 21), with vertical dividers at x 50, 100 and 150
        // running its full height.
        elms.addLast( ElementFactory.createBox(col, line, 200-col, line+pHeight, 1, Anchor.atLeftTop));
        elms.addLast( ElementFactory.createLine(new Point(pRozpisHeader[1], line), new Point(pRozpisHeader[1], pHeight), 1));
        elms.addLast( ElementFactory.createLine(new Point(pRozpisHeader[2], line), new Point(pRozpisHeader[2], pHeight), 1));
        elms.addLast( ElementFactory.createLine(new Point(pRozpisHeader[3], line), new Point(pRozpisHeader[3], pHeight), 1));
        // Each column has a two-line caption: the first line sits at y 2 and the second at y 2 + 9
        // = 11. Each caption starts 2 units inside its column and is 3 units narrower than it, for
        // example 50 - 0 - 3 = 47.
        elms.addLast( ElementFactory.createStaticText("Cena", new Point(col + pRozpisHeader[0] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-pRozpisHeader[0]-3, Alignment2.Center));
        elms.addLast( ElementFactory.createStaticText("brutto", new Point(col + pRozpisHeader[0] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-pRozpisHeader[0]-3, Alignment2.Center));
        elms.addLast( ElementFactory.createStaticText("Wartość", new Point(col + pRozpisHeader[1] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Center));
        elms.addLast( ElementFactory.createStaticText("netto", new Point(col + pRozpisHeader[1] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Center));
        elms.addLast( ElementFactory.createStaticText("Podatek", new Point(col + pRozpisHeader[2] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Center));
        elms.addLast( ElementFactory.createStaticText("VAT", new Point(col + pRozpisHeader[2] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Center));
        // The last column is trimmed by 4 instead of 3 (150..200 gives a width of 46), which keeps
        // the text clear of the box's right edge.
        elms.addLast( ElementFactory.createStaticText("Wartość", new Point(col + pRozpisHeader[3] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[4]-pRozpisHeader[3]-4, Alignment2.Center));
        elms.addLast( ElementFactory.createStaticText("brutto", new Point(col + pRozpisHeader[3] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[4]-pRozpisHeader[3]-4, Alignment2.Center));

        // Band height is the box height plus one unit: 21 + 1 = 22.
        line += pHeight;
        line += 1;
        
        secs.add( ElementFactory.createTemplate("ds_ProductTable", toElementArray(elms), line, SectionType.TableHeader));
        elms.clear();
        
        // Repeated item band with three rows plus a rule. col starts at 2 and moves by each
        // column's width, so every field starts 2 units past its boundary in pCols.
        line = 0;
        col = 0;
        col += 2;
        // The position number is 15 wide; col then becomes 2 + 16 = 18 for the product name.
        elms.addLast( ElementFactory.createDynamicText("if_LineLp", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[1]-1, Alignment2.Left));
        col += pCols[1];
        // The name is 125 - 16 - 1 = 108 wide; col then moves by 109 to 127.
        elms.addLast( ElementFactory.createDynamicText("if_LineProductName", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[2]-pCols[1]-1, Alignment2.Left));
        col += pCols[2]-pCols[1];
        // Quantity is right-aligned in a 53-unit cell so the numbers line up; col then moves by 55
        // to 182 for the unit name, which is 19 wide.
        elms.addLast( ElementFactory.createDynamicText("if_LineQuantity", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[3]-pCols[2]-2, Alignment2.Right));
        col += pCols[3]-pCols[2];
        elms.addLast( ElementFactory.createDynamicText("if_LineUnitName", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[4]-pCols[3]-1, Alignment2.Left));
		line += fNormal9;
		col = 0;

        // The second row is indented past the number column (col = 2 + 16 = 18). The caption takes
        // 35 units and col moves to 54 for the code, which is 97 wide. Then col moves to 152 for
        // the VAT caption (29 wide) and to 182 for the rate (19 wide).
        col += 2;
        col += pkwiu[1];
        elms.addLast( ElementFactory.createStaticText("PKWiU:", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[2]-pkwiu[1]-1, Alignment2.Left));
		col += pkwiu[2]-pkwiu[1];
        elms.addLast( ElementFactory.createDynamicText("if_LinePkwiu", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[3]-pkwiu[2]-1, Alignment2.Left));
		col += pkwiu[3]-pkwiu[2];
        elms.addLast( ElementFactory.createStaticText("VAT:", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[4]-pkwiu[3]-1, Alignment2.Left));
        col += pkwiu[4]-pkwiu[3];
        elms.addLast( ElementFactory.createDynamicText("if_LineVatRate", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[5]-pkwiu[4]-1, Alignment2.Left));
		line += fNormal9;
		col = 0;

        // The third row reuses the amount columns of the header, so the gross price, net, VAT and
        // gross values sit under the captions at x 2, 52, 102 and 152, each 47 wide; only the
        // gross amount uses the bold font.
        col += 2;
        elms.addLast( ElementFactory.createDynamicText("if_LinePriceBrt", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-3, Alignment2.Right));
        col += pRozpisHeader[1];
        elms.addLast( ElementFactory.createDynamicText("if_LineAmountNet", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Right));
        col += pRozpisHeader[2]-pRozpisHeader[1];
        elms.addLast( ElementFactory.createDynamicText("if_LineAmountVat", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Right));
        col += pRozpisHeader[3]-pRozpisHeader[2];
        elms.addLast( ElementFactory.createDynamicText("if_LineAmountBrt", new Point(col, line), Anchor.atLeftTop, boldFont9, pRozpisHeader[4]-pRozpisHeader[3]-3, Alignment2.Right));
        line += fNormal9;
	   col = 0;
       // A full-width rule under the three rows, at y 27 (3 × 9), separates one item from the
       // next; the band height is 27 + 1 = 28.
       elms.addLast( ElementFactory.createLine(new Point(0, line), new Point(200, line), 1));
       line += 1;
       
       secs.add( ElementFactory.createTemplate("ds_ProductTable", toElementArray(elms), line, SectionType.TableLine));
       elms.clear();
       
       // The footer band starts at y 3, so its totals sit 3 units below the last item's rule.
       line = 3;
       col = 0;
       // -- sumka
       col += 2;
       elms.addLast( ElementFactory.createStaticText("Razem:", new Point(col, line), Anchor.atLeftTop, boldFont9, pRozpisHeader[1]-3, Alignment2.Right));
       col += pRozpisHeader[1];
       elms.addLast( ElementFactory.createDynamicText("uf_SumLinesNet", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Right));
       col += pRozpisHeader[2]-pRozpisHeader[1];
       elms.addLast( ElementFactory.createDynamicText("uf_SumLinesVat", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Right));
       col += pRozpisHeader[3]-pRozpisHeader[2];
       elms.addLast( ElementFactory.createDynamicText("uf_SumLinesBrt", new Point(col, line), Anchor.atLeftTop, boldFont9, pRozpisHeader[4]-pRozpisHeader[3]-3, Alignment2.Right));
       // Height is 3 + 9 + 8 = 20, leaving 8 units of space after the totals row before the next
       // band.
       line += fBold9 + 8;
       col = 0;
       
       secs.add( ElementFactory.createTemplate("ds_ProductTable", toElementArray(elms), line, SectionType.TableFooter));
       elms.clear();

	   // Caption band for the second table, tagged ds_ProductTable2 so it belongs with that
	   // table's header, rows and footer.
	   line = 0;
       col = 0;
       // second table: new goods
       elms.addLast( ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatReceiptRefund.Nowe_towary"), new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Left));
       line += fNormal9;
       secs.add( ElementFactory.createTemplate("ds_ProductTable2", toElementArray(elms), line, SectionType.Basic));
       elms.clear();

       /* DRUGA tabela product table */
       line = 0;
       // The second table repeats the first table's header geometry line for line, so a column
       // change in one header must be made in the other too.
       col = 0;
       elms.addLast( ElementFactory.createBox(col, line, 200-col, line+pHeight, 1, Anchor.atLeftTop));
       elms.addLast( ElementFactory.createLine(new Point(pRozpisHeader[1], line), new Point(pRozpisHeader[1], pHeight), 1));
       elms.addLast( ElementFactory.createLine(new Point(pRozpisHeader[2], line), new Point(pRozpisHeader[2], pHeight), 1));
       elms.addLast( ElementFactory.createLine(new Point(pRozpisHeader[3], line), new Point(pRozpisHeader[3], pHeight), 1));

       elms.addLast( ElementFactory.createStaticText("Cena", new Point(col + pRozpisHeader[0] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-pRozpisHeader[0]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("brutto", new Point(col + pRozpisHeader[0] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-pRozpisHeader[0]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("Wartość", new Point(col + pRozpisHeader[1] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("netto", new Point(col + pRozpisHeader[1] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("Podatek", new Point(col + pRozpisHeader[2] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("VAT", new Point(col + pRozpisHeader[2] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("Wartość", new Point(col + pRozpisHeader[3] + 2, line+2), Anchor.atLeftTop, normalFont9, pRozpisHeader[4]-pRozpisHeader[3]-4, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("brutto", new Point(col + pRozpisHeader[3] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, pRozpisHeader[4]-pRozpisHeader[3]-4, Alignment2.Center));

       line += pHeight;
       line += 1;

       secs.add( ElementFactory.createTemplate("ds_ProductTable2", toElementArray(elms), line, SectionType.TableHeader));
       elms.clear();

       // The item band matches the first table's item band except that its dynamic keys use the
       // if2_ prefix.
       line = 0;
       col = 0;
       col += 2;
       elms.addLast( ElementFactory.createDynamicText("if2_LineLp", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[1]-1, Alignment2.Left));
       col += pCols[1];
       elms.addLast( ElementFactory.createDynamicText("if2_LineProductName", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[2]-pCols[1]-1, Alignment2.Left));
       col += pCols[2]-pCols[1];
       elms.addLast( ElementFactory.createDynamicText("if2_LineQuantity", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[3]-pCols[2]-2, Alignment2.Right));
       col += pCols[3]-pCols[2];
       elms.addLast( ElementFactory.createDynamicText("if2_LineUnitName", new Point(col, line), Anchor.atLeftTop, normalFont9, pCols[4]-pCols[3]-1, Alignment2.Left));
       line += fNormal9;
       col = 0;

       col += 2;
       col += pkwiu[1];
       elms.addLast( ElementFactory.createStaticText("PKWiU:", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[2]-pkwiu[1]-1, Alignment2.Left));
       col += pkwiu[2]-pkwiu[1];
       elms.addLast( ElementFactory.createDynamicText("if2_LinePkwiu", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[3]-pkwiu[2]-1, Alignment2.Left));
       col += pkwiu[3]-pkwiu[2];
       elms.addLast( ElementFactory.createStaticText("VAT:", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[4]-pkwiu[3]-1, Alignment2.Left));
       col += pkwiu[4]-pkwiu[3];
       //stawka vat
       elms.addLast( ElementFactory.createDynamicText("if2_LineVatRate", new Point(col, line), Anchor.atLeftTop, normalFont9, pkwiu[5]-pkwiu[4]-1, Alignment2.Left));
       line += fNormal9;
       col = 0;

       col += 2;
       // BRUTTO w cenie
       elms.addLast( ElementFactory.createDynamicText("if2_LinePriceBrt", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-3, Alignment2.Right));
       col += pRozpisHeader[1];
       elms.addLast( ElementFactory.createDynamicText("if2_LineAmountNet", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Right));
       col += pRozpisHeader[2]-pRozpisHeader[1];
       elms.addLast( ElementFactory.createDynamicText("if2_LineAmountVat", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Right));
       col += pRozpisHeader[3]-pRozpisHeader[2];
       elms.addLast( ElementFactory.createDynamicText("if2_LineAmountBrt", new Point(col, line), Anchor.atLeftTop, boldFont9, pRozpisHeader[4]-pRozpisHeader[3]-3, Alignment2.Right));
       line += fNormal9;
	   col = 0;
       elms.addLast( ElementFactory.createLine(new Point(0, line), new Point(200, line), 1));
       line += 1;

       secs.add( ElementFactory.createTemplate("ds_ProductTable2", toElementArray(elms), line, SectionType.TableLine));
       elms.clear();

       //suma 2 tebelki
       line = 3;
       // Totals for the second table, using the uf2_ keys; its layout and its height of 20 are the
       // same as the first footer.
       col = 0;
       // -- sumka
       col += 2;
       elms.addLast( ElementFactory.createStaticText("Razem:", new Point(col, line), Anchor.atLeftTop, boldFont9, pRozpisHeader[1]-3, Alignment2.Right));
       col += pRozpisHeader[1];
       // sumy z TABLE 2
       elms.addLast( ElementFactory.createDynamicText("uf2_SumLinesNet", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[2]-pRozpisHeader[1]-3, Alignment2.Right));
       col += pRozpisHeader[2]-pRozpisHeader[1];
       elms.addLast( ElementFactory.createDynamicText("uf2_SumLinesVat", new Point(col, line), Anchor.atLeftTop, normalFont9, pRozpisHeader[3]-pRozpisHeader[2]-3, Alignment2.Right));
       col += pRozpisHeader[3]-pRozpisHeader[2];
       elms.addLast( ElementFactory.createDynamicText("uf2_SumLinesBrt", new Point(col, line), Anchor.atLeftTop, boldFont9, pRozpisHeader[4]-pRozpisHeader[3]-3, Alignment2.Right));
       line += fBold9 + 8;
       col = 0;


       secs.add( ElementFactory.createTemplate("ds_ProductTable2", toElementArray(elms), line, SectionType.TableFooter));
       elms.clear();
       
       /* vat table */
       line = 0;
       col = 0;
       
       // This is the same array object as pRozpisHeader, not a copy, so both tables depend on the
       // boundaries 0, 50, 100, 150 and 200.
       int[] vNrow = pRozpisHeader;
       
       elms.addLast( ElementFactory.createBox(col, line, 200-col, line+pHeight, 1, Anchor.atLeftTop));
       elms.addLast( ElementFactory.createLine(new Point(vNrow[1], line), new Point(vNrow[1], pHeight), 1));
       // The dividers at x 100 and 150 start at pHeight / 2 = 10 rather than at 0, so the top
       // caption row is open across the three amount columns while the lower row is split.
       elms.addLast( ElementFactory.createLine(new Point(vNrow[2], line+pHeight/2), new Point(vNrow[2], pHeight), 1));
       elms.addLast( ElementFactory.createLine(new Point(vNrow[3], line+pHeight/2), new Point(vNrow[3], pHeight), 1));
       elms.addLast( ElementFactory.createStaticText("Stawka", new Point(col + vNrow[0] + 2, line+2), Anchor.atLeftTop, normalFont9, vNrow[1]-vNrow[0]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("VAT", new Point(col + vNrow[0] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, vNrow[1]-vNrow[0]-3, Alignment2.Center));
       // This caption spans the three amount columns, from x 52 with width 200 - 50 - 4 = 146,
       // over the open top row left by the half-height dividers.
       elms.addLast( ElementFactory.createStaticText("Kwoty w stawkach", new Point(col + vNrow[1] + 2, line+2), Anchor.atLeftTop, normalFont9, vNrow[4]-vNrow[1]-4, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("netto", new Point(col + vNrow[1] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, vNrow[2]-vNrow[1]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("podatek", new Point(col + vNrow[2] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, vNrow[3]-vNrow[2]-3, Alignment2.Center));
       elms.addLast( ElementFactory.createStaticText("brutto", new Point(col + vNrow[3] + 2, line+2+fNormal9), Anchor.atLeftTop, normalFont9, vNrow[4]-vNrow[3]-4, Alignment2.Center));
       line += pHeight;
       line += 1;
       
       secs.add( ElementFactory.createTemplate("ds_VatTable", toElementArray(elms), line, SectionType.TableHeader));
       elms.clear();
       // One row per VAT rate, with rate, net, tax and gross right-aligned in the four columns at
       // x 2, 52, 102 and 152, each 47 wide.
       line = 0;
       col = 0;
       col += 2;
       elms.addLast( ElementFactory.createDynamicText("if_VatRate", new Point(col, line), Anchor.atLeftTop, normalFont9, vNrow[1]-3, Alignment2.Right));
       col += vNrow[1];
       elms.addLast( ElementFactory.createDynamicText("if_VatNet", new Point(col, line), Anchor.atLeftTop, normalFont9, vNrow[2]-vNrow[1]-3, Alignment2.Right));
       col += vNrow[2]-vNrow[1];
       elms.addLast( ElementFactory.createDynamicText("if_VatVat", new Point(col, line), Anchor.atLeftTop, normalFont9, vNrow[3]-vNrow[2]-3, Alignment2.Right));
       col += vNrow[3]-vNrow[2];
       elms.addLast( ElementFactory.createDynamicText("if_VatBrt", new Point(col, line), Anchor.atLeftTop, normalFont9, vNrow[4]-vNrow[3]-3, Alignment2.Right));
       
       line += fNormal9;
	   
	   col = 0;
       
       // Unlike the product rows, these 9-unit rows have no separator rule between them.
       secs.add( ElementFactory.createTemplate("ds_VatTable", toElementArray(elms), line, SectionType.TableLine));
       elms.clear();
       
       line = 0;
       col = 0;
       
       // The footer measures from baseLine 2: the rule sits at y 3 and the totals text at y 6,
       // giving a height of 2 + 9 + 4 = 15.
       int baseLine = 2;

	   elms.addLast( ElementFactory.createLine(new Point(0, baseLine+1), new Point(200, baseLine+1), 1));
       col += 2;
       // pRozpisHeader[1] - 3 is the same width as vNrow[1] - 3, 47, because both names refer to
       // one array.
       elms.addLast( ElementFactory.createStaticText("Razem:", new Point(col, baseLine+4), Anchor.atLeftTop, normalFont9, pRozpisHeader[1]-3, Alignment2.Right));
       col += vNrow[1];
       elms.addLast( ElementFactory.createDynamicText("uf_SumVatNet", new Point(col, baseLine+4), Anchor.atLeftTop, normalFont9, vNrow[2]-vNrow[1]-3, Alignment2.Right));
       col += vNrow[2]-vNrow[1];
       elms.addLast( ElementFactory.createDynamicText("uf_SumVatVat", new Point(col, baseLine+4), Anchor.atLeftTop, normalFont9, vNrow[3]-vNrow[2]-3, Alignment2.Right));
       col += vNrow[3]-vNrow[2];
       elms.addLast( ElementFactory.createDynamicText("uf_SumVatBrt", new Point(col, baseLine+4), Anchor.atLeftTop, normalFont9, vNrow[4]-vNrow[3]-3, Alignment2.Right));
       
       col = 0;
       line = baseLine + fNormal9 + 4;
       
       secs.add( ElementFactory.createTemplate("ds_VatTable", toElementArray(elms), line, SectionType.TableFooter));
       elms.clear();
       
       line = 0;
       col = 0;
       
       // The summary band starts 6 units down. Each title is right-aligned in x 0..110 and its
       // value in x 110..198 (200 - 110 - 2 = 88).
       line = 6;
       elms.addLast( ElementFactory.createDynamicText("uf_DiscountTitle", new Point(col, line), Anchor.atLeftTop, normalFont9, 110, Alignment2.Right));
       col += 110;
       elms.addLast( ElementFactory.createDynamicText("uf_DiscountValue", new Point(col, line), Anchor.atLeftTop, normalFont9, 200-col-2, Alignment2.Right));
       line += fNormal9;
       col = 0;
       
       elms.addLast( ElementFactory.createDynamicText("uf_DocToPayTotalName", new Point(col, line), Anchor.atLeftTop, normalFont9, 110, Alignment2.Right));
       col += 110;
       elms.addLast( ElementFactory.createDynamicText("uf_DocValueTotal", new Point(col, line), Anchor.atLeftTop, normalFont9, 200-col-2, Alignment2.Right));
       line += fNormal9;
       col = 0;
       
       // The amount in words uses the 6 pt font over the full width, so this row advances by 8
       // instead of 9.
       elms.addLast( ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(col, line), Anchor.atLeftTop, normalFont8, 200, Alignment2.Right));
       line += fNormal8;
       
       elms.addLast( ElementFactory.createDynamicText("uf_DocTaxName", new Point(col, line), Anchor.atLeftTop, normalFont9, 110, Alignment2.Right));
       col += 110;
       elms.addLast( ElementFactory.createDynamicText("uf_DocTaxValue", new Point(col, line), Anchor.atLeftTop, normalFont9, 200-col-2, Alignment2.Right));
       line += fNormal9;
	   col = 0;
       
       // Comment and interpretation each take two rows: a caption from the message bundle, then
       // the dynamic value across the full 200 width.
       elms.addLast( ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatReceiptRefund.Komentarz"), new Point(col, line), Anchor.atLeftTop, normalFont9, 110, Alignment2.Right));
       line += fNormal9;
	   col = 0;
       
       elms.addLast( ElementFactory.createDynamicText("uf_DocValueComment", new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Right ));
       line += fNormal9;
       
	   elms.addLast( ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatReceiptRefund.Interpretacja"), new Point(col, line), Anchor.atLeftTop, normalFont9, 110, Alignment2.Right));
	   line += fNormal9;
	   col = 0;
	   
	   elms.addLast( ElementFactory.createDynamicText("uf_DocInterpretation", new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Right ));
	   line += fNormal9;
	   col = 0;
	   
       // Height works out as 6 + 9 + 9 + 8 + 9 + 9 + 9 + 9 + 9 = 77.
       secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
       elms.clear();
       
       line = 0;
       col = 0;
       
       // One 8-unit TableLine band under the ds_Comment key, holding a single left-aligned comment
       // row.
       elms.addLast( ElementFactory.createDynamicText("uf_Comment", new Point(col, line), Anchor.atLeftTop, normalFont8, 200, Alignment2.Left));
       line += fNormal8;
       
       secs.add( ElementFactory.createTemplate("ds_Comment", toElementArray(elms), line, SectionType.TableLine));
       elms.clear();
       
       // line is not reset here; it still holds the comment band's height of 8, so this band
       // starts at y 9 + 8 = 17.
       line = 9 + line;
       col = 0;
       
       elms.addLast( ElementFactory.createStaticText("Sporządził(a):", new Point(col, line), Anchor.atLeftTop, boldFont9, 200, Alignment2.Center));
       // Rows under the bold 7 pt captions advance by fBold10 (10) instead of 9, which adds one
       // extra unit after each of those captions.
       line += fBold10;
       col = 0;
       elms.addLast( ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(col, line), Anchor.atLeftTop, italicFont9, 200, Alignment2.Center));
       // The extra 20 units leave room for a signature above the dotted line; the cashier row
       // starts at y 27, and the dotted line lands at 27 + 9 + 20 = 56.
       line += fItalic9 + 20;
       col = 0;
       elms.addLast( ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Center));
       line += fNormal9;
       col = 0;
       
       elms.addLast( ElementFactory.createStaticText("(pieczątka i podpis osoby", new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Center));
       line += fNormal9;
       
       elms.addLast( ElementFactory.createStaticText("wystawiającej dokument)", new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Center));
       line += fNormal9 + 6;
       
       // The buyer block repeats the cashier block's spacing, starting at y 89 with the caption
       // taken from the message bundle.
       elms.addLast( ElementFactory.createStaticText((Messages.getBundle().getString("TPrintFormatInvoice.Nabywca")) + ":" , new Point(col, line), Anchor.atLeftTop, boldFont9, 200, Alignment2.Center));
   
       line += fBold10;
       col = 0;
       elms.addLast( ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(col, line), Anchor.atLeftTop, italicFont9, 200, Alignment2.Center));
       line += fItalic9 + 20;
       col = 0;
       elms.addLast( ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Center));
       line += fNormal9;
       col = 0;
       
        elms.addLast( ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatReceiptRefund.Podpis_nabywcy"), new Point(col, line), Anchor.atLeftTop, normalFont9, 200, Alignment2.Center));
        line += fNormal9 + 6;
        
        col = 0;
       // Closing row of the band in the italic 6 pt font: 125 units of fixed text, a right-aligned
       // 50-unit page caption, then the page-count field at x 175. With this row the band height
       // reaches 160.
       elms.addLast( ElementFactory.createStaticText("Wydruk z programu PC-POS 7", new Point(col, line), Anchor.atLeftTop, italicFont8, 125, Alignment2.Left));
       col += 125;
       elms.addLast( ElementFactory.createStaticText("Stron: ", new Point(col, line), Anchor.atLeftTop, italicFont8, 50, Alignment2.Right));
       col += 50;
       // Unlike the dynamic-text fields, this element takes no key.
       elms.addLast( ElementFactory.createPageCount(new Point(col, line), Anchor.atLeftTop, italicFont8, 25, Alignment2.Left));
       line += fItalic8;
       
       secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.Basic));
       elms.clear();
	   
       line = 0;
       col = 0;
       
       // The page number sits in the top-right corner, with a right-aligned caption at x 150..175
       // and the number at x 175..200. The band is 8 units tall and typed NotFirstPageHeader.
       col += 150;
       elms.addLast( ElementFactory.createStaticText("Str. ", new Point(col, line), Anchor.atLeftTop, italicFont8, 25, Alignment2.Right));
       col += 25;
       elms.addLast( ElementFactory.createPageNumber(new Point(col, line), Anchor.atLeftTop, italicFont8, 25, Alignment2.Left));
       line += fItalic8;
       
       secs.add( ElementFactory.createTemplate("ds_General", toElementArray(elms), line, SectionType.NotFirstPageHeader));
       elms.clear();


       // Converts the collected bands in insertion order; secs holds only Section values because
       // every entry came from createTemplate.
       bands = (Section[]) secs.toArray(new Section[secs.size()]);
    }

    /**
     * Returns the shared one-entry array itself, so changing its contents would affect every later
     * caller.
     */
    @Override
    public String[] getCopies()
    {
        return placeholders;
    }

    /**
     * Hands out the array built by the constructor without copying it.
     */
    @Override
    public Section[] getSections()
    {
        return bands;
    }

    /**
     * Matches the layout, in which every band places its elements between x 0 and x 200.
     */
    @Override
    public int getWidth()
    {
        return 200;
    }

    @Override
    public boolean isFitToPageWidth()
    {
        return true;
    }

    @Override
    public int getFormatVersion()
    {
        return 1;
    }
}
