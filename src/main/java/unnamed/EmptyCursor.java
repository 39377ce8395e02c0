package unnamed;

import lombok.SneakyThrows;

/**
 * Stands in for a result with no rows; next is always false, so read loops end at once.
 */
class EmptyCursor implements RefreshableView {

    @Override
    public void close() {

    }

    @Override
    @SneakyThrows
    public FieldAccessor getModel() {
        // Reading a row from an empty view always fails.
        throw new DataException("Counter poza zakresem tablicy");

    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public String getTitle() {
        return "";
    }

}
