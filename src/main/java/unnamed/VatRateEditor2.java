/*
 * Adds a new VAT rate to a VatRateListImpl. A fresh rate and a delegate editor from VatRateFactory
 * take the text, name and tax-free input. save() validates through the delegate, rejects a rate
 * equal to an existing one, then inserts it, re-sorts the list and marks the list modified.
 */
package unnamed;

import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;

/*package*/ class VatRateEditor2 implements VatRateEditor{
  final VatRateListImpl model;
  private VatRateEditor editor;
  private VatRate5 newRate;
  private boolean rejected;

  VatRateEditor2(VatRateListImpl model){
    this.model = model;
    // The delegate edits newRate, which is not in model.rates until save() passes the duplicate
    // check.
    newRate = VatRateFactory.createRate();
    editor = VatRateFactory.createEditor(newRate,model.editableRates);
  }
  @Override
  public String getText() {
    return editor.getText();
  }
  @Override
  public void setText(String _text) throws VatRateException{
    editor.setText(_text);
  }
  @Override
  public boolean isTaxFree() {
    return editor.isTaxFree();
  }
  @Override
  public INumber getRate() {
    return editor.getRate();
  }
  @Override
  public void reset() {
    // nic do zresetowania
  }
  @Override
  public void save() throws ApplicationException2 {
    int i;
    // Cleared first so that an earlier rejected attempt does not keep isSaved() false.
    rejected = false;
    editor.save();
    for (i=0;i<model.rates.size();i++){
      // Equality means compareTo() returning 0. On a match the method throws before adding, so the
      // list and its modified flag stay unchanged.
      if (((VatRate5)model.rates.get(i)).compareTo(newRate)==0) {
        rejected = true;
        throw new ApplicationException2(VatRateMessages.getInstance().getString("TVatRateListEditor.Stawka_vat_o_podanej_wartosci_juz_istnieje"));
      }
    }
    model.rates.add(newRate);
    Collections.sort(model.rates,new ReverseItemComparator(model));
    model.modified = true;
  }
  @Override
  public boolean isSaved() {
    // True only when the delegate saved and the duplicate check passed. If editor.save() threw,
    // rejected is still false, so the result depends on the delegate alone.
    return editor.isSaved() && !rejected;
  }
  @Override
  public String getName() {
    return editor.getName();
  }

  @Override
  public boolean isTaxFreeEnabled() {
    return editor.isTaxFreeEnabled();
  }

@Override
public void setName(String name) {
	editor.setName(name);
	
}
}
