/*
 * Table model listing the controller's working devices in id order, with an editable checkbox
 * column that marks which devices to export. The constructor copies the devices into an array,
 * sorts it and marks every device selected. Selection lives in a map keyed by device id, so a row
 * and its flag are linked only through the id. The panel reads selectedIds when it starts a single
 * export.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.configurable.ISingleParamDef;

class DeviceTableModel extends AbstractTableModel {

	private final DeviceController transmitter;

	private final AbstractDeviceController controller;

	private final DeviceLifecycle[] devices;

	/**
	 * Maps each device id to its Boolean export flag; the constructor adds every device, so a
	 * lookup for any row of this table finds an entry.
	 */
	private HashMap selected = new HashMap();

	final LabelScalesExportPanel owner;

	DeviceTableModel(LabelScalesExportPanel owner, DeviceController transmitter) {

		super();

		this.owner = owner;

		this.transmitter = transmitter;
		this.controller = this.transmitter.getController();
		// The array is filled once, so devices added to or removed from the controller's
		// collection later do not appear in this table.
		this.devices = (DeviceLifecycle[]) this.controller.getWorkingDevice()
				.toArray(
						new DeviceLifecycle[this.controller.getWorkingDevice()
								.size()]);
		Arrays.sort(this.devices, new DeviceIdComparator(this));
		// all devices are selected for export by default
		for (DeviceLifecycle device : this.devices) {
			this.selected.put(device.getId(), true);
		}

	}

	/**
	 * Preferred pixel widths that the panel applies to the four columns; any other index gets 50.
	 */
	public int columnWidth(int index) {
		switch (index) {
		case 0:
			return 120;
		case 1:
			return 50;
		case 2:
			return 200;
		case 3:
			return 400;
		default:
			return 50;
		}
	}

	public int columnAlignment(int index) {
		switch (index) {
		case 0:
			return SwingConstants.LEFT;
		case 1:
			return SwingConstants.RIGHT;
		case 2:
			return SwingConstants.LEFT;
		case 3:
			return SwingConstants.LEFT;
		default:
			return SwingConstants.LEFT;
		}
	}

	@Override
	public int getColumnCount() {

		return 4;
	}

	@Override
	public int getRowCount() {

		return this.devices.length;
	}

	@Override
	public Object getValueAt(int row, int column) {

		switch (column) {
		case 0:
			// Returning a Boolean here makes getColumnClass report Boolean, which lets JTable
			// render and edit this column as a checkbox.
			return this.selected.get(this.devices[row].getId());
		case 1:
			return String.valueOf(this.devices[row].getId());
		case 2:
			return this.devices[row].getConfigurable().getCfgDeviceName();
		case 3:
			// The name comes from the first config param whose short name is Name; no params or no
			// match gives an empty string.
			if (this.devices[row].getConfigurable().getCfgParams() != null) {
				for (ISingleParamDef param : this.devices[row]
						.getConfigurable().getCfgParams()) {
					if (param.getShortName().equals("Name")) {
						return param.getValue();
					}
				}
			}
			return "";
		default:
			return "?";
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return NonFoodMessages.getInstance().getString(
					"TVELabelScalesExport.Eksportuj");
		case 1:
			return NonFoodMessages.getInstance().getString(
					"TVELabelScalesExport.Id");
		case 2:
			return NonFoodMessages.getInstance().getString(
					"TVELabelScalesExport.Typ");
		case 3:
			return NonFoodMessages.getInstance().getString(
					"TVELabelScalesExport.Nazwa");
		default:
			return "?";

		}

	}

	@Override
	public Class getColumnClass(int column) {

		// The class comes from row 0's value, e.g. Boolean for column 0 and String for the other
		// columns.
		return getValueAt(0, column).getClass();
	}

	@Override
	public boolean isCellEditable(int row, int column) {

		if (column == 0)
			return true;

		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {

		if (column == 0) {

			// Only the checkbox column stores a value, but the update event fires for any column.
			this.selected.put(this.devices[row].getId(), (Boolean) value);

		}

		fireTableCellUpdated(row, column);
	}

	/**
	 * Walks the devices in id order and keeps the checked ids, e.g. ids 1, 2 and 3 with 2
	 * unchecked give {1, 3}; if none are checked, the result is an empty array.
	 */
	final int[] selectedIds() throws DeviceException {

		ArrayList list = new ArrayList();
		for (DeviceLifecycle device : devices) {
			if ((Boolean)this.selected.get(device.getId())) {
				list.add(device.getId());
			}
		}
		
		int[] result = new int[list.size()];
		
		for (int n = 0; n < result.length; n++) {
			result[n] = (Integer)list.get(n);
		}
		
		return result;
	}
}
