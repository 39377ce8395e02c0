/*
 * The common contract of a receipt-like document. It covers identity by code and UUID, an open
 * flag and a finish step, and header values: cut, rate, index, name, owning operator, and primary
 * and secondary codes. It also covers SaleTotals components, the backing FieldAccessor record,
 * total, net and gross amounts as INumber, and a recalculate step. ReceiptHolder and ReceiptSource
 * extend it.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptBase {
    Value2 getCode();

    UUID getUuid();

    boolean isOpen();

    DocumentType7 getCut();

    void setCut(DocumentType7 cut);


    CalendarDate getRate();

    void setRate(CalendarDate rate);

    int getIndex();

    void setIndex(int branchId);

    String getName();

    void setName(String name);

    Operator2 getOwner();

    void setOwner(Operator2 operator);

    void setPrimaryCode(Value2 code);

    void finish();

    void recalculate();

    /**
     * ReceiptFormView redeclares this method without the ReceiptEditingException, so form callers
     * need not catch it.
     */
    SaleTotals[] getComponents() throws ReceiptEditingException;

    void setComponents(SaleTotals[] components);

    void addComponent(SaleTotals component);

    FieldAccessor getRecord();

    void setRecord(FieldAccessor rec) throws DataException, ConfigException2, DataException2, RequestException;

    INumber getTotal();

    INumber getNetTotal();

    INumber getGrossTotal();

    void setSecondaryCode(Value2 value);

}
