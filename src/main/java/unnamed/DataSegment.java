/*
 * Renders a named segment as its name followed by each field's text, each preceded by a 0x1D
 * separator. With no fields, only the name remains.
 */
package unnamed;

public class DataSegment {

	final String name;
	final DataField[] fields;
	
	public DataSegment(String name, DataField... fields) {
		this.name = name;
		this.fields = fields;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		
		if (fields.length > 0)
			sb.append((char)0x1d);
		for (DataField df: fields) {
			sb.append(df.toString());
			sb.append((char)0x1d);
		}
		if (fields.length > 0)
			sb.setLength(sb.length()-1);
		
		return sb.toString();
	}

	
}
