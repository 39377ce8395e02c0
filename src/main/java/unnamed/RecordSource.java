package unnamed;

/**
 * Source of a settings object that also accepts refreshable views as listeners.
 */
public interface RecordSource {
   public DbObjectType getSettings();
   public void addListener(RefreshableView listener);
}
