/*
 * Read-only description of an item: product value, title, description, hint and icon type.
 */
package unnamed;

public interface ItemDescriptor2
{
	public Value2 getProduct();

	public String getTitle();

	public String getDescription();

	public String getHint();

	public DialogIcon getIconType();
}
