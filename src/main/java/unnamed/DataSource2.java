/*
 * Declares a contract over a swappable FilterSet table: counts, code-to-index and offset lookups,
 * names by position, and string formatting to a length.
 */
package unnamed;

public interface DataSource2 {

    public int getCount();

    public int getSize();

    public int findIndex(int code);

    public int getOffset(int value);

    public String getName(int position);

    public String[] getNames();

    public FilterSet getTable();

    public String format(String value, int length);

    public void setTable(FilterSet input);
}
