/*
 * Positions and position groups follow the same pattern: a get-all call taking a boolean flag that
 * returns a raw ArrayList, delete by Value2 id, and an update that takes the whole record and
 * returns a Value2. Assignments are read for one id as a DbIdPair array and deleted or saved in
 * bulk.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Storage for POS stations (positions), their groups and the station-group assignments. Every method may throw PrinterConfigException.
 */
public interface PaymentFormStore2 {

    public abstract LineItemData getTransactionData(Value2 value2, CalendarDate calendarDate) throws PrinterConfigException;

    public abstract ArrayList getPositions(boolean flag) throws PrinterConfigException;

    public abstract void deletePosition(Value2 value2) throws PrinterConfigException;

    public abstract Value2 updatePosition(PaymentForm5 paymentform5) throws PrinterConfigException, PaymentFormException;

    public abstract ArrayList getPositionGroups(boolean flag) throws PrinterConfigException;

    public abstract void deletePositionGroup(Value2 value2) throws PrinterConfigException;

    public abstract Value2 updatePositionGroup(PaymentFormNode paymentformnode) throws PrinterConfigException;

    public abstract DbIdPair[] getAssignments(Value2 value2) throws PrinterConfigException;

    /**
     * Varargs, so any number of pairs, including none, fits the signature; only deletion also
     * declares CodeGroupException.
     */
    public abstract void deleteAssignments(DbIdPair... dbidpairs) throws PrinterConfigException, CodeGroupException;

    public abstract void saveAssignments(DbIdPair... dbidpairs) throws PrinterConfigException;
}
