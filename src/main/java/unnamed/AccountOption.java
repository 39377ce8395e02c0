/*
 * Holds a loyalty account value with its display name and integer code. All three are set once in
 * the constructor and only read through getters.
 */
package unnamed;

class AccountOption {

	private String name = null;
	private Value2 account = null;
	private Integer index = null;
	
	public AccountOption(Value2 account, String name, int index) {
		this.name = name;
		this.account = account;
		this.index = index;
	}
	
	public String getName() {
		return name;
	}
	
	public Value2 getAccount() throws DateException {
		return account;
	}
	
	public Integer getIndex() {
		return index;
	}
}
