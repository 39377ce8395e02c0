/*
 * Edits an ordered list of TextEntry values behind a button. lists keeps the available keys at
 * index 0 and the selection at index 1, and ListButtonListener passes that same object to the
 * editor panel it opens. load fills the selection from the stored TextEntry array, save writes a
 * fresh array back, and reset empties it.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ListButtonEditor implements ParamEditor2 {

    private JButton button = null;

    private String name;

    private ParamAccessor accessor;

    PosWindow owner;

    // index 0: available entries, index 1: selected entries
    ArrayList lists = new ArrayList();

    ListButtonEditor(PosWindow owner, String name, String buttonLabel,
                     String windowTitle, ParamAccessor accessor, ArrayList keys) {
        this.owner = owner;
        this.accessor = accessor;
        // The window title is prefixed to form the panel's suffix, so "Keys" becomes ": Keys".
        String title = ": " + windowTitle;

        button = new JButton(buttonLabel);

        lists.add(keys);
        lists.add(new ArrayList());

        button.addActionListener(new ListButtonListener(this, title));

        this.name = name;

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
            // Each entry is shown by the description of its product, and entries are joined with
            // "|"; an empty selection gives an empty string.
            r += ButtonEditor.getOperTypeDescription(((TextEntry) ((ArrayList) lists
                    .get(1)).get(i)).getProduct());
        }

        return r;
    }

    @Override
    public void reset() {
        ((ArrayList) lists.get(1)).clear();
    }

    @Override
    public void load() {

        Object obj = accessor.getValue();

        ((ArrayList) lists.get(1)).clear();

        // A null stored value simply leaves the selection empty.
        if (obj != null) {

            TextEntry[] splist = (TextEntry[]) obj;

            for (int i = 0; i < splist.length; i++) {
                ((ArrayList) lists.get(1)).add(splist[i]);
            }
        }
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {

        TextEntry[] splist = new TextEntry[((ArrayList) lists.get(1)).size()];

        for (int i = 0; i < ((ArrayList) lists.get(1)).size(); i++) {
            // Every selected element must be a TextEntry, or this cast fails.
            splist[i] = (TextEntry) ((ArrayList) lists.get(1)).get(i);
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
