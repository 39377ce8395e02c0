/*
 * Picks a layout helper by runtime: a lazily created Java6Platform when java.version starts with
 * 1.6, otherwise the shared ColumnGapPolicy; subclasses implement layoutComponent.
 */
package unnamed;

import java.awt.Container;

import javax.swing.JComponent;

public abstract class SwingPlatform {
    private static SwingPlatform defaultInstance = new ColumnGapPolicy();
    private static SwingPlatform java6Instance;

    public static SwingPlatform getInstance() {
        if (System.getProperty("java.version").startsWith("1.6")) {
            if (java6Instance == null) {
                java6Instance = new Java6Platform();
            }

            return java6Instance;
        } else {
            return defaultInstance;
        }
    }

    public abstract int layoutComponent(JComponent jComponent, int i, Container owner);
}
