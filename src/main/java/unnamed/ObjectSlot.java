package unnamed;

/**
 * Holds a single Attachment, which stays null until setAmounts is called.
 */
class ObjectSlot implements ObjectSlotBase
{

	private Attachment item;
	final DocumentModel owner;

	ObjectSlot(DocumentModel model)
	{
		this.owner = model;
		this.item = null;
	}

	@Override
	public Attachment getAmounts()
	{
		return this.item;
	}

	@Override
	public void setAmounts(Attachment amounts)
	{
		this.item = amounts;
	}
}
