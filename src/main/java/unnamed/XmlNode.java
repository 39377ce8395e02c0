/*
 * Holds a small XML-like tree and parses it from text, treating everything between the first '<'
 * and '>' as the tag name. parse reads one element, recurses when its body starts with a wrapped
 * element, and returns the text after the element so a caller can loop over siblings. toXml writes
 * the tree back out. copyFrom, findChild and addChild work on deep copies, so nodes passed in or
 * out are not shared with the tree.
 */
package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;

class XmlNode {
	String text;
	String tag;
	ArrayList children;

	XmlNode() {
		reset();
	}

	/**
	 * Returns true when the first '<x>' in s has a '</x>' somewhere in s. For example, "a<b>c</b>"
	 * gives true even though text precedes the tag.
	 */
	boolean hasWrappingTag(String s) {
		int i1;
		int i2;
		String tag;
		String tagEnd;
		int i3;

		i1 = s.indexOf("<");
		i2 = s.indexOf(">");
		if (i1 == -1 || i2 == -1) {
			return false;
		}
		tag = s.substring(i1 + 1, i2);

		tagEnd = new String("</");
		tagEnd = tagEnd + tag;
		tagEnd += ">";

		i3 = s.indexOf(tagEnd);
		if (i3 == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Clears this node first, then copies children recursively, so later edits to node do not
	 * reach this copy.
	 */
	void copyFrom(XmlNode node) {
		XmlNode newNode;
		int i;

		reset();
		this.tag = node.tag;
		this.text = node.text;
		for (i = 0; i < node.children.size(); i++) {
			newNode = new XmlNode();
			newNode.copyFrom((XmlNode) node.children.get(i));
			this.children.add(newNode);
		}
	}

	void reset() {
		text = "";
		tag = "";
		children = new ArrayList();
	}

	@SneakyThrows
	String parse(String xmlDoc) {
		String tag;
		String head;
		String tail;
		String tailreminder;
		String text;
		int i1, i2, i3;

		reset();

		xmlDoc = xmlDoc.trim();

		i1 = xmlDoc.indexOf("<");
		i2 = xmlDoc.indexOf(">");
		// Text with no angle brackets becomes this node's text. Returning an empty remainder ends
		// the caller's sibling loop.
		if (i1 == -1 && i2 == -1) {
			this.text = xmlDoc;
			tag = "";
			return "";
		} else if (i1 == -1 && i2 >= 0) {
			throw new Exception(new String("Invalid XML format: single '>' found"));
		} else if (i1 >= 0 && i2 == -1) {
			throw new Exception(new String("Invalid XML format: single '<' found"));
		}

		head = xmlDoc.substring(i1 + 1, i2);
		tail = new String("</");
		tail = tail + head;

		tail += ">";

		// Match the closing tag at the same depth, skipping nested elements with the same tag.
		String open = "<" + head + ">";
		int depth = 1;
		int pos = i2 + 1;
		i3 = -1;
		// Example: in "<a><a>x</a></a>" the first search finds the inner "<a>" before any "</a>",
		// raising depth to 2. The next two "</a>" bring it to 0, leaving i3 at the outer close.
		while (depth > 0) {
			int o = xmlDoc.indexOf(open, pos);
			int c = xmlDoc.indexOf(tail, pos);
			if (c == -1) {
				i3 = -1;
				break;
			}
			if (o != -1 && o < c) {
				depth++;
				pos = o + open.length();
			} else {
				depth--;
				i3 = c;
				pos = c + tail.length();
			}
		}
		if (i3 == -1) {
			throw new Exception(new String("Invalid XML format: '") + tail + "' not found");
		}

		text = xmlDoc.substring(i2 + 1, i3);
		text = text.trim();

		// Everything after the closing tag is returned trimmed, so the parent can parse the next
		// sibling from it.
		i3 += tail.length();
		if (i3 < 0 || i3 >= xmlDoc.length()) {
			tailreminder = "";
		} else {
			tailreminder = xmlDoc.substring(i3, xmlDoc.length());
			tailreminder = tailreminder.trim();
		}

		this.tag = head;

		if (hasWrappingTag(text) != true) {
			this.text = text;
		} else {
			// Each child's parse consumes one element and returns the rest, so the loop ends when
			// the body is used up.
			while (text.length() > 0) {
				XmlNode node = new XmlNode();

				text = node.parse(text);
				this.children.add(node);
			}
		}

		return tailreminder;
	}

	/**
	 * Each child is followed by a newline, and a node with children writes none of its own text.
	 */
	String toXml() {
		String walk;

		walk = "<";
		walk += tag;
		walk += ">";
		if (children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				walk += ((XmlNode) children.get(i)).toXml();
				walk += "\n";
			}
		} else {
			walk += text;
		}
		walk += "</";
		walk += tag;
		walk += ">";

		return new String(walk);
	}

	void setTag(String tag) {
		this.tag = tag;
	}

	String getTag() {
		return tag;
	}

	void setText(String node_text) {
		this.text = node_text;
	}

	String getText() {
		return this.text;
	}

	/**
	 * Takes the first child whose tag matches ignoring case and deep-copies it into the
	 * caller-supplied node. node is left untouched when false is returned.
	 */
	boolean findChild(String tag, XmlNode node) {
		XmlNode childNode;

		for (int i = 0; i < children.size(); i++) {
			childNode = (XmlNode) children.get(i);
			if (childNode.getTag().equalsIgnoreCase(tag) == true) {
				node.copyFrom(childNode);
				return true;
			}
		}
		return false;
	}

	void addChild(XmlNode node) {
		XmlNode newNode;

		newNode = new XmlNode();
		newNode.copyFrom(node);
		this.children.add(newNode);
	}
}
