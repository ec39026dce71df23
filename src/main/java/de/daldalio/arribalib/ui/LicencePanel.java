/*
 * Builds the licence entry panel: the user opens a licence file or pastes a code into a text area,
 * and every change to that text is parsed at once. When parsing yields a licence, it is stored on
 * the consultation, merged first if the consultation has a licence merger, and put on okAction
 * under the NEW_LICENCE key. The code is then saved to preferences. okAction is the shared
 * channel: two property change listeners on it update the state icon and text and enable or
 * disable the OK button. The panel wires okAction and cancelAction to buttons but never invokes
 * them itself.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.licence.LicenceCode;
import de.daldalio.arribalib.util.Messages;
import de.daldalio.arribalib.util.SwingUtils;
import de.daldalio.arribasec.util.Base64Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Licence panel.
 */
class LicencePanel extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(LicencePanel.class);
    private static final Messages MESSAGES = Messages.forClass(LicencePanel.class);
    /**
     * Property key under which the parsed licence is stored on okAction; both okAction listeners
     * react only to changes of this key.
     */
    private static final String NEW_LICENCE = Strings.NEW_LICENCE.value();

    /**
     * Icon size in pixels; the height is also the minimum height of the state label and of the
     * rigid area beside it.
     */
    private static final int STATE_ICON_HEIGHT = 40;
    private static final int STATE_ICON_WIDTH = 40;

    /**
     * The icons are scaled once when the class loads; requireNonNull turns a missing image
     * resource into an immediate NullPointerException.
     */
    private static final ImageIcon frowney = SwingUtils.scaleImageIcon(
            new ImageIcon(Objects.requireNonNull(LicencePanel.class.getResource("right/frowney.png"))),
            STATE_ICON_WIDTH,
            STATE_ICON_HEIGHT
    );
    private static final ImageIcon pukey = SwingUtils.scaleImageIcon(
            new ImageIcon(Objects.requireNonNull(LicencePanel.class.getResource("right/pukey.png"))),
            STATE_ICON_WIDTH,
            STATE_ICON_HEIGHT
    );
    private static final ImageIcon smiley = SwingUtils.scaleImageIcon(
            new ImageIcon(Objects.requireNonNull(LicencePanel.class.getResource("right/smiley.png"))),
            STATE_ICON_WIDTH,
            STATE_ICON_HEIGHT
    );

    private final transient Consultation consultation;
    private final transient Action okAction;
    private final transient Action cancelAction;
    /**
     * Assigned in centerPanel, not at declaration; the open action in topPanel reads it only when
     * clicked, after the constructor has run centerPanel.
     */
    private JTextArea licenceCodeTextArea;

    /**
     * Licence panel constructor.
     *
     * @param consultation Consultation
     * @param okAction     OK action
     * @param cancelAction Cancel action
     */
    LicencePanel(Consultation consultation, Action okAction, Action cancelAction) {
        // nature of okAction and cancelAction is NOT checked: These are just "pass-throughs"
        this.consultation = Objects.requireNonNull(consultation, "consultation");
        this.okAction = Objects.requireNonNull(okAction, "okAction");
        this.cancelAction = Objects.requireNonNull(cancelAction, "cancelAction");

        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setLayout(new BorderLayout());

        add(topPanel(), BorderLayout.PAGE_START);
        add(centerPanel(), BorderLayout.CENTER);
        // bottomPanel registers the okAction listeners; the text area is still empty here, so no
        // licence has been published yet and the state label starts blank.
        add(bottomPanel(), BorderLayout.PAGE_END);
    }

    private JPanel topPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // file picker panel
        JPanel licenceFilePickerPanel = new JPanel();
        licenceFilePickerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 20, 0));
        licenceFilePickerPanel.setLayout(new BoxLayout(licenceFilePickerPanel, BoxLayout.LINE_AXIS));
        licenceFilePickerPanel.add(new JLabel(MESSAGES.getString("pickFileInstruction")));
        JLabel pathLabel = new JLabel(" ");
        pathLabel.setFont(pathLabel.getFont().deriveFont(9.0f));
        Action openAction = new AbstractAction(MESSAGES.getString("open")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // askFile blocks on the modal dialog and returns null on cancel or when no parent
                // Frame is found.
                Path filePath = askFile();
                if (filePath != null && filePath.toFile().exists()) {
                    try {
                        // The whole file is read as UTF-8; setText then fires the document
                        // listener, so opening a file acts like pasting its content. The path
                        // label changes only after a successful read.
                        String content = new String(Files.readAllBytes(filePath), StandardCharsets.UTF_8);
                        pathLabel.setText(filePath.toString());
                        licenceCodeTextArea.setText(content);
                    } catch (IOException ioe) {
                        // On a read error neither the path label nor the text area changes; the
                        // failure is only logged.
                        LOGGER.warn("Unable to read licence code in file {}", filePath, ioe);
                    }
                }
            }
        };
        licenceFilePickerPanel.add(new JButton(openAction));
        licenceFilePickerPanel.add(pathLabel);
        licenceFilePickerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(licenceFilePickerPanel);

        // label with paste instruction
        panel.add(new JLabel(MESSAGES.getString("pasteInstruction")));

        return panel;
    }

    private Path askFile() {
        Path result = null;
        // FileDialog needs a Frame owner; without an ancestor Frame no dialog is shown and null is
        // returned.
        Frame frame = SwingUtils.findAncestorFrame(this);
        if (frame != null) {
            FileDialog fileDialog = new FileDialog(frame);
            fileDialog.setFilenameFilter((dir, name) -> name.endsWith(".arribalicence"));
            fileDialog.setVisible(true);
            String directory = fileDialog.getDirectory();
            String fileName = fileDialog.getFile();
            LOGGER.debug("directory: {}, fileName: {}", directory, fileName);
            // getFile returns null when the user cancels the dialog.
            if (fileName != null) {
                result = Paths.get(directory, fileName);
            }
        }
        return result;
    }

    private JPanel centerPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        licenceCodeTextArea = new JTextArea();
        licenceCodeTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));

        // All three document events go to one handler that re-reads and re-parses the full text,
        // so every keystroke or paste triggers a parse attempt.
        licenceCodeTextArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                LOGGER.debug("  insertUpdate: {}", e);
                handleLicenceCodeChanges(e.getDocument());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                LOGGER.debug("  removeUpdate: {}", e);
                handleLicenceCodeChanges(e.getDocument());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                LOGGER.debug("  changedUpdate: {}", e);
                handleLicenceCodeChanges(e.getDocument());
            }
        });

        JScrollPane licenceCodeScrollPane = new JScrollPane(licenceCodeTextArea);
        panel.add(licenceCodeScrollPane);
        return panel;
    }

    private void handleLicenceCodeChanges(Document document) {
        try {
            // Reading from 0 to getLength covers the whole document, so the BadLocationException
            // branch is not expected to run.
            String text = document.getText(0, document.getLength());
            LOGGER.debug("  e.getDocument: {}", text);
            activateLicenceCode(text);
        } catch (BadLocationException e) {
            LOGGER.warn("", e);
        }
    }

    private void activateLicenceCode(String text) {
        String encryptedBase64 = Base64Utils.extractBase64(text);
        // When toLicence yields nothing, nothing changes: okAction and the consultation keep the
        // last accepted licence, and the state label keeps its text.
        LicenceCode.toLicence(encryptedBase64, consultation.isIgnoreModuleRestrictions())
                .ifPresent(licence -> {
                    // Without a merger, the parsed licence is used as is; with one, it goes to the
                    // consultation's shared merger and the merged result is used instead.
                    if (consultation.getLicenceMerger() == null) {
                        LOGGER.debug("loaded licence: {}", licence);
                        okAction.putValue(NEW_LICENCE, licence);
                        consultation.setLicence(licence);
                    } else {
                        consultation.getLicenceMerger().withIndividualLicence(licence);
                        // The merge is built against the consultation clock; if build returns
                        // empty, okAction and the consultation keep their previous licence.
                        consultation.getLicenceMerger().build(consultation.getClock())
                                .ifPresent(mergedLicence -> {
                                    LOGGER.debug("merged licence: {}", mergedLicence);
                                    okAction.putValue(NEW_LICENCE, mergedLicence);
                                    consultation.setLicence(mergedLicence);
                                });
                    }
                    // Saving runs whenever toLicence succeeds, even if the merge produced nothing.
                    LicenceCode.saveToPreferences(encryptedBase64);
                });
    }

    private JPanel bottomPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(upperBottomPanel());
        panel.add(lowerBottomPanel());
        return panel;
    }

    private JPanel upperBottomPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

        // state label
        JLabel stateLabel = new JLabel() {
            // Keeping the label at least icon-high stops the row from changing height when the
            // first icon appears.
            @Override
            public Dimension getPreferredSize() {
                // height at least the icon height
                return new Dimension(super.getPreferredSize().width, Math.max(STATE_ICON_HEIGHT, super.getPreferredSize().height));
            }
        };
        panel.add(stateLabel);

        // glue fills the remaining horizontal space
        panel.add(Box.createHorizontalGlue());
        // rigid area is required as state label has extra height requirements
        panel.add(Box.createRigidArea(new Dimension(1, STATE_ICON_HEIGHT)));

        // update state element
        okAction.addPropertyChangeListener(evt -> {
            // A null value shows pukey, a licence whose validUntil is before today on the
            // consultation clock shows frowney, and any other shows smiley. isBefore is strict, so
            // a licence with validUntil on day D still counts as valid on D; on D+1 it is expired
            // and the text names D+1, its first invalid day.
            if (NEW_LICENCE.equals(evt.getPropertyName())) {
                Licence licence = (Licence) okAction.getValue(NEW_LICENCE);
                if (licence == null) {
                    stateLabel.setIcon(pukey);
                    stateLabel.setText("Lizenz ung\u00fcltig");
                } else if (licence.validUntil().isBefore(LocalDate.now(consultation.getClock()))) {
                    stateLabel.setIcon(frowney);
                    stateLabel.setText(String.format(
                            MESSAGES.getString("stateExpired"),
                            licence.validUntil().plusDays(1)));
                } else {
                    String stateText = String.format(
                            MESSAGES.getString("stateValid"),
                            licence.validUntil());
                    // With a known licencee name, a second format wraps the valid text together
                    // with the name.
                    if (licence.licenceeName() != null) {
                        stateText = String.format(
                                MESSAGES.getString("stateLicenceeKnown"),
                                stateText, licence.licenceeName());
                    }
                    stateLabel.setIcon(smiley);
                    stateLabel.setText(stateText);
                }
            }
        });
        return panel;
    }

    private JPanel lowerBottomPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

        // glue pushes buttons to the right
        panel.add(Box.createHorizontalGlue());

        // cancel button
        JButton cancelButton = new JButton(cancelAction);
        // The WHEN_IN_FOCUSED_WINDOW binding fires cancelAction on Escape from anywhere in the
        // window, not only when this button has focus.
        cancelButton.getActionMap().put("cancel", cancelAction);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        panel.add(cancelButton);

        // ok button
        JButton okButton = new JButton(okAction);
        panel.add(okButton);

        // enable disable buttons
        okAction.addPropertyChangeListener(evt -> {
            if (NEW_LICENCE.equals(evt.getPropertyName())) {
                // A non-null licence enables OK and makes it the root pane's default button, so
                // Enter confirms; otherwise OK is disabled and Enter goes to Cancel.
                if (okAction.getValue(NEW_LICENCE) != null) {
                    // licence is valid
                    SwingUtilities.invokeLater(() -> {
                        okButton.setEnabled(true);
                        okButton.getRootPane().setDefaultButton(okButton);
                    });

                } else {
                    //licence is not valid
                    SwingUtilities.invokeLater(() -> {
                        okButton.setEnabled(false);
                        cancelButton.getRootPane().setDefaultButton(cancelButton);
                    });
                }
            }
        });

        // disable okButton, initial
        SwingUtilities.invokeLater(() -> {
            okButton.setEnabled(false);
            cancelButton.getRootPane().setDefaultButton(cancelButton);
        });

        return panel;
    }

}
