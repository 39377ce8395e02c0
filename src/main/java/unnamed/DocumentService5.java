/*
 * Declares the POS database's shift and cash-desk operations as one interface, with the bodies
 * supplied by its implementations. Most lookups take a Value2 handle, range queries take
 * CalendarDate from and till bounds, and report queries return RefreshableView results. Lookup and
 * save methods declare ShiftException while report and counter methods declare DetailedException,
 * so callers must catch the type each signature names.
 */
package unnamed;

import java.util.List;

/**
 * The shift and cash-desk data of the POS database: operators, payment forms, currencies, shift
 * states and settlements, the sales reports and the stored documents of a shift.
 */
public interface DocumentService5 {
    /**
     * Declares no checked exception, so callers can call it in a finally block without a nested
     * try.
     */
    void close();

    PaymentFormStore2 getSession();

    RemoteTaskHandler getRemoteTaskStore();

    /**
     * Takes an issue time alongside the handle, unlike the other single-handle lookups.
     */
    SaleDocument2 getCashierChange(Value2 handle, CalendarDate issueTime) throws ShiftException;

    ValueList3 getCashBoxState() throws ShiftException;

    Operator2 getOperator(Value2 handle) throws ShiftException;

    PaymentForm3 getPaymentForm(Value2 handle) throws ShiftException;

    PaymentFormValue[] getPaymentForms(Value2 handle) throws ShiftException;

    Currency4 getCurrency(Value2 handle) throws ShiftException;

    /**
     * This is the only handle lookup here that declares no checked exception. Its ShiftStatus
     * result is the type getCashierShiftStatus takes as its second argument.
     */
    ShiftStatus getShiftStatus(Value2 handle);

    ValueList3 getCashierShiftStatus(Value2 handle, ShiftStatus status) throws ShiftException;

    Company saveDocument() throws ShiftException;

    Currency4[] getCurrencies() throws ShiftException;

    PaymentForm3[] getAllPaymentForms() throws ShiftException;

    /**
     * Saving returns a Value2, the same type that getPartialReceipt and getPartialReceiptList take
     * as their handle.
     */
    Value2 savePartialReceipt(FieldAccessor record) throws ShiftException;

    FieldAccessor getShiftTimes(Value2 handle) throws ShiftException;

    /**
     * Returns a Value2 and takes the ShiftTotals2 type that getSettlementDocument and
     * getSettlementReport return.
     */
    Value2 saveShiftSettlement(ShiftTotals2 settlement) throws ShiftException;

    ShiftTotals2 getSettlementDocument(Value2 handle) throws ShiftException;

    ShiftTotals2 getSettlementReport(Value2 handle) throws ShiftException;

    ValueList3 getSettledShifts(Value2 handle, CalendarDate from, CalendarDate till) throws ShiftException;

    /**
     * The filter is a raw List, so the compiler checks no element type; the same holds for the
     * sales and item report filters below.
     */
    ValueList3 getSettledShiftsFiltered(Value2 handle, CalendarDate from, CalendarDate till, List filter) throws ShiftException;

    ValueList3 getFiscalReport(Value2 handler, CalendarDate from, CalendarDate till) throws ShiftException;

    RuleData getWorkdayData(Value2 variable) throws DetailedException;

    ValueList3 getPartialReceiptList(Value2 handle, CalendarDate from, CalendarDate till) throws ShiftException;

    RuleContext getPartialReceipt(Value2 handle) throws ShiftException;

    ValueList3 getTimedData(Value2 handle, CalendarDate from, CalendarDate till, String text, boolean flag) throws DetailedException;

    RefreshableView getSalesReport(CalendarDate from, CalendarDate till, List filter) throws DetailedException;

    RefreshableView getSalesSummary(CalendarDate from, CalendarDate till, List filter) throws DetailedException;

    RefreshableView getSalesDetails(CalendarDate from, CalendarDate till, List filter) throws DetailedException;

    RefreshableView getVoidReport(CalendarDate from, CalendarDate till, Value2 handle) throws DetailedException;

    RefreshableView getReturnReport(CalendarDate from, CalendarDate till, Value2 handle) throws DetailedException;

    RefreshableView getOperators() throws DetailedException;

    RefreshableView getPosGroups() throws DetailedException;

    /**
     * The item reports put the filter first and add a GroupType before the date range, unlike the
     * sales reports.
     */
    RefreshableView getItemReport(List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException;

    RefreshableView getItemSummary(List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException;

    RefreshableView getItemDetails(List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException;

    RefreshableView getItemTotals(List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException;

    RefreshableView getDayCounts(Value2 handle) throws DetailedException;

    RefreshableView getHourCounts(Value2 handle) throws DetailedException;

    ClearingDocument getCashDrawerCounts(Value2 handle, DocumentType7 documentType) throws DetailedException;

    Receipt5 getCashBoxCounts(Value2 handle) throws DetailedException;

    RecordList getCashierCounts() throws DetailedException;

    TaxRate2[] getPaymentFormCounters(Value2 handle) throws ShiftException;

    /**
     * The three format accessors take no argument and declare no exception.
     */
    DataSource5 getFormatOne();

    DataSource5 getFormatTwo();

    DataSource5 getFormatThree();

    RefreshableView getPosList() throws DetailedException;

    ReceiptAccumulator getCashierReport(Value2 handle, CalendarDate from, CalendarDate till) throws DetailedException;
}
