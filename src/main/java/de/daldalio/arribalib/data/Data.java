/*
 * Holds a flat record of boolean, enum-like and measured inputs as JavaFX properties, and mirrors
 * each change as a java.beans property change event through AbstractBean, so JavaFX bindings and
 * beansbinding bindings see the same state. The constructor first creates the properties with
 * their defaults. It then hooks up the change forwarding, and finally registers listeners that
 * keep dependent flags consistent. Examples are stopSmoking only alongside smoker, and at most one
 * of PCI and bypass surgery. The Property enum lists the bean property names with short tags in a
 * fixed order, and toSax and toString both walk that order to write XML elements or a compact text
 * form. copyOf fills a fresh instance in an order that survives those listeners, and reset
 * restores the constructor defaults through the public setters.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.types.AaaConsideration;
import de.daldalio.arribalib.types.AcuteCoronarySyndrome;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.CcChd;
import de.daldalio.arribalib.types.CcComplaints;
import de.daldalio.arribalib.types.CcMedication;
import de.daldalio.arribalib.types.CvpAltRisk;
import de.daldalio.arribalib.types.DatAnamnesis;
import de.daldalio.arribalib.types.DepressiveEpisode;
import de.daldalio.arribalib.types.DiaComorbidity;
import de.daldalio.arribalib.types.DiaCost;
import de.daldalio.arribalib.types.DiaPrevent;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HbA1c;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.Height;
import de.daldalio.arribalib.types.IschemicStrokeDate;
import de.daldalio.arribalib.types.Measure;
import de.daldalio.arribalib.types.Monitoring;
import de.daldalio.arribalib.types.MqAdverseEffects;
import de.daldalio.arribalib.types.MqAimInLiveChanged;
import de.daldalio.arribalib.types.MqConversationStep;
import de.daldalio.arribalib.types.MqDiscontinuationSyndrome;
import de.daldalio.arribalib.types.MqEffectiveSecure;
import de.daldalio.arribalib.types.MqIndication;
import de.daldalio.arribalib.types.MqIntention;
import de.daldalio.arribalib.types.MqSelfMonitoring;
import de.daldalio.arribalib.types.MqStrategy;
import de.daldalio.arribalib.types.MqSubjectiveBenefit;
import de.daldalio.arribalib.types.PainLevel;
import de.daldalio.arribalib.types.PciAndStent;
import de.daldalio.arribalib.types.PpiDailyDose;
import de.daldalio.arribalib.types.PpiDrug;
import de.daldalio.arribalib.types.PpiIndication;
import de.daldalio.arribalib.types.PsaConsideration;
import de.daldalio.arribalib.types.SmokerState;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TScore;
import de.daldalio.arribalib.types.TotalCholesterol;
import de.daldalio.arribalib.types.TypeOfSports;
import de.daldalio.arribalib.types.Weight;

import java.time.LocalDate;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.annotation.Nonnull;

import org.jdesktop.application.AbstractBean;
import org.jdesktop.beansbinding.BeanProperty;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A mutable bean whose JavaFX properties are the single store of state; the getters, setters and
 * xxxProperty accessors all reach the same property objects. Because the rule listeners are
 * attached in the constructor, every instance enforces the same couplings, including copies made
 * by copyOf. Writes through an xxxProperty accessor skip the null and range checks that some
 * setters apply, but still trigger the forwarding and rule listeners.
 */
public class Data extends AbstractBean implements SaxEmitter {

	/**
	 * Describes each exposed value by its bean property name and a short tag. Declaration order
	 * matters: toSax writes elements and toString writes segments in exactly this order, so
	 * reordering constants changes both the XML layout and the text form.
	 */
	public enum Property implements Param<Data> {

		/**
		 * The first argument must match the getter-derived bean property name on Data, here
		 * getAge, and also the name given to the JavaFX property in the constructor; the second is
		 * the tag that toString prints.
		 */
		AGE("age", "age"),
		GENDER("gender", "gen"),
		SMOKER("smoker", "smo"),
		SELF_CVD("selfCvd", "self"),
		FAMILY_CVD("familyCvd", "fam"),
		ANTI_HYPERTENSIVES("antiHypertensives", "aht"),
		SYSTOLIC_BLOOD_PRESSURE("systolicBloodPressure", "sbp"),
		TOTAL_CHOLESTEROL("totalCholesterol", "tc"),
		HDL_CHOLESTEROL("hdlCholesterol", "hdl"),
		HDL_CHOLESTEROL_OPTIONAL("hdlCholesterolOptional", "hdlo"),
		DIABETIC("diabetic", "dia"),
		HBA1C("hbA1c", "hba"),
		CVP_ALT_RISK_USED("cvpAltRiskUsed", "aru"),
		CVP_ALT_RISK("cvpAltRisk", "ar"),
		ATRIAL_FIBRILLATION("atrialFibrillation", "af"),
		HEART_FAILURE("heartFailure", "hf"),
		STROKE("stroke", "str"),
		TIA("tia", "tia"),
		PAVK("pavk", "pavk"),
		REDUCED_KIDNEY_FUNCTION("reducedKidneyFunction", "rkd"),
		REDUCED_LIVER_FUNCTION("reducedLiverFunction", "rlv"),
		BLEEDING("bleeding", "bld"),
		LABILE_INR("labileInr", "inr"),
		ANTIPLATELETS("antiplatelets", "taha"),
		NSAR("nsar", "nsar"),
		ALCOHOL("alcohol", "alc"),
		CHD("chd", "chd"),
		ANGINA_PECTORIS("anginaPectoris", "ap"),
		MYOCARDIAL_INFARCATION("myocardialInfarcation", "mi"),
		ACUTE_CORONARY_SYNDROME("acuteCoronarySyndrome", "acs"),
		PCI_AND_STENT("pciAndStent", "pns"),
		ISCHEMIC_STROKE_DATE("ischemicStrokeDate", "isd"),
		DEPRESSIVE_EPISODE("depressiveEpisode", "dep"),
		/**
		 * The bean name phq9score matches getPhq9score; its Integer value may be null, which toSax
		 * writes as an empty element and toString prints as phq9=null.
		 */
		PHQ_9_SCORE("phq9score", "phq9"),
		SUICIDAL("suicidal", "sui"),
		PSA_CONSIDERATION("psaConsideration", "psa"),
		PPI_DRUG("ppiDrug", "ppi"),
		PPI_DAILY_DOSE("ppiDailyDose", "ppd"),
		PPI_INDICATION("ppiIndication", "ppii"),
		CC_CHD("ccChd", "ccChd"),
		CC_COMPLAINTS("ccComplaints", "ccCom"),
		CC_MEDICATION("ccMedication", "ccMed"),
		/**
		 * The only String-valued entry; toSax writes the text as element content and toString
		 * appends it unchanged after mqmed=.
		 */
		MQ_MEDICATION("mqMedication", "mqmed"),
		MQ_INDICATION("mqIndication", "mqind"),
		MQ_INTENTION("mqIntention", "mqint"),
		MQ_SUBJECTIVE_BENEFIT("mqSubjectiveBenefit", "mqben"),
		MQ_EFFECTIVE_SECURE("mqEffectiveSecure", "mqsec"),
		MQ_AIM_IN_LIVE_CHANGED("mqAimInLiveChanged", "mqail"),
		MQ_ADVERSE_EFFECTS("mqAdverseEffects", "mqadv"),
		AAA_CONSIDERATION("aaaConsideration", "aaa"),
		DAT_ANAMNESIS("datAnamnesis", "data"),
		DAT_ORAL_ANTICOAGULANT("datOralAnticoagulant", "datoac"),
		DAT_BYPASS_SURGERY("datBypassSurgery", "datbp"),
		PAIN_LEVEL("painLevel", "pl"),
		DIA_COMORBIDITY("diaComorbidity", "dcm"),
		DIA_COST("diaCost", "dco"),
		DIA_PREVENT("diaPrevent", "dpr"),
		DIA_HIGH_CV_RISK("diaHighCvRisk", "dhr"),
		SMOKER_STATE("smokerState", "smst"),
		ALCOHOL_CONSUMPTION("alcoholConsumption", "alcc"),
		DIABETES("diabetes", "diat"),
		FAMILY_OST("familyOst", "famo"),
		CARE_HOME("careHome", "care"),
		PREV_FRACTURES("prevFractures", "pfra"),
		HIST_FALLS("histFalls", "hstf"),
		DEMENTIA("dementia", "dem"),
		CANCER("cancer", "canc"),
		ASTHMA_COPD("asthmaCopd", "copd"),
		CHRONIC_LIVER_DESEASE("chronicLiverDesease", "cld"),
		PARKINSONS("parkinsons", "park"),
		RA_SLE("raSle", "rasl"),
		MALABSORPTION("malabsorption", "mal"),
		ENDOCRINE("endocrine", "endo"),
		EPILEPSY("epilepsy", "epyl"),
		ANTIDEPRESSANT("antidepressant", "antd"),
		CORTICOSTEROIDS("corticosteroids", "ster"),
		HRT_OEST("hrtOest", "oest"),
		HEIGHT("height","hght"),
		WEIGHT("weight","wght"),
		STOP_SMOKING("stopSmoking", "ssmo"),
		CHANGE_DIET("changeDiet", "diet"),
		DO_SPORTS("doSports", "spo"),
		USE_STATIN("useStatin", "stat"),
		USE_STATIN_HIGH("useStatinHigh", "stahi"),
		USE_ANTI_HYPERTENSIVES("useAntiHypertensives", "uaht"),
		USE_ASPIRIN("useAspirin", "ass"),
		USE_METFORMIN("useMetformin", "met"),
		USE_ORAL_ANTICOAGULANT("useOralAnticoagulant", "oac"),
		USE_ANGINA_PECTORIS_MEDICATION("useAnginaPectorisMedication", "apm"),
		PERCUTANOUS_CORONARY_INTERVENTION("percutanousCoronaryIntervention", "pci"),
		BYPASS_SURGERY("bypassSurgery", "bs"),
		USE_BETA_BLOCKER("useBetaBlocker", "bb"),
		DUAL_ANTIPLATELET_THERAPY("dualAntiplateletTherapy", "dat"),
		USE_ANTIDEPRESSANT("useAntidepressant", "add"),
		PSYCHOTHERAPY("psychotherapy", "psy"),
		TYPE_OF_SPORTS("typeOfSports", "spoty"),
		/**
		 * Holds a LocalDate or null; toSax writes it through Objects.toString, giving the ISO form
		 * yyyy-MM-dd, or an empty string when unset.
		 */
		REMINDER("reminder", "rem"),
		/**
		 * A boolean entry with a mixed-case tag: toString prints ccPid when the flag is false and
		 * CCPID when it is true.
		 */
		CC_PROGNOSIS_IMPROVING_DRUGS("ccPrognosisImprovingDrugs", "ccPid"),
		MQ_CONVERSATION_STEP("mqConversationStep", "mqcs"),
		MQ_STRATEGY("mqStrategy", "mqst"),
		DISCONTINUATION_SYNDROME("discontinuationSyndrome", "dsc"),
		SELF_MONITORING("selfMonitoring", "smon"),
		MONITORING("monitoring", "mon"),
		EXP_PAINKILLER("expPainkiller", "expk"),
		EXP_EXERCISE("expExercise", "exex"),
		EXP_PREVENTION_INSURANCE("expPreventionInsurance", "exprev"),
		EXP_ONLINE_COURSES("expOnlineCourses", "exonl"),
		EXP_DAILY_ROUTINE("expDailyRoutine", "exdaily"),
		EXP_LOCAL_OFFERS("expLocalOffers", "exlocal"),
		EXP_INDIVIDUAL_SPORT("expIndividualSport", "exind"),
		EXP_MOTIVATION("expMotivation", "exmotvn"),
		EXP_REHA("expReha", "exreha"),
		EXP_BACK_TRAINING("expBackTraining", "exback"),
		EXP_WALKING("expWalking", "exwalk"),
		EXP_SHOW_ADDITIONAL_ADVANTAGES("expShowAdditionalAdvantages", "exsaa"),
		USE_OSTEOPOROSIS_MEDICATION("useOsteoporosisMedication", "omdc"),
		OSTEODENSITOMETRY_PERFORMED("osteodensitometryPerformed", "odmp"),
		/**
		 * The last constant: toString compares each ordinal with values().length - 1, so no
		 * separator space follows this entry.
		 */
		OST_T_SCORE("ostTScore", "ots");

		/**
		 * Bean property name, used for the getter lookup and as the XML element name in toSax for
		 * values that do not emit their own SAX.
		 */
		private final String propertyName;
		/**
		 * Short tag printed by toString; it is package-private, so toString reads it directly.
		 */
		final String abb;
		/**
		 * Created once per constant and shared by all Data instances; it reads a value from a
		 * given Data through the getter named by propertyName, so a renamed getter must be matched
		 * here or the lookup no longer finds a readable property.
		 */
		private final BeanProperty<Data, ?> beanProperty;

		/**
		 * Runs once per constant when the enum class initialises, so each shared BeanProperty is
		 * built a single time.
		 */
		Property(String propertyName, String abb) {
			this.propertyName = propertyName;
			this.abb = abb;
			this.beanProperty = BeanProperty.create(this.propertyName);
		}

		public String propertyName() {
			return propertyName;
		}

		/**
		 * Typed accessor for the shared bean property; toSax uses it to read each value, while
		 * toString reaches the field directly.
		 */
		public BeanProperty<Data, ?> beanProperty() {
			return beanProperty;
		}

		/**
		 * Unlike beanProperty, this builds a new raw-typed BeanProperty for the same name on every
		 * call instead of returning the shared one.
		 */
		public BeanProperty rawBeanProperty() {
			return BeanProperty.create(propertyName);
		}
		
	}

