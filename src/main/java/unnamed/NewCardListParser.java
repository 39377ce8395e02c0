package unnamed;

import java.util.ArrayList;

/**
 * Response holding an operation status and an array of card entries; the array is built once and
 * never replaced.
 */
public class NewCardListParser implements ItemsResponse {

	// wynik operacji
	private final ResultStatus result;
	private final CardData2[] cards;
	
	public NewCardListParser(OperationResult result, ReceiptData[] cards)
	{
		// tworzymy odpowiedni¹ strukturê, która przechowuje status operacji
		this.result = ResultStatus.from(result);
		
		// kopiujemy wpisy kart
		CardData2[] cardsData = new CardData2[cards.length];
		// Each entry goes through CardData2.copyOf, which reuses entries that already are
		// CardData2 instead of copying them.
		for (int i = 0; i < cards.length; i++)
		{
			cardsData[i] = CardData2.copyOf(cards[i]);
		}
		this.cards = cardsData;
	}
	
	// tworzy obiekt na podstawie wêz³a XML z list¹ kart
	static NewCardListParser fromXml(XmlNode2 node) throws NoSuchFieldException
	{
		ResultStatus result = ResultStatus.parse(node.getChild("result"));
		
		ArrayList<CardData2> cardList = new ArrayList<CardData2>();
		// Children with any name other than "ce" are skipped silently, so an empty or foreign list
		// yields a zero-length array.
		for (XmlNode2 card : node.getChild("cardEntries").getChildren())
		{
			// interesuj¹ nas tylko wêz³y, które maj¹ nazwê "ce"
			if (card.getName().equals("ce"))
			{
				cardList.add(CardData2.fromXml(card));
			}
		}
		// konwertujemy listê kart na tablicê
		CardData2[] cards = cardList.toArray(new CardData2[cardList.size()]);
		return new NewCardListParser(result, cards);
	}
	
	@Override
	public OperationResult getResult() {
		return result;
	}

	@Override
	public ReceiptData[] getItems() {
		// Returns the internal array itself, so a caller writing into it changes this response.
		return cards;
	}
	
}
