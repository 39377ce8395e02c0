/*
 * Builds one slot of each kind, all given this model as owner, and exposes them through the
 * DiscountContext getters. getItems returns the SlotHolder, getLimits the ObjectSlot, and both
 * getLinks and getRules the same ListSlot.
 */
package unnamed;

class DocumentModel implements DiscountContext
{

	TextSlot header;
	SlotHolder payments;
	ListSlot items;
	ObjectSlot links;
	RuleSet records;

	DocumentModel()
	{
		this.header = new TextSlot(this);
		this.payments = new SlotHolder(this);
		this.items = new ListSlot(this);
		this.links = new ObjectSlot(this);
		this.records = new RecordSplitter(this);
	}

	@Override
	public TextSlotBase getHeader()
	{
		return this.header;
	}

	@Override
	public RuleItemList getItems()
	{
		return this.payments;
	}

	@Override
	public RuleSet getTotals()
	{
		return this.records;
	}

	public ListSlot getLinks()
	{
		return this.items;
	}

	@Override
	public Totals getLimits()
	{
		return this.links;
	}

	@Override
	public ListSlotBase getRules()
	{
		return this.getLinks();
	}
}
