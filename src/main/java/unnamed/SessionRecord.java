/*
 * Decodes a session reply from byte 18: three fixed-width numbers of 4, 3 and 2 bytes, then six
 * single-byte date parts that build one calendar. Only the session id, transaction id and calendar
 * are exposed through DateRange2.
 */
package unnamed;

import java.util.GregorianCalendar;

class SessionRecord implements DateRange2 {   
    private final byte[]	data;
    final BillBirdCommands reader;

    SessionRecord(BillBirdCommands reader, byte[] data) {
        this.reader = reader;
        // Parsing starts at byte 18, and the 9 bytes of numbers end at offset 27, where the year
        // byte begins.
        int	offset = 18;
        int	fieldSize;

        this.data = data;         

        sessionId = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 4)); 
        offset += fieldSize;

        transactionId = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 3)); 
        offset += fieldSize;

        terminalNumber = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2)); 
        offset += fieldSize;

        {
            // The year byte is an offset from 2000. Hour, minute and second pass through
            // unchanged, so the default lenient calendar accepts out-of-range values and rolls
            // them into neighbouring fields.
            int	year	  =       2000 + StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
            int	month     = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
            int	day	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
            int	hour	  =StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
            int	minute	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
            int	second	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;

            GregorianCalendar date;

            // The month byte is one-based, so 1 is subtracted for the zero-based calendar month.
            // This matches TransactionRecord, which subtracts 1.
            date = new GregorianCalendar(year, month - 1, day, hour, minute, second);

            this.date = date;
        }
    }
    
    @Override
    public int getSessionId() { return sessionId; }
    @Override
    public int getTransactionId() { return transactionId; }
    @Override
    public GregorianCalendar getDate() { return date; }

    private final int		sessionId;
    private final int		transactionId;
    private final int		terminalNumber;
    private final GregorianCalendar date;
}
