package unnamed;

/**
 * Holds a single Amounts, which stays null until setAmounts is called.
 */
class ObjectSlot implements Totals
{

	private Amounts item;
	final DocumentModel owner;

	ObjectSlot(DocumentModel model)
	{
		this.owner = model;
		this.item = null;
	}

	@Override
	public Amounts getAmounts()
	{
		return this.item;
	}

	@Override
	public void setAmounts(Amounts amounts)
	{
		this.item = amounts;
	}
}
