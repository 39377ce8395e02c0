/*
 * Operator store: readiness and emptiness checks, driver list, lookup, save and delete by key,
 * plus roles and profiles.
 */
package unnamed;

public interface OperatorRepository {

	public boolean isReady();

	public DriverList getDrivers();

	public Operator2 findOperator(Value2 key) throws DbSaveException,
			WrappedException2;

	public void deleteOperator(Value2 operator) throws DbSaveException;

	public void saveOperator(Operator2 operator) throws DbSaveException;

	public Role2[] getRoles();

	public boolean hasOperators();

	public ProfileRef[] getProfiles();

}
