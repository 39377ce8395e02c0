/*
 * Pairs a field name with a DataType4 and a value that must match it, by the same rules as
 * StructValue's checks except that null is allowed for every type. After construction the three
 * fields are only read through the getters.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

class TypedFieldValue implements TypedField {
  private Object value = null;
  private String name = "";
  private DataType4 type;
  /**
   * If a check fails the constructor throws, so the half-built object, with fields already
   * assigned, never reaches a caller.
   */
  TypedFieldValue(String name, DataType4 type, Object value) throws DataException {
    this.name = name;
    this.type = type;
    this.value = value;
    // Null skips every check, so a null field of any type is valid.
    if(value == null){
      return;
    }

    // A type with no case here, such as BYTEA, accepts any non-null object.
    switch(type){
    case STRING:
      if(!(value instanceof String)){
        throw new DataException("Typ obiektu nie jest String");
      }
      break;
    case BIGDECIMAL:
      if(!(value instanceof BigDecimal)){
        throw new DataException("Typ obiektu nie jest BigDecimal");
      }
      break;
    case INTEGER:
      if(!(value instanceof Integer)){
        throw new DataException("Typ obiektu nie jest Integer");
      }
      break;
    case DATE:
      if(!(value instanceof Date)){
        throw new DataException("Typ obiektu nie jest Date");
      }
      break;
    case BOOLEAN:
      if(!(value instanceof Boolean)){
        throw new DataException("Typ obiektu nie jest Boolean");
      }
      break;
    case STRUCT:
      if(!(value instanceof FieldAccessor)){
        throw new DataException("Typ obiektu nie jest UdrStruct");
      }
      break;
    case TABLE:
      if(!(value instanceof ValueList3)){
        throw new DataException("Typ obiektu nie jest UdrTable");
      }
      break;
    case IDENTIFIER:
      if(!(value instanceof Value2)){
        throw new DataException("Typ obiektu nie jest UdrIdentifier");
      }
      break;
    }
  }

  /**
   * Zwraca wartość pola.
   */
  public Object getValue(){
    return value;
  }

  /**
   * Zwraca typ pola.
   */
  public DataType4 getType(){
    return type;
  }

  /**
   * Zwraca nazwę pola.
   */
  public String getName(){
    return name;
  }
}
