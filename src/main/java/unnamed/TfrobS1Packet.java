/*
 * S1 protocol message that carries sale data for a terminal operation: operation type, ECR
 * identifier, sale document number, gross and net amounts, VAT, currency, cashback and maximum
 * cashback, plus extra attributes. Every value is held as a string. This class neither formats nor
 * checks the amounts. The no-arg constructor starts an outgoing packet with a generated token. The
 * List constructor reads a received one from field indices 2 to 11, and serialize writes the same
 * values back in the same order.
 */
package unnamed;

import java.util.List;

public class TfrobS1Packet extends ProtocolMessage2 {
	
	private String operationType="";               /* operation type                         */
	private String ecrId="";                            /* ECR identifier                         */
	private String saleDocumentId="";     /* Numer dokumentu sprzedaży              */
	/**
	 * The amounts are kept as the exact text sent or received. Any number format is up to the
	 * caller.
	 */
	private String saleAmountGross="";  /* Kwota sprzedaży brutto                 */
	private String saleAmountNet="";    /* Wartość sprzedaży netto                */
	private String vatAmount="";            /* VAT amount                             */
	private String currencyCode="";                   /* Currency code                          */
	private String cashbackAmount="";          /* Cashback amount                        */
	private String maxCashbackAmount="";    /* Maximum cashback amount                */
	private String extraAttributes="";               /* extra attributes                       */
	
	// konstruktor
	public TfrobS1Packet() {
		super(ProtocolUtils.generateToken(), TerminalCode.S1);
	}
	
	/**
	 * Index mapping: 2 operation type, 3 ECR id, 4 document number, 5 gross, 6 net, 7 VAT, 8
	 * currency, 9 cashback, 10 maximum cashback, 11 extra attributes. If you reorder serialize,
	 * change this too.
	 */
	public TfrobS1Packet(List field) {
		super(field);
		
		operationType = getField(2);
		ecrId = getField(3);
		saleDocumentId = getField(4);
		saleAmountGross = getField(5);
		saleAmountNet = getField(6);
		vatAmount = getField(7);
		currencyCode = getField(8);
		cashbackAmount = getField(9);
		maxCashbackAmount = getField(10);
		extraAttributes = getField(11);
	}
	
	@Override
	protected void serialize() {
		// refreshFields runs before the addField calls, so the payload is appended after the base
		// fields. The order of the calls below sets the field order on the wire.
		refreshFields();
		
		/* typ operacji */
		addField(operationType);
	
		/* ECR identifier */
		addField(ecrId);
		
		/* Numer dokumentu sprzedaży */
		addField(saleDocumentId);
		
		/* Kwota sprzedaży brutto */
		addField(saleAmountGross);
		
		/* Wartość sprzedaży netto */
		addField(saleAmountNet);
		
		/* VAT amount */
		addField(vatAmount);
		
		/* Currency code */
		addField(currencyCode);
		
		/* Cashback amount */
		addField(cashbackAmount);
		
		/* Maximum cashback amount */
		addField(maxCashbackAmount);
		
		// extraAttributes can only be filled by the List constructor. A packet built with the
		// no-arg constructor sends an empty string here.
		addField(extraAttributes);
	}
	
	/* operation type */
	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String value) {
		this.operationType = value;
	}

	/* ECR identifier */
	public String getEcrId() {
		return ecrId;
	}

	public void setEcrId(String value) {
		this.ecrId = value;
	}
	
	/* Numer dokumentu sprzedaży */
	public String getSaleDocumentId() {
		return saleDocumentId;
	}

	public void setSaleDocumentId(String value) {
		this.saleDocumentId = value;
	}
	
	/* Kwota sprzedaży brutto */
	public String getSaleAmountGross() {
		return saleAmountGross;
	}

	public void setSaleAmountGross(String value) {
		this.saleAmountGross = value;
	}
	
	/* Wartość sprzedaży netto */
	public String getSaleAmountNet() {
		return saleAmountNet;
	}

	public void setSaleAmountNet(String value) {
		this.saleAmountNet = value;
	}

	/* VAT amount */
	public String getVatAmount() {
		return vatAmount;
	}

	public void setVatAmount(String value) {
		this.vatAmount = value;
	}

	/* Currency code */
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String value) {
		this.currencyCode = value;
	}
	
	/* Cashback amount */
	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public void setCashbackAmount(String value) {
		this.cashbackAmount = value;
	}
	
	/* Maximum cashback amount */
	public String getMaxCashbackAmount() {
		return maxCashbackAmount;
	}

	public void setMaxCashbackAmount(String value) {
		this.maxCashbackAmount = value;
	}
	
	/* extra attributes */
	public String getExtraAttributes() {
		return extraAttributes;
	}

	@Override
	public String toString() {
		return "TFROBDataS1 [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getTypOperacji()=" + getOperationType() + ", getIdentyfikatorECR()=" + getEcrId()
				+ ", getIdentyfikatorDokumentuSprzedazy()=" + getSaleDocumentId() + ", getKwotaSprzedazyBrutto()="
				+ getSaleAmountGross() + ", getWartoscSprzedazyNetto()=" + getSaleAmountNet() + ", getWartoscVAT()="
				+ getVatAmount() + ", getKodWaluty()=" + getCurrencyCode() + ", getKwotaCashback()="
				+ getCashbackAmount() + ", getMaksymalnaKwotaCashback()=" + getMaxCashbackAmount()
				+ ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
	
}
