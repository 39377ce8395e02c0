/*
 * Pairs a display label with the CommandHandler given as its source.
 */
package unnamed;

public interface Labeled
{

	public abstract String getLabel();

	public abstract CommandHandler getSource();
}
