/*
 * Builds, on the first getInstance call, a fixed 216-wide print layout of two table-line sections:
 * one dynamic text line and one barcode row. getSections hands out the resulting array unchanged.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

final class CardPaymentTemplate implements PrintFormat3  {


	private final Section[] elements;
	private static CardPaymentTemplate instance = null;

	private CardPaymentTemplate() {
		LinkedList blocks = new LinkedList();
		LinkedList items = new LinkedList();

		Font plainFont10 = new Font("Tahoma", Font.PLAIN, 10);
		// The result is 12 for a 10-point font: the font size plus 2. It becomes the row height of
		// the text section.
		int plainFont10LineHeight = (2 + plainFont10.getSize());

		items.addLast(ElementFactory.createDynamicText("uf_CardPaymentLine", new Point(0, 0), Anchor.atLeftTop, plainFont10, 216, Alignment2.Left));
		blocks.add(ElementFactory.createTemplate("ds_CardPaymentLines", toElementArray(items), plainFont10LineHeight, SectionType.TableLine));
		items.clear();

		int xPos = 25;
		int yPos = 0;
		// The barcode row starts 25 in from the left. The section height of 60 leaves room below
		// the barcode's height argument of 55.
		items.addLast(ElementFactory.createBarcode(new Point(xPos, yPos), "uf_Barcode", BarcodeType4.CODE128, 55, 0.66, Rotation.rot0, true, Anchor.atLeftTop));
		blocks.add(ElementFactory.createTemplate("ds_Barcode", toElementArray(items), 60, SectionType.TableLine));
		items.clear();


		elements = toSectionArray(blocks);


	}

	/**
	 * Creates the layout on the first call and returns the same object afterwards, so every caller
	 * shares one sections array.
	 */
	static CardPaymentTemplate getInstance() {
		if (instance == null) {
			instance = new CardPaymentTemplate();
		}
		return instance;
	}

	@Override
	public String[] getCopies() {
		return new String[]{"..."};
	}

	@Override
	public Section[] getSections() {
		return elements;
	}

	@Override
	public int getWidth() {
		return 216;
	}

	private Section[] toSectionArray(LinkedList list) {
		Section[] elements = new Section[list.size()];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = (Section) list.get(i);
		}
		return elements;
	}

	private Element2[] toElementArray(LinkedList list) {
		Element2[] blocks = new Element2[list.size()];
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = (Element2) list.get(i);
		}
		return blocks;
	}

	@Override
	public boolean isFitToPageWidth() {
		return false;
	}

	@Override
	public int getFormatVersion() {
		return 1;
	}

}
