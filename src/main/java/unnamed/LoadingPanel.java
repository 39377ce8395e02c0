/*
 * Placeholder panel that shows a centered 20-point loading label until the room panel is built.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

class LoadingPanel extends JPanel {
    
    final RoomPanelLoader owner;

    LoadingPanel(RoomPanelLoader owner) {
        super();
        this.owner = owner;
        setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel busyLabel = new JLabel("Ładowanie...");
        Font f = busyLabel.getFont();
        busyLabel.setFont(new Font(f.getName(), Font.PLAIN, 20));
        add(busyLabel);
    }

    /**
     * Run on the event thread by RefreshPanelTask. owner.panel must already be set here, since it
     * is added as is in place of the label.
     */
    void refresh() {
        removeAll();
        add(owner.panel);
        repaint();
    }
    
}
