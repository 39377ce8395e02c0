package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Status bar along the bottom of the main window: screens such as GastroMainPanel put their status
 * panels on it while they are shown and take them off when they close.
 */
public class StatusBar extends JPanel {

    public StatusBar() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
    }

    /**
     * Adds the panel once, while the bar is on (UiNonFood StatusBarVisible); adding a panel that is
     * already on the bar changes nothing, and with the bar off the panel stays on its screen.
     */
    public void addPanel(JPanel panel) {
        if (panel.getParent() != this && ApplicationContext.getSettings().getStatusBarVisible().booleanValue()) {
            add(panel);
            revalidate();
            repaint();
        }
    }

    public void removePanel(JPanel panel) {
        remove(panel);
        revalidate();
        repaint();
    }
}
