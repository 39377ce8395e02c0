/*
 * A processor that returns the id at a given index.
 */
package unnamed;

public interface ReceiptReport extends Processor {

	public Value2 getIdAt(int index) throws DataException, ShiftException;
	
}
