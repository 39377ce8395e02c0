package unnamed;

/**
 * Holds an immutable pair of ints (from, to). It can only be built inside the package.
 */
public class Range {

    private int first = 0;

    private int second = 0;


    Range(int aFrom, int aTo) {
        first = aFrom;
        second = aTo;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

}
