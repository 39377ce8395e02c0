/*
 * Carries the text and number extracted by CodeFormat.parseCode, plus the owning registry. Both
 * values start null and are set only within the package.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;

public class ParsedCode {

	final CardFormatRegistry owner;
	INumber number;
	String text;
	
	ParsedCode(CardFormatRegistry owner) {
		this.owner = owner;
		number = null;
		text = null;
	}

	public INumber getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}	
}
