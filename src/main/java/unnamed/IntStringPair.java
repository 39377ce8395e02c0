/*
 * Holds an int code and a text that have no setters. copy returns a separate pair with the same
 * code and the same String.
 */
package unnamed;

/**
 * Para liczba całkowita-tekst
 */
public class IntStringPair {

	private int code = 0;
	private String text = "";
	
	public IntStringPair(int code, String text)
	{
		super();
		this.code = code;
		this.text = text;
	}

	public int getCode() { return code; }
	public String getText(){ return text;}

	
	public IntStringPair copy() {
		return new IntStringPair( code, text );
	}
}
