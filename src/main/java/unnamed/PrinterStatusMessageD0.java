/*
 * Printer status reply: result, printer status and free line count sit at indices 2 to 4 and extra
 * attributes at 5; it is built with a random or a given token, or parsed from a received list.
 */
package unnamed;

import java.util.List;

public class PrinterStatusMessageD0 extends ProtocolMessage2 {

	/**
	 * Sends three values after token and type; extraAttributes is read when parsing but never
	 * written.
	 */
	@Override
	protected void serialize() {
		refreshFields();
		addField(result);
		addField(printerStatus);
		addField(freeLines);
	}

	/**
	 * All values start as empty strings, so an unset one serializes as "".
	 */
	private String result="";
	private String printerStatus="";
	private String freeLines="";
	private String extraAttributes="";
	
	public PrinterStatusMessageD0() {
		super(ProtocolUtils.generateToken(), TerminalCode.D0);
	}
	
	/**
	 * Uses the given token as is instead of generating a random one.
	 */
	public PrinterStatusMessageD0(String token) {
		super(token, TerminalCode.D0);
	}

	public PrinterStatusMessageD0(List data) {
		super(data);
		result=getField(2); 
		printerStatus=getField(3); 
		freeLines=getField(4); 
		extraAttributes=getField(5);
	}
	
	
	
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result=result;
	}
	public String getPrinterStatus() {
		return printerStatus;
	}
	public void setPrinterStatus(String printerStatus) {
		this.printerStatus=printerStatus;
	}
	public String getFreeLines() {
		return freeLines;
	}
	public void setFreeLines(String freeLines) {
		this.freeLines=freeLines;
	}
	public String getExtraAttributes() {
		return extraAttributes;
	}

	public String toString() {
		return "TFROBDataD0 [getWynik()="+getResult()+", getStatusWydruku()="+getPrinterStatus()+", getIloscWolnychLiniiWBuforzeWydruku()="+getFreeLines()+", getDodatkoweAtrybuty()="+getExtraAttributes()+", getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+"]";
	}
}
