package unnamed;

import javax.swing.ButtonModel;

/**
 * One row of a selection list with its key, label, column values and activity flag.
 */
public class SelectionItem {

    protected Value2 key = null;
    protected String label = "";
    // wartosci kolumn tabeli
    protected Object[] values = null;
    // item active in database (used by status filter)
    protected boolean active = true;
    // indicator that item is selected
    protected boolean selected = true;
    // indicator that item was chosen
    protected boolean included = true;
    final AbstractSelectionList owner;

    public SelectionItem(AbstractSelectionList owner, Value2 key,
            String label, boolean active, Object[] values) {
        this.owner = owner;

        this.key = key;
        this.label = label;
        this.values = values;
        this.active = active;
        // New rows start both ticked and chosen, so an untouched list means everything.
        this.selected = true;
        this.included = true;
    }

    /**
     * Requires the owner's status group to exist with a radio selected; otherwise this fails with
     * a null reference.
     */
    public boolean matchesFilter() {

        // aktualny filtr okna wyboru kasjerow
        ButtonModel model = owner.statusGroup.getSelection();

        // element nie spelnia warunkow filtra
        if (model.getActionCommand().equals(AbstractSelectionList.activeLabel) && !active) {
            return false;
        }

        if (model.getActionCommand().equals(AbstractSelectionList.removedLabel) && active) {
            return false;
        }

        // The "all" filter, and any unknown command, passes every item.
        return true;
    }
}
