/*
 * Runnable posted to the Swing event thread. It sets the on-screen text area to the built display
 * text, converted from UTF-8 to ASCII.
 */
package unnamed;

class DisplayTextUpdater implements Runnable {
    final StringBuilder text;
    final LcdCustomerDisplay display;

    @Override
    public void run() {
        this.display.textArea.setText(StringUtils.convert(this.text.toString(), Encoding.UTF8, Encoding.ASCII));
    }

    DisplayTextUpdater(LcdCustomerDisplay display, StringBuilder text) {
        this.display = display;
        this.text = text;
    }
}
