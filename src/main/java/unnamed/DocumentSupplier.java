/*
 * Item source whose result is whatever MiniMarketFunctions.selectItem returns for the stored owner
 * frame.
 */
package unnamed;

class DocumentSupplier implements ItemSource
{
	BaseMainAppFrame owner;

	DocumentSupplier(BaseMainAppFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public ItemLine getResult()
	{
		return MiniMarketFunctions.selectItem(owner);
	}
}
