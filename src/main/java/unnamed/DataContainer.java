/*
 * Contract for an object loaded from ApplicationSettings, possibly throwing ApplicationException,
 * that carries a count and an active flag.
 */
package unnamed;

import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;

public interface DataContainer {
    void load(ApplicationSettings settings) throws ApplicationException;

    int getCount();

    void setCount(int count);

    boolean isActive();

    void setActive(boolean active);
}
