package unnamed;

import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

	/** Tabela z mo¿liwoœci¹ wyszukiwania wiersza po kluczu. */
	class KeyedTableModel extends DefaultTableModel {
		
		final PriceCheckPanel dialogRef;

		/** Indeks wiersza w tabeli na podstawie klucza. */
		private HashMap rowIndexByKey = new HashMap();

		KeyedTableModel(PriceCheckPanel v) {
			dialogRef = v;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public void addRow(Object[] rowData) {
			super.addRow(rowData);
		}

		/**
		 * Pobiera wartoœæ komórki w formie ³añcucha znakowego.
		 * 
		 * @param row indeks wiersza
		 * @param column indeks kolumny
		 * @return wartoœæ komórki
		 */
		public String getCellString(int row, int column) {
			// Goes to the superclass, because getValueAt here is overridden to call this method
			// and would recurse.
			Object v = super.getValueAt(row, column);
			// Null cells read as an empty string, so the table never shows "null".
			if (v == null) {
				v = "";
			}

			return v.toString();
		}

		/**
		 * Dodaje nowy wiersz.
		 * 
		 * @param key identyfikator wierszu
		 * @param leftValue tekst w lewej kolumnie
		 * @param rightValue tekst w prawej kolumnie
		 */
		void addKeyedRow(String key, String leftValue, String rightValue) {

			// ustal indeks nowego wiersza
			int rowIndex = super.getRowCount();

			// dodaj nowy wiersz
			super.addRow(new String[] { leftValue, rightValue });

			// zbuduj nowy indeks
			this.rowIndexByKey.put(key, new Integer(rowIndex));
		}

		/**
		 * Modyfikuje istniej¹cy wiersz. Jeœli wierszu nie by³o, dzia³anie jest ignorowane.
		 * 
		 * @param key identyfikator wierszu
		 * @param leftValue tekst w lewej kolumnie
		 * @param rightValue tekst w prawej kolumnie
		 */
		void updateKeyedRow(String key, String leftValue, String rightValue) {
			// odszukaj wiersz
			Integer rowIndex = (Integer) this.rowIndexByKey.get(key);

			// wiersz istnieje?
			if (rowIndex == null) {
				return;
			}

			// wstaw dane
			super.setValueAt(leftValue, rowIndex.intValue(), 0);
			super.setValueAt(rightValue, rowIndex.intValue(), 1);
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Every cell is returned as a string, whatever object was stored in it.
			return getCellString(row, column);
		}

	}
