/*
 * Edits a width and height pair as two side-by-side spinners and stores it as a
 * java.awt.Dimension. firstSpinner carries the height and secondSpinner the width. The width
 * spinner is added first, so it shows on the left and leads in getValueText.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class DimensionEditor implements ParamEditor2 {

	private JPanel panel = null;
	private String name;
	private Integer first;
	private Integer second;
	private JSpinner firstSpinner = new JSpinner();
	private JSpinner secondSpinner = new JSpinner();
	private ParamAccessor accessor;
			
	public DimensionEditor(String name, int first, int second, ParamAccessor accessor)
	{
		panel = new JPanel(new SpringLayout());
		this.first = first;
		this.second = second;
		secondSpinner.setValue(second);
		firstSpinner.setValue(first);
		panel.add(secondSpinner);
		panel.add(firstSpinner);
		this.name = name;
		SpringLayoutGrid.makeCompactGrid(panel,
                1, 2, //rows, cols
                0, 0, //initX, initY
                0, 0);
		this.accessor = accessor;
		reset();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public String getValueText() {
		return secondSpinner.getValue() + "/" + firstSpinner.getValue();
		
	}


	@Override
	public void reset() {
		setValues(first, second);
	}
	
	private void setValues(int a, int b)
	{
		firstSpinner.setValue(a);
		secondSpinner.setValue(b);
	}

	@Override
	public void load() {
		Dimension entry = (Dimension)accessor.getValue();
		// For example, Dimension(800, 600) loads as first 600 and second 800, and is displayed as
		// 800/600.
		setValues(entry.height, entry.width);
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		// Mirrors load: secondSpinner becomes the width and firstSpinner the height, so a load
		// followed by a save returns the same Dimension.
		accessor.setValue(new Dimension((Integer)secondSpinner.getValue(), (Integer)firstSpinner.getValue()));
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
