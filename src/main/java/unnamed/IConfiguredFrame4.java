package unnamed;

/**
 * Configured frame; MainApplication imports the name, and no member is called.
 */
public interface IConfiguredFrame4 {
}
