/*
 * Runnable that onTrackData queues, so the panel's card check runs later on the event thread with
 * the code taken from card track data.
 */
package unnamed;

class DeferredCardCheckTask implements Runnable {
  final String cardCode;
  final CardRegistrationPanel owner;

  DeferredCardCheckTask(final CardRegistrationPanel panel, final String s) {
    owner = panel;
    cardCode = s;
  }

  @Override
  public void run() {
    owner.checkCardPoints(cardCode);
  }
}
