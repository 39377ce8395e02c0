/*
 * Read-only description of a prompt to show to an operator: its identifiers, title, text, cancel
 * rule, required authority and the data fields to fill in.
 */
package unnamed;

public interface CallbackRequest 
{
    int getId();
    int getRequestId();
    CallbackType getRequestType();
    String getTitle();
    String getPrompt();
    boolean isCancellable();
    AuthorityLevel getAuthorityLevel();
    String getHeaderExtension();
    DataField2[] getDataFields();
}
