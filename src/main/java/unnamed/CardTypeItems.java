/*
 * Presents the editor's card-type array as a string list: the count is the array length and each
 * value is that entry's description.
 */
package unnamed;

class CardTypeItems implements StringSource {
    final CardTypeModel model;

    CardTypeItems(CardTypeModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return model.owner.cardTypes.length;
    }

    @Override
    public String getValue(int index) {
        return model.owner.cardTypes[index].getDescription();
    }
}
