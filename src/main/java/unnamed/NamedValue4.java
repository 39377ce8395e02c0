/*
 * Holds a name, a value and an integer code set only in the constructor. Only the name and the
 * value have getters.
 */
package unnamed;

public class NamedValue4 {
	private int code = 0;
	private String name = null;
	private String value = null;

	public NamedValue4(String a_name, String a_value, int a_code) {
		name = a_name;
		value = a_value;
		code = a_code;
	}
	
	
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
	

}
