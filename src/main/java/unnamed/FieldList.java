/*
 * Collects FieldEntry pairs in insertion order. addText and addNumber wrap two values with the
 * matching ValueType, and the addChange overloads just forward to them. copy builds a new list
 * holding the same entries.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public class FieldList {

    private ArrayList items = new ArrayList<>();

    /**
     * The copy is shallow: the entry objects are shared, and each one still names the original
     * list as its owner.
     */
    FieldList copy() {
        FieldList result = new FieldList();

        for (FieldEntry entry : (ArrayList<FieldEntry>) items) {
            result.add(entry);
        }

        return result;
    }

    public void add(FieldEntry entry) {
        items.add(entry);
    }

    public void addText(String firstText, String secondText, MonitoringObject descriptor) {
        // A null text is stored as given; nothing here checks the values.
        items.add(new FieldEntry(this,  firstText,  secondText,  ValueType.Text, descriptor));
    }

    public void addNumber(INumber firstNumber, INumber secondNumber, MonitoringObject descriptor) {
        items.add(new FieldEntry(this,  firstNumber,  secondNumber,  ValueType.Number, descriptor));
    }

    /** Same as addText; the editors log their changes under this name. */
    public void addChange(String firstText, String secondText, MonitoringObject descriptor) {
        addText(firstText, secondText, descriptor);
    }

    /** Same as addNumber. */
    public void addChange(INumber firstNumber, INumber secondNumber, MonitoringObject descriptor) {
        addNumber(firstNumber, secondNumber, descriptor);
    }

    /**
     * This is the live backing list, so additions or removals made by the caller change this
     * FieldList.
     */
    public ArrayList getItems() {
        return items;
    }
}
