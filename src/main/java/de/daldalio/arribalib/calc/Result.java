package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Result of a calculation.
 * 
 * The {@link Result} can be output as XML.
 * 
 */
public class Result implements SaxEmitter {

	/**
	 * The type of a risk which can be returned in our results.
	 * 
	 */
	public static enum RiskType {

		/**
		 * Declaration order sets the order of risk elements in XML and the order in which equals
		 * and diff walk the risks.
		 */
		NON_TREATED("nonTreated"),

		TREATED("treated"),

		RISK_OF_TREATMENT("riskOfTreatment"),

		/**
		 * The risk by age (P50).
		 */
		P50("byAge"),

		/**
		 * The best risk by age (P05).
		 */
		P05("bestByAge"),

		LIFETIME_NON_TREATED_P10("lifetimeNonTreatedP10"),

		LIFETIME_NON_TREATED_MEDIAN("lifetimeNonTreatedMedian"),

		LIFETIME_NON_TREATED_P90("lifetimeNonTreatedP90"),

		LIFETIME_NON_TREATED_RISK("lifetimeNonTreatedRisk"),

		LIFETIME_TREATED_P10("lifetimeTreatedP10"),

		LIFETIME_TREATED_MEDIAN("lifetimeTreatedMedian"),

		LIFETIME_TREATED_P90("lifetimeTreatedP90"),

		LIFETIME_TREATED_RISK("lifetimeTreatedRisk"),

		/**
		 * Represents an indicator value.
		 */
		INDICATOR("indicator");

		private String elementName;

		RiskType(String elementName) {
			this.elementName = elementName;
		}

		public String elementName() {
			return this.elementName;
		}
	}

	private final String model;

	private final boolean hasMissings;

	private final boolean hasPrintMissings;

	/** Text of the language id in the locale of the messages; null if no language id was set. */
	private final String language;

	private final Map<String, String> misc;

	private final List<Message> messages;

	private final List<Dosage> dosages;

	/**
	 * NON_TREATED, TREATED and RISK_OF_TREATMENT are always present; every other type only when
	 * its builder setter was called.
	 */
	private final EnumMap<RiskType, Double> risks;

	/**
	 * Not part of equals or hashCode, although toString and diff include it.
	 */
	private final EnumMap<Property, Object> usedData;

	/**
	 * Create a new {@link Result} with values of {@link Builder}.
	 */
	private Result(Builder builder) {
		model = builder.model;
		hasMissings = builder.hasMissings();
		hasPrintMissings = builder.hasPrintMissings();
		language = builder.languageId == null ? null : builder.format(builder.languageId);
		misc = new LinkedHashMap<>(builder.misc);
		// The constructor copies every builder collection, so later builder calls never change an
		// already built Result.
		usedData = new EnumMap<>(builder.usedData);
		messages = new ArrayList<>();
		// Category order is fixed: missings, alarms, warnings, hints, usages, print missings. equals compares
		// message lists by position, so changing this order changes equality.
		messages.addAll(builder.missings);
		messages.addAll(builder.alarms);
		messages.addAll(builder.warnings);
		messages.addAll(builder.hints);
		messages.addAll(builder.usages);
		messages.addAll(builder.printMissings);
		dosages = new ArrayList<>();
		dosages.addAll(builder.dosages);
		risks = new EnumMap<>(RiskType.class);
		// These three are always stored, as 0.0 if their setter was never called.
		risks.put(RiskType.NON_TREATED, builder.nonTreatedRisk);
		risks.put(RiskType.TREATED, builder.treatedRisk);
		risks.put(RiskType.RISK_OF_TREATMENT, builder.riskOfTreatment);
		// A null boxed field means "not set", so the risk type is left out of the map and out of
		// the XML.
		if (builder.byAge != null) {
			risks.put(RiskType.P50, builder.byAge);
		}
		if (builder.bestByAge != null) {
			risks.put(RiskType.P05, builder.bestByAge);
		}
		if (builder.lifetimeNonTreatedP10 != null) {
			risks.put(RiskType.LIFETIME_NON_TREATED_P10, builder.lifetimeNonTreatedP10);
		}
		if (builder.lifetimeNonTreatedMedian != null) {
			risks.put(RiskType.LIFETIME_NON_TREATED_MEDIAN, builder.lifetimeNonTreatedMedian);
		}
		if (builder.lifetimeNonTreatedP90 != null) {
			risks.put(RiskType.LIFETIME_NON_TREATED_P90, builder.lifetimeNonTreatedP90);
		}
		if (builder.lifetimeNonTreatedRisk != null) {
			risks.put(RiskType.LIFETIME_NON_TREATED_RISK, builder.lifetimeNonTreatedRisk);
		}
		if (builder.lifetimeTreatedP10 != null) {
			risks.put(RiskType.LIFETIME_TREATED_P10, builder.lifetimeTreatedP10);
		}
		if (builder.lifetimeTreatedMedian != null) {
			risks.put(RiskType.LIFETIME_TREATED_MEDIAN, builder.lifetimeTreatedMedian);
		}
		if (builder.lifetimeTreatedP90 != null) {
			risks.put(RiskType.LIFETIME_TREATED_P90, builder.lifetimeTreatedP90);
		}
		if (builder.lifetimeTreatedRisk != null) {
			risks.put(RiskType.LIFETIME_TREATED_RISK, builder.lifetimeTreatedRisk);
		}
		if (builder.indicator != null) {
			risks.put(RiskType.INDICATOR, builder.indicator);
		}
	}

