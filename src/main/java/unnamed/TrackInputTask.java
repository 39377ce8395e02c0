package unnamed;

/**
 * Checks the loyalty points on the event thread for a code read from the magnetic tracks.
 */
class TrackInputTask implements Runnable {
    final String cardCode;
    final LoyaltyCheckPanel owner;

    TrackInputTask(final LoyaltyCheckPanel panel, final String s) {
        owner = panel;
        cardCode = s;
    }

    @Override
    public void run() {
        try {
            owner.processCard(cardCode);
        } catch (final DiscountException3 ex) {
            ex.printStackTrace();
        } catch (final DataException ex) {
            ex.printStackTrace();
        }
    }
}
