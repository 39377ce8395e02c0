package unnamed;

/**
 * One answer of the Paymentsense terminal service, parsed into the type the request expects.
 */
class PaymentSenseReply<T> {

    private final T response;

    PaymentSenseReply(T response) {
        this.response = response;
    }

    T getResponse() {
        return response;
    }
}
