/*
 * Holds the chosen tariff. setListener builds a TariffTable from the item source, lets the
 * callback pick a row, and looks up that row's code in a fresh pass over the source. A match
 * becomes the selection and is sent to each PaymentListener. getModel returns the selection or
 * throws if there is none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import lombok.SneakyThrows;

public class TariffSelector implements PaymentView {

    private ArrayList listeners = new ArrayList();
    private Tariff selected = null;
    private ItemSource7 source = null;
    private Logger2 context = null;

    // Lets the callback pick a row, then selects the tariff whose code matches that row.
    @Override
    public void setListener(ChoiceCallback callback) throws DataException {
        Iterator tariffs = source.items();

        TariffTable table = new TariffTable(this);
        table.fillRows(tariffs);
        int row = callback.choose(table);

        // -1 means no choice was made, so the earlier selection stays.
        if (row != -1) {
            Object code = table.getRowValue(row);
            if (code instanceof Value2) {
                Value2 vcode = (Value2) code;

                // The first iterator was used up by fillRows, so a new one is fetched; the first
                // tariff whose code compares equal wins.
                tariffs = source.items();
                while (tariffs.hasNext()) {
                    Tariff tariff = (Tariff) tariffs.next();
                    if (vcode.compareTo(tariff.getCode()) == 0) {
                        selected = tariff;
                        notifyListeners();
                        break;
                    }
                }
            }
        }

    }

    @Override
    @SneakyThrows
    public Tariff getModel() {
        if (selected == null) {
            throw new Exception("Gwarancja nie została wybrana");
        }

        return selected;
    }

    /**
     * Duplicates, by equals, are ignored.
     */
    public void addListener(PaymentListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            PaymentListener listener = (PaymentListener) listeners.get(i);
            listener.setModel(selected);
        }

    }

    public TariffSelector(Logger2 context, ItemSource7 source) {
        this.context = context;
        this.source = source;
    }

}
