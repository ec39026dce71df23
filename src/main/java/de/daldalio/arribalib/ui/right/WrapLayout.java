package de.daldalio.arribalib.ui.right;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A {@link FlowLayout} whose preferred size wraps the rows at the width of the container, so a
 * panel of tiles in a scroll pane grows downwards instead of sideways.
 */
public class WrapLayout extends FlowLayout {

	public WrapLayout() {
		super(FlowLayout.LEFT);
	}

	@Override
	public Dimension preferredLayoutSize(final Container target) {
		synchronized (target.getTreeLock()) {
			// Until the container has a width, its parent's width (or no limit) is used.
			Container container = target;
			while (container.getSize().width == 0 && container.getParent() != null) {
				container = container.getParent();
			}
			final Insets insets = target.getInsets();
			final int maxWidth = (container.getSize().width == 0 ? Integer.MAX_VALUE : container.getSize().width)
					- insets.left - insets.right - 2 * getHgap();
			final Dimension size = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;
			for (final Component component : target.getComponents()) {
				if (component.isVisible()) {
					final Dimension d = component.getPreferredSize();
					if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth) {
						size.width = Math.max(size.width, rowWidth);
						size.height += rowHeight + getVgap();
						rowWidth = 0;
						rowHeight = 0;
					}
					rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
					rowHeight = Math.max(rowHeight, d.height);
				}
			}
			size.width = Math.max(size.width, rowWidth) + insets.left + insets.right + 2 * getHgap();
			size.height += rowHeight + insets.top + insets.bottom + 2 * getVgap();
			// Inside a scroll pane the width must not push the viewport wider than it is.
			if (SwingUtilities.getAncestorOfClass(JScrollPane.class, target) != null && target.isValid()) {
				size.width -= getHgap() + 1;
			}
			return size;
		}
	}
}
