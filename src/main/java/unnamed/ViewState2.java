package unnamed;

/**
 * List of operators to pick from: opens, creates and deletes the operator at a list position.
 */
public interface ViewState2 {

	DriverList getOperatorList();

	OperatorEditorApi openOperator(int currentOperatorIndex, boolean checkReadOnly) throws OperatorEditingException;

	void deleteOperator(int currentOperatorIndex) throws OperatorEditingException;

	String getOperatorName(int operatorIndex) throws OperatorEditingException;

	Value2 getOperatorId(int operatorIndex) throws OperatorEditingException;

	OperatorEditorApi createOperator() throws OperatorEditingException;

	void close();

	boolean isReadOnly();
}
