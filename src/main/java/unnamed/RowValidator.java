/*
 * Checks one row of a record set at the given index; it may throw ValidityException.
 */
package unnamed;

public interface RowValidator {

	boolean validateRow(RecordSet p0, int p1) throws ValidityException;

}
