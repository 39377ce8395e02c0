/*
 * A named field that renders as its name followed by either its value or its children. Children
 * may nest, and each one renders its own subtree. A field built with children has an empty value,
 * and one built with a value has no children.
 */
package unnamed;

public class DataField {

	final String name;
	final String value;
	private final DataField[] children;
	private final boolean useUnitSeparator;
	
	public DataField(String name, String value) {
		this.name = name;
		this.value = value;
		this.children = new DataField[0];
		useUnitSeparator = false;
	}
	
	public DataField(String name, DataField... children) throws ReceiptHandledException {
		this.name = name;
		this.value = "";
		this.children = children;
		useUnitSeparator = false;
	}
	
	public DataField(String name, boolean useUnitSeparator, DataField... children) {
		this.name = name;
		this.value = "";
		this.children = children;
		this.useUnitSeparator = useUnitSeparator;
	}
	
	public DataField(String name) {
		this.name = name;
		this.value = "";
		this.children = new DataField[0];
		useUnitSeparator = false;
	}

	@Override
	public String toString() {
		
		// Each child is followed by a separator, 0x1F when useUnitSeparator is set and 0x1E
		// otherwise, and the last separator is then cut off. So a field "N" with children "a" and
		// "b" gives "Na", 0x1E, "b". A null value renders as nothing.
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(value != null ? value : "");
		for (DataField df: children) {
			sb.append(df.toString());
			if (useUnitSeparator) {
				sb.append((char) 0x1f);
			} else {
				sb.append((char) 0x1e);				
			}
		}
		if (children.length > 0)
			sb.setLength(sb.length()-1);
		
		return sb.toString();
	}
	
	
	
}
