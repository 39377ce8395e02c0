package unnamed;

/**
 * Indexed list of operators, reloaded from the store in the background; listeners are told when
 * it changes.
 */
public interface OperatorSource {

	void onAttach(LongArrayListener l);

	void onDetach(LongArrayListener l);

	Operator2 getOperator(int index);

	int size();

	boolean isEnabled(int index);

	void reload(RefreshableView component, boolean synch);

	boolean setCallback(ProgressLogger callback);
}
