package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.ui.right.FoFunctions;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Print data of the EXP module: the base print content plus the local offers text. The text is
 * kept in the user preferences, so it survives a restart.
 */
public class ExpPrintData extends PrintData {

	private final Preferences preferences = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());

	private final StringProperty localOffers = new SimpleStringProperty(this, "localOffers",
			preferences.get(Strings.PREFERENCE_EXP_LOCAL_OFFERS.value(), ""));

	public ExpPrintData() {
		localOffers.addListener((observable, oldValue, newValue) -> {
			// Preferences reject null, so a cleared text is stored as "".
			preferences.put(Strings.PREFERENCE_EXP_LOCAL_OFFERS.value(), newValue == null ? "" : newValue);
			firePropertyChange(localOffers.getName(), oldValue, newValue);
		});
	}

	@Override
	public List<URL> getStylesheetUrls() {
		return Arrays.asList(ClassUtils.getLocalizedResource(FoFunctions.class, "ipf-exp.xsl"),
				ClassUtils.getLocalizedResource(FoFunctions.class, "ipf-exp-text.xsl"));
	}

	public StringProperty localOffersProperty() {
		return localOffers;
	}

	public String getLocalOffers() {
		return localOffers.get();
	}

	public void setLocalOffers(String localOffers) {
		this.localOffers.set(localOffers);
	}

	@Override
	protected void toSaxContent(ContentHandler handler) throws SAXException {
		super.toSaxContent(handler);
		multilineText(handler, localOffers.getName(), getLocalOffers());
	}
}
