/*
 * Presents a ViewPanel as a PanelView, so window handles build into it and close or move focus
 * through it. window.content is the focus position shared by getHeaderComponent, which steps
 * forward through the focus traversal order, and getBodyComponent, which steps backward; each call
 * moves focus by one component and returns it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.Icon;
import javax.swing.border.TitledBorder;

class WindowHostAdapter implements PanelView {

    final ViewPanel window;

    WindowHostAdapter(ViewPanel window) {
        this.window = window;
    }

    @Override
    public Container getContainer() {
        return window;
    }

    @Override
    public void close() {
        // Clears the panel's view reference before hiding it.
        window.view = null;
        window.setVisible(false);
    }

    @Override
    public void setVisibility(boolean resizable) {
        // Only false has an effect, closing the view; true does nothing.
        if (!resizable) {
            close();
        }
    }

    @Override
    public void relayout() {
        window.repaint();
    }

    @Override
    public void setEnabled(boolean force) {
        // The flag is ignored; this only validates the window.
        window.validate();
    }

    @Override
    public void setTitle(String title) {
        // The title is shown as a titled border on the panel.
        window.setBorder(new TitledBorder(title));
    }

    @Override
    public void setIcon(Icon icon) {
    }

    @Override
    public boolean isVisible() {
        // Always false, whatever the window's state.
        return false;
    }

    @Override
    public Component getHeaderComponent() {
        // Requires a focus cycle root ancestor, since getFocusCycleRootAncestor returns null
        // without one.
        Container root = getContainer().getFocusCycleRootAncestor();
        FocusTraversalPolicy policy = root.getFocusTraversalPolicy();

        // move focus
        if (window.content != null && window.content.hasFocus()) {
            window.content = policy.getComponentAfter(root, window.content);
        } else {
            // Focus is elsewhere: start at the default component and walk forward until a focused
            // component or back to the start, then take the one after it; if the walk hits null,
            // the default stays. E.g. order A, B, C with default A and B focused gives C.
            window.content = policy.getDefaultComponent(root);
            if (window.content == null || !window.content.hasFocus()) {
                Component head = window.content, tail = window.content;
                do {
                    if (tail != null) {
                        tail = policy.getComponentAfter(root, tail);
                    }
                } while (tail != null && tail != head && !tail.hasFocus());
                if (tail != null) {
                    window.content = policy.getComponentAfter(root, tail);
                }
            } else {
                window.content = policy.getComponentAfter(root, window.content);
            }
        }

        // give focus to the new component
        if (window.content != null) {
            window.content.requestFocusInWindow();
        }

        return window.content;
    }

    @Override
    public Component getBodyComponent() {
        Container root = getContainer().getFocusCycleRootAncestor();
        FocusTraversalPolicy policy = root.getFocusTraversalPolicy();

        // move focus
        if (window.content != null && window.content.hasFocus()) {
            // Mirrors getHeaderComponent, walking backward with getComponentBefore.
            window.content = policy.getComponentBefore(root, window.content);
        } else {
            window.content = policy.getDefaultComponent(root);
            if (window.content == null || !window.content.hasFocus()) {
                Component head = window.content, tail = window.content;
                do {
                    if (tail != null) {
                        tail = policy.getComponentBefore(root, tail);
                    }
                } while (tail != null && tail != head && !tail.hasFocus());
                if (tail != null) {
                    window.content = policy.getComponentBefore(root, tail);
                }
            } else {
                window.content = policy.getComponentBefore(root, window.content);
            }
        }

        // give focus to the new component
        if (window.content != null) {
            window.content.requestFocusInWindow();
        }

        return window.content;
    }
}
