package unnamed;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class SqlDbQueries {

    public static DatabaseManager createStatementWrapper(Connection connection, int resourceIndex, String query, int statementTimeout, Logger2 logger) throws SQLException {
        return new DbResourcePool(connection, resourceIndex, query, statementTimeout, logger);
    }


    /**
     * Tworzenie obiektu parametru z podaniem typu
     *
     * @param parameterName - Nazwa Parametru
     * @param dataType      - Typ parametru
     * @return Parametr
     */
    public static StringParameter paramTyped(String parameterName, DataType3 dataType) {
        return new SqlParameter(parameterName, dataType);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramBigDecimal(String parameterName, BigDecimal value) {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramString(String parameterName, String value) {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramInteger(String parameterName, Integer value) {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramInt(String parameterName, int value) throws SqlParseException {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramNumber(String parameterName, INumber value) {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramDateTime(String parameterName, CalendarDate value) {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramDate(String parameterName, Date value) throws SqlParseException {
        return new SqlParameter(parameterName, value);
    }

    /**
     * Tworzenie obiektu parametru z podaniem wartości
     *
     * @param parameterName - Nazwa Parametru
     * @param value         - Wartość
     * @return Parametr
     */
    public static StringParameter paramBytes(String parameterName, byte[] value) {
        return new SqlParameter(parameterName, value);
    }


    /**
     * Otwiera bufor pobierający surowe wyniki zapytania i umożliwia nad nimi iterowanie
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - parametry zapytania
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Surowy Bufor Pobrany z bazy
     * @throws SqlParseException - W przypadku błędów odczytu danych
     */
    public static ResultReader openRawIterator(DbConnection dbConn, String sqlQuery, ArrayList queryParams, boolean closeResource)
            throws SqlParseException {
        // Null is rejected before anything else, because the error handlers below call
        // dbConn.getUrl().
        if (dbConn == null)
            throw new SqlParseException("[TSqlDbNamedFactory:readRawDataIterator] Brak obiektu zasobu bazy danych");

        StatementResultSet rs = null;
        PreparedStatement pst = null;
        try {
            NamedParameterParser ppq = new NamedParameterParser(sqlQuery);
            pst = dbConn.prepareStatement(ppq.getSql());

            bindParams(ppq.getParameterIndexes(), queryParams, pst);

            ResultSet sqlrs = pst.executeQuery();
            // On success, the statement, result set and connection are handed to
            // StatementResultSet together with closeResource, so closing happens when the iterator
            // is released, not here.
            rs = new StatementResultSet(sqlrs, dbConn, pst, closeResource);

        } catch (DbConnectionException ex) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            // On failure nothing hands over the connection, so it is closed here when requested;
            // the prepared statement opened earlier is closed by this handler.
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readRawDataIterator]" + dbConn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + errInfo, ex);
        } catch (Throwable th) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readRawDataIterator]" + dbConn.getUrl() + " Błąd odczytu danych z bazy, Info: " + errInfo, th);
        }
        return DataUtils.openUpdate(rs, sqlQuery);
    }

    /**
     * Otwiera bufor pobierający surowe wyniki zapytania i umożliwia nad nimi iterowanie
     *
     * @param dbConn        - Zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - Parametry zapytania
     * @param rowTransform  - Ewentualne przekształcenie wierszy wyniku zapytania
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Bufor Pobrany z bazy
     */
    @SneakyThrows
    public static RefreshableView openRowIterator(DbConnection dbConn, String sqlQuery, ArrayList queryParams, RowTransformer rowTransform, boolean closeResource) throws SqlParseException {
        if (dbConn == null)
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithRowConv] Brak obiektu zasobu bazy danych");

        StatementResultSet rs = null;
        PreparedStatement pst = null;
        try {
            NamedParameterParser ppq = new NamedParameterParser(sqlQuery);
            pst = dbConn.prepareStatement(ppq.getSql());

            bindParams(ppq.getParameterIndexes(), queryParams, pst);

            rs = new StatementResultSet(pst.executeQuery(), dbConn, pst, closeResource);

        } catch (SQLException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConn.getUrl() + " Błąd odczytu danych z bazy, Info: " + errInfo, e);

        } catch (DataException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConn.getUrl() + " Błąd odczytu danych z bazy, Info: " + errInfo, e);

        } catch (DbConnectionException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + errInfo, e);

        } catch (RuntimeException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConn.getUrl() + " Błąd odczytu danych z bazy, Info: " + errInfo, e);
        }

        RefreshableView si;
        // A null transformer selects the plain openQuery overload.
        if (rowTransform == null)
            si = DataUtils.openQuery(rs, sqlQuery);
        else
            si = DataUtils.openQuery(rs, rowTransform, sqlQuery);

        return si;
    }


    /**
     * Otwiera bufor pobierający wyniki zapytania z konwersją pionową i umożliwia nad nimi iterowanie.
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - parametry zapytania
     * @param vertTransform - przekształcenia wierszy z konwersją pionową
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Surowy Bufor Pobrany z bazy
     * @throws SqlParseException - W przypadku błędów odczytu danych
     */
    public static RefreshableView openVertIterator(DbConnection dbConn, String sqlQuery, ArrayList queryParams, GroupingTransformer vertTransform, boolean closeResource)
            throws SqlParseException {

        if (dbConn == null)
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithVertConv] Brak obiektu zasobu bazy danych");

        StatementResultSet rs = null;
        PreparedStatement pst = null;
        try {
            NamedParameterParser ppq = new NamedParameterParser(sqlQuery);
            pst = dbConn.prepareStatement(ppq.getSql());

            bindParams(ppq.getParameterIndexes(), queryParams, pst);

            rs = new StatementResultSet(pst.executeQuery(), dbConn, pst, closeResource);

        } catch (SQLException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithVertConv]" + dbConn.getUrl() + " Błąd odczytu danych z bazy, Info: " + errInfo, e);

        } catch (DataException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithVertConv] " + dbConn.getUrl() + "Błąd odczytu danych z bazy, Info: " + errInfo, e);

        } catch (DbConnectionException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithVertConv]" + dbConn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + errInfo, e);

        } catch (RuntimeException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            closeStatement(pst);
            if (closeResource)
                dbConn.close();
            throw new SqlParseException("[TSqlDbNamedFactory:readIteratorWithVertConv]" + dbConn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + errInfo, e);
        }

        RefreshableView si;
        // A null grouping transformer selects the plain openQuery overload.
        if (vertTransform == null)
            si = DataUtils.openQuery(rs, sqlQuery);
        else
            si = DataUtils.openQuery(rs, vertTransform, sqlQuery);
        return si;

    }

    /**
     * Ustawienie struktury typu dzieci na podstawie zapytania
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - parametry zapytania
     * @param rowTransform  - ewentualne przekształcenia wiersza
     * @param errorMessage  - Komunikat błędu, gdy wynik pusty
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Zainicjalizowaną strukturę
     * @throws SqlParseException - W przypadku błędów odczytu danych
     */
    public static FieldAccessor readStruct(DbConnection dbConn, String sqlQuery, ArrayList queryParams, RowTransformer rowTransform, String errorMessage, boolean closeResource)
            throws SqlParseException {
        // The iterator gets closeResource, so the connection is released through rs.close in the
        // finally block rather than directly.
        RefreshableView rs = openRowIterator(dbConn, sqlQuery, queryParams, rowTransform, closeResource);

        try {
            // An empty result is an error here, carrying the caller's errorMessage.
            if (!rs.next())
                throw new SqlParseException("[TSqlDbNamedFactory:readStructWithRowConv]" + dbConn.getUrl() + " " + errorMessage);

            return rs.getModel();

        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbNamedFactory:readStructWithRowConv]" + dbConn.getUrl() + " Błąd typu Udr podczas odczytu rekordu", e);

        } finally {
            // close runs on every path, also after the first row is taken, so only the first row
            // is ever read.
            rs.close();
        }
    }

    /**
     * Ustawienie struktury typu dzieci na podstawie zapytania
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - parametry zapytania
     * @param rowTransform  - ewentualne przekształcenia wiersza
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Zainicjalizowaną strukturę lub Null, gdy brak przeczytanej struktury
     * @throws SqlParseException - W przypadku błędów odczytu danych
     */
    public static FieldAccessor readStructOrNull(DbConnection dbConn, String sqlQuery, ArrayList queryParams, RowTransformer rowTransform, boolean closeResource)
            throws SqlParseException {
        // Returns null on an empty result; any rows after the first are dropped when close runs
        // in finally.
        RefreshableView si = openRowIterator(dbConn, sqlQuery, queryParams, rowTransform, closeResource);

        try {
            if (!si.next())
                return null;

            return si.getModel();

        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbNamedFactory:readStructOrNullWithRowConv]" + dbConn.getUrl() + " Błąd typu Udr podczas odczytu rekordu", e);

        } finally {
            si.close();
        }
    }

    /**
     * Ustawienie struktury typu dzieci na podstawie zapytania
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - parametry zapytania
     * @param vertTransform - ewentualne przekształcenia grupowe
     * @param errorMessage  - Komunikat błędu, gdy wynik pusty
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Zainicjalizowaną strukturę
     * @throws SqlParseException - W przypadku błędów odczytu danych
     */
    public static FieldAccessor readStructVert(DbConnection dbConn, String sqlQuery, ArrayList queryParams, GroupingTransformer vertTransform, String errorMessage, boolean closeResource)
            throws SqlParseException {
        RefreshableView si = openVertIterator(dbConn, sqlQuery, queryParams, vertTransform, closeResource);

        try {
            // An empty result is an error here, carrying the caller's errorMessage.
            if (!si.next())
                throw new SqlParseException("[TSqlDbNamedFactory:readStructWithVertConv]" + dbConn.getUrl() + " " + errorMessage);

            return si.getModel();

        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbNamedFactory:readStructWithVertConv] " + dbConn.getUrl() + "Błąd odczytu danych z bazy", e);

        } finally {
            si.close();
        }
    }

    /**
     * Ustawienie struktury typu dzieci na podstawie zapytania
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - Polecenie SQL
     * @param queryParams   - parametry zapytania
     * @param vertTransform - ewentualne przekształcenia grupowe
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return Zainicjalizowaną strukturę lub Null, gdy brak przeczytanej struktury
     * @throws SqlParseException - W przypadku błędów odczytu danych
     */
    public static FieldAccessor readStructOrNullVert(DbConnection dbConn, String sqlQuery, ArrayList queryParams, GroupingTransformer vertTransform, boolean closeResource)
            throws SqlParseException {
        RefreshableView si = openVertIterator(dbConn, sqlQuery, queryParams, vertTransform, closeResource);
        try {
            // Returns null on an empty result instead of throwing.
            if (!si.next())
                return null;

            return si.getModel();

        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbNamedFactory:readStructWithVertConv] " + dbConn.getUrl() + "Błąd odczytu danych z bazy", e);

        } finally {
            si.close();
        }
    }

    /**
     * Wykonanie polecenia zapisu (INSERT, UPDATE) lub ewentualnie Delete i zwrotnego odczytu indetyfikatora nowego rekordu
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - polecenie sql
     * @param queryParams   - Parametry
     * @param idQuery       - Pytanie dotyczące indetyfikatora nowego rekordu
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return numer id zasilonego rekordu
     */
    public static int executeWrite(DbConnection dbConn, String sqlQuery, ArrayList queryParams, String idQuery, boolean closeResource) throws SqlParseException {
        // -1 means no id was read: idQuery was empty or returned no row.
        int generatedId = -1;
        if (dbConn == null)
            throw new SqlParseException("[TSqlDbNamedFactory:write] Brak obiektu zasobu bazodanowego");
        PreparedStatement pst = null;
        Statement st = null;
        ResultSet rs;
        try {

            NamedParameterParser ppq = new NamedParameterParser(sqlQuery);
            pst = dbConn.prepareStatement(ppq.getSql());

            bindParams(ppq.getParameterIndexes(), queryParams, pst);

            pst.executeUpdate();
            // The prepared statement is closed here on success; if binding or execution throws,
            // the finally block closes it.
            pst.close();
            // Odpytanie o wygenerowane wartości osobnym zapytaniem
            if (idQuery.length() > 0) {
                st = dbConn.createStatement();
                rs = st.executeQuery(idQuery);
                if (rs.next())
                    generatedId = rs.getBigDecimal(1).intValue();
                st.close();
            }

        } catch (SQLException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            throw new SqlParseException("[TSqlDbNamedFactory:write] " + dbConn.getUrl() + "Błąd zapisu do bazy danych, Info: " + errInfo, e);

        } catch (Exception e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            throw new SqlParseException("[TSqlDbNamedFactory:write]" + dbConn.getUrl() + " Błąd zapisu do bazy danych, Info: " + errInfo, e);

        } finally {
            closeStatement(st);
            closeStatement(pst);
            // Unlike the read methods, the connection is closed here on success too when
            // closeResource is set, because no iterator keeps using it.
            if (closeResource) dbConn.close();
        }
        return generatedId;
    }

    /**
     * Wykonanie polecenia zapisu (UPDATE) lub ewentualnie Delete
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - polecenie sql
     * @param queryParams   - Parametry
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return liczba zmienionych rekordów
     */
    public static int executeUpdate(DbConnection dbConn, String sqlQuery, ArrayList queryParams, boolean closeResource) throws SqlParseException {
        int generatedId = 0;
        if (dbConn == null)
            throw new SqlParseException("[TSqlDbNamedFactory:writeUpdate] Brak obiektu zasobu bazodanowego");
        PreparedStatement pst = null;
        Statement st = null;
        try {

            NamedParameterParser ppq = new NamedParameterParser(sqlQuery);
            pst = dbConn.prepareStatement(ppq.getSql());

            bindParams(ppq.getParameterIndexes(), queryParams, pst);
            // Returns the update count from the driver, despite the variable name; 0 if nothing
            // matched.
            generatedId = pst.executeUpdate();
            pst.close();

        } catch (SQLException e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            throw new SqlParseException("[TSqlDbNamedFactory:writeUpdate] " + dbConn.getUrl() + "Błąd zapisu do bazy danych, Info: " + errInfo, e);

        } catch (Exception e) {
            String errInfo = buildSqlInfo(sqlQuery, queryParams);
            throw new SqlParseException("[TSqlDbNamedFactory:writeUpdate]" + dbConn.getUrl() + " Błąd zapisu do bazy danych, Info: " + errInfo, e);

        } finally {
            closeStatement(st);
            closeStatement(pst);
            if (closeResource) dbConn.close();
        }
        return generatedId;
    }

    /**
     * Wykonanie polecenia zapisu (INSERT, UPDATE, DELETE) lub ewentualnie Delete i zwrotnego
     * odczytu indetyfikatora nowego rekordu (uwaga - nazwy parametrów trzeba usunąć i wsadzić np. stałe)
     *
     * @param dbConn        - zasób bazodanowy
     * @param sqlQuery      - polecenie sql
     * @param idQuery       - Pytanie dotyczące indetyfikatora nowego rekordu
     * @param closeResource - Czy zamknąć zasób połączenia
     * @return numer id zasilonego rekordu
     */
    public static int executeStatic(DbConnection dbConn, String sqlQuery, String idQuery, boolean closeResource) throws SqlParseException {
        int generatedId = -1;
        if (dbConn == null)
            throw new SqlParseException("[TSqlDbNamedFactory:writeStatic] Brak obiektu zasobu bazodanowego");

        Statement st = null;
        ResultSet rs;
        Statement st1 = null;
        try {

            st1 = dbConn.createStatement();
            // The SQL text runs without any parameter binding, so any named parameters left in it
            // reach the database unchanged.
            st1.execute(sqlQuery);
            st1.close();

            // Odpytanie o wygenerowane wartości osobnym zapytaniem
            if (idQuery.length() > 0) {
                st = dbConn.createStatement();
                rs = st.executeQuery(idQuery);
                if (rs.next())
                    generatedId = rs.getBigDecimal(1).intValue();
                st.close();
            }

        } catch (SQLException e) {
            throw new SqlParseException("[TSqlDbNamedFactory:writeStatic] " + dbConn.getUrl() + "Błąd zapisu do bazy danych, Info: " + sqlQuery, e);

        } catch (Exception e) {
            throw new SqlParseException("[TSqlDbNamedFactory:writeStatic]" + dbConn.getUrl() + " Błąd zapisu do bazy danych, Info: " + sqlQuery, e);

        } finally {
            try {
                if (st != null)
                    st.close();
                // If closing st throws, st1 is not closed in this block; both are normally already
                // closed in the try.
                if (st1 != null)
                    st1.close();
            } catch (SQLException ignored) {
            }
            if (closeResource) dbConn.close();
        }
        return generatedId;
    }

    /**
     * Metoda pomocna do generowania pustej listy parametrów
     *
     * @return Pusta lista
     */
    public static ArrayList newParamList() throws SqlParseException {
        return new ArrayList();
    }

    /**
     * Generuje listę parametrów z jednym parametrem numerycznym zawierającym wartość dla konkretnego rodzaju struktury bazodanowej
     *
     * @param parameterName - Nazwa parametru
     * @param udrTypeVal    - Wartość udrypu
     * @param udrIdFactory  - Implementacja fabryki do obliczania wartości
     * @return ArrayList
     * @throws SqlParseException - W przypadku błędu obliczenia
     */
    public static ArrayList singleConvertedParam(String parameterName, Value2 udrTypeVal, UdrIdFactory udrIdFactory) throws SqlParseException {
        Integer convUdrType;
        try {
            // A DataException from the factory is rethrown with its own message.
            convUdrType = new Integer(udrIdFactory.getIntValue(udrTypeVal));
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        ArrayList queryParams = new ArrayList();
        queryParams.add(paramInteger(parameterName, convUdrType));
        return queryParams;
    }

    /**
     * Generuje listę parametrów z jednym parametrem daty i czasu
     *
     * @param parameterName  - Nazwa parametru
     * @param dateTimeFactor - Wartość Czasu
     * @return ArrayList
     */
    public static ArrayList singleDateTimeParam(String parameterName, CalendarDate dateTimeFactor) throws SqlParseException {
        ArrayList queryParams = new ArrayList();
        queryParams.add(paramDateTime(parameterName, dateTimeFactor));
        return queryParams;
    }

    /**
     * Generuje listę parametrów z jednym parametrem tekstowym
     *
     * @param parameterName - Nazwa parametru
     * @param value         - Wartość
     * @return ArrayList
     */
    public static ArrayList singleStringParam(String parameterName, String value) {
        ArrayList queryParams = new ArrayList();
        queryParams.add(paramString(parameterName, value));
        return queryParams;
    }

    /**
     * Generuje listę parametrów z jednym parametrem całkowitym
     *
     * @param parameterName - Nazwa parametru
     * @param value         - Wartość
     * @return ArrayList
     */
    public static ArrayList singleIntParam(String parameterName, int value) throws SqlParseException {
        ArrayList queryParams = new ArrayList();
        queryParams.add(paramInt(parameterName, value));
        return queryParams;
    }

    static void closeStatement(Statement st) {
        try {
            if (st != null)
                st.close();
        } catch (SQLException ignored) {
        }
    }

    private static void bindParams(HashMap parameterIndexes, ArrayList queryParams, PreparedStatement pst) throws SQLException {
        // Binding params
        StringParameter sqlParameter;
        Integer paramIndex;
        INumber iNumber;
        for (int i = 0; i < queryParams.size(); i++) {
            sqlParameter = (StringParameter) queryParams.get(i);
            // Parameters are matched by lower-cased name, so the parser's index map must hold
            // lower-case keys; a parameter whose name is absent from the query is skipped without
            // error, and a query placeholder with no matching parameter stays unbound.
            paramIndex = (Integer) parameterIndexes.get(sqlParameter.getStringValue().toLowerCase());
            if (paramIndex != null) {
                // Each parameter name maps to a single index, so a name used twice in the query
                // binds only one position unless the parser handles repeats.
                switch (sqlParameter.getType()) {
                    case INTEGER:
                        if (sqlParameter.isNull())
                            pst.setNull(paramIndex.intValue(), Types.INTEGER);
                        else
                            pst.setInt(paramIndex, ((Integer) sqlParameter.getValue()).intValue());
                        break;
                    case NUMBER:
                        if (sqlParameter.isNull()) {
                            pst.setNull(paramIndex.intValue(), Types.BIGINT);
                        } else {
                            // Numbers are rounded to 4 decimal places before binding; an integral
                            // result within the int range is sent as int, otherwise as BigDecimal. Example: 2.00001
                            // rounds to 2.0000 and is bound with setInt(2); 2.12345 is bound as
                            // 2.1235 (depending on the rounding mode of INumber).
                            iNumber = ((INumber) sqlParameter.getValue()).round(4);
                            // An integral value outside the int range is bound as BigDecimal.
                            if (iNumber.isIntegral()
                                    && iNumber.asBigDecimal().compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) >= 0
                                    && iNumber.asBigDecimal().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0)
                                pst.setInt(paramIndex, iNumber.asInt());
                            else
                                pst.setBigDecimal(paramIndex, iNumber.asBigDecimal());
                        }
                        break;
                    case STRING:
                        if (sqlParameter.isNull())
                            pst.setNull(paramIndex.intValue(), Types.CHAR);
                        else
                            pst.setString(paramIndex, (String) sqlParameter.getValue());
                        break;
                    case TIMESTAMP:
                        // Timestamp binding is serialized on SqlConstants.class, so any other code
                        // that must not run alongside it has to lock the same class.
                        synchronized (SqlConstants.class) {
                            if (sqlParameter.isNull())
                                pst.setNull(paramIndex.intValue(), Types.TIMESTAMP);
                            else
                                pst.setTimestamp(paramIndex.intValue(), (java.sql.Timestamp) sqlParameter.getValue());
                        }
                        break;
                    case VARBINARY:
                        // Byte parameters have no null branch; whatever getBytes returns is passed
                        // to setBytes as is.
                        pst.setBytes(paramIndex, sqlParameter.getBytes());
                        break;
                }
            }
        }
    }

    /**
     * Metoda używana do obsługi wyjątków i zapisu do logu
     *
     * @param sqlQuery    - Polecenie SQL do wykonania
     * @param queryParams - Lista parametrów
     * @return Zbudowany InfoText
     */
    private static String buildSqlInfo(String sqlQuery, ArrayList queryParams) {
        String infoSql = "";
        try {
            String infoParams = "";
            StringParameter param;
            for (int i = 0; i < queryParams.size(); i++) {
                param = (StringParameter) queryParams.get(i);
                // Each parameter is logged as |N=name;T=type;V=value|; values are printed with
                // toString, so the log shows parameter contents.
                infoParams = infoParams + String.format("|%s=%s;%s=%s;%s=%s|", "N", param.getStringValue(), "T", param.getType().toString(), "V", param.getValue() == null ? "null" : param.getValue().toString());
            }
            infoSql = "Polecenie SQL: " + sqlQuery + "  Dane: " + infoParams + "";
        } catch (Throwable th) {
            th.printStackTrace();
            infoSql = "Błędy przy przygotowywaniu InfoSql dla:" + sqlQuery + " Throwable msg:" + th.getLocalizedMessage();
        }

        return infoSql;
    }

    /**
     * Metoda generująca filtr równościowy
     *
     * @param columnName     - Nazwa kolumny wyniku do filtrowania
     * @param expressionText - Wyrażenie tekstowe do porównania
     * @return ExpressionEngine do porównania
     */
    public static RowTransformer newEqualsFilter(String columnName, String expressionText) {
        return new BigDecimalCopyExpression(expressionText, columnName);
    }

    /**
     * Metoda generująca filtr nierównościowy
     *
     * @param columnName     - Nazwa kolumny wyniku do filtrowania
     * @param expressionText - Wyrażenie tekstowe do porównania
     * @return ExpressionEngine do porównania
     */
    public static RowTransformer newNotEqualsFilter(String columnName, String expressionText) {
        return new IntegerCopyExpression(columnName, expressionText);
    }

    /**
     * Metoda generująca filtr na podstawie zdefiniowanego translatora Udr Id
     *
     * @param colName         - Nazwa kolumny wyniku do filtrowania
     * @param udrIdTranslator - Wyrażenie tekstowe do porównania
     * @return ExpressionEngine do porównania
     */
    public static RowTransformer newCalcFilter(String colName, UdrIdFactory udrIdTranslator) {
        return new IdentifierExpression(colName, udrIdTranslator);
    }


    /**
     * Filtr porównujący wartości sasiadujących zapytań
     *
     * @param colName    - Nazwa kolumny
     * @param leftValue  - lewa wartość
     * @param rightValue - prawa wartość
     * @param translator - translator
     * @return Filtr sumujący
     */
    public static RowTransformer newRangeFilter(String colName, String leftValue, String rightValue, UdrIdFactory translator) {
        return new BinaryOperatorExpression(colName, leftValue, rightValue, translator);
    }

    public static ColumnInfo3 newRowConverter(int columnIdx, DataType4 fieldType) {
        return new ColumnDescriptor4(columnIdx, fieldType);
    }

    /**
     * Metoda pomocnicza umożliwiająca uzyskanie rekordu bazodanowego zgodnego ze wzorcem pól
     * i bez mapowania na strukturę wzorcową
     * UWAGA - Metoda pod koniec powinna domykać parametr closeDbConn
     *
     * @param patternFields - Wzorzec pól do których ma się finalnie rekord dopasować
     * @param ignorePkey    Czy ignorować klucza podstawowy w tabeli (flaga używana do INSERT)
     * @param sqlQuery      - Polecenie SQL do przeczytania struktury
     * @param queryParams   - Parametry potrzebne do zbudowania zapytania zapytania
     * @param dbConn        - Zasób bazodanowy
     * @param closeDbConn   - Zamknąć połączenie
     * @return Przeczytaną strukturę
     */
    public static FieldStruct readSimpleRecord(Set patternFields, boolean ignorePkey, String sqlQuery, ArrayList queryParams, DbConnection dbConn, boolean closeDbConn)
            throws SqlParseException {

        try {
            // The connection is not closed inside readStructOrNull, because closing is left to the
            // finally block below, which closes it exactly once whether the read succeeds, returns
            // null or fails.
            FieldAccessor dbStruct = readStructOrNull(dbConn, sqlQuery, queryParams, null, false);
            if (dbStruct == null)
                return null;

            return DataUtils.project(dbStruct, patternFields, ignorePkey);

        } catch (SqlParseException e) {
            // SqlParseException is rethrown as is, so only DataException is wrapped.
            throw e;

        } catch (DataException e) {
            throw new SqlParseException("Odczyt prostej nierzutowanej struktury bazodanowej", e);

        } finally {
            if (closeDbConn)
                dbConn.close();
        }
    }

    /**
     * Metoda pobierająca wszystkie kolumny w tabeli
     *
     * @param dbConn        - Połączenie bazodanowe
     * @param tableName     - Nazwa tabeli
     * @param closeDbResult - Czy domyka zasób dbConn
     * @return Metoda zwraca listę nazw kolumn
     */
    public static HashSet getColumnNames(DbConnection dbConn, String tableName, boolean closeDbResult) throws SqlParseException, DataException {
        HashSet columns = new HashSet();
        // Sybase and PostgreSQL read names from result-set metadata; the other databases query
        // Information_Schema.
        if ((dbConn.getDatabaseType() == DatabaseType.SYBASE) || (dbConn.getDatabaseType() == DatabaseType.POSTGRESQL)) {
            columns = getColumnNamesFromMetadata(dbConn, tableName, closeDbResult);
        } else {
            RefreshableView dbi = DbFactory.readIterator(dbConn, "SELECT column_name FROM Information_Schema.Columns WHERE table_name= ?", DbFactory.stringParamList(tableName), (RowTransformer) null, closeDbResult);
            try {
                while (dbi.next())
                    columns.add(dbi.getModel().getString("column_name").toLowerCase());
            } catch (DataException e) {
                e.printStackTrace();
            }
            dbi.close();
        }
        return columns;
    }

    private static HashSet getColumnNamesFromMetadata(DbConnection dbConn, String tableName, boolean closeDbResult) throws SqlParseException {
        HashSet<String> columns = new HashSet<String>();
        // "WHERE 1=2" returns no rows, so only the metadata is fetched; tableName goes into the
        // SQL text as given.
        String sqlQuery = "SELECT * FROM " + tableName + " WHERE 1=2";
        // The prepared statement, and with it its result set, is closed in the finally block; the
        // connection only when closeDbResult is set.
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = dbConn.prepareStatement(sqlQuery);
            ResultSetMetaData md = preparedStatement.executeQuery().getMetaData();
            // JDBC column indexes start at 1, hence i + 1.
            for (int i = 0; i < md.getColumnCount(); i++)
                columns.add(md.getColumnLabel(i + 1).toLowerCase());

        } catch (SQLException e) {
            throw new SqlParseException(e.getMessage(), e);

        } catch (DbConnectionException e) {
            throw new SqlParseException(e.getMessage(), e);

        } finally {
            closeStatement(preparedStatement);
            if (closeDbResult) {
                dbConn.close();
            }
        }
        return columns;
    }

    /**
     * Sprawdzenie czy istnieje tabela
     *
     * @param tableName   - nazwa tabeli
     * @param dbConn      - połączenie
     * @param closeDbConn - Domknąć połączenie
     * @return boolean - czy istnieje
     */
    private static boolean tableExistsPg(String tableName, DbConnection dbConn, boolean closeDbConn) {
        boolean tableExists = false;
        try {
            // The table name is lower-cased and only schema public is searched, so mixed-case
            // names created with quotes are not found.
            FieldAccessor readStruct = DbFactory.readStructOrNull(dbConn, "select * from pg_tables where schemaname='public' and tablename='" + tableName.toLowerCase() + "'", DbFactory.newParamList(), (RowTransformer) null, false);
            if (readStruct != null) {
                tableExists = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (closeDbConn)
                dbConn.close();
        }
        return tableExists;
    }

    /**
     * Sprawdzenie czy istnieje indeks
     *
     * @param tableName   - nazwa tabeli
     * @param indexname   - nazwa indeksu
     * @param dbConn      - połączenie
     * @param closeDbConn - Domknąć połączenie
     * @return boolean - czy istnieje
     */
    private static boolean indexExistsPg(String tableName, String indexname, DbConnection dbConn, boolean closeDbConn) {
        boolean tableExists = false;
        try {
            FieldAccessor readStruct = DbFactory.readStructOrNull(dbConn, "select * from pg_indexes where schemaname='public' and tablename='" + tableName.toLowerCase() + "' and indexname='" + indexname.toLowerCase() + "'", DbFactory.newParamList(), (RowTransformer) null, false);
            if (readStruct != null) {
                tableExists = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (closeDbConn)
                dbConn.close();
        }
        return tableExists;
    }

    /**
     * Sprawdzenie czy istnieje constraint
     *
     * @param tableName      - nazwa tabeli
     * @param constraintname - nazwa constraintu
     * @param dbConn         - połączenie
     * @param closeDbConn    - Domknąć połączenie
     * @return boolean - czy istnieje
     */
    private static boolean constraintExistsPg(String tableName, String constraintname, DbConnection dbConn, boolean closeDbConn) {
        boolean tableExists = false;
        try {
            FieldAccessor readStruct = DbFactory.readStructOrNull(dbConn, "select * from information_schema.table_constraints where constraint_schema='public' and table_name='" + tableName.toLowerCase() + "' and constraint_name='" + constraintname.toLowerCase() + "'", DbFactory.newParamList(), (RowTransformer) null, false);
            if (readStruct != null) {
                tableExists = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (closeDbConn)
                dbConn.close();
        }
        return tableExists;
    }


    public static boolean constraintExists(String tableName, String constraintname, DbConnection dbConn, boolean closeDbConn) {
        if (dbConn.getDatabaseType() == DatabaseType.POSTGRESQL) {
            return constraintExistsPg(tableName, constraintname, dbConn, closeDbConn);
        }
        // Databases other than PostgreSQL always report the constraint as present.
        return true;
    }

    /**
     * Sprawdzenie czy istnieje tabela
     *
     * @param tableName   - nazwa tabeli
     * @param dbConn      - połączenie
     * @param closeDbConn - Domknąć połączenie
     * @return boolean - czy istnieje
     */
    public static boolean tableExists(String tableName, DbConnection dbConn, boolean closeDbConn) {
        boolean tableExists = true;
        // "top 1" syntax is the default; PostgreSQL returns early and MySQL switches to LIMIT 1.
        String sqlStatement = "SELECT top 1 * FROM " + tableName;
        if ((dbConn.getDatabaseType() == DatabaseType.POSTGRESQL)) {
            return tableExistsPg(tableName, dbConn, closeDbConn);
        } else if ((dbConn.getDatabaseType() == DatabaseType.MYSQL)) {
            sqlStatement = "SELECT * FROM " + tableName + " LIMIT 1";
        }
        try {
            // The table counts as existing when the query runs without error, even if it has no
            // rows; any SqlParseException means it does not exist.
            DbFactory.readStructOrNull(dbConn, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
            if (closeDbConn)
                dbConn.close();
        } catch (SqlParseException spe) {
            if (closeDbConn)
                dbConn.close();
            tableExists = false;
        }
        return tableExists;
    }

    /**
     * Sprawdzenie czy istnieje indeks
     *
     * @param tableName   - nazwa tabeli
     * @param indexName   - nazwa indeksu
     * @param dbConn      - połączenie
     * @param closeDbConn - Domknąć połączenie
     * @return boolean - czy istnieje
     */
    public static boolean indexExists(String tableName, String indexName, DbConnection dbConn, boolean closeDbConn) {
        boolean isIndexed = false;
        try {
            String sqlStatement;
            FieldAccessor readStruct;
            if (dbConn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                // Names go into the SQL text unescaped; a query failure is swallowed and reported
                // as not indexed.
                sqlStatement = "select * from sys.indexes where name='" + indexName + "' AND object_id = OBJECT_ID('" + tableName + "')";
                try {
                    readStruct = DbFactory.readStructOrNull(dbConn, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        isIndexed = true;
                    }
                } catch (SqlParseException e) {
                }
            } else if ((dbConn.getDatabaseType() == DatabaseType.POSTGRESQL)) {
                // Passes false because the finally block below does the closing once.
                isIndexed = indexExistsPg(tableName, indexName, dbConn, false);
            } else if ((dbConn.getDatabaseType() == DatabaseType.MYSQL)) {
                sqlStatement = "show index from " + tableName + " where key_name='" + indexName + "'";
                try {
                    readStruct = DbFactory.readStructOrNull(dbConn, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        isIndexed = true;
                    }
                } catch (SqlParseException e) {
                }
                try {
                    // Only a connection that is already connected is checked after the MySQL
                    // query; failures are printed and ignored.
                    if (dbConn.isConnected()) {
                        dbConn.rollbackIfActive();
                    }
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                } catch (DbConnectionException connectionException) {
                    connectionException.printStackTrace();
                }
            } else if (dbConn.getDatabaseType() == DatabaseType.SYBASE) {
                // Sybase matches the table by name only, without owner.
                sqlStatement = "select o.name, i.name from sysobjects o join dbo.sysindexes i on (o.id = i.id) where o.name='" + tableName + "' and i.name='" + indexName + "'";
                try {
                    readStruct = DbFactory.readStructOrNull(dbConn, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        isIndexed = true;
                    }
                } catch (SqlParseException e) {
                }
            }
        } finally {
            if (closeDbConn)
                dbConn.close();
        }
        return isIndexed;
    }

    public static boolean procedureExists(String procName, DbConnection databaseConnection, boolean closeDatabaseConnection) {
        boolean procExists = false;
        String sqlStatement;
        FieldAccessor readStruct;
        try {
            if (databaseConnection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                // On SQL Server only objects of type FN (scalar functions) in dbo count, despite
                // the method name.
                sqlStatement = "if exists(select 1 from dbo.sysobjects where id = OBJECT_ID(N'[dbo].[" + procName + "]') and [type] = N'FN')  select 1 as IsFunction else select 0 as IsFunction";
                try {
                    readStruct = DbFactory.readStructOrNull(databaseConnection, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        if (readStruct.hasValue("IsFunction")) {
                            try {
                                // The query always returns one row, so existence is decided by
                                // IsFunction being 1, not by the row being there.
                                if (DataUtils.toInteger(readStruct.getInteger("IsFunction")).intValue() == 1) {
                                    procExists = true;
                                }
                            } catch (DataException e) {
                            }
                        }
                    }
                } catch (SqlParseException e) {
                }
            } else if (databaseConnection.getDatabaseType() == DatabaseType.POSTGRESQL) {
                sqlStatement = "select * from pg_proc where proname='" + procName + "'";
                try {
                    readStruct = DbFactory.readStructOrNull(databaseConnection, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        procExists = true;
                    }
                } catch (SqlParseException e) {
                }
            } else if (databaseConnection.getDatabaseType() == DatabaseType.MYSQL) {
                // On MySQL only functions are searched, by lower-cased name.
                sqlStatement = "show function status where name='" + procName.toLowerCase() + "'";
                try {
                    readStruct = DbFactory.readStructOrNull(databaseConnection, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        procExists = true;
                    }
                } catch (SqlParseException e) {
                }
                try {
                    if (databaseConnection.isConnected()) {
                        databaseConnection.rollbackIfActive();
                    }
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                } catch (DbConnectionException connectionException) {
                    connectionException.printStackTrace();
                }
            } else if (databaseConnection.getDatabaseType() == DatabaseType.SYBASE) {
                // On Sybase only objects of type P (procedures) count.
                sqlStatement = "select name from sysobjects where type='P' and name='" + procName + "'";
                try {
                    readStruct = DbFactory.readStructOrNull(databaseConnection, sqlStatement, DbFactory.newParamList(), (RowTransformer) null, false);
                    if (readStruct != null) {
                        procExists = true;
                    }
                } catch (SqlParseException e) {
                }
            }
        } finally {
            if (closeDatabaseConnection)
                databaseConnection.close();
        }
        return procExists;
    }

    @SneakyThrows
    public static boolean columnExists(String tableName, String columnName, DbConnection dbConn, boolean closeDbConn) {
        boolean columnExists = false;
        try {
            // Passes false so the connection is closed once, in the finally block.
            HashSet columns = SqlDbQueries.getColumnNames(dbConn, tableName, false);
            if (columns.contains(columnName.toLowerCase()))
                columnExists = true;
        } catch (Throwable e) {
            // Every failure, also a SqlParseException, is rewrapped in a plain Exception and
            // thrown through SneakyThrows.
            throw new Exception(e.getMessage(), e);
        } finally {
            if (closeDbConn)
                dbConn.close();
        }
        return columnExists;
    }

    /**
     * Funkcja do otrzymywania czasu serwera
     *
     * @param dbConn        - obiekt połączenia bazy danych
     * @param closeDbResult - Czy domyka zasób dbConn
     * @return - Obiekt z aktualnym czasem serwera
     */
    public static CalendarDate getServerTime(DbConnection dbConn, boolean closeDbResult) throws SqlParseException, DataException {
        // getdate() is not available on every database; where it fails the SqlParseException
        // propagates.
        String sqlStatement = "select getdate() as czas";
        FieldAccessor data;
        try {
            data = readStructOrNull(dbConn, sqlStatement, newParamList(), null, false);
            // An empty result gives null from readStructOrNull, which here ends in a
            // NullPointerException.
            return DateFactory.fromDate(data.getDate("czas"));
        } finally {
            // The null check guards only the close; readStructOrNull already throws on a null
            // connection.
            if (closeDbResult && dbConn != null) {
                dbConn.close();
            }
        }
    }

    /**
     * Delegates with closeDbResult false, so the connection is never closed here regardless of
     * database type.
     */
    public static String limitSql(DbConnection dbConn, int rowLimit, String sqlText) {
        return limitSqlWithFlag(dbConn, rowLimit, false, sqlText);
    }

    /**
     * Metoda ograniczająca ilość zwracanych wierszy zapytania z uwzględnieniem różnic między typami baz danych
     *
     * @param rowLimit      - Ilość zwracanych wierszy
     * @param dbConn        - Zasób bazodanowy
     * @param closeDbResult - Flaga czy zwolnić zasób
     * @param queryStr      - Zapytanie SQL SELECT
     * @return Zapytanie SQL SELECT z odpowiednio ograniczoną ilością wierszy
     */
    public static String limitSqlWithFlag(DbConnection dbConn, int rowLimit, boolean closeDbResult, String queryStr) {
        try {
            String rowLimitExpr = "";
            String modQuery = "";

            if ((dbConn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) || (dbConn.getDatabaseType() == DatabaseType.SYBASE)) {
                int posSelect = queryStr.toLowerCase().indexOf("select ");
                if (posSelect >= 0) {
                    // Only the first "select " (case-insensitive, with a trailing space) gets "
                    // top N " inserted after it; for a query with a subselect or a leading comment
                    // containing "select " the limit lands there. Example: "SELECT a FROM t" with
                    // rowLimit 5 becomes "SELECT  top 5 a FROM t".
                    rowLimitExpr = queryStr.substring(0, posSelect + 7) + " top " + Integer.toString(rowLimit) + " ";
                    modQuery = rowLimitExpr + queryStr.substring(posSelect + 7);
                } else {
                    // A query without "select " followed by a space, such as one starting
                    // "select\n", is returned unchanged, without any row limit.
                    modQuery = queryStr;
                }
            } else if ((dbConn.getDatabaseType() == DatabaseType.MYSQL || dbConn.getDatabaseType() == DatabaseType.POSTGRESQL)) {
                // The limit is appended to the end, so the query must not already end with a
                // LIMIT, a semicolon or a trailing clause that must come after LIMIT. Example:
                // "select a from t" with rowLimit 5 becomes "select a from t limit 5 ".
                modQuery = queryStr + " limit " + Integer.toString(rowLimit) + " ";
            } else {
                // Database types other than the four handled here get the query back without any
                // row limit.
                modQuery = queryStr;
            }

            return modQuery;

        } finally {
            // The connection is closed even though this method only rewrites text; callers passing
            // true lose the connection before running the returned query on it.
            if (closeDbResult)
                dbConn.close();
        }
    }

    /*
     * Krótsze nazwy tworzenia parametrów zapytania; typ parametru wynika z typu wartości.
     */
    public static StringParameter param(String parameterName, int value) throws SqlParseException {
        return paramInt(parameterName, value);
    }

    public static StringParameter param(String parameterName, Integer value) throws DataException {
        return paramInteger(parameterName, value);
    }

    public static StringParameter param(String parameterName, String value) {
        return paramString(parameterName, value);
    }

    public static StringParameter param(String parameterName, BigDecimal value) throws DataException {
        return paramBigDecimal(parameterName, value);
    }

    public static StringParameter param(String parameterName, INumber value) {
        return paramNumber(parameterName, value);
    }

    public static StringParameter param(String parameterName, CalendarDate value) {
        return paramDateTime(parameterName, value);
    }

    public static StringParameter param(String parameterName, Date value) throws SqlParseException, DataException {
        return paramDate(parameterName, value);
    }

    public static StringParameter param(String parameterName, byte[] value) {
        return paramBytes(parameterName, value);
    }

    public static ArrayList newParams() throws SqlParseException {
        return newParamList();
    }

    public static ArrayList noParams() throws SqlParseException, DateException {
        return newParamList();
    }
}
