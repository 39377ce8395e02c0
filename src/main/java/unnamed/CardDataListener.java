package unnamed;

/**
 * Card reader listener used only while readCardData waits.
 */
class CardDataListener implements TrackDataListener {

    final CardPaymentPanel owner;

    CardDataListener(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void onTrackData(final String arg1, final String arg2,
            final String arg3, final String arg4) {
        // Remember user entry.

        owner.inputField.setText(arg2);
        owner.status = DialogAnswer.OK;
    }
}
