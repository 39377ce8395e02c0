package unnamed;

import javax.swing.JPanel;

/**
 * Interfejs definiujący wymagania dla obiektu implementującego toolbar.
 */
public interface ToolbarHost {
    /**
     * The panel that holds the toolbar buttons.
     */
    JPanel getPanel();

    /**
     * Włącza lub wyłącza przyciski nawigacyjne.
     */
    void setActionsEnabled( boolean active );
}
