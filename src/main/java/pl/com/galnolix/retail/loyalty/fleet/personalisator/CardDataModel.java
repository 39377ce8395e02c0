/*
 * Backs a two-column Swing table that lists fixed field labels beside live values of the panel's
 * card data, reading and writing through table.panel.cardData on every call instead of storing
 * cell values in DefaultTableModel. The constructor fixes the row order: label index n lines up
 * with case n in both getValueAt and setValueAt, so adding, removing or reordering a field means
 * changing all three places together. Because the model looks up table.panel.cardData on each
 * access, a card data object swapped in by the panel is shown on the next repaint without
 * rebuilding the model.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DateException;
import unnamed.DateFactory;

/**
 * Two-column table model: field label and the matching value of the panel's card data.
 */
class CardDataModel
    extends DefaultTableModel
{
    /**
     * Row labels in display order; getValueAt returns labels.get(row) for the label column, so
     * entry n here must describe the field handled by case n in the switches below.
     */
    ArrayList labels = new ArrayList();
    /**
     * One entry per label, kept parallel to labels: Boolean for the last three rows, String for
     * the rest.
     */
    ArrayList fieldTypes = new ArrayList();
    /**
     * Gives access to the owning panel through table.panel; the model reads that panel's cardData
     * through it rather than keeping its own copy.
     */
    final CardDataTable table;


    CardDataModel(
        CardDataTable table)
    {
        super();
        this.table = table;
        // Column 0 holds labels and column 1 values; getValueAt, setValueAt and isCellEditable all
        // test the column index against these two positions.
        super.addColumn("Pole");
        super.addColumn("Warto\u015b\u0107");
        labels.add("Centralny identyfikator klienta");
        fieldTypes.add(String.class);
        labels.add("Numer rejestracyjny");
        fieldTypes.add(String.class);
        labels.add("Nazwisko kierowcy");
        fieldTypes.add(String.class);
        labels.add("Poziom restrykcji");
        fieldTypes.add(String.class);
        labels.add("Data wa\u017cno\u015bci");
        fieldTypes.add(String.class);
        labels.add("Limit jednorazowych zakup\u00f3w");
        fieldTypes.add(String.class);
        labels.add("Nazwa floty");
        fieldTypes.add(String.class);
        labels.add("Nazwa pe\u0142na klienta");
        fieldTypes.add(String.class);
        labels.add("Nazwa skr\u00f3cona klienta");
        fieldTypes.add(String.class);
        labels.add("Numer telefonu");
        fieldTypes.add(String.class);
        labels.add("e-mail");
        fieldTypes.add(String.class);
        labels.add("Adres: ulica i numer");
        fieldTypes.add(String.class);
        labels.add("Adres: miasto");
        fieldTypes.add(String.class);
        labels.add("Adres: kod pocztowy");
        fieldTypes.add(String.class);
        labels.add("Adres: kod pa\u0144stwa");
        fieldTypes.add(String.class);
        labels.add("NIP");
        fieldTypes.add(String.class);
        labels.add("Czy wymaga\u0107 numeru rejestracyjnego?");
        // From here the last three rows hold Boolean values; the switches below return and accept
        // Boolean objects for rows 16 to 18.
        fieldTypes.add(Boolean.class);
        labels.add("Czy wymaga\u0107 nazwiska kierowcy?");
        fieldTypes.add(Boolean.class);
        labels.add("Czy wymaga\u0107 przebiegu pojazdu?");
        fieldTypes.add(Boolean.class);
        // Sets the row count to the number of labels, 19, so rows 0 to 18 exist and each one
        // reaches a matching case in the switches.
        super.setRowCount(labels.size());
    }


    @Override
    public Object getValueAt(
        int row,
        int column)
    {
        // Any column other than 1 falls through to the label, so column 0 shows the field name and
        // column 1 the live value.
        if (column == 1) {
            switch (row) {
            case 0:
                return table.panel.cardData.stationCode;
            case 1:
                return table.panel.cardData.driverId;
            case 2:
                return table.panel.cardData.vehicleId;
            case 3:
                return table.panel.cardData.cardHolder;
            case 4:
                // Dates and amounts are turned into text here, so the cell editor works on strings
                // that setValueAt parses back into objects.
                return table.panel.cardData.expiryDate.toIsoString();
            case 5:
                return table.panel.cardData.amount.toStringFormatted("0.00");
            case 6:
                return table.panel.cardData.reference;
            case 7:
                return table.panel.cardData.odometer;
            case 8:
                return table.panel.cardData.productCode;
            case 9:
                return table.panel.cardData.productName;
            case 10:
                return table.panel.cardData.groupCode;
            case 11:
                return table.panel.cardData.siteCode;
            case 12:
                return table.panel.cardData.receiptNote;
            case 13:
                return table.panel.cardData.serviceCode;
            case 14:
                return table.panel.cardData.extraNote;
            case 15:
                return table.panel.cardData.extraInfo;
            case 16:
                return table.panel.cardData.approvedFlag;
            case 17:
                return table.panel.cardData.printedFlag;
            case 18:
                return table.panel.cardData.cancelledFlag;
            default:
                return "?";
            }
        }
        return labels.get(row);
    }


    @Override
    public void setValueAt(
        Object value,
        int row,
        int column)
    {
        // Only the two parse failures are caught: a bad amount or date string prints a stack trace
        // and leaves the previous value in place, since the assignment never runs when the factory
        // throws.
        try {
            // Values go straight into the panel's card data and nothing is stored in the
            // DefaultTableModel's own data, so getValueAt reads the new value back on the next
            // repaint.
            if (column == 1) {
                switch (row) {
                case 0:
                    table.panel.cardData.stationCode = (String) value;
                    break;
                case 1:
                    table.panel.cardData.driverId = (String) value;
                    break;
                case 2:
                    table.panel.cardData.vehicleId = (String) value;
                    break;
                case 3:
                    table.panel.cardData.cardHolder = (String) value;
                    break;
                case 4:
                    // The editor text must be in the compact form that DateFactory.fromCompact
                    // accepts, which is the form getValueAt shows.
                    table.panel.cardData.expiryDate = DateFactory.fromCompact((String) value);
                    break;
                case 5:
                    // Text that TNumbersFactory rejects raises NumberFormatException, which is
                    // caught below and leaves the old amount unchanged.
                    table.panel.cardData.amount = TNumbersFactory.createNumber((String) value);
                    break;
                case 6:
                    table.panel.cardData.reference = (String) value;
                    break;
                case 7:
                    table.panel.cardData.odometer = (String) value;
                    break;
                case 8:
                    table.panel.cardData.productCode = (String) value;
                    break;
                case 9:
                    table.panel.cardData.productName = (String) value;
                    break;
                case 10:
                    table.panel.cardData.groupCode = (String) value;
                    break;
                case 11:
                    table.panel.cardData.siteCode = (String) value;
                    break;
                case 12:
                    table.panel.cardData.receiptNote = (String) value;
                    break;
                case 13:
                    table.panel.cardData.serviceCode = (String) value;
                    break;
                case 14:
                    table.panel.cardData.extraNote = (String) value;
                    break;
                case 15:
                    table.panel.cardData.extraInfo = (String) value;
                    break;
                case 16:
                    // Boolean rows cast the editor value to Boolean, while rows 0 to 15 cast it to
                    // String.
                    table.panel.cardData.approvedFlag = (Boolean) value;
                    break;
                case 17:
                    table.panel.cardData.printedFlag = (Boolean) value;
                    break;
                case 18:
                    table.panel.cardData.cancelledFlag = (Boolean) value;
                    break;
                default:
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (DateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isCellEditable(
        int row,
        int column)
    {
        // Labels are read-only; every value cell, including the three Boolean rows, accepts edits.
        if (column == 0) {
            return false;
        }
        return true;
    }
}
