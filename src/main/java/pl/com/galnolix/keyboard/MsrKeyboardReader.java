/*
 * Picks track data, typed as keystrokes, out of the keyboard event stream. While started, a
 * KEY_PRESSED prefix character opens a capture, released characters are appended to the current
 * track, and each suffix character moves on to the next track. Once trackCount tracks are filled,
 * delimiters are stripped and, if any listener is registered, the tracks go to a new thread. A
 * capture older than timeoutMs is dropped. Events that are not captured go to the dispatcher from
 * setDispatcher, together with the current focus owner.
 */
package pl.com.galnolix.keyboard;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.MsrReader;
import unnamed.SectionParams;
import unnamed.TrackDataListener;

public class MsrKeyboardReader
implements MsrReader,
KeyboardReader
{
  private final Logger2 log;
  private KeyDispatcher handler = null;
  private ArrayList listeners = new ArrayList();
  private boolean inTrack = false;
  private long startTime = 0;
  private boolean enabled = false;
  private int trackIndex = 0;
  /**
   * Null until start; captureTrackKey returns early while disabled, so it is only read after start
   * has filled it.
   */
  private String[] tracks;
  private final KeyboardFocusManager focusManager;
  private int trackCount = 3;
  private String prefixes = "%;";
  private String suffixes = "?";
  private int timeoutMs = 3000;

  /**
   * Field initializers hold the same defaults that the params fall back to when a key is missing.
   */
  public MsrKeyboardReader(KeyboardFocusManager keyboardFocusManager, SectionParams params, Logger2 parentLog) {
    this.reset();
    this.focusManager = keyboardFocusManager;
    this.log = LoggerFactory.createChildLogger("MSR", parentLog);
    this.trackCount = params.getIntOr("Keyboard_TrackCount", 3);
    this.prefixes = params.getStringOr("Keyboard_Prefixes", "%;");
    this.suffixes = params.getStringOr("Keyboard_Suffixes", "?");
    this.timeoutMs = params.getIntOr("Keyboard_TimeoutMs", 3000);
  }

  @Override
  public void reset() {
    this.handler = null;
  }

  @Override
  public void setDispatcher(KeyDispatcher keyDispatcher) {
    reset();
    this.handler = keyDispatcher;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent) {
    // A captured event returns true and never reaches the dispatcher; with no dispatcher set,
    // uncaptured events return false.
    return captureTrackKey(keyEvent) ? true : this.handler == null ? false : this.handler.dispatch(keyEvent, this.focusManager.getFocusOwner());
  }

  private boolean captureTrackKey(KeyEvent keyEvent) {
    if (!this.enabled) {
      return false;
    }
    if (!this.inTrack) {
      // A swipe starts only on KEY_PRESSED of a prefix character; that press itself is
      // swallowed.
      if (keyEvent.getID() != KeyEvent.KEY_PRESSED || this.prefixes.indexOf(keyEvent.getKeyChar()) == -1) {
        return false;
      }
      this.inTrack = true;
      resetTracks();
      this.startTime = System.currentTimeMillis();
      return true;
    } else if (System.currentTimeMillis() > this.startTime + ((long) this.timeoutMs)) {
      this.inTrack = false;
      resetTracks();
      return false;
    } else {
      // Only KEY_RELEASED events with a real character (not CHAR_UNDEFINED) are stored;
      // other event types are swallowed.
      if (!(keyEvent.getID() != KeyEvent.KEY_RELEASED || keyEvent.getKeyChar() == KeyEvent.CHAR_UNDEFINED)) {
        // The opening prefix press is swallowed but not stored, so its KEY_RELEASED lands here;
        // track 1 typed as "%123?" is stored as "%123?". Modifier releases such as Shift carry
        // CHAR_UNDEFINED and are skipped.
        this.tracks[this.trackIndex] = new StringBuffer(String.valueOf(this.tracks[this.trackIndex])).append(keyEvent.getKeyChar()).toString();
        if (this.suffixes.indexOf(keyEvent.getKeyChar()) != -1) {
          this.trackIndex++;
          if (this.trackIndex >= this.trackCount) {
            // Order matters: the runnable gets the current array, and resetTracks then builds a
            // new one, so the next capture does not overwrite the tracks handed off.
            emitTracks();
            startDispatch();
            this.inTrack = false;
            resetTracks();
          }
        }
      }
      return true;
    }
  }

  /**
   * Tracks are logged at FINEST before stripping. Each prefix character is tested in turn and
   * removes one leading character, so with "%;" a track "%;12" becomes "12". Suffixes are removed
   * from the end in the same way, so "%123?" becomes "123".
   */
  private void emitTracks() {
    int i;
    if (this.log != null) {
      for (int i2 = 0; i2 < this.tracks.length; i2++) {
        this.log.log(Level.FINEST, String.format("Track%d: \"%s\"", new Object[]{Integer.valueOf(i2 + 1), this.tracks[i2]}));
      }
    }
    for (int i3 = 0; i3 < this.tracks.length; i3++) {
      int i4 = 0;
      while (i4 < this.prefixes.length()) {
        if (this.tracks[i3].startsWith(this.prefixes.substring(i4, i4 + 1))) {
          this.tracks[i3] = this.tracks[i3].substring(1);
        }
        i4++;
      }
      for (i = 0; i < this.suffixes.length(); i++) {
        if (this.tracks[i3].endsWith(this.suffixes.substring(i, i + 1))) {
          this.tracks[i3] = this.tracks[i3].substring(0, this.tracks[i3].length() - 1);
        }
      }
    }
  }

  private void startDispatch() {
    if (this.listeners.size() != 0) {
      TrackRunnable runnable = new TrackRunnable(this, this.tracks);
      Thread thread = new Thread(runnable);
      thread.setName("TProgrammableKeyboard.TMsrRunnable");
      thread.start();
    }
  }

  private void resetTracks() {
    this.trackIndex = 0;
    this.tracks = new String[this.trackCount];
    for (int i2 = 0; i2 < this.trackCount; i2++) {
      this.tracks[i2] = "";
    }
  }

  @Override
  public void start() {
    this.enabled = true;
    resetTracks();
  }

  @Override
  public void stop() {
    this.enabled = false;
  }

  @Override
  public synchronized void addListener(TrackDataListener trackDataListener) {
    this.listeners.add(trackDataListener);
  }

  @Override
  public synchronized void removeListener(TrackDataListener trackDataListener) {
    this.listeners.remove(trackDataListener);
  }

  @Override
  public synchronized void clearListeners() {
    this.listeners.clear();
  }

  /**
   * Synchronized with add, remove and clear, so those calls wait until the loop ends; listeners
   * run on the caller's thread.
   */
  final synchronized void onTrackData(String track1, String track2, String track3, String track4) {
    for (TrackDataListener listener : (ArrayList<TrackDataListener>) this.listeners) {
      listener.onTrackData(track1, track2, track3, track4);
    }
  }
}
