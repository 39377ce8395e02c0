/*
 * Gives name-based, case-insensitive access to one record whose values sit in a positional array.
 * A Row index maps lowercased field names to ColumnInfo3 entries: getIndex selects the slot in
 * values and getType reports the field type. Every typed getter reads through getObject, then
 * casts or converts the raw value, and turns runtime failures into a DataException with a
 * wrong-type message. Checked exceptions leave the undeclared getters through rethrow, so callers
 * receive them unwrapped.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public class ArrayRecord implements FieldAccessor
{
    /**
     * Index and values must agree: each column's getIndex has to be a valid position in values, or
     * reads fail with an index error.
     */
    Row index = null;
    Object[] values = null;

    public ArrayRecord(Object[] values, Row index)
    {
        super();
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
            // The name is lowercased before lookup, so "Name" and "NAME" find the same column; a
            // null name throws NullPointerException, which the catch below passes on unchanged.
            column = this.index.getColumn(name.toLowerCase());
            if (column != null)
            {
                // A stored null is returned as null; only an absent column is an error.
                value = this.values[column.getIndex()];
                return value;
            }

            throw new DataException("Brak pola: " + name);
        }
        catch (Throwable thrown)
        {
            // Passes on every throwable as it is, including the DataException just above, without
            // wrapping it again.
            throw rethrow(thrown);
        }
    }

    public DataType4 getType(String name) throws DataException
    {
        ColumnInfo3 column = null;
        // Unlike getObject, this declares DataException and throws it directly for an unknown
        // name.
        column = this.index.getColumn(name.toLowerCase());
        if (column != null)
        {
            return column.getType();
        }

        throw new DataException("Brak pola: " + name);
    }

    public Iterator fieldNames()
    {
        return new KeyedEntryIterator(this);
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
                // An Integer is widened, e.g. 7 becomes BigDecimal 7; null passes through the cast
                // below, and any other class fails it and is reported as a wrong type.
                if (value instanceof Integer)
                    return new BigDecimal(((Integer)value).intValue());

                return (BigDecimal)value;
            }
            catch (RuntimeException e)
            {
                // Wraps any runtime failure in the read, not only a bad cast, so a null name or a
                // bad position also reads as a wrong-type error.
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
        try
        {
            try
            {
                // Only a Boolean or null is accepted; an Integer fails the cast here, unlike in
                // SourceRecord.
                return (Boolean)this.getObject(name);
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

    public Date getDate(String name)
    {
        try
        {
            try
            {
                return (Date)this.getObject(name);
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
        try
        {
            try
            {
                return (Value2)this.getObject(name);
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
                // A BigDecimal is narrowed with intValue, dropping the fraction, so 3.9 becomes 3;
                // null passes through as null.
                if (value instanceof BigDecimal)
                    return new Integer(((BigDecimal)value).intValue());

                return (Integer)value;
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
                // A nested record is returned only if the stored value already implements
                // FieldAccessor; otherwise the cast fails and becomes a DataException.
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

    public byte[] getBytes(String name)
    {
        return null;
    }

    public boolean hasValue(String name)
    {
        // The hasColumn check keeps getColumn from being asked about unknown names; after it, a
        // field counts as having a value only when its slot is not null.
        if (!this.index.hasColumn(name.toLowerCase()))
        {
            return false;
        }
        ColumnInfo3 column = this.index.getColumn(name.toLowerCase());
        if ((column != null) && (this.values[column.getIndex()] != null))
            return true;

        return false;
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable, checked or not, leaves unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(...) so the
        // compiler treats the branch as ending.
        throw (T)thrown;
    }

}
