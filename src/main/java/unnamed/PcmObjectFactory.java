/*
 * Static factories that return PcmObject as a RowPair, one for each PcmObject constructor.
 */
package unnamed;

public class PcmObjectFactory {

  public static RowPair create(FiscalErrorType objectType, FieldAccessor obj) {
    return new PcmObject(objectType, obj);
  }

  public static RowPair create(FieldAccessor obj) throws DataException {
    return new PcmObject(obj);
  }

  public static RowPair create() {
    return new PcmObject();
  }
}
