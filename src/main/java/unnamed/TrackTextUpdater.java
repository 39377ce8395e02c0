/*
 * Writes four track strings into the test panel's text fields, queued to run on the event dispatch
 * thread where Swing components are changed.
 */
package unnamed;

class TrackTextUpdater implements Runnable {

    final String track1Text, track2Text, track3Text, track4Text;
    final MsrTestPanel panel;

    TrackTextUpdater(MsrTestPanel panel, String track1Data, String track2Data, String track3Data, String track4Data) {
        this.panel = panel;
        track1Text = track1Data;
        track2Text = track2Data;
        track3Text = track3Data;
        track4Text = track4Data;
    }

    @Override
    public void run() {

        // An empty track shows the message under the TVEMsrTest.pusta key instead; each string
        // must be non-null, and each field must already exist from MsrTestPanel.addListener.
        panel.track1Field.setText(track1Text.length() == 0 ? NonFoodMessages.getInstance().getString("TVEMsrTest.pusta") : track1Text);
        panel.track2Field.setText(track2Text.length() == 0 ? NonFoodMessages.getInstance().getString("TVEMsrTest.pusta") : track2Text);
        panel.track3Field.setText(track3Text.length() == 0 ? NonFoodMessages.getInstance().getString("TVEMsrTest.pusta") : track3Text);
        panel.track4Field.setText(track4Text.length() == 0 ? NonFoodMessages.getInstance().getString("TVEMsrTest.pusta") : track4Text);
    }
}
