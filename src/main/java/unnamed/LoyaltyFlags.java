/*
 * Exposes state flags. isActive lazily reads a periodicity setting through PosDocumentService and
 * caches it, isLocked returns an in-memory flag and isReady is fixed.
 */
package unnamed;

public class LoyaltyFlags implements StateFlags
{
    private PosDocumentService settings = null;
    private Boolean periodicityEnabled = null;
    private boolean extraFlag = false;
    
    public LoyaltyFlags(final PosDocumentService settings) {
        this.settings = null;
        this.periodicityEnabled = null;
        this.settings = settings;
    }
    
    @Override
    public boolean isActive() {
        // The setting is read at most once while reads succeed. A failure returns false without
        // caching, so the next call reads again.
        if (this.periodicityEnabled == null) {
            try {
                final String str = this.settings.readStringValue("", "PCLoyaltyService", pl.com.galnolix.pos72db.SettingKey.supportPCLPeriodicity.toString());
                // Only the text 1 enables it; any other value caches false.
                if (str.equalsIgnoreCase("1")) {
                    this.periodicityEnabled = true;
                }
                else {
                    this.periodicityEnabled = false;
                }
            }
            catch (Throwable thw) {
                thw.printStackTrace();
                return false;
            }
        }
        return this.periodicityEnabled;
    }
    
    @Override
    public boolean isLocked() {
        return this.extraFlag;
    }
    
    @Override
    public boolean isReady() {
        // Always true, with no settings lookup.
        return true;
    }
    
    @Override
    public void setActive(final boolean flag) {
        // Overwrites the cache, so later isActive calls skip the settings read.
        this.periodicityEnabled = flag;
    }
    
    @Override
    public void setLocked(final boolean flag) {
        this.extraFlag = flag;
    }
}
