/*
 * Gives callers an ArrayList that they read and change in place.
 */
package unnamed;

import java.util.ArrayList;

interface ButtonListProvider {
	ArrayList getList();
}
