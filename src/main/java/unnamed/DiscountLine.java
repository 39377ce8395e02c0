/*
 * A basic DiscountItem that stores an amount, a rule rebuilt through RuleFactory, a trigger and a
 * kind. Its base amount is always ZERO and its label always empty. Customer type and text keep
 * their defaults, since no constructor or setter here changes them; copy carries them over as they
 * are.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wiersz reprezentujący konkretny rabat
 *
  */
public class DiscountLine
implements DiscountItem
{

	private INumber amount = null; 
	private DiscountTrigger trigger = DiscountTrigger.NOT_DEFINED; 
	private NumericRule descriptor = null;  
	private CustomerType customerType = CustomerType.DEFAULT;		
	private DiscountKind kind = DiscountSource2.NOT_DEFINED;
	private String text = "";
	
	/**
	 * Used only by copy, which fills every field itself.
	 */
	private DiscountLine()
	{}
	
	
	public DiscountLine( INumber amount, NumericRule rule, DiscountTrigger trigger, DiscountKind kind)
	{
		// A null rule becomes a NONE rule with value ZERO, so getDescriptor does not return null
		// and copy can read the descriptor's type and number.
		if( rule == null )
			this.descriptor = RuleFactory.createNumberValue( DiscountMode.NONE, TNumbersFactory.ZERO  );
		else
			this.descriptor = RuleFactory.createNumberValue( rule.getType(), rule.getNumber()  );
		// Unlike copy, the constructor keeps the amount object it is given.
		this.amount = amount; 
		this.trigger = trigger;
		this.kind = kind;
	}
	

	@Override
	public NumericRule getDescriptor()
	{
		return descriptor;
	}

	@Override
	public INumber getAmount()
	{
		return amount;
	}

	@Override
	public INumber getBaseAmount()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public String getLabel()
	{
		return "";
	}

	/**
	 * The override drops the interface's ReceiptEditingWarning clause, so callers that hold a
	 * DiscountLine need not catch it.
	 */
	@Override
	public void setAmount(INumber amount)
	{
		this.amount = amount;
	}

	@Override
	public DiscountItem copy()
	{
		DiscountLine result = new DiscountLine();
		
		result.descriptor  = RuleFactory.createNumberValue( descriptor.getType(), descriptor.getNumber() );
		// The amount goes through TNumbersFactory.createNumber, while trigger, customer type, kind
		// and text are assigned directly.
		result.amount      = TNumbersFactory.createNumber( amount );
		result.trigger     = trigger;
		result.customerType = customerType;
		result.kind        = kind;
		result.text        = text;
		return result;
	}

	@Override
	public DiscountKind getKind()
	{
		return kind;
	}

	@Override
	public String getText()
	{
		return text;
	}
	
}
