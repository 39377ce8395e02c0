/*
 * Keeps an ordered list whose elements must match the DataType4 given at construction. add and set
 * run checkType before touching the list, so a rejected value leaves it unchanged; findMatching
 * uses a STRUCT list to collect FieldAccessor rows.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class StructValue implements ValueList3 {
  private DataType4 type = null;
  private ArrayList values = null;
  public StructValue(DataType4 type) {
    this.type = type;
    values = new ArrayList();
  }
  public DataType4 getType() {
    return type;
  }
  public Object getItem(int index) {
    if(index>=0 && index<values.size()){
      return values.get(index);
    }
    // Valid indexes are 0 to size()-1; an empty list rejects every index.
    throw new IndexOutOfBoundsException();
  }
  public int size() {
    return values.size();
  }
  public void add(Object value) throws DataException {
    checkType(value);
    values.add(value);
  }
  /**
   * Only replaces an existing position; ArrayList.set throws IndexOutOfBoundsException for an
   * index at or past size().
   */
  public void set(int index, Object value) throws DataException {
    checkType(value);
    values.set(index, value);
  }

  private void checkType(Object value) throws DataException {
    // instanceof is false for null, so null is rejected for every listed type; a type with no case
    // here, such as BYTEA, accepts any value.
    switch(type){
    case STRING:
      if(!(value instanceof String)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: String");
      }
      break;
    case BIGDECIMAL:
      if(!(value instanceof BigDecimal)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: BigDecimal");
      }
      break;
    case INTEGER:
      if(!(value instanceof Integer)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: Integer");
      }
      break;
    case DATE:
      // java.util.Date also admits java.sql.Date, as produced by ResultSetRowSource for DATE
      // columns.
      if(!(value instanceof Date)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: Date");
      }
      break;
    case BOOLEAN:
      if(!(value instanceof Boolean)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: Boolean");
      }
      break;
    case STRUCT:
      if(!(value instanceof FieldAccessor)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: UdrStruct");
      }
      break;
    case TABLE:
      if(!(value instanceof ValueList3)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: UdrTable");
      }
      break;
    case IDENTIFIER:
      if(!(value instanceof Value2)){
        throw new DataException("Typ elementu niezgodny z zadeklarowanym, oczekiwano: UdrIdentifier");
      }
      break;
    }
  }
}
