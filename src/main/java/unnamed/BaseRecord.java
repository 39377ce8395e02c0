/*
 * Abstract serializable base for a record holding one IntPair. Both constructors set it, getData
 * and getIntPair return the same stored reference, and each subclass must implement clone.
 */
package unnamed;

import java.io.Serializable;

/**
 * Klonowalny rekord przechowujący parę liczb całkowitych.
 */
public abstract class BaseRecord implements Serializable, Cloneable{
    
    private IntPair data;
    
    public BaseRecord(IntPair data){
        this.data = data;
    }
    
    public BaseRecord(int value1, int value2){
        data = new IntPair(value1, value2);
    }

    public IntPair getData(){return data;}

    public IntPair getIntPair(){return data;}
    
    @Override
    abstract public Object clone();
}
