/*
 * Turns a DepositDocument and its positions into one receipt-submission request. The constructor
 * adds six document amounts and extraItemsFixedDiscount into a non-cash total and subtracts it
 * from the amount paid to get cash. It then builds a payment summary string. Positions are added
 * afterwards with addPosition, and toRequest serializes the receipt header plus every position,
 * passing each the total position count.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public class ReceiptSubmission
{
	private final String terminalId;
	private int printoutNumber;// = dowód druku
	private String receiptNumber; // = dowód identyfikacyjny dokumentu
	private String dailyReportNumber; // numer dnia
	private INumber cash;
	private INumber value;
	private String paymentSummary;
	private ArrayList positions = new ArrayList();
	private CalendarDate clock = null;
	private int sequence=0;
	
	public CalendarDate getClock()
	{
		return clock;
	}
	public String getReceiptNumber()
	{
		return receiptNumber;
	}
	public int getSequence()
	{
		return sequence;
	}
	
	public ReceiptSubmission(DepositDocument document, String terminalId, String shortCode, 
			String operatorNameNoSpaces, String reportNumber, String operatorId, INumber extraItemsFixedDiscount, CalendarDate clock, String rowIdPLO, int maxPositionLoyalty)
	{
		super();

		this.terminalId = terminalId;
		// Taken from getKolejnyWDniu and exposed only through getSequence. The payment summary
		// uses getParam1 instead.
		sequence = document.getKolejnyWDniu();
		
		INumber cardless = document.getKwota4();
		INumber cardVoid = document.getKwota5();
		INumber withCard = document.getKwota6();
		INumber cardOffline = document.getKwota10();
		INumber cardFake = document.getKwota11();
		INumber giftCard = document.getKwota12();
		
		// Example: amounts 0, 0, 10.00, 0, 0, 5.00 with extra 2.00 give a total discount of 17.00.
		// If 50.00 was paid, cash is 33.00. Cash goes negative when discounts exceed the amount
		// paid.
		INumber totalDiscount = cardless.add(cardVoid).add(withCard).add(cardOffline).add(cardFake).add(giftCard).add(extraItemsFixedDiscount);
		INumber totalCash = document.getZaplacono().subtract(totalDiscount);
		// The receipt number sent is rowIdPLO and the printout number is maxPositionLoyalty, not
		// values read from the document.
		this.receiptNumber = rowIdPLO;
		this.printoutNumber = maxPositionLoyalty;
		
		this.dailyReportNumber = reportNumber;
		this.clock = clock;
		this.value = document.getRazem();
		this.cash = totalCash;

		buildPaymentSummary(operatorId, operatorNameNoSpaces, document.getParam1(), shortCode, totalCash, totalDiscount);
	}

	public void buildPaymentSummary(String operatorId, String operatorNameNoSpaces, int sequence, String shortCode, INumber totalCash, INumber totalDiscount)
	{
		// "\\t" is the two characters backslash and t, not a tab, so the fields are joined by that
		// literal text.
		String ts = "\\t";
		StringBuilder sb = new StringBuilder();
		sb.append(operatorId).append(ts);			//Kasjer, czyli oper_code
		sb.append(operatorNameNoSpaces).append(ts);	//Nazwa operatora bez spacji
		sb.append(sequence).append(ts);				//Numer odpowiedzi (sekwencja), TransListPos
		sb.append(shortCode).append(ts);			//Nazwa sklepu (skrót)
		// Each payment segment is written only for a positive amount. Cash 33.00 and discount
		// 17.00 for operator "7" give "7 0 33.00 ;7 1 17.00 ". The semicolon appears only when
		// both segments are present.
		if (totalCash.isPositive())
		{
			sb.append(operatorId).append(" ");		//Kasjer2
			sb.append("0").append(" ");				//Forma płatności = gotówka
			sb.append(totalCash.toStringFormatted("0.00")).append(" ");		//Wartość gotówki
		}
		if (totalDiscount.isPositive())
		{
			if (totalCash.isPositive())
				sb.append(";");
			sb.append(operatorId).append(" ");		//Kasjer2
			sb.append("1").append(" ");				//Forma płatności = inna
			sb.append(totalDiscount.toStringFormatted("0.00")).append(" ");	//Wartość poza gotówką
		}
		// The trailing separator is added even when both amounts are zero or negative and no
		// segment was written.
		sb.append(ts);
		
		this.paymentSummary = sb.toString();
	}
	
	public void addPosition(ReceiptPosition3 posicja)
	{
		positions.add(posicja);
	}
	
	public JsonObject toRequest() 
	{
		//lista recepciakow
		ArrayList receiptDetailsList = new ArrayList();
		// Positions keep insertion order, and each one receives the same count, positions.size().
		for(int i = 0; i < positions.size(); i++)
		{
			ReceiptPosition3 rp = (ReceiptPosition3) positions.get(i);
			receiptDetailsList.add(rp.toRequest(positions.size()));
		}
		
		//element "receipt"
		JsonObject receiptDetails = new JsonObject();
		receiptDetails.put("receiptNumber", String.valueOf(receiptNumber));
		receiptDetails.put("printoutNumber", String.valueOf(printoutNumber));
		receiptDetails.put("dailyReportNumber", dailyReportNumber);

		receiptDetails.put("timestampDate", clock.format2("yyyy.MM.dd"));
		receiptDetails.put("timestampTime", clock.format2("HH:mm:ss"));
		receiptDetails.put("totalPositions", String.valueOf(positions.size()));
		receiptDetails.put("value", value.toStringFormatted("0.00"));
		receiptDetails.put("cash", cash.toStringFormatted("0.00"));
		// The "currency" key carries the payment summary string built in the constructor.
		receiptDetails.put("currency", paymentSummary);

		ArrayList receiptList = new ArrayList();
		receiptList.add(receiptDetails);

		JsonObject toRequest = new JsonObject();
		//radID
		toRequest.put("radId", terminalId);
		//identyfikator pc-loyalty
		toRequest.put("terminalUniqueNumber", terminalId);
		//receipt - element z detalami paragonu
		toRequest.putArray("receipt", receiptList);
		// Lista pozycji
		toRequest.putArray("receiptDetails", receiptDetailsList);
		
		//eventId == null
		toRequest.put("eventId", "null");
		//action, serviceProvider, requestName
		toRequest.put("action", "POST");
		toRequest.put("serviceProvider", "MP");
		toRequest.put("requestName", "SubmitReceiptDetails");
		toRequest.put("mcuid", terminalId);
		
		return toRequest;
	}
}
