/*
 * Holds two INumber values and a text; the no-argument constructor leaves both numbers at
 * TNumbersFactory.ZERO and the text empty, while the three-argument constructor stores what it is
 * given, and the text has no setter.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumericPair {
	
	private INumber numberA = TNumbersFactory.ZERO;
	private INumber numberB = TNumbersFactory.ZERO;
	private String text = "";
	
	public NumericPair(INumber vala, INumber valb, String txt) {
		numberA = vala;
		numberB = valb;
		text = txt;
	}

	public NumericPair() {
	}

	public INumber getNumberA() {
		return numberA;
	}

	public void setNumberA(INumber numberA) {
		this.numberA = numberA;
	}

	public INumber getNumberB() {
		return numberB;
	}

	public void setNumberB(INumber numberB) {
		this.numberB = numberB;
	}

	public String getText() {
		return text;
	}

}
