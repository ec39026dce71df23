/*
 * Holds a patient's personal data as a bound bean and writes it as a "patient" XML element through
 * SAX. Setters report changes under the names kept in the nested Property enum. toSax reads each
 * value back through that enum's BeanProperty in declaration order, so the enum defines both the
 * binding names and the element order.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;
import de.daldalio.arribalib.types.Birthdate;

import org.jdesktop.application.AbstractBean;
import org.jdesktop.beansbinding.BeanProperty;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class Patient extends AbstractBean implements SaxEmitter {
	
	public static enum Property implements Param<Patient> {
		SURNAME("surname", "3101"),
		FORENAMES("forenames", "3102"),
		/**
		 * Only the two-argument constructor exists here, so a constant without a code passes null
		 * explicitly, and null means no "fk" attribute.
		 */
		BIRTHDATE("birthdate", null),
		PLZ("plz", "3112");
		
		private final String propertyName;
		private final BeanProperty<Patient, ?> beanProperty;
		private final String kvdtFeldkennung;
		
		Property(final String propertyName, final String kvdtFeldkennung) {
			this.propertyName = propertyName;
			this.beanProperty = BeanProperty.create(propertyName);
			// Checked only when assertions are enabled.
			assert (( kvdtFeldkennung == null ) || ( kvdtFeldkennung.length() == 4 ) ): "Length of 'kvdtFeldkennung' must be 4.";
			this.kvdtFeldkennung = kvdtFeldkennung;
		}
		
		@Override
		public String propertyName() {
			return propertyName;
		}

		@Override
		public BeanProperty<Patient, ?> beanProperty() {
			return beanProperty;
		}
		
		public String kvdtFeldkennung() {
			return kvdtFeldkennung;
		}
	
	}

	
	// Data
	private String surname;
	private String forenames;
	private Birthdate birthdate;
	private String plz;
	
	// Setters and Getters
	public String getSurname() {
		return surname;
	}
	public void setSurname(final String surname) {
		final String propertyName = Property.SURNAME.propertyName();
		final String oldValue = this.surname;
		this.surname = surname;
		firePropertyChange(propertyName, oldValue, surname);
	}
	
	public String getForenames() {
		return forenames;
	}
	public void setForenames(final String forenames) {
		final String propertyName = Property.FORENAMES.propertyName();
		final String oldValue = this.forenames;
		this.forenames = forenames;
		firePropertyChange(propertyName, oldValue, forenames);
	}
	
	public Birthdate getBirthdate() {
		return birthdate;
	}
	public void setBirthdate(final Birthdate birthdate) {
		final String propertyName = Property.BIRTHDATE.propertyName();
		final Birthdate oldValue = this.birthdate;
		this.birthdate = birthdate;
		firePropertyChange(propertyName, oldValue, birthdate);
	}
	
	public String getPlz() {
		return plz;
	}
	public void setPlz(final String plz) {
		final String propertyName = Property.PLZ.propertyName();
		final String oldValue = this.plz;
		this.plz = plz;
		firePropertyChange(propertyName, oldValue, plz);
	}
	
	// Sax Interface
	@Override
	public void toSax(ContentHandler contentHandler) throws SAXException {
		final String patient = "patient";
		final SimpleAttributes attrs = new SimpleAttributes();
		
		Namespace.AL.startElement(contentHandler, patient);
		for(final Property property:Property.values()) {
			final Object value = property.beanProperty().getValue(this);
			// A value that is itself a SaxEmitter writes its own element, so neither the property
			// name nor any "fk" code is used for it. Whether the birthdate takes this path depends
			// on its type.
			if(value instanceof SaxEmitter) {
				((SaxEmitter) value).toSax(contentHandler);
			} else {
				// Cleared each time because one attribute set is shared by all children.
				attrs.clear();
				if(property.kvdtFeldkennung() != null){
					attrs.add("fk", property.kvdtFeldkennung());
				}
				// Unset properties are left out. For example, with only surname set to "X", the
				// patient element holds one surname child with fk "3101" and text "X".
				if(value != null) {
					Namespace.AL.simpleElement(contentHandler, property.propertyName(), value.toString(), attrs);
				}				
			}
		}
		Namespace.AL.endElement(contentHandler, patient);
	}
}
