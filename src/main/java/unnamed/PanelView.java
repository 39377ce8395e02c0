package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;

/**
 * Swing panel with header and body components and visibility control.
 */
public interface PanelView {

    Container getContainer();

    void show();

    void setVisibility(boolean value);

    void hide();

    void setTitle(String title);

    void setIcon(Icon value);

    void setEnabled(boolean value);

    boolean isVisible();

    Component getHeaderComponent();

    Component getBodyComponent();
    

    /*
     * In the implementations show() closes the view and hide() lays it out and repaints it; the
     * names below hand on to those.
     */
    default Container getContentPane() {
        return getContainer();
    }

    default Container getContentPanel() {
        return getContainer();
    }

    default Container getContent() {
        return getContainer();
    }

    /**
     * Validates the view again and, when pack is true, packs it to its preferred size; the
     * implementations do this in setEnabled(boolean).
     */
    default void setModal(boolean pack) {
        setEnabled(pack);
    }

    default void dispose() {
        show();
    }

    default void close() {
        show();
    }

    default void closeView() {
        show();
    }

    default void refresh() {
        hide();
    }

    /**
     * Validates the view again, packing it when pack is true, as setModal does; the caller lays
     * it out with hide() afterwards.
     */
    default void refresh(boolean pack) {
        setEnabled(pack);
    }

    default void refreshView() {
        hide();
    }

    default void relayout() {
        hide();
    }

    default void updateView() {
        hide();
    }

    default void update() {
        hide();
    }

    default void refreshLayout() {
        hide();
    }
}
