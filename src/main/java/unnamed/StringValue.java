/*
 * Labeled3 holding a fixed string that getLabel returns; LotDetailsEditor wraps each text it
 * writes into a lot field in one.
 */
package unnamed;

class StringValue implements Labeled3 {

    private String value = null;
    final LotDetailsEditor owner;

    public StringValue(LotDetailsEditor aThis, String value) {
        this.owner = aThis;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return value;
    }

}
