/*
 * Holds a name, a title and a list of rows for PrintResult. The title is stored in the tag field,
 * and the no-argument constructor leaves the name null. setRows keeps the caller's list as given.
 */
package unnamed;

import java.util.List;

public class NamedItemList implements PrintResult {

    @Override
    public String getName() {
        return name;
    }
    private String name;
    private List items;
    private String tag;

    public NamedItemList() {
        this.name = null;
    }

    public NamedItemList(String name) {
        this.name = name;
    }

    @Override
    public void setRows(List items) {
        this.items = items;
    }

    @Override
    public List getRows() {
        return items;
    }

    @Override
    public String getTitle() {
        return tag;
    }

    @Override
    public void setTitle(String tag) {
        this.tag = tag;
    }
}
