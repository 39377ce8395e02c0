/*
 * Pairs a Throwable with the CalendarDate returned by DateFactory.now() at construction; getSource
 * returns that date rather than any origin.
 */
package unnamed;

class ErrorEntry implements ErrorEntry2 {

    private CalendarDate timestamp = DateFactory.now();

    private Throwable throwable;

    public ErrorEntry(Throwable t) {
        this.throwable = t;
    }

    @Override
    public CalendarDate getSource() {
        return this.timestamp;
    }

    @Override
    public Throwable getError() {
        return this.throwable;
    }
}
