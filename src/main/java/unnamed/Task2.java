/*
 * Work item passed to ApplicationState.addTask; execute may throw FiscalReportException or
 * ReceiptHandledException.
 */
package unnamed;

public interface Task2 {
    void execute() throws FiscalReportException, ReceiptHandledException;
}
