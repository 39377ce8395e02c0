/*
 * Edits a VAT rate through a working copy that keeps the original's id. Changes stay in the copy
 * until save writes the rate, the tax-free flag and, when enabled, the name back into the
 * original.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class VatRateEditorImpl implements VatRateEditor
{
  VatRateEditorImpl(VatRate5 rate, boolean editableRates)
  {
    // editableRates becomes copyTaxFree, which decides whether save copies the name and what
    // isTaxFreeEnabled reports.
    this.copyTaxFree = editableRates;
    this.originalRate = rate;
		this.workingCopy = rate.copy(true);
  }
  
	@Override
	public boolean isSaved() 
  {
		return this.saved;
	}

	@Override
	public String getText() {
		return new String(this.workingCopy.getText());
	}

	@Override
	public boolean isTaxFree() {
		return this.workingCopy.isTaxFree();
	}

	@Override
	public INumber getRate() {
		return this.workingCopy.getRate();
	}

	@Override
	public void reset() 
  {
	}

	@Override
	public void save() throws ApplicationException2 {
		try {
			// The rate is written first and the tax-free flag after. A tax-free copy reports rate
			// 0, so the original becomes 0 and setTaxFree(true) then restores code -1.
			this.originalRate.setRate(this.workingCopy.getRate());
		} catch (VatRateException ex) {
			throw new ApplicationException2(VatRateMessages.getInstance().getString("TVatRateEditor.Nieprawidlowa_wartosc_stawki_vat"), ex);
		}
		this.originalRate.setTaxFree(this.workingCopy.isTaxFree());
    if(this.copyTaxFree)  this.originalRate.setName(this.workingCopy.getName());
		// saved is set only when every step above succeeded.
		this.saved = true;
	}

	@Override
	public void setText(String text) throws VatRateException {
		try {
			this.workingCopy.setText(text);
		} catch (VatRateException ex) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateEditor.Nieprawidlowa_wartosc_stawki_vat"), ex);
		}
	}
  
  @Override
  public String getName() {
    return this.workingCopy.getName();
  }
	
  @Override
  public boolean isTaxFreeEnabled() { return this.copyTaxFree; }
  
  @Override
  public void setName(String name) {
    this.workingCopy.setName(name);
  }

	// properties
	private boolean saved = false;
  private boolean copyTaxFree = false;
	private VatRate5 workingCopy = null;
  private VatRate5 originalRate = null;
  
}
