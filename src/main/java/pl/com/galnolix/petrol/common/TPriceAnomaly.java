/*
 * Collects, for one dispenser, the hose numbers found with a fuel price anomaly. It then reports
 * them as sorted text, or as one TChangeFuelPrice per hose carrying a given price.
 */
package pl.com.galnolix.petrol.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public class TPriceAnomaly {

    private int number = 0;
    /**
     * A raw set of boxed hose numbers: a duplicate is ignored, and add returns false for it.
     */
    private HashSet hoses = new HashSet();
    
    public TPriceAnomaly(int dispenserNumber){
        this.number = dispenserNumber;
    }
    
    public int getNumber(){
        return this.number;
    }
    
    public boolean add(int hoseNumber){
        return this.hoses.add(hoseNumber);
    }
    public Integer[] getFailHoseNumber(){
        // Returns a fresh array sorted ascending, so the output order does not depend on hash
        // order.
        Integer[] hn = new Integer[this.hoses.size()];
        hn = (Integer[])this.hoses.toArray(hn);
        Arrays.sort(hn);
        return hn;
    }
    public boolean contains(int hoseNumber){
        return this.hoses.contains(hoseNumber);
    }
    
    /**
     * Dostarcza komunikat informujący o anomaliach cen paliw.
     */
    public String getInfo(){
        // Hoses are separated by ", ", so the text reads "...węże nr: 1, 3" for hoses 1 and
        // 3.
        String info = "Dystrybutor nr: "+this.number+", wąż/węże nr: ";
        Integer[] hn = this.getFailHoseNumber();
        for(int k = 0; k < hn.length; k++){
            info+= ((k > 0 ? ", " : "")+hn[k]);
        }
        return info;
    }
    
    /**
     * Gives one entry per flagged hose in ascending order, all with the same price; an empty set
     * gives an empty list.
     */
    public List getAsListChangeInHoseFuelPrice(INumber fuelPrice){
        List lCHFP = new ArrayList();
        Integer[] hn = this.getFailHoseNumber();
        for(int i : hn){
            TChangeFuelPrice chFP = new TChangeFuelPrice(this.number,i,fuelPrice);
            lCHFP.add(chFP);
        }
        return lCHFP;
    }
    
}
