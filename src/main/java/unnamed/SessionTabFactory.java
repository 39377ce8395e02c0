/*
 * Builds the service tab's button panel as a ServiceButtonPanel, with a SpecialButtonListener2 for
 * the frame and the application's button font.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseListener;

public class SessionTabFactory {

    static ButtonPanel4 create(
            HierarchyNodeC items[],
            pl.com.galnolix.keyboard.KeyBindingRegistry keyFilter,
            Dimension buttonSize, PosWindow frame, MouseListener listener) {

        return new ServiceButtonPanel(items, keyFilter, buttonSize,
                new SpecialButtonListener2(frame),
                ApplicationContext.getButtonFont(), listener);
    }
}
