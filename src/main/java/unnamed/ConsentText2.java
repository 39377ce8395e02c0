package unnamed;

/**
 * Consent text with its title, body, version, language and link.
 */
public interface ConsentText2 {
    public String getTitle();
    public String getBody();
    public boolean isRequired();
    public int getVersion();
    public String getLanguage();
    public String getUrl();
    public String getFooter();
}
