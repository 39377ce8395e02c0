/*
 * Carries the search text and the column names a DataTableImpl filters on; a filter with no
 * columns turns filtering off there.
 */
package unnamed;

public class RowFilter2
{
    private String text = "";
    private String[] columns = new String[0];

    public RowFilter2(String text, String[] columns)
    {
        this.text = text;
        this.columns = columns;
    }

    public String getText()
    {
        return this.text;
    }

    public String[] getColumns()
    {
        return this.columns;
    }
}
