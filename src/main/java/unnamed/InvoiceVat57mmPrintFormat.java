/*
 * Builds the ordered print sections of a narrow VAT invoice on a 1950-unit-wide layout, once, in
 * the constructor, and returns them from getSections. Each section is assembled from text, line
 * and page elements in a scratch list. That list is turned into an array, wrapped by
 * ElementFactory.createTemplate with a name, a height and a SectionType, then cleared for the next
 * section. Product and VAT tables from TableShapeBuilder are spliced in between the party boxes
 * and the totals. The other methods return fixed values.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;
import java.util.Locale;

class InvoiceVat57mmPrintFormat implements PrintFormat3 {

	/**
	 * Set once at the end of the constructor. getSections returns this same array, so its order is
	 * the order in which the sections are added below.
	 */
	private Section[] elements;

	@Override
	public String[] getCopies() {
		// Builds a new two-element array on each call and looks both labels up in the message
		// bundle. Index 0 is the original label and index 1 is the copy label.
		return new String[] {
				ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Oryginal"), // 0
				ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Kopia"), // 1
		};
	}

	InvoiceVat57mmPrintFormat(PrintColumnLayout layout) {
		// Layout width, in the same units as every coordinate below. getWidth returns the literal
		// 1950, so the two must be changed together.
		int width = 1950;
		// blocks gathers finished sections in print order. leftBlocks is reused as the element
		// list of whichever section is being built. Both are raw lists, so nothing checks element
		// types on add; a wrong type would only show up as an ArrayStoreException in toBlocks or
		// toElements.
		LinkedList blocks = new LinkedList<>();
		LinkedList leftBlocks = new LinkedList<>();
		int height = 0;

		// verySmalBold is a plain 10-point face and bigBold is a plain 14-point face; only
		// smallBold and normalBold are bold.
		Font bulletFont = new Font("Arial", Font.ITALIC, 7);
		Font smallFont = new Font("Arial", Font.PLAIN, 8);
		Font verySmalFont = new Font("Arial", Font.PLAIN, 9);
		Font verySmalFontItalic = new Font("Arial", Font.ITALIC, 9);
		Font verySmalBold = new Font("Arial", Font.PLAIN, 10);
		Font smallBold = new Font("Arial", Font.BOLD, 10);
		Font normalFont = new Font("Arial", Font.PLAIN, 11);
		Font normalBold = new Font("Arial", Font.BOLD, 11);
		Font normalItalic = new Font("Arial", Font.ITALIC, 11);
		Font bigFont = new Font("Arial", Font.PLAIN, 12);
		Font bigItalic = new Font("Arial", Font.ITALIC, 12);
		Font bigBold = new Font("Arial", Font.PLAIN, 14);

		// Offset of the current row from the top of the section being built. Each section starts
		// its coordinates at 0, which is why y is reset after most createTemplate calls.
		int y = 0;

		// Shop header: the name sits on its own full-width row. Address and phone go on the row 40
		// units below, then tax number and bank account 35 units further down.
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, y), Anchor.atLeftTop, verySmalFont, 1950, Alignment2.Left));
		y += 40;
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, y), Anchor.atLeftTop, smallFont, 1200, Alignment2.Left));
		// An English default locale gets a literal Phone: caption with a wider caption box; other
		// locales get the bundled Tel caption. Either way the phone value ends at the right edge:
		// 1320 + 630 = 1950 here and 1280 + 670 = 1950 in the other branch.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
			leftBlocks.addLast(ElementFactory.createStaticText("Phone:", new Point(1210, y), Anchor.atLeftTop, smallFont,
					100, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1320, y), Anchor.atLeftTop, smallFont,
					630, Alignment2.Left));
			y += 35;
			leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.NIP"),
					new Point(0, y), Anchor.atLeftTop, smallFont, 90, Alignment2.Left));
			// The tax-number value ends at 100 + 420 = 520 here and at 70 + 450 = 520 in the other
			// branch, so the account caption can start at 530 in both. The account value then
			// reaches 1950 either way.
			leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(100, y), Anchor.atLeftTop, smallFont,
					420, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Konto"),
					new Point(530, y), Anchor.atLeftTop, smallFont, 120, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(660, y), Anchor.atLeftTop, smallFont,
					1290, Alignment2.Left));
		} else {
			leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Tel"), new Point(1210, y), Anchor.atLeftTop, smallFont,
					60, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, y), Anchor.atLeftTop, smallFont,
					670, Alignment2.Left));
			y += 35;
			leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.NIP"), new Point(0, y), Anchor.atLeftTop, smallFont,
					60, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, y), Anchor.atLeftTop, smallFont,
					450, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Konto"), new Point(530, y), Anchor.atLeftTop, smallFont,
					90, Alignment2.Left));
			leftBlocks.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, y), Anchor.atLeftTop, smallFont,
					1320, Alignment2.Left));
		}

		// Fixed at 110, not taken from y. The last shop row starts at 75 and keeps 35 units for
		// its text.
		height = 110;
		// toBlocks copies the elements into a new array before leftBlocks is cleared, so clearing
		// the scratch list does not empty the section just added.
		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.Basic));
		y = 0;

		///
		/// Numer rejestrowy BDO
		///

		leftBlocks.clear();
		// The BDO caption is a literal, not a bundle lookup, so it prints the same under every
		// locale. Its value fills 310 + 1640 = 1950.
		leftBlocks.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(0, y), Anchor.atLeftTop, smallFont, 300, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(310, y), Anchor.atLeftTop, smallFont, 1640, Alignment2.Left));
		height = 38;

		blocks.add(ElementFactory.createTemplate("ds_Bdo", toBlocks(leftBlocks), height, SectionType.Basic));
		y = 0;

		///
		/// Header
		///

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createLine(new Point(0, y), new Point(1950, y), 1));
		height = 40;

		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.Basic));
		y = 0;

		leftBlocks.clear();
		// Title and number are centred on the full width at rows 0 and 60. The duplicate marker is
		// placed at row 120.
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocTitle", new Point(0, y), Anchor.atLeftTop, bigBold, 1950, Alignment2.Center));
		y += 60;
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0, y), Anchor.atLeftTop, bigBold, 1950, Alignment2.Center));
		y += 60;
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocDuplicate", new Point(0, y), Anchor.atLeftTop, verySmalBold, 1950, Alignment2.Center));
		// The copy name shares the document-number row at y 60 and is right-aligned in a box from
		// 1660 to 1660 + 290 = 1950.
		leftBlocks.addLast(ElementFactory.createCopyName(new Point(1660, 60), Anchor.atLeftTop, bigBold, 290, Alignment2.Right));
		height = 120;

		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.Basic));
		y = 0;

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text", new Point(0, y), Anchor.atLeftTop, verySmalBold, 1950, Alignment2.Center));
		height = 42;

		blocks.add(ElementFactory.createTemplate("ds_SubTitle", toBlocks(leftBlocks), height, SectionType.TableLine));
		// Starts the date rows at 60 rather than 0, which leaves a blank band above them inside
		// the 170-unit section.
		y = 60;

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Data_wystawienia"), new Point(0, y), Anchor.atLeftTop, bigFont, 430, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, y), Anchor.atLeftTop, bigItalic, 530, Alignment2.Left));
		y += 60;
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Data_sprzedazy"), new Point(0, y), Anchor.atLeftTop, bigFont, 430, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocDateOfDelivery", new Point(440, y), Anchor.atLeftTop, bigItalic, 1510, Alignment2.Left));
		height = 170;

		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.Basic));
		// Vendor and buyer boxes sit side by side, 0 to 950 and 1000 to 1950, with a 50-unit gap.
		// This header draws each box's top edge at y 30, with 15-unit ticks down its sides, and
		// puts the caption above the edge at y 0.
		y = 30;

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createLine(new Point(0, y), new Point(950, y), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(0, y), new Point(0, y + 15), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(950, y), new Point(950, y + 15), 1));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT.Sprzedawca"), new Point(370, 0), Anchor.atLeftTop, normalFont, 300, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1950, y), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, y), new Point(1000, y + 15), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1950, y), new Point(1950, y + 15), 1));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT.Nabywca/Platnik"),
				new Point(1370, 0), Anchor.atLeftTop, normalFont, 300, Alignment2.Center));
		height = 45;
		// This header and the footer below share the name ds_VendorTaxPayer_2Tab950 and differ
		// only in SectionType: TableHeader here, TableFooter below.
		blocks.add(ElementFactory.createTemplate("ds_VendorTaxPayer_2Tab950", toBlocks(leftBlocks), height, SectionType.TableHeader));

		leftBlocks.clear();
		// Each 42-unit row draws the vertical edges of both boxes over its whole height, so
		// stacked rows join into continuous box sides. Text is inset 20 units, and its 925 width
		// stops at 945, inside the 950 edge (1945 inside 1950 on the right).
		leftBlocks.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 42), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(950, 0), new Point(950, 42), 1));
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text1", new Point(20, 0), Anchor.atLeftTop, smallBold, 925, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 0), new Point(1000, 42), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1950, 0), new Point(1950, 42), 1));
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text2", new Point(1020, 0), Anchor.atLeftTop, smallBold, 925, Alignment2.Left));
		height = 42;
		blocks.add(ElementFactory.createTemplate("ds_VendorTaxPayerName_2Tab950", toBlocks(leftBlocks), height, SectionType.TableLine));

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, 42), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(950, 0), new Point(950, 42), 1));
		// Same geometry as the name rows, but with the plain 10-point verySmalBold face in place
		// of the bold smallBold.
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text1", new Point(20, 0), Anchor.atLeftTop, verySmalBold, 925, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 0), new Point(1000, 42), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1950, 0), new Point(1950, 42), 1));
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text2", new Point(1020, 0), Anchor.atLeftTop, verySmalBold, 925, Alignment2.Left));
		height = 42;
		blocks.add(ElementFactory.createTemplate("ds_VendorTaxPayerAdditionalFields_2Tab950", toBlocks(leftBlocks), height, SectionType.TableLine));

		leftBlocks.clear();
		// Closes both boxes with bottom edges drawn at the top of the footer section.
		leftBlocks.addLast(ElementFactory.createLine(new Point(0, 0), new Point(950, 0), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 0), new Point(1950, 0), 1));
		height = 42;
		blocks.add(ElementFactory.createTemplate("ds_VendorTaxPayer_2Tab950", toBlocks(leftBlocks), height, SectionType.TableFooter));


		leftBlocks.clear();
		// The customer box uses only the right column, 1000 to 1950, and repeats the buyer box's
		// top edge and ticks.
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 30), new Point(1950, 30), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 30), new Point(1000, 45), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1950, 30), new Point(1950, 45), 1));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT.Odbiorca"), new Point(1370, 0), Anchor.atLeftTop, normalFont, 210, Alignment2.Center));
		height = 45;
		blocks.add(ElementFactory.createTemplate("ds_Customer_Tab950", toBlocks(leftBlocks), height, SectionType.TableHeader));

		leftBlocks.clear();
		// Customer rows repeat the right half of the buyer rows: edges at 1000 and 1950, text from
		// 1020 with width 925.
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 0), new Point(1000, 42), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1950, 0), new Point(1950, 42), 1));
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text1", new Point(1020, 0), Anchor.atLeftTop, smallBold, 925, Alignment2.Left));
		height = 42;
		blocks.add(ElementFactory.createTemplate("ds_CustomerName_Tab950", toBlocks(leftBlocks), height, SectionType.TableLine));

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 0), new Point(1000, 42), 1));
		leftBlocks.addLast(ElementFactory.createLine(new Point(1950, 0), new Point(1950, 42), 1));
		leftBlocks.addLast(ElementFactory.createDynamicText("if_Text1", new Point(1020, 0), Anchor.atLeftTop, verySmalBold, 925, Alignment2.Left));
		height = 42;
		blocks.add(ElementFactory.createTemplate("ds_CustomerAdditionalFields_Tab950", toBlocks(leftBlocks), height, SectionType.TableLine));

		leftBlocks.clear();
		leftBlocks.addLast(ElementFactory.createLine(new Point(1000, 0), new Point(1950, 0), 1));
		height = 42;
		blocks.add(ElementFactory.createTemplate("ds_Customer_Tab950", toBlocks(leftBlocks), height, SectionType.TableFooter));

		leftBlocks.clear();
		// Placed with Anchor.atRightTop at x = width, the right edge of the layout, in a 450-unit
		// right-aligned box. The section is typed NotFirstPageHeader.
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(width, 0), Anchor.atRightTop, verySmalFontItalic, 450, Alignment2.Right));
		height = 70;
		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.NotFirstPageHeader));

		leftBlocks.clear();

		// Product table

		Section[] list1 = TableShapeBuilder.buildTable(new ProductTableModel4(this, layout));
		for (Section block : list1) {
			blocks.add(block);
		}

		Section[] list2 = TableShapeBuilder.buildTable(new VatTableModel2(this));
		for (Section block : list2) {
			blocks.add(block);
		}


		y = 0;
		// Gross total row: caption from 0 to 350, amount right-aligned in 350 to 1000, currency
		// caption from 1010.
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Razem_brutto"), new Point(0, y + 60), Anchor.atLeftTop, bigFont, 350, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(350, y + 60), Anchor.atLeftTop, bigFont, 650, Alignment2.Right));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.zl"), new Point(1010, y + 60), Anchor.atLeftTop, bigFont, 100, Alignment2.Left));
		height = 60;

		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.Basic));
		leftBlocks.clear();

		// Minimum amount paid by split payment

		leftBlocks.addLast(ElementFactory.createStaticText("W tym minimum podzieloną płatnością:", new Point(0, y + 60), Anchor.atLeftTop, bigFont, 800, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_text", new Point(800, y + 60), Anchor.atLeftTop, bigFont, 1150, Alignment2.Left));
		height = 60;

		// Named ds_SubValueTotal rather than ds_General. The order-number row below also gets its
		// own name, and both rows use a caption column from 0 to 800 and a value column from 800
		// to 1950.
		blocks.add(ElementFactory.createTemplate("ds_SubValueTotal", toBlocks(leftBlocks), height, SectionType.Basic));
		leftBlocks.clear();

		// Order number
		leftBlocks.addLast(ElementFactory.createStaticText("Numer zamówienia:", new Point(0, y + 60), Anchor.atLeftTop, bigFont, 800, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_AddOrderFromCustomerNumber", new Point(800, y + 60), Anchor.atLeftTop, bigFont, 1150, Alignment2.Left));
		height = 60;

		blocks.add(ElementFactory.createTemplate("ds_AddOrderFromCustomerNumber", toBlocks(leftBlocks), height, SectionType.Basic));
		leftBlocks.clear();

		// Amount in words, payment, comment and signatures

		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Slownie"),
				new Point(0, y + 70), Anchor.atLeftTop, bigFont, 350, Alignment2.Left));
		// Rows of the closing section, all offset by y (0 here): amount in words at 70, payment
		// name and date at 130, payment form at 190, amount paid at 250. Then come the comment at
		// 400, the GTU groups at 450 and the points at 520.
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(350, y + 70), Anchor.atLeftTop, bigFont, 1600, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocPaymentName", new Point(0, y + 130), Anchor.atLeftTop, bigFont, 350, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocPaymentDate", new Point(350, y + 130), Anchor.atLeftTop, bigFont, 1590, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Forma_platnosci") , new Point(0, y + 190), Anchor.atLeftTop, bigFont, 350, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", new Point(350, y + 190), Anchor.atLeftTop, bigFont, 1590, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Zaplacono"), new Point(0, y + 250), Anchor.atLeftTop, bigFont, 350, Alignment2.Left));
		// The paid amount reuses the gross-total columns, right-aligned to 1000. Its currency
		// caption is a literal zł. rather than the bundled text used for the total.
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocValuePaid", new Point(350, y + 250), Anchor.atLeftTop, bigFont, 650, Alignment2.Right));
		leftBlocks.addLast(ElementFactory.createStaticText("zł.", new Point(1010, y + 250), Anchor.atLeftTop, bigFont, 100, Alignment2.Left));

		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Komentarz"), new Point(0, y + 400), Anchor.atLeftTop, bigFont, 240, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocValueComment", new Point(330, y + 400), Anchor.atLeftTop, bigFont, 1450, Alignment2.Left));

		leftBlocks.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(0, y + 450), Anchor.atLeftTop, bigFont, 1450, Alignment2.Left));

		leftBlocks.addLast(ElementFactory.createDynamicText("uf_PointsPCL", new Point(0, y + 520), Anchor.atLeftTop, verySmalFont, 1450, Alignment2.Left));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_PointsAddedPCL", new Point(450, y + 520), Anchor.atLeftTop, verySmalFont, 1450, Alignment2.Left));


		// Salesman/Recipient data

		leftBlocks.addLast(ElementFactory.createLine(new Point(0, y + 560), new Point(1950, y + 560), 1));

		// A rule at 560 sits above two signature columns 970 wide, 0 to 970 and 980 to 1950. Each
		// column has a caption at 590, a name at 650, a dotted line at 720 and two caption rows at
		// 800 and 860.
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Sporzadzil"), new Point(0, y + 590), Anchor.atLeftTop, smallBold, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, y + 650), Anchor.atLeftTop, normalItalic, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createStaticText("................................", new Point(0, y + 720), Anchor.atLeftTop, verySmalBold, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(0, y + 800), Anchor.atLeftTop, verySmalBold, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.wystawiajacej_dokument"), new Point(0, y + 860), Anchor.atLeftTop, verySmalBold, 970, Alignment2.Center));

		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Dokument_odebral"), new Point(980, y + 590), Anchor.atLeftTop, smallBold, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(980, y + 650), Anchor.atLeftTop, normalItalic, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createStaticText("................................", new Point(980, y + 720), Anchor.atLeftTop, verySmalBold, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(980, y + 800), Anchor.atLeftTop, verySmalBold, 970, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInvoiceVAT57mm.Upowaznionej_do_odbioru"), new Point(980, y + 860), Anchor.atLeftTop, verySmalBold, 970, Alignment2.Center));

		// With y at 0 this is 920, which leaves 60 units below the last caption row at 860.
		height = y + 920;

		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.Basic));
		leftBlocks.clear();


		///
		/// Comment
		///

		y = 0;
		// Full-width comment text in a TableLine section. The height, 30, is read from y after the
		// single row.
		leftBlocks.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(0, y), Anchor.atLeftTop, smallFont, width, Alignment2.Left));
		y += 30;
		height = y;
		blocks.add(ElementFactory.createTemplate("ds_Comment", toBlocks(leftBlocks), height, SectionType.TableLine));


		y = 0;
		leftBlocks.clear();
		// Page footer: the slash box spans 950 to 990. The page number ends at 950 and the page
		// count starts at 990, so they print around the slash, for example 3 / 7.
		leftBlocks.addLast(ElementFactory.createStaticText(" / ", new Point(950, y + 60), Anchor.atLeftBottom, verySmalBold, 40, Alignment2.Center));
		leftBlocks.addLast(ElementFactory.createPageNumber(new Point(950, y + 60), Anchor.atRightBottom, verySmalBold, 200, Alignment2.Right));
		leftBlocks.addLast(ElementFactory.createPageCount(new Point(990, y + 60), Anchor.atLeftBottom, verySmalBold, 200, Alignment2.Left));
		// The print label takes 100 to 730, clear of the page-number box that starts at 950 - 200
		// = 750.
		leftBlocks.addLast(ElementFactory.createStaticText(DeliveryDocumentPrint.getDocumentPrintLabel(), new Point(100, y + 60), Anchor.atLeftBottom, bulletFont, 630, Alignment2.Left));
		height = 60;
		blocks.add(ElementFactory.createTemplate("ds_General", toBlocks(leftBlocks), height, SectionType.PageFooter));
		leftBlocks.clear();


		// Finalization

		elements = toElements(blocks);
	}

	/**
	 * Copies the raw list into a new Section array. Any element of another type would make toArray
	 * throw ArrayStoreException.
	 */
	private Section[] toElements(LinkedList list) {
		return (Section[]) list.toArray(new Section[list.size()]);
	}

	/**
	 * Same copy for one section's elements. The new array does not depend on the list, which the
	 * constructor clears and refills for the next section.
	 */
	private Element2[] toBlocks(LinkedList list) {
		return (Element2[]) list.toArray(new Element2[list.size()]);
	}

	@Override
	public boolean isFitToPageWidth() {
		return true;
	}

	@Override
	public Section[] getSections() {
		return elements;
	}

	@Override
	public int getWidth() {
		// Literal copy of the constructor's width value; both describe the same 1950-unit scale.
		return 1950;
	}

	@Override
	public int getFormatVersion() {
		return 1;
	}
}
