/*
 * Holds one service's name, terminal, label, bill filter and amount for other code to read. Every
 * value comes from the constructor and may be null; only the name can change later, through
 * setName.
 */
package unnamed;

public class ServiceEntry {
	
	private String name = null;
	
	private Value2 terminal = null;
	
	private String label = null;
	
	private DateFilter bill = null;

	private Integer amount = null;

	public ServiceEntry(String name, Value2 terminal, String label, DateFilter bill, Integer amount) {
		super();
		this.name = name;
		this.terminal = terminal;
		this.label = label;
		this.bill = bill;
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Value2 getTerminal() {
		return terminal;
	}

	public String getLabel() {
		return label;
	}

	public DateFilter getBill() {
		return bill;
	}

	public Integer getAmount() {
		return amount;
	}
	
	
}
