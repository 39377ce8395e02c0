/*
 * A BitSet used as 32 bits, converted to and from an int or a binary string, with optional display
 * names per bit index shown by toString. Every setter goes through setValue, which clears the set
 * and copies the low 32 bits of an int.
 */
package unnamed;

import java.text.ParseException;
import java.util.BitSet;
import java.util.HashMap;

public class NamedBitSet extends BitSet {
	
	private HashMap namesByIndex = new HashMap();
    
    /**
     * helper function - chek if bit on given position 
     * in integer is set or not
     */
    public static boolean isBitSet(int val, int bitPos) throws DataException
    {
        // setValue never sets bits above 31, so a bitPos of 32 or more gives false, while a
        // negative bitPos makes BitSet.get throw.
        return new NamedBitSet(val).get(bitPos);
    }
        

    public NamedBitSet(String[] names, int val)
    {
        for (int i = 0; i < names.length; ++i)
        	namesByIndex.put(new Integer(i), names[i]);
        setValue(val);
    }
    
    public NamedBitSet(int val)
    {
        setValue(val);
    }
    
    public NamedBitSet(String val) throws ParseException
    {
        setFromBinary(val);
    }
    
    public int toInt()
    {
        int val = 0;
        // size() is the allocated bit count, hence the cap at 32. When bit 31 is set the result is
        // negative.
        int len = (32 < size() ? 32 : size());
        for (int i = 0; i < len; ++i)
            if (get(i)) {
            	val |= (1 << i);
            }
        
        return val;
    }
    
    @Override
    public String toString()
    {
        // For example, names {"A","B","C"} with value 5 give "101 { A C }". Without names only the
        // binary digits are returned, and null or empty names are skipped.
        String names = "";
        
        if (!namesByIndex.isEmpty()) {
            names += " { ";
            for (int i = 0; i < size(); ++i)
            {
            	if (get(i) && getName(i).length() != 0) {
            		names += getName(i) + " ";
            	}	
            }
            names += "}";
        }
        
        return Integer.toBinaryString(toInt()) + names;
        
    }
    
    public void setValue(int val)
    {
        clear();
        for (int i = 0; i < 32; ++i) {
            set(i, (val & (1 << i)) != 0);
        }
    }
 
    public void setFromBinary(String value) throws ParseException
    {
    	try {
    		// parseLong allows a leading sign, and input outside 32 bits overflows,
    		// which becomes a ParseException at offset 0.
    		long parsed = Long.parseLong(value, 2);
    		// Accepts unsigned 32-bit values up to 0xFFFFFFFF and negatives down to
    		// Integer.MIN_VALUE. Thirty-two ones become -1 after the cast and set all 32 bits, as
    		// "-1" does.
    		if (parsed > 0xFFFFFFFFL || parsed < Integer.MIN_VALUE) {
    			throw new ParseException("For input string: \"" + value + "\"", 0);
    		}
    		setValue((int) parsed);
    	} catch (NumberFormatException ex) {
    		
    		throw new ParseException(ex.getMessage(), 0);
    	
    	}

    }
    
    public String getName(int i) {
    	String result = (String)namesByIndex.get(new Integer(i));
    	return (result == null ? "" : result);
    }
    
    public void setName(int i, String name) {
    	namesByIndex.put(new Integer(i), name);
    }
}
