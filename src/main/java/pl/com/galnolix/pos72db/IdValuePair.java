/*
 * Pairs an identifier with a numeric value; there are no setters, and the constructor always
 * replaces the ZERO default, even when it is given null.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Value2;

public class IdValuePair {
	private Value2 id = null;
	private INumber value = TNumbersFactory.ZERO;
	
	public IdValuePair(Value2 a_id, INumber a_value) {
		id = a_id;
		value = a_value;
	}

	/**
	 * @return the id
	 */
	public Value2 getId() {
		return id;
	}

	/**
	 * @return the value
	 */
	public INumber getValue() {
		return value;
	}

}
