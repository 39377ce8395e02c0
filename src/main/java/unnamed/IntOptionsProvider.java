/*
 * Supplies, per row, the integer values offered by IntegerCellEditor and the one preselected.
 */
package unnamed;

public interface IntOptionsProvider {
	Integer[] getValues(int rowIndex);

	int getDefaultValue(int rowIndex);
}