	public static class Builder {

		private final EnumMap<Property, Object> usedData = new EnumMap<>(Property.class);

		private final List<Message> missings = new ArrayList<>();

		private final List<Message> alarms = new ArrayList<>();

		private final List<Message> warnings = new ArrayList<>();

		private final List<Message> hints = new ArrayList<>();

		private final List<Message> usages = new ArrayList<>();

		private final List<Message> printMissings = new ArrayList<>();

		private final Map<String, String> misc = new LinkedHashMap<>();

		private final List<Dosage> dosages = new ArrayList<>();

		/**
		 * Primitive fields default to 0.0; the boxed Double fields below stay null until set.
		 */
		private double nonTreatedRisk;

		private double treatedRisk;

		private double riskOfTreatment;

		private Double byAge;

		private Double bestByAge;

		private Double lifetimeNonTreatedP10;

		private Double lifetimeNonTreatedMedian;

		private Double lifetimeNonTreatedP90;

		private Double lifetimeNonTreatedRisk;

		private Double lifetimeTreatedP10;

		private Double lifetimeTreatedMedian;

		private Double lifetimeTreatedP90;

		private Double lifetimeTreatedRisk;

		private Double indicator;

		private String model;

		private Locale locale;

		private MessageId languageId;

		/**
		 * Set the calculation model.
		 * 
		 * @param model
		 *            Calculation model.
		 * @return The {@link Builder}.
		 */
		public Builder setModel(String model) {
			this.model = model;
			return this;
		}

		/**
		 * Set the locale in which messages added afterwards are formatted; without it they use
		 * the default locale.
		 */
		public Builder setLocale(Locale locale) {
			this.locale = locale;
			return this;
		}

		/**
		 * Set the message whose text names the language of the result's messages.
		 */
		public Builder setLanguageId(MessageId languageId) {
			this.languageId = languageId;
			return this;
		}

		private String format(MessageId id, Object... args) {
			return locale == null ? id.format(args) : id.format(locale, args);
		}

		public Builder addData(Data data, Set<Property> properties) {
			for (Property property : properties) {
				// The value is read at call time. Calling again for the same property overwrites
				// the earlier value, and null values are kept.
				usedData.put(property, property.beanProperty().getValue(data));
			}
			return this;
		}

		public Builder addMissing(MessageId id, Object... args) {
			// Text is formatted now with format(args), not later at XML output.
			missings.add(new Missing(id, format(id, args)));
			return this;
		}

		public boolean hasMissings() {
			return !missings.isEmpty();
		}

		public Builder addAlarm(MessageId id, Object... args) {
			alarms.add(new Alarm(id, format(id, args)));
			return this;
		}

		public Builder addWarning(MessageId id, Object... args) {
			warnings.add(new Warning(id, format(id, args)));
			return this;
		}

		public Builder addHint(MessageId id, Object... args) {
			hints.add(new Hint(id, format(id, args)));
			return this;
		}

		public Builder addUsage(MessageId id, Object... args) {
			usages.add(new Usage(id, format(id, args)));
			return this;
		}

		/**
		 * A value that is missing for a print, without making the result incomplete.
		 */
		public Builder addPrintMissing(MessageId id, Object... args) {
			printMissings.add(new PrintMissing(id, format(id, args)));
			return this;
		}

		public boolean hasPrintMissings() {
			return !printMissings.isEmpty();
		}

