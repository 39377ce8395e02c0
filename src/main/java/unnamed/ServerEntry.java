package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One kitchen server instance inside a ServerInstancePanel: its number and an editable port.
 */
class ServerEntry extends JPanel {

    final int number;
    final JTextField portField;

    ServerEntry(ServerParams params, int number) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.number = number;
        this.portField = new JTextField(String.valueOf(params.getPort()), 6);
        add(new JLabel("Serwer nr " + number + ", port:"));
        add(portField);
    }

    /**
     * A port that is not a number throws NumberFormatException.
     */
    int getPort() {
        return Integer.parseInt(portField.getText().trim());
    }
}
