/*
 * Edits a Boolean parameter through a two-entry combo box in which the first entry stands for true
 * and the second for false. A caller places getComponent in a form. load pulls the stored value
 * through the accessor, save pushes the selection back, reset reselects the remembered initial
 * value and cancel asks the accessor to revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class BooleanComboEditor2 implements ParamEditor2{
	private ParamAccessor accessor;
	private JComboBox comboBox = null;
	private String name;
	private String tooltip = "";
	Boolean initialValue = false;

	/**
	 * The labels come from the shared message bundle, and their order matters: selectYesNo and
	 * save both treat index 0 as true and index 1 as false.
	 */
	String[] choices = {EditorMessages.getInstance().getString("TBooleanComboParam.Tak"),
			EditorMessages.getInstance().getString("TBooleanComboParam.Nie")};
	@SuppressWarnings("unused")
	private EditorMarker owner = null;

	public BooleanComboEditor2(String name, Boolean initialValue, ParamAccessor accessor)
	{
		init(name, initialValue, accessor,"");
	}

	public BooleanComboEditor2(String name, Boolean initialValue, ParamAccessor accessor, String tooltip)
	{
		init(name, initialValue, accessor, tooltip);
	}

	private void init(String name, Boolean initialValue, ParamAccessor accessor, String tooltip)
	{
		comboBox = new JComboBox(choices);
		if (tooltip.length() > 0) comboBox.setToolTipText(tooltip);
		this.tooltip = tooltip;
		this.name = name;
		this.accessor = accessor;
		reset();
		this.initialValue = initialValue;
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
		selectYesNo(initialValue);

	}

	public void setEnabled(boolean value)
	{
		comboBox.setEnabled(value);
	}

	private void selectYesNo(boolean value){
		if (value)
			comboBox.setSelectedIndex(0);
		else
			comboBox.setSelectedIndex(1);
	}

	@Override
	public void load() {
		// The accessor must hold a Boolean; a null value fails on unboxing with a
		// NullPointerException.
		selectYesNo((Boolean)accessor.getValue());
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		// Any index other than 0 is saved as false, including -1 when nothing is selected.
		if (comboBox.getSelectedIndex() == 0)
			accessor.setValue(new Boolean(true));
		else
			accessor.setValue(new Boolean(false));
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
