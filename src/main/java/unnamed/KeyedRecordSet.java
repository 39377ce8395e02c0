/*
 * Stores rows as Object arrays in a TreeMap keyed by a string built from the key columns, so
 * iteration and subset ranges follow the string order of those keys. add can reorder a row through
 * a column map before put computes its key. Getters find a row by key and a column by its
 * lowercase name. A row whose key already exists replaces the earlier one. Failures inside
 * buildKey and add are rethrown unwrapped through sneakyThrow.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Zbiór indeksowany wierszy.
 * Kolejność wierszy wyznaczana jest przez wykorzystaną do indeksowania liczbę, string lub datę.
 *
 */
public class KeyedRecordSet extends RecordMapping {

    private SortedMap rows = null;
    private String[] keyColumns = null;

    public KeyedRecordSet(Row columns, String[] keyColumns) {
        super(columns);
        this.rows = new TreeMap();
        this.keyColumns = keyColumns;
    }

    /**
     * Key column names are lowercased for lookup; an unknown name throws a plain Exception past
     * the unchecked signature.
     */
    private String buildKey(Object[] source) {
        try {
            Object[] values = new Object[this.keyColumns.length];
            for (int i = 0; i < this.keyColumns.length; i++) {
                // Pobierz kolumne
                ColumnInfo3 col = this.columns.getColumn(this.keyColumns[i].toLowerCase());
                if (col == null) {
                    throw new Exception("Key value preparation failed, field not found: " + this.keyColumns[i]);
                }
                values[i] = source[col.getIndex()];
            }
            return joinKey(values);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Parts are joined with ':' and a null becomes "null"; numbers are zero-padded to ten digits,
     * so non-negative integers sort numerically, e.g. {7, "A"} gives "0000000007:A", which comes
     * before "0000000012:A".
     */
    public static String joinKey(Object[] source) {
        String key = "";
        for (int i = 0; i < source.length; i++) {
            // Tests the index, so every part after the first gets a separator.
            if (i > 0) {
                key += ":";
            }
            // Pobierz wartość indeksu
            Object value = source[i];
            if (value == null) {
                key += "null";
            } else if (DataUtils.isNumeric(value)) {
                key += String.format("%010d", DataUtils.toInt(value));
            } else {
                key += value.toString();
            }
        }
        return key;
    }

    public Iterator keyIterator() {
        return this.rows.keySet().iterator();
    }

    /**
     * Add numbered row.
     *
     * @param sourceMap Odwzorowanie strony źródłowej
     * @param source Wargości źródłowe
     */
    public void add(int[] sourceMap, Object[] source) {
        try {
            if (sourceMap == null) {
                this.put(source);
            } else {
                // sourceMap[i] is the source index for target slot i, e.g. map {2,0,1} on {a,b,c}
                // gives {c,a,b}; a null map means the row is already in column order.
                if (sourceMap.length != source.length) {
                    throw new Exception("Map and row have different length");
                }
                Object[] mapped = new Object[source.length];
                for (int i = 0; i < mapped.length; ++i) {
                    mapped[i] = source[sourceMap[i]];
                }
                this.put(mapped);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The array is stored as given, so later changes to it show in the set.
     */
    public void put(Object[] value) {
        String key = this.buildKey(value);
        this.rows.put(key, value);
    }

    public int size() {
        return rows.size();
    }

    /**
     * A missing column throws DataException, while a missing key returns null, the same as a null
     * cell.
     */
    public Object getRaw(String key, String name) throws DataException {
        ColumnInfo3 col = this.columns.getColumn(name.toLowerCase());
        if (col == null) {
            throw new DataException("Brak pola: " + name);
        }
        Object[] row = (Object[]) this.rows.get(key);
        if (row == null) {
            return null;
        }
        return row[col.getIndex()];
    }

    /**
     * Czy zdefiniowane są dane kolumny?
     *
     * @param name Nazwa kolumny
     * @return Czy istnieje?
     */
    @Override
    public boolean hasColumn(String name) {
        return this.columns.hasColumn(name.toLowerCase());
    }

    /**
     * Runtime failures during conversion are wrapped in a DataException that names the column.
     */
    public BigDecimal getBigDecimal(String key, String name) throws DataException, SqlParseException {
        try {
            Object o = getRaw(key, name);
            if (o == null) {
                return null;
            }
            return DataUtils.toBigDecimal(o);
        } catch (RuntimeException e) {
            throw new DataException("Błąd odczytu pola: " + name, e);
        }
    }

    /**
     * A cell that is not a java.util.Date makes the cast fail, and that failure surfaces as a
     * DataException.
     */
    public Date getDate(String key, String name) throws DataException {
        try {
            java.lang.Object o = getRaw(key, name);
            if (o == null) {
                return null;
            }
            return (java.util.Date) o;
        } catch (RuntimeException e) {
            throw new DataException("Błąd odczytu pola: " + name, e);
        }
    }

    /**
     * Writes into the caller's array at the column's index and needs no set instance.
     */
    public static void setDate(Row columns, Object[] values, String name, Date value) throws DataException {
        try {
            ColumnInfo3 col = columns.getColumn(name.toLowerCase());
            if (col == null) {
                throw new DataException("Brak pola: " + name);
            }
            values[col.getIndex()] = value;
        } catch (RuntimeException e) {
            throw new DataException("Błąd odczytu pola: " + name, e);
        }
    }

    public Integer getInteger(String key, String name) throws DataException {
        try {
            Object o = getRaw(key, name);
            if (o == null) {
                return null;
            }
            return DataUtils.toInteger(o);
        } catch (RuntimeException e) {
            throw new DataException("Błąd odczytu pola: " + name, e);
        }
    }

    public String getString(String key, String name) throws DataException {
        try {
            Object o = getRaw(key, name);
            if (o == null) {
                return null;
            }
            return (String) o;
        } catch (RuntimeException e) {
            throw new DataException("Błąd odczytu pola: " + name, e);
        }
    }

    /**
     * Utwórz pod zbiór wierszy.
     *
     * @param start lower range
     * @param end upper range
     * @return Sub set
     */
    public KeyedRecordSet subset(String start, String end) {
        // subMap includes start and excludes end and is backed by this set's map, so puts on the
        // subset land here. A key outside that range throws IllegalArgumentException. The subset
        // shares the columns, and only the key names are copied.
        SortedMap subset = this.rows.subMap(start, end);
        String[] keysC = new String[this.keyColumns.length];
        for (int i = 0; i < this.keyColumns.length; ++i) {
            keysC[i] = this.keyColumns[i];
        }
        KeyedRecordSet rs = new KeyedRecordSet(this.columns, keysC);
        rs.rows = subset;
        return rs;
    }

    // Przekazuje wyjątek dalej bez opakowywania i bez deklarowania go
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
