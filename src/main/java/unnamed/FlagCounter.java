/*
 * Holds an enabled switch with getter and setter, and a count nothing here changes from zero.
 */
package unnamed;

public class FlagCounter {
  boolean enabled = false;
  int count = 0;

  public FlagCounter() {
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getCount() {
    return count;
  }
}
