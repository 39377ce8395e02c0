/*
 * Builds an XmlElement tree from SAX-style callbacks and writes any XmlNode2 tree back out through
 * StAX. startDocument clears the state. startElement attaches a new node under the current one and
 * descends into it. characters appends text to the current node, and endElement climbs back to the
 * parent. The first element started becomes the root. An encoding given to the constructor
 * overrides the one passed to writeXml.
 */
package unnamed;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlTreeHandler extends XmlExporter {
	
	private XmlElement root = null;
	private XmlElement current = null;
	private String encoding = null;
	
	public XmlTreeHandler() {
	}
	
	public XmlTreeHandler(String encoding) {
		this.encoding = encoding;
	}
	
	@Override public void startDocument() {
		this.root = null;
		this.current = null;
	}
	
	@Override public void startElement(String uri, String localName, String qName, Attributes attributes) {
		XmlElement elem = new XmlElement();
		elem.name = localName;
		// The attributes are copied because parsers may reuse the passed attributes object across
		// calls.
		elem.attributes = new AttributesImpl(attributes);
		if (this.root == null) this.root = elem;
		if (this.current != null) this.current.addChild(elem);
		this.current = elem;
	}
	
	@Override public void endElement(String uri, String localName, String qName) {
		// On the root element the cursor stays where it is.
		if (this.current.parent != null)
			this.current = this.current.parent;
	}
	
	@Override public void characters(char[] ch, int start, int length) {
		String tekst = new String(ch).substring(start, start + length);
		if (tekst.length() > 0)
			if (this.current != null) this.current.value += tekst;
	}
	
	@Override public XmlNode2 getRootNode() { return this.root; }
	
	@Override public void writeXml(XmlNode2 root, OutputStream output, String encoding) throws SAXException {
		try	{
			final String sep = System.getProperty("line.separator");
			final String enc = (this.encoding != null) ? this.encoding : encoding;
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(output, enc);
			xml.writeStartDocument(enc, "1.0");
			writeElement(xml, root, sep);
			// writeElement already ended the root with a separator, so the document ends with two.
			xml.writeCharacters(sep);
			xml.writeEndDocument();
			xml.flush();
			xml.close();
		} catch (Throwable ex) {
			// Only the message of the failure is carried into the SAXException.
			throw new SAXException(ex.getMessage());
		}
	}
	
	public void writeUtf8(XmlNode2 root, OutputStream output, boolean indent) throws SAXException {
		writeXml(root, output, "UTF-8");
	}
	
	private void writeElement(XMLStreamWriter xml, XmlNode2 elem, String sep) throws XMLStreamException {
		xml.writeStartElement("", elem.getName(), "");
		Attributes attributes = elem.getAttributes();
		for (int i = 0; i < attributes.getLength(); ++i)
			xml.writeAttribute(attributes.getQName(i), attributes.getValue(i));
		if (elem.getText().length() > 0)
			xml.writeCharacters(elem.getText().toCharArray(), 0, elem.getText().length());
		for (XmlNode2 node : elem.getChildren()) writeElement(xml, node, sep);
		xml.writeEndElement();
		xml.writeCharacters(sep);
	}
}
