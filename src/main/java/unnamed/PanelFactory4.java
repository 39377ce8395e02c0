/*
 * Builds a Swing panel and keeps the given refresher for later updates.
 */
package unnamed;

import javax.swing.JPanel;

public interface PanelFactory4 {
    JPanel createPanel(PanelRefresher refresher);
}
