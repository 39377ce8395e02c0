/*
 * Reports on, and tries to restore, the promotion engine link and data exchange, taking one of
 * three paths. In debug mode with RadEngine.registered set, it shows the auto-registration notice
 * and clears the flag. In debug mode otherwise, it warns and asks the RAD engine, if there is one,
 * to reconnect. Outside debug mode it restarts a transfer service that has an error message, then
 * reports any error still present or reports success.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
     * ActionListener wyświetlający stan połączenia z M/platform i wymiany danych.
     */
    class PcPlatformSyncListener implements ActionListener {

        final GastroReceiptPanel window;

        PcPlatformSyncListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            if (MainApplication.isDebugMode() && RadEngine.registered) {

                window.dialogs.showInfo("M/platform RAD 3 - Autorejestracja", "Program PC-POS dokonał automatycznej rejestracji w serwisie RAD 3.\n"
                        + "W celu prawidłowego działania M/platform, uruchom ponownie program.");
                // Clearing this shared static flag sends the next debug-mode click down the
                // warning-and-reconnect path instead.
                RadEngine.registered = false;

            } else if (MainApplication.isDebugMode()) {
                window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"),
                        "Brak połączenia z M/platform.\nPromocje nie będą naliczane.");

                if (MainApplication.getRadEngine() != null) {
                    try {
                        // A failed reconnect is only printed, because the warning has already been
                        // shown at this point.
                        MainApplication.getRadEngine().reconnect();
                    } catch (RequestException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                DataExchangeStatus s = MainApplication.getTransferService();
                if (s.getErrorMessage().length() > 0) {
                    // The restart comes before the message is read again, so the dialog reflects
                    // the state after the restart; an error that the restart clears yields the
                    // success message.
                    s.restart();
                }

                //wyswietlenie informacji
                //===========================
                String msg = s.getErrorMessage();
                if (msg.length() > 0) {
                    String m = "Wymiana danych w programie Pcmplatform zatrzymana.\n\n";
                    // The error time is formatted as day.month.year followed by
                    // hours:minutes:seconds.
                    m += "Komunikat z " + s.getErrorTime().format("dd.MM.yyyy HH:mm:ss") + ":\n";
                    m += msg;

                    window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), m);


                } else {
                    window.dialogs.showInfo("", "Przywrócono połączenie w wymianie danych w programie Pcmplatform.");
                }
            }
        }
    }
