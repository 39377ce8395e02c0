/*
 * Two-column table model for session-closing parameters: column 0 shows each parameter's key and
 * column 1 the selected item of a combo box built from its spec. The constructor looks up each
 * name in the supplied map, fills a combo from the spec's defaults and preselects the option that
 * matches the spec's comment. A column 1 cell is editable only while its combo is enabled, and
 * ComboEnableListener and PresetListener switch that.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

public class SettingsModel extends AbstractTableModel {

	private String[] columnNames = {MessagesBundle2.getInstance().getString("TVECloseSessionParams.Nazwa"), MessagesBundle2.getInstance().getString("TVECloseSessionParams.Wartosc")};

	private ParamSpec[] rows;
	JComboBox[] comboBoxes;
	int rowCount = 0;
	final CloseSessionEditor owner;
	
	SettingsModel(final CloseSessionEditor owner, HashMap specs, String[] names)
		{
			super();
			this.owner = owner;
			rows = new ParamSpec[names.length];
			comboBoxes = new JComboBox[names.length];
			for( int i = 0; i < names.length; i++ )
				{
					// Each name must be present in specs; a missing one leaves null here, and the
					// next line then throws.
					rows[i] = (ParamSpec)specs.get(names[i]);
					comboBoxes[i] =	new JComboBox(rows[i].getDefaults());
					comboBoxes[i].setEnabled(true);
					
					for( int j = 0; j < rows[i].getOptions().length; j++ )
						{
							// The comparison ignores case, and the loop does not break, so when
							// several options match the comment the last match is selected.
							if( rows[i].getOptions()[j].compareToIgnoreCase(rows[i].getComment()) == 0 )
								comboBoxes[i].setSelectedIndex(j);
						}
					
					if( i == 2 )
						{
							comboBoxes[i].addActionListener(new ComboEnableListener(this, owner));	
						}
				}
			rowCount = rows.length;
		}
	
	public ParamSpec getRow(final int row)
		{
			return rows[row];
		}	

	@Override
	public int getRowCount()
		{
			return rowCount;
		}
	
	@Override
	public int getColumnCount()
		{
			return columnNames.length;
		}

	@Override
	public String getColumnName(final int column)
		{
			return new String(columnNames[column]);
		}	
	
	@Override
	public boolean isCellEditable(final int row, final int column)
		{
			if( column == 0 )
				return false;
			return comboBoxes[row].isEnabled();
		}

	@Override
	public Object getValueAt(final int row, final int column)
		{
			if( column == 0 )
				return rows[row].getKey();
			return (String)comboBoxes[row].getSelectedItem();
		}
	
	
	public Component getComponentAt(final int row, final int column)
		{
			if( column == 1 )
				return comboBoxes[row];
			return null;
		}
} // Koniec klasy SettingsModel
