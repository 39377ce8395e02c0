/*
 * Holds one name, null until setName; isActive is true only once a non-null name is stored.
 */
package unnamed;

class TextSlot implements TextSlotBase
{

	String value;
	final DocumentModel owner;

	TextSlot(DocumentModel model)
	{
		this.owner = model;
		this.value = null;
	}

	@Override
	public String getName()
	{
		return this.value;
	}

	@Override
	public void setName(String name)
	{
		this.value = name;
	}

	@Override
	public boolean isActive()
	{
		return this.value != null;
	}
}
