package unnamed;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Podane ni¿ej metody pomocnicze u³atwiaj¹ tworzenie grup komponentów rozmieszczonych w uk³adzie
 * siatki.
 */
public class SpringLayoutGrid 
{
    /**
     * Zwraca ograniczenia komponentu w danym wierszu i kolumnie.
     */
    private static SpringLayout.Constraints cellConstraints(int row, int col, Container parent, int cols) 
    {
        // Components are taken in row-major order. Example: with cols 3, row 1 col 2 is component
        // 5. Fewer than rows*cols components throws.
        return ((SpringLayout) parent.getLayout()).getConstraints(parent.getComponent(row * cols + col));
    }

    /**
     * Aran¿uje komponenty w kontenerze w siatce zwartej. Szerokoœæ ka¿dej kolumny jest maksymaln¹
     * szerokoœci¹ komponentów w tej kolumnie, a wysokoœæ ka¿dego wiersza jest maksymaln¹ wysokoœci¹
     * komponentów w tym wierszu.
     * <br/>
     * Wymagane jest, ¿eby layoutem kontenera by³ SpringLayout.
     *
     * @param parent kontener, którego layoutem jest SpringLayout
     * @param rows liczba wierszy w siatce
     * @param cols liczba kolumn w siatce
     * @param initialX X pozycja pierwszej kolumny
     * @param initialY Y pozycja pierwszego wiersza
     * @param xPad X padding pomiêdzy kolumnami
     * @param yPad Y padding pomiêdzy wierszami
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
                                       int xPad, int yPad) 
    {
        SpringLayout layout;
        
        try {
            layout = (SpringLayout) parent.getLayout();
        } catch (ClassCastException exc) {
            // A wrong layout is reported on stderr and the method returns without changing
            // anything.
            System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
            return;
        }

        // Wyrównaj komórki w ka¿dej kolumnie i nadaj im tê sam¹ szerokoœæ.
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) 
        {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) 
            {
                // A column's width is the widest cell in it.
                width = Spring.max(width, cellConstraints(r, c, parent, cols).getWidth());
            }
            for (int r = 0; r < rows; r++) 
            {
                SpringLayout.Constraints constraints = cellConstraints(r, c, parent, cols);
                constraints.setX(x);
                constraints.setWidth(width);
            }
            // Each next column starts after this one's width plus xPad. The last pad also counts
            // in the container's East edge.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        // Wyrównaj komórki w ka¿dym wierszu i nadaj im tê sam¹ wysokoœæ.
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) 
        {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) 
            {
                // A row's height is the tallest cell in it.
                height = Spring.max(height, cellConstraints(r, c, parent, cols).getHeight());
            }
            for (int c = 0; c < cols; c++) 
            {
                SpringLayout.Constraints constraints = cellConstraints(r, c, parent, cols);
                constraints.setY(y);
                constraints.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        // Ustaw rozmiar kontenera.
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        // Sizes the container to end after the last row and column, trailing pad included.
        pCons.setConstraint("South", y);
        pCons.setConstraint("East", x);
    }

    /**
     * Arranges the components of the container in a grid of equal cells: every cell is as wide as
     * the widest component and as tall as the tallest one. The container's layout must be
     * SpringLayout.
     *
     * @param parent container whose layout is SpringLayout
     * @param rows number of rows
     * @param cols number of columns
     * @param initialX x position of the first column
     * @param initialY y position of the first row
     * @param xPad padding between columns
     * @param yPad padding between rows
     */
    public static void makeGrid(Container parent, int rows, int cols, int initialX, int initialY,
                                int xPad, int yPad)
    {
        SpringLayout layout;
        try {
            layout = (SpringLayout) parent.getLayout();
        } catch (ClassCastException exc) {
            System.err.println("The first argument to makeGrid must use SpringLayout.");
            return;
        }

        int count = Math.min(rows * cols, parent.getComponentCount());
        if (count == 0) {
            return;
        }
        Spring maxWidth = Spring.constant(0);
        Spring maxHeight = Spring.constant(0);
        for (int i = 0; i < count; i++) {
            SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(i));
            maxWidth = Spring.max(maxWidth, cons.getWidth());
            maxHeight = Spring.max(maxHeight, cons.getHeight());
        }

        SpringLayout.Constraints last = null;
        SpringLayout.Constraints rowStart = null;
        for (int i = 0; i < count; i++) {
            SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(i));
            cons.setWidth(maxWidth);
            cons.setHeight(maxHeight);
            if (i % cols == 0) {
                // first cell of a row: below the previous row
                cons.setX(Spring.constant(initialX));
                cons.setY(rowStart == null ? Spring.constant(initialY)
                        : Spring.sum(rowStart.getConstraint(SpringLayout.SOUTH), Spring.constant(yPad)));
                rowStart = cons;
            } else {
                // next cell of the row: right of the previous one
                cons.setX(Spring.sum(last.getConstraint(SpringLayout.EAST), Spring.constant(xPad)));
                cons.setY(rowStart.getY());
            }
            last = cons;
        }

        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        int usedCols = Math.min(cols, count);
        pCons.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(initialX + (usedCols - 1) * xPad + xPad),
                Spring.scale(maxWidth, usedCols)));
        pCons.setConstraint(SpringLayout.SOUTH, Spring.sum(rowStart.getConstraint(SpringLayout.SOUTH), Spring.constant(yPad)));
    }
}
