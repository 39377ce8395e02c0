/*
 * Checks the registration form in a fixed order: server address, port, installation code, optional
 * cash number, then exchange password. It stops at the first problem with a red message. When all
 * checks pass it disables the register button and hands the values to the dialog's registration
 * handler, together with a callback that reports back into the same dialog.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterButtonListener implements ActionListener {

  final RegistrationDialog dialog;

  RegisterButtonListener(RegistrationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // Clears the previous message so an old result is not shown while the new input is checked.
    dialog.messageArea.setText("");

    //
    //--- Obsluga adresu serwera
    //
    String serverAddress = dialog.serverAddressField.getText();
    // Only emptiness is checked; an address made of spaces passes.
    if (serverAddress.length() == 0) {
      dialog.messageArea.setForeground(new Color(255, 34, 34));
      dialog.messageArea.setText("Brak adresu serwera\n\rAdres serwera musi być wpisany");
      return;
    }

    //
    //--- Obsluga portu serwera
    //
    int port;
    try {
      // Any parse failure, including an empty field or a value like "80a", shows the port message;
      // the range is not checked, so e.g. 99999 passes.
      port = Integer.parseInt(dialog.portField.getText());
    } catch (Throwable ex) {
      dialog.messageArea.setForeground(new Color(255, 34, 34));
      dialog.messageArea.setText("Nieprawidłowy port serwera");
      return;
    }

    //
    //--- Obsluga kodu instalacyjnego
    //
    String installCode = dialog.installCodeField.getText();
    if (installCode.length() == 0) {
      dialog.messageArea.setForeground(new Color(255, 34, 34));
      dialog.messageArea.setText("Kod instalacyjny nie został wpisany");
      return;
    }

    //
    //--- Obsluga numeru kasy
    //
    Integer cashNumber = null;
    try {
      // A disabled field (auto-number ticked) leaves cashNumber null, and so does an enabled but
      // blank field; "12" gives 12, but " 12" is trimmed only for the blank test, so parseInt
      // still sees the space and fails.
      if (dialog.cashNumberField.isEnabled()) {
        // Sprawdzenie czy numer kasy jest wpisany poprawnie
        if (dialog.cashNumberField.getText().trim().length() > 0) {
          cashNumber = Integer.parseInt(dialog.cashNumberField.getText());
        }
      }
    } catch (Throwable ex) {
      dialog.messageArea.setForeground(new Color(255, 34, 34));
      dialog.messageArea.setText("Nieprawidłowy numer kasy");
      return;
    }

    //
    //--- Hasło wymiany danych
    //
    String password = new String(dialog.passwordField.getPassword());
    if (password.length() == 0) {
      dialog.messageArea.setForeground(new Color(255, 34, 34));
      dialog.messageArea.setText("Hasło wymiany nie zostało wpisane");
      return;
    }

    // Disabled before the call so a second click cannot start another attempt; only the error
    // updater enables it again.
    dialog.registerButton.setEnabled(false);

    // By the parameter order of register, the two flags go in as forceRegister true and silent
    // false.
    dialog.registrationHandler.register(
      serverAddress, 
      port, 
      installCode, 
      cashNumber, 
      password, 
      true, 
      false,
      new DialogRegistrationCallback(dialog));
  }
}
