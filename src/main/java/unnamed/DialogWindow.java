/*
 * Wraps an EditDialog as a PanelView, passing content, visibility and title straight to the
 * window. Layout work in relayout and setEnabled runs on the Swing event thread, either at once or
 * by queueing a LocationUpdater or ValidatePackRunnable built on this same wrapper.
 * getHeaderComponent and getBodyComponent step keyboard focus forward and backward through the
 * window's focus cycle, sharing lastFocused as the place the last step landed. setIcon does
 * nothing and isVisible always answers false.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;

import javax.swing.Icon;

/**
 * Adapts an EditDialog to PanelView. close() tears the dialog down and relayout() repositions it.
 */
class DialogWindow implements PanelView {
    /**
     * Component the last focus step moved to, null until the first step; shared by both stepping
     * methods, so a backward step continues from where a forward step ended.
     */
    private Component lastFocused;
    final EditDialog window;

    DialogWindow(EditDialog window) {
        this.window = window;
        lastFocused = null;
    }

    @Override
    public Container getContainer() {
        return window.getContentPane();
    }

    @Override
    public void close() {
        // Content is emptied and the window hidden before the focus listener is detached, and
        // dispose comes last, after page and listener are cleared.
        window.getContentPane().removeAll();
        window.removeAll();
        window.setVisible(false);
        window.page = null;
        if (window.focusListener != null) {
            window.removeWindowFocusListener(window.focusListener);
            // The listener receives a final windowLostFocus with a null event before clear, so its
            // handler must accept null.
            window.focusListener.windowLostFocus(null);
            window.focusListener.clear();
            window.focusListener = null;
        }
        window.dispose();
    }

    @Override
    public void setVisibility(boolean stub) {
        window.setVisible(stub);
    }

    @Override
    public void relayout() {
        // Callers on any thread may use this; off the event thread the same work is queued through
        // LocationUpdater and happens later.
        if (EventQueue.isDispatchThread()) {
            if (window.page != null) {
                Point l = window.page.getLocation();
                // Without a stored page location, the window goes next to the page's component, or
                // to the screen centre when that component is null.
                if (l == null) {
                    Component comp = window.page.getComponent2();
                    if (comp != null) {
                        window.positionNear(comp);
                    } else {
                        window.centerOnScreen();
                    }
                } else {
                    window.setLocation(l);
                }
                window.repaint();
            }
        } else {
            EventQueue.invokeLater(new LocationUpdater(this));
        }
    }

    @Override
    public void setEnabled(boolean pack) {
        // The flag only decides whether pack follows validate; nothing is enabled or disabled
        // here.
        if (EventQueue.isDispatchThread()) {
            window.validate();
            if (pack) {
                window.pack();
            }
        } else {
            EventQueue.invokeLater(new ValidatePackRunnable(this, pack));
        }
    }

    @Override
    public void setTitle(String text) {
        window.setTitle(text);
    }

    @Override
    public void setIcon(Icon icon) {
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    // Moves the focus forward within the focus cycle and returns the newly focused component.
    @Override
    public Component getHeaderComponent() {
        // The traversal policy of the content pane's focus cycle root decides which component
        // counts as next or previous.
        Container cont = getContainer().getFocusCycleRootAncestor();
        FocusTraversalPolicy focusPolicy = cont.getFocusTraversalPolicy();

        // If lastFocused still holds focus, the step is simply one after it; otherwise the search
        // starts from the policy's default component.
        if (lastFocused == null || !lastFocused.hasFocus()) {
            lastFocused = focusPolicy.getDefaultComponent(cont);
            if (lastFocused == null || !lastFocused.hasFocus()) {
                Component c = lastFocused;
                Component comp = lastFocused;
                // Walks forward until it meets the component that has focus or comes back to the
                // start. Example: cycle A, B, C with default A and focus on C visits B, stops at
                // C, and the next line lands on A.
                while ((comp != null) && ((comp = focusPolicy.getComponentAfter(cont, comp)) != null)) {
                    if ((comp == c) || (comp.hasFocus())) {
                        break;
                    }
                }
                // comp is null only when the policy ran out of components; then lastFocused stays
                // the default component, or null.
                if (comp != null) {
                    lastFocused = focusPolicy.getComponentAfter(cont, comp);
                }
            } else {
                lastFocused = focusPolicy.getComponentAfter(cont, lastFocused);
            }
        } else {
            lastFocused = focusPolicy.getComponentAfter(cont, lastFocused);
        }
        // requestFocusInWindow may be refused, so the returned component is the one asked for, not
        // necessarily the one holding focus afterwards.
        if (lastFocused != null) {
            lastFocused.requestFocusInWindow();
        }
        return lastFocused;
    }

    // Moves the focus backward within the focus cycle and returns the newly focused component.
    @Override
    public Component getBodyComponent() {
        // Same search as getHeaderComponent with getComponentBefore. Example: cycle A, B, C with
        // default A and focus on C reaches C in one step, wrapping from A, and lands on B.
        Container cont = getContainer().getFocusCycleRootAncestor();
        FocusTraversalPolicy focusPolicy = cont.getFocusTraversalPolicy();

        if (lastFocused == null || !lastFocused.hasFocus()) {
            lastFocused = focusPolicy.getDefaultComponent(cont);
            if (lastFocused == null || !lastFocused.hasFocus()) {
                Component c = lastFocused;
                Component comp = lastFocused;
                while ((comp != null) && ((comp = focusPolicy.getComponentBefore(cont, comp)) != null)) {
                    if ((comp == c) || (comp.hasFocus())) {
                        break;
                    }
                }
                if (comp != null) {
                    lastFocused = focusPolicy.getComponentBefore(cont, comp);
                }
            } else {
                lastFocused = focusPolicy.getComponentBefore(cont, lastFocused);
            }
        } else {
            lastFocused = focusPolicy.getComponentBefore(cont, lastFocused);
        }
        if (lastFocused != null) {
            lastFocused.requestFocusInWindow();
        }
        return lastFocused;
    }
}
