package unnamed;

/**
 * One consent as the consent printout shows it: its text, name and text version, whether it is
 * required, the date of the decision and the decision (its name and value: 1 accepted, 0
 * refused, -1 not asked).
 */
public interface ConsentText2 {
    public String getName();
    public String getText();
    public boolean isRequired();
    public int getStatusValue();
    public String getStatusName();
    public String getData();
    public String getVersion();
}
