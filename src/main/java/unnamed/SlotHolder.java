/*
 * Adds to TextSlot one head PromotionEntry, null at first, and two arrays that start empty rather
 * than null; the setters store arrays as given. isActive overrides the name test and is true when
 * a head item is set or either array is non-empty.
 */
package unnamed;

class SlotHolder extends TextSlot implements RuleItemList
{

	private PromotionEntry primary;
	private PromotionEntry[] secondary;
	private PromotionEntry[] tertiary;
	final DocumentModel owner22;

	SlotHolder(DocumentModel model)
	{
		super(model);
		this.primary = null;
		this.secondary = new PromotionEntry[0];
		this.tertiary = new PromotionEntry[0];
		this.owner22 = model;
	}

	@Override
	public PromotionEntry getHeadItem()
	{
		return this.primary;
	}

	@Override
	public void setHeadItem(PromotionEntry item)
	{
		this.primary = item;
	}

	@Override
	public PromotionEntry[] getItemArray()
	{
		return this.secondary;
	}

	@Override
	public void setItemArray(PromotionEntry[] itemArray)
	{
		this.secondary = itemArray;
	}

	@Override
	public PromotionEntry[] getSecondaryItems()
	{
		return this.tertiary;
	}

	@Override
	public void setSecondaryItems(PromotionEntry[] secondaryItems)
	{
		this.tertiary = secondaryItems;
	}

	@Override
	public boolean isActive()
	{
		// The name plays no part here. A null array passed to a setter makes this throw
		// NullPointerException once the checks before it fail.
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
