package pl.com.galnolix.pcm72.pcmrepl;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Plain value holder. Counterparty fills code and the two amounts from one Pcm72Istw row.
 */
public class ItemValue {

    public int code;
    public INumber amountFrom;
    public INumber amountTo;
}
