/*
 * Offers the manager's category names as the voivodeship pick list, with a placeholder at index 0
 * that stands for an empty value. getIndex and setIndex map positions to the customer's
 * voivodeship text.
 */
package unnamed;

class ExtTypeChoices implements IndexedSelector  {


    String[] types;
    StringSource model;
    final CustomerEditor editor;


    public ExtTypeChoices(CustomerEditor editor) throws ShiftException {
        this.editor = editor;
        types = new String[0];
        types = editor.manager.getCategoryNames();
        String[] typesCopy = new String[types.length+1];
        typesCopy[0] = "<nie wybrane>";
        for (int i=0;i<types.length;++i) {
            typesCopy[i+1] = types[i];
        }
        types = typesCopy;
        model = new StringArray(types);
    }

    public StringSource getSource() {
        return model;
    }

    public int getIndex() {
        for (int i=0;i<types.length;++i) {
            // Matching ignores case and includes the placeholder. For names A and B, a stored b
            // gives 2, and an unknown value gives 0.
            if (editor.customer.getWojewodztwo().equalsIgnoreCase(types[i])) {
                return i;
            }
        }
        return 0;
    }

    public void setIndex(int index) {
        if (index == 0) {
            editor.customer.setWojewodztwo("");
        }
        else {
            editor.customer.setWojewodztwo(types[index]);
        }
    }

}
