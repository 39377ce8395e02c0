/*
 * Declares the receipt editor that ApplicationState.getDiscounts returns. It covers catalogue
 * items, receipt lines and their options, amounts and totals, sales, notes, payments and receipt
 * descriptions. Most operations may fail with ShiftException, and many also declare
 * DetailedException or DataException. Only two methods carry code: getReceiptParameters builds a
 * fresh ReceiptParameters, and addPoints routes to applyTotal, turning its DetailedException into
 * a ShiftException so callers handle a single exception type.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptEditor4 {    
    
    /**
     * The lookup by Value2 id declares only MessageException; the lookup by name on the next line
     * declares no checked exception.
     */
    PaymentForm3 findItem(Value2 itemId) throws MessageException;
    PaymentForm3 getItemByName(String recordId);            
    void addItem(PaymentForm3 productRecord) throws ShiftException, DataException;
    void removeItem(Value2 _recordId) throws ShiftException, DetailedException;
    boolean isEditable();
    /**
     * addLine and the line operations below (setLineOption, setLineDetail, voidLine, refundLine,
     * markLine, splitLine, joinLine) take a ReceiptBase line and may each throw ShiftException,
     * DataException or DetailedException.
     */
    void addLine(ReceiptBase _item) throws ShiftException, DataException, DetailedException;
    /**
     * The lines go in a raw ArrayList, so the signature does not fix their element type.
     */
    void mergeLines(DocumentRef destination,
            DocumentRef source,
            ArrayList lines) throws ShiftException, DetailedException;
    
    /**
     * Two pricing calls return an INumber: priceLine declares only ShiftException, while
     * priceLineWithTax also declares DetailedException.
     */
    INumber priceLine(
            Value2 taxCode,
            FieldAccessor priceListId,
            Value2 options)
            throws ShiftException;
    INumber priceLineWithTax(
            Value2 _lotId, 
            INumber newTaxId, 
            Value2 priceListId, 
            Value2 _options) throws ShiftException, DetailedException;
    
    /**
     * Sets the numbered option of a line to a boolean value, with the given LineOptions passed in
     * alongside.
     */
    void setLineOption(
            ReceiptBase _item, int _option, 
            LineOptions _documentDetails,
            boolean _value) throws ShiftException, DataException, DetailedException;
    /**
     * Takes the same ReceiptFormView type that getLineDetail returns.
     */
    void setLineDetail(
            ReceiptBase _item,
            ReceiptFormView _lotDetail)
            throws ShiftException, DataException, DetailedException;
    
    void voidLine(ReceiptBase line) throws ShiftException, DataException, DetailedException;
    
    void refundLine(ReceiptBase _lineId) throws ShiftException, DataException, DetailedException;
    
    void markLine(ReceiptBase _lotId) throws ShiftException, DataException, DetailedException;
    void splitLine(ReceiptBase _lotId) throws ShiftException, DataException, DetailedException;
    
    void joinLine(ReceiptBase _item) throws ShiftException, DataException, DetailedException;
    /**
     * countLines, setLineCount and describeLine all take a rule type, a category index and a date;
     * setLineCount adds a line index, and describeLine takes the date before the category index,
     * unlike the other two.
     */
    int countLines(DocumentType7 ruleType, int categoryIndex,
            CalendarDate paymentDate)
            throws ShiftException;
    void setLineCount(DocumentType7 ruleType, int _categoryIndex, CalendarDate paymentDate,
            int lineIndex)
            throws ShiftException;
    
    String describeLine(
            DocumentType7 ruleType, CalendarDate a,
            int categoryIndex, int lineIndex)
            throws ShiftException;
    
    /**
     * The two ReceiptTotals arguments have the same type, so swapping lotTotals and productData
     * still compiles; keep this order.
     */
    void applyRule(Value2 recordId,
            ReceiptTotals lotTotals,
            ReceiptTotals productData,
            PrintResult currencyEntry)
            throws ShiftException, DataException, DetailedException;
    /**
     * getLineCount may fail with ShiftException, while getLines on the next line declares no
     * exception.
     */
    int getLineCount() throws ShiftException;
    PaymentForm3[] getLines();
    FieldAccessor findProduct(FieldAccessor currencyEntry)
            throws ShiftException;
    FieldAccessor getCurrentProduct()
            throws ShiftException, DetailedException;
    /** Saves the document inactive and returns it as saved (its DocId, number and counter). */
    FieldAccessor setProduct(FieldAccessor _product)
            throws ShiftException;
    /**
     * Declares no exception, as clearTotals below does not either.
     */
    void clearEditor();
    /**
     * The note goes in as a ReceiptEditor and comes back from getNote as a FieldAccessor.
     */
    void addNote(ReceiptEditor _lineTaxUpgrade) throws ShiftException;
    FieldAccessor getNote() throws ShiftException;
    FrozenReceipt getProductInfo(
            FieldAccessor _lineTaxUpgrade)
            throws ShiftException;
    FieldAccessor getItemFlag(Value2 lineIndex, boolean viewIndex)
            throws ShiftException;
    void setItemFlag(Value2 lineIndex, boolean selectedIndex)
            throws ShiftException;
    
    /**
     * removeProduct returns nothing, while replaceProduct returns a FieldAccessor.
     */
    void removeProduct(FieldAccessor _lineTaxUpgrade)
            throws ShiftException;
    FieldAccessor replaceProduct(FieldAccessor lineTaxUpgrade) throws ShiftException;
    boolean isDirty() throws ShiftException, DetailedException;
    /**
     * A Company payment record is stored here, and getPaymentInfo returns one.
     */
    void addPayment(Company recordSource)
            throws ShiftException;
    Company getPaymentInfo() throws ShiftException;

    /**
     * Receipt numbering parameters; no implementer holds a receipt number limit, so the default
     * has none (0).
     */
    default ReceiptParameters getReceiptParameters() throws ShiftException {
        // Each call builds a new ReceiptParameters object, so one caller's changes do not reach
        // another.
        return new ReceiptParameters();
    }
    /**
     * The only method here that declares DocumentDataException.
     */
    Company getPaymentTotal()
            throws ShiftException, DocumentDataException;

    /**
     * addAmount, subtractAmount, multiplyAmount and divideAmount all take CalendarDate arguments
     * and return a RefreshableView; only addAmount takes a third Value2 and declares
     * ShiftException alone, while the other three also declare DetailedException.
     */
    RefreshableView addAmount(CalendarDate date, CalendarDate paramId, Value2 limitId)
            throws ShiftException;
    RefreshableView subtractAmount(CalendarDate indexIfEmpty, CalendarDate previousLineList)
            throws ShiftException, DetailedException;
    RefreshableView multiplyAmount(CalendarDate msg, CalendarDate endMsg)
            throws ShiftException, DetailedException;
    
    RefreshableView divideAmount(CalendarDate msg, CalendarDate _beginMsg)
            throws ShiftException, DetailedException;
    /**
     * getLineState and getSaleCount are the only methods here that declare VatRateException.
     */
    Receipt5 getLineState(Value2 scope, boolean categoryId)
            throws ShiftException, VatRateException;
        
    
    
    void clearItem(Value2 category)
            throws ShiftException;
    /**
     * Takes a rule type, a boolean that allows rejected entries and a String array of parameter
     * names.
     */
    void applySale(DocumentType7 ruleType,
            boolean allowRejected, String[] paramNames) throws ShiftException;
    ReceiptRefundSource getItemInfo(Value2 scope)
            throws ShiftException;
    Receipt6 getItemPrice(Value2 _orderIntervalId)
            throws ShiftException;
    
    FieldAccessor findSale(DocumentType7 ruleType)
            throws ShiftException;
    void addSale(ReceiptRefundSource _lotTaxUpgrade)
            throws ShiftException, DetailedException;
    
    /**
     * Declares no exception, unlike the sale methods around it.
     */
    boolean isSaleOpen();
    FieldAccessor getSaleInfo(Value2 _userId)
            throws ShiftException, DetailedException;
    
    /**
     * Returns a raw ArrayList, so callers cast its elements.
     */
    ArrayList listSales(ReceiptSource limitId, DocumentType7 type)
            throws ShiftException;
    void addSaleItem(Receipt6 _lineJoinTarget)
            throws ShiftException, DataException;
    Receipt5 getSaleCount(
            int _sortIdx,
            int lineRrodConnection)
            throws ShiftException, DetailedException, VatRateException;
    RefreshableView addSaleAmount(String msg, INumber ml)
            throws ShiftException;
    void setSaleLabel(Value2 scope, String _message)
            throws ShiftException;
    
    void setSaleSource(SaleSession firstLine,
            Value2 limitId) throws ShiftException, DetailedException;
    CalendarDate getSaleAt(int saleIndex) throws ShiftException;
    int countSaleItems(Value2 ruleId) throws ShiftException;
    CalendarDate getSaleTotal(Value2 productId) throws ShiftException, DetailedException;
    
    
    /**
     * createLine and createLineSimple are the only methods here that declare DbException;
     * createLineSimple takes the same arguments without the Value2 formatter and the Integer
     * viewIndex, which, being boxed, can be passed as null.
     */
    RefreshableView createLine(int[] registerDetails, CalendarDate a, CalendarDate b, DocumentDateType description, Value2 formatter, Integer viewIndex, FilterSettings messageKey) throws DbException;
    RefreshableView findLine(String line) throws ShiftException, DetailedException;
    /**
     * Takes three int arguments: an entry number and two further indexes.
     */
    FieldAccessor getLineAt(int entryNumber,
            int lineTaxUpgrade, int dataView)
            throws ShiftException;
    FieldAccessor getLineTotal(Value2 pageTemplateId,
            CalendarDate dateFrom,
            boolean containingAttributeName)
            throws ShiftException;
    CalendarDate getTotal()
            throws ShiftException;
    
    /**
     * Returns a raw ArrayList for a start date.
     */
    ArrayList listTotals(CalendarDate startDate)
            throws ShiftException;
    /**
     * addPoints delegates to this method and drops the INumber it returns.
     */
    INumber applyTotal(INumber branchTypeId,
            Value2 entryNumber)
            throws ShiftException, DetailedException;
    void clearTotals();
    /**
     * Returns a RefreshableView for two CalendarDate arguments and may also fail with
     * DetailedException.
     */
    RefreshableView getRounding(CalendarDate window, CalendarDate _basicRange)
            throws ShiftException, DetailedException;
    /**
     * Returns the ReceiptFormView type that setLineDetail takes.
     */
    ReceiptFormView getLineDetail(Value2 lineTaxUpgrade)
            throws ShiftException, DetailedException;
    ClearingDocument getLineReference(DocumentType7 order,
            Value2 useHeadingDetails)
            throws ShiftException;
    
    
    
    
    
    RefreshableView calcLine(CalendarDate idxZeroNoOption,
            CalendarDate getEqual) throws ShiftException, DetailedException;
    RuleData getLineFlags(Value2 shift)
            throws ShiftException;
    /**
     * Returns a Value2 for two int arguments.
     */
    Value2 getLineKey(int a, int b)
            throws ShiftException;
    CalendarDate getLineAmount(Value2 productLot)
            throws ShiftException, DetailedException;
    /**
     * setLineIndex, resetLine and isLineLocked each take a Value2 and may fail with ShiftException
     * or DetailedException.
     */
    void setLineIndex(Value2 shiftId, int productIndex)
            throws ShiftException, DetailedException;
    void resetLine(Value2 scope) throws ShiftException, DetailedException;
    boolean isLineLocked(Value2 shiftId) throws ShiftException, DetailedException;
    RefreshableView createLineSimple(int[] registerDetails, CalendarDate a, CalendarDate b, DocumentDateType description, FilterSettings messageKey) throws DbException;
    
    
    
    /**
     * Returns a Pos72ReceiptDescription from the pos72db package for three int arguments.
     */
    Pos72ReceiptDescription getReceiptDescription(int dimension, int prefix, int idx)
            throws ShiftException, DetailedException;
    void removeLine(Value2 id) throws ShiftException, DetailedException;
    /**
     * Takes divisionFactor first and the line index second.
     */
    String getLineText(int divisionFactor, int lineIndex)
            throws ShiftException, DetailedException;
    /**
     * Returns a boolean for an index, a Value2 and a transaction date.
     */
    boolean checkLine(int index, Value2 color, CalendarDate transactionDate)
            throws ShiftException, DetailedException;
    /**
     * Stores a daily fiscal report with its totalizer rows.
     */
    void saveFiscalReport(FieldAccessor report) throws ShiftException;
    /**
     * Adds the points to the loyalty account, as applyTotal does; a database failure comes as a
     * ShiftException.
     */
    default void addPoints(INumber points, Value2 account) throws ShiftException {
        // Only the applyTotal call is guarded; its INumber result is not used.
        try {
            applyTotal(points, account);
        } catch (DetailedException e) {
            // Both the message and the DetailedException itself pass to the new ShiftException, so
            // the original stays reachable as its cause.
            throw new ShiftException(e.getMessage(), e);
        }
    }
}
