/*
 * Builds an outbound XML element tree. The root is named after the OutboundType and begins with a
 * random MessageID and a MessageType child, followed by fields in the order they are added;
 * XmlTreeHandler.writeUtf8 turns the tree into bytes or text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class OutgoingMessage {
		
	XmlElement root;
	OutboundType type;
	UUID messageId;
	
	OutgoingMessage(OutboundType type) {
		this.type = type;
		this.messageId = UUID.randomUUID();
		
		root = new XmlElement(this.type.toString(), "");
		
		root.addAttribute2("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.addAttribute2("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
					
		root.createChild("MessageID", this.messageId.toString());
		
		// For POSError the MessageType text is PosError rather than type.toString().
		if (type == OutboundType.POSError) root.createChild("MessageType", "PosError");
		else root.createChild("MessageType", this.type.toString());
	}
	
	public void addField(String name, String value) {
		// A null value adds no element; any other value is appended even if a field with that name
		// already exists.
		if(value != null) root.createChild(name, encode(value));
	}
	
	public void addNestedFields(String parentName, String childName, NameValue... nestedFields) {		
		XmlElement parent = null;
		
		// Repeated calls with the same parentName reuse its first element; for example, two calls
		// for Items/Item give one Items element holding two Item children.
		for(XmlNode2 child : root.getChildren()) {
			if (child.getName().equals(parentName)) {
				parent = (XmlElement) child;
				break;
			}
		}
		
		if(parent == null) {
			parent = new XmlElement(parentName, "");
			root.addChild(parent);
		}			
		
		XmlElement child = new XmlElement(childName, "");				
		parent.addChild(child);
		
		for(NameValue nestedField : nestedFields) child.addChild(new XmlElement(nestedField.name, encode(nestedField.value)));		
	}	
	
	public ByteArrayOutputStream toStream() {
		
		XmlTreeHandler handler = new XmlTreeHandler();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		// Write errors are swallowed, so the caller may get a partial or empty stream.
		try {
			handler.writeUtf8(root, output, false);
		} catch(Exception error) {}		
		
		return output;		
	}
	
	public String toXmlString() {
		
		XmlTreeHandler handler = new XmlTreeHandler();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		try {
			handler.writeUtf8(root, output, true);
		} catch(Exception error) {}
		
		return output.toString();		
	}
				
	private String encode(String text) {
		return StringUtils.convertEncoding(text, Encoding.UTF8, Encoding.ASCII);
	}	
	
}
