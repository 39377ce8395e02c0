/*
 * Takes Callback2 callbacks, optionally with a raw list of items, and receives change notices.
 */
package unnamed;

import java.util.ArrayList;

public interface ViewListener {

    public void addCallback(final Callback2 callback);

    public void notifyChanged();

    public void addCallbackWithItems(Callback2 callback, ArrayList items);

}
