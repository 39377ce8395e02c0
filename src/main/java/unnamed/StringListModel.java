/*
 * Exposes the labels array of a ReceiptGiftChoices as a StringSource: count is its length, and
 * getValue reads it by index.
 */
package unnamed;

class StringListModel implements StringSource {

    final ReceiptGiftChoices source;

    StringListModel(ReceiptGiftChoices source) {
        super();
        this.source = source;
    }

    @Override
    public int count() {
        return source.labels.length;
    }

    @Override
    public String getValue(int position) {
        return source.labels[position];
    }

}
