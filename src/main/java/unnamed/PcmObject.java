/*
 * Pairs a pcm72Data struct and a posData struct with a FiscalErrorType tag, and exposes them as a
 * RowPair's first and second rows. The FieldAccessor constructor reads the same three keys that
 * getFirstRow writes, so a struct from getFirstRow rebuilds an object with the same parts. Its
 * type match ignores case and keeps UnsupportedOperation when no constant matches.
 */
package unnamed;

public class PcmObject implements RowPair {

  private FieldAccessor pcm72Data = new FieldStruct();
  private FieldAccessor posData = new FieldStruct();
  private FiscalErrorType objectType = FiscalErrorType.UnsupportedOperation;

  public PcmObject() {
  }

  public PcmObject(FiscalErrorType objectType, FieldAccessor pcm72Data) {
    this.pcm72Data = pcm72Data;
    this.objectType = objectType;
  }

  public PcmObject(FieldAccessor obj) throws DataException {
    this.pcm72Data = obj.getStruct("pcm72Data");
    this.posData = obj.getStruct("posData");
    String typ = obj.getString("PosPcm72ObjectType");
    for (FiscalErrorType e : FiscalErrorType.values()) {
      if (typ.compareToIgnoreCase(e.name()) == 0) {
        this.objectType = e;
        break;
      }
    }

  }

  @Override
  public FieldAccessor getFirstRow() {
    FieldStruct result = new FieldStruct();
    result.setStruct("pcm72Data", pcm72Data);
    result.setStruct("posData", posData);
    result.setString("PosPcm72ObjectType", objectType.name());
    return result;
  }

  /**
   * Replaces the data with a fresh struct instead of null, so getPcmData and getFirstRow keep
   * returning a struct.
   */
  public void clearPcmData() {
    this.pcm72Data = new FieldStruct();
  }

  public FiscalErrorType getObjectType() {
    return this.objectType;
  }

  public FieldAccessor getPcmData() {
    return this.pcm72Data;
  }

  @Override
  public FieldAccessor getSecondRow() {
    return this.posData;
  }

  public void setPosData(FieldAccessor pos) {
    this.posData = pos;
  }
}
