/*
 * Mutable XML tree node holding a name, accumulated text, a SAX attribute list, a parent link and
 * an array of children. addChild attaches children and sets their parent link. Name lookups
 * compare exactly and take the first match, and getDescendant chains them into a path.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public final class XmlElement implements XmlNode2 {
	
	public String name = "";
	public String value = "";
	public Attributes attributes = null;
	public XmlElement parent = null;
	public XmlElement[] children = new XmlElement[] { };
	
	public XmlElement() {
		this.attributes = new AttributesImpl();
	}
	
	public XmlElement(String name, String value) {
		this.attributes = new AttributesImpl();
		this.name = name;
		this.value = value;
	}
	
	public void addAttribute2(String name, String value) {
		// Any list that is not an AttributesImpl, including null, is first replaced by an empty
		// one, so its earlier entries are lost. Only the qualified name and the value are filled
		// in, and those are the two fields the writer reads.
		if (!(this.attributes instanceof AttributesImpl))
			this.attributes = new AttributesImpl();
		((AttributesImpl)this.attributes).addAttribute("", "", name, "", value);
	}
	
	public void addChild(XmlElement elem) {
		// The array grows by copying into one that is one slot longer, so two children become
		// three and each append costs time in proportion to the current child count.
		XmlElement[] newChildren = new XmlElement[this.children.length + 1];
		for (int i = 0; i < this.children.length; ++i)
			newChildren[i] = this.children[i];
		newChildren[this.children.length] = elem;
		elem.parent = this;
		this.children = newChildren;
	}
	
	public XmlElement createChild(String name, String value) {
		XmlElement elem = new XmlElement(name, value);
		addChild(elem);
		return elem;
	}
	
	//* XmlNode2
	
	@Override public String getName() { return this.name; }
	@Override public String getText() { return this.value; }
	@Override public Attributes getAttributes() { return this.attributes; }
	@Override public XmlNode2 getParent() { return this.parent; }
	@Override public XmlNode2[] getChildren() { return this.children; }
	
	@Override public XmlNode2 getChild(String name) throws NoSuchFieldException {
		for (XmlElement elem : this.children)
			if (elem.name.equals(name)) return elem;
		throw new NoSuchFieldException("Brak elementu XML o nazwie \"" + name + "\"");
	}
	
	@Override public XmlNode2 getDescendant(String... names) throws NoSuchFieldException {
		// With no names the node itself is returned, and a missing step throws from getChild.
		XmlNode2 node = this;
		for (String name : names) node = node.getChild(name);
		return node;
	}
	
	// Text of the named child element, or "" if there is none
	@Override public String getAttribute(String name) {
		try {
			return getChild(name).getText();
		} catch (NoSuchFieldException ex) {
			return "";
		}
	}
	
	// Whether a child element with the given name exists
	@Override public boolean hasChild(String name) {
		for (XmlElement child : this.children)
			if (child.name.equals(name))
				return true;
		return false;
	}
	
	@Override public String toString() {
		return String.format("%s = \"%s\"", this.name, this.value);
	}
}
