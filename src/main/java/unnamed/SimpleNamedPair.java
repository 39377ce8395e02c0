/*
 * NamedPair holding two strings fixed in the constructor.
 */
package unnamed;

class SimpleNamedPair implements NamedPair {

    private String second = "";
    private String first = "";

    @Override
    public String getFirst() {
        return first;
    }

    @Override
    public String getSecond() {
        return second;
    }

    SimpleNamedPair(String aFirst, String aSecond) {
        // new String(...) throws NullPointerException on null, so both arguments must be non-null.
        first = new String(aFirst);
        second = new String(aSecond);
    }
}
