package unnamed;

import java.util.List;

/**
 * The remote tasks assigned to the registers: the queue to watch, the active tasks of a register,
 * adding a new task and removing one.
 */
public interface RemoteTaskHandler {

    TaskQueue2 getTaskQueue() throws ShiftException;

    List getTasks(Value2 posId, CalendarDate filter) throws ShiftException;

    Value2 addTask(ReceiptLine4 request) throws ShiftException;

    void removeTask(Value2 taskId, Value2 posId) throws ShiftException;
}
