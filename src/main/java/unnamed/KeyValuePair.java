/*
 * Captions a key and value for display: the value is the title and the key the subtitle, both
 * fixed at construction.
 */
package unnamed;

class KeyValuePair implements Captioned {

    private String key = "";
    private String value = "";
    final ProductInfo9 owner;

    @Override
    public String getTitle() {
        return value;
    }

    @Override
    public String getSubtitle() {
        return key;
    }

    public KeyValuePair(ProductInfo9 r, String key, String value) {
        this.owner = r;
        this.key = key;
        this.value = value;
    }
}
