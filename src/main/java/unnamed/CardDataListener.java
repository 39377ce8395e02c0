/*
 * Receives card swipes during a CardData dialog, copying track 2 into the panel's input field and
 * setting the answer to OK, which ends the panel's wait.
 */
package unnamed;

class CardDataListener implements TrackDataListener {

    final CardPaymentPanel owner;

    CardDataListener(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void onTrackData(final String track1, final String track2,
            final String track3, final String track4) {
        // Remember user entry.

        owner.inputField.setText(track2);
        owner.status = DialogAnswer.OK;
    }
}
