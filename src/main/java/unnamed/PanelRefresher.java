package unnamed;

/**
 * Handed to a panel made by a PanelFactory4: the panel calls refresh when its content changed, so
 * that the page holding it updates its view.
 */
public interface PanelRefresher {
    void refresh();
}
