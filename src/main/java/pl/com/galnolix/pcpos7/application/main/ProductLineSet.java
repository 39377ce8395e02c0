/*
 * Read-only holder of one AnswerState item with its list of lines, an amount and a flag, all fixed
 * by the constructor.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AnswerState;

public class ProductLineSet {

    private AnswerState item = null;
    private ArrayList lines = new ArrayList();
    private boolean flag = false;
    private INumber amount = TNumbersFactory.ZERO;

    /**
     * The field initializers are overwritten here, so null arguments stay null. The lines list is
     * kept by reference, so changes made through getLines show up in this object.
     */
    public ProductLineSet(AnswerState item, ArrayList lines, INumber amount, boolean flag) {
        super();
        this.item = item;
        this.lines = lines;
        this.amount = amount;
        this.flag = flag;
        
    }

    public boolean getFlag() {
        return flag;
    }
    
    public AnswerState getItem() {
        return item;
    }

    public ArrayList getLines() {
        return lines;
    }

    public INumber getAmount() {
        return amount;
    }

}
