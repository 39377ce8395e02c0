/*
 * A checked exception that carries a message and an underlying cause and adds no behaviour of its
 * own.
 */
package unnamed;

class GiftPlusProtocolException extends Exception
{
    public GiftPlusProtocolException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
