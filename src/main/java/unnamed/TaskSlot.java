/*
 * Interface offering a list-model task, a priority setter and start.
 */
package unnamed;

public interface TaskSlot {
    PaymentFormListModel getTask();

    void setPriority(int priority);

    void start();
}
