package unnamed;

//	Selections available for DataFields
public interface UserSelection
{
    boolean isDefaultSelection();
    String getDescription();
    int getKey();
}
