/*
 * Lets callers toggle enabling, supply a raw entry list, and read a label.
 */
package unnamed;

import java.util.ArrayList;

public interface ConnectionListener {
    void setEnabled2( boolean enabled);
    void setEntries( ArrayList entries);
    String getLabel();
}
