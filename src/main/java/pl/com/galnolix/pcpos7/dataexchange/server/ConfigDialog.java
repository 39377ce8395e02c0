/*
 * Builds a modal dialog around a configuration panel. When the panel is a ConfigPanel, the dialog
 * adds save, cancel and reload buttons wired to their listeners, followed by the panel's own extra
 * buttons. The panel sits in the centre with the buttons below it. After packing, the dialog
 * centres itself and registers a global Escape key dispatcher, which dispose removes again, so
 * each way of closing the dialog has to pass through dispose to unhook it.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ConfigDialog extends JDialog {

    /**
     * One dispatcher per dialog; the same instance is passed to add and to remove so the focus
     * manager can find it again.
     */
    private EscapeKeyDispatcher keyDispatcher = new EscapeKeyDispatcher(this);

    ConfigDialog(String name, JPanel configPanel, Border panelBorder, JFrame parent) {
        // The true flag makes the dialog modal, blocking input to the parent frame while it is
        // open.
        super(parent, true);
        JPanel buttonPanel = new JPanel();
        // A plain JPanel gets no buttons, leaving buttonPanel empty; then only Escape or the
        // window close box can close the dialog.
        if (configPanel instanceof ConfigPanel) {
            ConfigPanel configurable = (ConfigPanel) configPanel;
            JButton saveButton = new JButton(MessageBundle.getInstance().getString("TConfigWindow.Zapisz"));
            saveButton.addActionListener(new ConfigSaveListener(this, configurable));
            JButton cancelButton = new JButton(MessageBundle.getInstance().getString("TConfigWindow.Anuluj"));
            cancelButton.addActionListener(new ConfigCancelListener(this, configurable));
            JButton reloadButton = new JButton(MessageBundle.getInstance().getString("TConfigWindow.Odswiez"));
            reloadButton.addActionListener(new ConfigRefreshListener(this, configurable));
            buttonPanel.add(saveButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(reloadButton);
            // Panel-specific buttons come after the three standard ones, in the order getButtons
            // returns them.
            for (JButton b : (List<JButton>) configurable.getButtons()) {
                buttonPanel.add(b);
            }
        }
        if (panelBorder != null) {
            configPanel.setBorder(panelBorder);
        } else {
            // With no border given, the panel gets a 10-pixel outer margin, a titled line border
            // with an empty title, and inner padding of 10 on every side except the bottom.
            configPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createEmptyBorder(10, 10, 10, 10),
                            BorderFactory.createCompoundBorder(
                                    BorderFactory.createTitledBorder(""),
                                    BorderFactory.createEmptyBorder(10, 10, 0, 10))));
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(configPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // DISPOSE_ON_CLOSE routes the close box through the overridden dispose, so the key
        // dispatcher is removed on that path too.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(name);
        // pack has to run before centring, because centerOnScreen reads the packed width and
        // height.
        pack();
        centerOnScreen();
        registerKeyDispatcher();
    }

    private void registerKeyDispatcher() {
        // dla zamykania ramki 
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
    }

    /**
     * Wysrodkowanie ramki na ekranie.
     */
    void centerOnScreen() {
        // Example: a 1920x1080 screen and a 400x300 dialog give a location of (760, 390).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    /**
     * The dispatcher is removed before the window is released, so the focus manager stops calling
     * it once the dialog is gone.
     */
    @Override
    public void dispose() {
        // zwolnienie obiektu odpowiedzialnego za zamykanie ramki
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
        super.dispose();
    }
}
