/*
 * Computes, for each group of rows sharing a shift and an operator, the break time in seconds: the
 * shift's length minus the summed length of its logon sessions. startsNewGroup sets the group
 * boundaries by comparing ShiftId and OperatorId of consecutive rows, collectGroup then receives
 * each group's rows, and mapColumns declares the single integer output column. Sessions are
 * gathered into TimeInterval objects and ordered with LogonTimeComparator. A session without a
 * logoff is closed at the next session's logon, or at the shift end if it is the last one.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;

class BreakTimeCalculator implements GroupingTransformer {

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("BreakInSec", new ColumnDescriptor4(0, DataType4.INTEGER));
        return targetRow;
    }

    @Override
    public Object[] collectGroup(Row originRow, ArrayList originRows) {
        final Object[] targetData = new Object[1];
        
        int shiftInterval = 0;
        int intervalWork = 0;
        
        // Shift start and stop are read from the group's first row only, so every row of a group
        // is expected to carry the same shift data.
        Long shiftStartWk = ((Date)((Object[])originRows.get(0))[originRow.getColumn("shiftStart").getIndex()]).getTime();
        Long shiftStopWk;
        // A missing shiftStop column and a null shiftStop are both treated as an open shift.
        if( originRow.hasColumn("shiftStop") && ((Object[])originRows.get(0))[originRow.getColumn("shiftStop").getIndex()] != null ) {
            shiftStopWk = ((Date)((Object[])originRows.get(0))[originRow.getColumn("shiftStop").getIndex()]).getTime();
            shiftInterval = new Long(shiftStopWk - shiftStartWk).intValue();                        
        }else{
            // zmiana niezamknięta - liczę do bieżącej chwili
            shiftStopWk = DateFactory.now().toJavaDate().getTime();
            shiftInterval = new Long(shiftStopWk - shiftStartWk).intValue();   
        }
        
        ArrayList sessions = new ArrayList();
        // tworzę listę interwałów sesji (logon - logoff)
        for(int i=0; i < originRows.size(); ++i) {
            TimeInterval session = new TimeInterval();
            
            Object logonObj = ((Object[])originRows.get(i))[originRow.getColumn("logon").getIndex()];            
            if( logonObj != null ) {
                session.start = ((Date)logonObj).getTime();

                Object logoffObj = ((Object[])originRows.get(i))[originRow.getColumn("logoff").getIndex()];
                if( logoffObj != null ) session.end = ((Date)logoffObj).getTime();

                sessions.add(session);
            }
        }
        
        // porządkuję interwały sesji według czasu logowania
        Collections.sort(sessions, new LogonTimeComparator(this));
        // Sorting must come first, because an open session borrows the start of the next session
        // in logon order. Example: sessions 8:00–open and 9:30–10:00 in a shift ending at 12:00
        // give 90 + 30 = 120 minutes of work.
        for(int i=0; i < sessions.size(); ++i) {
            TimeInterval session = (TimeInterval)sessions.get(i);
            
            if( session.end == 0 ) session.end = (i < (sessions.size()-1)) ? 
                ((TimeInterval)sessions.get(i+1)).start : shiftStopWk;
            
            intervalWork += new Long(session.end - session.start).intValue();
        }

        // przerwa = czas zmiany minus suma czasu sesji
        targetData[0] = new Integer( new Long((shiftInterval - intervalWork) / 1000).intValue() );
        return targetData;
    }

    @Override
    public boolean startsNewGroup(Row originRow, Object[] prevData, Object[] currData) {
        // A new group starts whenever either ShiftId or OperatorId differs between the previous
        // and the current row. Input must therefore be ordered by these columns for each shift and
        // operator pair to form one group.
        ColumnInfo3 columnPrevSinfo = originRow.getColumn("ShiftId");
        ColumnInfo3 columnCurrSinfo = originRow.getColumn("OperatorId");
                
        int sinfo1 = DataUtils.toInt(prevData[columnPrevSinfo.getIndex()]);
        int sinfo2 = DataUtils.toInt(currData[columnPrevSinfo.getIndex()]);
        
        int operatorid1 = DataUtils.toInt(prevData[columnCurrSinfo.getIndex()]);
        int operatorid2 = DataUtils.toInt(currData[columnCurrSinfo.getIndex()]);
        
        if( sinfo1 == sinfo2 && operatorid1 == operatorid2 )
            return false; // ta sama zmiana i ten sam operator
        else
            return true; // inna zmiana lub inny operator
    }

}
