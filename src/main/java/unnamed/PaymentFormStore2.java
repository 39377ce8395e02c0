package unnamed;

import java.util.ArrayList;

/**
 * Storage for payment forms, nodes and id pairs. Every method may throw PrinterConfigException.
 */
public interface PaymentFormStore2 {

    public abstract LineItemData getLineItem(Value2 value2, CalendarDate calendarDate) throws PrinterConfigException;

    public abstract ArrayList getForms(boolean flag) throws PrinterConfigException;

    public abstract void remove(Value2 value2) throws PrinterConfigException;

    /**
     * Returns the assigned key. It may also reject the form with PaymentFormException.
     */
    public abstract Value2 addForm(PaymentForm5 paymentform5) throws PrinterConfigException, PaymentFormException;

    public abstract ArrayList getFormList(boolean flag) throws PrinterConfigException;

    public abstract void removeForm(Value2 value2) throws PrinterConfigException;

    public abstract Value2 addNode(PaymentFormNode paymentformnode) throws PrinterConfigException;

    /**
     * Returns the id pairs stored for the given key.
     */
    public abstract DbIdPair[] getIdPairs(Value2 value2) throws PrinterConfigException;

    /**
     * The varargs parameter accepts any number of pairs, including none.
     */
    public abstract void removeIdPairs(DbIdPair... dbidpairs) throws PrinterConfigException;

    public abstract void saveIdPairs(DbIdPair... dbidpairs) throws PrinterConfigException;
}
