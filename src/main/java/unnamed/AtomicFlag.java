package unnamed;

/**
 * All methods are synchronized, so the test-and-set in isOff is atomic.
 */
class AtomicFlag
  implements Toggle
{
  private boolean set = false;

  @Override
  public synchronized boolean isOn()
  {
    return set;
  }

  // Sets the flag; returns true if it was already set.
  @Override
  public synchronized boolean isOff()
  {
    if (set)
      return true;

    set = true;

    return false;
  }

  /**
   * Always clears the flag, whatever its state.
   */
  @Override
  public synchronized void toggle()
  {
    set = false;
  }
}
