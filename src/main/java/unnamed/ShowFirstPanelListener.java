/*
 * Replaces whatever fills the host's center panel with its tabs component; revalidate lays out the
 * new child and repaint clears what was removed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFirstPanelListener implements ActionListener {

    final ImageShortcutPanel host;

    ShowFirstPanelListener(ImageShortcutPanel t) {
        this.host = t;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        host.centerPanel.removeAll();
        host.centerPanel.add(host.tabs, BorderLayout.CENTER);
        host.centerPanel.repaint();
        host.centerPanel.revalidate();
    }
}
