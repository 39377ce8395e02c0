package unnamed;

/**
 * Named element that also reports whether it is active.
 */
public interface NamedItem3
{
	public String getName();

	public void setName(String name);

	public boolean isActive();

	/**
	 * Adds a warning to the name: the first warning becomes the name, later ones follow it on new
	 * lines.
	 */
	public default void addWarning(String text)
	{
		setName(getName() == null ? text : getName() + "\n" + text);
	}

	/** The text shown for the element: its name, which holds the warnings added to it. */
	public default String getDescription()
	{
		return getName();
	}
}
