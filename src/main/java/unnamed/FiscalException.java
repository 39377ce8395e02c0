package unnamed;

//=====================================================================================================================

public class FiscalException extends Exception
{

}
