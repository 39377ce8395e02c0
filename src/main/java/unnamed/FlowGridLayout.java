package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Rozmieszczanie komponentow w postaci gridu ale bez scisle ustalonych wymiarow grida - rownowazne
 * FlowLayout tylko zamiast wierszy sa kolumny.
 */
public class FlowGridLayout implements LayoutManager {

	/** szerokosc ramek miedzy komponentami */
	private int gap;
	/** aktualna liczba kolumn w komponencie */
	private int columns = 1;
	/** preferowana liczba kolumn */
	private int preferredColumns = 1;
	/** minimalna szerokosc komponentu */
	private int minWidth = 0;
	/** minimalna wysokosc komponentu */
	private int minHeight = 0;
	/** preferowana szerokosc komponentu */
	private int preferredWidth = 0;
	/** preferowana wysokosc komponentu */
	private int preferredHeight = 0;
	/** czy potrzebny ponowny pomiar rozmiaru */
	private boolean needsMeasure = true;
	/** czy dopuszczalna wieksza liczba kolumn wzgledem preferredColumns */
	private boolean unlimited = false;
	/** porzadek komponentow */
	private Orientation2 orientation = Orientation2.Horizontal;
	/** pierwszy komponent */
	private Component firstComponent = null;
	/** listener callback */
	private ComponentCallback firstComponentListener = null;
	/** listener callback */
	private IntCallback2 rowCountListener = null;

