/*
 * Builds an XML request element with TYPE and MODE attributes and one child per field, named after
 * the RequestField2 constant. getRoot climbs to the top node, and getTxId reads TXID back as an
 * integer.
 */
package unnamed;

public class RequestBuilder {

	private XmlElement request = new XmlElement("REQUEST ", "");

	public RequestBuilder(PackageType type, PackageMode mode) {
		request.addAttribute2("TYPE", type.toString());
		request.addAttribute2("MODE", mode.toString());
	}

	public void setField(RequestField2 field, String value) {
		request.createChild(field.toString(), value);
	}

	public void setSubField(RequestField2 key, ConfigKey subField, String value) {
		try {
			XmlElement rf = (XmlElement) request.getChild(key.toString());
			rf.createChild(subField.toString(), value);
		} catch (NoSuchFieldException ex) {
			XmlElement rf = new XmlElement(key.toString(), "");
			rf.createChild(subField.toString(), value);
			request.addChild(rf);
		}
	}

	public XmlNode2 getRoot() {
		XmlNode2 root = this.request;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		return root;
	}

	public int getTxId() {
		try {
			return StringUtils.toInt(request.getChild(RequestField2.TXID.toString()).getText(), -1);
		} catch (Exception ex) {
			return -1;
		}
	}
}
