package de.daldalio.arribalib.util;

import de.daldalio.arribalib.data.Consultation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.slf4j.Logger;

/**
 * Provides static utility methods for dealing with Swing.
 *
 */
public class SwingUtils {
    private static final List<Image> icons = new ArrayList<>(3);
    private static final String CLOSE = "close";
    private static final String RESET = "reset";

    static {
        icons.add(new ImageIcon(Objects.requireNonNull(SwingUtils.class.getResource("/de/daldalio/arribalib/ui/icon_arriba_16_16.png"))).getImage());
        icons.add(new ImageIcon(Objects.requireNonNull(SwingUtils.class.getResource("/de/daldalio/arribalib/ui/icon_arriba_32_32.png"))).getImage());
        icons.add(new ImageIcon(Objects.requireNonNull(SwingUtils.class.getResource("/de/daldalio/arribalib/ui/icon_arriba_48_48.png"))).getImage());
    }

    private SwingUtils() {
        throw new AssertionError("Static utility class not to be initialized!");
    }

    /**
     * Registers the keys {@code Ctrl+W} (or {@code Command+W} on Mac) and all
     * the given additional key strokes to close the given window.
     *
     * @param closable the closable window
     * @param additionalKeyStrokes the additional keys
     */
    public static void registerClosingKeys(final Window closable, KeyStroke... additionalKeyStrokes) {
        Action closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                WindowEvent wev = new WindowEvent(closable,
                        WindowEvent.WINDOW_CLOSING);
                Toolkit.getDefaultToolkit ().getSystemEventQueue ().postEvent(wev);
            }
        };
        JRootPane rootPane = SwingUtilities.getRootPane(closable);
        if (rootPane != null) {
            rootPane.getActionMap().put(CLOSE, closeAction);
            InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_W,
              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), CLOSE);

            for (KeyStroke keyStroke : additionalKeyStrokes) {
                inputMap.put(keyStroke, CLOSE);
            }
        }
    }

    /**
     * Registers the keys {@code Ctrl+R} (or {@code Command+R} on Mac) to reset
     * the consultation data, if the licence allows it.
     *
     * @param closable the closable window
     * @param consultation the consultation whose data is reset
     */
    public static void registerResetKeys(final Window closable, Consultation consultation) {
        Action resetAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (consultation.getLicence().resetAllowed()) {
                    consultation.getData().reset();
                }
            }
        };
        JRootPane rootPane = SwingUtilities.getRootPane(closable);
        if (rootPane != null) {
            rootPane.getActionMap().put(RESET, resetAction);
            InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), RESET);
        }
    }

    public static Frame findAncestorFrame(final Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof Frame) {
                return (Frame) c;
            }
        }
        return null;
    }

    /**
     * Makes the title of the given TitledBorder bold.
     *
     * @param titledBorder the titled border
     * @return the given titled border
     */
    public static TitledBorder makeTitleBold(TitledBorder titledBorder) {
        Font titleFont = titledBorder.getTitleFont();
        if (titleFont != null) {
            Font boldFont = titleFont.deriveFont(Font.BOLD);
            titledBorder.setTitleFont(boldFont);
        }
        return titledBorder;
    }

    /**
     * Decorates the given {@link Window} with the Arriba application icons.
     *
     * @param window the window to be decorated
     */
    public static void decorateWithArribaApplicationIcon(Window window) {
        window.setIconImages(icons);
    }

    public static JLabel createTextLabel(String text, final int width, final int height) {
        JLabel textLabel = new JLabel() {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(width, height);
            }
            @Override
            public Dimension getMaximumSize() {
                return new Dimension(width, height);
            }
        };
        textLabel.setText(text);
        textLabel.setFont(
          textLabel.getFont().deriveFont(textLabel.getFont().getSize2D() * 1.05f));
        textLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        return textLabel;
    }

    public static void bringToForeground(JPanel panel, Logger logger) {
        Container parCont = panel.getParent();
        if (parCont instanceof JTabbedPane jtp) {
            int thisIndex = jtp.indexOfComponent(panel);
            int currIndex = jtp.getSelectedIndex();
            if (currIndex != thisIndex) {
                if (logger != null) {
                    logger.debug("Switch tab from {} to {}.", currIndex, thisIndex);
                }
                SwingUtilities.invokeLater(() -> jtp.setSelectedIndex(thisIndex));
            }
        }
    }

    /**
     * Scales the image of the given icon to the given size.
     *
     * @param icon the image icon to be scaled
     * @param width the target width of the image
     * @param height the target height of the image
     * @return the given icon with the scaled image
     */
    public static ImageIcon scaleImageIcon(ImageIcon icon, int width, int height) {
        Image image = icon.getImage();
        icon.setImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
        return icon;
    }
}
