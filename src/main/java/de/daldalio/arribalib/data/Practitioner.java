/*
 * Holds a practitioner's identifiers and office address as a bound bean and writes them as a
 * "practitioner" XML element through SAX. The address lines are loaded from user Preferences when
 * an instance is created and kept in a sorted map keyed by preference key. When an address-line
 * property change reaches propertyChange, the line is written back to Preferences and the event is
 * re-fired to this bean's own listeners. toSax walks the Property enum in declaration order: the
 * map-valued address becomes a nested element with line children, and other non-null values become
 * simple elements.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Integers;
import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.prefs.Preferences;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.beansbinding.BeanProperty;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class Practitioner extends AbstractBean implements SaxEmitter, PropertyChangeListener {
	
	public static enum Property implements Param<Practitioner> {
		BSNR("bsnr", "0201"),
		LANR("lanr", "0212"),
		HAEVG_ID("haevgId"),
		VP_ID("vpId"),
		OFFICE_ADDRESS("officeAddress");
		
		private final String propertyName;
		private final BeanProperty<Practitioner, ?> beanProperty;
		private final String kvdtFeldkennung;		
		
		Property(final String propertyName) {
			this(propertyName, null);
		}
		
		Property(final String propertyName, final String kvdtFeldkennung) {
			this.propertyName = propertyName;
			this.beanProperty = BeanProperty.create(propertyName);
			assert (( kvdtFeldkennung == null ) || ( kvdtFeldkennung.length() == 4 ) ): "Length of 'kvdtFeldkennung' must be 4.";
			this.kvdtFeldkennung = kvdtFeldkennung;			
		}
		
		@Override
		public String propertyName() {
			return propertyName;
		}
		
		@Override
		public BeanProperty<Practitioner, ?> beanProperty() {
			return beanProperty;
		}
		
		public String kvdtFeldkennung() {
			return kvdtFeldkennung;
		}
	}
	
	
	// Data
	private Integer bsnr;
	private Integer lanr;
	private Integer haevgId;
	private String vpId;
	/**
	 * Keys sort as strings, which matches line index order for single-digit suffixes; toSax emits
	 * the lines in this key order.
	 */
	private final SortedMap<String, String> officeAddress = new TreeMap<String, String>();
	private final Preferences preferences;
	
	{
		preferences = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());
		for(int i = 0; i < Integers.ADDRESS_LINE_COUNT.intValue(); i++) {
			final String lineName = String.format(Locale.US,"%s.%d", Strings.PREFERENCE_ADDRESS_LINE_PREFIX, i );
			final String startValue = StringUtils.substring(this.preferences.get(lineName, ""), 0, Integers.ADDRESS_LINE_MAX_LENGTH.intValue());
			this.officeAddress.put(lineName, startValue);
		}
	}
	

	
	// Setters and Getters

	public Integer getBsnr() {
		return bsnr;
	}

	public void setBsnr(final Integer bsnr) {
		final String propertyName = Property.BSNR.propertyName();
		final Integer oldValue = this.bsnr;
		this.bsnr = bsnr;
		this.firePropertyChange(propertyName, oldValue, bsnr);
	}
	
	public Integer getLanr() {
		return lanr;
	}
	
	public void setLanr(final Integer lanr) {
		final String propertyName = Property.LANR.propertyName();
		final Integer oldValue = this.lanr;
		this.lanr = lanr;
		this.firePropertyChange(propertyName, oldValue, lanr);
	}
	
	public Integer getHaevgId() {
		return haevgId;
	}
	
	public void setHaevgId(final Integer haevgId){
		final String propertyName = Property.HAEVG_ID.propertyName();
		final Integer oldValue = this.haevgId;
		this.haevgId = haevgId;
		this.firePropertyChange(propertyName, oldValue, haevgId);
	}
	
	public void setVpId(final String vpId) {
		 final String propertyName = Property.VP_ID.propertyName();
		 final String oldValue = this.vpId;
		 this.vpId = vpId;
		 this.firePropertyChange(propertyName, oldValue, vpId);
	}
	
	public String getVpId() {
		return vpId;
	}
	
	/**
	 * Returns the live map rather than a copy, so changes made through it are neither written to
	 * Preferences nor announced to listeners.
	 */
	public SortedMap<String, String> getOfficeAddress() {
		return officeAddress;
	}
	
	// PropertyChangeListener Interface
	// Listening to addressline-properties	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events with other names or a null name are ignored. A matching name that is not among
		// the keys built at startup adds a new map entry.
		if(
				evt.getPropertyName() != null && 
				evt.getPropertyName().startsWith(Strings.PREFERENCE_ADDRESS_LINE_PREFIX.value())
				) {
			// The new value is cast to String, so any other type fails with ClassCastException.
			// Preferences.put rejects a null value with NullPointerException, and by then the map
			// has already been changed.
			this.officeAddress.put(evt.getPropertyName(), (String)evt.getNewValue());
			this.preferences.put(evt.getPropertyName(), (String)evt.getNewValue());
			// Re-fires the same event so that listeners of this bean learn of the address change
			// too.
			this.firePropertyChange(evt);
		}
	}
	
	
	// Sax Interface
	@Override
	public void toSax(ContentHandler contentHandler) throws SAXException {
		final String practitioner = "practitioner";
		final SimpleAttributes attrs = new SimpleAttributes();
		
		Namespace.AL.startElement(contentHandler, practitioner);
		for(final Property param:Property.values()) {
			final Object value = param.beanProperty().getValue(this);
			attrs.clear();
			if(param.kvdtFeldkennung() != null){
				attrs.add("fk", param.kvdtFeldkennung());
			}
			// Only the office address is a Map. Its element is written even when every line is
			// empty, and each entry's value becomes a line child, with null written as an empty
			// string.
			if(value instanceof Map<?,?>) {
				Namespace.AL.startElement(contentHandler, param.propertyName(), attrs);
				for(final Object key:((Map<?,?>) value).keySet()) {
					final String lineName = "line";
					Namespace.AL.simpleElement(contentHandler, lineName, Objects.toString(((Map<?,?>)value).get(key), ""));
				}
				Namespace.AL.endElement(contentHandler, param.propertyName());				
			} else {
				if(value != null) {
					Namespace.AL.simpleElement(contentHandler, param.propertyName(), value.toString(), attrs);
				}				
			}
		}
		Namespace.AL.endElement(contentHandler, practitioner);
	}
}
