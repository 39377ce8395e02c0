/*
 * Edits a boolean right-hand/left-hand parameter through a two-item combo box, where index 0
 * stands for true and index 1 for false. Each method maps between the stored Boolean and that
 * index. load reads the accessor and save writes the selected flag back. cancel asks the accessor
 * to revert, and reset returns the combo to the default held in rightHanded.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class HandednessParamEditor implements ParamEditor2 {

	private ParamAccessor store;
	private JComboBox combo = null;
	private String key;
	
	boolean rightHanded = true;

	String[] options = new String[2];
	
	HandednessParamEditor(String key, ParamAccessor store) {
		options[0] = MessagesBundle2.getInstance().getString("TLibParamsEditors.Praworeczny");
		options[1] = MessagesBundle2.getInstance().getString("TLibParamsEditors.Leworeczny");
		
		combo = new JComboBox(options);
		this.key = key;
		this.store = store;
		reset();
	}
	
	@Override
	public String getName() {
		return key;
	}

	@Override
	public Component getComponent() {
		return combo;
	}

	@Override
	public String getValueText() {
		return (String)combo.getSelectedItem();
	}


	@Override
	public void reset() {
		selectHand(rightHanded);
	}
	
	private void selectHand(boolean rightHandedFlag) {
		if(rightHandedFlag)
			combo.setSelectedIndex(0);
		else
			combo.setSelectedIndex(1);
	}

	@Override
	public void load() {
		selectHand((Boolean)store.getValue());
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		boolean rightHandedFlag = true;
		// Any index other than 0 or 1, such as -1 when nothing is selected, keeps the initial
		// true.
		switch (combo.getSelectedIndex()) {
		case 0: 
			rightHandedFlag = true;
			break;
		case 1: 
			rightHandedFlag = false;
			break;
		}
		store.setValue(rightHandedFlag);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	@Override
	public void cancel() {
		store.revert();		
	}

}
