/*
 * Builds the main window: a header row of buttons above a swappable body area in the frame's
 * centre. The body starts as a scrollable panel of module start buttons, grouped by the module
 * factory and filtered and enabled by the consultation's licence for today's date. It is swapped
 * through setBodyComponent, which the licence panel, the overview toggle, the library button and
 * the modules (via the callback) all use. The header must exist before setModuleOverviewAction
 * runs, because that method changes the header's buttons. Window closing, session timeout and JVM
 * shutdown are wired up in the constructor.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.constants.Colors;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.constants.Markers;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.licence.DemoLicence;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.modules.LibraryCallback;
import de.daldalio.arribalib.modules.ModuleFactory;
import de.daldalio.arribalib.modules.ModuleGroup;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

import static java.util.Objects.requireNonNull;

/**
 * Hauptfenster von ARRIBA. Bietet Zugriff auf alle Module.
 */
public class Library extends JFrame implements LibraryCallback {

    private static final Logger LOGGER = LoggerFactory.getLogger(Library.class);
    /**
     * Tags the navigation log entries written by setBodyComponent so they can be told apart from
     * debug output.
     */
    private static final Marker USAGE = Markers.USAGE.value();

    private static final String ROLLOVER_ICON = Strings.ROLLOVER_ICON.value();
    private static final String PRESSED_ICON = Strings.PRESSED_ICON.value();
    private static final String NEW_LICENCE = Strings.NEW_LICENCE.value();

    /**
     * These icons load when the class initialises; if a resource is absent, requireNonNull throws
     * there and the class fails to initialise.
     */
    private static final Icon kopfLogo = new ImageIcon(requireNonNull(Library.class.getResource("icon_arriba_ko.png")));
    private static final Icon kopfLogoRollover = new ImageIcon(requireNonNull(Library.class.getResource("icon_arriba_ko_ro.png")));
    private static final Icon biblioButton = new ImageIcon(requireNonNull(Library.class.getResource("biblio_button_ko.png")));
    private static final Icon biblioButtonRollover = new ImageIcon(requireNonNull(Library.class.getResource("biblio_button_ko_ro.png")));

    private transient final Consultation consultation;
    private transient final ModuleFactory moduleFactory;
    private transient final SavingShutdownHook shutdownHook;

    /**
     * Has no action until setModuleOverviewAction is called; its visibility is always switched
     * together with libraryButton.
     */
    private JButton moduleOverviewButton;
    private JButton libraryButton;
    /**
     * Kept as a field so the overview HTML panel can send its events back to the same toggle
     * action.
     */
    private transient Action arribaOverviewAction;

    /**
     * Replaced when a new licence is accepted; the library button, Cancel and OK all return to
     * whatever panel this field holds at that moment.
     */
    private JComponent moduleStartersPanel;

    /**
     * Stays null unless checkStartModule finds an enabled module whose id equals the
     * consultation's start module.
     */
    private transient Action startModuleAction;
    /**
     * Created lazily on the first overview request and reused afterwards.
     */
    private HtmlPanel arribaOverviewPanel;

    /**
     * The component currently in the CENTER slot; setBodyComponent removes it before adding the
     * replacement.
     */
    private JComponent bodyComponent;