		/**
		 * A named value of another kind, written as {@code <al:misc name="...">}.
		 */
		public Builder addMisc(String name, String value) {
			misc.put(name, value);
			return this;
		}

		public Builder addDosage(Dosage dosage) {
			dosages.add(dosage);
			return this;
		}

		public Builder setNonTreatedRisk(double nonTreatedRisk) {
			checkProbabilityValue(nonTreatedRisk);
			this.nonTreatedRisk = nonTreatedRisk;
			return this;
		}

		private void checkProbabilityValue(double value) {
			// Inclusive range: 0.0 and 1.0 pass, 1.0001 throws.
			if (value < 0 || value > 1) {
				throw new IllegalArgumentException("must be between 0 and 1, but is " + value);
			}
		}

		public Builder setTreatedRisk(double treatedRisk) {
			checkProbabilityValue(treatedRisk);
			this.treatedRisk = treatedRisk;
			return this;
		}

		public double getTreatedRisk() {
			return treatedRisk;
		}

		public Builder setRiskOfTreatment(double riskOfTreatment) {
			checkProbabilityValue(riskOfTreatment);
			this.riskOfTreatment = riskOfTreatment;
			return this;
		}

		public Builder setByAge(double byAge) {
			checkProbabilityValue(byAge);
			this.byAge = byAge;
			return this;
		}

		public Builder setBestByAge(double bestByAge) {
			checkProbabilityValue(bestByAge);
			this.bestByAge = bestByAge;
			return this;
		}

		/**
		 * The lifetime P10, median and P90 setters take any value; only the lifetime risks are
		 * range-checked.
		 */
		public Builder setLifetimeNonTreatedP10(double lifetimeNonTreatedP10) {
			this.lifetimeNonTreatedP10 = lifetimeNonTreatedP10;
			return this;
		}

		public Builder setLifetimeNonTreatedMedian(double lifetimeNonTreatedMedian) {
			this.lifetimeNonTreatedMedian = lifetimeNonTreatedMedian;
			return this;
		}

		public Builder setLifetimeNonTreatedP90(double lifetimeNonTreatedP90) {
			this.lifetimeNonTreatedP90 = lifetimeNonTreatedP90;
			return this;
		}

		public Builder setLifetimeNonTreatedRisk(double lifetimeNonTreatedRisk) {
			checkProbabilityValue(lifetimeNonTreatedRisk);
			this.lifetimeNonTreatedRisk = lifetimeNonTreatedRisk;
			return this;
		}

		public Builder setLifetimeTreatedP10(double lifetimeTreatedP10) {
			this.lifetimeTreatedP10 = lifetimeTreatedP10;
			return this;
		}

		public Builder setLifetimeTreatedMedian(double lifetimeTreatedMedian) {
			this.lifetimeTreatedMedian = lifetimeTreatedMedian;
			return this;
		}

		public Builder setLifetimeTreatedP90(double lifetimeTreatedP90) {
			this.lifetimeTreatedP90 = lifetimeTreatedP90;
			return this;
		}

		public Builder setLifetimeTreatedRisk(double lifetimeTreatedRisk) {
			checkProbabilityValue(lifetimeTreatedRisk);
			this.lifetimeTreatedRisk = lifetimeTreatedRisk;
			return this;
		}

		public Builder setIndicator(double indicator) {
			checkProbabilityValue(indicator);
			this.indicator = indicator;
			return this;
		}

		/**
		 * Each call builds a fresh Result from the current state, so the builder can go on being
		 * used.
		 */
		public Result build() {
			return new Result(this);
		}

	}

	public boolean hasMissings() {
		return hasMissings;
	}

	public boolean hasPrintMissings() {
		return hasPrintMissings;
	}

	/**
	 * Get all messages that are available for this result.
	 * 
	 * @return All messages of this result: missings, alarms, warnings, hints,
	 *         usages and print missings, in this order.
	 */
	public List<Message> getMessages() {
		return Collections.unmodifiableList(messages);
	}

	public List<Dosage> getDosages() {
		return Collections.unmodifiableList(dosages);
	}

	/**
	 * Get all available absolute risk values for the different treatment
	 * scenarios requested.
	 * 
	 * @return The absolute treatment risks with their types as keys.
	 */
	public Map<RiskType, Double> getRisks() {
		return Collections.unmodifiableMap(risks);
	}

