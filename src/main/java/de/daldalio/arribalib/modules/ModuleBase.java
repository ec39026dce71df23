package de.daldalio.arribalib.modules;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.ui.HtmlPanel;
import de.daldalio.arribalib.util.ClassUtils;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.time.LocalDate;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * @see Module
 */
public abstract class ModuleBase implements Module {

	private static final Logger LOGGER = LoggerFactory.getLogger(ModuleBase.class);

	private static final String AC_SHOW_MAIN = Strings.AC_SHOW_MAIN.value();
	private static final String AC_SHOW_OVERVIEW = Strings.AC_SHOW_OVERVIEW.value();

	private static final String ROLLOVER_ICON = Strings.ROLLOVER_ICON.value();
	private static final String PRESSED_ICON = Strings.PRESSED_ICON.value();
	private static final String TEXT_PLAIN = Strings.TEXT_PLAIN.value();

        // Unicode "SOFT HYPHEN" or &shy;
        private static final String SOFT_HYPHEN = "\u00ad";
	
	private final Action startAction;
	private final Action overviewAction;
	
	private LibraryCallback callback;

	/**
	 * A short string identifying the module.
	 * 
	 * @return (Short) ID of this module.
	 */
	@Override
	public abstract ModuleId id();
		
	/**
	 * A short string describing the module, first line.
	 * 
	 * @return First line of module description.
	 */
	protected abstract String line1();

	/**
	 * A short string describing the module, second line.
	 * 
	 * @return Second line of module description.
	 */
	protected abstract String line2();
	
	protected abstract String tooltipText();
	
	/**
	 * Get the base name of the icon of this module without checking if this file exists.
	 * 
	 * @return Icon base name.
	 * @see ModuleBase#fetchIcon(String)
	 */
	protected abstract String iconBaseName();

	/**
	 * Subclass fields are not yet initialised here, so line1(), line2(), betaValidUntil(),
	 * iconBaseName() and tooltipText() must not depend on them. Their results are fixed into the
	 * two actions once, at construction.
	 */
	protected ModuleBase() {
		final String className = getClass().getSimpleName();
		LOGGER.debug("Constructing: {}", this);
		startAction = new AbstractAction(
				multiLinesButtonName(line1(), line2(), betaValidUntil().orElse(null)),
				startIcon()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				LOGGER.debug("startAction({}): {}", className, e);
				// Until setLibraryCallback has been called, both actions do nothing.
				if (callback != null) {
			    	callback.setBodyComponent(getAndResetMainPanel(callback.getConsultation()));
			    	callback.setModuleOverviewAction(overviewAction);
			    	// This arms the toggle: the next overview click will show the overview panel
			    	// instead of restarting the module.
			    	overviewAction.putValue(Action.ACTION_COMMAND_KEY, AC_SHOW_OVERVIEW);
				}
			}
		};
		startAction.putValue(ROLLOVER_ICON, startIconRollover());
		startAction.putValue(PRESSED_ICON, startIconLoading());
		startAction.putValue(TEXT_PLAIN, oneLineButtonName(line1(), line2()));
		startAction.putValue(Action.SHORT_DESCRIPTION, tooltipText());
		
