package unnamed;

import java.util.GregorianCalendar;

/**
 * Reads the list-generation settings and records whether the background group and payment lists
 * have finished.
 */
public class AppConfig {

    final Logger2 logger;
    final String configDir;
    final String graphicsDir;
    private final boolean groupsList;
    final String groupsListMask;
    GregorianCalendar lastGenerated;

    /**
     * Set by the worker threads and read from other threads; volatile so updates are visible.
     */
    volatile boolean groupsReady = false;
    volatile boolean paymentsReady = false;

    /** The configuration last created, read by the document editors. */
    private static AppConfig instance = null;

    /** Whether delivery lines imported from a count take its quantity as their current one. */
    private boolean copyQuantity = false;

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isCopyQuantity() {
        return copyQuantity;
    }

    public AppConfig(SectionParams params, Logger2 logger) {
        this.logger = logger;

        configDir = params.getStringOr("ConfigDir", "C:\\HemiTech\\SC");
        graphicsDir = params.getStringOr("GraphicsDir", "C:\\HemiTech\\SC\\Graphics");
        groupsList = params.getBooleanOr("GroupsList", true);
        groupsListMask = params.getStringOr("GroupsListMask", "");

        this.lastGenerated = new GregorianCalendar();
        instance = this;
    }

    public boolean isGroupsReady() {
        return groupsReady;
    }

    public boolean isPaymentsReady() {
        return paymentsReady;
    }

    public void generateGroupsList(boolean manual) {
        // When the groups list is disabled it counts as ready at once and no file is written.
        if (!groupsList) {
            groupsReady = true;
            return;
        }

        // A manual request skips the due check; an automatic one runs only when due.
        if (!ApplicationContext.getSettings().isDue(lastGenerated) && !manual) {
            return;
        }

        GroupsListGenerator generator = new GroupsListGenerator(this);
        new Thread(generator, "TPosHTSCConfig.generateGroupsList").start();
    }

    public void generatePaymentsList() {

        PaymentsListGenerator generator = new PaymentsListGenerator(this);
        new Thread(generator, "TPosHTSCConfig.generatePaymentsList").start();
    }
}
