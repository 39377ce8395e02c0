/*
 * Talks to the CST database over JDBC to authorize a payment and record its receipt. connect opens
 * one shared Connection lazily with auto-commit off; authorize calls the stored authorization
 * procedure and, when it returns a positive key, inserts every receipt line under that key, then
 * commits both in one transaction. Any failure rolls back, drops the connection and rethrows as
 * CstException, so the next call reconnects. Readable messages for the procedure's result codes
 * are written into a caller-supplied StringBuilder.
 */
package unnamed;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;

import pl.com.galnolix.cashierevents.ReceiptLine;
import pl.com.galnolix.cashierevents.Receipt2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CstDatabase {

    private String driverClass;
    private String url;
    private String user;
    private String password;
    /**
     * Cached by connect and reused by every later call; null means not connected, and disconnect
     * resets it to null so the next connect opens a fresh one.
     */
    private Connection connection;

    /**
     * Converts a money value to whole grosze for the integer procedure parameters, e.g. 12.34
     * becomes 1234.
     */
    private int toGrosze(INumber number) {
        return number.multiply(TNumbersFactory.HUNDRED).asInteger();
    }

    /**
     * Converts a quantity to thousandths, e.g. 1.5 becomes 1500, so fractional quantities fit an
     * integer parameter.
     */
    private int toMilliUnits(INumber number) {
        return number.multiply(TNumbersFactory.THOUSAND).asInteger();
    }

    /**
     * Tax-free rates are sent as "zw", others as the integer rate text, e.g. a rate of 23 gives
     * "23"; the caller cuts the result to two characters.
     */
    private String formatTaxRate(VatRate5 vatRate) {
        if (vatRate.isTaxFree()) {
            return "zw";
        }

        return vatRate.getRate().asInteger().toString();
    }

    /**
     * Cuts text to at most len characters to fit the procedure's column widths; shorter text is
     * returned unchanged.
     */
    private String truncate(String text, int len) {
        if (text.length() > len) {
            return text.substring(0, len);
        }

        return text;
    }

    /**
     * @param driverClass - "ianywhere.ml.jdbcodbc.IDriver"
     */
    public CstDatabase(String driverClass, String url) {
        this.driverClass = driverClass;
        this.url = url;

        this.user = "pcpos7";
        this.password = "<db-password>";

        this.connection = null;
    }

    /**
     * Auto-commit is switched off, so nothing written through this connection persists until
     * authorize commits.
     */
    public Connection connect() throws CstException {
        if (connection != null) {
            return connection;
        }

        try {
            Class.forName(driverClass);
        } catch (ClassNotFoundException ex) {
            throw new CstException("Błąd konfiguracji sterownika bazy danych " + driverClass, ex);
        }

        try {
            connection = DriverManager.getConnection(url, user, password);
        } catch (SQLException ex) {
            throw new CstException("Błąd połączenia z bazą danych " + url, ex);
        }

        try {
            connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            connection.setAutoCommit(false);
        } catch (SQLException ex) {
            throw new CstException("Błąd konfiguracji ustawień po połączeniu z bazą danych " + url, ex);
        }
        return connection;
    }

    public void disconnect() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (Exception ex) {
        }
        // Set to null even when close fails, so connect never hands out a closed connection.
        connection = null;
    }

    /**
     * @param receipt - Szczegóły paragonu
     * @param errorMsgHolder - W nim zwracany jest komunikat błędu.
     * @throws CstException
     */
    public boolean authorize(int desk, String ticketCode, Receipt2 receipt, TransactionData transaction,
            StringBuilder errorMsgHolder) throws CstException {

        connect();

        // Amount still due in grosze, e.g. total 50.00 with 20.00 already paid gives 5000 - 2000 =
        // 3000.
        int amount = receipt.getTotal().multiply(TNumbersFactory.HUNDRED).asInteger()
                - receipt.getPaid().multiply(TNumbersFactory.HUNDRED).asInteger();
        int result = -1;
        try {
            // The transaction number is passed as the procedure's fourth parameter; a positive
            // result is both the success flag and the key the receipt lines are stored under.
            result = callAuthorizationProcedure(desk, ticketCode, amount, transaction.getTransactionNumber(), errorMsgHolder);
            if (result > 0) {
                insertReceiptItems(result, receipt.getItems());
            }
            // One commit covers the authorization and all inserted lines, so they persist together
            // or not at all.
            connection.commit();

        } catch (Throwable ex) {
            // Catches every Throwable so a failed item insert also undoes the authorization; the
            // connection is dropped either way, forcing a reconnect next time.
            try {
                connection.rollback();
            } catch (Throwable ex2) {
                disconnect();
                throw new CstException("Błąd transakcji w bazie CST - "
                        + "błąd podczas wycofywania transakcji", ex2);
            }
            disconnect();
            throw new CstException("Błąd transakcji w bazie CST - "
                    + "transakcja została wycofana", ex);
        }

        // A result of 0 is reported as "OK" in the message but still returns false here, since
        // only positive results count as authorized.
        return result > 0;
    }

    private int callAuthorizationProcedure(int desk, String ticketCode, int amount, int deskId,
            StringBuilder errorMsgHolder) throws SQLException {

        // Parameter 5 returns the amount still available in grosze and parameter 6 the result
        // code.
        CallableStatement st = connection.prepareCall("{call DBA.CheckAndUpdateStanUprawnieniaPlatnEx (?, ?, ?, ?, ?, ?)}");
        st.setInt(1, desk);
        st.setString(2, ticketCode);
        st.setInt(3, amount);
        st.setInt(4, deskId);
        st.registerOutParameter(5, Types.INTEGER);
        st.registerOutParameter(6, Types.INTEGER);
        st.execute();

        int availableAmount = st.getInt(5);
        int returnValue = st.getInt(6);
        st.close();

        // Negative codes map to specific messages; any other negative code gets a generic error
        // and any non-negative code gets "OK".
        switch (returnValue) {
            case -2:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Ta kasa nie jest zdefiniowana jako obsługująca płatności CST");
                break;
            case -11:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Brak informacji o emisji uprawnień dla tej karty i kasy");
                break;
            case -12:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Uprawnienia dla tej karty i kasy zostały wycofane");
                break;
            case -13:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Uprawnienia dla tej karty i kasy nie są jeszcze aktywne");
                break;
            case -14:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Uprawnienia dla tej karty i kasy są już nieaktywne");
                break;
            case -15:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Niewłaściwy typ uprawnień dla tej karty i kasy");
                break;
            case -16:
                // availableAmount is in grosze, e.g. 1250 is shown as "12 zł 50 gr".
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Ograniczenie limitu uprawnienia dla tej karty i kasy, dostępne: "
                        + availableAmount / 100 + " zł " + availableAmount % 100 + " gr");
                break;
            case -1:
                errorMsgHolder.replace(0, errorMsgHolder.length(),
                        "Niewłaściwa nazwa kasy - brak miejsca o takiej nazwie");
                break;

            default:
                if (returnValue < 0) {
                    errorMsgHolder.replace(0, errorMsgHolder.length(),
                            "Błąd procedury autoryzacji");
                } else {
                    errorMsgHolder.replace(0, errorMsgHolder.length(),
                            "OK");
                }
        }

        // The numeric code is always appended, e.g. "OK (kod: 57)".
        errorMsgHolder.append(" (kod: " + returnValue + ")");
        return returnValue;
    }

    /**
     * Calls the insert procedure once per line, each tagged with key_id from the authorization so
     * the lines belong to that authorization record.
     */
    private void insertReceiptItems(int key_id, ReceiptLine[] items) throws SQLException {

        for (ReceiptLine r : items) {

            CallableStatement st
                    = connection.prepareCall("{call DBA.InsertParagonZewn (?, ?, ?, ?, ?, ?, ?)}");

            st.setInt(1, key_id);
            st.setString(2, truncate(r.getCode(), 16));
            st.setString(3, truncate(r.getName(), 48));
            st.setInt(4, toGrosze(r.getPrice()));
            st.setInt(5, toMilliUnits(r.getQuantity()));
            st.setInt(6, toGrosze(r.getNetValue()));
            st.setString(7, truncate(formatTaxRate(r.getUnitType()), 2));

            st.execute();
            st.close();
        }
    }
}
