/*
 * Declares a single method that supplies a raw ArrayList.
 */
package unnamed;

import java.util.ArrayList;

interface ListProvider {

	public ArrayList getList();
	
}