	/**
	 * Every field below is final and created once in the constructor. Setters replace the value
	 * inside, never the property object, so bindings and listeners attached to it stay valid for
	 * the life of the instance. Object-typed fields start at a NULL constant of their type rather
	 * than null, except phq9score and reminder.
	 */
	private final ObjectProperty<Age> age;
	private final ObjectProperty<Gender> gender;
	/**
	 * Gates stopSmoking: clearing smoker clears stopSmoking, and stopSmoking cannot stay true
	 * while this is false.
	 */
	private final BooleanProperty smoker;
	/**
	 * Linked both ways with chd, stroke and pavk: setting any of those three true sets this true,
	 * and setting this false clears all three.
	 */
	private final BooleanProperty selfCvd;
	private final BooleanProperty familyCvd;
	private final BooleanProperty antiHypertensives;
	private final ObjectProperty<SystolicBloodPressure> systolicBloodPressure;
	private final ObjectProperty<TotalCholesterol> totalCholesterol;
	private final ObjectProperty<HdlCholesterol> hdlCholesterol;
	/**
	 * Any change of this flag replaces hdlCholesterol with hdlCholesterolDefault(), which is a
	 * mean value when true and HdlCholesterol.NULL when false.
	 */
	private final BooleanProperty hdlCholesterolOptional;
	private final BooleanProperty diabetic;
	private final ObjectProperty<HbA1c> hbA1c;
	private final BooleanProperty cvpAltRiskUsed;
	private final ObjectProperty<CvpAltRisk> cvpAltRisk;
	private final BooleanProperty atrialFibrillation;
	private final BooleanProperty heartFailure;
	private final BooleanProperty stroke;
	private final BooleanProperty tia;
	private final BooleanProperty pavk;
	private final BooleanProperty reducedKidneyFunction;
	private final BooleanProperty reducedLiverFunction;
	private final BooleanProperty bleeding;
	private final BooleanProperty labileInr;
	private final BooleanProperty antiplatelets;
	private final BooleanProperty nsar;
	private final BooleanProperty alcohol;
	private final BooleanProperty chd;
	private final BooleanProperty anginaPectoris;
	/**
	 * Gates useBetaBlocker: setUseBetaBlocker only accepts true while this is true, and a change
	 * to false clears useBetaBlocker.
	 */
	private final BooleanProperty myocardialInfarcation;
	private final ObjectProperty<AcuteCoronarySyndrome> acuteCoronarySyndrome;
	private final ObjectProperty<PciAndStent> pciAndStent;
	private final ObjectProperty<IschemicStrokeDate> ischemicStrokeDate;
	private final ObjectProperty<DepressiveEpisode> depressiveEpisode;
	/**
	 * Integer rather than int, so null can mark an unset score; setPhq9score turns negative input
	 * into null.
	 */
	private final ObjectProperty<Integer> phq9score;
	private final BooleanProperty suicidal;
	private final ObjectProperty<PsaConsideration> psaConsideration;
	private final ObjectProperty<PpiDrug> ppiDrug;
	private final ObjectProperty<PpiDailyDose> ppiDailyDose;
	private final ObjectProperty<PpiIndication> ppiIndication;
	private final ObjectProperty<CcChd> ccChd;
	private final ObjectProperty<CcComplaints> ccComplaints;
	private final ObjectProperty<CcMedication> ccMedication;
	/**
	 * Starts as an empty string, unlike the object fields, which use NULL constants.
	 */
	private final StringProperty mqMedication;
	private final ObjectProperty<MqIndication> mqIndication;
	private final ObjectProperty<MqIntention> mqIntention;
	private final ObjectProperty<MqSubjectiveBenefit> mqSubjectiveBenefit;
	private final ObjectProperty<MqEffectiveSecure> mqEffectiveSecure;
	private final ObjectProperty<MqAimInLiveChanged> mqAimInLiveChanged;
	private final ObjectProperty<MqAdverseEffects> mqAdverseEffects;
	private final ObjectProperty<AaaConsideration> aaaConsideration;
	private final ObjectProperty<DatAnamnesis> datAnamnesis;
	private final BooleanProperty datOralAnticoagulant;
	private final BooleanProperty datBypassSurgery;
	private final ObjectProperty<PainLevel> painLevel;
	private final ObjectProperty<DiaComorbidity> diaComorbidity;
	private final ObjectProperty<DiaCost> diaCost;
	private final ObjectProperty<DiaPrevent> diaPrevent;
	private final BooleanProperty diaHighCvRisk;
	private final ObjectProperty<SmokerState> smokerState;
	private final ObjectProperty<AlcoholConsumption> alcoholConsumption;
	private final ObjectProperty<Diabetes> diabetes;
	private final BooleanProperty familyOst;
	private final BooleanProperty careHome;
	private final BooleanProperty prevFractures;
	private final BooleanProperty histFalls;
	private final BooleanProperty dementia;
	private final BooleanProperty cancer;
	private final BooleanProperty asthmaCopd;
	private final BooleanProperty chronicLiverDesease;
	private final BooleanProperty parkinsons;
	private final BooleanProperty raSle;
	private final BooleanProperty malabsorption;
	private final BooleanProperty endocrine;
	private final BooleanProperty epilepsy;
	private final BooleanProperty antidepressant;
	private final BooleanProperty corticosteroids;
	private final BooleanProperty hrtOest;
	private final ObjectProperty<Height> height;
	private final ObjectProperty<Weight> weight;
	/**
	 * Kept false whenever smoker is false, by two listeners registered in the constructor.
	 */
	private final BooleanProperty stopSmoking;
	private final BooleanProperty changeDiet;
	private final BooleanProperty doSports;
	private final BooleanProperty useStatin;
	private final BooleanProperty useStatinHigh;
	private final BooleanProperty useAntiHypertensives;
	private final BooleanProperty useAspirin;
	private final BooleanProperty useMetformin;
	private final BooleanProperty useOralAnticoagulant;
	private final BooleanProperty useAnginaPectorisMedication;
	/**
	 * Mutually exclusive with bypassSurgery; when set true it also forces
	 * ccPrognosisImprovingDrugs true, and clearing ccPrognosisImprovingDrugs clears both.
	 */
	private final BooleanProperty percutanousCoronaryIntervention;
	private final BooleanProperty bypassSurgery;
	private final BooleanProperty useBetaBlocker;
	private final BooleanProperty dualAntiplateletTherapy;
	private final BooleanProperty useAntidepressant;
	private final BooleanProperty psychotherapy;
	private final ObjectProperty<TypeOfSports> typeOfSports;
	/**
	 * Starts as null, and setReminder accepts null, so readers must handle a missing date.
	 */
	private final ObjectProperty<LocalDate> reminder;
	/**
	 * Turns true whenever percutanousCoronaryIntervention or bypassSurgery becomes true; when it
	 * turns false, both of those are cleared.
	 */
	private final BooleanProperty ccPrognosisImprovingDrugs;
	private final ObjectProperty<MqConversationStep> mqConversationStep;
	private final ObjectProperty<MqStrategy> mqStrategy;
	private final ObjectProperty<MqDiscontinuationSyndrome> discontinuationSyndrome;
	private final ObjectProperty<MqSelfMonitoring> selfMonitoring;
	private final ObjectProperty<Monitoring> monitoring;
	/**
	 * expPainkiller and expExercise exclude each other: setting either true clears the other,
	 * while both may be false at once.
	 */
	private final BooleanProperty expPainkiller;
	private final BooleanProperty expExercise;
	private final BooleanProperty expPreventionInsurance;
	private final BooleanProperty expOnlineCourses;
	private final BooleanProperty expDailyRoutine;
	private final BooleanProperty expLocalOffers;
	private final BooleanProperty expIndividualSport;
	private final BooleanProperty expMotivation;
	private final BooleanProperty expReha;
	private final BooleanProperty expBackTraining;
	private final BooleanProperty expWalking;
	private final BooleanProperty expShowAdditionalAdvantages;
	private final BooleanProperty useOsteoporosisMedication;
	private final BooleanProperty osteodensitometryPerformed;
	private final ObjectProperty<TScore> ostTScore;

