/*
 * Three-column Swing table model listing dispenser hoses, built once in the constructor by
 * matching each hose to a tank by number. Rows sit in an ArrayList in dispenser-then-hose order.
 * The columns show dispenser number, hose code and tank name, and getRow gives the dialog the full
 * HoseRow.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.ITank;

class HoseTableModel extends AbstractTableModel {

    private final ArrayList rows = new ArrayList();
    final HoseSelectDialog owner;

    public HoseTableModel(HoseSelectDialog owner, IDispenser[] dispensers, ITank[] tanks, String fuelBarcode) {
        super();

        this.owner = owner;
        for (IDispenser dispenser : dispensers) {
            for (IDispenser.IDispenserHose hose : dispenser.getAllHoses()) {
                for (ITank tank : tanks) {
                    // Only the first tank whose number equals the hose's tank number is used; the
                    // break below ends the search whether or not a row was added.
                    if (tank.getNumber() != hose.getTankNumber()) {
                        continue;
                    }


                    // An empty fuelBarcode accepts every matched tank; otherwise the tank's fuel
                    // barcode must equal it. A hose whose tank fails that test, or that has no
                    // tank with its number, adds no row.
                    if ((fuelBarcode.length() == 0) || fuelBarcode.equals(tank.getFuelBarcode())) {
                        rows.add(new HoseRow(this, String.valueOf(dispenser.getNumber()), hose.getHoseCode(), tank.getFuelTankCode(), tank.getName()));
                    }
                    break;
                }
            }
        }
    }

    public int getColumnWidth(int index) {
        switch (index) {
            case 0:
                return 60;
            case 1:
                return 30;
            case 2:
                return 100;
        }

        return 100;
    }

    public int getColumnDecimals(int index) {
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 2;
        }

        return 2;
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return ((HoseRow) rows.get(rowIndex)).dispenserNumber;
            case 1:
                return ((HoseRow) rows.get(rowIndex)).hoseCode;
            case 2:
                return ((HoseRow) rows.get(rowIndex)).tankName;

        }

        // Column indexes outside 0 to 2 yield the placeholder "?".
        return "?";
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return NonFoodMessages.getInstance().getString("TVEPetrolHoses.Dystrybutor");
            case 1:
                return NonFoodMessages.getInstance().getString("TVEPetrolHoses.Waz");
            case 2:
                return NonFoodMessages.getInstance().getString("TVEPetrolHoses.Zbiornik");
        }

        return "?";
    }

    final HoseRow getRow(int row) {
        // Does no range check; confirmSelection validates the index before calling it.
        return (HoseRow) rows.get(row);
    }
}
