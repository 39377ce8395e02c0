package unnamed;

/*
 * Elementy implementujace ten interfejs moga opisywać swoja zawartość
 * poprzez wygenerowanie opisu w formacie sformatowanego tekstu.
 */
public interface Describable {


    /**
     * Ta metoda wygeneruje opis zawartosi elementu
     * w formacie tekstu.
     *
     * @return Metoda zwraca ciąg, w formacie tekstu
     */
    public String describe();

}
