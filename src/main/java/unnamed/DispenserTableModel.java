/*
 * Table model with one row per tank, read from the owning PetrolStationPanel's stationState, in
 * ten columns: number, code, fuel name, two level readings, three volume readings, temperature and
 * density. Each cell is fetched fresh from the station state on each call. PetrolStationPanel
 * reads getColumnWidth and getColumnDecimals to size each column and to build its renderer.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DispenserTableModel extends AbstractTableModel
{
    /**
     * Its stationState field supplies every value; this model keeps no copy of its own.
     */
    final PetrolStationPanel owner;

    DispenserTableModel(PetrolStationPanel owner)
    {
        this.owner = owner;
    }

    /**
     * Preferred widths read by addListener: 50 for column 0, 150 for column 1, and 400 for columns
     * 2 to 9 and for any other index.
     */
    public int getColumnWidth(int col)
    {
        switch (col)
        {
            case 0:
                return 50;
            case 1:
                return 150;
            case 2:
                return 400;
            case 3:
                return 400;
            case 4:
                return 400;
            case 5:
                return 400;
            case 6:
                return 400;
            case 7:
                return 400;
            case 8:
                return 400;
            case 9:
                return 400;
        }

        return 400;
    }

    /**
     * Decimal count given to each column's QueueTableCellRenderer: 2 for columns 0 to 2, 4 for
     * columns 3 to 9, and 2 for any other index.
     */
    public int getColumnDecimals(int col)
    {
        switch (col)
        {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 4;
            case 5:
                return 4;
            case 6:
                return 4;
            case 7:
                return 4;
            case 8:
                return 4;
            case 9:
                return 4;
        }

        return 2;
    }

    @Override
    public int getColumnCount()
    {
        return 10;
    }

    @Override
    public int getRowCount()
    {
        // Read live from the station state, so this count can drift from the tank count the
        // viewport height was computed from in addListener.
        return this.owner.stationState.getTankCount();
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // A StationException from any getter turns only that one cell into the localized error
        // text; the rest of the table still renders.
        try
        {
            switch (col)
            {
                case 0:
                    return String.valueOf(this.owner.stationState.getTank(row).getNumber());
                case 1:
                    return this.owner.stationState.getTank(row).getCode();
                case 2:
                    return this.owner.stationState.getTank(row).getFuelName();
                case 3:
                    // Each optional reading is checked with its has-method first and shows "-"
                    // when absent, instead of a number.
                    return this.owner.stationState.getTank(row).hasFuelLevel() ? String.valueOf(this.owner.stationState.getTank(row).getFuelLevel()) : "-";
                case 4:
                    return this.owner.stationState.getTank(row).hasWaterLevel() ? String.valueOf(this.owner.stationState.getTank(row).getWaterLevel()) : "-";
                case 5:
                    // Volumes and temperature are formatted with pattern 0.00 before reaching the
                    // renderer; density uses pattern 0.
                    return this.owner.stationState.getTank(row).hasFuelVolume() ? this.owner.stationState.getTank(row).getFuelVolume().toStringFormatted("0.00") : "-";
                case 6:
                    return this.owner.stationState.getTank(row).hasFuelVolume15() ? this.owner.stationState.getTank(row).getFuelVolume15().toStringFormatted("0.00") : "-";
                case 7:
                    return this.owner.stationState.getTank(row).hasWaterVolume() ? this.owner.stationState.getTank(row).getWaterVolume().toStringFormatted("0.00") : "-";
                case 8:
                    return this.owner.stationState.getTank(row).hasTemperature() ? this.owner.stationState.getTank(row).getTemperature().toStringFormatted("0.00") : "-";
                case 9:
                    return this.owner.stationState.getTank(row).hasDensity() ? this.owner.stationState.getTank(row).getDensity().toStringFormatted("0") : "-";
            }
        }
        catch (StationException e)
        {
            return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.blad");
        }

        // Reached only for a column index outside 0 to 9.
        return "?";
    }

    @Override
    public String getColumnName(int col)
    {
        // Localized titles in the same column order as getValueAt; an index outside 0 to 9 gets
        // "?".
        switch (col)
        {
            case 0:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Nr");
            case 1:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Kod");
            case 2:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Paliwo");
            case 3:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Paliwo_mm");
            case 4:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Woda_mm");
            case 5:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Paliwo_l");
            case 6:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Paliwo_15_l");
            case 7:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Woda_l");
            case 8:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Temperatura");
            case 9:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Gestosc");
        }

        return "?";
    }
}
