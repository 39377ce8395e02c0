/*
 * Builds one reservation item from a source row by letting PrinterFactory turn the row into a
 * PaymentForm5, then copying the form's id, number, name and type into private fields.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.Counter;
import unnamed.DeviceType2;
import unnamed.FieldAccessor;
import unnamed.PaymentForm5;
import unnamed.PrinterFactory;
import unnamed.DataException;

/**
 * Pozycja rezerwacji
 */
class ReservationEntry implements Counter {

    final PremiumDataExchangeCtrl context;

    // etykieta
    private String label;
    private int itemId;
    private int sequence;
    private DeviceType2 state;

    /**
     * Instantiates a new ReservationEntry
     */
    ReservationEntry(PremiumDataExchangeCtrl dataExchangeController, FieldAccessor src) throws DataException {
        super();
        this.context = dataExchangeController;
        label = "";
        state = DeviceType2.Reserved;
        // A DataException raised while reading the form propagates out of the constructor, so no
        // entry is created for that row.
        PaymentForm5 form = PrinterFactory.createPrinter(src);

        // przepisz identyfikator i opis formy płatności
        itemId = context.getContext().getIntValue(form.getPrinterId());
        sequence = form.getNumber();
        label = form.getName();
        state = form.getType();
    }

    /**
     * In the Counter mapping, the count is the form number, the index is the id converted through
     * getIntValue, and the detail is the form type.
     */
    @Override
    public int getCount() {
        return sequence;
    }

    @Override
    public int getIndex() {
        return itemId;
    }

    @Override
    public DeviceType2 getDetail() {
        return state;
    }

}
