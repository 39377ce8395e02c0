package unnamed;

import java.util.Comparator;

/**
 * Orders printer numbers ascending, for the list of printers shown in the error message.
 */
class PrinterNumberComparator implements Comparator
{
    final PrinterNumbering owner;

    PrinterNumberComparator(PrinterNumbering owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return ((Integer) o1).compareTo((Integer) o2);
    }
}
