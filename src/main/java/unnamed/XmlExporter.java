package unnamed;

import java.io.OutputStream;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes an XML tree to a stream and serves as a SAX handler.
 */
public abstract class XmlExporter extends DefaultHandler {

    /**
     * Zwraca korzeń drzewa eksportera
     */
    public abstract XmlNode2 getRootNode();

    /**
     * Zapisuje dokument xml do strumienia w zadanym kodowaniu
     *
     * @param root Korzeń zapisywanego drzewa
     * @param os   Strumień, do którego zapisywany jest dokument
     * @param enc  kodowanie zapisywanego dokumentu
     * @throws SAXException przy błędzie zapisu dokumentu
     */
    public abstract void writeXml(XmlNode2 root, OutputStream os, String enc) throws SAXException;
}
