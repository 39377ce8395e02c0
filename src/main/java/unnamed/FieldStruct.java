/*
 * Stores named, typed values in a map. Each write builds a new FieldEntry2 with the value, a
 * DataType4 tag and the name as given, then replaces any earlier entry whose upper-cased name
 * matches. The many set, setValue, put and alias methods all lead into the nine typed setters.
 * Reads go through getObject, which throws when the name is missing, and the typed getters turn a
 * wrong-type cast into a DataException. fieldNames hands out snapshots of the entries through
 * FieldIterator.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

public class FieldStruct implements FieldAccessor {
  // keys are the upper-cased field names, so lookups ignore case
  ConcurrentHashMap fields = new ConcurrentHashMap ();
  /**
   * The map holds the entry wrapper, not the value, so a null BigDecimal is accepted even though
   * ConcurrentHashMap rejects null values; a null name fails at toUpperCase.
   */
  public void setBigDecimal (String name, BigDecimal value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.BIGDECIMAL;
    field.value = value;
    // The original spelling is kept for getName on snapshots while the key is upper-cased, so
    // writing "Total" after "TOTAL" leaves one entry named "Total".
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  
  /**
   * Copies a TypedField into this struct by its type tag, casting the value to the matching Java
   * type; a tag outside these nine cases stores nothing.
   */
  public void setField (TypedField source) 
    {
      switch (source.getType()) 
        {
          case BIGDECIMAL:
            setBigDecimal (source.getName(), (BigDecimal)source.getValue());
            break;
          case BOOLEAN:
            setBoolean (source.getName(), (Boolean)source.getValue());
            break;
          case DATE:
            setDate (source.getName(), (Date)source.getValue());
            break;
          case IDENTIFIER:
            setIdentifier (source.getName(), (Value2)source.getValue());
            break;
          case INTEGER:
            setInteger (source.getName(), (Integer)source.getValue());
            break;
          case STRING:
            setString (source.getName(), (String)source.getValue());
            break;
          case STRUCT:
            setStruct (source.getName(), (FieldAccessor)source.getValue());
            break;
          case TABLE:
            setTable (source.getName(), (ValueList3)source.getValue());
            break;
          case BYTEA:
            setBytes (source.getName(), (byte[])source.getValue());
            break;
        }
    }
  
  /**
   * Removing a name that is not present changes nothing.
   */
  public void removeField (String name) 
    {
      fields.remove(name.toUpperCase());
    }
  
  /**
   * Follows the same pattern as setBigDecimal: each call creates a fresh entry with its own type
   * tag, replacing any field of that name whatever its previous type was.
   */
  public void setBoolean (String name, Boolean value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.BOOLEAN;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  public void setInteger (String name, Integer value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.INTEGER;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  public void setDate (String name, Date value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.DATE;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  public void setIdentifier (String name, Value2 value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.IDENTIFIER;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  public void setString (String name, String value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.STRING;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  public void setStruct (String name, FieldAccessor value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.STRUCT;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  public void setTable (String name, ValueList3 value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.TABLE;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  /**
   * The array is stored as passed, so later changes the caller makes to it show through getBytes.
   */
  public void setBytes (String name, byte[] value) {
    FieldEntry2 field = new FieldEntry2(this);
    field.type = DataType4.BYTEA;
    field.value = value;
    field.name = new String(name);
    fields.put(name.toUpperCase(), field);
  }
  // set, setValue and put store a field under the setter that matches the value's type.
  public void set (String name, String value) {
    setString(name, value);
  }
  public void set (String name, Integer value) {
    setInteger(name, value);
  }
  public void set (String name, BigDecimal value) {
    setBigDecimal(name, value);
  }
  public void set (String name, Boolean value) {
    setBoolean(name, value);
  }
  public void set (String name, Date value) {
    setDate(name, value);
  }
  public void set (String name, Value2 value) {
    setIdentifier(name, value);
  }
  public void set (String name, FieldAccessor value) {
    setStruct(name, value);
  }
  public void set (String name, ValueList3 value) {
    setTable(name, value);
  }
  public void set (String name, byte[] value) {
    setBytes(name, value);
  }
  public void setValue (String name, String value) {
    setString(name, value);
  }
  public void setValue (String name, Integer value) {
    setInteger(name, value);
  }
  public void setValue (String name, BigDecimal value) {
    setBigDecimal(name, value);
  }
  public void setValue (String name, Boolean value) throws DataException {
    setBoolean(name, value);
  }
  public void setValue (String name, Date value) {
    setDate(name, value);
  }
  public void setValue (String name, Value2 value) {
    setIdentifier(name, value);
  }
  public void setValue (String name, FieldAccessor value) {
    setStruct(name, value);
  }
  public void setValue (String name, ValueList3 value) throws DataException, ConfigException2 {
    setTable(name, value);
  }
  public void setValue (String name, byte[] value) {
    setBytes(name, value);
  }
  public void put (String name, String value) {
    setString(name, value);
  }
  public void put (String name, Integer value) {
    setInteger(name, value);
  }
  public void put (String name, BigDecimal value) {
    setBigDecimal(name, value);
  }
  public void put (String name, Boolean value) {
    setBoolean(name, value);
  }
  public void put (String name, Date value) {
    setDate(name, value);
  }
  public void put (String name, Value2 value) {
    setIdentifier(name, value);
  }
  public void put (String name, FieldAccessor value) {
    setStruct(name, value);
  }
  public void put (String name, ValueList3 value) {
    setTable(name, value);
  }
  public void put (String name, byte[] value) {
    setBytes(name, value);
  }
  /**
   * setList, setStructValue and setStructList all store a TABLE field; setList differs only in
   * declaring DataException2.
   */
  public void setList (String name, ValueList3 value) throws DataException2 {
    setTable(name, value);
  }
  public void setStructValue (String name, ValueList3 value) {
    setTable(name, value);
  }
  public void setStructList (String name, ValueList3 value) {
    setTable(name, value);
  }
  /**
   * setDecimal and setNumber are further BIGDECIMAL aliases, setDateTime stores a DATE, setId
   * stores an IDENTIFIER, and setRecord stores a STRUCT.
   */
  public void setDecimal (String name, BigDecimal value) {
    setBigDecimal(name, value);
  }
  public void setNumber (String name, BigDecimal value) {
    setBigDecimal(name, value);
  }
  public void setDateTime (String name, Date value) {
    setDate(name, value);
  }
  public void setId (String name, Value2 value) {
    setIdentifier(name, value);
  }
  public void setRecord (String name, FieldAccessor value) {
    setStruct(name, value);
  }
  public void remove (String name) {
    removeField(name);
  }
  @SneakyThrows
  public Object getObject (String name) {
    FieldEntry2 field = (FieldEntry2)fields.get(name.toUpperCase());
    if (field == null) throw new DataException("Brak pola: " + name);
    else return field.value;
  }
  @SneakyThrows
  public BigDecimal getBigDecimal (String name) throws DataException {
    BigDecimal ret = null;
    // A ClassCastException from a field of another type, for example a STRING, is rethrown as a
    // DataException with the cast failure as its cause.
    try {
      ret = (BigDecimal) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public Boolean getBoolean (String name) {
    // Uses the same cast-and-wrap pattern as getBigDecimal.
    Boolean ret = null;
    try {
      ret = (Boolean) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public Date getDate (String name) {
    Date ret = null;
    try {
      ret = (Date) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public Value2 getValue (String name) {
    Value2 ret = null;
    try {
      ret = (Value2) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public Integer getInteger (String name) {
    Integer ret = null;
    try {
      Object obj = getObject(name);
      if (obj == null) ret = null;
      else
        if (obj instanceof BigDecimal) {
          // A BIGDECIMAL field is also accepted: intValue drops the fraction, so 12.7 reads as 12
          // and -12.7 as -12, and values beyond int range keep only their low-order bits.
          ret = ((BigDecimal)obj).intValue();
        }
        else ret = (Integer)obj;
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public String getString (String name) {
    String ret = null;
    try {
      ret = (String) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public FieldAccessor getStruct (String name) {
    FieldAccessor ret = null;
    try {
      ret = (FieldAccessor) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  @SneakyThrows
  public ValueList3 getTable (String name) {
    ValueList3 ret = null;
    try {
      ret = (ValueList3) getObject(name);
    }
    catch (RuntimeException ex) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", ex);
    }
    return ret;
  }
  /**
   * Unlike hasField, a missing name is reported as a DataException instead of false.
   */
  public DataType4 getType (String name) throws DataException {
    FieldEntry2 field = (FieldEntry2)fields.get(name.toUpperCase());
    if (field != null) return field.type;
    else throw new DataException ("Brak pola: " + name);
  }
  public boolean hasField (String name) {
    return fields.containsKey(name.toUpperCase());
  }
  /**
   * Returns true only when the field exists and holds a non-null value; a field set to null gives
   * true from hasField but false here.
   */
  public boolean hasValue (String name) {
    boolean ret = false;
    if (fields.containsKey(name.toUpperCase())) {
      FieldEntry2 fe = (FieldEntry2)fields.get(name.toUpperCase());
      if (fe.value != null) ret = true;
    }
    return ret;
  }
  /**
   * The iterator yields TypedField snapshots rather than name strings, and it runs over the live
   * ConcurrentHashMap, whose iterator is weakly consistent and does not throw on concurrent
   * changes.
   */
  public Iterator fieldNames() {
    return new FieldIterator (this);
  }

  /**
   * Unlike the other getters, a value of another type yields null instead of a DataException, so
   * null means either a null field or a non-byte field.
   */
  public byte[] getBytes(String name) throws DataException {
    try {
      Object value = getObject(name);
      if (value == null) return null;
      if (value instanceof byte []) {
        return (byte[])value;
      }
      else return null;
    } catch (RuntimeException e) {
      throw new DataException("Błąd odczytu pola: " + name + ", nieprawidłowy typ", e);
    }
  }
}