	/**
	 * Builds all properties with the bean itself as owner and a name equal to the matching
	 * Property constant, then installs the listeners. Creation must come first because the
	 * listener methods dereference these fields.
	 */
	public Data() {

		// Each object-valued property starts at its type's NULL constant, which the setters with
		// requireNonNull ask callers to use instead of null.
		this.age = new SimpleObjectProperty<>(this, "age", Age.NULL);
		// MALE is the default here and in reset, and hdlCholesterolDefault picks the male means
		// for it.
		this.gender = new SimpleObjectProperty<>(this, "gender", Gender.MALE);
		this.smoker = new SimpleBooleanProperty(this, "smoker");
		this.selfCvd = new SimpleBooleanProperty(this, "selfCvd");
		this.familyCvd = new SimpleBooleanProperty(this, "familyCvd");
		this.antiHypertensives = new SimpleBooleanProperty(this, "antiHypertensives");
		this.systolicBloodPressure = new SimpleObjectProperty<>(this, "systolicBloodPressure", SystolicBloodPressure.NULL);
		this.totalCholesterol = new SimpleObjectProperty<>(this, "totalCholesterol", TotalCholesterol.NULL);
		this.hdlCholesterol = new SimpleObjectProperty<>(this, "hdlCholesterol", HdlCholesterol.NULL);
		this.hdlCholesterolOptional = new SimpleBooleanProperty(this, "hdlCholesterolOptional");
		this.diabetic = new SimpleBooleanProperty(this, "diabetic");
		this.hbA1c = new SimpleObjectProperty<>(this, "hbA1c", HbA1c.NULL);
		this.cvpAltRiskUsed = new SimpleBooleanProperty(this, "cvpAltRiskUsed");
		this.cvpAltRisk = new SimpleObjectProperty<>(this, "cvpAltRisk", CvpAltRisk.NULL);
		this.atrialFibrillation = new SimpleBooleanProperty(this,"atrialFibrillation");
		this.heartFailure = new SimpleBooleanProperty(this,"heartFailure");
		this.stroke = new SimpleBooleanProperty(this, "stroke");
		this.tia = new SimpleBooleanProperty(this, "tia");
		this.pavk = new SimpleBooleanProperty(this, "pavk");
		this.reducedKidneyFunction = new SimpleBooleanProperty(this, "reducedKidneyFunction");
		this.reducedLiverFunction = new SimpleBooleanProperty(this, "reducedLiverFunction");
		this.bleeding = new SimpleBooleanProperty(this,"bleeding");
		this.labileInr = new SimpleBooleanProperty(this,"labileInr");
		this.antiplatelets = new SimpleBooleanProperty(this,"antiplatelets");
		this.nsar = new SimpleBooleanProperty(this,"nsar");
		this.alcohol = new SimpleBooleanProperty(this,"alcohol");
		this.chd = new SimpleBooleanProperty(this,"chd");
		this.anginaPectoris = new SimpleBooleanProperty(this,"anginaPectoris");
		this.myocardialInfarcation = new SimpleBooleanProperty(this,"myocardialInfarcation");
		this.acuteCoronarySyndrome = new SimpleObjectProperty<>(this, "acuteCoronarySyndrome", AcuteCoronarySyndrome.NULL);
		this.pciAndStent = new SimpleObjectProperty<>(this, "pciAndStent", PciAndStent.NULL);
		this.ischemicStrokeDate = new SimpleObjectProperty<>(this, "ischemicStrokeDate", IschemicStrokeDate.NULL);
		this.depressiveEpisode = new SimpleObjectProperty<>(this, "depressiveEpisode", DepressiveEpisode.NULL);
		// A plain Integer has no NULL constant, so the score starts as null.
		this.phq9score = new SimpleObjectProperty<>(this, "phq9score", null);
		this.suicidal = new SimpleBooleanProperty(this, "suicidal");
		this.psaConsideration = new SimpleObjectProperty<>(this, "psaConsideration", PsaConsideration.NULL);
		this.ppiDrug = new SimpleObjectProperty<>(this, "ppiDrug", PpiDrug.NULL);
		this.ppiDailyDose = new SimpleObjectProperty<>(this, "ppiDailyDose", PpiDailyDose.NULL);
		this.ppiIndication = new SimpleObjectProperty<>(this, "ppiIndication", PpiIndication.NULL);
		this.ccChd = new SimpleObjectProperty<>(this, "ccChd", CcChd.NULL);
		this.ccComplaints = new SimpleObjectProperty<>(this, "ccComplaints", CcComplaints.NULL);
		this.ccMedication = new SimpleObjectProperty<>(this, "ccMedication", CcMedication.NULL);
		this.mqMedication = new SimpleStringProperty(this,"mqMedication","");
		this.mqIndication = new SimpleObjectProperty<>(this, "mqIndication", MqIndication.NULL);
		this.mqIntention = new SimpleObjectProperty<>(this, "mqIntention", MqIntention.NULL);
		this.mqSubjectiveBenefit = new SimpleObjectProperty<>(this, "mqSubjectiveBenefit", MqSubjectiveBenefit.NULL);
		this.mqEffectiveSecure = new SimpleObjectProperty<>(this, "mqEffectiveSecure", MqEffectiveSecure.NULL);
		this.mqAimInLiveChanged = new SimpleObjectProperty<>(this, "mqAimInLiveChanged", MqAimInLiveChanged.NULL);
		this.mqAdverseEffects = new SimpleObjectProperty<>(this, "mqAdverseEffects", MqAdverseEffects.NULL);
		this.aaaConsideration = new SimpleObjectProperty<>(this, "aaaConsideration", AaaConsideration.NULL);
		this.datAnamnesis = new SimpleObjectProperty<>(this, "datAnamnesis", DatAnamnesis.NULL);
		this.datOralAnticoagulant = new SimpleBooleanProperty(this,"datOralAnticoagulant");
		this.datBypassSurgery = new SimpleBooleanProperty(this,"datBypassSurgery");
		this.painLevel = new SimpleObjectProperty<>(this, "painLevel", PainLevel.NULL);
		this.diaComorbidity = new SimpleObjectProperty<>(this, "diaComorbidity", DiaComorbidity.NULL);
		this.diaCost = new SimpleObjectProperty<>(this, "diaCost", DiaCost.NULL);
		this.diaPrevent = new SimpleObjectProperty<>(this, "diaPrevent", DiaPrevent.NULL);
		this.diaHighCvRisk = new SimpleBooleanProperty(this, "diaHighCvRisk");
		this.smokerState = new SimpleObjectProperty<>(this, "smokerState", SmokerState.NULL);
		this.alcoholConsumption = new SimpleObjectProperty<>(this, "alcoholConsumption", AlcoholConsumption.NULL);
		this.diabetes = new SimpleObjectProperty<>(this, "diabetes", Diabetes.NULL);
		this.familyOst = new SimpleBooleanProperty(this,"familyOst");
		this.careHome = new SimpleBooleanProperty(this,"careHome");
		this.prevFractures = new SimpleBooleanProperty(this,"prevFractures");
		this.histFalls = new SimpleBooleanProperty(this,"histFalls");
		this.dementia = new SimpleBooleanProperty(this,"dementia");
		this.cancer = new SimpleBooleanProperty(this,"cancer");
		this.asthmaCopd = new SimpleBooleanProperty(this,"asthmaCopd");
		this.chronicLiverDesease = new SimpleBooleanProperty(this,"chronicLiverDesease");
		this.parkinsons = new SimpleBooleanProperty(this,"parkinsons");
		this.raSle = new SimpleBooleanProperty(this,"raSle");
		this.malabsorption = new SimpleBooleanProperty(this,"malabsorption");
		this.endocrine = new SimpleBooleanProperty(this,"endocrine");
		this.epilepsy = new SimpleBooleanProperty(this,"epilepsy");
		this.antidepressant = new SimpleBooleanProperty(this,"antidepressant");
		this.corticosteroids = new SimpleBooleanProperty(this,"corticosteroids");
		this.hrtOest = new SimpleBooleanProperty(this,"hrtOest");
		this.height = new SimpleObjectProperty<>(this, "height", Height.NULL);
		this.weight = new SimpleObjectProperty<>(this, "weight", Weight.NULL);
		this.stopSmoking = new SimpleBooleanProperty(this,"stopSmoking");
		this.changeDiet = new SimpleBooleanProperty(this,"changeDiet");
		this.doSports = new SimpleBooleanProperty(this,"doSports");
		this.useStatin = new SimpleBooleanProperty(this,"useStatin");
		this.useStatinHigh = new SimpleBooleanProperty(this,"useStatinHigh");
		this.useAntiHypertensives = new SimpleBooleanProperty(this,"useAntiHypertensives");
		this.useAspirin = new SimpleBooleanProperty(this,"useAspirin");
		this.useMetformin = new SimpleBooleanProperty(this,"useMetformin");
		this.useOralAnticoagulant = new SimpleBooleanProperty(this,"useOralAnticoagulant");
		this.useAnginaPectorisMedication = new SimpleBooleanProperty(this,"useAnginaPectorisMedication");
		this.percutanousCoronaryIntervention = new SimpleBooleanProperty(this,"percutanousCoronaryIntervention");
		this.bypassSurgery = new SimpleBooleanProperty(this,"bypassSurgery");
		this.useBetaBlocker = new SimpleBooleanProperty(this,"useBetaBlocker");
		this.dualAntiplateletTherapy = new SimpleBooleanProperty(this,"dualAntiplateletTherapy");
		this.useAntidepressant = new SimpleBooleanProperty(this,"useAntidepressant");
		this.psychotherapy = new SimpleBooleanProperty(this, "psychotherapy");
		this.typeOfSports = new SimpleObjectProperty<>(this, "typeOfSports", TypeOfSports.NULL);
		// The reminder date has no sentinel and starts as null, matching reset.
		this.reminder = new SimpleObjectProperty<>(this, "reminder", null);
		this.ccPrognosisImprovingDrugs = new SimpleBooleanProperty(this,"ccPrognosisImprovingDrugs");
		this.mqConversationStep = new SimpleObjectProperty<>(this, "mqConversationStep", MqConversationStep.NULL);
		this.mqStrategy = new SimpleObjectProperty<>(this, "mqStrategy", MqStrategy.NULL);
		this.discontinuationSyndrome = new SimpleObjectProperty<>(this, "discontinuationSyndrome", MqDiscontinuationSyndrome.NULL);
		this.selfMonitoring = new SimpleObjectProperty<>(this, "selfMonitoring", MqSelfMonitoring.NULL);
		this.monitoring = new SimpleObjectProperty<>(this, "monitoring", Monitoring.NULL);
		this.expPainkiller = new SimpleBooleanProperty(this,"expPainkiller");
		this.expExercise = new SimpleBooleanProperty(this,"expExercise");
		this.expPreventionInsurance = new SimpleBooleanProperty(this,"expPreventionInsurance");
		this.expOnlineCourses = new SimpleBooleanProperty(this,"expOnlineCourses");
		this.expDailyRoutine = new SimpleBooleanProperty(this,"expDailyRoutine");
		this.expLocalOffers = new SimpleBooleanProperty(this,"expLocalOffers");
		this.expIndividualSport = new SimpleBooleanProperty(this,"expIndividualSport");
		this.expMotivation = new SimpleBooleanProperty(this,"expMotivation");
		this.expReha = new SimpleBooleanProperty(this,"expReha");
		this.expBackTraining = new SimpleBooleanProperty(this,"expBackTraining");
		this.expWalking = new SimpleBooleanProperty(this,"expWalking");
		this.expShowAdditionalAdvantages = new SimpleBooleanProperty(this, "expShowAdditionalAdvantages");
		this.useOsteoporosisMedication = new SimpleBooleanProperty(this,"useOsteoporosisMedication");
		this.osteodensitometryPerformed = new SimpleBooleanProperty(this,"osteodensitometryPerformed");
		this.ostTScore = new SimpleObjectProperty<>(this, "ostTScore", TScore.NULL);

		// Forwarding listeners are added before the rule listeners, and JavaFX notifies change
		// listeners in the order added, so the bean event for a change fires before any dependent
		// property is adjusted. Listeners only run on an actual change, and no value changes after
		// they are added here, so no rule runs during construction.
		initPropertyChangeSupport();
		resetStopSmokingWhenSmokerSetToFalse();
		// The three HDL rules share hdlCholesterolDefault, so any change to its choice affects the
		// flag, total cholesterol and gender reactions alike.
		toggleHdlDefaultOrNullFollowingHdlOptional();
		toggleHdlDefaultUnitFollowingTotalCholesterol();
		toggleHdlGenderDefaultFollowingGender();
		resetUseBetaBlockerWhenMyocardialInfarcationSetToFalse();
		resetPercutanousCoronaryInterventionAndBypassSurgeryWhenCcPrognosisImprovingDrugsSetToFalse();
		resetPercutanousCoronaryInterventionWhenBypassSurgerySetToTrue();
		// Registration order also sets the order within one property: a PCI change to true first
		// clears bypassSurgery, because that reset is registered before the
		// ccPrognosisImprovingDrugs rule on the same property.
		resetBypassSurgeryWhenPercutanousCoronaryInterventionSetToTrue();
		setCcPrognosisImprovingDrugsWhenPercutanousCoronaryInterventionSetToTrue();
		setCcPrognosisImprovingDrugsWhenBypassSurgerySetToTrue();
		resetExpExerciseWhenExpPainkillerSetToTrue();
		resetExpPainkillerWhenExpExerciseSetToTrue();
		// Registered after the stopSmoking forwarding listener, so a rejected true still reaches
		// bean listeners before it is undone.
		inhibitStopSmokingWhileSmokerSetToFalse();
		resetChdAndStrokeAndPavkWhenSelfCvdSetToFalse();
		setSelfCvdWhenStrokeSetToTrue();
		setSelfCvdWhenPavkSetToTrue();
		setSelfCvdWhenChdSetToTrue();

	}

