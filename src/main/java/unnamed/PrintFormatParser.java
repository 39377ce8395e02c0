/*
 * SAX handler that rebuilds a PrintFormat3 from the XML written by PrintFormatIO. startElement
 * reads header attributes, opens SectionBuilders (chained through parent for nested sections) and
 * appends fields to the innermost open section. endElement walks back up the chain; when a
 * top-level section closes, its builder tree becomes a Section in the sections list. When the
 * format closes, the header values and collected sections become a PrintFormatData. The handler
 * keeps state across callbacks, so one instance serves one parse.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PrintFormatParser extends DefaultHandler {
	final PrintFormatIO owner;

	PrintFormatParser(PrintFormatIO owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns a value only after endElement has seen the closing format tag. Before that it
	 * throws.
	 */
	PrintFormat3 getFormat() throws FormatException {
		if (format == null) {
			throw new FormatException("Błąd odczytu formatu wydruku dokumentu");
		} else {
			return format;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		try {
			if (qName.equalsIgnoreCase("format")) { // nagłówek formatu wydruku
				if (attributes.getValue("width") != null) {
					width = Integer.valueOf(attributes.getValue("width"));
				}

				if (attributes.getValue("copies") != null) {
					// Splits the stored copy list on commas. Saving replaces commas inside a name
					// with dots, so each piece is one copy name.
					copies = StringUtils.split(this.owner.keepText(attributes.getValue("copies")), ",");
				}

				String strFileVersion = attributes.getValue("fileVersion");
				// A header without fileVersion is treated as version 1.
				if (strFileVersion == null) {
					fileVersion = 1;
				} else {
					fileVersion = Integer.valueOf(strFileVersion);
				}

				// Width was read earlier from this same element, which the old-file branch below
				// depends on.
				if (fileVersion > 1) { // atrybuty dostępne w nowszych wersjach pliku
					if (attributes.getValue("fitToPageWidth") != null) {
						fitToPageWidth = Boolean.valueOf(attributes.getValue("fitToPageWidth"));
					}

					if (attributes.getValue("formatVersion") != null) {
						formatVersion = Integer.valueOf(attributes.getValue("formatVersion"));
					}
				} else { // stary plik bez atrybutu fitToPageWidth
					// Old files have no fitToPageWidth attribute, so it is derived from the width.
					// A width of 1945 or 1950 gives true, e.g. 1950 gives true and 800 gives
					// false.
					switch (width) {
					case 1945:
					case 1950:
						fitToPageWidth = true;
						break;
					default:
						fitToPageWidth = false;
					}

					// Newer files that omit formatVersion keep the field default of 0, not 1.
					formatVersion = 1;
				}
			} else if (qName.equalsIgnoreCase("section")) { // sekcja wnętrza formatu
				// A section opened while another is open becomes its child. It is linked to that
				// parent and appended to the parent's subsections in document order.
				if (currentSection == null) { // sekcja najwyższego poziomu
					currentSection = new SectionBuilder(this);
				} else { // podsekcja
					SectionBuilder old = currentSection;
					currentSection = new SectionBuilder(this);
					currentSection.parent = old;

					old.subsections.add(currentSection);
				}

				if (attributes.getValue("type") != null) {
					currentSection.type = SectionType.valueOf(attributes.getValue("type"));
				}
				if (attributes.getValue("height") != null) {
					currentSection.height = Integer.valueOf(attributes.getValue("height"));
				}

				// Set without a null check, so a missing name attribute replaces the builder's ""
				// default with null.
				currentSection.name = attributes.getValue("name");

				String strWidth = attributes.getValue("width");
				if (strWidth != null) {
					currentSection.width = Integer.valueOf(strWidth);
				}

				String strIsPageLeadSection = attributes.getValue("isPageLeadSection");
				if (strIsPageLeadSection != null) {
					currentSection.pageLeadSection = Boolean.valueOf(strIsPageLeadSection);
				}

				String strPrintSectionBodyOnSubpages = attributes.getValue("printSectionBodyOnSubpages");
				if (strPrintSectionBodyOnSubpages != null) {
					currentSection.printSectionBodyOnSubpages = Boolean.valueOf(strPrintSectionBodyOnSubpages);
				}

				String strPrintOddLinesGreyed = attributes.getValue("printOddLinesGreyed");
				if (strPrintOddLinesGreyed != null) {
					currentSection.printOddLinesGreyed = Boolean.valueOf(strPrintOddLinesGreyed);
				}
			} else if (qName.equalsIgnoreCase("field")) { // pola formularza
				// A field without a type attribute is parsed as dynamic text.
				FieldType type = FieldType.ftDynamicText; // domyślny typ pola

				if (attributes.getValue("type") != null) {
					type = FieldType.valueOf(attributes.getValue("type"));
				}

				switch (type) {
				case ftBarcode:
					// If a field appears outside any section, currentSection is null and the
					// resulting NullPointerException is turned into a SAXException.
					currentSection.fields.addLast(buildBarcodeField(attributes));
					break;
				case ftBoxLine:
					currentSection.fields.addLast(buildBoxLine(attributes));
					break;
				case ftCopyName:
					currentSection.fields.addLast(buildCopyNameField(attributes));
					break;
				case ftPageCount:
					currentSection.fields.addLast(buildPageCountField(attributes));
					break;
				case ftPageNo:
					currentSection.fields.addLast(buildPageNoField(attributes));
					break;
				case ftStaticText:
					currentSection.fields.addLast(buildTextField(attributes));
					break;
				case ftDynamicText:
					currentSection.fields.addLast(buildDynamicTextField(attributes));
					break;
				case ftLine:
					currentSection.fields.addLast(buildLine(attributes));
					break;
				case ftImage:
					currentSection.fields.addLast(buildImageField(attributes));
					break;

				case ftImageDynamic:
					// Dynamic images go to the front of the list, ahead of all other fields.
					// Several of them end up in reverse order, e.g. text A, image B, image C gives
					// [C, B, A].
					currentSection.fields.addFirst(buildDynamicImageField(attributes));
					break;
				}
			}

		} catch (Throwable e) {
			throw new SAXException("Błąd podczas parsowania pola: " + qName + e.getMessage());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equalsIgnoreCase("field")) { // do nothing
		} else if (qName.equalsIgnoreCase("section")) { // koniec sekcji
			// A closing subsection only steps back to its parent. The subsection is built later,
			// together with its top-level ancestor.
			if (currentSection.parent != null) {// jesteśmy w podsekcji
				currentSection = currentSection.parent;
			} else {
				sections.add(buildSection(currentSection));
				currentSection = null;
			}
		} else if (qName.equalsIgnoreCase("format")) { // koniec formatu

			// Builds the format from the header values and all finished top-level sections, then
			// empties the list. The header fields are not reset.
			Section[] sections2 = (Section[]) sections.toArray(new Section[sections.size()]);
			this.format = new PrintFormatData(this.owner, copies, sections2, width, fitToPageWidth, formatVersion);
			sections.clear();
		}
	}

	/**
	 * Converts a builder into a Section, with fields in list order and subsections built
	 * recursively depth-first in document order.
	 */
	private Section buildSection(SectionBuilder builder) {
		Element2[] elements = (Element2[]) builder.fields.toArray(new Element2[builder.fields.size()]);

		Section[] sections = new Section[builder.subsections.size()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = buildSection((SectionBuilder)builder.subsections.get(i));
		}

		return ElementFactory.createTemplateWithFlags(builder.name, elements, builder.height, builder.width, builder.type,
				builder.pageLeadSection, builder.printSectionBodyOnSubpages, sections, builder.printOddLinesGreyed);
	}

	/**
	 * Integer.valueOf(null) and Anchor.valueOf(null) both throw, so every attribute read here is
	 * required. The exceptions surface through startElement.
	 */
	private BoxItem buildBoxLine(Attributes attributes) {
		return ElementFactory.createBox(Integer.valueOf(attributes.getValue("posX")), Integer.valueOf(attributes.getValue("posY")),
				Integer.valueOf(attributes.getValue("sizeX")), Integer.valueOf(attributes.getValue("sizeY")),
				Integer.valueOf(attributes.getValue("thickness")), Anchor.valueOf(attributes.getValue("anchor")));
	}

	/**
	 * Lines use no anchor attribute. The start point comes from posX and posY and the end point
	 * from endX and endY.
	 */
	private LineField buildLine(Attributes attributes) {
		int x1 = Integer.valueOf(attributes.getValue("posX"));
		int y1 = Integer.valueOf(attributes.getValue("posY"));
		int x2 = Integer.valueOf(attributes.getValue("endX"));
		int y2 = Integer.valueOf(attributes.getValue("endY"));
		int thick = Integer.valueOf(attributes.getValue("thickness"));

		return ElementFactory.createLine(new Point(x1, y1), new Point(x2, y2), thick);
	}

	private StaticTextItem buildTextField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		String text = this.owner.keepText(attributes.getValue("text"));

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));
		int width = Integer.valueOf(attributes.getValue("width"));
		Alignment2 align = Alignment2.valueOf(attributes.getValue("justify"));
		String fontName = attributes.getValue("fntName");
		// The style is parsed as decimal, matching how dynamic text fields are saved.
		int fontStyle = Integer.valueOf(attributes.getValue("fntStyle"));
		int fontSize = Integer.valueOf(attributes.getValue("fntSize"));
		Font font = new Font(fontName, fontStyle, fontSize);

		return ElementFactory.createStaticText(text, new Point(x, y), anchor, font, width, align);
	}

	private DynamicTextField buildDynamicTextField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		String dynName = attributes.getValue("dynName");

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));
		int width = Integer.valueOf(attributes.getValue("width"));
		Alignment2 align = Alignment2.valueOf(attributes.getValue("justify"));
		String fontName = attributes.getValue("fntName");
		int fontStyle = Integer.valueOf(attributes.getValue("fntStyle"));
		int fontSize = Integer.valueOf(attributes.getValue("fntSize"));
		Font font = new Font(fontName, fontStyle, fontSize);

		return ElementFactory.createDynamicText(dynName, new Point(x, y), anchor, font, width, align);
	}

	/**
	 * Page count, page number and copy name fields read the same attributes as static text except
	 * "text".
	 */
	private StaticTextItem buildPageCountField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));
		int width = Integer.valueOf(attributes.getValue("width"));
		Alignment2 align = Alignment2.valueOf(attributes.getValue("justify"));
		String fontName = attributes.getValue("fntName");
		int fontStyle = Integer.valueOf(attributes.getValue("fntStyle"));
		int fontSize = Integer.valueOf(attributes.getValue("fntSize"));
		Font font = new Font(fontName, fontStyle, fontSize);

		return ElementFactory.createPageCount(new Point(x, y), anchor, font, width, align);
	}

	private StaticTextItem buildPageNoField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));
		int width = Integer.valueOf(attributes.getValue("width"));
		Alignment2 align = Alignment2.valueOf(attributes.getValue("justify"));
		String fontName = attributes.getValue("fntName");
		int fontStyle = Integer.valueOf(attributes.getValue("fntStyle"));
		int fontSize = Integer.valueOf(attributes.getValue("fntSize"));
		Font font = new Font(fontName, fontStyle, fontSize);

		return ElementFactory.createPageNumber(new Point(x, y), anchor, font, width, align);
	}

	private StaticTextItem buildCopyNameField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));
		int width = Integer.valueOf(attributes.getValue("width"));
		Alignment2 align = Alignment2.valueOf(attributes.getValue("justify"));
		String fontName = attributes.getValue("fntName");
		int fontStyle = Integer.valueOf(attributes.getValue("fntStyle"));
		int fontSize = Integer.valueOf(attributes.getValue("fntSize"));
		Font font = new Font(fontName, fontStyle, fontSize);

		return ElementFactory.createCopyName(new Point(x, y), anchor, font, width, align);
	}

	private ImageField buildImageField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));

		// The file name is passed through as read, and may be null if the attribute is missing.
		return ElementFactory.createImage(attributes.getValue("fileName"), x, y, anchor);
	}

	private DynamicImageField buildDynamicImageField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));

		return ElementFactory.createDynamicImage(attributes.getValue("dynName"), x, y, anchor);
	}

	private BarcodeField buildBarcodeField(Attributes attributes) {
		int x = Integer.valueOf(attributes.getValue("posX"));
		int y = Integer.valueOf(attributes.getValue("posY"));

		String dynName = attributes.getValue("dynName");
		BarcodeType4 barcodeType = BarcodeType4.valueOf(attributes.getValue("bcdType"));
		Rotation rotation = Rotation.valueOf(attributes.getValue("bcdRotation"));
		int barcodeHeight = Integer.valueOf(attributes.getValue("bcdHeight"));
		double strapWidth = Double.parseDouble(attributes.getValue("bcdStrapWidth"));
		// parseBoolean does not throw: a missing value, or anything other than "true" in any
		// letter case, gives false.
		boolean EANDescriptionUnder = Boolean.parseBoolean(attributes.getValue("isEanDescriptionUnder"));
		Anchor anchor = Anchor.valueOf(attributes.getValue("anchor"));

		return ElementFactory.createBarcode(new Point(x, y), dynName, barcodeType, barcodeHeight, strapWidth, rotation, EANDescriptionUnder,
				anchor);
	}

	/**
	 * Empty when the header has no copies attribute.
	 */
	private String[] copies = new String[0];

	/**
	 * Stays 0 when the header has no width attribute, and then leads to fitToPageWidth false for
	 * old files.
	 */
	private int width = 0;

	private boolean fitToPageWidth = false;

	private int fileVersion = 1;

	private int formatVersion;

	/**
	 * The innermost section currently open, or null between top-level sections.
	 */
	private SectionBuilder currentSection = null;

	private PrintFormat3 format = null;

	/**
	 * Finished top-level sections in document order, turned into an array when the format closes.
	 */
	private LinkedList sections = new LinkedList();
}
