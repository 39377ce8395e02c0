/*
 * A named entry with an id, holding getLineCount indexed pairs of a Value2 id and an INumber
 * value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemLine {

	String getName();
	Value2 getId();

	int getLineCount();
	Value2 getIdAt(int lineIndex);
	INumber getValueAt(int lineIndex);

}
