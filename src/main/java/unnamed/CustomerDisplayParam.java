/*
 * Lets the user choose how lines appear on the customer display, through a two-entry combo box.
 * Index 0 stands for NamePriceTotal and index 1 for NameQuantityPrice; selectMode and save keep
 * this mapping in step with the order of labels. reset selects the mode field, load selects the
 * mode read from the store, and save writes back the mode that matches the current selection.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class CustomerDisplayParam implements ParamEditor2 {

	private ParamAccessor store;
	private JComboBox combo = null;
	private String key;
	
	/**
	 * Default mode, used by reset and therefore by the constructor.
	 */
	ReceiptLineFormat mode = ReceiptLineFormat.NamePriceTotal;
	
	/**
	 * The order of these labels fixes the index meaning used by selectMode and save.
	 */
	String[] labels = new String[2]; 

		CustomerDisplayParam(String key, ParamAccessor store) {
		labels[0] = MessagesBundle2.getInstance().getString("TLibParamsEditors.Nazwe_cene_towaru_i_wartosc_paragonu");
		labels[1] = MessagesBundle2.getInstance().getString("TLibParamsEditors.Nazwe_ilosci_i_cene_towaru");
		combo = new JComboBox(labels);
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
		selectMode(mode);
	}
	
	private void selectMode(ReceiptLineFormat newMode) {
		switch (newMode) {
		case NamePriceTotal: 
			combo.setSelectedIndex(0);
			break;
		case NameQuantityPrice: 
			combo.setSelectedIndex(1);
			break;
		}
	}

	@Override
	public void load() {
		// The stored value must be a ReceiptLineFormat; a null value makes the enum switch throw a
		// NullPointerException.
		selectMode((ReceiptLineFormat)store.getValue());
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		ReceiptLineFormat value = ReceiptLineFormat.NamePriceTotal;
		// With nothing selected (index -1), the initial NamePriceTotal is saved.
		switch (combo.getSelectedIndex()) {
		case 0: 
			value = ReceiptLineFormat.NamePriceTotal;
			break;
		case 1: 
			value = ReceiptLineFormat.NameQuantityPrice;
			break;
		}
		store.setValue(value);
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
