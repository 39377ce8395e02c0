/*
 * Edits an ordered selection of PanelKind values behind a button. lists holds the available keys
 * at index 0 and the current selection at index 1, and the button's ComponentListButtonListener
 * hands that same lists object to the panel editor. load copies the stored PanelKind array into
 * the selection, save writes it back as a new array, and getValueText renders it for display.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ComponentListEditor implements ParamEditor2 {

    private JButton button = null;

    private String name;

    private ParamAccessor accessor;

    PosWindow owner;

    // index 0: available entries, index 1: selected panels
    ArrayList lists = new ArrayList();

    ComponentListEditor(PosWindow owner, String name, String buttonLabel,
                        ParamAccessor accessor, ArrayList keys) {
        this.owner = owner;
        this.accessor = accessor;

        button = new JButton(buttonLabel);

        // Order matters: the other methods read index 1 as the selection, so the keys must be
        // added first.
        lists.add(keys);
        lists.add(new ArrayList());

        button.addActionListener(new ComponentListButtonListener(this));

        this.name = name;

        // The editor starts from the three defaults that reset puts in, not from an empty
        // selection.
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

        for (int i = 0; i < ((ArrayList) lists.get(1)).size(); i++) {
            if (i > 0) {
                r += "|";
            }
            PanelKind type = (PanelKind) ((ArrayList) lists.get(1)).get(i);
            // Titles are joined with "|", so a selection of PRODUCT_IMAGE then CARD_PANEL gives
            // "title1|title2" and an empty selection gives an empty string.
            r += InfoPanelTypes.getPanelTitle(type);
        }

        return r;
    }

    @Override
    public void reset() {
        ((ArrayList) lists.get(1)).clear();

        ((ArrayList) lists.get(1)).add(PanelKind.PRODUCT_IMAGE);

        ((ArrayList) lists.get(1)).add(PanelKind.INFORMATION_FOR_CUSTOMER);
        ((ArrayList) lists.get(1)).add(PanelKind.CARD_PANEL);
    }

    @Override
    public void load() {

        Object obj = accessor.getValue();

        ((ArrayList) lists.get(1)).clear();

        // A null stored value leaves the selection empty rather than restoring the defaults.
        if (obj != null) {

            PanelKind[] splist = (PanelKind[]) obj;

            for (int i = 0; i < splist.length; i++) {
                ((ArrayList) lists.get(1)).add(splist[i]);
            }
        }
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {

        PanelKind[] splist = new PanelKind[((ArrayList) lists.get(1)).size()];

        for (int i = 0; i < ((ArrayList) lists.get(1)).size(); i++) {
            splist[i] = (PanelKind) ((ArrayList) lists.get(1)).get(i);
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
