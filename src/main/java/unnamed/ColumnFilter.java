/*
 * Predicate on column names; GroupedTable marks accepted columns' titles with an asterisk.
 */
package unnamed;

public interface ColumnFilter	{
    boolean accepts(String columnName);
}
