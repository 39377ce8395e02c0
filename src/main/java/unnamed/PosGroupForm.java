package unnamed;

/**
 * Edit form of one POS group: the name is edited on a copy and commit writes it onto the group,
 * cancel leaves the group as it was.
 */
public interface PosGroupForm {

    void commit();

    void cancel();

    String getName();

    void setName(String name);
}
