package unnamed;

/**
 * Thread helpers.
 */
public class ThreadTools
{
  /** How long stop waits for the thread to end after interrupting it. */
  static final long STOP_WAIT_MS = 1000L;

  private ThreadTools()
  {
  }

  /**
   * Interrupts the thread and waits up to STOP_WAIT_MS for it to end; a thread that ignores the
   * interrupt is left running.
   */
  public static void stop(Thread thread)
  {
    if (thread == null)
      return;
    thread.interrupt();
    try
    {
      thread.join(STOP_WAIT_MS);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
