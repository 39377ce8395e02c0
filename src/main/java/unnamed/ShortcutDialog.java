package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick a keyboard shortcut: the Ctrl, Alt and Shift boxes and one key from the list.
 * While the dialog is open a key pressed on the keyboard is selected in the list together with its
 * modifiers. The result has the form "Shift+Alt+Ctrl+F5" (key names as KeyBinding reads them);
 * getShortcut returns the shortcut the dialog was opened with until the user confirms another one.
 */
class ShortcutDialog implements WindowHandle {

    /** Names of the keys that can be chosen, in list order. */
    final String[] keys;
    JCheckBox ctrlCheck;
    JCheckBox altCheck;
    JCheckBox shiftCheck;
    JList keyList;
    /** The confirmed shortcut; starts as the shortcut passed in. */
    String result;
    /** Catches the keys pressed while the dialog is open; released when the dialog closes. */
    KeyCapture pendingHandler;

    private final PosWindow host;
    private final String title;
    private PanelView container = null;

    ShortcutDialog(PosWindow host, String shortcut, String title) {
        this.host = host;
        this.title = title;
        this.result = shortcut == null ? "" : shortcut;
        this.keys = buildKeyNames();
    }

    /**
     * @return the shortcut confirmed in the dialog, or the one it was opened with; never null
     */
    public String getShortcut() {
        return result;
    }

    private static String[] buildKeyNames() {
        ArrayList names = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            names.add("F" + i);
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            names.add(String.valueOf(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            names.add(String.valueOf(c));
        }
        String[] others = {"ENTER", "ESCAPE", "SPACE", "TAB", "BACK_SPACE", "INSERT", "DELETE", "HOME", "END",
            "PAGE_UP", "PAGE_DOWN", "UP", "DOWN", "LEFT", "RIGHT", "MULTIPLY", "ADD", "SUBTRACT", "DIVIDE",
            "DECIMAL"};
        for (int i = 0; i < others.length; i++) {
            names.add(others[i]);
        }
        for (int i = 0; i <= 9; i++) {
            names.add("NUMPAD" + i);
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** Sets the boxes and the list from a shortcut text such as "Ctrl+F5". */
    private void showShortcut(String shortcut) {
        String[] parts = shortcut.trim().split("[+]");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.equalsIgnoreCase("Ctrl")) {
                ctrlCheck.setSelected(true);
            } else if (part.equalsIgnoreCase("Alt")) {
                altCheck.setSelected(true);
            } else if (part.equalsIgnoreCase("Shift")) {
                shiftCheck.setSelected(true);
            } else if (part.length() > 0) {
                selectKey(part);
            }
        }
    }

    private void selectKey(String name) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equalsIgnoreCase(name)) {
                keyList.setSelectedIndex(i);
                keyList.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    @Override
    public void addListener(PanelView container) {
        this.container = container;
        ctrlCheck = new JCheckBox("Ctrl");
        altCheck = new JCheckBox("Alt");
        shiftCheck = new JCheckBox("Shift");
        keyList = new JList(keys);
        keyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        showShortcut(result);

        JPanel modifiers = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modifiers.add(ctrlCheck);
        modifiers.add(altCheck);
        modifiers.add(shiftCheck);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ShortcutUpdateListener(this));
        JButton clearButton = new JButton("Reset");
        clearButton.addActionListener(new ShortcutResetListener(this));
        JButton cancelButton = new JButton(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zamknij"));
        cancelButton.addActionListener(new CancelAction());
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(clearButton);
        buttons.add(cancelButton);

        JScrollPane scroll = new JScrollPane(keyList);
        scroll.setPreferredSize(new Dimension(300, 300));
        container.getContainer().add(modifiers, BorderLayout.NORTH);
        container.getContainer().add(scroll, BorderLayout.CENTER);
        container.getContainer().add(buttons, BorderLayout.SOUTH);
        container.setTitle(title);

        pendingHandler = new KeyCapture();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(pendingHandler);
    }

    @Override
    public void close() {
        if (pendingHandler != null) {
            pendingHandler.release();
        }
        pendingHandler = null;
        // Closes the view (see PanelView).
        if (container != null) {
            container.close();
        }
        container = null;
    }

    /** Closes without changing the result. */
    @Override
    public void setModal(boolean y) {
        close();
    }

    @Override
    public void refresh() {
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(340, 420);
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return container != null;
    }

    @Override
    public boolean isActive() {
        return container != null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void setResizable2(boolean r) {
    }

    private final class CancelAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            close();
        }
    }

    /**
     * Selects a pressed key and its modifiers in the dialog. Modifier keys alone are left to the
     * boxes; the list itself keeps its own arrow-key navigation.
     */
    final class KeyCapture implements KeyEventDispatcher {

        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {
            if (e.getID() != KeyEvent.KEY_PRESSED || e.getSource() == keyList) {
                return false;
            }
            int code = e.getKeyCode();
            if (code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT || code == KeyEvent.VK_SHIFT) {
                return false;
            }
            String name;
            try {
                name = new pl.com.galnolix.keyboard.KeyNameResolver().toKeyName(code);
            } catch (pl.com.galnolix.keyboard.KeyboardException ex) {
                return false;
            }
            ctrlCheck.setSelected(e.isControlDown());
            altCheck.setSelected(e.isAltDown());
            shiftCheck.setSelected(e.isShiftDown());
            selectKey(name);
            return false;
        }

        void release() {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        }
    }
}
