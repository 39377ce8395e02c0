/*
 * Edits a parameter that holds an ordered array of HierarchyNodeB entries, using a button that
 * opens a list-editing dialog. The lists field keeps two slots: the source list and the working
 * selection. The dialog is handed this same two-slot list. load copies the bound array into the
 * selection, save writes the selection back as a new array, and cancel reverts the bound value.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ListButtonItem implements ParamEditor2 {
    private ParamAccessor binding;
    PosWindow context;
    /**
     * Fixed layout: index 0 is the source list and index 1 is the selection. The constructor adds
     * them in that order, and load, save, reset and getValueText all reach the selection through
     * get(1).
     */
    ArrayList lists = new ArrayList();
    private JButton button = null;
    private String title = null;

    ListButtonItem(PosWindow dialogHost, String name, String buttonText, String dialogTitle, ParamAccessor paramAccessor, ArrayList sourceList, ArrayList selectedList) {
        this.context = dialogHost;
        this.binding = paramAccessor;
        String editorTitle = dialogTitle;
        this.button = new JButton(buttonText);
        this.lists.add(sourceList);
        this.lists.add(selectedList);
        // The dialog title goes only to the listener; the name parameter becomes the title that
        // getName returns.
        this.button.addActionListener(new OpenListDialogListener(this, editorTitle));
        this.title = name;
        // Starts the selection from the factory's default sale buttons until load replaces it.
        reset();
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public Component getComponent() {
        return this.button;
    }

    @Override
    public String getValueText() {
        String text = "";
        int count = 0;
        for (int i = 0; i < ((ArrayList) this.lists.get(1)).size(); i++) {
            // A separator goes before every label except the first. For example, labels a, b and c
            // give "a|b|c", and an empty selection gives an empty string.
            if (count > 0) {
                text = text + "|";
            }
            text = text + SaleButtonsEditor.saleButtonLabel(((HierarchyNodeB) ((ArrayList) this.lists.get(1)).get(i)).getTowarValue());
            count++;
        }
        return text;
    }

    @Override
    public void reset() {
        ((ArrayList) this.lists.get(1)).clear();
        // Replaces slot 1 with a new list. Code that still holds the old slot-1 list object sees a
        // cleared list, while access through lists.get(1) sees the new one.
        this.lists.set(1, ButtonListFactory.getSaleButtons(false, false));
    }

    @Override
    public void load() {
        Object value = this.binding.getValue();
        ((ArrayList) this.lists.get(1)).clear();
        // A null value leaves the selection empty. Any other value must be a HierarchyNodeB array,
        // or the cast throws ClassCastException.
        if (value != null) {
            HierarchyNodeB[] components = (HierarchyNodeB[]) value;
            for (int i = 0; i < components.length; i++) {
                ((ArrayList) this.lists.get(1)).add(components[i]);
            }
        }
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
        // Copies into a new array sized to the selection, so an empty selection saves a
        // zero-length array rather than null.
        HierarchyNodeB[] value = new HierarchyNodeB[((ArrayList) this.lists.get(1)).size()];
        for (int i = 0; i < ((ArrayList) this.lists.get(1)).size(); i++) {
            value[i] = (HierarchyNodeB) ((ArrayList) this.lists.get(1)).get(i);
        }
        this.binding.setValue(value);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    @Override
    public void cancel() {
        this.binding.revert();
    }
}
