/*
 * Holds an insurance record as a bound bean and writes it as an "insurance" XML element through
 * SAX. Each setter stores its value and reports the change under the name kept in the nested
 * Property enum, so bindings and listeners see the same names the XML uses. toSax walks that enum
 * in declaration order and reads each value back through its BeanProperty. It writes one child
 * element per non-null value, adding an "fk" attribute where the constant carries a four-character
 * code.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import org.jdesktop.application.AbstractBean;
import org.jdesktop.beansbinding.BeanProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class Insurance extends AbstractBean implements SaxEmitter {
	private static final Logger LOG = LoggerFactory.getLogger(Insurance.class);
	
	/**
	 * Each constant's property name must match a getter on Insurance, because BeanProperty.create
	 * resolves the value by that name when it is read. The declaration order here, not the field
	 * order below, fixes the order of the child elements.
	 */
	public static enum Property implements Param<Insurance> {
		CUSTOMER_ID("customerId", "3105"),
		INSURANCE_ID("insuranceId", "4111"),
		CUSTOMER_STATE("customerState"),
		HZV_VERTRAGS_ID("hzvVertragsId");
		
		private final String propertyName;
		private final BeanProperty<Insurance, ?> beanProperty;
		private final String kvdtFeldkennung;

		
		Property(final String propertyName) {
			this(propertyName, null);
		}	
		
		Property(final String propertyName, final String kvdtFeldkennung) {
			this.propertyName = propertyName;
			this.beanProperty = BeanProperty.create(propertyName);
			// Checked only when assertions are enabled; without them a code of any length is
			// stored and emitted.
			assert (( kvdtFeldkennung == null ) || ( kvdtFeldkennung.length() == 4 ) ): "Length of 'kvdtFeldkennung' must be 4.";
			this.kvdtFeldkennung = kvdtFeldkennung;			
		}

		@Override
		public String propertyName() {
			return propertyName;
		}

		@Override
		public BeanProperty<Insurance, ?> beanProperty() {
			return beanProperty;
		}
		
		public String kvdtFeldkennung() {
			return kvdtFeldkennung;
		}
	}
	
	
	// Data
	private Integer insuranceId;
	private String customerId;
	private String customerState;
	private String hzvVertragsId;
	// Setters and Getters

	
	public Insurance() {
		
	}

	public Integer getInsuranceId() {
		return insuranceId;
	}

	public void setInsuranceId(final Integer insuranceId) {
		final String propertyName = Property.INSURANCE_ID.propertyName();
		final Integer oldValue = this.insuranceId;
		this.insuranceId = insuranceId;
		firePropertyChange(propertyName, oldValue, insuranceId);
	}

	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(final String customerId) {
		final String propertyName = Property.CUSTOMER_ID.propertyName();
		final String oldValue = this.customerId;
		this.customerId = customerId;
		this.firePropertyChange(propertyName, oldValue, customerId);
	}

	
	public String getCustomerState() {
		return customerState;
	}

	public void setCustomerState(final String customerState) {
		final String propertyName = Property.CUSTOMER_STATE.propertyName();
		final String oldValue = this.customerState;
		this.customerState = customerState;
		firePropertyChange(propertyName, oldValue, customerState);
	}
	

	public String getHzvVertragsId() {
		return hzvVertragsId;
	}

	public void setHzvVertragsId(final String hzvVertragsId) {
		final String propertyName = Property.HZV_VERTRAGS_ID.propertyName();
		final String oldValue = this.hzvVertragsId;
		this.hzvVertragsId = hzvVertragsId;
		firePropertyChange(propertyName, oldValue, hzvVertragsId);
	}


	// SaxEmitter Interface
	@Override
	public void toSax(ContentHandler contentHandler) throws SAXException {
		String elementName = "insurance";
		final SimpleAttributes attrs = new SimpleAttributes();
		Namespace.AL.startElement(contentHandler, elementName);
		for(final Property param:Property.values()) {
			final Object value = param.beanProperty().getValue(this);
			// One attribute set is reused for every child, so it is cleared first; otherwise a
			// code from an earlier constant would carry over to a constant without one.
			attrs.clear();
			if(param.kvdtFeldkennung() != null){
				attrs.add("fk", param.kvdtFeldkennung());
			}
			// Null values produce no child at all, not an empty element. For example, with only
			// insuranceId set to 7, the output holds a single insuranceId child with fk "4111" and
			// text "7".
			if(value != null) {
				Namespace.AL.simpleElement(contentHandler, param.propertyName(), value.toString(), attrs);
			}
		}
		Namespace.AL.endElement(contentHandler, elementName);
	}
}