	/**
	 * Get all data that the model considered for this result.
	 */
	public Map<Property, Object> getUsedData() {
		return Collections.unmodifiableMap(usedData);
	}

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// "when" is taken at serialization time, so two serializations of the same Result differ
		// in this attribute.
		String resultElement = "result";
		SimpleAttributes attributes = new SimpleAttributes();
		if (model != null) {
			attributes.add("model", model);
		}
		FastDateFormat dateFormat = DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT;
		attributes.add("when", dateFormat.format(System.currentTimeMillis()));
		attributes.add("programVersion", Version.INSTANCE.token());
		if (language != null) {
			attributes.add("language", language);
		}
		// Child order is messages, risks, data, dosages, misc. An empty section is left out entirely
		// rather than written as an empty element.
		Namespace.AL.startElement(handler, resultElement, attributes);

		messagesToSax(handler);

		risksToSax(handler);

		dataToSax(handler);

		dosagesToSax(handler);

		for (Map.Entry<String, String> entry : misc.entrySet()) {
			Namespace.AL.simpleElement(handler, "misc", entry.getValue(), new SimpleAttributes().add("name", entry.getKey()));
		}

		Namespace.AL.endElement(handler, resultElement);
	}

	private void messagesToSax(ContentHandler handler) throws SAXException {
		if (messages.size() > 0) {
			String messagesElement = "messages";
			Namespace.AL.startElement(handler, messagesElement);
			for (Message message : messages) {
				message.toSax(handler);
			}
			Namespace.AL.endElement(handler, messagesElement);
		}
	}

	private void risksToSax(ContentHandler handler) throws SAXException {
		if (risks.size() > 0) {
			String risksElement = "risks";
			Namespace.AL.startElement(handler, risksElement);
			// Walking RiskType.values() keeps the document order fixed to enum declaration order.
			for (RiskType riskType : RiskType.values()) {
				if (risks.containsKey(riskType)) {
					String riskTypeElement = riskType.elementName();
					// Double.toString is used, so 0.125 is written as "0.125" but 0.0001 as
					// "1.0E-4".
					char[] ch = risks.get(riskType).toString().toCharArray();
					Namespace.AL.startElement(handler, riskTypeElement);
					handler.characters(ch, 0, ch.length);
					Namespace.AL.endElement(handler, riskTypeElement);
				}
			}
			Namespace.AL.endElement(handler, risksElement);
		}
	}

	private void dataToSax(ContentHandler handler) throws SAXException {
		if (!usedData.isEmpty()) {
			String dataElement = "data";
			Namespace.AL.startElement(handler, dataElement);
			// EnumMap iterates in Property declaration order.
			for (Property property : usedData.keySet()) {
				Object value = usedData.get(property);
				// A null value writes no element at all.
				if (value != null) {
					// A SaxEmitter value writes its own element and is not wrapped in the
					// propertyName element.
					if (value instanceof SaxEmitter) {
						((SaxEmitter) value).toSax(handler);
					} else {
						Namespace.AL.startElement(handler, property.propertyName());
						char[] ch = usedData.get(property).toString()
							.toCharArray();
						handler.characters(ch, 0, ch.length);
						Namespace.AL.endElement(handler, property.propertyName());
					}
				}
			}
			Namespace.AL.endElement(handler, dataElement);
		}
	}

	private void dosagesToSax(ContentHandler handler) throws SAXException {
		if (dosages.size() > 0) {
			String dosagesElement = "dosages";
			Namespace.AL.startElement(handler, dosagesElement);
			for (Dosage dosage : dosages) {
				dosage.toSax(handler);
			}
			Namespace.AL.endElement(handler, dosagesElement);
		}
	}

	/**
	 * Uses only model, messages and risks, a subset of what equals(Object) compares, so equal
	 * results hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((model == null) ? 0 : model.hashCode());
		result = prime * result + ((messages == null) ? 0 : messages.hashCode());
		result = prime * result + ((risks == null) ? 0 : risks.hashCode());
		return result;
	}

	/**
	 * Returns whether the given Object is logically equal to this {@link Result}
	 * .
	 * 
	 * This method is equivalent to {@link #equals(Object, double)} with a
	 * tolerance of 0.
	 * 
	 * @param obj
	 *            Object to compare with this {@link Result}.
	 * @return <tt>true</tt> if and only if the given Object is logically equal
	 *         to this {@link Result}, <tt>false</tt> otherwise.
	 * @see #equals(Object, double)
	 */
	@Override
	public boolean equals(Object obj) {
		// Zero tolerance takes the exact branch: both risk maps must hold the same types with
		// Double-equal values.
		return equals(obj, 0);
	}

	/**
	 * 
	 * Returns whether the given Object is logically equal to this {@link Result}
	 * with tolerance for the returned risks.
	 * 
	 * All other fields will be strictly compared.
	 * 
	 * @param obj
	 *            Object to compare with
	 * @param riskTolerance
	 *            Value, that a risk may differ between the two objects. May not
	 *            be less than 0.
	 * @return <tt>true</tt> if the given Object is logically equal to this
	 *         {@link Result}, <tt>false</tt> otherwise.
	 */
	public boolean equals(Object obj, double riskTolerance) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Result))
			return false;
		Result other = (Result) obj;
		if (model == null) {
			if (other.model != null)
				return false;
		} else if (!model.equals(other.model))
			return false;
		if (messages == null) {
			if (other.messages != null)
				return false;
		} else if (!messages.equals(other.messages))
			return false;
		if (dosages == null) {
			if (other.dosages != null)
				return false;
		} else if (!dosages.equals(other.dosages))
			return false;
		if (risks == null) {
			if (other.risks != null)
				return false;
		} else if (other.risks != null && riskTolerance > 0) {
			for (RiskType riskType : RiskType.values()) {
				if (getRisks().containsKey(riskType) != other.getRisks().containsKey(riskType)) {
					return false;
				}
				if (getRisks().containsKey(riskType) && other.getRisks().containsKey(riskType)) {
					double thisRisk = getRisks().get(riskType);
					double otherRisk = other.getRisks().get(riskType);
					// A difference equal to the tolerance still counts as equal: with tolerance
					// 0.01, 0.20 vs 0.21 is equal and 0.20 vs 0.2101 is not.
					if (Math.abs(thisRisk - otherRisk) > riskTolerance) {
						return false;
					}
				}
			}
		} else if (!risks.equals(other.risks))
			return false;
		// usedData is not compared.
		return true;
	}

	@Override
	public String toString() {
		return String.format("Result(%s) %s %s %s %s", model, messages, risks, usedData,
			dosages);
	}

	/**
	 * Returns a String that reports the differences between two {@link Result}s.
	 * 
	 * @param first
	 *            First Result
	 * @param second
	 *            Second Result
	 * @return String representation of differences.
	 */
	public static String diff(Result first, Result second) {
		// Returns an empty string when nothing differs; every reported item ends with ", ".
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.equals(first.model, second.model)) {
			sb.append(String.format("model(first=%s, second=%s), ", first.model, second.model));
		}
		List<Message> messagesOnlyInFirst = new ArrayList<>(first.getMessages());
		// removeAll drops every equal occurrence. The two leftover lists are appended unlabelled,
		// first side then second side.
		messagesOnlyInFirst.removeAll(second.getMessages());
		List<Message> messagesOnlyInSecond = new ArrayList<>(second.getMessages());
		messagesOnlyInSecond.removeAll(first.getMessages());
		if (!messagesOnlyInFirst.isEmpty()) {
			sb.append(messagesOnlyInFirst.toString());
			sb.append(", ");
		}
		if (!messagesOnlyInSecond.isEmpty()) {
			sb.append(messagesOnlyInSecond.toString());
			sb.append(", ");
		}
		for (RiskType riskType : RiskType.values()) {
			// Risks are compared exactly, without tolerance. A type present on only one side is
			// not reported.
			if (first.getRisks().containsKey(riskType) && second.getRisks().containsKey(riskType)) {
				double firstRisk = first.getRisks().get(riskType);
				double secondRisk = second.getRisks().get(riskType);
				if (firstRisk != secondRisk) {
					sb.append(riskType.name());
					sb.append("(first=").append(firstRisk);
					sb.append(", second=").append(secondRisk);
					sb.append("), ");
				}
			}
		}
		// Only properties in the first result's usedData are checked, so properties only the
		// second result has are not reported.
		Set<Property> keysSet = first.getUsedData().keySet();
		for (Property property : keysSet) {
			Object firstData = first.getUsedData().get(property);
			Object secondData = second.getUsedData().get(property);
			boolean firstDiffers = firstData == null && secondData != null;
			boolean secondDiffers = firstData != null && !firstData.equals(secondData);
			if (firstDiffers || secondDiffers) {
				sb.append(property.name());
				sb.append("(first=").append(firstData);
				sb.append(", second=").append(secondData);
				sb.append("), ");
			}
		}
		return sb.toString();
	}
}
