/*
 * Callback for one card swipe, given four track strings. The track-2-only readers pass "" for
 * tracks 1, 3 and 4.
 */
package unnamed;

public interface TrackDataListener {
    public void onTrackData(String track1, String track2, String track3, String track4);
}
