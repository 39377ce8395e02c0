/*
 * Keeps a receipt panel's pending Runnables. Adding, removing and the emptiness check all lock
 * this queue. Removing a task that is not present leaves the list unchanged.
 */
package unnamed;

import java.util.ArrayList;

class TaskQueue
{
    private ArrayList tasks;

    final GastroReceiptPanel receiptPanel;
    
TaskQueue(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
    this.tasks = new ArrayList();
}

synchronized void addTask(final Runnable r)
{
    this.tasks.add(r);
}

synchronized void removeTask(final Runnable r)
{
    this.tasks.remove(r);
}

synchronized boolean hasTasks()
{
    if(this.tasks.size() == 0)
    {
        return false;
    }
    return true;
}
}