	/**
	 * Tworzy layout
	 * 
	 * @param gap
	 *            szerokosc ramek miedzy komponentami (w pionie i poziomie)
	 * @param preferredColumnCount
	 *            preferowana liczba kolumn
	 * @param orientation2
	 * @param wrap
	 * @param firstComponentListener
	 * @param rowCountListener
	 */
	public FlowGridLayout(int gap, int preferredColumnCount, Orientation2 orientation2, boolean wrap,
			ComponentCallback firstComponentListener, IntCallback2 rowCountListener) {
		this.gap = gap;
		this.preferredColumns = preferredColumnCount;
		this.orientation = orientation2;
		this.unlimited = wrap;
		this.firstComponentListener = firstComponentListener;
		this.rowCountListener = rowCountListener;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Mierzy wstepne wymiary
	 * 
	 * @param parent
	 */
	private void measure(Container parent) {
		// All sizes come from component 0 only, so the components are assumed to be of equal size.
		int nmembers = parent.getComponentCount();
		/* wyzeruj wymiary */
		preferredWidth = 0;
		preferredHeight = 0;
		minWidth = 0;
		minHeight = 0;

		// Example in Horizontal mode, not unlimited, with 10 members, preferredColumns 3, columns
		// 1, a 40x30 component and gap 2. Then t = 3, width = 42*3+2 = 128 and height =
		// ceil(10/3)=4 rows * 32 + 2 = 130.
		if (nmembers > 0) {
			int t = columns;
			if (t < preferredColumns)
				t = preferredColumns;
			if (!unlimited && nmembers > t) {
				Component comp0 = parent.getComponent(0);
				switch (orientation) {
				case Vertical:
					preferredWidth = (preferredColumns * (comp0.getPreferredSize().width + gap) + gap);
					preferredHeight = (((nmembers + preferredColumns - 1) / preferredColumns) * (comp0.getPreferredSize().height + gap) + gap);
					break;
				case Horizontal:
					preferredWidth = ((comp0.getPreferredSize().width + gap) * preferredColumns + gap);
					preferredHeight = (((nmembers + t - 1) / t) * (comp0.getPreferredSize().height + gap) + gap);
					break;
				default:
					break;
				}
			} else {
				Component comp0 = parent.getComponent(0);
				switch (orientation) {
				case Horizontal:
					preferredWidth = (nmembers * (comp0.getPreferredSize().width + gap) + gap);
					preferredHeight = (comp0.getPreferredSize().height + gap + gap);
					break;
				case Vertical:
					preferredWidth = (comp0.getPreferredSize().width + gap + gap);
					preferredHeight = (nmembers * (comp0.getPreferredSize().height + gap) + gap);
					break;
				default:
					break;
				}
			}
		}
		// The minimum size is always equal to the preferred size.
		minWidth = preferredWidth;
		minHeight = preferredHeight;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = new Dimension(0, 0);
		measure(parent);

		Insets insets = parent.getInsets();
		dim.width = preferredWidth + insets.left + insets.right;
		dim.height = preferredHeight + insets.top + insets.bottom;
		needsMeasure = false;
		return dim;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// This reuses the last measured values, so it returns only the insets until
		// preferredLayoutSize has run.
		Dimension dim = new Dimension(0, 0);

		Insets insets = parent.getInsets();
		dim.width = minWidth + insets.left + insets.right;
		dim.height = minHeight + insets.top + insets.bottom;
		needsMeasure = false;
		return dim;
	}

	@Override
	public void layoutContainer(Container parent) {
		switch (orientation) {
		case Horizontal:
			layoutHorizontal(parent);
			break;
		case Vertical:
			layoutVertical(parent);
			break;
		default:
			break;
		}

	}

	private void layoutHorizontal(Container parent) {
		Insets insets = parent.getInsets();
		int maxWidth = parent.getWidth() - (insets.left + insets.right);
		int nmembers = parent.getComponentCount();
		int x = 0;
		int y = insets.top;
		boolean colsKnown = true;
		// After the first size query, layout keeps the stored measurement and does not re-measure.
		if (needsMeasure)
			measure(parent);
		/* pozycja x aktualnie budowanej kolumny */
		x += gap;
		/* pozycja y aktualnie budowanego wiersza */
		y += gap;
		// The column count is raised once per component until the first wrap, so it reflects the
		// width of the first row. The listener is told at every step.
		setCurrentCount(0);
		for (int i = 0; i < nmembers; i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			// The first component is reported only once, and only if index 0 is visible.
			if (i == 0 && firstComponent == null) {
				setFirstComponent(comp);
			}
			/* okresl liczbe kolumn */
			if (colsKnown) {
				setCurrentCount(columns + 1);
			}
			Dimension d = comp.getPreferredSize();
			comp.setBounds(x, y, d.width, d.height);
			x += d.width + gap;
			// Wrapping happens when the next component of the same width would cross maxWidth.
			if ((!unlimited) && x + d.width > maxWidth) {
				colsKnown = false;
				/* przejdz do nastepnego wiersza */
				x = gap;
				y += (d.height + gap);
			}
		}
	}

	private void layoutVertical(Container parent) {

		Insets insets = parent.getInsets();
		int maxHeight = parent.getHeight() - (insets.top + insets.bottom);
		int nmembers = parent.getComponentCount();
		int x = insets.left;
		int y = 0;
		if (needsMeasure)
			measure(parent);
		/* pozycja x aktualnie budowanej kolumny */
		x += gap;
		/* pozycja y aktualnie budowanego wiersza */
		y += gap;
		// Counting starts at one column, and each column break adds one.
		setCurrentCount(1);
		for (int i = 0; i < nmembers; i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			if (i == 0 && firstComponent == null) {
				setFirstComponent(comp);
			}
			Dimension d = comp.getPreferredSize();
			comp.setBounds(x, y, d.width, d.height);
			y += (d.height + gap);
			if ((!unlimited) && y + d.height > maxHeight) {
				/* przejdz do nastepnej kolumny */
				x += d.width + gap;
				y = gap;

				setCurrentCount(columns + 1);
			}
		}
	}

	@Override
	public String toString() {
		return getClass().getName() + " [gap=" + gap + ", preferredColumnCount=" + preferredColumns + "]";
	}

	/**
	 * ustawia nowa liczbe kolumn
	 * 
	 * @param count
	 */
	private void setCurrentCount(int count) {
		columns = count;
		if (rowCountListener != null)
			rowCountListener.onValue(count);
	}

	/**
	 * ustawia pierwszy komponent
	 * 
	 * @param pierwszy
	 */
	private void setFirstComponent(Component pierwszy) {
		firstComponent = pierwszy;
		if (firstComponentListener != null)
			firstComponentListener.onComponent(pierwszy);
	}
}
