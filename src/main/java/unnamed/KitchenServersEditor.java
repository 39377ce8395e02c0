/*
 * Builds and runs the kitchen server editor window: addListener fills the given PanelView with a
 * scrolled grid of ServerInstancePanel groups, a header with an instance count spinner, and a save
 * and close button row. Server panels sit two per row in a GridBagLayout, and serverPanels and
 * usedNumbers are kept in step as addServers and trimServers grow or shrink the grid.
 * findValidationError checks saved values for duplicates. setModal ends editing by restoring
 * serverConfig's backup, closing the window and popping the bindings that refresh pushed.
 * addListener must run before refresh, addServers or trimServers, since it creates serverTheme and
 * serverGrid.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class KitchenServersEditor implements WindowHandle {

    /**
     * Key bindings for this window, created in addListener and filled by the button bindings;
     * refresh pushes them only once they exist.
     */
    private ReceiptKeyBindings serverTheme;
    private PanelView window = null;
    PosWindow context = null;
    /**
     * Shared server configuration; panels and listeners read and write servers through it by
     * number.
     */
    SettingStateVisitor serverConfig;

    /**
     * ServerInstancePanel objects in grid order: the panel at index i sits in column i % 2, row i
     * / 2.
     */
    ArrayList serverPanels = new ArrayList();

    /**
     * Group ids held by the panels; nextFreeNumber picks ids outside this list, and trimServers
     * removes the ids of the panels it drops.
     */
    private ArrayList usedNumbers = new ArrayList();

    KitchenServersEditor(PosWindow context, SettingStateVisitor stanInstancji) {
        this.context = context;
        this.serverConfig = stanInstancji;
    }

    @Override
    public void refresh() {
        if (this.serverTheme != null) {
            this.context.getKeyboard().pushBindings(serverTheme);
        }
    }

    @Override
    public void close() {
        this.context.getKeyboard().popBindings();
    }

    @Override
    public void setModal(boolean value) {
        // Runs even when no window is attached, so the backup is restored on every call.
        this.serverConfig.restoreBackup();
        if (this.window != null) {
            this.window.close();
        }
        // Cleared so a later call does not close the same window again.
        this.window = null;
        this.close();
    }

    @Override
    public void addListener(PanelView window) {
        this.window = window;
        this.serverTheme = new ReceiptKeyBindings();
        this.window.getContainer().setLayout(new BorderLayout());

        this.window.getContainer().add(createServerScroll(), BorderLayout.CENTER);
        this.window.getContainer().add(createHeaderPanel(), BorderLayout.NORTH);
        this.window.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);

        this.window.getContainer().setSize(new Dimension(800, 600));
        // The title is the message text followed directly by serverConfig's server count.
        this.window.setTitle(MessagesBundle2.getInstance().getString("TVEKitchenServers.Konfiguracja_dostepnych_serwerow_kuchennych") + serverConfig.getServerCount());
    }

    private javax.swing.JPanel serverContainer;
    private javax.swing.JPanel serverGrid;

    private JPanel createButtonPanel() {
        // Both buttons bind their keys into serverTheme, so this runs only after addListener has
        // created it.
        KeyboardButton closeButton = this.context.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), this.serverTheme, PosKeyDefinitions.closeKey.getName());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVEKitchenServers.Zamknij"));
        closeButton.addActionListener(new KitchenServersCloseListener(this));

        KeyboardButton saveButton = this.context.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(), this.serverTheme, PosKeyDefinitions.saveKey.getName());
        saveButton.setText(MessagesBundle2.getInstance().getString("TVEKitchenServers.Zapisz"));
        saveButton.addActionListener(new KitchenServersSaveListener(this));

        JPanel paxButtonPanel = new JPanel();
        paxButtonPanel.add(saveButton);
        paxButtonPanel.add(closeButton);

        return paxButtonPanel;
    }

    /**
     * Returns the first duplicate found, or null. getTimeout values must be unique across all
     * panels (ServerNumberDuplicate), and ports must be unique among panels with equal group field
     * text (ServerPortDuplicate); panels with different text may reuse a port. The number is
     * checked before the port, so an entry failing both reports the number. Example: two panels
     * with text A whose servers both use port 5 give ServerPortDuplicate. A LoadException from
     * getServer propagates to the caller.
     */
    final KitchenServerError findValidationError() throws LoadException {

        HashMap usedPorts = new HashMap();
        // Local list that shadows the usedNumbers field; the field of group ids is not touched
        // here.
        ArrayList usedNumbers = new ArrayList(this.serverConfig.getServerCount());

        for (Iterator iterator = this.serverPanels.iterator(); iterator.hasNext();) {
            ServerInstancePanel panel = (ServerInstancePanel) iterator.next();
            // Panels with equal group text share one port list.
            if (!usedPorts.containsKey(panel.groupField.getText())) {
                usedPorts.put(panel.groupField.getText(), new ArrayList());
            }

            for (Iterator entriesIterator = panel.entries.iterator(); entriesIterator.hasNext();) {
                ServerEntry entry = (ServerEntry) entriesIterator.next();
                ServerParams params = this.serverConfig.getServer(entry.number);
                if (usedNumbers.contains(params.getTimeout())) {
                    return KitchenServerError.ServerNumberDuplicate;
                }

                if (((ArrayList) usedPorts.get(panel.groupField.getText())).contains(params.getPort())) {
                    return KitchenServerError.ServerPortDuplicate;
                }

                usedNumbers.add(params.getTimeout());
                ((ArrayList) usedPorts.get(panel.groupField.getText())).add(params.getPort());
            }
        }

        return null;
    }

    /**
     * Servers with a non-null getRetries value are grouped into one panel per value, reusing a
     * panel already made for that value. Servers with a null value are collected, and each later
     * gets its own panel with a fresh group id. Handling the null case last means nextFreeNumber
     * already sees every group id read from the configuration. Example: servers 1, 2 and 3 with
     * values 7, 7 and null give a group-7 panel holding 1 and 2 at column 0, row 0, and a panel
     * with id 1 for server 3 at column 1, row 0.
     */
    private javax.swing.JScrollPane createServerScroll() {
        JScrollPane scroll = new JScrollPane();
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        serverGrid = new JPanel(new GridBagLayout());

        ArrayList globalNumbers = new ArrayList(this.serverConfig.getServerCount());

        int index = 0;
        Iterator iterator = this.serverConfig.getServerNumbers();
        while (iterator.hasNext()) {
            try {
                int number = (Integer) iterator.next();
                ServerParams params = this.serverConfig.getServer(number);

                boolean found = false;
                if (params.getRetries() != null) {

                    for (Iterator serverPanelsIterator = this.serverPanels.iterator(); serverPanelsIterator.hasNext();) {
                        ServerInstancePanel serversPanel = (ServerInstancePanel) serverPanelsIterator.next();

                        if (params.getRetries().equals(serversPanel.groupId)) {
                            // Skips the add when the panel already reports this number.
                            if (!serversPanel.hasNumber(number)) {
                                serversPanel.addServer(params, number);
                            }

                            found = true;
                            break;
                        }
                    }
                } else {
                    globalNumbers.add(params);
                    found = true;
                }

                if (!found) {
                    Integer groupId = params.getRetries();
                    this.usedNumbers.add(groupId);
                    // The panel is created with the first server of its group; later servers with
                    // the same value join it in the branch above.
                    ServerInstancePanel serversPanel = new ServerInstancePanel(this, this.serverConfig.getServer(number), number, groupId);
                    serverPanels.add(serversPanel);

                    java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
                    // index advances only for panels, not for error labels. Example: index 3 gives
                    // column 1, row 1.
                    gbc.gridx = index % 2;
                    gbc.gridy = index / 2;
                    ++index;
                    gbc.insets = new Insets(5, 5, 5, 5);
                    gbc.anchor = GridBagConstraints.NORTHWEST;

                    serverGrid.add(serversPanel, gbc);
                }

            } catch (LoadException ex) {
                // An unreadable server adds an error label instead of a panel, and the loop goes
                // on.
                serverGrid.add(new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenServers.Blad_odczytu_parametrow_serwera")));
            }
        }

        for (Iterator iterator1 = globalNumbers.iterator(); iterator1.hasNext();) {
            ServerParams params = (ServerParams) iterator1.next();
            int newGroupId = this.nextFreeNumber();
            this.usedNumbers.add(newGroupId);
            // Each of these panels gets the server's getTimeout value as its number argument and a
            // group id not in use when it is created.
            ServerInstancePanel serversPanel = new ServerInstancePanel(this, params, params.getTimeout(), newGroupId);
            this.serverPanels.add(serversPanel);

            java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
            gbc.gridx = index % 2;
            gbc.gridy = index / 2;
            ++index;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.anchor = GridBagConstraints.NORTHWEST;

            serverGrid.add(serversPanel, gbc);

        }

        // serverGrid sits at the NORTH of a BorderLayout, so it keeps its preferred height inside
        // the scroll pane instead of stretching.
        serverContainer = new JPanel(new BorderLayout());
        serverContainer.add(serverGrid, BorderLayout.NORTH);
        scroll.setViewportView(serverContainer);

        return scroll;
    }

    // smallest positive number not yet used as a group id
    private int nextFreeNumber() {
        int value;
        // Example: used ids 1, 2 and 4 give 3; an empty list gives 1.
        for (value = 1; this.usedNumbers.contains(value); ++value);
        return value;
    }

    private javax.swing.JPanel createHeaderPanel() {
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BorderLayout());

        JPanel serversNumberPanel = new JPanel();
        serversNumberPanel.add(createLabel(MessagesBundle2.getInstance().getString("TVEKitchenServers.Liczba_instancji_kuchni_dostepnych_w_sieci")));
        headerPanel.add(serversNumberPanel, BorderLayout.NORTH);

        // Shows the message followed by one of two message texts, chosen by
        // MainApplication.isGastronomyOrModuleJ().
        JLabel enabledLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenServers.Obsluga_ekranow_kuchennych") + (MainApplication.isGastronomyOrModuleJ() ? MessagesBundle2.getInstance().getString("TVEKitchenServers.Tak") : MessagesBundle2.getInstance().getString("TVEKitchenServers.Nie")));
        JPanel enabledPanel = new JPanel();
        enabledPanel.add(enabledLabel);
        headerPanel.add(enabledPanel, BorderLayout.SOUTH);

        JSpinner serversCountSpinner = this.createSpinner();
        // Set before the listener is attached, so this initial value is not reported to
        // InstanceCountSpinnerListener.
        serversCountSpinner.setValue(this.serverPanels.size());
        serversCountSpinner.addChangeListener(new InstanceCountSpinnerListener(this, serversCountSpinner));
        serversNumberPanel.add(serversCountSpinner);

        return headerPanel;
    }

    /**
     * Creates lastValue new servers through serverConfig.addServers and gives each its own panel
     * with a fresh group id, appended after the existing panels in the two-column grid. Example:
     * with 3 panels and lastValue 2, the new panels go to column 1, row 1 and column 0, row 2. A
     * server that fails to load is logged and takes no cell.
     */
    final void addServers(int currentValue, int lastValue) {

        Iterator numbersIterator = this.serverConfig.addServers(lastValue);
        int index = this.serverPanels.size();
        while (numbersIterator.hasNext()) {
            try {
                Integer number = (Integer) numbersIterator.next();
                int newGroupId = this.nextFreeNumber();
                this.usedNumbers.add(newGroupId);
                ServerInstancePanel servPanel = new ServerInstancePanel(this, this.serverConfig.getServer(number), number, newGroupId);
                this.serverPanels.add(servPanel);

                java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
                gbc.gridx = index % 2;
                gbc.gridy = index / 2;
                ++index;
                gbc.insets = new Insets(5, 5, 5, 5);
                gbc.anchor = GridBagConstraints.NORTHWEST;

                serverGrid.add(servPanel, gbc);
            } catch (LoadException ex) {
                this.context.getLogger().log(Level.SEVERE, MessagesBundle2.getInstance().getString("TVEKitchenServers.Blad_podczas_dodawania_nowej_insancji"), ex);
            }

        }

        // Components were added to a grid that is already shown, so both containers are repainted
        // and revalidated.
        serverGrid.repaint();
        serverGrid.revalidate();
        serverContainer.repaint();
        serverContainer.revalidate();
    }

    /**
     * Drops panels from the end until at most lastValue remain, releasing each one's group id so
     * nextFreeNumber can reuse it, then re-adds the remaining panels to serverGrid with fresh
     * cells. Example: 5 panels and lastValue 3 remove the panels at 4 and 3. A lastValue at or
     * above the size removes nothing but still rebuilds the grid.
     */
    void trimServers(int lastValue) {
        while (this.serverPanels.size() > lastValue) {

            ServerInstancePanel panel = (ServerInstancePanel) this.serverPanels.remove(this.serverPanels.size() - 1);

            for (int i = 0; i < this.usedNumbers.size(); ++i) {
                if (((Integer) this.usedNumbers.get(i)).equals(panel.groupId)) {
                    this.usedNumbers.remove(i);
                }
            }

            // Called only after the panel has left serverPanels and its id has been released.
            panel.dispose();

        }

        serverGrid.removeAll();

        for (int i = 0; i < this.serverPanels.size(); ++i) {
            java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
            gbc.gridx = i % 2;
            gbc.gridy = i / 2;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.anchor = GridBagConstraints.NORTHWEST;

            serverGrid.add((Component) this.serverPanels.get(i), gbc);
        }

        serverGrid.repaint();
        serverGrid.revalidate();
        serverContainer.repaint();
        serverContainer.revalidate();
    }

    @Override
    public Component getContentComponent() {
        // Returns null; the window's content is placed in the PanelView container by addListener
        // instead.
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        // Matches the size set on the container in addListener.
        return new Dimension(800, 600);
    }

    @Override
    public void setResizable2(boolean value) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    private JLabel createLabel(String label) {
        JLabel result = new JLabel(label);
        Font font = result.getFont();
        result.setFont(this.deriveBoldFont(font));
        return result;
    }

    private JTextField createTextField(String value) {
        JTextField result = new JTextField(value);
        Font font = result.getFont();
        result.setFont(this.deriveBoldFont(font));
        return result;
    }

    /**
     * Spinner starting at 1, with minimum 1, no maximum and step 1, in an 18 point bold font.
     */
    final JSpinner createSpinner() {
        JSpinner spinner = new JSpinner();
        Font font = spinner.getFont();
        spinner.setFont(this.deriveBoldFont(font));
        javax.swing.SpinnerNumberModel model = new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1));
        spinner.setModel(model);
        return spinner;
    }

    /**
     * Keeps only the font's name; style and size are replaced by bold 18.
     */
    private Font deriveBoldFont(Font previousFont) {
        return new Font(previousFont.getName(), Font.BOLD, 18);
    }
}
