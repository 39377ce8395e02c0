package unnamed;

import java.util.List;

/**
 * The committed choice of a selection list: the keys of the chosen items, their labels in the same
 * order, and whether every item of the list was chosen.
 */
public interface LineItemList2 {

    public List getItems();

    public boolean isValid();

    public List getExtras();
}
