/*
 * Stored receipt data: total and balance, the current item line, record params, lists of lines,
 * payments, discounts and taxes, the header struct, session, UUID, number, code, note and status,
 * with a reset step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptRecord {
    INumber getTotal();

    INumber getBalance();

    void setTotal(INumber n);

    ReceiptItemLine getCurrentLine();

    FieldStruct getRecordParams() throws DataException;

    /**
     * These are raw List and ArrayList types, so the compiler checks no element types and callers
     * must cast what they read.
     */
    List getLines();

    void setLines(int index, ArrayList items);

    List getPayments();

    StructValue getHeader();

    void setAmounts(INumber n, INumber nb);

    void reset();

    ArrayList getDiscounts();

    Value2 getCode();

    void setDiscounts(ArrayList items2);

    ArrayList getTaxes();

    FormulaLot getSession();

    UUID getUuid();

    int getNumber();

    void setCode(Value2 code2);

    void setNote(String nt);

    String getNoteText();

    int getStatus();

    void setStatus(int i);
}
