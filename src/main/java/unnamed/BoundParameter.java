/*
 * Holds one positional statement parameter: its index, a DataType3 tag and a value normalized by
 * the constructor used. Null String, Integer or INumber values store the text NULL and set isNull,
 * and so does the constructor taking only a type. Callers must therefore test isNull rather than
 * the value.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BoundParameter implements IntegerParameter {

	BoundParameter(int index, INumber val)
	{
			
		type = DataType3.NUMBER;
		value = val;
		this.index = index;
		this.isNull = false;
		
		if (val == null) {
			setNullValue();
		}

	}
	
	BoundParameter(int index, BigDecimal val)
	{
			
		type = DataType3.NUMBER;
		// The BigDecimal is wrapped through TNumbersFactory, so non-null NUMBER values are an
		// INumber whichever constructor is used.
		value = TNumbersFactory.createNumber(val);
		this.index = index;
		this.isNull = false;

	}
	
	BoundParameter(int index, String val)
	{
			
		type = DataType3.STRING;
		value = val;
		this.index = index;
		this.isNull = false;
		
		if (val == null) {
			setNullValue();
		}
	}

	BoundParameter(int index, Integer val)
	{
			
		type = DataType3.INTEGER;
		value = val;
		this.index = index;
		this.isNull = false;
		
		if (val == null) {
			setNullValue();
		}
	}
	
	BoundParameter(int index, int val)
	{
			
		type = DataType3.INTEGER;
		value = new Integer(val);
		this.index = index;
		this.isNull = false;
	}

	BoundParameter(int index, CalendarDate val)
	{
			
		type = DataType3.TIMESTAMP;
		// Both date constructors store a java.sql.Timestamp with the same millisecond value. They
		// dereference val, so a null date throws NullPointerException here.
		value = new Timestamp(val.toJavaDate().getTime());
		this.index = index;
		this.isNull = false;

	}

	BoundParameter(int index, Date val)
	{
			
		type = DataType3.TIMESTAMP;
		value = new Timestamp(val.getTime());
		this.index = index;
		this.isNull = false;

	}

	BoundParameter(int index, DataType3 type)
	{
			
		this.type = type;
		value = new String("NULL");
		this.index = index;
		this.isNull = true;

	}

	private void setNullValue() {
		value = new String("NULL");
		isNull = true;		
	}
	
	@Override
	public DataType3 getType()
	{
		return type;
	}

	@Override
	public int getIntValue()
	{
		// Returns the parameter's position, not its value.
		return index;
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public boolean isNull()
	{
		return isNull;
	}

	private DataType3 type; 
	private Object value;
	private int index;
	private boolean isNull = false;

	@Override
	public byte[] getBytes() {
		return null;
	}
}
