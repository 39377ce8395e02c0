/*
 * Runnable that matches queues on the event thread, so the panel's card check runs there for a
 * single scanned card code.
 */
package unnamed;

class CardCodeCheckTask implements Runnable {
  final String cardCode;
  final CardRegistrationPanel owner;

  CardCodeCheckTask(final CardRegistrationPanel panel, final String s) {
    owner = panel;
    cardCode = s;
  }

  @Override
  public void run() {
    owner.checkCardPoints(cardCode);
  }
}
