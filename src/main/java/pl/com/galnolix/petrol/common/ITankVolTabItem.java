/*
 * One row of a tank volume table: a height in millimetres and its volume, comparable with other
 * rows.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ITankVolTabItem extends Comparable {

	int getHeightMm();
	
	INumber getVolume();
	
}
