/*
 * Loads every record of a RefreshableView into memory as a table whose columns are fixed by the
 * first record, then serves cell reads by row number and column name. Rows are kept as Row2 arrays
 * in load order or in the order of the last sort. An optional RowFilter2 produces filteredRows, a
 * list of positions into rows, and while it exists every row number callers pass is a position in
 * that list. Sorting rebuilds the filter and then notifies listeners on a background thread. size,
 * getObject, sorting and filter changes synchronize on the table.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DataTableImpl implements DataRecord
{
    /**
     * Positions into rows of the rows that pass the filter, kept in rows order; null means no
     * filter is active and row numbers index rows directly.
     */
    ArrayList filteredRows = null;
    private FieldInfo[] columns = null;
    /**
     * Maps lowercased column names to their FieldInfo, so every lookup ignores case.
     */
    private HashMap columnMap = null;
    private ArrayList rows = null;
    private ArrayList listeners = new ArrayList();
    private RowFilter2 filter = null;

    public FieldInfo getColumn(String name) throws DataException
    {
        FieldInfo column = null;

        // The lookup is by lowercased name, and this method never returns null: an unknown column
        // throws instead.
        column = (FieldInfo)this.columnMap.get(name.toLowerCase());
        if (column == null)
        {
            throw new DataException("Kolumna o nazwie: " + name + " nie istnieje");
        }
        return column;
    }

    public synchronized int size()
    {

        // Counts only matching rows while a filter is active, so callers iterating from 0 to size
        // stay within filteredRows.
        if (this.filteredRows != null)
        {
            return this.filteredRows.size();
        }
        else
        {
            return this.rows.size();
        }
    }

    public BigDecimal getBigDecimal(int row, String column) throws DataException
    {
        BigDecimal value = null;

        try
        {
            // A null cell returns null and a value of another class becomes a DataException; no
            // conversion happens here because addRow already normalized numbers at load time.
            value = (BigDecimal)this.getObject(row, column);
            return value;
        }
        catch (ClassCastException e)
        {
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column + ", nieprawidłowy typ", e);
        }

    }

    public Date getDate(int row, String column) throws DataException
    {
        Date value = null;

        try
        {
            value = (Date)this.getObject(row, column);
            return value;
        }
        catch (ClassCastException e)
        {
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column + ", nieprawidłowy typ", e);
        }

    }

    public Value2 getIdentifier(int row, String column) throws DataException
    {
        Value2 value = null;

        try
        {
            value = (Value2)this.getObject(row, column);
            return value;
        }
        catch (ClassCastException e)
        {
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column + ", nieprawidłowy typ", e);
        }

    }

    public Integer getInteger(int row, String column) throws DataException
    {
        Integer value = null;

        try
        {
            value = (Integer)this.getObject(row, column);
            return value;
        }
        catch (ClassCastException e)
        {
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column + ", nieprawidłowy typ", e);
        }

    }

    public synchronized Object getObject(int row, String column) throws DataException
    {
        int columnIndex = 0;

        try
        {
            //daje pozycje wiersza, filteredrow
            if (this.filteredRows != null)
                row = ((Integer)this.filteredRows.get(row)).intValue();

            // getLength returns the column's position in the row array.
            columnIndex = this.getColumn(column).getLength();
            return ((Row2)this.rows.get(row)).values[columnIndex];
        }
        catch (RuntimeException e)
        {
            // An out-of-range row number, in either list, ends up here as a DataException.
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column, e);
        }

    }

    public String getString3(int row, String column) throws DataException
    {
        String value = null;

        try
        {
            value = (String)this.getObject(row, column);
            return value;
        }
        catch (ClassCastException e)
        {
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column + ", nieprawidłowy typ", e);
        }

    }

    public ValueList3 getTable(int row, String column) throws DataException
    {
        ValueList3 value = null;

        try
        {
            value = (ValueList3)this.getObject(row, column);
            return value;
        }
        catch (ClassCastException e)
        {
            throw new DataException("Błąd odczytu wartości z wiersza: " + row + " i kolumny: " + column + ", nieprawidłowy typ", e);
        }

    }

    public boolean hasField(String name)
    {
        FieldInfo column = null;
        column = (FieldInfo)this.columnMap.get(name.toLowerCase());
        if (column != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Sorts all rows, not only the filtered ones, by one column in the given direction, then
     * rebuilds the filter and notifies listeners.
     */
    public synchronized void setBoolean(String column, boolean ascending) throws DataException
    {
        int columnIndex = 0;
        DataType4 type = null;
        // Both column lookups run before the try, so an unknown column throws its own
        // DataException rather than the sorting one.
        columnIndex = this.getColumn(column).getLength();
        type = this.getColumn(column).getType();
        try
        {
            // Collections.sort is stable, so rows with equal keys keep their previous relative
            // order.
            Collections.sort(this.rows, new RowComparator5(this, columnIndex, type, ascending));
            // Needed because filteredRows holds positions in rows, which the sort has just moved;
            // without it the filter would point at different rows.
            this.applyFilter();
            this.fireDataChanged();
        }
        catch (RuntimeException e)
        {
            throw new DataException("Błąd podczas sortowania wg kolumny: " + column, e);
        }

    }

    private void fireDataChanged()
    {
        // Copies the listeners into an array so the notifier thread works on a snapshot instead of
        // the live list.
        Refreshable3[] listenerArray = new Refreshable3[this.listeners.size()];
        for (int i = 0; i < this.listeners.size(); ++i)
        {
            listenerArray[i] = (Refreshable3)this.listeners.get(i);
        }
        Thread thread = new Thread(new ChangeNotifier(this, listenerArray), "UdrDataSourceDynamicTable - Data Change notification");
        // A daemon thread does not keep the JVM alive; notification runs after this method
        // returns, so callers cannot assume listeners have already been told.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Columns are defined by the first record's fields. Every later record is read by those names,
     * and the view is closed even on failure.
     */
    DataTableImpl(RefreshableView view) throws DataException
    {
        this.rows = new ArrayList();
        this.columnMap = new HashMap();
        try
        {
            if (view.next())
            {
                FieldAccessor record = null;
                record = view.getModel();
                this.addColumns(record, true);
                this.addRow(record);
                while (view.next())
                {
                    record = view.getModel();
                    this.addRow(record);
                }
            }
            else
            {
                // An empty view leaves zero columns and no rows, so size is 0 and every column
                // lookup throws.
                this.columns = new FieldInfo[0];
            }
        }
        finally
        {
            view.close();
        }

    }

    private void addColumn(String name, int index, DataType4 type, boolean sortable)
    {
        // STRUCT, TABLE and BOOLEAN columns are always marked unsortable, whatever the caller
        // passes.
        if ((type == DataType4.STRUCT) || (type == DataType4.TABLE)
                || (type == DataType4.BOOLEAN))
        {
            this.columns[index] = new ColumnImpl(this, name, index, type, false);
        }
        else
        {
            this.columns[index] = new ColumnImpl(this, name, index, type, sortable);
        }

        // Two names differing only in case share one key: the later column replaces the earlier
        // one in the map, though both stay in columns.
        this.columnMap.put((new String(name)).toLowerCase(), this.columns[index]);
    }

    private void addColumns(FieldAccessor record, boolean sortable)
    {
        Iterator iterator = null;
        iterator = record.fieldNames();
        ArrayList fields = new ArrayList();
        while (iterator.hasNext())
            fields.add((TypedField)iterator.next());

        // Columns are ordered by case-sensitive name comparison, so column i is the i-th name in
        // that order; e.g. fields b, A and a get positions A=0, a=1, b=2.
        Collections.sort(fields, new RecordEntryComparator(this));
        this.columns = new FieldInfo[fields.size()];
        for (int i = 0; i < fields.size(); ++i)
        {
            TypedField field = (TypedField)fields.get(i);
            this.addColumn(field.getName(), i, field.getType(), sortable);
        }

    }

    private void addRow(FieldAccessor record) throws DataException
    {
        Object[] rowValues = null;
        Object value = null;
        rowValues = new Object[this.columns.length];
        for (int i = 0; i < this.columns.length; ++i)
        {
            // Each value is read by column name, so a later record lacking a first-record field
            // makes the load fail, and extra fields are ignored.
            value = record.getObject(this.columns[i].getName());
            if ((this.columns[i].getType() == DataType4.BIGDECIMAL)
                    && (value instanceof Integer))
            {
                value = new BigDecimal(((Integer)value).intValue());
            }

            if ((this.columns[i].getType() == DataType4.BIGDECIMAL)
                    && (value instanceof BigInteger))
            {
                // A BigInteger keeps its full value as a BigDecimal with scale 0.
                value = new BigDecimal((BigInteger)value);
            }
            else if ((this.columns[i].getType() == DataType4.INTEGER)
                    && (value instanceof BigDecimal))
            {
                // A BigDecimal in an INTEGER column is narrowed with intValue, so 2.7 becomes 2.
                value = Integer.valueOf(((BigDecimal)value).intValue());
            }

            rowValues[i] = value;
        }

        this.rows.add(new Row2(this, rowValues));
    }

    /**
     * Installs the row filter and rebuilds filteredRows at once; listeners are not notified.
     */
    public synchronized void addListener(RowFilter2 filter)
    {
        this.filter = filter;
        this.applyFilter();
    }

    private void applyFilter()
    {
        // A null filter or one with no columns turns filtering off.
        if ((this.filter == null) || (this.filter.getColumns().length == 0))
        {
            this.filteredRows = null;
        }
        else
        {
            this.filteredRows = new ArrayList();
            // The filter text is lowercased and wrapped in .* and is read as a regular expression,
            // so a match means it occurs anywhere; e.g. text "ab" matches the cell "xABy" once the
            // cell is lowercased.
            Pattern pattern = Pattern.compile(".*"
                    + this.filter.getText().toLowerCase() + ".*");
            for (int rowIndex = 0; rowIndex < this.rows.size(); ++rowIndex)
            {
                String[] filterColumns = this.filter.getColumns();
                for (int i = 0; i < filterColumns.length; ++i)
                {
                    try
                    {
                        // Reads the stored row directly rather than through getObject, because
                        // rowIndex here is a position in rows, not a filtered row number.
                        Object value = ((Row2)this.rows.get(rowIndex)).values[this.getColumn(filterColumns[i]).getLength()];

                        String text = null;
                        // Only String, Date, Integer and BigDecimal cells are turned into text;
                        // any other value, including null, leaves text null and never matches.
                        if ((value instanceof String))
                        {
                            text = (String)value;
                        }
                        else if ((value instanceof Date))
                        {
                            // Dates are matched in the day.month.year hours:minutes:seconds form,
                            // so a search for a day like "05.03" can match.
                            text = DateFactory.fromDate((Date)value).format("dd.MM.yyyy HH:mm:ss");
                        }
                        else if ((value instanceof Integer))
                        {
                            text = String.valueOf(value);
                        }
                        else if ((value instanceof BigDecimal))
                        {
                            // Decimals are rendered with the pattern 0.00 before matching.
                            text = TNumbersFactory.createNumber((BigDecimal)value).toStringFormatted("0.00");
                        }

                        if ((text != null)
                                && (pattern.matcher(text.toLowerCase()).matches()))
                        {
                            this.filteredRows.add(Integer.valueOf(rowIndex));
                            // A row is added once, at its first matching column; the break skips
                            // its remaining columns.
                            break;
                        }
                    }
                    catch (DataException e)
                    {
                        // An unknown filter column is printed and skipped, so it matches no row.
                        e.printStackTrace();
                    }
                }

            }

        }
    }
}
