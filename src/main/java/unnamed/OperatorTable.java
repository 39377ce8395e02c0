/*
 * Index-based operator editing contract over a driver list: fetch a form, name or value, delete,
 * get the current form, clear, and test emptiness; failures surface as OperatorEditingException.
 */
package unnamed;

public interface OperatorTable {
	
	public DriverList getDrivers();

	public OperatorForm getOperator(int modeSource, boolean modeTarget) throws OperatorEditingException;
		
	public void delete(int modeSource) throws OperatorEditingException;

	public String getOperatorName(int modeSource) throws OperatorEditingException;

	public Value2 getOperatorValue(int modeSource) throws OperatorEditingException;

	public OperatorForm getCurrentOperator() throws OperatorEditingException;

	public void clear();

	public boolean isEmpty();
}
