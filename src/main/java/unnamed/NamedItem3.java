package unnamed;

/**
 * Named element that also reports whether it is active.
 */
public interface NamedItem3
{
	public String getName();

	public void setName(String name);

	public boolean isActive();
}
