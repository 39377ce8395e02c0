package unnamed;

//
//      Data sent back in a callback result
//
public interface CallbackData 
{
        String getValue();
}