		overviewAction = new AbstractAction(
				oneLineButtonName(line1(), line2()),
				overviewIcon()) {
	    	@Override
			public void actionPerformed(ActionEvent e) {
	    		LOGGER.debug("overviewAction({}): {}", className, e);
	    		if (callback != null) {
			    	// The overview action toggles on its own command. With AC_SHOW_OVERVIEW it
			    	// shows the overview and switches to AC_SHOW_MAIN. Any other command,
			    	// including none, goes through startAction, which re-arms AC_SHOW_OVERVIEW.
			    	if (AC_SHOW_OVERVIEW.equals(e.getActionCommand())) {
			    		callback.setBodyComponent(getOverviewPanel());
			    		overviewAction.putValue(Action.ACTION_COMMAND_KEY, AC_SHOW_MAIN);
			    	} else {
			    		startAction.actionPerformed(e);
			    	}
	    		}
	    	}
		};
		overviewAction.putValue(ROLLOVER_ICON, overviewIconRollover());
	}
	
	private Icon startIcon() {
		return fetchIcon("%s.png");
	}
	
	private Icon startIconRollover() {
		return fetchIcon("%s_ro.png");
	}
	
	private Icon startIconLoading() {
		return fetchIcon("%s_l.png");
	}

	private Icon overviewIcon() {
		return fetchIcon("%s_ko.png");
	}
	
	private Icon overviewIconRollover() {
		return fetchIcon("%s_ko_ro.png");
	}
	
	private Icon fetchIcon(String filenameFormat) {
		final String filename = String.format(filenameFormat, iconBaseName());
		final URL resource = ClassUtils.getResource(getClass(), filename);
		LOGGER.debug("URL for icon in {}: {}", getClass().getSimpleName(), resource);
		// A missing resource gives a null icon, so the action shows no icon for that state.
		return resource != null ? new ImageIcon(resource) : null;
	}

	@Override
	public Action getStartAction() {
		return startAction;
	}

	@Override
	public void setLibraryCallback(LibraryCallback callback) {
		this.callback = callback;
	}

	@Override
	public Optional<LocalDate> betaValidUntil() {
		return Optional.empty();
	}

	protected abstract JComponent getAndResetMainPanel(Consultation consultation);

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// Nothing is written unless the main panel is itself a SaxEmitter.
		if (mainPanel() != null && mainPanel() instanceof SaxEmitter) {
			((SaxEmitter) mainPanel()).toSax(handler);
		}
	}
	
	protected abstract JComponent mainPanel();
	
	protected JComponent getOverviewPanel() {
		final URL contextUrl = getClass().getResource("html/error404.html");
		HtmlPanel htmlPanel = HtmlPanel.fetch(contextUrl, "overview/overview.html");
		htmlPanel.addActionListener(getStartAction());
	    htmlPanel.setName(String.format("Übersicht über %s", oneLineButtonName(line1(), line2())));
		return htmlPanel;
	}

	/**
	 * One line name of this module, e.g. the name of its main panel.
	 */
	protected String oneLineButtonName() {
		return oneLineButtonName(line1(), line2());
	}

	/**
	 * Build one line button names, e.g. for module launchpad, module overview, print panel.
	 * 
	 * @param line1 First line.
	 * @param line2 Second line.
	 * @return Button name entry (as one large string).
	 */
	protected static String oneLineButtonName(String line1, String line2) {
		String part1ProbablyEndingWithSoftHyphens = StringUtils.trimToEmpty(line1);
		String part1 = StringUtils.stripEnd(part1ProbablyEndingWithSoftHyphens, SOFT_HYPHEN);
		boolean part1EndedWithSoftHyphens = ! part1.equals(part1ProbablyEndingWithSoftHyphens);
		// An empty part1 also gives true here (-1 == -1), so no separator is added and the result
		// is just part2.
		boolean part1EndsWithHardHyphen = part1.lastIndexOf("-") == part1.length()-1;
		String separator = " ";
		if (part1EndedWithSoftHyphens || part1EndsWithHardHyphen) {
                    separator= "";
		}
		String part2 = StringUtils.trimToEmpty(line2);
		// The final trim removes the separator when part2 is empty.
		return String.format("%s%s%s", part1, separator, part2).trim();
	}

	/**
	 * Build multiple line button names, e.g. for launchpad.
	 *
	 * @param line1 First line.
	 * @param line2 Second line.
	 * @param betaValidUntil Beta validity date or null, from {@link Module#betaValidUntil()}.
	 * @return Button name entry (as one large string).
	 */
	static String multiLinesButtonName(String line1, String line2, LocalDate betaValidUntil) {
	    // line1 must not be null. Soft hyphens become visible "-" because this label always breaks
	    // after line1. The beta hint reads day.month.year.
	    String line1withSoftHyphenTransformed = line1.replaceAll(SOFT_HYPHEN, "-");
            final String betaHint = betaValidUntil != null
                                        ? String.format("<span style='color:#ff0000;font-style:italic;font-size:0.8em'>(Beta bis %1$td.%1$tm.%1$tY)</span>", betaValidUntil)
                                        : "";
            String line2deBlanked = "";
            String line3 = "";
            // There are always at least two rows. If line2 is non-blank, the beta hint takes a
            // third row. Otherwise the hint, or a non-breaking space, fills the second row.
            if (StringUtils.isNotBlank(line2)) {
                line2deBlanked = line2;
                line3 = betaHint;
            } else {
                    // Always at least one entry on the second row.
                    line2deBlanked = StringUtils.isNotBlank(betaHint) ? betaHint : "&nbsp;";
            }
            if (StringUtils.isNotBlank(line3)) {
                return String.format("<html><body align='center'>%s<br>%s<br>%s</body></html>", line1withSoftHyphenTransformed, line2deBlanked, line3);
            } else {
		return String.format("<html><body align='center'>%s<br>%s</body></html>", line1withSoftHyphenTransformed, line2deBlanked);
            }
	}
}
