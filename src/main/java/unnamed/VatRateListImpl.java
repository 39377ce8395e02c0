/*
 * Keeps an editable in-memory list of VAT rates, loaded once from a RefreshableView. Item editors
 * replace entries in rates, removals move stored rates into deleted, and save pushes the deletions
 * and then every rate to the listener. The list is sorted with ReverseItemComparator after loading
 * and after each item save, and modified tracks unsaved changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class VatRateListImpl implements VatRateList 
{
  VatRateListImpl(RefreshableView iterator, VatRateListener2 listener, boolean readOnly, boolean editableRates) throws VatRateException
  {
    try {
        for(; iterator.next();) {
          this.rates.add(VatRateFactory.createRate(iterator.getModel()));
        }
      } catch (DataException ex) {
      throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Blad_podczas_odczytu_z_iteratora_stawek_vat"), ex);
    }

		// Entries are addressed by their position in this sorted order.
		Collections.sort(this.rates, new ReverseItemComparator(this));

		this.listener = listener;
    
    this.readOnly = readOnly;
		
    this.editableRates = editableRates;
  }

	@Override
	public VatRateEditor getEditor(int index, boolean editableRates) throws VatRateException 
  {
    // The read-only checks apply only when the caller asks for editable rates; otherwise an editor
    // is returned even for a read-only list.
    if(editableRates)   {
      if (this.isReadOnly()) {
  			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Lista_stawek_vat_nie_moze_byc_modyfikowana"));
  		}
    
      // individual read-only
      if (isRateReadOnly(index)) {
  			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Ta_stawka_vat_nie_moze_byc_modyfikowana"));
  		}
    }
		
		// The range check follows the read-only checks, which return false for a bad index rather
		// than throwing.
		if (index < 0 || index >= rates.size()) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Zadna_stawka_vat_nie_zostala_wybrana"));
		}
		return new VatRateListItemEditor(this, index);
	}

	@Override
	public void remove(int index) throws VatRateException 
  {
    if (this.isReadOnly()) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Lista_stawek_vat_nie_moze_byc_modyfikowana"));
		}
    
    // individual read-only
    if (isRateReadOnly(index)) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Ta_stawka_vat_nie_moze_byc_modyfikowana"));
		}
    
		if (index < 0 || index >= this.rates.size()) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Zadna_stawka_vat_nie_zostala_wybrana"));
		}

		// Only rates with a non-null id are queued for onDelete in save; others are just dropped.
		if (!((VatRate5) this.rates.get(index)).getId().isNull()) {
			this.deleted.add((VatRate5) this.rates.get(index));
		}
    
		this.rates.remove(index);
		
		this.modified = true;
	}

	@Override
	public VatRateEditor newEditor() throws VatRateException 
  {
    if (this.isReadOnly()) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Lista_stawek_vat_nie_moze_byc_modyfikowana"));
		}
    
		// Unlike getEditor, a new editor is refused whenever the list is read-only.
		return new VatRateEditor2(this);
	}

	@Override
	public void cancel() 
  {
		// Only the flag is reset; removals and edits already applied to rates and deleted stay.
		this.modified = false;
		onChanged();
	}

	@Override
	public void save() throws ApplicationException2 
  {
		// Deletions run before saves. A failing listener call stops the loop and is rethrown
		// wrapped, skipping the final reset of modified. After a failed delete, deleted is not
		// cleared, so a retry repeats those deletions.
		for (int i = 0; i < this.deleted.size(); i++) {
			try {
				this.listener.onDelete(((VatRate5) this.deleted.get(i)).getId());
				this.modified = true;
			} catch (ApplicationException2 ex) {
				throw new ApplicationException2(VatRateMessages.getInstance().getString("TVatRateListEditor.Blad_podczas_usuwania_listy_stawek_vat_z_bazy"), ex);
			}
		}
		this.deleted.clear();
		
		// Every rate is sent as its toData record, whether it changed or not.
		for (int i = 0; i < this.rates.size(); i++) {
			try {
				this.listener.onSave(((VatRate5) this.rates.get(i)).toData());
				this.modified = true;
			} catch (ApplicationException2 ex) {
				throw new ApplicationException2(VatRateMessages.getInstance().getString("TVatRateListEditor.Blad_podczas_zapisu_listy_stawek_vat_do_bazy"), ex);
			}
		}
		
		this.modified = false;
		onChanged();
	}

	@Override
	public boolean isModified() 
  {
		return this.modified;
	}

	@Override
	public int getCount() 
  {
		return this.rates.size();
	}

	@Override
	public Value2 getId(int index) throws VatRateException 
  {
		if (index < 0 || index >= this.rates.size()) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Zadna_stawka_vat_nie_zostala_wybrana"));
		}
		return ((VatRate5) this.rates.get(index)).getId();
	}

	@Override
	public String getText(int index) throws VatRateException 
  {
		if (index < 0 || index >= this.rates.size()) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRateListEditor.Zadna_stawka_vat_nie_zostala_wybrana"));
		}
		return new String(((VatRate5) this.rates.get(index)).getText());
	}

	/**
	 * Empty hook run after cancel and after a completed save.
	 */
	public void onChanged() {
	}
	
  @Override
  public boolean isReadOnly() { return this.readOnly; }
  
  public boolean isRateReadOnly(int index) 
  {
    // an index outside the list is left to the callers' range check
    return index >= 0 && index < this.rates.size() && ((VatRate5) this.rates.get(index)).isReadOnly();
  }
	
  // properties
	boolean modified = false;
	/**
	 * Stored rates removed since the last save, awaiting onDelete.
	 */
	private ArrayList deleted = new ArrayList();
	/**
	 * rates and modified are package-visible so VatRateListItemEditor can replace entries, re-sort
	 * and set modified directly.
	 */
	ArrayList rates = new ArrayList();
	private VatRateListener2 listener = null;
  private boolean readOnly = false;
  boolean editableRates = false;
    
}
