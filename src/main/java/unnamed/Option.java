package unnamed;

/**
 * Pozycja filtra (np. wybrany dokument): klucz, etykieta wyświetlana użytkownikowi,
 * wartość i flaga.
 */
public class Option {

	/**
	 * Klucz pozycji; porównywany i wypisywany po nazwie.
	 */
	public static class Key {
		private final String name;

		public Key(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(Object o) {
			return (o instanceof Key) && java.util.Objects.equals(name, ((Key) o).name);
		}

		@Override
		public int hashCode() {
			return name == null ? 0 : name.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final Key key;
	private final String label;
	private final Object value;
	private final Integer flag;

	public Option(String keyName, String label, Object value, int flag) {
		this.key = new Key(keyName);
		this.label = label;
		this.value = value;
		this.flag = Integer.valueOf(flag);
	}

	public Key getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public Object getValue() {
		return value;
	}

	public Integer getFlag() {
		return flag;
	}
}
