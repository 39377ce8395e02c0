/*
 * Gives case-insensitive, name-based access to one record from a TransformingSource, holding its
 * values in a positional array located through a Row index. Each typed getter reads through
 * getObject and casts, converting a few number and flag cases, and reports runtime failures as a
 * DataException with a wrong-type message; checked exceptions leave undeclared methods through
 * rethrow. fieldNames yields FieldIterator2 entries built from this record's index and values,
 * which FieldIterator2 and RecordEntryImpl read directly.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

class SourceRecord implements FieldAccessor
{
    Row index = null;
    Object[] values = null;
    final TransformingSource source;

    SourceRecord(TransformingSource source, Object[] values, Row index)
    {
        super();
        this.source = source;
        this.index = null;
        this.values = null;
        this.values = values;
        this.index = index;
    }

    public Object getObject(String name)
    {
        Object value;
        ColumnInfo3 column;
        value = null;
        column = null;

        try
        {
            // Lowercases the name before lookup; a null name's NullPointerException and an
            // out-of-range position pass out through rethrow unchanged.
            column = this.index.getColumn(name.toLowerCase());
            if (column != null)
            {
                value = this.values[column.getIndex()];
                return value;
            }

            // Only an absent column is an error; a stored null is returned as null.
            throw new DataException("Brak pola: " + name);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public DataType4 getType(String name) throws DataException
    {
        ColumnInfo3 column = null;
        column = this.index.getColumn(name.toLowerCase());
        if (column != null)
        {
            return column.getType();
        }
        else
        {
            // Unlike getObject, this declares DataException and throws it directly for an unknown
            // name.
            throw new DataException("Brak pola: " + name);
        }
    }

    public Iterator fieldNames()
    {
        // Each entry copies its value when the iterator reaches it, not when the iterator is
        // created.
        return new FieldIterator2(this);
    }

    public boolean hasField(String name)
    {
        return this.index.hasColumn(name.toLowerCase());
    }

    public BigDecimal getBigDecimal(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                // An Integer is widened, e.g. 7 becomes BigDecimal 7; null passes through, and
                // other classes fail the cast.
                if (value instanceof Integer)
                    return new BigDecimal(((Integer)value).intValue());

                return (BigDecimal)value;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public Boolean getBoolean(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                // An Integer is read as a flag: 0 gives false and any other value true, e.g. -1
                // gives true; other non-Boolean values fail the cast.
                if (value instanceof Integer)
                    return Boolean.valueOf(((Integer)value).intValue() != 0);

                return (Boolean)value;
            }
            catch (RuntimeException e)
            {
                // Wraps every runtime failure in the read, not only a bad cast, as a wrong-type
                // DataException.
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public Date getDate(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                return (Date)value;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public Value2 getValue(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                return (Value2)value;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public Integer getInteger(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                // Null returns early; a BigDecimal is narrowed with intValue, dropping the
                // fraction, so 4.8 becomes 4.
                if (value != null)
                {
                    if (value instanceof BigDecimal)
                        return new Integer(((BigDecimal)value).intValue());

                    return (Integer)value;
                }

                return null;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public String getString(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                return (String)value;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public FieldAccessor getStruct(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                return (FieldAccessor)value;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public ValueList3 getTable(String name)
    {
        Object value = null;

        try
        {
            try
            {
                value = this.getObject(name);
                return (ValueList3)value;
            }
            catch (RuntimeException e)
            {
                throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public byte[] getBytes(String name) throws DataException
    {
        Object value = null;

        try
        {
            value = this.getObject(name);
            // Returns null both for a null value and for a value of any other class, so only a
            // stored byte array comes back and no cast can fail.
            if (value == null)
            {
                return null;
            }
            else if (!(value instanceof byte[]))
            {
                return null;
            }
            else
                return (byte[])value;

        }
        catch (RuntimeException e)
        {
            // Runtime failures during the read, such as a null name, are reported as a wrong-type
            // DataException.
            throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
        }
    }

    public boolean hasValue(String name)
    {
        try
        {
            // Never throws: an unknown name, a null value and any failure during the read all give
            // false.
            if (!this.index.hasColumn(name.toLowerCase()))
            {
                return false;
            }
            else
            {
                Object value = this.getObject(name);
                if (value != null)
                    return true;

                return false;
            }
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable, checked or not, leaves unchanged;
        // the return type only lets callers write throw rethrow(...).
        throw (T)thrown;
    }
}
