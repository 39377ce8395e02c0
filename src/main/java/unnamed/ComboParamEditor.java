/*
 * A combo box over a parameter's value list that keeps its own duplicate of the parameter.
 * getParam writes the selection into that stored copy and returns it, while getDefinition writes
 * into a fresh duplicate and leaves the stored copy as it was. byIndex chooses whether the
 * selected index or the selected item's text is stored.
 */
package unnamed;

import javax.swing.JComboBox;

import pl.com.galnolix.configurable.ISingleParamDef;

/**
 * Edytor zawierający rozwijane pole do edycji
 * parametru typu lista wartości, która zwraca wybrany przez użytkownika
 * element listy.
 * 
 *
 */
class ComboParamEditor extends JComboBox implements ParamEditor
{
	private ISingleParamDef definition;
	boolean byIndex=true;
	
	ComboParamEditor(ISingleParamDef param, boolean byIndex)
	{
		super(param.getValuesList());
		this.byIndex=byIndex;
		definition=param.duplicate();
		
		// The initial selection is matched against the list by the parameter's current value.
		this.setSelectedItem(param.getValue());
	}
	
	public ISingleParamDef getParam() {
		if(this.byIndex)
			this.definition.setValueIndex(this.getSelectedIndex());
		else
			this.definition.setValue(this.getSelectedItem().toString());
		
		return definition;
	}
	
	public boolean isChanged() {
		// Compares the stored copy's index with the current selection; once getParam has run, the
		// two match.
		return definition.getValueIndex()!=this.getSelectedIndex();
	}

	@Override
	public ISingleParamDef getDefinition() {
		ISingleParamDef result=definition.duplicate();
		if(this.byIndex)
			result.setValueIndex(this.getSelectedIndex());
		else
			result.setValue(this.getSelectedItem().toString());
		
		return result;
	}
}
