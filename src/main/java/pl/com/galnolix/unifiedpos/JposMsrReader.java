/*
 * Connects a JavaPOS MSR to the application's TrackDataListener list. start opens, claims and
 * enables the device with a MsrDataListener attached. On each swipe that listener calls
 * fireTrackData, which passes the four tracks to every registered listener. stop closes the
 * device. Access to the listener list is synchronized on this reader, so registration from other
 * threads does not race with event delivery.
 */
package pl.com.galnolix.unifiedpos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import jpos.JposException;
import jpos.MSR;

import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MsrReader;
import unnamed.MsrReaderException;
import unnamed.TrackDataListener;

/**
 * Implementacja obsługi czytnika kart przez sterownik JavaPOS
 */
public class JposMsrReader implements MsrReader {

    private final MSR msr;
    private final Logger2 logger;
    private final String deviceName;
    /**
     * A raw list of TrackDataListener that allows duplicates: adding a listener twice delivers
     * twice, and remove drops one occurrence.
     */
    private ArrayList listeners = new ArrayList();

    // konstruktor
    public JposMsrReader(String deviceName, Logger2 logger) {
        this.logger = LoggerFactory.createChildLogger("MSR", logger);
        msr = new MSR();
        this.deviceName = deviceName;
    }


    // metody implementujące interfejs MsrReader
    @Override
    public void start() throws MsrReaderException {
        String m;
        // Records whether open succeeded, so a later failure closes the device but a failed open
        // does not call stop.
        boolean opened = false;
        try {
            msr.open(deviceName);
            opened = true;
            // Waits up to 5000 ms for exclusive access.
            msr.claim(500 * 10);
            // Each start call adds the listener again, as closing the device in stop() drops it.
            msr.addDataListener(new MsrDataListener(this, msr));
            msr.setDataEventEnabled(true);
            msr.setDeviceEnabled(true);

        } catch (JposException e) {
            m = "Błąd przy próbie uruchomienia czytnika MSR przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            if (opened) {
                stop();
            }
            throw new MsrReaderException(m, e);

        } catch (Throwable e) {
            m = "Błąd krytyczny przy próbie uruchomienia czytnika MSR przez sterownik JavaPOS";
            this.logger.log(Level.SEVERE, m, e);
            if (opened) {
                stop();
            }
            throw new MsrReaderException(m, e);
        }
    }


    @Override
    public void stop()  {
        try {

            msr.close();

        } catch (JposException e) {
            String m = "Błąd podczas niszczenia obiektu czytnika MSR przez sterownik JavaPOS";
            this.logger.log(Level.WARNING, m, e);
        }
    }


    /**
     * Runs on the thread that delivers the JavaPOS event. A listener that throws stops delivery to
     * the rest, and the exception propagates into MsrDataListener.
     */
    final synchronized void fireTrackData(String track1, String track2, String track3, String track4) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((TrackDataListener) it.next()).onTrackData(track1, track2, track3, track4);
        }
    }


    @Override
    public synchronized void addListener(TrackDataListener listener)  {
        this.listeners.add(listener);
    }


    @Override
    public synchronized void clearListeners() {
        listeners.clear();
    }


    @Override
    public synchronized void removeListener(TrackDataListener trackDataListener)   {
        listeners.remove(trackDataListener);
    }

}
