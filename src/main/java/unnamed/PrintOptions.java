/*
 * Groups print settings as public mutable fields. The defaults are -1 for limit, mode and index, 0
 * for count and offset, and false for the flags.
 */
package unnamed;

public class PrintOptions
{
    public int count = 0;
    public boolean flagB = false;
    public boolean flagC = false;
    public boolean flagD = false;
    public Integer limit = -1;
    public int offset = 0;
    public int mode = -1;
    public boolean flagH = false;
    public boolean flagI = false;
    public int index = -1;
    public boolean flagK = false;
}
