/*
 * Selection target that gives a code, a name and its owning DocumentContainer, and accepts a
 * selected index.
 */
package unnamed;

public interface Selectable {

	public abstract void select(int i);

	public abstract String getCode();

	public abstract String getName();

	public abstract DocumentContainer getDocument();
}
