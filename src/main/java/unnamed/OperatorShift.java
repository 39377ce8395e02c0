package unnamed;

/**
 * Row of shift data read by column name.
 */
public class OperatorShift implements OperatorShiftRecord
{
  Value2 shiftId;
  Value2 operatorId;
  CalendarDate openTime;
  String operatorName;
  Boolean isOpen;

  /**
   * A read failure is printed and rethrown as an unchecked exception, so no partly built row is
   * returned.
   */
  OperatorShift(FieldAccessor q)
  {
    try{
        shiftId = q.getValue("ShiftId");
        operatorId = q.getValue("OperatorId");
        operatorName = q.getString("OperatorName");
        openTime = DateFactory.fromDate(q.getDate("OpenTime"));
        isOpen = q.getBoolean("IsOpen");
      }catch( DataException db)
    {
      db.printStackTrace();
      throw new IllegalStateException("Could not read shift row", db);
    }
  }

  @Override
  public Value2 getShiftId()
  {
    // Returns copies so callers cannot change the stored ids.
    return shiftId.copy();
  }

  @Override
  public Value2 getOperatorId()
  {
    return operatorId.copy();
  }

  @Override
  public String getOperatorName()
  {
    return new String(operatorName);
  }

  @Override
  public Boolean isOpen()
  {
    // Returned as read from the row.
    return isOpen;
  }

}
