/*
 * Computes the top-left corner for a popup of the given size near an anchor point, keeping it
 * inside the default screen.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class PopupPositioner {
    public static Point computePopupPosition(Point targetOrigin, Point anchorPoint, int contentWidth, int contentHeight) {
        boolean canOpenAbove = false;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int top = anchorPoint.y + 8;
        // If the popup does not fit 8 px below the anchor, it moves above targetOrigin. If that
        // would cross the top edge, it starts at targetOrigin.y - 2 and is pulled up to stay
        // inside the bottom edge.
        if (top + 8 + contentHeight > screen.height) {
            if (targetOrigin.y - contentHeight - 2 >= 0) {
                top = targetOrigin.y - contentHeight - 2;
            } else {
                canOpenAbove = true;
                top = targetOrigin.y - 2;
                if (top + contentHeight > screen.height) {
                    top = screen.height - contentHeight - 2;
                }
            }
        }

        // Centres the popup on the midpoint of the anchor and origin x, shifted 8 px. With anchor
        // 300, origin 100 and width 100, this gives 200 - 50 + 8 = 158, which is then kept at
        // least 8 px from the left edge and 5 px from the right.
        int left = (anchorPoint.x + targetOrigin.x) / 2 - contentWidth / 2 + 8;
        if (canOpenAbove) {
            left = anchorPoint.x + 8;
            if (left + contentWidth > screen.width) {
                left = screen.width - contentWidth;
            }
        } else {
            if (left < 8) {
                left = 8;
            }
            if (left + contentWidth + 5 > screen.width) {
                left = screen.width - contentWidth - 5;
            }
        }

        return new Point(left, top);
    }
}
