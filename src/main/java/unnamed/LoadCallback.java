/*
 * Callback for a finished load, carrying a deleted flag, a status and a count. It also gives
 * access to the loaded items and a way to clear them.
 */
package unnamed;

import java.util.ArrayList;

public interface LoadCallback {

    void onLoaded(boolean isViewDeleted, int status, int count);

    ArrayList getLoadedItems();

    void clearLoaded();
}