    /**
     * Fails fast with a NullPointerException if the application has no consultation or module
     * factory.
     */
    public Library(Application application) {
        super(L10n.LIBRARY_FRAME_TITLE.value());
        consultation = requireNonNull(application.getConsultation(), "consultation");
        moduleFactory = requireNonNull(application.getModuleFactory(), "moduleFactory");

        SwingUtils.decorateWithArribaApplicationIcon(this);

        // Must come before setModuleOverviewAction(null) below, which dereferences the header
        // buttons created here.
        this.add(headPanel(), BorderLayout.PAGE_START);

        // Building the starter panel also runs checkStartModule for every visible module, so
        // startModuleAction is settled by the end of this line.
        moduleStartersPanel = moduleStartersPanel(consultation.getLicence(), consultation.getClock());
        bodyComponent = moduleStartersPanel;
        this.add(bodyComponent, BorderLayout.CENTER);
        // Passing null hides both the module overview and library buttons, because the starter
        // panel is already showing.
        setModuleOverviewAction(null);

        shutdownHook = new SavingShutdownHook(consultation);
        // The hook thread is registered with the JVM and runs when the process shuts down.
        Runtime.getRuntime().addShutdownHook(shutdownHook);

        // The same close action is both the timeout monitor's listener and the window listener, so
        // a session timeout and a window event take the same path.
        CloseAction closeAction = new CloseAction(consultation);
        consultation.getTimeoutMonitor().setActionListener(closeAction);
        this.addWindowListener(closeAction);
        // The property defaults to "true"; any other value, such as "no", switches the frame to
        // DISPOSE_ON_CLOSE, so closing it does not exit the JVM.
        if (Boolean.parseBoolean(System.getProperty("arriba.exitonclose", "true"))) {
            this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } else {
            this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
    }

    /**
     * Returns null when no enabled module matched the configured start module.
     */
    Action getStartModuleAction() {
        return startModuleAction;
    }

    private JPanel headPanel() {
        JPanel headPanel = new JPanel();
        headPanel.setLayout(new BoxLayout(headPanel, BoxLayout.LINE_AXIS));

        // Left without an action or text here; setModuleOverviewAction fills it in later.
        moduleOverviewButton = new JButton();
        moduleOverviewButton.setFont(moduleOverviewButton.getFont().deriveFont(Font.BOLD));
        moduleOverviewButton.setBorderPainted(DevTools.debugBorders());
        moduleOverviewButton.setContentAreaFilled(false);
        DevTools.applyDebugBorders(moduleOverviewButton, Color.BLUE);
        headPanel.add(moduleOverviewButton);

        // The fixed strut followed by glue pushes the library and logo buttons to the right edge
        // of the header.
        headPanel.add(Box.createHorizontalStrut(50));
        headPanel.add(Box.createHorizontalGlue());

        // Returns to the starter panel and hides both header buttons, which is the same visible
        // state that setModuleOverviewAction(null) produces.
        libraryButton = new JButton(new AbstractAction("", biblioButton) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setBodyComponent(moduleStartersPanel);
                moduleOverviewButton.setVisible(false);
                libraryButton.setVisible(false);
            }
        });
        libraryButton.setRolloverIcon(biblioButtonRollover);
        // Using the normal icon as the pressed icon means a click briefly drops the rollover
        // highlight.
        libraryButton.setPressedIcon(biblioButton);
        libraryButton.setBorderPainted(DevTools.debugBorders());
        libraryButton.setContentAreaFilled(false);
        DevTools.applyDebugBorders(libraryButton, Color.RED);
        headPanel.add(libraryButton);
        headPanel.add(Box.createHorizontalStrut(10));

        // The logo button toggles between the overview HTML page and whatever body was showing
        // before it.
        arribaOverviewAction = new ArribaOverviewAction("", kopfLogo);
        JButton arribaOverviewButton = new JButton(arribaOverviewAction);
        arribaOverviewButton.setRolloverIcon(kopfLogoRollover);
        arribaOverviewButton.setPressedIcon(kopfLogo);
        arribaOverviewButton.setBorderPainted(DevTools.debugBorders());
        arribaOverviewButton.setContentAreaFilled(false);
        DevTools.applyDebugBorders(arribaOverviewButton, Color.GREEN);
        headPanel.add(arribaOverviewButton);

        DevTools.applyDebugBorders(headPanel, Color.ORANGE);

