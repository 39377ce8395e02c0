package unnamed;

/**
 * Replaces the loading view with the real panels, then runs the owner's after-load step.
 */
class PanelRefreshTask2 implements Runnable {
    final CardPanelsLoader loader;

    PanelRefreshTask2(final CardPanelsLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void run() {
        // Layout runs before onLayoutReady, so onLayoutReady sees the final panels.
        this.loader.tab.panel.layoutPanels();
        this.loader.tab.owner.onLayoutReady();
    }
}
