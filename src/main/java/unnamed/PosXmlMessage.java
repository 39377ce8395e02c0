package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Umozliwia tworzenie i przetwarzanie wiadomosci w jezyku XML.
 * <br><br>
 * Wartosci pol wiadomosci sa typu string, a klasa nie wykonuje
 * zadnych sprawdzen typu pola. Wartosc pola jest wpisywana bez zmian,
 * a wiec musi byc w odpowiednim do typu pola formacie.
 * <br><br>
 * Do parsowania uzywana jest standardowa biblioteka SAX.
 */
public class PosXmlMessage {

	XmlElement root;
	XmlElement fieldsElement;

	/**
	 * Tworzy pusta wiadomosc
	 */
	PosXmlMessage() {
	}

	/**
	 * Laduje wiadomosc z tablicy bajtow
	 *
	 * @throws IOException
	 * @throws SAXException
	 */
	public void parse(byte[] bytes) throws IOException, SAXException {
		XmlTreeHandler handler = new XmlTreeHandler();
		// Turning off external general and parameter entities means that entity references in
		// incoming bytes do not fetch outside resources.
		XMLReader reader = XMLReaderFactory.createXMLReader();//standard SAX library
		// bez rozwijania zewnetrznych encji
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		reader.setContentHandler(handler);
		reader.setErrorHandler(handler);

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		InputSource istream = new InputSource(bais);
		reader.parse(istream);
		// Overwrites the previous root. fieldsElement is not updated here, so after parse()
		// addField still writes to the element from the last startMessage call.
		root = (XmlElement) handler.getRootNode();
	}

	/**
	 * Rozpoczyna tworzenie wiadomosci okreslonego typu
	 */
	public void startMessage(PosEventType eventType) {
		// Must be called before addField or addTotals, otherwise fieldsElement is null.
		root = new XmlElement("message", "");
		root.addAttribute2("name", eventType.toString());
		root.addAttribute2("msgid", "B2");
		fieldsElement = new XmlElement("fields", "");
		root.addChild(fieldsElement);
	}

	/**
	 * Dodaje pole
	 *
	 * @param value bedzie zignorowana, jesli ustawiona na null
	 * @param type jesli null, atrybut ftype nie jest dodawany
	 */
	public void addField(String name, String type, String value) {
		// A null value drops the field entirely instead of sending an empty element.
		if (value == null)
			return;
		XmlElement field = new XmlElement("field", value);
		field.addAttribute2("name", name);
		if (type != null)
			field.addAttribute2("ftype", type);
		fieldsElement.addChild(field);

	}

	/**
	 * Dodaje pola totals - pola ChangeDue, Points i DiscountAmount tylko wtedy, gdy sa niezerowe
	 */
	public void addTotals(AmountTotals total) {
		addField("ItemCount", "int", Integer.toString(total.count));
		// TotalAmount is taken from subtotal and BalanceDue from taxAmount.
		addField("TotalAmount", "int", total.subtotal.toStringFormatted("0"));
		addField("BalanceDue", "int", total.taxAmount.toStringFormatted("0"));
		// The field name and the totals member do not match here, or in the two checks below:
		// ChangeDue comes from discountAmount, Points from tendered, and DiscountAmount from
		// total. Each of them is sent only when it is non-zero.
		if (!total.discountAmount.isZero())
			addField("ChangeDue", "int", total.discountAmount.toStringFormatted("0"));
		if (!total.tendered.isZero())
			addField("Points", "int", total.tendered.toStringFormatted("0"));
		if (!total.total.isZero())
			addField("DiscountAmount", "int", total.total.toStringFormatted("0"));
	}

	/**
	 * Zwraca typ aktualnie przetwarzanej komendy
	 */
	public PosCommandType getCommandType() {
		try {
			// Any failure falls through to Unknown: no root, a missing name attribute, or a name
			// that is not an enum constant. Whitespace around the name is trimmed before the
			// lookup.
			return PosCommandType.valueOf(root.getAttributes().getValue("name").trim());
		} catch (Exception e) {
			return PosCommandType.Unknown;
		}
	}

	/**
	 * Zwraca wartosc wybranego pola (z elementu fields) w aktualnie przetwarzanej wiadomosci
	 * <br>
	 * Jesli pole nie istnieje, zwracane jest null.
	 */
	public String getField(String fieldName) {
		try {
			// Returns the text of the first field with the given name. Any exception, such as a
			// missing fields element, gives null, just as an absent field does.
			XmlElement[] elements = (XmlElement[]) root.getChild("fields").getChildren();
			for (int i = 0; i < elements.length; i++)
				if (elements[i].getAttributes().getValue("name").equals(fieldName))
					return elements[i].getText();
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Zapisuje wiadomosc do strumienia bajtow
	 */
	public ByteArrayOutputStream toStream() {
		// Write errors are swallowed, so the stream can come back empty or partly written.
		XmlTreeHandler handler = new XmlTreeHandler();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			handler.writeUtf8(root, bo, false/*no pretty*/);
		} catch (Exception e) {
		}
		return bo;
	}

	public String toXmlString() {
		XmlTreeHandler handler = new XmlTreeHandler();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			handler.writeUtf8(root, bo, true/*prettyPrint*/);
		} catch (Exception e) {
		}
		// The bytes were written as UTF-8, so they are decoded as UTF-8.
		return new String(bo.toByteArray(), StandardCharsets.UTF_8);
	}
}
