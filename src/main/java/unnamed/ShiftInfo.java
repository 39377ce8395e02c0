/*
 * Snapshot of an operator's shift read once from a record: start and stop dates, full name and
 * status code, with getters that format them for display.
 */
package unnamed;

public class ShiftInfo {

    private Value2 operatorId;
    private String operatorName;
    private int status;
    private CalendarDate shiftStart;
    private CalendarDate shiftStop = null;

    ShiftInfo(FieldAccessor fAcc, Value2 operatorId) throws DataException {

        this.operatorId = operatorId;
        shiftStart = DateFactory.fromDate(fAcc.getDate("ShiftStart"));
        if (fAcc.getDate("ShiftStart") != null) {
            shiftStop = DateFactory.fromDate(fAcc.getDate("ShiftStop"));
        }
        // The name is the name field, a single space, then the family name.
        operatorName = fAcc.getString("name") + " " + fAcc.getString("FamilyName");
        status = fAcc.getInteger("ShiftStatus").intValue();
    }

    public Value2 getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getStatusText() {
        // Statuses 1 and 4 give the same message; every other code gives the alternative message.
        switch (status) {
            case 1:
                return Messages2.getInstance().getString("TShiftParams.Do_rozliczenia");
            case 4:
                return Messages2.getInstance().getString("TShiftParams.Do_rozliczenia");
            default:
                return Messages2.getInstance().getString("TShiftParams.Nieodpowiedni_stan");
        }
    }

    public String getShiftStartText() {

        // The pattern gives a two-digit day and month, a four-digit year, two spaces, then 24-hour
        // time with seconds.
        return shiftStart.format2("dd.MM.yyyy  HH:mm:ss");
    }

    
    public String getShiftStopText()
    {
        // The stop date is optional, and a missing stop date yields an empty string.
        if ( shiftStop == null){
            return "";
        }
        return shiftStop.format2("dd.MM.yyyy  HH:mm:ss");
    }
}
