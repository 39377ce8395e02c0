/*
 * Result of createReport: a name, a title and a raw list of rows that can be replaced.
 */
package unnamed;

import java.util.List;

public interface PrintResult {
    String getName();

    List getRows();

    void setRows(List rows);

    String getTitle();

    void setTitle(String title);

}
