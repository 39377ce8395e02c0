/*
 * Saves a print format as a UTF-8 XML file and reads it back. Saving streams a "format" element
 * with StAX, one "section" element per section with its "field" children, and child sections
 * nested inside their parent. Reading hands the stream to a SAX PrintFormatParser that rebuilds
 * the sections. keepValue on save and keepText on load both return their input unchanged, so
 * copies and static text pass through as they are. Both directions close the stream on failure and
 * rethrow as FormatException.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

class PrintFormatIO {

	/**
	 * Any exception (I/O, XML or a null from a getter) is caught, the stream is closed and the
	 * error is wrapped with the file name. A partly written file stays on disk.
	 */
	void saveFormatFile(PrintFormat3 printFormat, String fileName) throws FormatException {
		FileOutputStream out = null;
		try {
			String endl = System.getProperty("line.separator");
			File file = new File(fileName);
			out = new FileOutputStream(file);

			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			XMLStreamWriter xmlWriter = factory.createXMLStreamWriter(out, "UTF-8");
			xmlWriter.writeStartDocument("UTF-8", "1.0");

			xmlWriter.writeStartElement("", "format", "");

			// The file version is always written as 3, so on reading the parser takes its branch
			// for versions above 1 and reads fitToPageWidth and formatVersion from the attributes.
			xmlWriter.writeAttribute("fileVersion", String.valueOf(3));
			xmlWriter.writeAttribute("formatVersion", String.valueOf(printFormat.getFormatVersion()));
			xmlWriter.writeAttribute("width", String.valueOf(printFormat.getWidth()));
			xmlWriter.writeAttribute("fitToPageWidth", String.valueOf(printFormat.isFitToPageWidth()));

			// Joins the copy names with commas for the parser to split again. A comma inside a
			// name becomes a dot, e.g. {"A", "B,C"} gives "A,B.C". An empty array gives "".
			StringBuilder copies = new StringBuilder();
			for (String copy : printFormat.getCopies()) {
				copies.append(copy.replace(',', '.') + ",");
			}
			// Removes the single trailing comma left by the loop.
			if (copies.length() > 0 && copies.charAt(copies.length() - 1) == ',') {
				copies.deleteCharAt(copies.length() - 1);
			}
			xmlWriter.writeAttribute("copies", this.keepValue(copies.toString()));

			xmlWriter.writeCharacters(endl);

			for (Section section : printFormat.getSections()) {
				writeSection(section, xmlWriter, endl);
			}
			xmlWriter.writeEndElement();
			xmlWriter.writeCharacters(endl);
			xmlWriter.writeEndDocument();
			xmlWriter.flush();
			// On success the stream is closed here, and the catch block closes it again if
			// anything before this line threw.
			out.close();
		} catch (final Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e1) {
					// błąd zamknięcia jest pomijany
				}
			}
			throw new FormatException("Błąd podczas zapisu formatu wydruku do pliku " + fileName, e);
		}
	}

	/**
	 * Writes one section element, its fields in array order, then its child sections recursively
	 * before the closing tag, so nesting in the file mirrors the section tree.
	 */
	private void writeSection(Section section, XMLStreamWriter xmlWriter, String endl) throws XMLStreamException {
		xmlWriter.writeStartElement("", "section", "");
		xmlWriter.writeAttribute("type", section.getType().toString());
		xmlWriter.writeAttribute("height", new Integer(section.getHeight()).toString());
		xmlWriter.writeAttribute("width", new Integer(section.getWidth()).toString());
		// These two attributes take their values from isCollapsible() and isVisible(). The parser
		// reads them back into pageLeadSection and printSectionBodyOnSubpages.
		xmlWriter.writeAttribute("isPageLeadSection", String.valueOf(section.isCollapsible()));
		xmlWriter.writeAttribute("printSectionBodyOnSubpages", String.valueOf(section.isVisible()));
		xmlWriter.writeAttribute("name", section.getName());
		xmlWriter.writeCharacters(endl);

		for (Element2 element : section.getElements()) {
			xmlWriter.writeStartElement("", "field", "");

			xmlWriter.writeAttribute("type", element.getType().toString());
			xmlWriter.writeAttribute("posX", new Integer(element.getPosition().x).toString());
			xmlWriter.writeAttribute("posY", new Integer(element.getPosition().y).toString());
			xmlWriter.writeAttribute("dynName", element.getDynamicName());

			Color color = element.getColor();
			// Four two-digit hex bytes in alpha, red, green, blue order, e.g. opaque pure red
			// gives "FFFF0000".
			xmlWriter.writeAttribute("colorARGB",
					String.format("%02X%02X%02X%02X", color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue()));
			xmlWriter.writeAttribute("anchor", element.getAnchor().toString());

			// Type-specific attributes are added only when the element also implements the
			// matching interface. Otherwise the field element carries only the common attributes,
			// and the parser then fails on the missing ones.
			switch (element.getType()) {
			case ftBarcode:

				if (element instanceof BarcodeField) {
					writeBarcode((BarcodeField)element, xmlWriter);
				}
				break;
			case ftBoxLine:

				if (element instanceof BoxItem) {
					writeBoxLine((BoxItem)element, xmlWriter);
				}
				break;
			case ftCopyName:
			case ftPageCount:
			case ftPageNo:
			case ftStaticText:

				if (element instanceof StaticTextItem) {
					writeTextField((StaticTextItem)element, xmlWriter);
				}
				break;
			case ftDynamicText:

				if (element instanceof DynamicTextField) {
					writeDynamicTextField((DynamicTextField)element, xmlWriter);
				}
				break;
			case ftLine:

				if (element instanceof LineField) {
					writeLine((LineField)element, xmlWriter);
				}
				break;
			case ftImage:

				if (element instanceof ImageField) {
					writeImage((ImageField)element, xmlWriter);
				}
				break;
			case ftImageDynamic:

				if (element instanceof DynamicImageField) {
					writeDynamicImage((DynamicImageField)element, xmlWriter);
				}
				break;
			}

			xmlWriter.writeEndElement();
			xmlWriter.writeCharacters(endl);
		}

		for (Section subsection : section.getChildren()) {
			writeSection(subsection, xmlWriter, endl);
		}

		xmlWriter.writeEndElement();
		xmlWriter.writeCharacters(endl);
	}

	/**
	 * The text is written as empty, because a dynamic field is identified by dynName. The font
	 * style is written in decimal.
	 */
	private void writeDynamicTextField(DynamicTextField element, XMLStreamWriter xmlWriter) throws XMLStreamException {
		xmlWriter.writeAttribute("text", "");
		xmlWriter.writeAttribute("width", Integer.toString(element.getWidth()));
		xmlWriter.writeAttribute("justify", element.getAlignment().toString());
		xmlWriter.writeAttribute("fntName", element.getFont().getName());
		xmlWriter.writeAttribute("fntStyle", Integer.toString(element.getFont().getStyle()));
		xmlWriter.writeAttribute("fntSize", Integer.toString(element.getFont().getSize()));
	}

	private void writeBarcode(BarcodeField element, XMLStreamWriter xmlWriter) throws XMLStreamException {
		xmlWriter.writeAttribute("bcdType", element.getBarcodeType().toString());
		xmlWriter.writeAttribute("bcdHeight", Integer.toString(element.getBarcodeHeight()));
		// Written with Double.toString so that Double.parseDouble in the parser reads the same
		// value back.
		xmlWriter.writeAttribute("bcdStrapWidth", Double.toString(element.getStrapWidth()));
		xmlWriter.writeAttribute("bcdRotation", element.getRotation().toString());
		xmlWriter.writeAttribute("isEanDescriptionUnder", Boolean.toString(element.isEanDescriptionUnder()));
	}

	private void writeTextField(StaticTextItem element, XMLStreamWriter xmlWriter) throws XMLStreamException {
		xmlWriter.writeAttribute("text", this.keepValue(element.getStaticText()));
		xmlWriter.writeAttribute("width", Integer.toString(element.getWidth()));
		xmlWriter.writeAttribute("justify", element.getAlignment().toString());
		xmlWriter.writeAttribute("fntName", element.getFont().getName());
		// The style is written in hex, while the parser reads it as decimal. The two agree for the
		// style values 0 to 3 (PLAIN, BOLD, ITALIC and BOLD|ITALIC combined).
		xmlWriter.writeAttribute("fntStyle", Integer.toHexString(element.getFont().getStyle()));
		xmlWriter.writeAttribute("fntSize", Integer.toString(element.getFont().getSize()));
	}

	private void writeImage(ImageField element, XMLStreamWriter xmlWriter) throws XMLStreamException {
		xmlWriter.writeAttribute("fileName", element.getFileName());
	}

	private void writeDynamicImage(DynamicImageField element, XMLStreamWriter xmlWriter) {
		// obraz dynamiczny nie ma dodatkowych atrybutów
	}

	private void writeBoxLine(BoxItem box, XMLStreamWriter xmlWriter) throws XMLStreamException {
		xmlWriter.writeAttribute("sizeX", Integer.toString(box.getSize().width));
		xmlWriter.writeAttribute("sizeY", Integer.toString(box.getSize().height));
		xmlWriter.writeAttribute("thickness", Integer.toString(box.getThickness()));
	}

	private void writeLine(LineField element, XMLStreamWriter xmlWriter) throws XMLStreamException {
		xmlWriter.writeAttribute("endX", Integer.toString(element.getEnd().x));
		xmlWriter.writeAttribute("endY", Integer.toString(element.getEnd().y));
		xmlWriter.writeAttribute("thickness", Integer.toString(element.getThickness()));
	}

	/**
	 * Identity mapping applied to the copies and static text on save. keepText is its counterpart
	 * used by the parser on load.
	 */
	private String keepValue(String text) {
		return text;
	}

	final String keepText(String text) {
		return text;
	}

	/**
	 * Loads a format either from the classpath, for names starting with the package prefix, or
	 * from the file system. A missing classpath resource yields a null stream, which makes parse
	 * throw, and that error ends up wrapped in FormatException.
	 */
	PrintFormat3 readFormatFile(String fileName) throws FormatException {
		InputStream is = null;
		try {
			PrintFormatParser handler = new PrintFormatParser(this);
			if (fileName.startsWith("/pl/com/galnolix")) {
				is = getClass().getResourceAsStream(fileName);
			} else {
				is = new FileInputStream(new File(fileName));
			}
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Turns off resolving external general and parameter entities, so entity references in
			// a DOCTYPE do not pull in outside content.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.newSAXParser().parse(is, handler);
			is.close();

			// getFormat throws on its own when no closing format element was seen. Either failure
			// is wrapped by the catch below.
			if (handler.getFormat() == null) {
				throw new Exception();
			} else {
				return handler.getFormat();
			}
		} catch (final Exception e) {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e1) {
					// błąd zamknięcia jest pomijany
				}
			}
			throw new FormatException("Błąd podczas odczytu formatu wydruku z pliku " + fileName, e);
		}
	}
}
