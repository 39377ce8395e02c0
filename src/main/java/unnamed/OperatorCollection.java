/*
 * Loadable, indexed collection of operators with per-index lock state, change listeners and a
 * refresh hook for a view.
 */
package unnamed;

public interface OperatorCollection {

	public boolean load(ProgressLogger logger);

	public void addListener(LongArrayListener listener);

	public void removeListener(LongArrayListener listener);

	public Operator2 getOperator(int index);

	public boolean isLocked(int index);

	public int size();

	public void refresh(RefreshableView view, boolean flag);

}
