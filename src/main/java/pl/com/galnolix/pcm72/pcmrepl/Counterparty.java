/*
 * Holds one counterparty's number, name, balances, credit limit, discount, payment terms, price
 * group and three status flags, copied one to one from the constructor's arguments, plus an
 * attributes map built from a list of Pcm72Istw rows.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Pcm72Istw;

public class Counterparty {

    public String name;
    public int number;
    /**
     * Keys are the getMagId() values of the rows, each mapped to an ItemValue; when a MagId
     * repeats, only the last row's value is kept.
     */
    public HashMap attributes;

    public INumber openingBalance ;
    public INumber closingBalance ;
    public INumber creditLimit ;
    public INumber discount ;
    public int paymentDays ;
    public int priceGroup ;
    public boolean blocked ;
    public boolean vatPayer ;
    public boolean active ;


    public Counterparty (
            int number,
            String name,
            int paymentDays,
            int priceGroup,
            ArrayList params,
            INumber creditLimit,
            INumber discount,
            INumber openingBalance,
            INumber closingBalance,
            boolean blocked,
            boolean vatPayer,
            boolean active ) {

        // attributes is created before anything else, so it is never null and stays empty when
        // params is empty.
        attributes = new HashMap();

        this.name = name ;
        this.number = number ;

        this.openingBalance = openingBalance ;
        this.closingBalance = closingBalance ;
        this.creditLimit = creditLimit ;
        this.discount = discount ;

        this.paymentDays = paymentDays ;
        this.priceGroup = priceGroup ;

        this.blocked = blocked ;
        this.vatPayer = vatPayer ;
        this.active = active ;


        // params must be non-null and hold only Pcm72Istw objects; any other element type
        // fails the cast.
        for ( int i = 0; i < params.size(); i++ ) {

            Pcm72Istw p = (Pcm72Istw) params.get(i);

            ItemValue v = new ItemValue();

            // code repeats the map key; amountFrom takes getCenaMag and amountTo takes getStanMag.
            v.code = p.getMagId() ;
            v.amountFrom = p.getCenaMag() ;
            v.amountTo = p.getStanMag() ;

            this.attributes.put(p.getMagId(), v);
        }
    }
}
