/*
 * Runs parameterised SQL through a DbConnection using static helpers. The createParam overloads
 * build BoundParameter objects that callers collect in ArrayLists. bindParams later copies those
 * objects into a PreparedStatement by each parameter's position and type. Reads go through
 * readIterator, which wraps the executed query in a StatementResultSet and opens a RefreshableView
 * cursor, optionally through a row or grouping transformer; readStruct and readStructOrNull keep
 * only the first row of that cursor. Writes go through write, which runs one update plus an
 * optional last-id query, or through writeBatch, and finallyClose decides whether the connection
 * is closed when the work ends or fails.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class DbFactory {

    /**
     * Wraps one JDBC connection in a DbResourcePool that hands out up to connectionCount handles
     * over that same connection. The argument named defaultIsolation becomes the isolation level
     * that startTransaction requests.
     */
    public static DatabaseManager createPool(Connection conn, int connectionCount, String id, int defaultIsolation, Logger2 eventLogger) throws SQLException {
        return new DbResourcePool(conn, connectionCount, id, defaultIsolation, eventLogger);
    }

    /**
     * In every createParam overload, i is the 1-based statement position that bindParams passes to
     * the PreparedStatement setters. This overload takes a type instead of a value.
     */
    public static IntegerParameter createParam(int i, DataType3 aType) {
        return new BoundParameter(i, aType);
    }

    public static IntegerParameter createParam(int i, BigDecimal v3) {
        return new BoundParameter(i, v3);
    }

    public static IntegerParameter createParam(int i, String v) {
        return new BoundParameter(i, v);
    }

    public static IntegerParameter createParam(int i, Integer v2) {
        return new BoundParameter(i, v2);
    }

    public static IntegerParameter createParam(int i, int v2) {
        return new BoundParameter(i, v2);
    }

    /**
     * INumber values are not rounded here; bindParams does that when binding, in its NUMBER case.
     */
    public static IntegerParameter createParam(int i, INumber v3) {
        return new BoundParameter(i, v3);
    }

    public static IntegerParameter createParam(int i, CalendarDate v1) {
        return new BoundParameter(i, v1);
    }

    public static IntegerParameter createParam(int i, Date v1) {
        return new BoundParameter(i, v1);
    }


    /**
     * Prepares sql on conn, binds paramVector, executes the query and hands the ResultSet,
     * statement, connection and finallyClose to a StatementResultSet. Any SQLException,
     * DataException, DbConnectionException or RuntimeException closes the connection when
     * finallyClose is set. It is then rethrown as SqlParseException, carrying the SQL and a dump
     * of the bound values. The returned cursor stays open; readStruct and readStructOrNull close
     * it in their finally blocks.
     */
    @SneakyThrows
    public static RefreshableView readIterator(DbConnection conn, String sql, ArrayList paramVector, RowTransformer rowTransformer, boolean finallyClose) throws SqlParseException {
        StatementResultSet rs = null;
        ResultSet wrappedResultSet = null;
        PreparedStatement stmt = null;

        // Checked first because every error path below calls conn.getUrl() and may call
        // conn.close().
        if (conn == null) {
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithRowConv] Brak obiektu zasobu bazy danych");
        }
        try {
            stmt = conn.prepareStatement(sql);
            bindParams(paramVector, stmt);
            wrappedResultSet = stmt.executeQuery();
            rs = new StatementResultSet(wrappedResultSet, conn, stmt, finallyClose);

        } catch (SQLException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithRowConv]" + conn.getUrl() + " Błąd odczytu danych z bazy, Info: " + paramValues, e);

        } catch (DataException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithRowConv]" + conn.getUrl() + " Błąd odczytu danych z bazy, Info: " + paramValues, e);
        } catch (DbConnectionException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithRowConv]" + conn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + paramValues, e);

        } catch (RuntimeException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithRowConv]" + conn.getUrl() + " Błąd odczytu danych z bazy, Info: " + paramValues, e);
        } finally {
            // rs is still null only when preparing, binding, executing or wrapping failed, and
            // then nothing else holds the statement. On success stmt must stay open because the
            // cursor below reads from it.
            if (rs == null) {
                SqlDbQueries.closeStatement(stmt);
            }
        }
        RefreshableView result;
        // A null rowTransformer selects the plain openCursor overload rather than passing null on.
        if (rowTransformer == null) {
            result = DataUtils.openCursor(rs);
        } else {
            result = DataUtils.openCursor(rs, rowTransformer);
        }
        return result;
    }

    /**
     * Same flow as the RowTransformer overload; it differs only in the transformer handed to
     * DataUtils.openCursor and in the error texts, where the RuntimeException branch reuses the
     * resource-shortage wording.
     */
    public static RefreshableView readIterator(DbConnection conn, String sql, ArrayList paramVector, GroupingTransformer groupingTransformer, boolean finallyClose) throws SqlParseException {
        StatementResultSet rs = null;
        ResultSet rsFromStmt = null;
        PreparedStatement stmt = null;

        if (conn == null) {
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithVertConv] Brak obiektu zasobu bazy danych");
        }

        try {
            stmt = conn.prepareStatement(sql);
            bindParams(paramVector, stmt);
            rsFromStmt = stmt.executeQuery();
            rs = new StatementResultSet(rsFromStmt, conn, stmt, finallyClose);
        } catch (SQLException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithVertConv]" + conn.getUrl() + " Błąd odczytu danych z bazy, Info: " + paramValues, e);

        } catch (DataException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithVertConv] " + conn.getUrl() + "Błąd odczytu danych z bazy, Info: " + paramValues, e);

        } catch (DbConnectionException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithVertConv]" + conn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + paramValues, e);

        } catch (RuntimeException e) {
            String paramValues = describeQuery(sql, paramVector);
            if (finallyClose) {
                conn.close();
            }
            throw new SqlParseException("[TSqlDbFactory:readIteratorWithVertConv]" + conn.getUrl() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + paramValues, e);
        } finally {
            if (rs == null) {
                SqlDbQueries.closeStatement(stmt);
            }
        }
        RefreshableView result;
        if (groupingTransformer == null) {
            result = DataUtils.openCursor(rs);
        } else {
            result = DataUtils.openCursor(rs, groupingTransformer);
        }
        return result;
    }

    /**
     * Returns only the first row; further rows are ignored. An empty result throws
     * SqlParseException carrying the caller's errorMessage. A DataException from next or getModel
     * is rewrapped the same way, and the cursor is closed in finally whether or not a row was
     * found.
     */
    public static FieldAccessor readStruct(DbConnection conn, String sql, ArrayList paramVector, RowTransformer rowTransformer, String errorMessage, boolean finallyClose) throws SqlParseException {
        RefreshableView iterator = readIterator(conn, sql, paramVector, rowTransformer, finallyClose);
        try {
            // DataException may be thrown undeclared by the iterator
            if (false) {
                throw (DataException) null;
            }
            if (!iterator.next()) {
                throw new SqlParseException("[TSqlDbFactory:readStructWithRowConv]" + conn.getUrl() + " " + errorMessage);
            }
            // getModel is read before the finally block closes the iterator, so the row is taken
            // while the cursor is still open.
            return iterator.getModel();
        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbFactory:readStructWithRowConv]" + conn.getUrl() + " Błąd typu Udr podczas odczytu rekordu", e);
        } finally {
            iterator.close();
        }
    }

    /**
     * Like readStruct, except that an empty result yields null instead of an error. Failures while
     * executing still throw from readIterator.
     */
    public static FieldAccessor readStructOrNull(DbConnection conn, String sql, ArrayList paramVector, RowTransformer rowTransformer, boolean finallyClose) throws SqlParseException {
        RefreshableView iterator = readIterator(conn, sql, paramVector, rowTransformer, finallyClose);
        try {
            // DataException may be thrown undeclared by the iterator
            if (false) {
                throw (DataException) null;
            }
            if (!iterator.next()) {
                return null;
            }
            return iterator.getModel();
        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbFactory:readStructOrNullWithRowConv]" + conn.getUrl() + " Błąd typu Udr podczas odczytu rekordu", e);
        } finally {
            iterator.close();
        }
    }

    /**
     * GroupingTransformer variant of readStruct. It keeps the first-row-only, error-on-empty and
     * close-in-finally behaviour.
     */
    public static FieldAccessor readStruct(DbConnection conn, String sql, ArrayList paramVector, GroupingTransformer verticalConv, String errorMessage, boolean finallyClose) throws SqlParseException {
        RefreshableView iterator = readIterator(conn, sql, paramVector, verticalConv, finallyClose);
        try {
            // DataException may be thrown undeclared by the iterator
            if (false) {
                throw (DataException) null;
            }
            if (!iterator.next()) {
                throw new SqlParseException("[TSqlDbFactory:readStructWithVertConv]" + conn.getUrl() + " " + errorMessage);
            }
            return iterator.getModel();
        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbFactory:readStructWithVertConv] " + conn.getUrl() + "Błąd odczytu danych z bazy", e);
        } finally {
            iterator.close();
        }
    }

    /**
     * GroupingTransformer variant of readStructOrNull: it returns null on an empty result and
     * closes the cursor in finally.
     */
    public static FieldAccessor readStructOrNull(DbConnection conn, String sql, ArrayList paramVector, GroupingTransformer verticalConv, boolean finallyClose) throws SqlParseException {
        RefreshableView iterator = readIterator(conn, sql, paramVector, verticalConv, finallyClose);
        try {
            // DataException may be thrown undeclared by the iterator
            if (false) {
                throw (DataException) null;
            }
            if (!iterator.next()) {
                return null;
            }
            return iterator.getModel();
        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbFactory:readStructWithVertConv] " + conn.getUrl() + "Błąd odczytu danych z bazy", e);
        } finally {
            iterator.close();
        }
    }

    /**
     * Executes one update with valueVector bound. If lastIdQuery is non-empty, it runs that query
     * as a plain statement and returns the first column of its first row as an int. It returns -1
     * when there is no lookup or the lookup finds no row. DbResourcePool.getDatabaseName returns a
     * query of this kind for each database type. lastIdQuery must not be null, because its length
     * is read.
     */
    public static int write(DbConnection conn, String command, ArrayList valueVector, String lastIdQuery, boolean finallyClose) throws SqlParseException {
        PreparedStatement stmt = null;
        Statement statement = null;
        int lastId = -1;

        if (conn == null) {
            throw new SqlParseException("[TSqlDbFactory:write] Brak obiektu zasobu bazodanowego");
        }
        try {
            stmt = conn.prepareStatement(command);
            bindParams(valueVector, stmt);
            stmt.executeUpdate();
            stmt.close();

            // An empty string skips the lookup and leaves lastId at -1.
            if (lastIdQuery.length() > 0) {
                statement = conn.createStatement();
                ResultSet rs = statement.executeQuery(lastIdQuery);
                if (rs.next()) {
                    // intValue drops any fraction and keeps only the low 32 bits, e.g. 5000000000
                    // becomes 705032704. A NULL column gives a null BigDecimal, and the resulting
                    // NullPointerException is reported through the general catch below.
                    lastId = rs.getBigDecimal(1).intValue();
                }
                statement.close();
            }
        } catch (SQLException e) {
            String paramValues = describeQuery(command, valueVector);
            throw new SqlParseException("[TSqlDbFactory:write] " + conn.getUrl() + "Błąd zapisu do bazy danych, Info: " + paramValues, e);

        } catch (Exception e) {
            String paramValues = describeQuery(command, valueVector);
            throw new SqlParseException("[TSqlDbFactory:write]" + conn.getUrl() + " Błąd zapisu do bazy danych, Info: " + paramValues, e);
        } finally {
            // The parameter list is consumed even when the write fails, so the same list cannot be
            // reused for a second call.
            valueVector.clear();
            SqlDbQueries.closeStatement(statement);
            SqlDbQueries.closeStatement(stmt);
            // Both statements are closed before the connection they were created on.
            if (finallyClose) {
                conn.close();
            }
        }
        return lastId;
    }

    /**
     * Binds each list in valuesForRecords as one batch entry on a single prepared statement and
     * executes them together. No generated id is read, and unlike write the lists are not cleared.
     * On any failure, the statement and, if finallyClose is set, the connection are still closed.
     */
    public static void writeBatch(DbConnection conn, String command, ArrayList[] valuesForRecords, boolean finallyClose) throws SqlParseException {
        PreparedStatement stmt = null;

        if (conn == null) {
            throw new SqlParseException("[TSqlDbFactory:write] Brak obiektu zasobu bazodanowego");
        }
        try {
            stmt = conn.prepareStatement(command);
            bindBatch(valuesForRecords, stmt);
            stmt.executeBatch();
            stmt.close();
        } catch (SQLException e) {
            // Batch errors report only the record count, not the bound values.
            String paramValues = describeBatch(command, valuesForRecords);
            throw new SqlParseException("[TSqlDbFactory:write] " + conn.getUrl() + "Błąd zapisu do bazy danych, Info: " + paramValues, e);

        } catch (Exception e) {
            String paramValues = describeBatch(command, valuesForRecords);
            throw new SqlParseException("[TSqlDbFactory:write]" + conn.getUrl() + " Błąd zapisu do bazy danych, Info: " + paramValues, e);
        } finally {
            SqlDbQueries.closeStatement(stmt);
            if (finallyClose) {
                conn.close();
            }
        }
    }

    public static ArrayList newParamList() {
        return new ArrayList();
    }

    /**
     * Converts id to an int through idFactory and returns a one-element list bound at position 1.
     * A DataException from the factory becomes SqlParseException with the same message.
     */
    public static ArrayList intParamList(Value2 id, UdrIdFactory idFactory) throws SqlParseException {
        Integer idAsInt;
        try {
            // DataException may be thrown undeclared by the id factory
            if (false) {
                throw (DataException) null;
            }
            idAsInt = new Integer(idFactory.getIntValue(id));
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        ArrayList result = new ArrayList();
        result.add(createParam(1, idAsInt));
        return result;
    }

    /**
     * Builds positions 1 and 2 from id1 and id2 in that order. If converting id2 fails, the
     * exception replaces the list that already holds the first parameter.
     */
    public static ArrayList twoIntParamList(Value2 id1, Value2 id2, UdrIdFactory idFactory) throws SqlParseException {
        Integer idAsInt;
        try {
            // DataException may be thrown undeclared by the id factory
            if (false) {
                throw (DataException) null;
            }
            idAsInt = new Integer(idFactory.getIntValue(id1));
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        ArrayList list = new ArrayList();
        list.add(createParam(1, idAsInt));
        try {
            if (false) {
                throw (DataException) null;
            }
            idAsInt = new Integer(idFactory.getIntValue(id2));
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        list.add(createParam(2, idAsInt));
        return list;
    }

    /**
     * One-element list binding d at position 1.
     */
    public static ArrayList objectParamList(CalendarDate d) {
        ArrayList result = new ArrayList();
        result.add(createParam(1, d));
        return result;
    }

    public static ArrayList stringParamList(String text) {
        ArrayList result = new ArrayList();
        result.add(createParam(1, text));
        return result;
    }

    /**
     * Walks the list in order and binds each element at the position returned by getIntValue,
     * choosing the setter from getType. Each element is cast to IntegerParameter, so any other
     * object throws ClassCastException. A type with no case in the switch binds nothing for that
     * position.
     */
    private static void bindParams(ArrayList paramVector, PreparedStatement stmt) throws SQLException {
        IntegerParameter par = null;

        for (int i = 0; i < paramVector.size(); i++) {
            par = (IntegerParameter) paramVector.get(i);

            switch (par.getType()) {
                case INTEGER:
                    // Null INTEGER values are sent as SQL NULL typed INTEGER; each case below
                    // declares its own SQL type for nulls.
                    if (par.isNull()) {
                        stmt.setNull(par.getIntValue(), Types.INTEGER);
                    } else {
                        stmt.setInt(par.getIntValue(), (Integer)par.getValue());
                    }
                    break;

                case STRING:
                    if (par.isNull()) {
                        // String nulls are declared as CHAR.
                        stmt.setNull(par.getIntValue(), Types.CHAR);
                    } else {
                        stmt.setString(par.getIntValue(), (String) par.getValue());
                    }
                    break;

                case NUMBER:
                    if (par.isNull()) {
                        // NUMBER nulls are typed BIGINT whatever the value's scale.
                        stmt.setNull(par.getIntValue(), Types.BIGINT);
                    } else {
                        // The value goes through round(4) first. An integral result is bound with
                        // setInt via asInt, and anything else as a BigDecimal.
                        INumber num = ((INumber)par.getValue()).round(4);
                        if (num.isIntegral()) {
                            stmt.setInt(par.getIntValue(), num.asInt());
                        } else {
                            stmt.setBigDecimal(par.getIntValue(), num.asBigDecimal());
                        }
                    }
                    break;

                case TIMESTAMP:
                    // Timestamp binding holds the SqlConstants class lock, so it is serialised
                    // with any other code that synchronises on that class.
                    synchronized(SqlConstants.class) {
                        if (par.isNull()) {
                            stmt.setNull(par.getIntValue(), Types.TIMESTAMP);
                        } else {
                            stmt.setTimestamp(par.getIntValue(), (Timestamp)par.getValue());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Rebinds the same statement for each record and calls addBatch after each one, so records
     * enter the batch in array order.
     */
    private static void bindBatch(ArrayList[] valuesForRecords, PreparedStatement ps) throws SQLException {
        for (ArrayList paramVector : valuesForRecords) {
            bindParams(paramVector, ps);
            ps.addBatch();
        }
    }

    /**
     * Builds the diagnostic text for error messages: the SQL, then one block of the form
     * |I=position;T=type;V=value| per parameter, with V=null for a null value. Like bindParams, it
     * casts each element to IntegerParameter.
     */
    private static String describeQuery(String sql, ArrayList paramVector) {
        IntegerParameter par = null;

        String paramList = "";
        for (int i = 0; i < paramVector.size(); i++) {
            par = (IntegerParameter)paramVector.get(i);
            paramList = paramList + String.format("|%s=%d;%s=%s;%s=%s|", "I", par.getIntValue(), "T", par.getType().toString(), "V", par.getValue() == null ? "null" : par.getValue().toString());
        }
        return "Polecenie SQL: " + sql + "  Dane: " + paramList;
    }

    private static String describeBatch(String command, ArrayList[] valuesForRecords) {
        String paramList = valuesForRecords.length + " rekordów";
        return "Polecenie SQL: " + command + "  Dane: " + paramList;
    }

    /**
     * Returns the converter whose mapColumns gives a fresh builder and whose transform gives an
     * empty array.
     */
    public static RowTransformer newDefaultConverter() {
        return new NoOpRowConverter();
    }

    public static RowTransformer newColumnMapConverter(String targetName, String sourceName) {
        return new IntegerNullToZeroExpression(targetName, sourceName);
    }

    public static ColumnInfo3 newColumnSpec(int ind, DataType4 type) {
        return new ColumnDescriptor4(ind, type);
    }
}
