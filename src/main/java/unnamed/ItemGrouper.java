package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Rebuilds an order with merged lines: set headers with their following set items and formula runs
 * stay together in order, while other items with equal name, position, note and comments are
 * summed.
 */
public class ItemGrouper {

    /**
     * Metoda grupuje pozycje na paragonie
     *
     * @param baseDocument Document2: dokument (paragon)
     * @return dokument z pogrupowanymi pozycjami
     */
    public static Document2 groupItems(Document2 baseDocument) throws ValidationException, KitchenOrderException, DataException {
        PosOrder orderBeforeGroup = null;
        PosOrder orderAfterGroup = null;
        String newKey = null;
        int counter;

        try {
            // Works on a copy built from the print data, so baseDocument is left unchanged; the
            // finished, returned and paid flags are carried over by hand.
            orderBeforeGroup = (PosOrder) DocumentFactory.createDocument(baseDocument.getPrintData());

            if (baseDocument.isFinished()) {
                orderBeforeGroup.finish();
            }

            orderBeforeGroup.setReturned(baseDocument.isOpen());
            orderBeforeGroup.setPaid(baseDocument.isPaid());
        } catch (DataException ex) {
            throw new ValidationException(ex.getMessage(), ex);
        }

        ArrayList<OrderItem> newItemsList = new ArrayList<OrderItem>(orderBeforeGroup.getItemCount());

        // Mapa, której kluczem jest klucz produktu (nazwa + pozycja, uwagi
        // do pozycji i komentarze gastro) lub klucz grupy
        LinkedHashMap<String, ArrayList<OrderItem>> map =
                new LinkedHashMap<String, ArrayList<OrderItem>>();

        // Pętla w której są przechodzone wszytkie pozycje z dokumentu
        for (int i = 0; i < orderBeforeGroup.getItemCount(); i++) {
            OrderItem item = orderBeforeGroup.getItem2(i);
            OrderItem nextItem = null;

            if (i + 1 < orderBeforeGroup.getItemCount()) {
                nextItem = orderBeforeGroup.getItem2(i + 1);
            }

            // Sprawdzamy czy pozycja jest nazwą zestawu gastronomicznego (gastroSet).
            if (item.getKind() == NameSource.GastroSetName) {
                // Tworzymy nowy zestaw i dodajemy do niego prduktu
                ItemGroup group = new ItemGroup();
                group.items.add(item);

                // Jeśli następna pozycja jest produktem z zestawu gastro,
                // dołączamy do zestawu kolejne jego pozycje.
                if (nextItem != null && nextItem.isRefundable()) {
                    counter = 1;
                    // Robimy pętlę w której przechodzimy przez wszystkie
                    // kolejne produkty z zestawów do czasu, kiedy kolejny
                    // produkt nie będzie w gastroSet lub skończą się pozycje.
                    while (nextItem != null && nextItem.isRefundable()) {
                        group.items.add(nextItem);
                        counter++;

                        if (i + counter < orderBeforeGroup.getItemCount()) {
                            nextItem = orderBeforeGroup.getItem2(i + counter);
                        } else {
                            nextItem = null;
                        }
                    }

                    // Przesuwamy indeks iteracji w głównej pętli
                    i = i + counter - 1;
                }

                // Wyznaczamy nowy, unikalny klucz zawierający "keyForGastroSet"
                // i pierwszy wolny numer w mapie
                counter = 1;
                // Each set gets its own numbered key, e.g. keyForGastroSet1, keyForGastroSet2, so
                // sets are never merged together.
                newKey = "keyForGastroSet" + counter;

                while (map.get(newKey) != null) {
                    counter++;
                    newKey = "keyForGastroSet" + counter;
                }

                // Dodajemy produkty do mapy
                map.put(newKey, group.items);
            } else {
                // Jeśli kolejny produkt jest pozycją formuły (formulaItem),
                // tworzymy nowy obiekt ItemGroup (paczkę) i umieszczamy w niej
                // bieżący produkt i kolejne pozycje formuły
                if (nextItem != null && nextItem.isWeighed()) {
                    ItemGroup group = new ItemGroup();
                    group.items.add(item);
                    counter = 1;

                    // Pętla wykonuje się, dopuki następny produkt będzie
                    // pozycją formuły. Przy każdym przejściu dodajemy produkt
                    // do grupy.
                    while (nextItem != null && nextItem.isWeighed()) {
                        group.items.add(nextItem);
                        counter++;

                        if (i + counter < orderBeforeGroup.getItemCount()) {
                            nextItem = orderBeforeGroup.getItem2(i + counter);
                        } else {
                            nextItem = null;
                        }
                    }

                    // Grupę dodajemy do mapy pod unikalnym kluczem
                    // "keyForFormula*", w którym * to pierwszy wolny numer.
                    int keyCounter = 1;
                    newKey = "keyForFormula" + keyCounter;

                    // Generowanie kluczy
                    while (map.get(newKey) != null) {
                        keyCounter++;
                        newKey = "keyForFormula" + keyCounter;
                    }

                    map.put(newKey, group.items);

                    // Przesuwanie indeksu w pętli
                    i = i + counter - 1;
                } else {
                    // Pobieramy listę produktów o tym samym kluczu (nazwa,
                    // pozycja, uwagi i komentarze gastro). Jeśli lista nie
                    // istnieje, tworzymy nową z bieżącą pozycją i umieszczamy
                    // ją w mapie (map) pod tym kluczem.
                    ArrayList<OrderItem> groupedItems =
                            map.get(item.getCode()
                                    + join(",", new String[]{String.valueOf(item.getPosition()),
                                        item.getNote()}, item.getLines()));

                    if (groupedItems == null) {
                        groupedItems = new ArrayList<OrderItem>();
                        groupedItems.add(item);
                        map.put(item.getCode()
                                + join(",", new String[]{String.valueOf(item.getPosition()),
                                    item.getNote()}, item.getLines()),
                                groupedItems);
                    } else {
                        // Jeśli istanieje dopisujemy do niego kolejne pozycje
                        // zgodnie z zasadami
                        ArrayList<OrderItem> newItems = new ArrayList<OrderItem>();

                        // The current item is merged into the first mergeable item in the list;
                        // if none is mergeable, it is added to newItems once.
                        boolean merged = false;
                        for (OrderItem groupedItem : groupedItems) {
                            if (isMergeable(item, groupedItem)) {
                                // Sumujemy ilości, chyba że bieżąca pozycja
                                // jest stornowana (typ "Normal"). Jeśli
                                // stornowana jest pozycja z listy, przywracamy
                                // ją z ilością bieżącej pozycji.
                                if (!(item.isDiscounted()
                                        && "Normal".equals(item.getSku()))) {
                                    if (groupedItem.isDiscounted()
                                            && "Normal".equals(groupedItem.getSku())) {
                                        groupedItem.setStorno(false);
                                        groupedItem.setStornoType("");
                                        groupedItem.setQuantity(item.getPrice());
                                    } else {
                                        groupedItem.setQuantity(groupedItem.getPrice().add(item.getPrice()));
                                    }
                                }

                                // Przenosimy znacznik zmiany pozycji
                                if (item.isGift()) {
                                    groupedItem.markChanged();
                                }

                                // Przenosimy znacznik zmiany tylko komentarza
                                // gastro
                                if (item.isManual()) {
                                    groupedItem.markChangedOnlyGastroComment();
                                }

                                if (item.isManual()) {
                                    groupedItem.markChangedOnlyGastroComment();
                                }

                                merged = true;
                                break;
                            }
                        }

                        if (!merged) {
                            // Dodanie bierzacego elementu do nowej listy
                            // elementów
                            newItems.add(item);
                        }

                        // Appended after the loop so the list is not modified while being
                        // iterated.
                        groupedItems.addAll(newItems);
                    }
                }
            }
        }

        for (ArrayList<OrderItem> items : map.values()) {
            newItemsList.addAll(items);
        }

        // Items the grouping merged away are dropped; the merged quantities live in the kept
        // OrderItem objects.
        orderBeforeGroup.setItems(newItemsList);

        orderAfterGroup = orderBeforeGroup;

        return orderAfterGroup;
    }

