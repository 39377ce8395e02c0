package unnamed;

import org.xml.sax.Attributes;

/* Wezeł drzewa xml
 */
public interface XmlNode2 {
	
	/** 	Getter nazwy węzła
	 * @return nazwa tagu dla tego węzła drzewa. */
	public String getName();
	
	/** 	Getter zawartości tekstowej
	 * @return zawartość tekstowa wezła
	 */
	public String getText();
	
	/** 	Getter meta atributeów
	 * @return atributy tagu w formacie org.xml.sax.Attributes
	 */
	public Attributes getAttributes();
	
	/** 	Getter rodzica
	 * @return rodzic wezła
	 */
	public XmlNode2 getParent();
	
	/** 	Getter dzieci
	 * @return dzieci tego wezła
	 */
	public XmlNode2[] getChildren();

	/** 	Getter potomka o nazwie z parametru
	 * 
	 * @param nodeName    Nazwa potomka
	 * @return potomek wezła o zadanej nazwie
	 * @throws NoSuchFieldException Jeśli nie ma dziecka o takiej nazwie
	 */
	public XmlNode2 getChild(String nodeName) throws NoSuchFieldException;

	/** 	Getter potomka o ścieżce określonej tablicą
	 * 
	 * @param path    ciąg nazw węzłów, np. "CONTRACTOR", "PARTY", "CODE"
	 * @return wezeł o zadanej relatywnej ścieżce od tego wezła
	 * @throws NoSuchFieldException Jeśli nie istnieje wymagane dziecko
	 */
	public XmlNode2 getDescendant(String... path) throws NoSuchFieldException;

	/** 	Getter atrybutu o zadanej nazwie
	 * @param attrName nazwa atrybutu
	 *
	 * @return wartość atrybutu
	 */
	public String getAttribute(String attrName);

	/** 	Sprawdza, czy węzeł ma dziecko o zadanej nazwie
	 * @param attrName nazwa dziecka
	 *
	 * @return Jesli taki istnieje zwraca TRUE
	 */
	public boolean hasChild(String attrName);
}
