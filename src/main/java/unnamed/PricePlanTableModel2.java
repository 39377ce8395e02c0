/*
 * Four-column table model listing the price plans of PricePlanListDialog: name, start date, end
 * date and type. Every call reads straight from owner.pricePlans. When owner.showActive is set it
 * uses getCount and getItem, otherwise getSize and getItemOrNull. That way the row count and the
 * cell reads always follow the same flag.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class PricePlanTableModel2 extends AbstractTableModel {
	final PricePlanListDialog owner;

	PricePlanTableModel2(PricePlanListDialog owner) {
		super();
		this.owner = owner;
	}

	public int getColumnCount() {
		return 4;
	}

	public int getRowCount() {
        if (owner.showActive) {
        	return owner.pricePlans.getCount();
        } else {
        	return owner.pricePlans.getSize();
        }
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			switch (columnIndex) {
			case 0:
				if (owner.showActive) {
					return owner.pricePlans.getItem(rowIndex).getText();
				} else {
					return owner.pricePlans.getItemOrNull(rowIndex).getText();
				}
			case 1:
				if (owner.showActive) {
					return owner.pricePlans.getItem(rowIndex).getStartDate().format2("yyyy-MM-dd HH:mm:ss");
				} else {
					return owner.pricePlans.getItemOrNull(rowIndex).getStartDate().format2("yyyy-MM-dd HH:mm:ss");
				}
			// The end date is shown only for plans whose isSelected is true; other plans get an
			// empty cell.
			case 2:
				if (owner.showActive) {
					if (owner.pricePlans.getItem(rowIndex).isSelected()) {
						return owner.pricePlans.getItem(rowIndex).getEndDate().format2("yyyy-MM-dd HH:mm:ss");
					} else {
						return "";
					}
				} else {
					if (owner.pricePlans.getItemOrNull(rowIndex).isSelected()) {
						return owner.pricePlans.getItemOrNull(rowIndex).getEndDate().format2("yyyy-MM-dd HH:mm:ss");
					} else {
						return "";
					}
				}
			// isSelected picks the type: true gives the promotion label, and false falls through
			// both branches to the price-change label.
			case 3:
				if (owner.showActive) {
					if (owner.pricePlans.getItem(rowIndex).isSelected()) {
						return Translations.getInstance().getString("TVEPricePlan.Promocja");
					}
				} else {
					if (owner.pricePlans.getItemOrNull(rowIndex).isSelected()) 
						return Translations.getInstance().getString("TVEPricePlan.Promocja");
				}
				return Translations.getInstance().getString("TVEPricePlan.Zmiana_Ceny");
			}
			// A column index outside 0..3 yields an empty cell, and so does a ShiftException,
			// which is printed to standard error first.
			return "";
		} catch (ShiftException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
    public String getColumnName(int column) {
		switch (column) {
		case 0:
			return Translations.getInstance().getString("TVEPricePlan.Nazwa");
		case 1:
			return Translations.getInstance().getString("TVEPricePlan.Od");
		case 2:
			return Translations.getInstance().getString("TVEPricePlan.Do");
		case 3:
			return Translations.getInstance().getString("TVEPricePlan.Typ");
		default:
			return "";
		}
    }
	
}
