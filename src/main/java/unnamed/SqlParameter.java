/*
 * Holds one named, typed SQL parameter. Each constructor sets a DataType3 and normalises the
 * value: a BigDecimal becomes an INumber, and both date types become a java.sql.Timestamp. A null
 * argument goes through setNull, which leaves the text "NULL" as the value and sets isNull.
 * Readers should test isNull rather than inspect getValue.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * This class implements parameter holder used during parsing of SQL statements
 *
 */
class SqlParameter implements StringParameter
{
    private DataType3 type;
    private Object value;
    private byte[] bytes;
    private String name;
    private boolean isNull = false;

    SqlParameter( String name, BigDecimal bdValue)
    {
        super();
        this.type = DataType3.NUMBER;
        this.name = name;
        isNull = false;
        if( bdValue == null)
            setNull();
        else
            value = TNumbersFactory.createNumber( bdValue);
    }

    SqlParameter( String name, String sValue)
    {
        super();
        this.type = DataType3.STRING;
        this.value = sValue;
        this.name = name;
        isNull = false;
        if( sValue == null)
            setNull();
    }

    SqlParameter( String name, Integer iValue)
    {
        super();
        this.type = DataType3.INTEGER;
        this.value = iValue;
        this.name = name;
        isNull = false;
        if( iValue == null)
            setNull();
    }

    /**
     * A primitive int can't be null, so this constructor has no null branch.
     */
    SqlParameter( String name, int iValue)
    {
        super();
        this.type = DataType3.INTEGER;
        this.value = new Integer( iValue);
        this.name = name;
        isNull = false;
    }

    SqlParameter( String name, INumber value)
    {
        super();
        this.type = DataType3.NUMBER;
        this.value = value;
        this.name = name;
        isNull = false;
        if( value == null)
            setNull();
    }

    /**
     * The date passes through toJavaDate and keeps its millisecond time in the Timestamp.
     */
    SqlParameter( String name, CalendarDate dateValue)
    {
        super();
        this.type = DataType3.TIMESTAMP;
        this.name = name;
        isNull = false;
        if( dateValue == null)
            setNull();
        else
            value = new java.sql.Timestamp( dateValue.toJavaDate().getTime());
    }

    SqlParameter( String name, Date dateValue)
    {
        super();
        this.type = DataType3.TIMESTAMP;
        this.name = name;
        isNull = false;
        if( dateValue == null)
            setNull();
        else
            value = new java.sql.Timestamp( dateValue.getTime());
    }

    /**
     * Builds a typed null, so a null can still be bound with a known column type.
     */
    SqlParameter( String name, DataType3 type)
    {
        super();
        this.type = type;
        value = new String("NULL");
        this.name = name;
        isNull = true;
    }

    /**
     * The content is kept in bytes, not in value. The parameter still reports isNull true with
     * value "NULL", so VARBINARY callers must read getBytes.
     */
    public SqlParameter( String name, byte[] bytes)
    {
        super();
        this.type = DataType3.VARBINARY;
        value = new String("NULL");
        this.name = name;
        isNull = true;
        this.bytes = bytes;
    }

    /**
     * Used by the nullable constructors after the type is set, so the parameter becomes a typed
     * null.
     */
    private void setNull() {
        value = new String("NULL");
        isNull = true;
    }

    /**
     * @return Returns the type of value
     */
    @Override
    public DataType3 getType() {
        return type;
    }
    /**
     * @return Returns the value
     */
    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isNull() {
        return isNull;
    }

    @Override
    public String getStringValue() {
        // Returns the parameter's name, not its value.
        return name;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }
}
