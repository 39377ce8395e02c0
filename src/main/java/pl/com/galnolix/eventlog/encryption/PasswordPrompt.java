package pl.com.galnolix.eventlog.encryption;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Okno pytające o hasło do dziennika zdarzeń.
 */
class PasswordPrompt {

    /**
     * Zwraca wpisane hasło albo pusty tekst, gdy okno anulowano.
     */
    String askPassword(String title) {
        JPasswordField field = new JPasswordField(20);
        int ret = JOptionPane.showConfirmDialog(null, field, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (ret != JOptionPane.OK_OPTION) {
            return "";
        }
        return new String(field.getPassword());
    }
}
