package unnamed;

import java.util.List;

/**
 * A checkbox list shown as a dialog: it hands out the committed choice, takes the items to tick,
 * and tells whether the user confirmed it.
 */
public interface ShiftDocument extends WindowHandle {

    LineItemList2 getItemList();

    void setLines(List list) throws DataException;

    boolean isReady();
}
