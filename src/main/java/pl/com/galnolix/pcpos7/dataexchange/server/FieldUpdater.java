package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.JTextField;

/**
 * Sets a progress field's text on the event thread.
 */
class FieldUpdater implements Runnable {

    final JTextField field;
    final String text;

    FieldUpdater(JTextField field, String text) {
        this.field = field;
        this.text = text;
    }

    @Override
    public void run() {
        field.setText(text);
    }
}
