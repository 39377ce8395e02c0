/*
 * Edits the list entry at one position through a copy of that rate, with a VatRateEditorImpl
 * wrapped around the copy. The list entry changes only when save succeeds.
 */
package unnamed;

import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;

class VatRateListItemEditor implements VatRateEditor
{

	VatRateListItemEditor(VatRateListImpl owner, int index) 
  {
		this.owner = owner;
    this.startIndex = index;
    this.index = this.startIndex;
		// The copy keeps the id, so the saved entry still refers to the same stored rate.
		this.rate = ((VatRate5) this.owner.rates.get(this.index)).copy(true);
		this.editor = VatRateFactory.createEditor(this.rate,this.owner.editableRates);
	}

	@Override
	public String getText() 
  {
		return this.editor.getText();
	}

	@Override
	public void setText(String text) throws VatRateException {
		this.editor.setText(text);
	}

	@Override
	public boolean isTaxFree() {
		return this.editor.isTaxFree();
	}

	@Override
	public INumber getRate() {
		return this.editor.getRate();
	}

	@Override
	public void reset() 
  {
	}

	@Override
	public void save() throws ApplicationException2 
  {
		this.rejected = false;
		// The inner save writes the edited values into the copy. Then any other entry with the
		// same code, such as a second 2300, rejects the edit and the list is left untouched.
		this.editor.save();
		for (int i = 0; i < this.owner.rates.size(); i++) {
			if (i != this.index) {
				if (((VatRate5) this.owner.rates.get(i)).compareTo(this.rate) == 0) {
					this.rejected = true;
					throw new ApplicationException2(VatRateMessages.getInstance().getString("TVatRateListEditor.Stawka_vat_o_podanej_wartosci_juz_istnieje"));
				}
			}
		}
    
		// The copy replaces the entry and the list is re-sorted, so the entry's position may
		// change.
		this.owner.rates.set(this.index, this.rate);
		Collections.sort(this.owner.rates, new ReverseItemComparator(this.owner));
		this.owner.modified = true;
	}

	@Override
	public boolean isSaved() {
		return this.editor.isSaved() && !this.rejected;
	}
  
  @Override
  public boolean isTaxFreeEnabled() { return this.editor.isTaxFreeEnabled(); }
  
  @Override
  public String getName() {
    return this.editor.getName();
  }
  
  @Override
  public void setName(String name) {
    this.editor.setName(name);
  }

	// properties
	private int index;
	private boolean rejected;
	private VatRate5 rate = null;
	final VatRateListImpl owner;
	private VatRateEditor editor = null;
  final int startIndex;
}
