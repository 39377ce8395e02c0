/*
 * Bridges JavaPOS data events to the owning reader. On each swipe it reads the four tracks, passes
 * them to the owner's listeners, then re-enables data events.
 */
package pl.com.galnolix.unifiedpos;

import jpos.JposException;
import jpos.MSR;
import jpos.events.DataEvent;
import jpos.events.DataListener;

class MsrDataListener implements DataListener {

    private final MSR msr;
    final JposMsrReader owner;

    // konstruktor
    MsrDataListener(JposMsrReader owner, MSR msr) {
        this.owner = owner;
        this.msr = msr;
    }


    // obsługa zdarzenia
    public void dataOccurred(DataEvent event) {
        try {
            // new String(byte[]) decodes with the platform default charset.
            String track1 = new String(this.msr.getTrack1Data());
            String track2 = new String(this.msr.getTrack2Data());
            String track3 = new String(this.msr.getTrack3Data());
            String track4 = new String(this.msr.getTrack4Data());

            this.owner.fireTrackData(track1, track2, track3, track4);

            // Re-enabling lets the next swipe raise an event; the catch block does the same after
            // a read failure, so the reader keeps reporting.
            this.msr.setDataEventEnabled(true);

        } catch (JposException ex) {
            ex.printStackTrace();
            try {
                this.msr.setDataEventEnabled(true);
            } catch (JposException e) {
                e.printStackTrace();
            }
        }
    }

}
