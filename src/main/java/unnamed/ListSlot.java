/*
 * Adds to TextSlot a raw List of entries, which is null until setEntries runs and is stored and
 * returned as given.
 */
package unnamed;

import java.util.List;

class ListSlot extends TextSlot implements ListSlotBase
{
	public List items;
	final DocumentModel owner23;

	ListSlot(DocumentModel model)
	{
		super(model);
		this.items = null;
		this.owner23 = model;
	}

	@Override
	public List getEntries()
	{
		return this.items;
	}

	@Override
	public void setEntries(List entries)
	{
		this.items = entries;
	}
}
