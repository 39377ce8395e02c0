/*
 * Steps through the service's rate rows, one per getValue call: null for an editable row, else its
 * copy(true).
 */
package unnamed;

class VatRateValueIterator implements ValueHolder2
{
	int index;

	final VatRateService store;

	VatRateValueIterator( VatRateService store )
	{
		this.store = store;
		this.index = 0;
	}

	@Override
	public Object getValue()
	{
		try
		{
			if (store.rates.isRowEditable( index ))
				return null;

			return store.rates.getRowData( index ).copy( true );

		}
		finally
		{
			// In finally, so the position moves on after a null result or a failed read too.
			index += 1;
		}
	}

	@Override
	public boolean hasValue()
	{
		if (index < this.store.rates.getColumnCount())
			return true;

		return false;
	}

	@Override
	public void reset()
	{
		index = 0;
	}
}
