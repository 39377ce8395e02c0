/*
 * Edits a list of safe buttons as one settings parameter whose component is a plain button. The
 * list at index 1 of lists is the working copy: load fills it from the accessor's HierarchyNodeA
 * array, save writes it back as a new array, and getValueText shows it. reset puts a fresh factory
 * list there, and cancel asks the accessor to revert.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class SafeButtonsParam implements ParamEditor2 {

    private JButton button = null;

    private String name;

    private ParamAccessor accessor;

    PosWindow owner;

    /**
     * Holds two lists from ButtonListFactory.getSafeButtons; every method here reads or replaces
     * only the one at index 1.
     */
    ArrayList lists = new ArrayList();

    SafeButtonsParam(PosWindow owner, String name, String buttonLabel,
                            String windowTitle, ParamAccessor accessor) {
        initialize(owner, name, buttonLabel, windowTitle, accessor);
    }

    private void initialize(PosWindow owner, String name, String buttonLabel,
                            String windowTitle, ParamAccessor accessor) {
        this.owner = owner;
        this.accessor = accessor;
        String title = windowTitle;

        button = new JButton(buttonLabel);

        lists.add(ButtonListFactory.getSafeButtons());
        lists.add(ButtonListFactory.getSafeButtons());

        button.addActionListener(new ElementListButtonListener(this, title));

        this.name = name;

        // reset runs last because it replaces index 1, which must already exist.
        reset();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Component getComponent() {
        return button;
    }

    @Override
    public String getValueText() {
        String r = "";

        int j = 0;

        // Example: nodes labelled A, B and C give "A|B|C"; an empty list gives "", and j puts the
        // separator only before the labels after the first.
        for (int i = 0; i < ((ArrayList) lists.get(1)).size(); i++) {
            HierarchyNodeA he = (HierarchyNodeA) ((ArrayList) lists.get(1))
                    .get(i);
            if (j > 0) {
                r += "|";
            }
            r += SafeButtonsEditor.buttonLabel(he.getBahValue());
            j++;
        }

        return r;
    }

    @Override
    public void reset() {
        ((ArrayList) lists.get(1)).clear();
        // set(1, ...) replaces the just-cleared list at index 1 with a fresh one, so lists keeps its
        // size on every reset.
        lists.set(1, ButtonListFactory.getSafeButtons());
    }

    @Override
    public void load() {

        Object obj = accessor.getValue();

        ((ArrayList) lists.get(1)).clear();

        // A null value leaves the working list empty; any other value must be a HierarchyNodeA
        // array or the cast throws.
        if (obj != null) {

            HierarchyNodeA[] splist = (HierarchyNodeA[]) obj;

            for (int i = 0; i < splist.length; i++) {
                ((ArrayList) lists.get(1)).add(splist[i]);
            }
        }
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {

        // The array is sized from the working list, so an empty list saves an empty array, not
        // null.
        HierarchyNodeA[] splist = new HierarchyNodeA[((ArrayList) lists.get(1)).size()];

        for (int i = 0; i < ((ArrayList) lists.get(1)).size(); i++) {
            splist[i] = (HierarchyNodeA) ((ArrayList) lists.get(1)).get(i);
        }

        accessor.setValue(splist);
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
        accessor.revert();
    }
}
