package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Przekazuje do panelu komponent, który otrzymał fokus.
 */
public class CustomerFocusListener implements FocusListener {
    final CustomerPanel owner;

    /**
     * Tworzy obiekt nasłuchujący zmian fokusu.
     *
     * @param owner panel kontrahenta
     */
    protected CustomerFocusListener(CustomerPanel owner) {
        this.owner = owner;
    }

    /**
     * Przekazuje komponent, który otrzymał fokus.
     *
     * @param e zdarzenie fokusu.
     */
    public void focusGained(FocusEvent e) {
        // The dock panel shows the on-screen keyboard for whichever component just got focus.
        owner.dockPanel.setComponent(e.getComponent());
    }

    /**
     * Czyści komponent po utracie fokusu.
     *
     * @param e zdarzenie fokusu.
     */
    public void focusLost(FocusEvent e) {
        // Passing null hides the keyboard until another watched component gains focus.
        owner.dockPanel.setComponent((Component) null);
    }
}
