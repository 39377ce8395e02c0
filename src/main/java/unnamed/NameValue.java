/*
 * Mutable name/value pair passed to OutgoingMessage.addNestedFields to build nested XML fields.
 */
package unnamed;

public class NameValue {
	public String name;
	public String value;	
}
