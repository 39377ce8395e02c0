/*
 * One toolbar entry: its keyboard key, an IconProvider, its position, its visibility, the listener
 * run on activation and an IconPosition.
 */
package unnamed;

import java.awt.event.ActionListener;

import pl.com.galnolix.keyboard.Key2;

public interface ToolbarItem {

    public Key2 getKeyboardKey();

    public IconProvider getMode();

    public int getPosition();

    public boolean isVisible();

    public ActionListener getActionListener();

    public IconPosition getSupport();
}
