/*
 * Two-column model of named parameters: column 0 shows each key and column 1 the current item of a
 * combo built per row and preselected from the stored value. The combos serve as both the shown
 * value and the cell editor and are read back on save. Two rows are linked: when the read-cash row
 * is past its first entry, the any-last-shift row is disabled and forced to its first entry.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

public class OpenSessionTableModel extends AbstractTableModel
{
	private String[] columnNames = {MessagesBundle2.getInstance().getString("TVEOpenSessionParams." + "Nazwa"),
			MessagesBundle2.getInstance().getString("TVEOpenSessionParams." + "Wartosc")};

	int rowCount = 0;

	private ParamSpec[] params;

	private JComboBox[] combos;

	JComboBox readCashCombo = null;

	JComboBox anyLastShiftCombo = null;

	final OpenSessionParamsPanel owner;

	OpenSessionTableModel(OpenSessionParamsPanel p, HashMap paramSet, String[] confValues)
	{
		super();

		owner = p;
		this.params = new ParamSpec[confValues.length];
		this.combos = new JComboBox[confValues.length];

		for (int i = 0; i < confValues.length; i++)
		{
			// Every name must map to a ParamSpec; a missing key gives null, and the next line then
			// throws.
			params[i] = (ParamSpec)paramSet.get(confValues[i]);
			combos[i] = new JComboBox(params[i].getDefaults());
			// The combo shows getDefaults but is indexed by getOptions, so both lists must align.
			// Matching ignores case, the last match wins, and with no match the first entry stays;
			// options {"Yes","No"} with stored "no" select index 1.
			for (int j = 0; j < params[i].getOptions().length; j++)
			{
				if (params[i].getOptions()[j].compareToIgnoreCase(params[i].getComment()) == 0)
				{
					combos[i].setSelectedIndex(j);
				}
			}

			if (confValues[i].equalsIgnoreCase("ReadCashFromLastShift"))
				readCashCombo = combos[i];
			else if (confValues[i].equalsIgnoreCase("ReadCashFromAnyLastShift"))
				anyLastShiftCombo = combos[i];
		}

		//pobiera pierwszy zasób oraz drugi ktory jest uzalezniony od pierwszego
		if (readCashCombo.getSelectedIndex() != 0)
		{
			anyLastShiftCombo.setEnabled(false);
			anyLastShiftCombo.setSelectedIndex(0);
		}

		// The listener is added after the initial state is set, so construction does not trigger
		// it.
		readCashCombo.addItemListener(new ReadCashItemListener(this, p));

		// rowCount is set last and equals the number of names.
		rowCount = params.length;
	}

	public ParamSpec getParam(int i)
	{
		return params[i];
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return new String(columnNames[col]);
	}

	public boolean isCellEditable(int row, int col)
	{
		if (col == 0)
			return false;
		// Editability follows the combo's enabled state, so the disabled linked row cannot be
		// edited.
		return combos[row].isEnabled();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (col == 0)
			return params[row].getKey();
		else
			return (String)combos[row].getSelectedItem();
	}

	public Component getEditorComponent(int row, int col)
	{
		if (col != 1)
		{
			return null;
		}
		return combos[row];
	}
}
