/*
 * Table model with one row per nozzle, read from the owning PetrolStationPanel's stationState, in
 * six columns: dispenser number, hose code, tank number, tank code, fuel name and meter reading.
 * Values are fetched from the station state on each call rather than cached. PetrolStationPanel
 * reads getColumnWidth and getColumnDecimals when it sets up each column's width and renderer.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class TankTableModel extends AbstractTableModel
{
    final PetrolStationPanel owner;

    TankTableModel(PetrolStationPanel owner)
    {
        this.owner = owner;
    }

    /**
     * Every column, and any other index, gets a preferred width of 100.
     */
    public int getColumnWidth(int col)
    {
        switch (col)
        {
            case 0:
                return 100;
            case 1:
                return 100;
            case 2:
                return 100;
            case 3:
                return 100;
            case 4:
                return 100;
            case 5:
                return 100;
        }

        return 100;
    }

    /**
     * Renderer decimals are 2 for columns 0 to 4 and for unknown indexes, and 4 only for the meter
     * reading in column 5.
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
                return 2;
            case 4:
                return 2;
            case 5:
                return 4;
        }

        return 2;
    }

    @Override
    public int getColumnCount()
    {
        return 6;
    }

    @Override
    public int getRowCount()
    {
        // The row count comes from the live station state, so it can differ from the size of the
        // viewport computed in addListener.
        return this.owner.stationState.getNozzleCount();
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // A StationException from a nozzle getter replaces only that cell with the localized error
        // text.
        try
        {
            switch (col)
            {
                // Numbers are turned into strings here, so every cell value handed to the renderer
                // is a String.
                case 0:
                    return String.valueOf(this.owner.stationState.getNozzle(row).getDispenserNumber());
                case 1:
                    return this.owner.stationState.getNozzle(row).getHoseCode();
                case 2:
                    return String.valueOf(this.owner.stationState.getNozzle(row).getTankNumber());
                case 3:
                    return this.owner.stationState.getNozzle(row).getTankCode();
                case 4:
                    return this.owner.stationState.getNozzle(row).getFuelName();
                case 5:
                    // Shows "-" when hasMeterReading is false; otherwise the reading is formatted
                    // with pattern 0.00.
                    return this.owner.stationState.getNozzle(row).hasMeterReading() ? this.owner.stationState.getNozzle(row).getMeterReading().toStringFormatted("0.00") : "-";
            }
        }
        catch (StationException e)
        {
            return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.blad");
        }

        // Returned only for a column index outside 0 to 5.
        return "?";
    }

    @Override
    public String getColumnName(int col)
    {
        // Titles follow the same column order as getValueAt, with "?" for any other index.
        switch (col)
        {
            case 0:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Nr_dystrybutora");
            case 1:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Kod_weza");
            case 2:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Nr_zbiornika");
            case 3:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Kod_zbiornika");
            case 4:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Paliwo");
            case 5:
                return NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Stan_licznika");
        }

        return "?";
    }
}
