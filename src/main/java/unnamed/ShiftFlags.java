/*
 * Mutable holder of public shift flags; number starts at 0 and note starts as an empty string.
 */
package unnamed;

public class ShiftFlags
{    
    public boolean printed;
    public int kind;
    public Integer number = 0;
    public boolean cancelled;
    public boolean sent;
    public boolean locked;
    public boolean reversed;
    public String note = "";
    public boolean archived;
    public boolean verified = false;
}
