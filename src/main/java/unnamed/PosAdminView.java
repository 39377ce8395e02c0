/*
 * Contract for an admin view: a title, a main panel and a footer panel.
 */
package unnamed;

import javax.swing.JPanel;

public interface PosAdminView {
    
    String getTitle();
    JPanel getPanel();
    JPanel getFooterPanel();
}
