package unnamed;

/**
 * Model handed to ListView.setModel. No class of the program implements ListView or calls
 * setModel, so the type carries no members.
 */
public interface ListViewModel {
}
