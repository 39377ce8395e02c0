/*
 * Defines the layout of a 216-wide card payment receipt as an ordered array of named sections,
 * built once in the private constructor and shared through getInstance. The constructor reuses two
 * lists: items collects the elements of the current section and is cleared after each
 * createTemplate call, while blocks collects the finished sections in array order. Within a
 * section, a running y offset (yNRPX or thisRow) places elements top to bottom, and its final
 * value becomes the section height. A running x offset (spaceForText) does the same across a row.
 * The other overrides return constants.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class ReceiptTemplate implements PrintFormat3  {

	/**
	 * Holds the sections in the order they were added in the constructor; it is set once and never
	 * replaced.
	 */
	private final Section[] elements;
	/**
	 * Lazily created shared instance; it stays null until the first getInstance call.
	 */
	private static ReceiptTemplate instance = null;

	private ReceiptTemplate() {
		LinkedList blocks = new LinkedList();
		LinkedList items = new LinkedList();

		Font plainFont10 = new Font("Tahoma", Font.PLAIN, 10);
		Font italicFont10 = new Font("Tahoma", Font.ITALIC, 10);
		Font boldFont10 = new Font("Tahoma", Font.BOLD, 10);
		Font plainFont11 = new Font("Tahoma", Font.PLAIN, 11);
		Font boldFont11 = new Font("Tahoma", Font.BOLD, 11);

		// Each line height is the font size plus 2, giving 12 for the 10-point fonts and 13 for
		// the 11-point ones.
		int plainFont10LineHeight = (2 + plainFont10.getSize());
		int italicFont10LineHeight = (2 + italicFont10.getSize());
		int boldFont10LineHeight = (2 + boldFont10.getSize());
		int plainFont11LineHeight = (2 + plainFont11.getSize());
		int boldFont11LineHeight = (2 + boldFont11.getSize());

		// Width unit for the two-column rows. A label takes slupkiSzer - 1 = 107 from the left,
		// and its value takes 107 ending at the right edge, leaving a 2-unit gap between them.
		int slupkiSzer = 108;

		// The image is placed 108 - 92 = 16 in from the left, at the top of the section.
		items.addLast(ElementFactory.createImage(
				"/pl/com/galnolix/pcpos7/application/resources/prn_cards_pixel.png",
				slupkiSzer - 92, 0, Anchor.atLeftTop));
		// The divider is drawn at y = 160, which is also the section height, so it sits on the
		// section's bottom edge.
		items.addLast(ElementFactory.createLine(new Point(0, 160), new Point(216, 160), 1));
		blocks.add(ElementFactory.createTemplate("ds_Bitmaps", toElementArray(items), 160, SectionType.Basic));
		items.clear();


		/* DANE NAGLOWEK PARAGONU klienta */
		int yNRPX = 0;
		// Header offsets advance by the line height of the font just used: 0, 13 and 26 for the
		// two bold 11-point lines and the 11-point line, then 39 and 51 for the 10-point address
		// lines.
		items.addLast(ElementFactory.createDynamicText(
				"uf_Header", new Point(0, yNRPX), Anchor.atLeftTop,
				boldFont11, 216, Alignment2.Center));
		yNRPX += boldFont11LineHeight;
		items.addLast(ElementFactory.createDynamicText(
				"uf_Copy", new Point(0, yNRPX), Anchor.atLeftTop,
				boldFont11, 216, Alignment2.Center));
		yNRPX += boldFont11LineHeight;
		items.addLast(ElementFactory.createDynamicText(
				"uf_ShopName", new Point(0, yNRPX), Anchor.atLeftTop,
				plainFont11, 216, Alignment2.Center));
		yNRPX += plainFont11LineHeight;
		items.addLast(ElementFactory.createDynamicText(
				"uf_ShopAddress1", new Point(0, yNRPX), Anchor.atLeftTop,
				plainFont10, 216, Alignment2.Center));
		yNRPX += plainFont10LineHeight;
		items.addLast(ElementFactory.createDynamicText(
				"uf_ShopAddress2", new Point(0, yNRPX), Anchor.atLeftTop,
				plainFont10, 216, Alignment2.Center));
		// An extra 5 units separate the address from the label rows, so the first label row starts
		// at 51 + 12 + 5 = 68.
		yNRPX += (plainFont10LineHeight + 5);

		// In each label/value row, the label is left-anchored at x = 0 and the value is
		// right-anchored at x = 216; both are 107 wide and right-aligned. Changing slupkiSzer
		// moves both columns together.
		items.addLast(ElementFactory.createStaticText("DATA TRANSAKCJI:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_DateTimeTransaction", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("TID:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_Tid", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("MID:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_Mid", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("KASJER:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_POSCashierName", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("KASA:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_POSNumber", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("DO PARAGONU:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_POSTransactionNumber", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("POKWITOWANIE NR:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_TransactionNumber", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;

		items.addLast(ElementFactory.createStaticText("PACZKA:", new Point(0, yNRPX), Anchor.atLeftTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		items.addLast(ElementFactory.createDynamicText("uf_BatchNumber", new Point(216, yNRPX), Anchor.atRightTop, plainFont10, slupkiSzer - 1, Alignment2.Right));
		yNRPX += plainFont10LineHeight;
		// After the last row at 152 the offset is 164. Adding 5 puts the divider at 169, and the
		// closing 5 makes the header 174 high.
		yNRPX += 5;
		items.addLast(ElementFactory.createLine(new Point(0, yNRPX), new Point(216, yNRPX), 1));
		yNRPX += 5;

		// yNRPX is read as the section height here, so any element added above must also advance
		// it, or the section will be shorter than its contents.
		blocks.add(ElementFactory.createTemplate("ds_Header", toElementArray(items), yNRPX, SectionType.Basic));
		// Clearing is needed because items is reused for the next section; without it, that
		// section would also contain every header element.
		items.clear();

		int spaceForText = 0;
		int thisRow = 0;




		/* Nazwa karty */
		items.addLast(ElementFactory.createStaticText("Karta:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 40, Alignment2.Left));
		// Each step adds the element width plus a 2-unit gap. The 40-wide label puts the card name
		// at 42, and the 140-wide name moves the offset to 184, leaving 216 - 184 = 32 for the
		// right-anchored indicator.
		spaceForText += 42;
		items.addLast(ElementFactory.createDynamicText("uf_CardName", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 140, Alignment2.Right));
		spaceForText += 142;
		items.addLast(ElementFactory.createDynamicText("uf_CardDataInputModeIndicator", new Point(216, thisRow), Anchor.atRightTop, plainFont10, 216 - spaceForText, Alignment2.Right));
		thisRow += plainFont10LineHeight;

		// On the second card row, the number takes 107 + 20 = 127 from the left. The "Ważna do:"
		// label starts at 129 with width 55, and the expiry date gets the remaining 216 - 186 =
		// 30.
		items.addLast(ElementFactory.createDynamicText("uf_PrimaryAccountNumber", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, slupkiSzer - 1 + 20, Alignment2.Right));
		spaceForText = slupkiSzer - 1 + 20;
		spaceForText += 2;
		items.addLast(ElementFactory.createStaticText("Ważna do:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 55, Alignment2.Right));
		spaceForText += 57;
		items.addLast(ElementFactory.createDynamicText("uf_DateExpiration", new Point(216, thisRow), Anchor.atRightTop, plainFont10, 216 - spaceForText, Alignment2.Right));
		thisRow += plainFont10LineHeight;
		// An extra 10 below the two card rows gives a section height of 12 + 12 + 10 = 34.
		thisRow += 10;

		blocks.add(ElementFactory.createTemplate("ds_CardInfo", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		// thisRow is reset after each createTemplate call so that every section's coordinates
		// start at its own top.
		thisRow = 0;

		// The amount row mirrors the header label/value split but uses bold 11-point. Its section
		// height is 12 + 10 = 22, taken from the 10-point line height.
		items.addLast(ElementFactory.createDynamicText("uf_SaleRefund", new Point(0, thisRow), Anchor.atLeftTop, boldFont11, slupkiSzer - 1, Alignment2.Left));
		items.addLast(ElementFactory.createDynamicText("uf_AmountTransaction", new Point(216, thisRow), Anchor.atRightTop, boldFont11, slupkiSzer - 1, Alignment2.Right));
		thisRow += plainFont10LineHeight;
		thisRow += 10;

		blocks.add(ElementFactory.createTemplate("ds_SaleRefund", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;

		// The 35 extra units under the first line leave blank space above the dotted line at y =
		// 47. The caption follows at 59, and the section ends at 59 + 12 + 5 = 76.
		items.addLast(ElementFactory.createStaticText("PROSZĘ OBCIĄŻYĆ MOJE KONTO", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += (plainFont10LineHeight + 35);
		items.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));

		thisRow += plainFont10LineHeight;
		items.addLast(ElementFactory.createStaticText("podpis posiadacza karty", new Point(0, thisRow), Anchor.atLeftTop, italicFont10, 216, Alignment2.Center));
		thisRow += italicFont10LineHeight;
		thisRow += 5;

		blocks.add(ElementFactory.createTemplate("ds_SignatureApproval", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		// The same opening line as the signature section is repeated here because each section
		// holds its own elements. This section is 12 + 12 + 5 = 29 high.
		items.addLast(ElementFactory.createStaticText("PROSZĘ OBCIĄŻYĆ MOJE KONTO", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += plainFont10LineHeight;
		items.addLast(ElementFactory.createStaticText("TRANSAKCJA POTWIERDZONA KODEM PIN", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += plainFont10LineHeight;
		thisRow += 5;

		blocks.add(ElementFactory.createTemplate("ds_PinApproval", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		// A third section with the same opening line, followed by a dynamic line instead of static
		// text; it is also 29 high.
		items.addLast(ElementFactory.createStaticText("PROSZĘ OBCIĄŻYĆ MOJE KONTO", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += plainFont10LineHeight;
		items.addLast(ElementFactory.createDynamicText("uf_AuthorizationText", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += plainFont10LineHeight;
		thisRow += 5;

		blocks.add(ElementFactory.createTemplate("ds_NoApproval", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		/* Wiersz z danymi autoryzacji */
		spaceForText = 0;
		// Authorization fields are laid left to right with a 2-unit gap after each, at 0, 44, 96
		// and 118. "STAN:" comes at 140 and its value at 172; the value gets the remaining 216 -
		// 172 = 44 and is right-aligned.
		items.addLast(ElementFactory.createStaticText("Kod aut.:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 42, Alignment2.Left));
		spaceForText += 44;

		items.addLast(ElementFactory.createDynamicText("uf_ApprovalCode", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 50, Alignment2.Left));
		spaceForText += 52;

		items.addLast(ElementFactory.createDynamicText("uf_AuthorizationSourceCode", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 20, Alignment2.Left));
		spaceForText += 22;

		items.addLast(ElementFactory.createDynamicText("uf_CardHolderVerificationIndicator", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 20, Alignment2.Left));
		spaceForText += 22;

		items.addLast(ElementFactory.createStaticText("STAN:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 30, Alignment2.Left));
		spaceForText += 32;

		items.addLast(ElementFactory.createDynamicText("uf_STAN", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Right));
		thisRow += plainFont10LineHeight;
		thisRow += 5;

		blocks.add(ElementFactory.createTemplate("ds_Authoriz", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		/* DS_RTC_HEADER */
		items.addLast(ElementFactory.createStaticText("### OPERACJA PRZERWANA! ###", new Point(0, thisRow), Anchor.atLeftTop, boldFont10, 216, Alignment2.Center));
		// A single-line section whose height is computed inline as 0 + 12 + 5 = 17.
		blocks.add(ElementFactory.createTemplate("ds_RTC", toElementArray(items), (thisRow + boldFont10LineHeight + 5), SectionType.Basic));
		items.clear();
		thisRow = 0;

		items.addLast(ElementFactory.createStaticText("### OPERACJA NIEWYKONALNA! ###", new Point(0, thisRow), Anchor.atLeftTop, boldFont10, 216, Alignment2.Center));
		// The second row starts at 17. The reason value starts at 37 and takes the remaining 179.
		thisRow += boldFont10LineHeight + 5;
		spaceForText = 0;
		items.addLast(ElementFactory.createStaticText("Powód:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 35, Alignment2.Left));
		spaceForText += 37;
		items.addLast(ElementFactory.createDynamicText("uf_MessageReceipt", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Left));
		thisRow += plainFont10LineHeight;
		thisRow += 5;
		// The section height is 17 + 12 + 5 = 34.
		blocks.add(ElementFactory.createTemplate("ds_RTE", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		// Starts with the same two rows as ds_RTE, reusing the uf_MessageReceipt key, then adds a
		// row with the response code and uf_STAN. Both keys also appear in other sections.
		items.addLast(ElementFactory.createStaticText("### ODMOWA! ###", new Point(0, thisRow), Anchor.atLeftTop, boldFont10, 216, Alignment2.Center));
		thisRow += boldFont10LineHeight + 5;
		spaceForText = 0;
		items.addLast(ElementFactory.createStaticText("Powód:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 35, Alignment2.Left));
		spaceForText += 37;
		items.addLast(ElementFactory.createDynamicText("uf_MessageReceipt", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Left));
		thisRow += plainFont10LineHeight;
		spaceForText = 0;
		// The third row sits at y = 29. The label is 75 wide, the code starts at 77 (60 wide) and
		// "STAN:" at 139, with the value at 171 taking the 45 that remain. The section height is
		// 29 + 12 + 5 = 46.
		items.addLast(ElementFactory.createStaticText("Kod odpowiedzi:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 75, Alignment2.Left));
		spaceForText += 77;
		items.addLast(ElementFactory.createDynamicText("uf_ResponseCode", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 60, Alignment2.Left));
		spaceForText += 62;
		items.addLast(ElementFactory.createStaticText("STAN:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 30, Alignment2.Left));
		spaceForText += 32;
		items.addLast(ElementFactory.createDynamicText("uf_STAN", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Right));
		thisRow += plainFont10LineHeight;
		thisRow += 5;
		blocks.add(ElementFactory.createTemplate("ds_RTD", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		spaceForText = 0;
		// The four single-row EMV sections share one shape: a 35-wide label, then a value from 37
		// across the remaining 179. Each is exactly 12 high because no gap is added, so
		// consecutive ones print without spacing.
		items.addLast(ElementFactory.createStaticText("AID:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 35, Alignment2.Left));
		spaceForText += 37;
		items.addLast(ElementFactory.createDynamicText("uf_EMV_AID", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Left));
		thisRow += plainFont10LineHeight;
		thisRow += 0;
		blocks.add(ElementFactory.createTemplate("ds_EMV_AID", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;


		spaceForText = 0;
		items.addLast(ElementFactory.createStaticText("TC:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 35, Alignment2.Left));
		spaceForText += 37;
		items.addLast(ElementFactory.createDynamicText("uf_EMV_TC", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Left));
		thisRow += plainFont10LineHeight;
		thisRow += 0;
		blocks.add(ElementFactory.createTemplate("ds_EMV_TC", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;

		spaceForText = 0;
		items.addLast(ElementFactory.createStaticText("AAC:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 35, Alignment2.Left));
		spaceForText += 37;
		items.addLast(ElementFactory.createDynamicText("uf_EMV_AAC", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Left));
		thisRow += plainFont10LineHeight;
		thisRow += 0;
		blocks.add(ElementFactory.createTemplate("ds_EMV_AAC", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;

		spaceForText = 0;
		items.addLast(ElementFactory.createStaticText("ARQC:", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 35, Alignment2.Left));
		spaceForText += 37;
		items.addLast(ElementFactory.createDynamicText("uf_EMV_ARQC", new Point(spaceForText, thisRow), Anchor.atLeftTop, plainFont10, 216 - spaceForText, Alignment2.Left));
		thisRow += plainFont10LineHeight;
		thisRow += 0;
		blocks.add(ElementFactory.createTemplate("ds_EMV_ARQC", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;

		// In the closing section, the divider sits at 5 and the text lines at 10 and 22. A second
		// divider follows at 22 + 12 + 5 = 39, for a total height of 44.
		thisRow += 5;
		items.addLast(ElementFactory.createLine(new Point(0, thisRow), new Point(216, thisRow), 1));
		thisRow += 5;
		items.addLast(ElementFactory.createStaticText("Dziękujemy za odwiedziny", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += plainFont10LineHeight;
		items.addLast(ElementFactory.createStaticText("Proszę zachować rachunek", new Point(0, thisRow), Anchor.atLeftTop, plainFont10, 216, Alignment2.Center));
		thisRow += plainFont10LineHeight + 5;
		items.addLast(ElementFactory.createLine(new Point(0, thisRow), new Point(216, thisRow), 1));
		thisRow += 5;
		blocks.add(ElementFactory.createTemplate("ds_Thanks", toElementArray(items), thisRow, SectionType.Basic));
		items.clear();
		thisRow = 0;




		// The array order matches the order in which createTemplate results were added to blocks
		// above.
		elements = toSectionArray(blocks);
	}

	/**
	 * Builds the layout on the first call only; later calls return the same instance and therefore
	 * the same sections array.
	 */
	static ReceiptTemplate getInstance() {
		if (instance == null) {
			instance = new ReceiptTemplate();
		}
		return instance;
	}

	@Override
	public String[] getCopies() {
		return new String[]{"..."};
	}

	@Override
	public Section[] getSections() {
		// Returns the stored array itself rather than a copy, so changes made through it are seen
		// by every caller.
		return elements;
	}

	@Override
	public int getWidth() {
		return 216;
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
	 * Copies the list into an array by index. An entry that is not a Section throws
	 * ClassCastException, and an empty list gives an empty array.
	 */
	private Section[] toSectionArray(LinkedList list) {
		Section[] elements = new Section[list.size()];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = (Section) list.get(i);
		}
		return elements;
	}

	/**
	 * Performs the same copy as toSectionArray, but for elements. It is called once per section on
	 * the reused items list, before that list is cleared.
	 */
	private Element2[] toElementArray(LinkedList list) {
		Element2[] blocks = new Element2[list.size()];
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = (Element2) list.get(i);
		}
		return blocks;
	}

}
