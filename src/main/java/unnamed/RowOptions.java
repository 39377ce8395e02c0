/*
 * Plain mutable holder of per-row settings, where the flags start false and copies starts at zero.
 */
package unnamed;

public class RowOptions
  {
    public int quantity;
    public int position;
    public boolean isLocked = false;
    public int level;
    public String label;
    public boolean isPrinted = false;
    public boolean isHidden = false;
    public int copies = 0;
    public boolean isSkipped = false;
    public int sequence;
  }
