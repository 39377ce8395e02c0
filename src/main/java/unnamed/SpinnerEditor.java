/*
 * Edits an integer parameter with a single spinner and displays it with a unit suffix; for
 * example, 30 with suffix " s" reads as 30 s. The constructor value is kept for reset, while load
 * and save move an Integer through the accessor.
 */
package unnamed;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class SpinnerEditor implements ParamEditor2 {

	private JPanel panel = null;
	private String name;
	private Integer value;
	JSpinner spinner = new JSpinner();
	private ParamAccessor accessor;
	String suffix;
			
	public SpinnerEditor(String name, int first, String suffix, ParamAccessor accessor)
	{
		panel = new JPanel(new SpringLayout());
		this.value = first;
		spinner.setValue(value);
		panel.add(spinner);
		this.name = name;
		SpringLayoutGrid.makeCompactGrid(panel,
                1, 1, //rows, cols
                0, 0, //initX, initY
                0, 0);
		this.accessor = accessor;
		this.suffix = suffix;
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
		return ((Integer)spinner.getValue()).toString() + suffix;
		
	}


	@Override
	public void reset() {
		setSpinnerValue(value);
	}
	
	private void setSpinnerValue(int a)
	{
		spinner.setValue(a);
	}

	@Override
	public void load() {
		setSpinnerValue((Integer)accessor.getValue());
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		try {
			// Commits text typed into the spinner but not yet accepted, so save stores what the
			// user sees. If that text does not parse, the stack trace is printed and the last
			// accepted value is saved instead.
			spinner.commitEdit();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		accessor.setValue(spinner.getValue());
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
