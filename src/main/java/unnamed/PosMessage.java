/*
 * Parses an inbound SCO message. The byte constructor normalises the text, parses the XML with SAX
 * into an XmlTreeHandler tree, and reads MessageType and MessageID from the root's children; on
 * any failure the type is Unknown. The getters return an empty string when a field is missing or
 * the lookup throws.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class PosMessage {
	
	XmlElement root;
	MessageType type;
	UUID messageId;
	
	/**
	 * Root stays null here, so both field getters end in their catch and return an empty string.
	 */
	PosMessage () { 
		type = MessageType.Unknown;
	}
	
	PosMessage(byte [] value) {		
		try {						
			
			// strip line breaks and indentation and re-declare the document as UTF-8
			value = StringUtils.bytesToString(value).replaceAll("\r", "").replaceAll("\n", "").replaceAll("    ", "").replaceAll("  ", "").replaceAll("utf-16", "UTF-8").getBytes();
			
			XmlTreeHandler handler = new XmlTreeHandler();			
			
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			// Both kinds of external entity are switched off, so a message cannot make the parser
			// load outside resources.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(handler);
			xmlReader.setErrorHandler(handler);
			xmlReader.parse(new InputSource(new ByteArrayInputStream(value)));
			
			root = (XmlElement)handler.getRootNode();	
			
			for(XmlNode2 node : root.getChildren()) {
				// A MessageType text that matches no constant, or a malformed MessageID, throws
				// into the catch and sets the type to Unknown, even if a valid type was already
				// read.
				if (node.getName().equals("MessageType")) type = MessageType.valueOf(node.getText().trim());				
				if (node.getName().equals("MessageID")) messageId = UUID.fromString(node.getText());
			}
				
		} catch (Exception e) {
			type = MessageType.Unknown;
		}
	}
	
	public String getFieldValue(String name) {
		try {
		
			for (XmlNode2 child : root.getChildren()) {			
				if (child.getName().equals(name)) {
					return child.getText();
				}			
			}
			
		}catch (Exception e) {};
		
		return new String();
	}

	public String getNestedFieldValue(String parentName, String childName) {		
		
		try {
		
			for (XmlNode2 child : root.getChildren()) {			
				if (child.getName().equals(parentName)) {
					// If the first parent with this name lacks the child, later parents with the
					// same name are searched as well.
					for (XmlNode2 nestedChild : child.getChildren()) {
						if (nestedChild.getName().equals(childName)) {
							return nestedChild.getText();
						}					
					}				
				}				
			}
			
		}catch (Exception e) {}
		
		return new String();
	}
	
	public MessageType getType() {
		return type;
	}
	
	public String toXml() {
		
		XmlTreeHandler handler = new XmlTreeHandler();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		try {
			handler.writeUtf8(root, output, false);
		} catch(Exception error) {}
		
		return new String(output.toByteArray(), StandardCharsets.UTF_8);		
	}

}
