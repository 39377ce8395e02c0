package unnamed;

/**
 * Which contact identifiers the loyalty service accepts for its customers, as its server info
 * reports them: the phone number and the e-mail address.
 */
public class ContactSettings
{

    private final boolean phone;
    private final boolean email;

    public ContactSettings(boolean phone, boolean email)
    {
        this.phone = phone;
        this.email = email;
    }
}
