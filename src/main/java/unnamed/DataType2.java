package unnamed;

//	The required format of this prompt
public enum DataType2
{
    NUMERIC,             
    CHOICE,     
    DATE,            
    CURRENCY        
}
