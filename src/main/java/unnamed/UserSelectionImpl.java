/*
 * Immutable UserSelection created through ModelFactory.createUserSelection. Its static toXml
 * writes one UserSelection element, which DataFieldImpl.toXml adds under its DataField.
 */
package unnamed;

final class UserSelectionImpl implements UserSelection
{
    private final boolean defaultSelection;
    private final String description;
    private final int key;

    
    UserSelectionImpl(boolean defaultSelection, String description, int key)
    {
        this.defaultSelection = defaultSelection;
        this.description = description;
        this.key = key;
    }

    
    /**
     * Writes three children in fixed order. The boolean and int become text, so a default choice
     * with key 2 writes "true" and "2".
     */
    static XmlElement toXml(UserSelection userSelection)
    {
        XmlElement usXml = new XmlElement("UserSelection", "");
        usXml.createChild("DefaultSelection", Boolean.toString(userSelection.isDefaultSelection()));
        usXml.createChild("SelectionDescription", userSelection.getDescription());
        usXml.createChild("SelectionKey", String.valueOf(userSelection.getKey()));
        
        return usXml;
    }
    
    
    @Override
    public final boolean isDefaultSelection()
    {
        return defaultSelection;
    }


    @Override
    public final String getDescription()
    {
        return description;
    }


    @Override
    public final int getKey()
    {
        return key;
    }
    
}
