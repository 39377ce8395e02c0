package unnamed;

/**
 * Store of operators and their profiles, read and edited by the operator editors.
 */
public interface OperatorProfileSource {

	DriverList getDriverList();

	Operator2 find(Value2 id) throws DbSaveException, WrappedException2, OperatorException;

	void save(Operator2 operator) throws DbSaveException;

	void delete(Value2 id) throws DbSaveException;

	boolean isEditable();

	boolean isEnabled();

	Role2[] getRoles();

	ProfileRef[] getProfiles();
}