    /**
     * Metoda wykorzystywana do porówanania produktów
     *
     * @return boolean Zwraca wartość true gdy produkty mają równe uwagi do
     * pozycji, tę samą liczbę i zbiór komentarzy gastro oraz tę samą pozycję.
     */
    private static boolean isMergeable(Item a, Item b) throws DataException {
        if (!a.getNote().equals(b.getNote())) {
            return false;
        }
        String[] aGastroComments = a.getLines() == null ? new String[0]
                : a.getLines();
        String[] bGastroComments = b.getLines() == null ? new String[0]
                : b.getLines();

        // gastroComments of a and b are not equal
        if (aGastroComments.length != bGastroComments.length) {
            return false;
        }

        Collection<String> aGastroCommentsCollection = new ArrayList<String>(
                Arrays.asList(aGastroComments));
        Collection<String> bGastroCommentsCollection = new ArrayList<String>(
                Arrays.asList(bGastroComments));

        if (aGastroCommentsCollection.retainAll(bGastroCommentsCollection)
                || bGastroCommentsCollection
                .retainAll(aGastroCommentsCollection)) {
            return false;
        }

        if (a.getPosition() != b.getPosition()) {
            return false;
        }

        return true;
    }

    /**
     * Metoda tworzy wiersz ze zmiennej typu tablicowego String
     *
     * @param delimiter String - ogranicznik
     * @param sources tabela
     */
    private static String join(final String delimiter, final String[]... sources) {
        StringBuilder sb = new StringBuilder();

        for (String[] source : sources) {
            for (String s : source) {
                if (sb.length() > 0) {
                    sb.append(delimiter);
                }
                sb.append(s);
            }
        }

        return sb.toString();
    }
}
