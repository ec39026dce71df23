/*
 * Shows a scrollable, wrapping grid of nine tiles, one per EXP additional-advantage property. Each
 * tile overlays a small add/remove toggle on an image button. The toggle writes true or false to
 * its property, choosing by its current icon's description. A data listener then swaps that icon,
 * updates the image button's action command, brings the panel forward and, on true, also switches
 * EXP_EXERCISE on. Image buttons report to the info panel. The panel in turn listens to the info
 * panel and comes to the front on a show-catalogue command.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.WrapLayout;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel with tiles that allows the user to select additional advantages for the EXP block
 * (toggle between add/remove operation using an action listener)
 * as well as display additional info about the operation.
 */
public class TreatmentCataloguePanel extends JPanel implements ActionListener {

    private static final Logger LOG = LoggerFactory.getLogger(TreatmentCataloguePanel.class);

    private final Consultation consultation;
    private final InfoPanel infoPanel;
    private final ImageIcon addButtonIcon;
    private final ImageIcon removeButtonIcon;

    TreatmentCataloguePanel(Consultation consultation, InfoPanel infoPanel) {
        this.consultation = consultation;
        this.infoPanel = infoPanel;
        // requireNonNull fails fast with NullPointerException when a button image is missing from
        // the classpath.
        addButtonIcon = new ImageIcon(Objects.requireNonNull(TreatmentCataloguePanel.class.getResource("btn_add.png")));
        // "add" marks the add state for the toggle; the remove icon keeps its default description,
        // so anything but "add" means remove.
        addButtonIcon.setDescription("add");
        removeButtonIcon = new ImageIcon(Objects.requireNonNull(TreatmentCataloguePanel.class.getResource("btn_remove.png")));

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        JPanel tiles = new JPanel(new WrapLayout());
        tiles.add(catalogueTile(Data.Property.EXP_PREVENTION_INSURANCE));
        tiles.add(catalogueTile(Data.Property.EXP_ONLINE_COURSES));
        tiles.add(catalogueTile(Data.Property.EXP_DAILY_ROUTINE));
        tiles.add(catalogueTile(Data.Property.EXP_INDIVIDUAL_SPORT));
        tiles.add(catalogueTile(Data.Property.EXP_MOTIVATION));
        tiles.add(catalogueTile(Data.Property.EXP_REHA));
        tiles.add(catalogueTile(Data.Property.EXP_BACK_TRAINING));
        tiles.add(catalogueTile(Data.Property.EXP_WALKING));
        tiles.add(catalogueTile(Data.Property.EXP_LOCAL_OFFERS));
        JScrollPane jsp = new JScrollPane(tiles);
        jsp.getVerticalScrollBar().setUnitIncrement(16);
        // Scrolling in either direction is reported to the consultation's timeout monitor as an
        // adjustment event.
        jsp.getVerticalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        jsp.getHorizontalScrollBar().setUnitIncrement(16);
        jsp.getHorizontalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        jsp.setBorder(BorderFactory.createEmptyBorder());
        add(jsp);

        // Registers for info panel actions, which actionPerformed filters.
        infoPanel.addActionListener(this);
    }

    private JPanel catalogueTile(Data.Property property) {

        JPanel compositePanel = new JPanel();
        compositePanel.setOpaque(true);
        // OverlayLayout stacks the children, and the child added first paints on top, so the
        // toggle sits above the image. With both alignments at 1.0, it lands in the bottom-right
        // corner.
        compositePanel.setLayout(new OverlayLayout(compositePanel));
        compositePanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        JButton toggleButton;
        toggleButton = new JButton(addButtonIcon);
        toggleButton.addActionListener(event -> {
            ImageIcon icon = (ImageIcon) toggleButton.getIcon();
            // The icon is the toggle's only state, for example remove icon means the property is
            // true, so a click writes false.
            if (icon.getDescription().equals("add")) {
                property.rawBeanProperty().setValue(consultation.getData(), true);
            }
            else {
                property.rawBeanProperty().setValue(consultation.getData(), false);
            }
        });
        // The empty border insets the toggle by 8 pixels from the bottom and 5 from the right edge
        // of the image.
        toggleButton.setBorder(new EmptyBorder(0, 0, 8, 5));
        toggleButton.setAlignmentX(1.0f);
        toggleButton.setAlignmentY(1.0f);
        compositePanel.add(toggleButton);

        // For example, a property named EXP_WALKING's name gives tile_ plus that name plus .png,
        // loaded next to this class; a missing image throws here.
        String imageFilename = String.format("tile_%s.png", property.propertyName());
        ImageIcon imageButtonIcon = new ImageIcon(Objects.requireNonNull(TreatmentCataloguePanel.class.getResource(imageFilename)));
        JButton imageButton = new JButton(imageButtonIcon);
        imageButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        imageButton.setAlignmentX(1.0f);
        imageButton.setAlignmentY(1.0f);
        // Initial command is the info prefix plus the property name; the listener below appends
        // "--true" while the property is true.
        imageButton.setActionCommand(Strings.SHOW_INFO_PREFIX + property.propertyName());
        imageButton.addActionListener(infoPanel);
        compositePanel.add(imageButton);

        // The listener may fire off the event thread, so every UI change is deferred with
        // invokeLater; a null new value would fail on unboxing.
        consultation.getData().addPropertyChangeListener(property.propertyName(), evt -> {
            SwingUtilities.invokeLater(() -> {
                toggleButton.setIcon((boolean) evt.getNewValue() ? removeButtonIcon : addButtonIcon);
                String actionCommandSpecifier = (boolean) evt.getNewValue() ? "--true" : "";
                imageButton.setActionCommand(Strings.SHOW_INFO_PREFIX + evt.getPropertyName() + actionCommandSpecifier);
                SwingUtils.bringToForeground(this, LOG);
                if ((boolean) evt.getNewValue()) {
                    // Selecting any tile, for example walking, also turns exercise on, one
                    // event-queue turn after the icon and command update.
                    Data.Property.EXP_EXERCISE.rawBeanProperty().setValue(consultation.getData(), true);
                }
            });
        });

        // Left alignment of the tile within the wrapping grid.
        compositePanel.setAlignmentX(0.0f);
        return compositePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only commands with this prefix bring the panel forward; all other info panel actions are
        // ignored.
        if (e.getActionCommand().startsWith("arriba://showTreatmentCatalogue")) {
            SwingUtilities.invokeLater(() -> SwingUtils.bringToForeground(this, LOG));
        }
    }
}
