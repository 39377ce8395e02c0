/*
 * Editor for adding a new unit to a UnitNameListImpl. It creates a blank unit and a delegate
 * editor for it, and passes field edits through. On save it appends the unit to the owner's units,
 * re-sorts them and marks the owner modified.
 */
package unnamed;

import java.util.Collections;

class UnitNameEditor2 implements UnitNameEditor3 {
	private UnitNameEditor3 delegate;
	private UnitName newUnit;

	UnitNameEditor2(UnitNameListImpl owner) {
		this.owner = owner;
		this.newUnit = UnitNameFactory.createUnit();
		this.delegate = UnitNameFactory.createEditor(this.newUnit, owner.duplicateCheckEnabled);
	}
	
	@Override
	public String getName() {
		return this.delegate.getName();
	}
	
	@Override
	public void setName(String name) {
		this.delegate.setName(name);
	}
	
	@Override
	public IndexedSelector getPrecisionModel() {
		return this.delegate.getPrecisionModel();
	}
	
	/**
	 * There is nothing to undo, since the new unit reaches the owner's list only in save.
	 */
	@Override
	public void cancel() {
	}
	
	@Override
	public void save() throws VatRateValidationException {
		// The delegate saves first so newUnit holds its final name. A name equal to an existing
		// one, ignoring case, then throws and the unit is not added.
		this.delegate.save();
		for (int i = 0; i < owner.units.size(); i++) {
			if (((UnitName)owner.units.get(i)).getName().compareToIgnoreCase(this.newUnit.getName()) == 0) {
				throw new VatRateValidationException(UnitNameMessages.getInstance().getString("TUnitNameListEditor.Jednostka_miary_o_podanej_nazwie_juz_istnieje"));
			}
		}
		owner.units.add(this.newUnit);
		Collections.sort(owner.units, new UnitNameComparator(owner));

		owner.modified = true;
	}
	
	@Override
	public boolean isSaved() {
		return this.delegate.isSaved();
	}
	
	@Override
	public boolean isNameEditable() {
		return this.delegate.isNameEditable();
	}
	
	@Override
	public String getExternalId() {
		return this.delegate.getExternalId();
	}
	
	@Override
	public void setExternalId(String v) {
		this.delegate.setExternalId(v);
	}
	
	final UnitNameListImpl owner;
}
