/*
 * Checked exception carrying a message and its wrapped cause.
 */
package unnamed;

class CardServiceException extends Exception {

    public CardServiceException(String message, Throwable thrwbl) {
        super(message, thrwbl);
    }

}
