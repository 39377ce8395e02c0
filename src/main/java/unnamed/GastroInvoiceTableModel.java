package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Rows of the gastronomy invoice items dialog: the VAT rate, the service (product) mapped to it and
 * the button that picks the service. A row's value is the service's product id as text, the form
 * in which VatInvoiceDocument reads the map.
 */
class GastroInvoiceTableModel extends AbstractTableModel {
    final GastroInvoiceItemsView owner;

    /** Product names already read, keyed by the row value, so painting does not query again. */
    private final HashMap names = new HashMap();

    GastroInvoiceTableModel(GastroInvoiceItemsView owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        return owner.rows.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Stawka VAT";
            case 1:
                return "Usługa";
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the button column is edited; VatRateSelectAction refuses read-only views.
        return column == 2;
    }

    @Override
    public Object getValueAt(int row, int column) {
        GastroInvoiceRow r = (GastroInvoiceRow) owner.rows.get(row);
        switch (column) {
            case 0:
                // The tax-free rate is stored under the key "-1".
                return r.key.equals("-1") ? "zw" : r.vatRate.toString();
            case 1:
                return getServiceName(r.value);
            default:
                return "...";
        }
    }

    private String getServiceName(String value) {
        if (value.length() == 0) {
            return "";
        }
        if (!names.containsKey(value)) {
            try {
                Value2 id = UdrIdFactoryProvider.create().intId(Integer.valueOf(value).intValue());
                names.put(value, MainApplication.getDatabase().getDevice().getItem(id).getName());
            } catch (MessageException | ShiftException | NumberFormatException exc) {
                // A service that cannot be read is shown by its id.
                names.put(value, value);
            }
        }
        return (String) names.get(value);
    }

    /**
     * Lets the user pick the service for the row's VAT rate from the product list; nothing
     * changes when no product is picked.
     */
    void selectVatRate(int row) {
        GastroInvoiceRow r = (GastroInvoiceRow) owner.rows.get(row);
        ArrayList selected = new ArrayList();
        TveProductListPanel panel = ApplicationContext.getInstance().createProductListPanel(
                owner.host, owner.service, false, ApplicationContext.getInstance().createItemList(),
                MainApplication.getPrinterHost(), new UiStyleProvider(),
                !MainApplication.getSessionManager().isReadOnlyListProduct(),
                MainApplication.isGastronomyOrLicensed(), selected, false, true);
        panel.setSingleSelect(true);
        owner.host.showTabDialog(panel, true);
        if (selected.size() > 0) {
            try {
                r.value = String.valueOf(UdrIdFactoryProvider.create().getIntValue((Value2) selected.get(0)));
            } catch (DataException exc) {
                owner.host.showMessage(MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Blad"), exc.getMessage());
            }
            fireTableRowsUpdated(row, row);
        }
    }
}
