/*
 * Makes a copy of a ValueList3 as a StructValue with the same element type, walking the elements
 * in order and appending a fresh copy of each. Scalars get new objects, structs go through
 * DataUtils.deepCopy, and nested tables call this constructor again, so tables inside tables are
 * copied to any depth.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Kopia tabeli
 */
class CopiedTable extends StructValue {

  CopiedTable(final ValueList3 orginal)
      throws DataException {
    super(orginal.getType());
    for (int i = 0; i < orginal.size(); i++) {
      Object item = null;
      switch (orginal.getType()) {
        case BIGDECIMAL:
          if (orginal.getItem(i) == null) item = null;
          else {
            BigDecimal bd = (BigDecimal) orginal.getItem(i);
            // Rebuilding from the unscaled value and the scale keeps the scale: 12.50 (1250, scale
            // 2) copies as 12.50 and still equals the source.
            item = new BigDecimal(bd.unscaledValue(), bd.scale());
          }
          break;
        case BOOLEAN:
          if (orginal.getItem(i) == null) item = null;
          else item = new Boolean(((Boolean) orginal.getItem(i)).booleanValue());
          break;
        case DATE:
          if (orginal.getItem(i) == null) item = null;
          else {
            Date date = (Date) orginal.getItem(i);
            item = new Date(date.getTime());
          }
          break;
        case IDENTIFIER:
          item = ((Value2) orginal.getItem(i)).copy();
          break;
        case INTEGER:
          if (orginal.getItem(i) == null) item = null;
          else item = new Integer(((Integer) orginal.getItem(i)).intValue());
          break;
        case STRING:
          if (orginal.getItem(i) == null) item = null;
          else item = new String((String) orginal.getItem(i));
          break;
        case STRUCT:
          item = DataUtils.deepCopy((FieldAccessor) orginal.getItem(i));
          break;
        case TABLE:
          item = new CopiedTable((ValueList3) orginal.getItem(i));
          break;
        // Any element type that has no case here, such as BYTEA, stops the copy with a
        // DataException.
        default:
          throw new DataException("Nierozpoznany typ pola");
      }
      add(item);
    }
  }
}
