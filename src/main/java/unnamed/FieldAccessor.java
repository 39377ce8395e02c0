package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * Named, typed read access to one record; struct and table fields return nested accessors and
 * value lists.
 */
public interface FieldAccessor {
	String getString(String name);

	BigDecimal getBigDecimal(String name);

	Boolean getBoolean(String name);

	Date getDate(String name);

	Value2 getValue(String name);

	Integer getInteger(String name);

	FieldAccessor getStruct(String name);

	ValueList3 getTable(String name);

	Object getObject(String name);

	boolean isNull(String name);

	boolean isEmpty(String name);

	DataType4 getType(String name) throws DataException;

	Iterator fieldNames();

	byte[] getBytes(String arrayName) throws DataException;
}
