/*
 * Reacts to a change of the delivery date by copying the date into the document and re-running
 * automatic pricing. Only when applyAutoPricing reports changed prices is the user told and the
 * table model told that every row changed.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

class DeliveryPriceChangeListener implements ChangeListener {
    final ExternalDeliveryEditor owner;

    DeliveryPriceChangeListener(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        try {
            owner.getDocument().setDeliveryDate(owner.deliveryDateField.getDateValue());
            // The date is stored before pricing runs, so it stays on the document even when
            // pricing throws a DataException, which is only printed below.
            if (owner.getDocument().applyAutoPricing(false)) {
                owner.session.showInfo(DeliveryMessages.getInstance().getString("TVEExternalDelivery.Zmienione_zostaly_ceny_na_dokumencie"), DeliveryMessages.getInstance().getString("TVEExternalDelivery.Ceny_na_dokumencie_zostaly_zmienione_by_spelnialy_warunki_kontraktkow"));
                // When prices changed, the whole table is reported as updated so every row is
                // redrawn.
                owner.dataModel.fireTableChanged(new TableModelEvent(owner.dataModel, 0, owner.dataModel.getRowCount() - 1,
                        TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }
}
