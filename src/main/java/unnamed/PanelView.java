package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;

/**
 * Swing panel with header and body components and visibility control.
 */
public interface PanelView {

    Container getContainer();

    /** In the implementations this closes the view. */
    void close();

    void setVisibility(boolean value);

    /** In the implementations this lays the view out again and repaints it. */
    void relayout();

    void setTitle(String title);

    void setIcon(Icon value);

    void setEnabled(boolean value);

    boolean isVisible();

    Component getHeaderComponent();

    Component getBodyComponent();

    /**
     * Validates the view again and, when pack is true, packs it to its preferred size; the
     * implementations do this in setEnabled(boolean).
     */
    default void setModal(boolean pack) {
        setEnabled(pack);
    }

    /**
     * The "find" action of the order entry panel. No implementation of this view has a find
     * action, so the default does nothing.
     */
    default void handleFind() {
    }

    /**
     * The "freeze" action of the order entry panel. No implementation of this view has a freeze
     * action, so the default does nothing.
     */
    default void handleFreeze() {
    }
}
