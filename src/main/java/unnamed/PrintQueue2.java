package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Wraps a blocking queue that must be assigned before enqueue is called.
 */
class PrintQueue2 {

  protected LinkedBlockingQueue queue;

  void enqueue(PrintRecordTask task) {
    // An interrupted put drops the task and restores the interrupt flag.
    try {
      queue.put(task);
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
  }  
}
