/*
 * Links a VatRateHolder to a list built from a VatRateSource, with list saves and deletions
 * forwarded back to the source.
 */
package unnamed;

class VatRateSelectionImpl implements VatRateSelection
{
  VatRateSelectionImpl(VatRateHolder holder, VatRateSource source, boolean editableRates) throws VatRateException
  {
    this.holder = holder;
    this.source = source;
    this.editable = editableRates;
    
    // source.isEditable() goes in as the list's readOnly flag and source.isSaveable() as its
    // editableRates flag.
    list = VatRateFactory.createList(this.source.getIterator(), new VatRateSourceListener(this),this.source.isEditable(),this.source.isSaveable());
  }
  
	@Override
	public int getSelectedIndex() 
  {
		int index, result;
		
		result = -1;
		for (index = 0; index < this.list.getCount(); index++) {
			try {
				// Returns the first entry matching the holder's rate id; read errors skip an entry
				// and no match gives -1.
				if (this.list.getId(index).compareTo(this.holder.getRate().getId()) == 0) {
					result = index;
					break;
				}
			} catch (DataException ex) {
			} catch (VatRateException ex) {
			}
		}
		return result;
	}

	@Override
	public VatRateList getList() 
  {
		return this.list;
	}

	@Override
	public void setSelectedIndex(int index)
  {
    try {
			// On any error while loading, the holder keeps its current rate.
			VatRate5 rate = source.load(this.list.getId(index));
			this.holder.setRate(rate);
		} catch (VatRateException ex) {
		} catch (ApplicationException2 ex) {
		}
  }
  
  private VatRateList list = null;
  private VatRateHolder holder = null;
  VatRateSource source;
	private boolean editable = false;
	
}
