package unnamed;

import java.awt.Toolkit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Creates the sound handlers chosen by SoundSource/DeviceType: silent, system beep, or a tone played
 * through the sound card ("Common").
 */
public final class SoundHandlers {

    private SoundHandlers() {
    }

    /** Handler that ignores every event. */
    public static SoundEventHandler createSilentHandler() {
        return new NullStatusListener();
    }

    /** Handler that beeps through the system speaker. */
    public static SoundEventHandler createDefaultHandler() {
        return new BeepStatusListener();
    }

    /** Handler that plays a short tone through the sound card; without an audio line it beeps. */
    public static SoundEventHandler createWavHandler() {
        return new ToneStatusListener();
    }

    /**
     * Plays a 880 Hz tone of 200 ms (8-bit mono PCM) on a new thread, so the caller is not blocked.
     */
    static class ToneStatusListener implements SoundEventHandler {
        private static final float SAMPLE_RATE = 8000f;

        @Override
        public void handleEvent(SoundEvent statusEvent) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    play(880, 200);
                }
            }).start();
        }

        private static void play(int hz, int millis) {
            byte[] buf = new byte[(int) (SAMPLE_RATE * millis / 1000)];
            for (int i = 0; i < buf.length; i++) {
                double angle = 2.0 * Math.PI * i * hz / SAMPLE_RATE;
                buf[i] = (byte) (Math.sin(angle) * 100);
            }
            AudioFormat format = new AudioFormat(SAMPLE_RATE, 8, 1, true, false);
            try {
                SourceDataLine line = AudioSystem.getSourceDataLine(format);
                line.open(format);
                line.start();
                line.write(buf, 0, buf.length);
                line.drain();
                line.close();
            } catch (LineUnavailableException | IllegalArgumentException ex) {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
