/*
 * Read-only Swing table model over an array of CustomerChoice rows. Each row shows its group's
 * short name, name and city, plus two columns from the row's plate when withCard is set.
 * findSelectedIndex finds the row whose group id matches a given Value2 so a caller can preselect
 * it. getPlateAt turns a row index back into its CustomerChoice and throws when no valid row is
 * chosen.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

	public class CustomerLicensePlateTableModel implements TableModel {
		private String[] columnNames = null;
		private CustomerChoice[] plates = null;
		private Value2 value = null;
		final CustomerSelectDialog dialog;

		public CustomerLicensePlateTableModel(CustomerSelectDialog dialog, CustomerChoice[] plates, Value2 value, String licensePlate, boolean withCard) {
			this.dialog = dialog;
			// Header order must match the cases in getValueAt: the first three headers are always
			// added and the two card headers only with withCard, so getColumnCount gives 3 or 5.
			ArrayList fieldNames = new ArrayList();
			fieldNames.add(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Nazwa_skrocona"));
			fieldNames.add(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Nazwa"));
			fieldNames.add(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Miasto"));
			if (withCard) {
				fieldNames.add(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Kod_karty"));
				fieldNames.add(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Typ_karty"));
			}
			columnNames = (String[]) fieldNames.toArray(new String[fieldNames.size()]);
			this.value = value;
			this.plates = plates;
		}

		/**
		 * Scans rows in order and returns the first whose group id compares equal to value. It
		 * yields -1 when value is null or isNull, when nothing matches, or when the scan throws,
		 * because selIdx is set only just before the break.
		 */
		public int findSelectedIndex(){
			int selIdx = -1;
			if (!(value == null || value.isNull())) {
				try {
					for (int i = 0; i < plates.length; i++)
						if (plates[i].getGroup().getId().compareTo(value) == 0) {
							selIdx = i;
							break;
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return selIdx;
		}

		/**
		 * Accepts 0 to length minus 1; any other index, such as the -1 from findSelectedIndex,
		 * raises CustomerException with LICENSE_PLATE_NOT_SELECTED.
		 */
		public CustomerChoice getPlateAt(int currentIndex) throws CustomerException {
			if (currentIndex >= 0 && currentIndex < this.plates.length)
				return this.plates[currentIndex];
			else
				throw new CustomerException(CustomerExceptionCode.LICENSE_PLATE_NOT_SELECTED);
		}

		@Override
		public void addTableModelListener(TableModelListener tableModelListener1) {
		}

		@Override
		public void removeTableModelListener(TableModelListener tableModelListener1) {
		}

		@Override
		public Class getColumnClass(int columnIdx) {
			return String.class;
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(int columnIdx) {
			return columnNames[columnIdx];
		}

		@Override
		public int getRowCount() {
			return plates.length;
		}

		@Override
		public Object getValueAt(int rowIdx, int columnIdx) {
			switch (columnIdx) {
			case 0:
				return plates[rowIdx].getGroup().getAbbrevName();
			case 1:
				return plates[rowIdx].getGroup().getName();
			case 2:
				return plates[rowIdx].getGroup().getCity();
			case 3:
				// A row without a plate shows "-" in both card columns rather than reading a name
				// or size from it.
				if (plates[rowIdx].getPlate() == null)
					return "-";
				else
					return plates[rowIdx].getPlate().getName();
			case 4:
				if (plates[rowIdx].getPlate() == null)
					return "-";
				else
					return plates[rowIdx].getPlate().getSize();
			}
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIdx, int columnIdx) {
			return false;
		}

		@Override
		public void setValueAt(Object o, int rowIdx, int columnIdx) {

		}
	}
