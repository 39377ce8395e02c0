package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs obiektu umożliwiającego operowanie dokumentem.
 *
 */
interface DocumentSession  {

    /**
     * Metoda sprawdzająca, czy dokument jest zdefiniowany czy nie.
     * 
     * @return true, gdy dokument jest zdefiniowany
     */
    abstract boolean isActive();

    /**
     * Metoda służąca do definiowania dokumentu.
     * 
     * @param c referencja na obiekt połączenia do bazy danych
     */
    abstract void begin(DbConnection c) throws SqlParseException;

    /**
     * Metoda zwracająca obiekt zdefiniowanego dokumentu.
     * 
     * @return obiekt zdefiniowanego dokumentu
     */
    abstract FieldAccessor getRow();

    /**
     * Metoda służąca do pobrania wartości łącznej całego dokumentu.
     * 
     * @return wartość łączna całego dokumentu
     */
    abstract INumber getTotal();

    /**
     * Metoda służąca do oznaczenia dokumentu jako zapisany lub wyczyszczony.
     */
    abstract void process(int write, Logger2 l, DbConnection c, boolean closeDocument) throws SqlParseException;

    /**
     * Metoda służąca do pobrania obiektu ze specyfikacją detaliczną dokumentu.
     * 
     * @return obiekt ze specyfikacją detaliczną dokumentu
     */
    abstract FieldAccessor getDetails();

    /**
     * Metoda służąca do zapisania dokumetu.
     *
     * @param dbConnection referencja na obiekt połączenia do bazy danych
     */
    abstract int save(DbConnection dbConnection, boolean closeDocument) throws SqlParseException, DataException;

    /**
     * Metoda służąca do pobrania daty dokumentu.
     */
    abstract CalendarDate getDate();

    /**
     * Metoda służąca do pobrania daty wymagalności płatności dokumentu.
     */
    abstract CalendarDate getExpiry();

    /**
     * Metoda służąca do pobrania numeru dokumentu.
     */
    abstract Integer getNumber();

    /**
     * Metoda służąca do pobrania statusu zawartości definiowanego dokumentu.
     */
    abstract int getStatus();

    /**
     * Adds one article from the given fields to the document.
     */
    abstract int write(FieldStruct articleFields, DbConnection c, Logger2 l) throws SqlParseException, DataException;
}
