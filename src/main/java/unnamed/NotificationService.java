package unnamed;

/**
 * The channel through which one module is told that its parameters changed
 * (ConfigStore.notifyChanged); NotificationServices hands out one per module.
 */
public interface NotificationService {
}
