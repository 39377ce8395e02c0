package pl.com.galnolix.pos72db;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CalendarDate;
import unnamed.DateFactory;

/**
 * Operation date of the customer events written in one save. Each event takes the next stamp;
 * stamps of one save are strictly increasing (at least one millisecond apart), so the events keep
 * distinct OperationDateStr keys in write order. The text form is the date with milliseconds,
 * followed by the operation id.
 */
class OperationStamp {

    private final int operationId;

    private long time = 0;

    /** Text key of the current stamp; null before the first next. */
    String operationDateStr = null;

    OperationStamp(int operationId) {
        this.operationId = operationId;
    }

    /**
     * Moves the stamp to the current time, or one millisecond past the previous stamp when the
     * clock has not moved on.
     */
    static void next(OperationStamp stamp) {
        long now = System.currentTimeMillis();
        stamp.time = (now > stamp.time) ? now : stamp.time + 1;
        stamp.operationDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(stamp.time))
                + "." + stamp.operationId;
    }

    /** The date of the current stamp. */
    CalendarDate operationDate() {
        return DateFactory.fromMillis(time);
    }
}
