/*
 * Retail price source whose isSaved override returns true unconditionally.
 */
package unnamed;

class AlwaysAvailableFilter extends AbstractRetailPriceSource
{
	@Override
	public boolean isSaved()
	{
		return true;
	}
}
