package unnamed;

//	The type of a callback request
public enum CallbackType
{
    GENERICCALLBACK
}
