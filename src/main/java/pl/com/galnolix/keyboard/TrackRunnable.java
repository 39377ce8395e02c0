package pl.com.galnolix.keyboard;

/**
 * Hands the tracks of one card swipe to the reader's listeners on a worker thread. The reader
 * reads 1 to 4 tracks (Keyboard_TrackCount); a track it did not read is passed as null.
 */
class TrackRunnable implements Runnable {

  private final MsrKeyboardReader reader;
  private final String[] tracks;

  TrackRunnable(MsrKeyboardReader reader, String[] tracks) {
    this.reader = reader;
    this.tracks = tracks.clone();
  }

  private String track(int index) {
    return index < this.tracks.length ? this.tracks[index] : null;
  }

  @Override
  public void run() {
    this.reader.onTrackData(track(0), track(1), track(2), track(3));
  }
}
