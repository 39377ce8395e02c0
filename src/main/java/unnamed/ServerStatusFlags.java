/*
 * Snapshot of the client kitchen server setting as four read-only flags. open means the setting is
 * anything but INACTIVE, active and enabled both mean it is exactly ACTIVE, and nothing here sets
 * cleared, so it reads false.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ItemFilter;

public class ServerStatusFlags implements KitchenServerState {

    boolean cleared = false;
    boolean open = false;
    boolean isActive = false;
    boolean isEnabled = false;

    ServerStatusFlags(ApplicationSettings config, boolean active) {
        // Each flag depends only on the setting's value at construction and does not follow later
        // changes.
        open = (config.getClientKitchenServerActive() != ItemFilter.INACTIVE);
        if (config.getClientKitchenServerActive() == ItemFilter.ACTIVE) {
            isActive = true;
        } else {
            isActive = false;
        }
        isEnabled = (config.getClientKitchenServerActive() == ItemFilter.ACTIVE);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean isCleared() {
        return cleared;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }
}