        return headPanel;
    }

    /**
     * The scroll pane's name is what setBodyComponent writes to the usage log when the starter
     * panel is shown.
     */
    private JComponent moduleStartersPanel(Licence licence, Clock clock) {

        requireNonNull(licence, "licence");

        JPanel bodyPanel = new JPanel();
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.PAGE_AXIS));
        bodyPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        DevTools.applyDebugBorders(bodyPanel, Color.MAGENTA);
        JComponent moduleGroupsPanel = moduleGroupsPanel(licence, clock);
        bodyPanel.add(moduleGroupsPanel);
        // The glue takes up spare height so the version and licence row sits at the bottom of the
        // panel.
        bodyPanel.add(Box.createVerticalGlue());

        bodyPanel.add(bottomPanel(licence));

        bodyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane scrollPane = new JScrollPane(bodyPanel);
        scrollPane.setName("Modulübersicht");
        return scrollPane;
    }

    private JComponent moduleGroupsPanel(Licence licence, Clock clock) {
        JComponent moduleGroupsPanel = new JPanel();
        moduleGroupsPanel.setLayout(new BoxLayout(moduleGroupsPanel, BoxLayout.PAGE_AXIS));
        DevTools.applyDebugBorders(moduleGroupsPanel, Color.BLUE);

        PreferredSizeUnifier psu = new PreferredSizeUnifier();
        List<de.daldalio.arribalib.modules.Module> saxEmitters = new ArrayList<>();
        // A group is skipped entirely, label included, when none of its modules are visible under
        // the licence for today's date from the consultation clock.
        for (ModuleGroup moduleGroup : moduleFactory.getModuleGroups()) {
            // only add the group if it contains modules which are visible
            if (moduleGroup.getModules().stream().anyMatch(module ->
                    licence.moduleVisible(module, LocalDate.now(clock)))) {

                JPanel groupPanel = new JPanel();
                DevTools.applyDebugBorders(groupPanel, Color.RED);
                groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.PAGE_AXIS));
                groupPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                groupPanel.add(Box.createRigidArea(new Dimension(0, 4)));

                JLabel groupLabel = new JLabel(moduleGroup.getDisplayName());
                Font modifiedGroupLabelFont = groupLabel.getFont().deriveFont(Font.BOLD);
                //noinspection ConstantConditions
                if (!SystemUtils.IS_OS_MAC_OSX) {
                    float newSize = modifiedGroupLabelFont.getSize2D() + 2f;
                    modifiedGroupLabelFont = modifiedGroupLabelFont.deriveFont(newSize);
                }
                groupLabel.setFont(modifiedGroupLabelFont);
                groupLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                groupLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 4, 0));
                groupPanel.add(groupLabel);

                JPanel buttonsPanel = new JPanel();
                buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
                DevTools.applyDebugBorders(buttonsPanel, Color.GREEN);
                buttonsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));

                // The same visibility test is applied again per module, so only visible modules
                // get buttons; a visible module can still be disabled further down.
                moduleGroup.getModules().stream()
                        .filter(module ->
                                licence.moduleVisible(module, LocalDate.now(clock)))
                        .forEach(module -> {
                            // Every visible module is collected, whether enabled or not, and later
                            // registered with the result store actions.
                            saxEmitters.add(module);
                            // FIXME on saving/retrieving, do this automatically according to Module!
                            checkStartModule(module, "aaa", "af", "cc", "chd", "cvp", "dat", "dep", "dia", "exp", "mqu", "ost", "ppi", "psa");
                            // Gives the module a way back into this window, for example to swap
                            // the body or set the header's overview action.
                            module.setLibraryCallback(this);
                            // Capping the maximum size at the preferred size keeps BoxLayout from
                            // stretching a button; after unify, all buttons share one size.
                            JButton button = new JButton(module.getStartAction()) {
                                private static final long serialVersionUID = 1L;

                                @Override
                                public Dimension getMaximumSize() {

                                    return super.getPreferredSize();
                                }
                            };
                            // The name becomes the module class's simple name plus "Start", for
                            // example "CvpModuleStart".
                            button.setName(module.getClass().getSimpleName() + "Start");

                            // Rollover and pressed icons are read from values stored on the
                            // module's start action; a missing value simply gives no special icon.
                            button.setRolloverIcon((Icon) button.getAction().getValue(ROLLOVER_ICON));
                            button.setPressedIcon((Icon) button.getAction().getValue(PRESSED_ICON));
                            button.setAlignmentX(Component.LEFT_ALIGNMENT);
                            button.setHorizontalTextPosition(SwingConstants.CENTER);
                            button.setVerticalTextPosition(SwingConstants.BOTTOM);
                            button.setBorderPainted(false);
                            button.setContentAreaFilled(false);
                            // disable the button if the licence does not enable the module
                            button.setEnabled(licence.moduleEnabled(module, LocalDate.now(consultation.getClock())));
                            buttonsPanel.add(button);
                            psu.add(button);
                        });
                groupPanel.add(buttonsPanel);
                moduleGroupsPanel.add(groupPanel);
            }
        }
        // Each collected module is stored into a SaxEmitter array, so a module that is not a
        // SaxEmitter at runtime makes this throw ArrayStoreException.
        StartupFunctions.addResultStoreActions(consultation, saxEmitters.toArray(new SaxEmitter[]{}));
        // Runs only after every button is added, so each button gets the largest preferred size
        // seen.
        psu.unify();

        return moduleGroupsPanel;
    }

    /**
     * Applies only to modules the licence enables today. For each id, it checks whether the
     * module's lowercased simple class name starts with that id and the id equals the
     * consultation's start module; for example, class CvpModule gives "cvpmodule", which matches
     * "cvp" when the start module is "cvp". The break only leaves the id loop, so a later matching
     * module overwrites an earlier one.
     */
    private void checkStartModule(de.daldalio.arribalib.modules.Module module, String... moduleIds) {
        if (consultation.getLicence()
                .moduleEnabled(module, LocalDate.now(consultation.getClock()))) {
            for (String moduleId : moduleIds) {
                if (module.getClass().getSimpleName().toLowerCase().startsWith(moduleId)) {
                    if (moduleId.equals(consultation.getStartModule())) {
                        startModuleAction = module.getStartAction();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Lays out the version label on the left, glue in the middle and the licence text and change
     * button on the right.
     */
    private JPanel bottomPanel(Licence licence) {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));
        bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        DevTools.applyDebugBorders(bottomPanel, Color.BLUE);

        bottomPanel.add(versionAndExpirationDateLabel(licence));
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(licenceTextAndChangePanel(licence));

        return bottomPanel;
    }

    private JLabel versionAndExpirationDateLabel(Licence licence) {
        JLabel versionAndExpirationDateLabel = new JLabel();
        versionAndExpirationDateLabel.setForeground(Color.GRAY);
        final Font defaultFont = versionAndExpirationDateLabel.getFont();
        versionAndExpirationDateLabel.setFont(
                defaultFont.deriveFont(defaultFont.getSize2D() * 0.71f).deriveFont(Font.PLAIN));
        versionAndExpirationDateLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        versionAndExpirationDateLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        versionAndExpirationDateLabel.setMinimumSize(new java.awt.Dimension(300, 10));
        DevTools.applyDebugBorders(versionAndExpirationDateLabel, Color.PINK);
        versionAndExpirationDateLabel.setText(getVersionAndExpirationDateLabelText(licence, consultation.getClock()));
        // The tooltip lists runtime details from system properties as HTML lines; a property that
        // is not set prints as "null".
        String javaVersion = String.format("<html>Java Version %s<br>%s (build %s)<br>%s (build %s, %s)<br>%s</html>",
                System.getProperty("java.version"),
                System.getProperty("java.runtime.name"),
                System.getProperty("java.runtime.version"),
                System.getProperty("java.vm.name"),
                System.getProperty("java.vm.version"),
                System.getProperty("java.vm.info"),
                System.getProperty("java.home"));
        versionAndExpirationDateLabel.setToolTipText(javaVersion);

        return versionAndExpirationDateLabel;
    }

    /**
     * Static and package-private, taking the clock as a parameter, so the text can be computed for
     * any date. With no validity date, or a demo licence already past its date, only the version
     * is shown. Otherwise a non-demo licence past its date gets the expired hint, and any other
     * licence gets the normal hint, prefixed with the licence type if there is one. The colour is
     * grey until the day exactly one month before expiry; from that day onward, expired included,
     * the brand font colour is used.
     */
    static String getVersionAndExpirationDateLabelText(Licence licence, Clock clock) {
        String versionHint = String.format("Version: %s", Version.INSTANCE.info());
        boolean isDemoLicence = licence instanceof DemoLicence;
        if (licence.validUntil() == null ||
                isDemoLicence && LocalDate.now(clock).isAfter(licence.validUntil())) {
            return versionHint;
        }

        // determine message
        LicenceMessage message =
                LocalDate.now(clock).isAfter(licence.validUntil())
                        ? LicenceMessage.LICENCE_HINT_EXPIRED
                        : LicenceMessage.LICENCE_HINT;
        String licenceHint = message.format(
                licence.typePrefix().orElse(""), licence.validUntil());

        // determine color
        Color licenceColor =
                LocalDate.now(clock).isBefore(licence.validUntil().minusMonths(1))
                        ? Color.GRAY
                        : Colors.ARRIBA_FONT_COLOR.value();

        // format html text
        return String.format("<html>%s, <span color=\"rgb(%d, %d, %d)\">%s</span></html>",
                versionHint,
                licenceColor.getRed(), licenceColor.getGreen(), licenceColor.getBlue(),
                licenceHint);
    }

    private JPanel licenceTextAndChangePanel(final Licence licence) {
        // Shows the licence's HTML text for today's date; the null background lets the pane show
        // its parent's background.
        JEditorPane licenceTextPane = new JEditorPane();
        licenceTextPane.setContentType("text/html");
        licenceTextPane.setBackground(null);
        licenceTextPane.setEditable(false);
        DevTools.applyDebugBorders(licenceTextPane, Color.YELLOW);
        licenceTextPane.setAlignmentX(Component.RIGHT_ALIGNMENT);
        licenceTextPane.setText(licence.licenceText(LocalDate.now(consultation.getClock())));
        // Activated links open in the system browser; a bad URI or a browse failure is logged at
        // debug level and signalled through the look and feel's error feedback.
        licenceTextPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    Desktop desktop = Desktop.getDesktop();
                    desktop.browse(e.getURL().toURI());
                } catch (URISyntaxException | IOException ex) {
                    LOGGER.debug("", ex);
                    UIManager.getLookAndFeel().provideErrorFeedback(this);
                }
            }
        });

        JButton licenceChangeButton = new JButton(
                new AbstractAction(LicenceMessage.LICENCE_CHANGE.format()) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Swaps in a new licence panel; the panel's OK and Cancel actions lead
                        // back to the starter panel.
                        setBodyComponent(licencePanel());
                    }
                });
        Font defaultFont = licenceChangeButton.getFont();
        licenceChangeButton.setFont(defaultFont.deriveFont(defaultFont.getSize2D() * 0.71f).deriveFont(Font.PLAIN));
        licenceChangeButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        licenceChangeButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        DevTools.applyDebugBorders(licenceChangeButton, Color.MAGENTA);

        JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
        // workaround for aligning licence text to right border while keeping vertical alignment to the bottom:
        // fix the licence text pane height -- calculate it from the licence text lines
        int height = licence.licenceTextLines() * 19 + 12;
        LOGGER.debug("Licence text lines: {} -> height = {}", licence.licenceTextLines(), height);
        resultPanel.setPreferredSize(new Dimension(500, height + 25));
        resultPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        resultPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        // The filler absorbs the spare vertical space above the text, so the text and button stay
        // at the bottom.
        resultPanel.add(filler());
        resultPanel.add(licenceTextPane);
        resultPanel.add(Box.createVerticalStrut(5));
        resultPanel.add(licenceChangeButton);
        DevTools.applyDebugBorders(resultPanel, Color.GREEN);

        return resultPanel;
    }

    /**
     * Ten pixels wide, with a minimum height of 0 and preferred and maximum heights of 32767, so
     * it grows to fill whatever height is left.
     */
    private static Box.Filler filler() {
        Dimension min = new Dimension(10, 0);
        Dimension pref = new Dimension(10, 32767);
        Dimension max = new Dimension(10, 32767);
        Box.Filler filler = new Box.Filler(min, pref, max);
        filler.setAlignmentX(Component.RIGHT_ALIGNMENT);
        filler.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        DevTools.applyDebugBorders(filler, Color.orange);
        return filler;
    }

    private JPanel licencePanel() {
        // A licence is applied only if one was stored on this action under NEW_LICENCE. In that
        // case the starter panel is rebuilt, so module visibility, enabling and startModuleAction
        // reflect the new licence; otherwise the old panel is shown again.
        AbstractAction okAction = new AbstractAction(L10n.OK.value()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getValue(NEW_LICENCE) != null) {
                    Licence newLicence =
                            (Licence) getValue(NEW_LICENCE);
                    consultation.setLicence(newLicence);
                    moduleStartersPanel = moduleStartersPanel(newLicence, consultation.getClock());
                }
                setBodyComponent(moduleStartersPanel);
            }
        };
        AbstractAction cancelAction = new AbstractAction(L10n.CANCEL.value()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setBodyComponent(moduleStartersPanel);
            }
        };
        return new LicencePanel(consultation, okAction, cancelAction);
    }

    /**
     * Uses its own ACTION_COMMAND_KEY value as toggle state. That value starts unset, so the first
     * click shows the overview. While the overview is showing, the previous body and header button
     * visibility are kept in the action's key/value store, and the next trigger restores them.
     */
    private class ArribaOverviewAction extends AbstractAction {

        private static final String LAST_BODY_COMPONENT = "lastBodyComponentBeforeArribaOverview";

        private static final String LIBRARY_BUTTON_VISIBILITY =
                "visibilityOfLibraryButtonBeforeArribaOverview";

        private static final String MODULE_OVERVIEW_BUTTON_VISIBILITY = "visibilityOfModuleOverviewButtonBeforeArribaOverview";

        private ArribaOverviewAction(String name, Icon icon) {
            super(name, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            LOGGER.debug("overViewAction performed: {}", e);
            // show last overview dialog or library panel
            if (Strings.AC_SHOW_MAIN.value().equals(
                    getValue(Action.ACTION_COMMAND_KEY))) {
                putValue(Action.ACTION_COMMAND_KEY, Strings.AC_SHOW_OVERVIEW.value());
                JComponent lastBody = (JComponent) getValue(LAST_BODY_COMPONENT);
                // When no previous body was stored, the library button's action is run instead,
                // which shows the starter panel and hides both header buttons.
                if (lastBody != null) {
                    setBodyComponent(lastBody);
                    libraryButton.setVisible(
                            (Boolean) getValue(LIBRARY_BUTTON_VISIBILITY));
                    moduleOverviewButton.setVisible(
                            (Boolean) getValue(MODULE_OVERVIEW_BUTTON_VISIBILITY));
                } else {
                    libraryButton.getAction().actionPerformed(e);
                }
            }
            // show arriba overview dialog
            else {
                putValue(Action.ACTION_COMMAND_KEY, Strings.AC_SHOW_MAIN.value());
                // The current body and button visibility are captured before the swap, because
                // setBodyComponent and the hiding below change them.
                putValue(LAST_BODY_COMPONENT, bodyComponent);
                putValue(LIBRARY_BUTTON_VISIBILITY, libraryButton.isVisible());
                putValue(MODULE_OVERVIEW_BUTTON_VISIBILITY, moduleOverviewButton.isVisible());
                setBodyComponent(getArribaOverviewPanel());
                libraryButton.setVisible(false);
                moduleOverviewButton.setVisible(false);
            }
        }

        /**
         * The page is built once, from overview/overview.html with error404.html as the context
         * URL. Actions fired by the page go to this same toggle action, so they switch back to the
         * previous body.
         */
        private JComponent getArribaOverviewPanel() {
            if (arribaOverviewPanel == null) {
                LOGGER.debug("Initializing ArribaOverviewPanel");
                URL contextUrl = this.getClass().getResource("html/error404.html");
                arribaOverviewPanel = HtmlPanel.fetch(contextUrl, "overview/overview.html");
                arribaOverviewPanel.setName("Übersicht über arriba");
                arribaOverviewPanel.addActionListener(arribaOverviewAction);
            }
            return arribaOverviewPanel;
        }
    }

    /**
     * Starts from 140 × 90 and grows to the widest width and tallest height added; for example,
     * buttons of 120 × 100 and 160 × 80 give 160 × 100. unify hands the same Dimension instance to
     * every component. The set ignores a component added twice.
     */
    private static class PreferredSizeUnifier {

        private final Set<JComponent> components = new HashSet<>();
        private final Dimension commonSize = new Dimension(140, 90);

        void add(JComponent component) {
            components.add(component);
            Dimension candidate = component.getPreferredSize();
            commonSize.width = Math.max(candidate.width, commonSize.width);
            commonSize.height = Math.max(candidate.height, commonSize.height);
        }

        void unify() {
            LOGGER.debug("commonSize: {}", commonSize);
            components.forEach(c -> c.setPreferredSize(commonSize));
        }
    }

    @Override
    public Consultation getConsultation() {
        return consultation;
    }

    /**
     * The component must have a name for the usage log; umlauts are translated before logging. The
     * old body is hidden and removed before the new one is added, and validate then recomputes the
     * layout so the new body is laid out and shown.
     */
    @Override
    public void setBodyComponent(JComponent component) {
        LOGGER.debug("set body component: {}", component);
        // log usage (graphical user interface)
        String name = component.getName();
        // replace umlauts
        name = LogUtils.translateUmlauts(name);
        LOGGER.info(USAGE, "Wechsel zu {}", name);

        bodyComponent.setVisible(false);
        this.remove(bodyComponent);
        bodyComponent = component;
        this.add(bodyComponent, BorderLayout.CENTER);
        bodyComponent.setVisible(true);
        this.validate();
    }

    @Override
    public void setModuleOverviewAction(Action action) {
        LOGGER.debug("set overview action: {}", action);
        moduleOverviewButton.setAction(action);
        if (action != null) {
            Icon rolloverIcon = (Icon) action.getValue(ROLLOVER_ICON);
            moduleOverviewButton.setRolloverIcon(rolloverIcon);
        }
        moduleOverviewButton.setPressedIcon(moduleOverviewButton.getIcon());
        moduleOverviewButton.setFont(
                moduleOverviewButton.getFont().deriveFont(Font.BOLD));
        boolean showButtons = action != null;
        moduleOverviewButton.setVisible(showButtons);
        libraryButton.setVisible(showButtons);
    }
}
