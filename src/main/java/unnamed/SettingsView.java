/*
 * Read-only settings: enable and check flags, a FIFO policy, four labels, a period status and a
 * confirmation mode.
 */
package unnamed;

/**
 * View represents settings accessed by controller.
 */
public interface SettingsView {
    
    public boolean isEnabled();
    public FifoPolicy getFifoPolicy();
    public boolean isCheckEnabled();
    public String getLabelOne();
    public String getLabelTwo();
    public String getLabelThree();
    public String getLabelFour();
    public PeriodStatus getPeriodStatus();
    public ConfirmMode getConfirmMode();

}