	/**
	 * Adds one JavaFX listener per property that calls AbstractBean.firePropertyChange with the
	 * property's own name and its old and new values. As a result, java.beans and beansbinding
	 * listeners observe every change, including changes made through the xxxProperty accessors or
	 * by rule listeners. A new property needs its own entry here, or its changes stay invisible to
	 * bean listeners.
	 */
	private void initPropertyChangeSupport() {
		
		// BEAN PROPERTIES

		this.age.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.age.getName(), oldValue, newValue);
		});

		this.gender.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.gender.getName(), oldValue, newValue);
		});

		this.smoker.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.smoker.getName(), oldValue, newValue);
		});

		this.selfCvd.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.selfCvd.getName(), oldValue, newValue);
		});

		this.familyCvd.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.familyCvd.getName(), oldValue, newValue);
		});

		this.antiHypertensives.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.antiHypertensives.getName(), oldValue, newValue);
		});

		this.systolicBloodPressure.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.systolicBloodPressure.getName(), oldValue, newValue);
		});

		this.totalCholesterol.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.totalCholesterol.getName(), oldValue, newValue);
		});

		this.hdlCholesterol.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.hdlCholesterol.getName(), oldValue, newValue);
		});

		this.hdlCholesterolOptional.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.hdlCholesterolOptional.getName(), oldValue, newValue);
		});

		this.diabetic.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.diabetic.getName(), oldValue, newValue);
		});

		this.hbA1c.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.hbA1c.getName(), oldValue, newValue);
		});
		
		this.cvpAltRiskUsed.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.cvpAltRiskUsed.getName(), oldValue, newValue);
		});

		this.cvpAltRisk.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.cvpAltRisk.getName(), oldValue, newValue);
		});

		this.atrialFibrillation.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.atrialFibrillation.getName(), oldValue, newValue);
		});
		
		this.heartFailure.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.heartFailure.getName(), oldValue, newValue);
		});
	
		this.stroke.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.stroke.getName(), oldValue, newValue);
		});

		this.tia.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.tia.getName(), oldValue, newValue);
		});

		this.pavk.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.pavk.getName(), oldValue, newValue);
		});

		this.reducedKidneyFunction.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.reducedKidneyFunction.getName(), oldValue, newValue);
		});

		this.reducedLiverFunction.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.reducedLiverFunction.getName(), oldValue, newValue);
		});

		this.bleeding.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.bleeding.getName(), oldValue, newValue);
		});

		this.labileInr.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.labileInr.getName(), oldValue, newValue);
		});
		
		this.antiplatelets.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.antiplatelets.getName(), oldValue, newValue);
		});

		this.nsar.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.nsar.getName(), oldValue, newValue);
		});

		this.alcohol.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.alcohol.getName(), oldValue, newValue);
		});

		this.chd.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.chd.getName(), oldValue, newValue);
		});

		this.anginaPectoris.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.anginaPectoris.getName(), oldValue, newValue);
		});

		this.myocardialInfarcation.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.myocardialInfarcation.getName(), oldValue, newValue);
		});

		this.acuteCoronarySyndrome.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.acuteCoronarySyndrome.getName(), oldValue, newValue);
		});

		this.pciAndStent.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.pciAndStent.getName(), oldValue, newValue);
		});

		this.ischemicStrokeDate.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ischemicStrokeDate.getName(), oldValue, newValue);
		});

		this.depressiveEpisode.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.depressiveEpisode.getName(), oldValue, newValue);
		});

		// The old or new value may be null here, since the score starts unset and setPhq9score
		// maps negatives to null.
		this.phq9score.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.phq9score.getName(), oldValue, newValue);
		});

		this.suicidal.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.suicidal.getName(), oldValue, newValue);
		});
		
		this.psaConsideration.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.psaConsideration.getName(), oldValue, newValue);
		});

		this.ppiDrug.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ppiDrug.getName(), oldValue, newValue);
		});

		this.ppiDailyDose.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ppiDailyDose.getName(), oldValue, newValue);
		});

		this.ppiIndication.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ppiIndication.getName(), oldValue, newValue);
		});

		this.ccChd.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ccChd.getName(), oldValue, newValue);
		});

		this.ccComplaints.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ccComplaints.getName(), oldValue, newValue);
		});

		this.ccMedication.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ccMedication.getName(), oldValue, newValue);
		});

		// Forwards String changes, including changes to or from the initial empty string.
		this.mqMedication.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqMedication.getName(), oldValue, newValue);
		});

		this.mqIndication.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqIndication.getName(), oldValue, newValue);
		});

		this.mqIntention.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqIntention.getName(), oldValue, newValue);
		});

		this.mqSubjectiveBenefit.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqSubjectiveBenefit.getName(), oldValue, newValue);
		});
		
		this.mqEffectiveSecure.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqEffectiveSecure.getName(), oldValue, newValue);
		});

		this.mqAimInLiveChanged.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqAimInLiveChanged.getName(), oldValue, newValue);
		});
		
		this.mqAdverseEffects.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqAdverseEffects.getName(), oldValue, newValue);
		});

		this.aaaConsideration.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.aaaConsideration.getName(), oldValue, newValue);
		});

		this.datAnamnesis.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.datAnamnesis.getName(), oldValue, newValue);
		});

		this.datOralAnticoagulant.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.datOralAnticoagulant.getName(), oldValue, newValue);
		});

		this.datBypassSurgery.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.datBypassSurgery.getName(), oldValue, newValue);
		});

		this.painLevel.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.painLevel.getName(), oldValue, newValue);
		});

		this.diaComorbidity.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.diaComorbidity.getName(), oldValue, newValue);
		});

		this.diaCost.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.diaCost.getName(), oldValue, newValue);
		});
		
		this.diaPrevent.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.diaPrevent.getName(), oldValue, newValue);
		});
		
		this.diaHighCvRisk.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.diaHighCvRisk.getName(), oldValue, newValue);
		});

		this.smokerState.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.smokerState.getName(), oldValue, newValue);
		});

		this.alcoholConsumption.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.alcoholConsumption.getName(), oldValue, newValue);
		});
		
		this.diabetes.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.diabetes.getName(), oldValue, newValue);
		});
		
		this.familyOst.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.familyOst.getName(), oldValue, newValue);
		});

		this.careHome.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.careHome.getName(), oldValue, newValue);
		});

		this.prevFractures.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.prevFractures.getName(), oldValue, newValue);
		});

		this.histFalls.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.histFalls.getName(), oldValue, newValue);
		});

		this.dementia.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.dementia.getName(), oldValue, newValue);
		});

		this.cancer.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.cancer.getName(), oldValue, newValue);
		});
		
		this.asthmaCopd.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.asthmaCopd.getName(), oldValue, newValue);
		});

		this.chronicLiverDesease.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.chronicLiverDesease.getName(), oldValue, newValue);
		});

		this.parkinsons.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.parkinsons.getName(), oldValue, newValue);
		});

		this.raSle.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.raSle.getName(), oldValue, newValue);
		});

		this.malabsorption.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.malabsorption.getName(), oldValue, newValue);
		});

		this.endocrine.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.endocrine.getName(), oldValue, newValue);
		});

		this.epilepsy.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.epilepsy.getName(), oldValue, newValue);
		});
		
		this.antidepressant.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.antidepressant.getName(), oldValue, newValue);
		});
		
		this.corticosteroids.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.corticosteroids.getName(), oldValue, newValue);
		});
		
		this.hrtOest.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.hrtOest.getName(), oldValue, newValue);
		});
		
		this.height.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.height.getName(), oldValue, newValue);
		});

		this.weight.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.weight.getName(), oldValue, newValue);
		});
		
		this.stopSmoking.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.stopSmoking.getName(), oldValue, newValue);
		});
		
		this.changeDiet.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.changeDiet.getName(), oldValue, newValue);
		});
		
		this.doSports.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.doSports.getName(), oldValue, newValue);
		});
		
		this.useStatin.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useStatin.getName(), oldValue, newValue);
		});
		
		this.useStatinHigh.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useStatinHigh.getName(), oldValue, newValue);
		});
		
		this.useAntiHypertensives.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useAntiHypertensives.getName(), oldValue, newValue);
		});
		
		this.useAspirin.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useAspirin.getName(), oldValue, newValue);
		});
		
		this.useMetformin.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useMetformin.getName(), oldValue, newValue);
		});
		
		this.useOralAnticoagulant.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useOralAnticoagulant.getName(), oldValue, newValue);
		});
		
		this.useAnginaPectorisMedication.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useAnginaPectorisMedication.getName(), oldValue, newValue);
		});
		
		this.percutanousCoronaryIntervention.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.percutanousCoronaryIntervention.getName(), oldValue, newValue);
		});
		
		this.bypassSurgery.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.bypassSurgery.getName(), oldValue, newValue);
		});
		
		this.useBetaBlocker.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useBetaBlocker.getName(), oldValue, newValue);
		});
		
		this.dualAntiplateletTherapy.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.dualAntiplateletTherapy.getName(), oldValue, newValue);
		});
		
		this.useAntidepressant.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useAntidepressant.getName(), oldValue, newValue);
		});

		this.psychotherapy.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.psychotherapy.getName(), oldValue, newValue);
		});

		this.typeOfSports.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.typeOfSports.getName(), oldValue, newValue);
		});

		// Either value may be null, since the reminder starts without a date.
		this.reminder.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.reminder.getName(), oldValue, newValue);
		});

		this.ccPrognosisImprovingDrugs.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ccPrognosisImprovingDrugs.getName(), oldValue, newValue);
		});
		
		this.mqConversationStep.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqConversationStep.getName(), oldValue, newValue);
		});
		
		this.mqStrategy.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.mqStrategy.getName(), oldValue, newValue);
		});
		
		this.discontinuationSyndrome.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.discontinuationSyndrome.getName(), oldValue, newValue);
		});

		this.selfMonitoring.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.selfMonitoring.getName(), oldValue, newValue);
		});
		
		this.monitoring.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.monitoring.getName(), oldValue, newValue);
		});
		
		this.expPainkiller.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expPainkiller.getName(), oldValue, newValue);
		});
		
		this.expExercise.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expExercise.getName(), oldValue, newValue);
		});

		this.expPreventionInsurance.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expPreventionInsurance.getName(), oldValue, newValue);
		});

		this.expOnlineCourses.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expOnlineCourses.getName(), oldValue, newValue);
		});

		this.expDailyRoutine.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expDailyRoutine.getName(), oldValue, newValue);
		});
		
		this.expLocalOffers.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expLocalOffers.getName(), oldValue, newValue);
		});
		
		this.expIndividualSport.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expIndividualSport.getName(), oldValue, newValue);
		});
		
		this.expMotivation.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expMotivation.getName(), oldValue, newValue);
		});
		
		this.expReha.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expReha.getName(), oldValue, newValue);
		});
		
		this.expBackTraining.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expBackTraining.getName(), oldValue, newValue);
		});

		this.expWalking.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expWalking.getName(), oldValue, newValue);
		});

		this.expShowAdditionalAdvantages.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.expShowAdditionalAdvantages.getName(), oldValue, newValue);
		});

		this.useOsteoporosisMedication.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.useOsteoporosisMedication.getName(), oldValue, newValue);
		});

		this.osteodensitometryPerformed.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.osteodensitometryPerformed.getName(), oldValue, newValue);
		});

		this.ostTScore.addListener((observable, oldValue, newValue) -> {
			firePropertyChange(this.ostTScore.getName(), oldValue, newValue);
		});

	}

	/**
	 * Clears stopSmoking when smoker turns false; together with
	 * inhibitStopSmokingWhileSmokerSetToFalse, this keeps stopSmoking true only while smoker is
	 * true. Turning smoker true leaves stopSmoking false until it is set explicitly.
	 */
	private void resetStopSmokingWhenSmokerSetToFalse() {
		this.smoker.addListener((observable, oldValue, newValue) -> {
			// Only the true-to-false transition reaches this point, because the listener runs only
			// on changes.
			if (!newValue) {
				this.stopSmoking.set(false);
			}
		});
	}

	/**
	 * Recomputes hdlCholesterol on every change of the optional flag, in both directions and
	 * regardless of the value held before. Example: with gender MALE and a total cholesterol not
	 * set by its alternative value, switching the flag on stores NULL_MEAN_MALE, and switching it
	 * off stores HdlCholesterol.NULL.
	 */
	private void toggleHdlDefaultOrNullFollowingHdlOptional() {
		this.hdlCholesterolOptional.addListener((observable, oldValue, newValue) -> {
			this.hdlCholesterol.set(hdlCholesterolDefault());
		});
	}

	/**
	 * Keeps a default HDL value in step with total cholesterol: hdlCholesterolDefault checks
	 * isSetByAltValue on the new total, so it chooses the ALT or non-ALT mean. An HDL value whose
	 * isDefaultValue() is false is left alone.
	 */
	private void toggleHdlDefaultUnitFollowingTotalCholesterol() {
		this.totalCholesterol.addListener((observable, oldValue, newValue) -> {
			// If the optional flag is off, hdlCholesterolDefault returns HdlCholesterol.NULL, so a
			// default value is replaced by NULL here.
			if (this.hdlCholesterol.get().isDefaultValue()) {
				this.hdlCholesterol.set(hdlCholesterolDefault());
			}
		});
	}

	/**
	 * Swaps a default HDL mean between the male and female constants when gender changes. For
	 * example, going from MALE to any other gender, with the flag on and a non-ALT total, stores
	 * NULL_MEAN_FEMALE. Non-default HDL values stay unchanged.
	 */
	private void toggleHdlGenderDefaultFollowingGender() {
		this.gender.addListener((observable, oldValue, newValue) -> {
			if (this.hdlCholesterol.get().isDefaultValue()) {
				this.hdlCholesterol.set(hdlCholesterolDefault());

			}
		});
	}

	/**
	 * Clears useBetaBlocker when myocardialInfarcation turns false; the true direction is enforced
	 * in setUseBetaBlocker, which refuses true while the infarction flag is false.
	 */
	private void resetUseBetaBlockerWhenMyocardialInfarcationSetToFalse() {
		this.myocardialInfarcation.addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				this.useBetaBlocker.set(false);
			}
		});
	}

	/**
	 * Undoes any attempt to set stopSmoking true while smoker is false, whether the attempt comes
	 * through setStopSmoking, the property accessor, copyOf or a binding. The nested set(false)
	 * triggers the forwarding listener again, so bean listeners see a change to true followed by
	 * one back to false.
	 */
	private void inhibitStopSmokingWhileSmokerSetToFalse() {
		this.stopSmoking.addListener((observable, oldValue, newValue) -> {
			// isSmoker() reads the current smoker value; the newValue test keeps the nested change
			// to false from re-entering this branch.
			if (!isSmoker() && newValue) {
				this.stopSmoking.set(false);
			}
		});
	}

	/**
	 * Clears the three specific findings when the aggregate selfCvd flag turns false. Their own
	 * listeners only act on true, so this does not bounce back into selfCvd.
	 */
	private void resetChdAndStrokeAndPavkWhenSelfCvdSetToFalse() {
		this.selfCvd.addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				this.chd.set(false);
				this.stroke.set(false);
				this.pavk.set(false);
			}
		});
	}

	/**
	 * Turning ccPrognosisImprovingDrugs off clears both interventions; their listeners react only
	 * to true, so no further cascade follows.
	 */
	private void resetPercutanousCoronaryInterventionAndBypassSurgeryWhenCcPrognosisImprovingDrugsSetToFalse() {
		this.ccPrognosisImprovingDrugs.addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				this.percutanousCoronaryIntervention.set(false);
				this.bypassSurgery.set(false);
			}
		});
	}

	/**
	 * Keeps bypassSurgery and percutanousCoronaryIntervention from both being true, so the one set
	 * later wins. Example: with PCI true, setting bypass true clears PCI, and the separate bypass
	 * rule sets ccPrognosisImprovingDrugs true.
	 */
	private void resetPercutanousCoronaryInterventionWhenBypassSurgerySetToTrue() {
		this.bypassSurgery.addListener((observable, oldValue, newValue) -> {
			// The get() test avoids a redundant set; clearing PCI fires its listeners with false,
			// which change nothing further.
			if (newValue && this.percutanousCoronaryIntervention.get()) {
				this.percutanousCoronaryIntervention.set(false);
			}
		});
	}

	/**
	 * Mirror of the bypass rule: setting PCI true clears bypassSurgery if it was set, so the most
	 * recent choice stays.
	 */
	private void resetBypassSurgeryWhenPercutanousCoronaryInterventionSetToTrue() {
		this.percutanousCoronaryIntervention.addListener((observable, oldValue, newValue) -> {
			if (newValue && this.bypassSurgery.get()) {
				this.bypassSurgery.set(false);
			}
		});
	}

	/**
	 * PCI implies ccPrognosisImprovingDrugs; if that flag is already true, set(true) fires
	 * nothing.
	 */
	private void setCcPrognosisImprovingDrugsWhenPercutanousCoronaryInterventionSetToTrue() {
		this.percutanousCoronaryIntervention.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.ccPrognosisImprovingDrugs.set(true);
			}
		});
	}

	/**
	 * Bypass surgery implies ccPrognosisImprovingDrugs, giving the same implication as for PCI.
	 */
	private void setCcPrognosisImprovingDrugsWhenBypassSurgerySetToTrue() {
		this.bypassSurgery.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.ccPrognosisImprovingDrugs.set(true);
			}
		});
	}

	/**
	 * Setting expPainkiller true clears expExercise; the other flag's listener then sees false and
	 * does nothing, so there is no loop.
	 */
	private void resetExpExerciseWhenExpPainkillerSetToTrue() {
		this.expPainkiller.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.expExercise.set(false);
			}
		});
	}
	
	/**
	 * Counterpart of the painkiller rule, so either flag may be the one most recently chosen.
	 */
	private void resetExpPainkillerWhenExpExerciseSetToTrue() {
		this.expExercise.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.expPainkiller.set(false);
			}
		});
	}
		
	/**
	 * A stroke implies selfCvd; together with the reset rule on selfCvd, this keeps stroke true
	 * only while selfCvd is true.
	 */
	private void setSelfCvdWhenStrokeSetToTrue() {
		this.stroke.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.selfCvd.set(true);
			}
		});
	}

	/**
	 * Same implication for pavk, which keeps it true only while selfCvd is true.
	 */
	private void setSelfCvdWhenPavkSetToTrue() {
		this.pavk.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.selfCvd.set(true);
			}
		});
	}

	/**
	 * Same implication for chd; setting chd true while selfCvd is already true fires no change on
	 * selfCvd.
	 */
	private void setSelfCvdWhenChdSetToTrue() {
		this.chd.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				this.selfCvd.set(true);
			}
		});
	}

	/**
	 * Returns a new instance with the same values; object-typed values are shared by reference,
	 * not cloned. The copy's own rule listeners are live while values are assigned, so the order
	 * below matters wherever one property rewrites another. A null source throws
	 * NullPointerException on the first read.
	 */
	public static Data copyOf(final Data data) {

		// The copy starts from constructor defaults, so assignments that equal a default fire
		// nothing.
		Data copy = new Data();

		copy.age.set(data.age.get());
		copy.gender.set(data.gender.get());
		// smoker precedes stopSmoking below; if stopSmoking were copied first, the inhibit rule
		// would force it back to false.
		copy.smoker.set(data.smoker.get());
		// selfCvd is copied before chd, stroke and pavk. Each of those three sets selfCvd true
		// when true, and a false selfCvd would already have cleared them in the source.
		copy.selfCvd.set(data.selfCvd.get());
		copy.familyCvd.set(data.familyCvd.get());
		copy.antiHypertensives.set(data.antiHypertensives.get());
		copy.systolicBloodPressure.set(data.systolicBloodPressure.get());
		// Total cholesterol is copied before the HDL flag and value; its listener may rewrite a
		// default HDL, which the later HDL copy then overwrites.
		copy.totalCholesterol.set(data.totalCholesterol.get());
		// The optional flag must be copied before hdlCholesterol: changing it replaces HDL with a
		// computed default, which would otherwise overwrite the copied value.
		copy.hdlCholesterolOptional.set(data.hdlCholesterolOptional.get());
		// Copied last of the HDL group, so the source's HDL value is what remains, whatever the
		// earlier listeners stored.
		copy.hdlCholesterol.set(data.hdlCholesterol.get());
		copy.diabetic.set(data.diabetic.get());
		copy.hbA1c.set(data.hbA1c.get());

		copy.cvpAltRiskUsed.set(data.cvpAltRiskUsed.get());
		copy.cvpAltRisk.set(data.cvpAltRisk.get());

		copy.atrialFibrillation.set(data.atrialFibrillation.get());
		copy.heartFailure.set(data.heartFailure.get());
		copy.stroke.set(data.stroke.get());
		copy.tia.set(data.tia.get());
		copy.pavk.set(data.pavk.get());
		copy.reducedKidneyFunction.set(data.reducedKidneyFunction.get());
		copy.reducedLiverFunction.set(data.reducedLiverFunction.get());
		copy.bleeding.set(data.bleeding.get());
		copy.labileInr.set(data.labileInr.get());
		copy.antiplatelets.set(data.antiplatelets.get());
		copy.nsar.set(data.nsar.get());
		copy.alcohol.set(data.alcohol.get());
		copy.chd.set(data.chd.get());
		copy.anginaPectoris.set(data.anginaPectoris.get());
		// The infarction flag is copied before useBetaBlocker. The beta-blocker copy sets the
		// property directly and skips the check in setUseBetaBlocker, so it takes the source value
		// as is.
		copy.myocardialInfarcation.set(data.myocardialInfarcation.get());
		copy.acuteCoronarySyndrome.set(data.acuteCoronarySyndrome.get());
		copy.pciAndStent.set(data.pciAndStent.get());
		copy.ischemicStrokeDate.set(data.ischemicStrokeDate.get());
		copy.depressiveEpisode.set(data.depressiveEpisode.get());
		// Copied straight into the property, so the value, null or not, is taken without
		// setPhq9score's mapping.
		copy.phq9score.set(data.phq9score.get());
		copy.suicidal.set(data.suicidal.get());
		copy.psaConsideration.set(data.psaConsideration.get());
		copy.ppiDrug.set(data.ppiDrug.get());
		copy.ppiDailyDose.set(data.ppiDailyDose.get());
		copy.ppiIndication.set(data.ppiIndication.get());
		copy.ccChd.set(data.ccChd.get());
		copy.ccComplaints.set(data.ccComplaints.get());
		copy.ccMedication.set(data.ccMedication.get());
		copy.mqMedication.set(data.mqMedication.get());
		copy.mqIndication.set(data.mqIndication.get());
		copy.mqIntention.set(data.mqIntention.get());
		copy.mqSubjectiveBenefit.set(data.mqSubjectiveBenefit.get());
		copy.mqEffectiveSecure.set(data.mqEffectiveSecure.get());
		copy.mqAimInLiveChanged.set(data.mqAimInLiveChanged.get());
		copy.mqAdverseEffects.set(data.mqAdverseEffects.get());
		copy.aaaConsideration.set(data.aaaConsideration.get());
		copy.datAnamnesis.set(data.datAnamnesis.get());
		copy.datOralAnticoagulant.set(data.datOralAnticoagulant.get());
		copy.datBypassSurgery.set(data.datBypassSurgery.get());
		copy.painLevel.set(data.painLevel.get());
		copy.diaComorbidity.set(data.diaComorbidity.get());
		copy.diaCost.set(data.diaCost.get());
		copy.diaPrevent.set(data.diaPrevent.get());
		copy.diaHighCvRisk.set(data.diaHighCvRisk.get());
		copy.smokerState.set(data.smokerState.get());
		copy.alcoholConsumption.set(data.alcoholConsumption.get());
		copy.diabetes.set(data.diabetes.get());
		copy.familyOst.set(data.familyOst.get());
		copy.careHome.set(data.careHome.get());
		copy.prevFractures.set(data.prevFractures.get());
		copy.histFalls.set(data.histFalls.get());
		copy.dementia.set(data.dementia.get());
		copy.cancer.set(data.cancer.get());
		copy.asthmaCopd.set(data.asthmaCopd.get());
		copy.chronicLiverDesease.set(data.chronicLiverDesease.get());
		copy.parkinsons.set(data.parkinsons.get());
		copy.raSle.set(data.raSle.get());
		copy.malabsorption.set(data.malabsorption.get());
		copy.endocrine.set(data.endocrine.get());
		copy.epilepsy.set(data.epilepsy.get());
		copy.antidepressant.set(data.antidepressant.get());
		copy.corticosteroids.set(data.corticosteroids.get());
		copy.hrtOest.set(data.hrtOest.get());
		copy.height.set(data.height.get());
		copy.weight.set(data.weight.get());
		copy.stopSmoking.set(data.stopSmoking.get());
		copy.changeDiet.set(data.changeDiet.get());
		copy.doSports.set(data.doSports.get());
		copy.useStatin.set(data.useStatin.get());
		copy.useStatinHigh.set(data.useStatinHigh.get());
		copy.useAntiHypertensives.set(data.useAntiHypertensives.get());
		copy.useAspirin.set(data.useAspirin.get());
		copy.useMetformin.set(data.useMetformin.get());
		copy.useOralAnticoagulant.set(data.useOralAnticoagulant.get());
		copy.useAnginaPectorisMedication.set(data.useAnginaPectorisMedication.get());
		// PCI and bypass cannot both be true in any instance kept by these listeners, so copying
		// them in turn does not clear either. A true one also sets ccPrognosisImprovingDrugs in
		// the copy before that flag's own copy below.
		copy.percutanousCoronaryIntervention.set(data.percutanousCoronaryIntervention.get());
		copy.bypassSurgery.set(data.bypassSurgery.get());
		copy.useBetaBlocker.set(data.useBetaBlocker.get());
		copy.dualAntiplateletTherapy.set(data.dualAntiplateletTherapy.get());
		copy.useAntidepressant.set(data.useAntidepressant.get());
		copy.psychotherapy.set(data.psychotherapy.get());
		copy.typeOfSports.set(data.typeOfSports.get());
		// A null reminder copies as null.
		copy.reminder.set(data.reminder.get());
		// Copied after PCI and bypass. The value is then already true if either of them is true,
		// so set(true) fires nothing, and a false value only arrives when both are false.
		copy.ccPrognosisImprovingDrugs.set(data.ccPrognosisImprovingDrugs.get());
		copy.mqConversationStep.set(data.mqConversationStep.get());
		copy.mqStrategy.set(data.mqStrategy.get());
		copy.discontinuationSyndrome.set(data.discontinuationSyndrome.get());
		copy.selfMonitoring.set(data.selfMonitoring.get());
		copy.monitoring.set(data.monitoring.get());
		// The two exp flags exclude each other, so at most one is true and copying them does not
		// trigger a clear.
		copy.expPainkiller.set(data.expPainkiller.get());
		copy.expExercise.set(data.expExercise.get());
		copy.expPreventionInsurance.set(data.expPreventionInsurance.get());
		copy.expOnlineCourses.set(data.expOnlineCourses.get());
		copy.expDailyRoutine.set(data.expDailyRoutine.get());
		copy.expLocalOffers.set(data.expLocalOffers.get());
		copy.expIndividualSport.set(data.expIndividualSport.get());
		copy.expMotivation.set(data.expMotivation.get());
		copy.expReha.set(data.expReha.get());
		copy.expBackTraining.set(data.expBackTraining.get());
		copy.expWalking.set(data.expWalking.get());
		copy.expShowAdditionalAdvantages.set(data.expShowAdditionalAdvantages.get());
		copy.useOsteoporosisMedication.set(data.useOsteoporosisMedication.get());
		copy.osteodensitometryPerformed.set(data.osteodensitometryPerformed.get());
		copy.ostTScore.set(data.ostTScore.get());

		// The copy carries its own listeners, but none of the source's bean listeners or bindings.
		return copy;

	}

	/**
	 * Restores the constructor defaults through the public setters, so bean events fire for every
	 * value that actually changes and the rule listeners run. Some flags are not set here
	 * directly. chd, stroke and pavk are cleared by setSelfCvd(false), and useBetaBlocker by
	 * setMyocardialInfarcation(false); each of these can only be true while its driving flag is
	 * true.
	 */
	public void reset() {
		
		// Uses the NULL constants rather than null, because these setters reject null with
		// NullPointerException.
		setAge(Age.NULL);
		setGender(Gender.MALE);
		// Clearing smoker also clears stopSmoking through its listener, before
		// setStopSmoking(false) runs further down.
		setSmoker(false);
		setSelfCvd(false);
		setFamilyCvd(false);
		setAntiHypertensives(false);
		setSystolicBloodPressure(SystolicBloodPressure.NULL);
		setTotalCholesterol(TotalCholesterol.NULL);
		// Runs after gender and total cholesterol are restored, so the default reflects MALE and
		// the reset total. The optional flag itself keeps its current value, and that value
		// decides between a mean and HdlCholesterol.NULL.
		setHdlCholesterol(hdlCholesterolDefault());
		setDiabetic(false);
		setHbA1c(HbA1c.NULL);
		setCvpAltRiskUsed(false);
		setCvpAltRisk(CvpAltRisk.NULL);
		setAtrialFibrillation(false);
		setHeartFailure(false);
		setTia(false);
		setReducedKidneyFunction(false);
		setReducedLiverFunction(false);
		setBleeding(false);
		setLabileInr(false);
		setAntiplatelets(false);
		setNsar(false);
		setAlcohol(false);
		setCcChd(CcChd.NULL);
		setAnginaPectoris(false);
		// Turning the infarction flag off also clears useBetaBlocker through its listener.
		setMyocardialInfarcation(false);
		setAcuteCoronarySyndrome(AcuteCoronarySyndrome.NULL);
		setPciAndStent(PciAndStent.NULL);
		setIschemicStrokeDate(IschemicStrokeDate.NULL);
		setDepressiveEpisode(DepressiveEpisode.NULL);
		// null is the unset state for the score; setPhq9score passes null through unchanged.
		setPhq9score(null);
		setSuicidal(false);
		setPsaConsideration(PsaConsideration.NULL);
		setPpiDrug(PpiDrug.NULL);
		setPpiDailyDose(PpiDailyDose.NULL);
		setPpiIndication(PpiIndication.NULL);
		setCcComplaints(CcComplaints.NULL);
		setCcMedication(CcMedication.NULL);
		// Back to the empty string the constructor uses.
		setMqMedication("");
		setMqIndication(MqIndication.NULL);
		setMqIntention(MqIntention.NULL);
		setMqSubjectiveBenefit(MqSubjectiveBenefit.NULL);
		setMqEffectiveSecure(MqEffectiveSecure.NULL);
		setMqAimInLiveChanged(MqAimInLiveChanged.NULL);
		setMqAdverseEffects(MqAdverseEffects.NULL);
		setMqConversationStep(MqConversationStep.NULL);
		setAaaConsideration(AaaConsideration.NULL);
		setDatAnamnesis(DatAnamnesis.NULL);
		setDatOralAnticoagulant(false);
		setDatBypassSurgery(false);
		setPainLevel(PainLevel.NULL);
		setStopSmoking(false);
		setChangeDiet(false);
		setDoSports(false);
		setUseStatin(false);
		setUseStatinHigh(false);
		setUseAntiHypertensives(false);
		setUseAspirin(false);
		setUseMetformin(false);
		setUseOralAnticoagulant(false);
		setUseAnginaPectorisMedication(false);
		// PCI and bypass are cleared before ccPrognosisImprovingDrugs, so the later false on that
		// flag has nothing left to clear.
		setPercutanousCoronaryIntervention(false);
		setBypassSurgery(false);
		setDualAntiplateletTherapy(false);
		setUseAntidepressant(false);
		setPsychotherapy(false);
		setTypeOfSports(TypeOfSports.NULL);
		// null is the constructor default for the reminder date.
		setReminder(null);
		setCcPrognosisImprovingDrugs(false);
		setMqStrategy(MqStrategy.NULL);
		setDiscontinuationSyndrome(MqDiscontinuationSyndrome.NULL);
		setSelfMonitoring(MqSelfMonitoring.NULL);
		setMonitoring(Monitoring.NULL);
		// Clearing both exp flags fires no cross rule, because those rules act only on true.
		setExpPainkiller(false);
		setExpExercise(false);
		setExpPreventionInsurance(false);
		setExpOnlineCourses(false);
		setExpDailyRoutine(false);
		setExpLocalOffers(false);
		setExpIndividualSport(false);
		setExpMotivation(false);
		setExpReha(false);
		setExpBackTraining(false);
		setExpWalking(false);
		setExpShowAdditionalAdvantages(false);
		setDiaComorbidity(DiaComorbidity.NULL);
		setDiaCost(DiaCost.NULL);
		setDiaPrevent(DiaPrevent.NULL);
		setDiaHighCvRisk(false);
		setSmokerState(SmokerState.NULL);
		setAlcoholConsumption(AlcoholConsumption.NULL);
		setDiabetes(Diabetes.NULL);
		setFamilyOst(false);
		setCareHome(false);
		setPrevFractures(false);
		setHistFalls(false);
		setDementia(false);
		setCancer(false);
		setAsthmaCopd(false);
		setChronicLiverDesease(false);
		setParkinsons(false);
		setRaSle(false);
		setMalabsorption(false);
		setEndocrine(false);
		setEpilepsy(false);
		setAntidepressant(false);
		setCorticosteroids(false);
		setHrtOest(false);
		setHeight(Height.NULL);
		setWeight(Weight.NULL);
		setUseOsteoporosisMedication(false);
		setOsteodensitometryPerformed(false);
		setOstTScore(TScore.NULL);
	}

	/**
	 * Computes the default HDL value: HdlCholesterol.NULL when the optional flag is off, otherwise
	 * a mean chosen by gender and by whether total cholesterol was set through its alternative
	 * value. Example: flag on, gender not MALE and a total whose isSetByAltValue() is true gives
	 * NULL_MEAN_FEMALE_ALT.
	 */
	private HdlCholesterol hdlCholesterolDefault() {
		if (hdlCholesterolOptional.get()) {
			// Only MALE selects the male means; every other Gender value falls to the female
			// branch.
			if (gender.get().equals(Gender.MALE)) {
				return (totalCholesterol.get().isSetByAltValue() ? HdlCholesterol.NULL_MEAN_MALE_ALT : HdlCholesterol.NULL_MEAN_MALE);
			} else {
				return (totalCholesterol.get().isSetByAltValue() ? HdlCholesterol.NULL_MEAN_FEMALE_ALT : HdlCholesterol.NULL_MEAN_FEMALE);
			}
		}
		// With the flag off, no mean is substituted.
		return HdlCholesterol.NULL;
	}
	
	// IMPLEMENTATION of SaxEmitter

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// Writes one data element containing one entry per Property constant, in declaration
		// order. Values that are themselves SaxEmitters write their own markup; all others become
		// a simple element named after the bean property.
		final String dataElement = "data";
		Namespace.AL.startElement(handler, dataElement);
		// values() yields the constants in declaration order, which fixes the element order in the
		// output.
		for (Property property : Property.values()) {
			// Reads through the getter that matches the constant's property name, not through the
			// JavaFX field.
			Object value = property.beanProperty().getValue(this);
			// A SaxEmitter value decides its own element name and content, so propertyName is not
			// written for it here.
			if (value instanceof SaxEmitter) {
				((SaxEmitter) value).toSax(handler);
			} else {
				// null becomes an empty string; other values use toString, for example true or
				// false for booleans and digits for the PHQ-9 score.
				String content = Objects.toString(value, "");
				Namespace.AL.simpleElement(handler, property.propertyName(), content);
			}
		}
		// Closes the data element opened before the loop, so all property elements nest inside it.
		Namespace.AL.endElement(handler, dataElement);
	}

	@Override
	public String toString() {
		// 280 is only the starting capacity; the builder grows as needed.
		StringBuilder sb = new StringBuilder(280);
		sb.append("Data[");
		// Walks the constants in declaration order. A true boolean produces a segment like SMO and
		// a false one smo; enums give tag=NAME, measures tag=value and unset values tag=null.
		for (Property prop : Property.values()) {
			Object value = prop.beanProperty.getValue(this);
			// Booleans print the tag alone, uppercased when true, so flags carry no = sign.
			if (value instanceof Boolean) {
				if (Boolean.TRUE.equals(value)) {
					sb.append(prop.abb.toUpperCase());
				} else {
					sb.append(prop.abb);
				}
			} else if (value instanceof Enum) {
				// Enum values print their constant name, not their toString; this branch is tested
				// before the Measure branch.
				sb.append(prop.abb).append("=");
				sb.append(((Enum) value).name());
			} else if (value instanceof Measure) {
				// Measures print getValue() rather than the object itself.
				sb.append(prop.abb).append("=");
				sb.append(((Measure) value).getValue());
			} else {
				// Everything else, null included, goes through StringBuilder.append(Object), so an
				// unset reminder prints as rem=null.
				sb.append(prop.abb).append("=").append(value);
			}
			// Adds a single space between segments; the last constant's ordinal equals
			// values().length - 1, so no trailing space appears before the closing bracket.
			if (prop.ordinal() < Property.values().length - 1) {
				sb.append(" ");
			}
		}
		return sb.append("]").toString();
	}

	public Age getAge() {
		return age.get();
	}

	/**
	 * Returns the live property; binding or setting it directly reaches the same state and fires
	 * the same bean events, but skips the null check in setAge.
	 */
	public ObjectProperty<Age> ageProperty() {
		return age;
	}

	public void setAge(@Nonnull Age age) {
		this.age.set(Objects.requireNonNull(age, "Use Age.NULL as age must not be null."));
	}

	public Gender getGender() {
		return gender.get();
	}

	public ObjectProperty<Gender> genderProperty() {
		return gender;
	}

	/**
	 * A gender change triggers the HDL default recomputation registered in the constructor.
	 */
	public void setGender(@Nonnull Gender gender) {
		this.gender.set(Objects.requireNonNull(gender, "gender must not be null."));
	}

	public boolean isSmoker() {
		return smoker.get();
	}

	public BooleanProperty smokerProperty() {
		return smoker;
	}

	/**
	 * Setting false also clears stopSmoking through the constructor's listener.
	 */
	public void setSmoker(boolean smoker) {
		this.smoker.set(smoker);
	}

	public boolean isSelfCvd() {
		return selfCvd.get();
	}

	public BooleanProperty selfCvdProperty() {
		return selfCvd;
	}

	/**
	 * Setting false clears chd, stroke and pavk; setting true changes none of them.
	 */
	public void setSelfCvd(boolean selfCvd) {
		this.selfCvd.set(selfCvd);
	}

	public boolean isFamilyCvd() {
		return familyCvd.get();
	}

	public BooleanProperty familyCvdProperty() {
		return familyCvd;
	}

	public void setFamilyCvd(boolean familyCvd) {
		this.familyCvd.set(familyCvd);
	}

	public boolean isAntiHypertensives() {
		return antiHypertensives.get();
	}

	public BooleanProperty antiHypertensivesProperty() {
		return antiHypertensives;
	}

	public void setAntiHypertensives(boolean antiHypertensives) {
		this.antiHypertensives.set(antiHypertensives);
	}

	public SystolicBloodPressure getSystolicBloodPressure() {
		return systolicBloodPressure.get();
	}

	public ObjectProperty<SystolicBloodPressure> systolicBloodPressureProperty() {
		return systolicBloodPressure;
	}

	/**
	 * Rejects null with NullPointerException; use SystolicBloodPressure.NULL for an unset value.
	 */
	public void setSystolicBloodPressure(SystolicBloodPressure systolicBloodPressure) {
		this.systolicBloodPressure.set(Objects.requireNonNull(systolicBloodPressure, "Use SystolicBloodPressure.NULL as systolicBloodPressure must not be null"));
	}

	public TotalCholesterol getTotalCholesterol() {
		return totalCholesterol.get();
	}

	public ObjectProperty<TotalCholesterol> totalCholesterolProperty() {
		return totalCholesterol;
	}

	/**
	 * A change here can replace a default HDL value with the ALT or non-ALT mean.
	 */
	public void setTotalCholesterol(TotalCholesterol totalCholesterol) {
		this.totalCholesterol.set(Objects.requireNonNull(totalCholesterol, "Use TotalCholesterol.NULL as totalCholesterol must not be null."));
	}

	public HdlCholesterol getHdlCholesterol() {
		return hdlCholesterol.get();
	}

	public ObjectProperty<HdlCholesterol> hdlCholesterolProperty() {
		return hdlCholesterol;
	}

	/**
	 * An explicit value stays until the optional flag changes, which always overwrites it. It is
	 * also replaced if gender or total cholesterol change while it reports isDefaultValue().
	 */
	public void setHdlCholesterol(HdlCholesterol hdlCholesterol) {
		this.hdlCholesterol.set(Objects.requireNonNull(hdlCholesterol, "Use HdlCholesterol.NULL as hdlCholesterol must not be null."));
	}

	public boolean isHdlCholesterolOptional() {
		return hdlCholesterolOptional.get();
	}

	/**
	 * Writing through this property still recomputes HDL, because the listener sits on the
	 * property itself.
	 */
	public BooleanProperty hdlCholesterolOptionalProperty() {
		return hdlCholesterolOptional;
	}

	/**
	 * Each actual change replaces hdlCholesterol, so set this before setHdlCholesterol when
	 * assigning both.
	 */
	public void setHdlCholesterolOptional(boolean hdlCholesterolOptional) {
		this.hdlCholesterolOptional.set(hdlCholesterolOptional);
	}

	public boolean isDiabetic() {
		return diabetic.get();
	}

	public BooleanProperty diabeticProperty() {
		return diabetic;
	}

	public void setDiabetic(boolean diabetic) {
		this.diabetic.set(diabetic);
	}

	public HbA1c getHbA1c() {
		return hbA1c.get();
	}

	public ObjectProperty<HbA1c> hbA1cProperty() {
		return hbA1c;
	}

	public void setHbA1c(HbA1c hbA1c) {
		this.hbA1c.set(Objects.requireNonNull(hbA1c, "Use HbA1c.NULL as hbA1c must not be null"));
	}

	public boolean isCvpAltRiskUsed() {
		return cvpAltRiskUsed.get();
	}

	public BooleanProperty cvpAltRiskUsedProperty() {
		return cvpAltRiskUsed;
	}

	public void setCvpAltRiskUsed(boolean cvpAltRiskUsed) {
		this.cvpAltRiskUsed.set(cvpAltRiskUsed);
	}

	public CvpAltRisk getCvpAltRisk() {
		return cvpAltRisk.get();
	}

	public ObjectProperty<CvpAltRisk> cvpAltRiskProperty() {
		return cvpAltRisk;
	}

	/**
	 * Stores the argument as given, null included; toSax then writes an empty element and toString
	 * prints ar=null.
	 */
	public void setCvpAltRisk(CvpAltRisk cvpAltRisk) {
		this.cvpAltRisk.set(cvpAltRisk);
	}

	public boolean isAtrialFibrillation() {
		return atrialFibrillation.get();
	}

	public BooleanProperty atrialFibrillationProperty() {
		return atrialFibrillation;
	}

	public void setAtrialFibrillation(boolean atrialFibrillation) {
		this.atrialFibrillation.set(atrialFibrillation);
	}

	public boolean isHeartFailure() {
		return heartFailure.get();
	}

	public BooleanProperty heartFailureProperty() {
		return heartFailure;
	}

	public void setHeartFailure(boolean heartFailure) {
		this.heartFailure.set(heartFailure);
	}

	public boolean isStroke() {
		return stroke.get();
	}

	public BooleanProperty strokeProperty() {
		return stroke;
	}

	/**
	 * Setting true also sets selfCvd true; setting false leaves selfCvd unchanged.
	 */
	public void setStroke(boolean stroke) {
		this.stroke.set(stroke);
	}

	public boolean isTia() {
		return tia.get();
	}

	public BooleanProperty tiaProperty() {
		return tia;
	}

	public void setTia(boolean tia) {
		this.tia.set(tia);
	}

	public boolean isPavk() {
		return pavk.get();
	}

	public BooleanProperty pavkProperty() {
		return pavk;
	}

	/**
	 * Setting true also sets selfCvd true; setting false leaves selfCvd unchanged.
	 */
	public void setPavk(boolean pavk) {
		this.pavk.set(pavk);
	}

	public boolean isReducedKidneyFunction() {
		return reducedKidneyFunction.get();
	}

	public BooleanProperty reducedKidneyFunctionProperty() {
		return reducedKidneyFunction;
	}

	public void setReducedKidneyFunction(boolean reducedKidneyFunction) {
		this.reducedKidneyFunction.set(reducedKidneyFunction);
	}

	public boolean isReducedLiverFunction() {
		return reducedLiverFunction.get();
	}

	public BooleanProperty reducedLiverFunctionProperty() {
		return reducedLiverFunction;
	}

	public void setReducedLiverFunction(boolean reducedLiverFunction) {
		this.reducedLiverFunction.set(reducedLiverFunction);
	}

	public boolean isBleeding() {
		return bleeding.get();
	}

	public BooleanProperty bleedingProperty() {
		return bleeding;
	}

	public void setBleeding(boolean bleeding) {
		this.bleeding.set(bleeding);
	}

	public boolean isLabileInr() {
		return labileInr.get();
	}

	public BooleanProperty labileInrProperty() {
		return labileInr;
	}

	public void setLabileInr(boolean labileInr) {
		this.labileInr.set(labileInr);
	}

	public boolean isAntiplatelets() {
		return antiplatelets.get();
	}

	public BooleanProperty antiplateletsProperty() {
		return antiplatelets;
	}

	public void setAntiplatelets(boolean antiplatelets) {
		this.antiplatelets.set(antiplatelets);
	}

	public boolean isNsar() {
		return nsar.get();
	}

	public BooleanProperty nsarProperty() {
		return nsar;
	}

	public void setNsar(boolean nsar) {
		this.nsar.set(nsar);
	}

	public boolean isAlcohol() {
		return alcohol.get();
	}

	public BooleanProperty alcoholProperty() {
		return alcohol;
	}

	public void setAlcohol(boolean alcohol) {
		this.alcohol.set(alcohol);
	}

	public boolean isChd() {
		return chd.get();
	}

	public BooleanProperty chdProperty() {
		return chd;
	}

	/**
	 * Setting true also sets selfCvd true; setting false leaves selfCvd unchanged.
	 */
	public void setChd(boolean chd) {
		this.chd.set(chd);
	}

	public boolean isAnginaPectoris() {
		return anginaPectoris.get();
	}

	public BooleanProperty anginaPectorisProperty() {
		return anginaPectoris;
	}

	public void setAnginaPectoris(boolean anginaPectoris) {
		this.anginaPectoris.set(anginaPectoris);
	}

	public boolean isMyocardialInfarcation() {
		return myocardialInfarcation.get();
	}

	public BooleanProperty myocardialInfarcationProperty() {
		return myocardialInfarcation;
	}

	/**
	 * Setting false clears useBetaBlocker; while this is false, setUseBetaBlocker(true) is
	 * ignored.
	 */
	public void setMyocardialInfarcation(boolean myocardialInfarcation) {
		this.myocardialInfarcation.set(myocardialInfarcation);
	}
	
	public AcuteCoronarySyndrome getAcuteCoronarySyndrome() {
		return acuteCoronarySyndrome.get();
	}

	public ObjectProperty<AcuteCoronarySyndrome> acuteCoronarySyndromeProperty() {
		return acuteCoronarySyndrome;
	}

	public void setAcuteCoronarySyndrome(AcuteCoronarySyndrome acuteCoronarySyndrome) {
		this.acuteCoronarySyndrome.set(acuteCoronarySyndrome);
	}

	public PciAndStent getPciAndStent() {
		return pciAndStent.get();
	}

	public ObjectProperty<PciAndStent> pciAndStentProperty() {
		return pciAndStent;
	}

	public void setPciAndStent(PciAndStent pciAndStent) {
		this.pciAndStent.set(pciAndStent);
	}

	public IschemicStrokeDate getIschemicStrokeDate() {
		return ischemicStrokeDate.get();
	}

	public ObjectProperty<IschemicStrokeDate> ischemicStrokeDateProperty() {
		return ischemicStrokeDate;
	}

	public void setIschemicStrokeDate(IschemicStrokeDate ischemicStrokeDate) {
		this.ischemicStrokeDate.set(ischemicStrokeDate);
	}

	public DepressiveEpisode getDepressiveEpisode() {
		return depressiveEpisode.get();
	}

	public ObjectProperty<DepressiveEpisode> depressiveEpisodeProperty() {
		return depressiveEpisode;
	}

	public void setDepressiveEpisode(DepressiveEpisode depressiveEpisode) {
		this.depressiveEpisode.set(depressiveEpisode);
	}


	public Integer getPhq9score() {
		return phq9score.get();
	}

	public ObjectProperty<Integer> phq9scoreProperty() {
		return phq9score;
	}

	/**
	 * Negative and null inputs both become null; zero and positive values are kept, with no upper
	 * bound. Examples: -3 stores null, 0 stores 0, 27 stores 27.
	 */
	public void setPhq9score(Integer phq9score) {
		Integer newValue = (phq9score != null && phq9score >= 0) ? phq9score : null;
		this.phq9score.set(newValue);
	}

	public boolean isSuicidal() {
		return suicidal.get();
	}

	public BooleanProperty suicidalProperty() {
		return suicidal;
	}

	public void setSuicidal(boolean suicidal) {
		this.suicidal.set(suicidal);
	}

	public PsaConsideration getPsaConsideration() {
		return psaConsideration.get();
	}

	public ObjectProperty<PsaConsideration> psaConsiderationProperty() {
		return psaConsideration;
	}

	public void setPsaConsideration(PsaConsideration psaConsideration) {
		this.psaConsideration.set(psaConsideration);
	}

	public PpiDrug getPpiDrug() {
		return ppiDrug.get();
	}

	public ObjectProperty<PpiDrug> ppiDrugProperty() {
		return ppiDrug;
	}

	public void setPpiDrug(PpiDrug ppiDrug) {
		this.ppiDrug.set(ppiDrug);
	}

	public PpiDailyDose getPpiDailyDose() {
		return ppiDailyDose.get();
	}

	public ObjectProperty<PpiDailyDose> ppiDailyDoseProperty() {
		return ppiDailyDose;
	}

	public void setPpiDailyDose(PpiDailyDose ppiDailyDose) {
		this.ppiDailyDose.set(ppiDailyDose);
	}

	public PpiIndication getPpiIndication() {
		return ppiIndication.get();
	}

	public ObjectProperty<PpiIndication> ppiIndicationProperty() {
		return ppiIndication;
	}

	public void setPpiIndication(PpiIndication ppiIndication) {
		this.ppiIndication.set(ppiIndication);
	}

	public CcChd getCcChd() {
		return ccChd.get();
	}

	public ObjectProperty<CcChd> ccChdProperty() {
		return ccChd;
	}

	public void setCcChd(CcChd ccChd) {
		// Rejects null; the message points to CcChd.NULL as the unset value, which reset uses.
		this.ccChd.set(Objects.requireNonNull(ccChd, "Use CcChd.NULL as ccChd must not be null."));
	}

	public CcComplaints getCcComplaints() {
		return ccComplaints.get();
	}

	public ObjectProperty<CcComplaints> ccComplaintsProperty() {
		return ccComplaints;
	}

	public void setCcComplaints(CcComplaints ccComplaints) {
		this.ccComplaints.set(Objects.requireNonNull(ccComplaints, "Use CcComplaints.NULL as ccComplaints must not be null."));
	}

	public CcMedication getCcMedication() {
		return ccMedication.get();
	}

	public ObjectProperty<CcMedication> ccMedicationProperty() {
		return ccMedication;
	}

	public void setCcMedication(CcMedication ccMedication) {
		this.ccMedication.set(Objects.requireNonNull(ccMedication, "Use CcMedication.NULL as ccMedication must not be null."));
	}

	public String getMqMedication() {
		return mqMedication.get();
	}

	public StringProperty mqMedicationProperty() {
		return mqMedication;
	}

	/**
	 * No null check here; the constructor and reset use the empty string for the unset state.
	 */
	public void setMqMedication(String mqMedication) {
		this.mqMedication.set(mqMedication);
	}

	public MqIndication getMqIndication() {
		return mqIndication.get();
	}

	public ObjectProperty<MqIndication> mqIndicationProperty() {
		return mqIndication;
	}

	public void setMqIndication(MqIndication mqIndication) {
		this.mqIndication.set(Objects.requireNonNull(mqIndication, "Use MqIndication.NULL as mqIndication must not be null."));
	}

	public MqIntention getMqIntention() {
		return mqIntention.get();
	}

	public ObjectProperty<MqIntention> mqIntentionProperty() {
		return mqIntention;
	}

	/**
	 * A null argument is ignored and the previous value kept; reset passes MqIntention.NULL to
	 * clear it.
	 */
	public void setMqIntention(MqIntention mqIntention) {
		if (mqIntention != null) {
			this.mqIntention.set(mqIntention);
		}
	}

	public MqSubjectiveBenefit getMqSubjectiveBenefit() {
		return mqSubjectiveBenefit.get();
	}

	public ObjectProperty<MqSubjectiveBenefit> mqSubjectiveBenefitProperty() {
		return mqSubjectiveBenefit;
	}

	/**
	 * Same null handling as setMqIntention: null leaves the value unchanged.
	 */
	public void setMqSubjectiveBenefit(MqSubjectiveBenefit mqSubjectiveBenefit) {
		if (mqSubjectiveBenefit != null) {
			this.mqSubjectiveBenefit.set(mqSubjectiveBenefit);
		}
	}

	public MqEffectiveSecure getMqEffectiveSecure() {
		return mqEffectiveSecure.get();
	}

	public ObjectProperty<MqEffectiveSecure> mqEffectiveSecureProperty() {
		return mqEffectiveSecure;
	}

	/**
	 * Same null handling as setMqIntention: null leaves the value unchanged.
	 */
	public void setMqEffectiveSecure(MqEffectiveSecure mqEffectiveSecure) {
		if (mqEffectiveSecure != null) {
			this.mqEffectiveSecure.set(mqEffectiveSecure);
		}
	}

	public MqAimInLiveChanged getMqAimInLiveChanged() {
		return mqAimInLiveChanged.get();
	}

	public ObjectProperty<MqAimInLiveChanged> mqAimInLiveChangedProperty() {
		return mqAimInLiveChanged;
	}

	public void setMqAimInLiveChanged(MqAimInLiveChanged mqAimInLiveChanged) {
		if (mqAimInLiveChanged != null) {
			this.mqAimInLiveChanged.set(mqAimInLiveChanged);
		}
	}

	public MqAdverseEffects getMqAdverseEffects() {
		return mqAdverseEffects.get();
	}

	public ObjectProperty<MqAdverseEffects> mqAdverseEffectsProperty() {
		return mqAdverseEffects;
	}

	public void setMqAdverseEffects(MqAdverseEffects mqAdverseEffects) {
		if (mqAdverseEffects != null) {
			this.mqAdverseEffects.set(mqAdverseEffects);
		}
	}

	public AaaConsideration getAaaConsideration() {
		return aaaConsideration.get();
	}

	public ObjectProperty<AaaConsideration> aaaConsiderationProperty() {
		return aaaConsideration;
	}

	public void setAaaConsideration(AaaConsideration aaaConsideration) {
		this.aaaConsideration.set(aaaConsideration);
	}

	public DatAnamnesis getDatAnamnesis() {
		return datAnamnesis.get();
	}

	public ObjectProperty<DatAnamnesis> datAnamnesisProperty() {
		return datAnamnesis;
	}

	public void setDatAnamnesis(DatAnamnesis datAnamnesis) {
		this.datAnamnesis.set(datAnamnesis);
	}

	public boolean isDatOralAnticoagulant() {
		return datOralAnticoagulant.get();
	}

	public BooleanProperty datOralAnticoagulantProperty() {
		return datOralAnticoagulant;
	}

	public void setDatOralAnticoagulant(boolean datOralAnticoagulant) {
		this.datOralAnticoagulant.set(datOralAnticoagulant);
	}

	public boolean isDatBypassSurgery() {
		return datBypassSurgery.get();
	}

	public BooleanProperty datBypassSurgeryProperty() {
		return datBypassSurgery;
	}

	public void setDatBypassSurgery(boolean datBypassSurgery) {
		this.datBypassSurgery.set(datBypassSurgery);
	}

	public PainLevel getPainLevel() {
		return painLevel.get();
	}

	public ObjectProperty<PainLevel> painLevelProperty() {
		return painLevel;
	}

	public void setPainLevel(PainLevel painLevel) {
		this.painLevel.set(painLevel);
	}

	public DiaComorbidity getDiaComorbidity() {
		return diaComorbidity.get();
	}

	public ObjectProperty<DiaComorbidity> diaComorbidityProperty() {
		return diaComorbidity;
	}

	public void setDiaComorbidity(DiaComorbidity diaComorbidity) {
		this.diaComorbidity.set(diaComorbidity);
	}

	public DiaCost getDiaCost() {
		return diaCost.get();
	}

	public ObjectProperty<DiaCost> diaCostProperty() {
		return diaCost;
	}

	public void setDiaCost(DiaCost diaCost) {
		this.diaCost.set(diaCost);
	}

	public DiaPrevent getDiaPrevent() {
		return diaPrevent.get();
	}

	public ObjectProperty<DiaPrevent> diaPreventProperty() {
		return diaPrevent;
	}

	public void setDiaPrevent(DiaPrevent diaPrevent) {
		this.diaPrevent.set(diaPrevent);
	}

	public boolean isDiaHighCvRisk() {
		return diaHighCvRisk.get();
	}

	public BooleanProperty diaHighCvRiskProperty() {
		return diaHighCvRisk;
	}

	public void setDiaHighCvRisk(boolean diaHighCvRisk) {
		this.diaHighCvRisk.set(diaHighCvRisk);
	}

	public SmokerState getSmokerState() {
		return smokerState.get();
	}

	public ObjectProperty<SmokerState> smokerStateProperty() {
		return smokerState;
	}

	public void setSmokerState(SmokerState smokerState) {
		this.smokerState.set(smokerState);
	}

	public AlcoholConsumption getAlcoholConsumption() {
		return alcoholConsumption.get();
	}

	public ObjectProperty<AlcoholConsumption> alcoholConsumptionProperty() {
		return alcoholConsumption;
	}

	public void setAlcoholConsumption(AlcoholConsumption alcoholConsumption) {
		this.alcoholConsumption.set(alcoholConsumption);
	}

	public Diabetes getDiabetes() {
		return diabetes.get();
	}

	public ObjectProperty<Diabetes> diabetesProperty() {
		return diabetes;
	}

	public void setDiabetes(Diabetes diabetes) {
		this.diabetes.set(diabetes);
	}

	public boolean isFamilyOst() {
		return familyOst.get();
	}

	public BooleanProperty familyOstProperty() {
		return familyOst;
	}

	public void setFamilyOst(boolean familyOst) {
		this.familyOst.set(familyOst);
	}

	public boolean isCareHome() {
		return careHome.get();
	}

	public BooleanProperty careHomeProperty() {
		return careHome;
	}

	public void setCareHome(boolean careHome) {
		this.careHome.set(careHome);
	}

	public boolean isPrevFractures() {
		return prevFractures.get();
	}

	public BooleanProperty prevFracturesProperty() {
		return prevFractures;
	}

	public void setPrevFractures(boolean prevFractures) {
		this.prevFractures.set(prevFractures);
	}

	public boolean isHistFalls() {
		return histFalls.get();
	}

	public BooleanProperty histFallsProperty() {
		return histFalls;
	}

	public void setHistFalls(boolean histFalls) {
		this.histFalls.set(histFalls);
	}

	public boolean isDementia() {
		return dementia.get();
	}

	public BooleanProperty dementiaProperty() {
		return dementia;
	}

	public void setDementia(boolean dementia) {
		this.dementia.set(dementia);
	}

	public boolean isCancer() {
		return cancer.get();
	}

	public BooleanProperty cancerProperty() {
		return cancer;
	}

	public void setCancer(boolean cancer) {
		this.cancer.set(cancer);
	}

	public boolean isAsthmaCopd() {
		return asthmaCopd.get();
	}

	public BooleanProperty asthmaCopdProperty() {
		return asthmaCopd;
	}

	public void setAsthmaCopd(boolean asthmaCopd) {
		this.asthmaCopd.set(asthmaCopd);
	}

	public boolean isChronicLiverDesease() {
		return chronicLiverDesease.get();
	}

	public BooleanProperty chronicLiverDeseaseProperty() {
		return chronicLiverDesease;
	}

	public void setChronicLiverDesease(boolean chronicLiverDesease) {
		this.chronicLiverDesease.set(chronicLiverDesease);
	}

	public boolean isParkinsons() {
		return parkinsons.get();
	}

	public BooleanProperty parkinsonsProperty() {
		return parkinsons;
	}

	public void setParkinsons(boolean parkinsons) {
		this.parkinsons.set(parkinsons);
	}

	public boolean isRaSle() {
		return raSle.get();
	}

	public BooleanProperty raSleProperty() {
		return raSle;
	}

	public void setRaSle(boolean raSle) {
		this.raSle.set(raSle);
	}

	public boolean isMalabsorption() {
		return malabsorption.get();
	}

	public BooleanProperty malabsorptionProperty() {
		return malabsorption;
	}

	public void setMalabsorption(boolean malabsorption) {
		this.malabsorption.set(malabsorption);
	}

	public boolean isEndocrine() {
		return endocrine.get();
	}

	public BooleanProperty endocrineProperty() {
		return endocrine;
	}

	public void setEndocrine(boolean endocrine) {
		this.endocrine.set(endocrine);
	}

	public boolean isEpilepsy() {
		return epilepsy.get();
	}

	public BooleanProperty epilepsyProperty() {
		return epilepsy;
	}

	public void setEpilepsy(boolean epilepsy) {
		this.epilepsy.set(epilepsy);
	}

	public boolean isAntidepressant() {
		return antidepressant.get();
	}

	public BooleanProperty antidepressantProperty() {
		return antidepressant;
	}

	public void setAntidepressant(boolean antidepressant) {
		this.antidepressant.set(antidepressant);
	}

	public boolean isCorticosteroids() {
		return corticosteroids.get();
	}

	public BooleanProperty corticosteroidsProperty() {
		return corticosteroids;
	}

	public void setCorticosteroids(boolean corticosteroids) {
		this.corticosteroids.set(corticosteroids);
	}

	public boolean isHrtOest() {
		return hrtOest.get();
	}

	public BooleanProperty hrtOestProperty() {
		return hrtOest;
	}

	public void setHrtOest(boolean hrtOest) {
		this.hrtOest.set(hrtOest);
	}

	public Height getHeight() {
		return height.get();
	}

	public ObjectProperty<Height> heightProperty() {
		return height;
	}

	/**
	 * Rejects null; use Height.NULL for an unset height.
	 */
	public void setHeight(Height height) {
		this.height.set(Objects.requireNonNull(height, "Use Height.NULL as height must not be null."));
	}

	public Weight getWeight() {
		return weight.get();
	}

	public ObjectProperty<Weight> weightProperty() {
		return weight;
	}

	/**
	 * Rejects null; use Weight.NULL for an unset weight.
	 */
	public void setWeight(Weight weight) {
		this.weight.set(Objects.requireNonNull(weight, "Use Weight.NULL as weight must not be null."));
	}

	public boolean isStopSmoking() {
		return stopSmoking.get();
	}

	public BooleanProperty stopSmokingProperty() {
		return stopSmoking;
	}

	/**
	 * Setting true while smoker is false is reverted to false by the constructor's listener, so
	 * the call has no lasting effect.
	 */
	public void setStopSmoking(boolean stopSmoking) {
		this.stopSmoking.set(stopSmoking);
	}

	public boolean isChangeDiet() {
		return changeDiet.get();
	}

	public BooleanProperty changeDietProperty() {
		return changeDiet;
	}

	public void setChangeDiet(boolean changeDiet) {
		this.changeDiet.set(changeDiet);
	}

	public boolean isDoSports() {
		return doSports.get();
	}

	public BooleanProperty doSportsProperty() {
		return doSports;
	}

	public void setDoSports(boolean doSports) {
		this.doSports.set(doSports);
	}

	public boolean isUseStatin() {
		return useStatin.get();
	}

	public BooleanProperty useStatinProperty() {
		return useStatin;
	}

	public void setUseStatin(boolean useStatin) {
		this.useStatin.set(useStatin);
	}

	public boolean isUseStatinHigh() {
		return useStatinHigh.get();
	}

	public BooleanProperty useStatinHighProperty() {
		return useStatinHigh;
	}

	public void setUseStatinHigh(boolean useStatinHigh) {
		this.useStatinHigh.set(useStatinHigh);
	}

	public boolean isUseAntiHypertensives() {
		return useAntiHypertensives.get();
	}

	public BooleanProperty useAntiHypertensivesProperty() {
		return useAntiHypertensives;
	}

	public void setUseAntiHypertensives(boolean useAntiHypertensives) {
		this.useAntiHypertensives.set(useAntiHypertensives);
	}

	public boolean isUseAspirin() {
		return useAspirin.get();
	}

	public BooleanProperty useAspirinProperty() {
		return useAspirin;
	}

	public void setUseAspirin(boolean useAspirin) {
		this.useAspirin.set(useAspirin);
	}

	public boolean isUseMetformin() {
		return useMetformin.get();
	}

	public BooleanProperty useMetforminProperty() {
		return useMetformin;
	}

	public void setUseMetformin(boolean useMetformin) {
		this.useMetformin.set(useMetformin);
	}

	public boolean isUseOralAnticoagulant() {
		return useOralAnticoagulant.get();
	}

	public BooleanProperty useOralAnticoagulantProperty() {
		return useOralAnticoagulant;
	}

	public void setUseOralAnticoagulant(boolean useOralAnticoagulant) {
		this.useOralAnticoagulant.set(useOralAnticoagulant);
	}

	public boolean isUseAnginaPectorisMedication() {
		return useAnginaPectorisMedication.get();
	}

	public BooleanProperty useAnginaPectorisMedicationProperty() {
		return useAnginaPectorisMedication;
	}

	public void setUseAnginaPectorisMedication(boolean useAnginaPectorisMedication) {
		this.useAnginaPectorisMedication.set(useAnginaPectorisMedication);
	}

	public boolean isPercutanousCoronaryIntervention() {
		return percutanousCoronaryIntervention.get();
	}

	public BooleanProperty percutanousCoronaryInterventionProperty() {
		return percutanousCoronaryIntervention;
	}

	/**
	 * Setting true clears bypassSurgery and sets ccPrognosisImprovingDrugs; setting false changes
	 * nothing else.
	 */
	public void setPercutanousCoronaryIntervention(boolean percutanousCoronaryIntervention) {
		this.percutanousCoronaryIntervention.set(percutanousCoronaryIntervention);
	}

	public boolean isBypassSurgery() {
		return bypassSurgery.get();
	}

	public BooleanProperty bypassSurgeryProperty() {
		return bypassSurgery;
	}

	/**
	 * Setting true clears PCI and sets ccPrognosisImprovingDrugs; setting false changes nothing
	 * else.
	 */
	public void setBypassSurgery(boolean bypassSurgery) {
		this.bypassSurgery.set(bypassSurgery);
	}

	public boolean isUseBetaBlocker() {
		return useBetaBlocker.get();
	}

	/**
	 * Writes through this property do not pass the guard in setUseBetaBlocker; only the listener
	 * on the infarction flag applies to them.
	 */
	public BooleanProperty useBetaBlockerProperty() {
		return useBetaBlocker;
	}

	/**
	 * Only the change to true is guarded: it is accepted only while myocardialInfarcation is true,
	 * and otherwise the call does nothing and fires no event. Example: with the infarction flag
	 * false, setUseBetaBlocker(true) keeps false; after the flag is set true, the same call stores
	 * true.
	 */
	public void setUseBetaBlocker(boolean useBetaBlocker) {
		if (!useBetaBlocker || myocardialInfarcation.get()) {
			this.useBetaBlocker.set(useBetaBlocker);
		}
	}

	public boolean isDualAntiplateletTherapy() {
		return dualAntiplateletTherapy.get();
	}

	public BooleanProperty dualAntiplateletTherapyProperty() {
		return dualAntiplateletTherapy;
	}

	public void setDualAntiplateletTherapy(boolean dualAntiplateletTherapy) {
		this.dualAntiplateletTherapy.set(dualAntiplateletTherapy);
	}

	public boolean isUseAntidepressant() {
		return useAntidepressant.get();
	}

	public BooleanProperty useAntidepressantProperty() {
		return useAntidepressant;
	}

	public void setUseAntidepressant(boolean useAntidepressant) {
		this.useAntidepressant.set(useAntidepressant);
	}

	public boolean isPsychotherapy() {
		return psychotherapy.get();
	}

	public BooleanProperty psychotherapyProperty() {
		return psychotherapy;
	}

	public void setPsychotherapy(boolean psychotherapy) {
		this.psychotherapy.set(psychotherapy);
	}

	public TypeOfSports getTypeOfSports() {
		return typeOfSports.get();
	}

	public ObjectProperty<TypeOfSports> typeOfSportsProperty() {
		return typeOfSports;
	}

	/**
	 * Rejects null with NullPointerException; TypeOfSports.NULL is the unset value.
	 */
	public void setTypeOfSports(TypeOfSports typeOfSports) {
		this.typeOfSports.set(Objects.requireNonNull(typeOfSports, "Use TypeOfSports.NULL as typeOfSports must not be null."));
	}

	public LocalDate getReminder() {
		return reminder.get();
	}

	public ObjectProperty<LocalDate> reminderProperty() {
		return reminder;
	}

	/**
	 * null is accepted and means no reminder date.
	 */
	public void setReminder(LocalDate reminder) {
		this.reminder.set(reminder);
	}

	public boolean isCcPrognosisImprovingDrugs() {
		return ccPrognosisImprovingDrugs.get();
	}

	public BooleanProperty ccPrognosisImprovingDrugsProperty() {
		return ccPrognosisImprovingDrugs;
	}

	/**
	 * Setting false clears PCI and bypassSurgery; setting true has no cascade.
	 */
	public void setCcPrognosisImprovingDrugs(boolean ccPrognosisImprovingDrugs) {
		this.ccPrognosisImprovingDrugs.set(ccPrognosisImprovingDrugs);
	}

	public MqConversationStep getMqConversationStep() {
		return mqConversationStep.get();
	}

	public ObjectProperty<MqConversationStep> mqConversationStepProperty() {
		return mqConversationStep;
	}

	public void setMqConversationStep(MqConversationStep mqConversationStep) {
		this.mqConversationStep.set(mqConversationStep);
	}

	public MqStrategy getMqStrategy() {
		return mqStrategy.get();
	}

	public ObjectProperty<MqStrategy> mqStrategyProperty() {
		return mqStrategy;
	}

	public void setMqStrategy(MqStrategy mqStrategy) {
		this.mqStrategy.set(mqStrategy);
	}

	public MqDiscontinuationSyndrome getDiscontinuationSyndrome() {
		return discontinuationSyndrome.get();
	}

	public ObjectProperty<MqDiscontinuationSyndrome> discontinuationSyndromeProperty() {
		return discontinuationSyndrome;
	}

	public void setDiscontinuationSyndrome(MqDiscontinuationSyndrome discontinuationSyndrome) {
		this.discontinuationSyndrome.set(discontinuationSyndrome);
	}

	public MqSelfMonitoring getSelfMonitoring() {
		return selfMonitoring.get();
	}

	public ObjectProperty<MqSelfMonitoring> selfMonitoringProperty() {
		return selfMonitoring;
	}

	public void setSelfMonitoring(MqSelfMonitoring selfMonitoring) {
		this.selfMonitoring.set(selfMonitoring);
	}

	public Monitoring getMonitoring() {
		return monitoring.get();
	}

	public ObjectProperty<Monitoring> monitoringProperty() {
		return monitoring;
	}

	public void setMonitoring(Monitoring monitoring) {
		this.monitoring.set(monitoring);
	}

	public boolean isExpPainkiller() {
		return expPainkiller.get();
	}

	public BooleanProperty expPainkillerProperty() {
		return expPainkiller;
	}

	/**
	 * Setting true clears expExercise through the constructor's listener.
	 */
	public void setExpPainkiller(boolean expPainkiller) {
		this.expPainkiller.set(expPainkiller);
	}

	public boolean isExpExercise() {
		return expExercise.get();
	}

	public BooleanProperty expExerciseProperty() {
		return expExercise;
	}

	/**
	 * Setting true clears expPainkiller through the constructor's listener.
	 */
	public void setExpExercise(boolean expExercise) {
		this.expExercise.set(expExercise);
	}

	public boolean isExpPreventionInsurance() {
		return expPreventionInsurance.get();
	}

	public BooleanProperty expPreventionInsuranceProperty() {
		return expPreventionInsurance;
	}

	public void setExpPreventionInsurance(boolean expPreventionInsurance) {
		this.expPreventionInsurance.set(expPreventionInsurance);
	}

	public boolean isExpOnlineCourses() {
		return expOnlineCourses.get();
	}

	public BooleanProperty expOnlineCoursesProperty() {
		return expOnlineCourses;
	}

	public void setExpOnlineCourses(boolean expOnlineCourses) {
		this.expOnlineCourses.set(expOnlineCourses);
	}

	public boolean isExpDailyRoutine() {
		return expDailyRoutine.get();
	}

	public BooleanProperty expDailyRoutineProperty() {
		return expDailyRoutine;
	}

	public void setExpDailyRoutine(boolean expDailyRoutine) {
		this.expDailyRoutine.set(expDailyRoutine);
	}

	public boolean isExpLocalOffers() {
		return expLocalOffers.get();
	}

	public BooleanProperty expLocalOffersProperty() {
		return expLocalOffers;
	}

	public void setExpLocalOffers(boolean expLocalOffers) {
		this.expLocalOffers.set(expLocalOffers);
	}

	public boolean isExpIndividualSport() {
		return expIndividualSport.get();
	}

	public BooleanProperty expIndividualSportProperty() {
		return expIndividualSport;
	}

	public void setExpIndividualSport(boolean expIndividualSport) {
		this.expIndividualSport.set(expIndividualSport);
	}

	public boolean isExpMotivation() {
		return expMotivation.get();
	}

	public BooleanProperty expMotivationProperty() {
		return expMotivation;
	}

	public void setExpMotivation(boolean expMotivation) {
		this.expMotivation.set(expMotivation);
	}

	public boolean isExpReha() {
		return expReha.get();
	}

	public BooleanProperty expRehaProperty() {
		return expReha;
	}

	public void setExpReha(boolean expReha) {
		this.expReha.set(expReha);
	}

	public boolean isExpBackTraining() {
		return expBackTraining.get();
	}

	public BooleanProperty expBackTrainingProperty() {
		return expBackTraining;
	}

	public void setExpBackTraining(boolean expBackTraining) {
		this.expBackTraining.set(expBackTraining);
	}

	public boolean isExpWalking() {
		return expWalking.get();
	}

	public BooleanProperty expWalkingProperty() {
		return expWalking;
	}

	public void setExpWalking(boolean expWalking) {
		this.expWalking.set(expWalking);
	}

	public boolean isExpShowAdditionalAdvantages() {
		return expShowAdditionalAdvantages.get();
	}

	public BooleanProperty expShowAdditionalAdvantagesProperty() {
		return expShowAdditionalAdvantages;
	}

	public void setExpShowAdditionalAdvantages(boolean expShowAdditionalAdvantages) {
		this.expShowAdditionalAdvantages.set(expShowAdditionalAdvantages);
	}

	public boolean isUseOsteoporosisMedication() {
		return useOsteoporosisMedication.get();
	}

	public BooleanProperty useOsteoporosisMedicationProperty() {
		return useOsteoporosisMedication;
	}

	public void setUseOsteoporosisMedication(boolean useOsteoporosisMedication) {
		this.useOsteoporosisMedication.set(useOsteoporosisMedication);
	}

	public boolean isOsteodensitometryPerformed() {
		return osteodensitometryPerformed.get();
	}

	public BooleanProperty osteodensitometryPerformedProperty() {
		return osteodensitometryPerformed;
	}

	public void setOsteodensitometryPerformed(boolean osteodensitometryPerformed) {
		this.osteodensitometryPerformed.set(osteodensitometryPerformed);
	}

	public TScore getOstTScore() {
		return ostTScore.get();
	}

	public ObjectProperty<TScore> ostTScoreProperty() {
		return ostTScore;
	}

	/**
	 * Stores the argument as given; reset uses TScore.NULL for the unset state.
	 */
	public void setOstTScore(TScore ostTScore) {
		this.ostTScore.set(ostTScore);
	}
}
