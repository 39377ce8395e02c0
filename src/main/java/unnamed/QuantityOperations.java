package unnamed;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Stock quantity operations on items.
 */
public interface QuantityOperations {

    INumber getAmount(int primaryKey) throws SqlParseException;

    boolean tryReserve(int documentType, INumber count, boolean warehouseSplit) throws SqlParseException;

    void addAmount(int documentType, INumber count) throws SqlParseException;

    void removeAmount(int documentType, INumber count) throws SqlParseException;

    void setAmountWithPrice(int currentPrice, INumber quantity, boolean reverse, INumber newPrice) throws SqlParseException;

    /**
     * Zwraca stan magazynowy w PCPOS7.
     * 
     * @return pozostały stan magazynowy
     */
    int getStockCount(DocumentType documentType, int unixId) throws SqlParseException;

    /**
     * Zwraca dane dotyczące rezerwacji towarów w PcPos7.
     * 
     * @return zwraca łączną ilość zarezerwowanych towarów
     */
    int getReservedCount(DocumentType documentType, int unixId) throws SqlParseException;

    void recordMovement(DocumentType documentType, int itemId, CalendarDate date, int value) throws SqlParseException;
}
