/*
 * Edits an integer parameter as the position chosen in a combo box of fixed labels. load selects
 * the stored index, save stores the selected index, and reset returns to defaultIndex.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class IndexComboEditor implements ParamEditor2{
	private ParamAccessor accessor;
	private JComboBox comboBox = null;
	private String name;
	Boolean defaultValue = false;

	String[] choices;
	int defaultIndex = 0;

	public IndexComboEditor(String name, String[] items, ParamAccessor accessor, int defaultIndex)
	{
		this.choices = items;
		comboBox = new JComboBox(this.choices);
		this.name = name;
		this.accessor = accessor;
		this.defaultIndex = defaultIndex;
		reset();
	}



	@Override
	public String getName() {
		return name;
	}

	@Override
	public Component getComponent() {
		return comboBox;
	}

	@Override
	public String getValueText() {
		return (String) comboBox.getSelectedItem();
	}


	@Override
	public void reset() {
		selectIndex(defaultIndex);

	}

	public void selectIndex(int index){

		// JComboBox throws IllegalArgumentException for an index below -1 or at least the item
		// count. An index of -1 clears the selection, and save would then store -1.
		comboBox.setSelectedIndex(index);
	}

	@Override
	public void load() {
		selectIndex((Integer)accessor.getValue());
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		accessor.setValue(comboBox.getSelectedIndex());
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
		accessor.revert();
	}

}
