package unnamed;

/**
 * Ustawia otrzymaną wartość jako numer karty
 * i przenosi fokus na pole numeru telefonu.
 */
class CardTextTask implements Runnable {
    /**
     * Runs on the event thread; fills the card field and moves focus to the phone field.
     */
    final String text;
    final ProfitCardPanel panel;

    CardTextTask(ProfitCardPanel profitCard, String number) {
        panel = profitCard;
        text = number;
    }

    @Override
    public void run() {
        panel.cardField.setText(text);
        panel.phoneField.requestFocusInWindow();
    }
}
