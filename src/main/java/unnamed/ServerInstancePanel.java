package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * One group of kitchen server instances sharing an address: the address field, the instance count
 * spinner and one ServerEntry per instance.
 */
class ServerInstancePanel extends JPanel {

    final KitchenServersEditor editor;
    final Integer groupId;
    final JTextField groupField;
    final JSpinner countSpinner;
    final JPanel entryPanel;
    final ArrayList entries = new ArrayList();
    int instanceCount = 0;

    ServerInstancePanel(KitchenServersEditor editor, ServerParams params, int number, Integer groupId) {
        super(new BorderLayout());
        this.editor = editor;
        this.groupId = groupId;
        this.groupField = new JTextField(params.getHost(), 15);
        this.entryPanel = new JPanel(new GridLayout(0, 1));
        addServer(params, number);
        this.countSpinner = new JSpinner(new SpinnerNumberModel(instanceCount, 1, 99, 1));
        this.countSpinner.addChangeListener(new InstanceCountListener(this, editor));

        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
        header.add(new JLabel("Adres:"));
        header.add(groupField);
        header.add(new JLabel("Liczba instancji:"));
        header.add(countSpinner);
        add(header, BorderLayout.NORTH);
        add(entryPanel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEtchedBorder());
    }

    boolean hasNumber(int number) {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            if (((ServerEntry) it.next()).number == number) {
                return true;
            }
        }
        return false;
    }

    void addServer(ServerParams params, int number) {
        ServerEntry entry = new ServerEntry(params, number);
        entries.add(entry);
        entryPanel.add(entry);
        instanceCount++;
        entryPanel.revalidate();
    }

    /**
     * Drops the last instance from the panel and from the server list.
     */
    void removeLastInstance() {
        ServerEntry entry = (ServerEntry) entries.remove(entries.size() - 1);
        editor.serverConfig.removeServer(entry.number);
        instanceCount--;
    }

    /**
     * Writes the address, the group id and each instance's port into the server list.
     */
    void save() throws LoadException {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            ServerEntry entry = (ServerEntry) it.next();
            ServerParams params = editor.serverConfig.getServer(entry.number);
            params.configure(groupField.getText().trim(), entry.getPort(), params.getTimeout(), groupId);
        }
    }

    /**
     * The panel is gone, so its instances are removed from the server list.
     */
    void dispose() {
        while (!entries.isEmpty()) {
            removeLastInstance();
        }
    }
}
