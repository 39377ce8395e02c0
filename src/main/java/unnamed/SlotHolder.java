package unnamed;

/**
 * Active when any item is set, which overrides the name-based check inherited from TextSlot.
 */
class SlotHolder extends TextSlot implements SlotGroup
{

	private Coupon5 primary;
	private Coupon5[] secondary;
	private Coupon5[] tertiary;
	final DocumentModel owner22;

	SlotHolder(DocumentModel model)
	{
		super(model);
		this.primary = null;
		// The arrays start empty rather than null so isActive can read their lengths. Passing null
		// to a setter would make isActive throw.
		this.secondary = new Coupon5[0];
		this.tertiary = new Coupon5[0];
		this.owner22 = model;
	}

	@Override
	public Coupon5 getHeadItem()
	{
		return this.primary;
	}

	@Override
	public void setHeadItem(Coupon5 item)
	{
		this.primary = item;
	}

	@Override
	public Coupon5[] getItemArray()
	{
		return this.secondary;
	}

	@Override
	public void setItemArray(Coupon5[] itemArray)
	{
		this.secondary = itemArray;
	}

	@Override
	public Coupon5[] getSecondaryItems()
	{
		return this.tertiary;
	}

	@Override
	public void setSecondaryItems(Coupon5[] secondaryItems)
	{
		this.tertiary = secondaryItems;
	}

	@Override
	public boolean isActive()
	{
		if (this.primary != null)
		{
			return true;
		}
		else if (this.secondary.length > 0)
		{
			return true;
		}
		else
		{
			return this.tertiary.length > 0;
		}
	}
}
