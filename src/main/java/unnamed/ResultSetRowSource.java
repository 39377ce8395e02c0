/*
 * Adapts a JDBC ResultSet to RowSource2. The constructor reads every column's label and maps its
 * SQL type to a DataType4 once; getValue then takes a 0-based column, adds 1 for JDBC, and
 * converts the current row's value according to that stored type. Every SQLException is rethrown
 * as DataException, and close is left to subclasses.
 */
package unnamed;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public abstract class ResultSetRowSource implements RowSource2 {
  protected ResultSet resultSet = null;
  protected DataType4[] columnTypes = null;
  String[] columnNames = null;

  protected ResultSetRowSource(ResultSet results) throws DataException {
    // Zachować resultset
    resultSet = results;
    // Pobrać listę nazw kolumn
    try {
      columnNames = new String[resultSet.getMetaData().getColumnCount()];
      for (int i = 0; i < columnNames.length; i++) {
        // getColumnLabel gives the alias from an AS clause where one exists.
        columnNames[i] = resultSet.getMetaData().getColumnLabel(i + 1);
      }
    } catch (SQLException ex) {
      throw new DataException(ex.getMessage(), ex);
    }
    // Pobrać listę typów danych kolumn
    try {
      columnTypes = new DataType4[resultSet.getMetaData().getColumnCount()];
      for (int i = 0; i < columnTypes.length; i++) {
        try {
          columnTypes[i] = DataUtils.typeFromSqlType(resultSet.getMetaData().getColumnType(i + 1));
        } catch (SQLException ex) {
          throw new DataException("Pole: " + columnNames[i] + "; " +
                                   ex.getMessage(), ex);
        } catch (DataException ex) {
          // Column names are already filled, so errors can name the field; an unmappable type also
          // reports the column's Java class name.
          String className = resultSet.getMetaData().getColumnClassName(i + 1);
          throw new DataException("Pole: " + columnNames[i] + "; Klasa: " +
                                   className + "; " + ex.getMessage(), ex);
        }
      }
    } catch (SQLException ex) {
      throw new DataException(ex.getMessage(), ex);
    }
  }

  public Object getValue(int column) throws DataException {
    try {
      switch (columnTypes[column]) {
        case STRING: {
          String value = resultSet.getString(column + 1);
          if (value == null) {
            return null;
          }
          // Trimmed, so a padded CHAR value "ab   " is returned as "ab".
          return value.trim();
        }
        case INTEGER: {
          Object value = resultSet.getObject(column + 1);
          if (value == null) {
            return null;
          }
          // A Short is widened so callers get Integer, as the INTEGER checks in StructValue and
          // TypedFieldValue require.
          if (value instanceof Short) {
            return Integer.parseInt(((Short)value).toString());
          }
          return (Integer)value;
        }
        case BOOLEAN:
          // getBoolean returns false for SQL NULL, so BOOLEAN values are never null.
          return resultSet.getBoolean(column + 1);
        case BIGDECIMAL:
          return resultSet.getBigDecimal(column + 1);
        case DATE:
          // All DATE reads share one lock on SqlConstants.class; the value must be a Timestamp,
          // and its full millisecond time is kept in the java.sql.Date.
          synchronized (SqlConstants.class) {
            Object value = resultSet.getObject(column + 1);
            if (value == null) {
              return null;
            }
            return new Date(((Timestamp)value).getTime());
          }
        case BYTEA: {
          byte[] value = resultSet.getBytes(column + 1);
          if (value == null) {
            return null;
          }
          return value;
        }
      }
      // Types without a case, such as STRUCT or TABLE, read as null.
      return null;
    } catch (SQLException ex) {
      throw new DataException(ex.getMessage(), ex);
    }
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  public DataType4[] getColumnTypes() {
    return columnTypes;
  }

  public boolean next() throws DataException {
    try {
      return resultSet.next();
    } catch (SQLException ex) {
      throw new DataException(ex.getMessage(), ex);
    }
  }
}
