package unnamed;

/**
 * Ustawia wartość otrzymaną ze skanera kart magnetycznych
 * jako wartość numeru karty.
 */
class CardNumberTask implements Runnable {
    /**
     * Runs on the event thread; puts the track number into the card field, then focuses the phone
     * field.
     */
    final String text;
    final ProfitCardPanel panel;

    CardNumberTask(ProfitCardPanel profitCard, String number) {
        panel = profitCard;
        text = number;
    }

    @Override
    public void run() {
        panel.cardField.setText(text);
        panel.phoneField.requestFocusInWindow();
    }
}
