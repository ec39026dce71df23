/*
 * Builds a vertical Swing form of input widgets, each tied through beansbinding to a property of
 * the consultation's Data object, or to the patient for the two name fields. Subclasses choose the
 * widgets in addWidgets(). Each factory method creates a widget, registers a two-way value binding
 * and any read-only enabled or visible bindings in one shared BindingGroup, then appends the
 * widget to a list. The constructor runs addWidgets, lays out the main list in a panel below any
 * titled panels the subclass added, and then binds the whole group at once. Info and balance
 * button listeners are attached later, and only to widgets in the main list.
 */
package de.daldalio.arribalib.ui.left;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Param;
import de.daldalio.arribalib.data.Patient;
import de.daldalio.arribalib.leftwidgets.AgeWidget;
import de.daldalio.arribalib.leftwidgets.CheckBoxWidget;
import de.daldalio.arribalib.leftwidgets.CvpAltRiskWidget;
import de.daldalio.arribalib.leftwidgets.EnumComboBoxWidget;
import de.daldalio.arribalib.leftwidgets.GenderWidget;
import de.daldalio.arribalib.leftwidgets.HbA1cWidget;
import de.daldalio.arribalib.leftwidgets.HdlCholesterolWidget;
import de.daldalio.arribalib.leftwidgets.HeightWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetBase;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.leftwidgets.OstTScoreWidget;
import de.daldalio.arribalib.leftwidgets.PpiDailyDoseWidget;
import de.daldalio.arribalib.leftwidgets.SystolicBloodPressureWidget;
import de.daldalio.arribalib.leftwidgets.TextWidget;
import de.daldalio.arribalib.leftwidgets.TotalCholesterolWidget;
import de.daldalio.arribalib.leftwidgets.WeightWidget;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.CvpAltRisk;
import de.daldalio.arribalib.types.HbA1c;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.PpiDailyDose;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TScore;
import de.daldalio.arribalib.types.TotalCholesterol;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply two things: the widget selection in addWidgets() and a String.format pattern
 * in bindingListenerNameFormat() that names each binding.
 */
public abstract class LeftPanel extends JPanel {

	/**
	 * Also serves as the target of the binding logger attached at the end of the constructor, at
	 * TRACE level.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(LeftPanel.class);

	/**
	 * Every binding reads its source through this consultation, so it must exist before any
	 * factory method runs.
	 */
	private final transient Consultation consultation;
	
	/**
	 * Main widget group: the default panel is laid out from it, and the info and balance listeners
	 * reach only these widgets. Widgets created into a separate group list and shown with addPanel
	 * are not in it.
	 */
	private final transient List<LeftWidget<? extends JComponent, ?>> widgets;
	/**
	 * Collects every value, enabled and visible binding from all groups, so that a single bind()
	 * call in the constructor activates them together.
	 */
	private final transient BindingGroup bindings;
	
	public LeftPanel(final Consultation consultation) {
		// Fails fast on null, because getData() dereferences the consultation inside every factory
		// method.
		this.consultation = Objects.requireNonNull(consultation);
		
		// Page-axis layout stacks the children top to bottom in the order they are added: first
		// any addPanel groups, then the strut, then the main panel.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		// Created before addWidgets() because every factory method adds bindings here; without
		// this step the subclass callback would hit a null field.
		bindings = new BindingGroup();
		
		// Must also exist before addWidgets(), since factory methods without a group argument
		// append to this list.
		widgets = new ArrayList<>();	
		addWidgets();
		
		// A 30-pixel gap that separates the subclass's titled panels from the default widget panel
		// below them.
		add(Box.createVerticalStrut(30));
		
		JPanel widgetPanel = new JPanel();
		// Receives the main list in the order the factory methods appended to it, so the call
		// order in addWidgets() decides the on-screen order.
		PanelUtils.layoutGroup(widgetPanel, getWidgets());
		DevTools.applyDebugBorders(widgetPanel);
		add(widgetPanel);
		

		// left widgets must be added to widgets before calling bind()
		getBindings().bind();
		// Attached only after bind(), so the synchronisation performed by the initial bind is not
		// routed through this logger; later changes are.
		getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
	}
	
	/**
	 * Runs inside the LeftPanel constructor, before any subclass field initializers, so
	 * implementations must not read subclass instance fields; bindingListenerNameFormat() is also
	 * called during this step and has the same limit. Widgets placed with addPanel here end up
	 * above the default widget panel, because that panel is added only after this call returns.
	 */
	protected abstract void addWidgets();
	
	/**
	 * Convenience overloads. Each one fills the omitted arguments with the main list, null sources
	 * and functions, and false, then delegates to the private nine-argument method.
	 */
	protected CheckBoxWidget createAndBindCheckBoxWidget(final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		return createAndBindCheckBoxWidget(getWidgets(), param, leftWidgetFlags, null, null, null, null, null, false);
	}

	protected CheckBoxWidget createAndBindCheckBoxWidget(final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		return createAndBindCheckBoxWidget(getWidgets(), param, leftWidgetFlags, enabledBy, enabledByFunction, null, null, null, false);
	}

	protected CheckBoxWidget createAndBindCheckBoxWidget(final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final boolean infoActionWithValue) {
		return createAndBindCheckBoxWidget(getWidgets(), param, leftWidgetFlags, enabledBy, enabledByFunction, null, null, null, infoActionWithValue);
	}
	
	/**
	 * These overloads take an explicit group list. The caller must later show that list with
	 * addPanel, or the widget never appears.
	 */
	protected CheckBoxWidget createAndBindCheckBoxWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		return createAndBindCheckBoxWidget(widgetGroup, param, leftWidgetFlags, null, null, null, null, null, false);
	}

	protected CheckBoxWidget createAndBindCheckBoxWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy) {
		return createAndBindCheckBoxWidget(widgetGroup, param, leftWidgetFlags, enabledBy, null, null, null, null, false);
	}

	protected CheckBoxWidget createAndBindCheckBoxWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		return createAndBindCheckBoxWidget(widgetGroup, param, leftWidgetFlags, enabledBy, enabledByFunction, null, null, null, false);
	}
	
	/**
	 * Adds a visibility source. A null visibleBy skips the visibility binding entirely, even when
	 * a function is given.
	 */
	protected CheckBoxWidget createAndBindCheckBoxWidget(final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		return createAndBindCheckBoxWidget(getWidgets(), param, leftWidgetFlags, enabledBy, enabledByFunction, visibleBy, visibleByFunction, null, false);
	}

	protected CheckBoxWidget createAndBindCheckBoxWidget(final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction, final Param<Data> addValueToInfoAction) {
		return createAndBindCheckBoxWidget(getWidgets(), param, leftWidgetFlags, enabledBy, enabledByFunction, visibleBy, visibleByFunction, addValueToInfoAction, false);
	}
			
	/**
	 * Creates the checkbox, binds its value both ways to param, and optionally binds its active
	 * and visible state read-only to other Data properties. It can also keep the info button's
	 * action command in step with a property, then appends the widget to widgetGroup and returns
	 * it so the caller can adjust it further.
	 */
	private CheckBoxWidget createAndBindCheckBoxWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final Param<Data> param, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction, final Param<Data> addValueToInfoAction, final boolean infoActionWithValue) {
		CheckBoxWidget widget = new CheckBoxWidget(param, leftWidgetFlags);
		// READ_WRITE keeps the checkbox and the Data property in sync in both directions. The
		// binding name comes from the subclass format, filled with the property name.
		getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				getData(), param.beanProperty(), widget, CheckBoxWidget.VALUE_PROPERTY, 
				String.format(bindingListenerNameFormat(), param.propertyName())));
		// Enabled state is driven from another property. The READ strategy means the widget never
		// writes back to enabledBy; apply() adds the optional converter and registers the binding.
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), param.propertyName());
			AutoBinding<Data,?,CheckBoxWidget,Boolean> enabledByBinding = 
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
							getData(), enabledBy.beanProperty(), widget, CheckBoxWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		// Same pattern for visibility. The binding targets VISIBLE_PROPERTY and has its own
		// "-visible" name, so the log keeps it apart from the enabled binding.
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), param.propertyName());
			AutoBinding<Data,?,CheckBoxWidget,Boolean> visibleByBinding = 
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
							getData(), visibleBy.beanProperty(), widget, CheckBoxWidget.VISIBLE_PROPERTY, name);			
			apply(visibleByFunction, visibleByBinding);
		}

		// Whenever addValueToInfoAction changes, the info button's action command is rebuilt so
		// that a listener can tell which variant of the info to show. Only changes trigger it;
		// before the first change, the button keeps the command the widget already had.
		if (addValueToInfoAction != null) {
			getData().addPropertyChangeListener(addValueToInfoAction.propertyName(), evt -> {
				// Default form appends "--" and the new value's string form. A value HIGH gives
				// prefix + name + "--HIGH", and a null value gives "--null" through Java string
				// concatenation.
				String actionCommand = Strings.SHOW_INFO_PREFIX + param.propertyName() + "--" + (evt.getNewValue());
				LOGGER.debug("New info action command after change in {} default: {}", evt.getPropertyName(), actionCommand);
				// Boolean values override the default form: true gives prefix + name + "--true",
				// and false drops the suffix, leaving prefix + name. The first debug line logs the
				// command before this override and the second logs it after.
				if (evt.getNewValue() instanceof Boolean) {
					if ((Boolean)evt.getNewValue()) {
						actionCommand = Strings.SHOW_INFO_PREFIX + param.propertyName() + "--true";
					} else {
						actionCommand = Strings.SHOW_INFO_PREFIX + param.propertyName();
					}
				}
				LOGGER.debug("New info action command after change in {}: {}", evt.getPropertyName(), actionCommand);
				widget.getInfoButton().setActionCommand(actionCommand);				
			});
		}

		// Same scheme, but keyed to the checkbox's own property. It expects a non-null Boolean new
		// value, because the value is cast and unboxed directly.
		if (infoActionWithValue) {
			getData().addPropertyChangeListener(param.propertyName(), evt -> {
				if ((Boolean)evt.getNewValue()) {
					widget.getInfoButton().setActionCommand(
							Strings.SHOW_INFO_PREFIX + param.propertyName() + "--true");
				} else {
					widget.getInfoButton().setActionCommand(
							Strings.SHOW_INFO_PREFIX + param.propertyName());
				}
			});
		}

		// The widget joins its group only after all bindings and listeners are set up, so the
		// caller gets a fully wired widget back.
		widgetGroup.add(widget);
		return widget;		
	}

	/**
	 * Takes a raw Param so that it can accept both Patient and Data properties. Unlike bind(), it
	 * appends the widget before creating the binding, and its bindings carry no name from
	 * bindingListenerNameFormat.
	 */
	protected void createAndBindTextWidget(final Param param, final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		TextWidget widget = new TextWidget(param, leftWidgetFlags);
		getWidgets().add(widget);
		// The name fields live on the patient rather than on Data, so they bind through the
		// consultation with a nested property path. Any other param falls through to the Data
		// branch.
		if (EnumSet.of(Patient.Property.FORENAMES, Patient.Property.SURNAME).contains(param)) {
			// Builds the path from the enum constant's name. For example, SURNAME becomes
			// "patient.surname", resolved from the consultation on each read and write.
			BeanProperty<Consultation,String> property = BeanProperty.create(String.format("patient.%s", param.name().toLowerCase()));
			getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					getConsultation(), property, widget, TextWidget.VALUE_PROPERTY));			
		} else {
			// Other text params bind directly to the Data property named by propertyName().
			BeanProperty<Data, String> property = BeanProperty.create(param.propertyName());
			getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					getData(), property, widget, TextWidget.VALUE_PROPERTY));			
		}
	}
	
	/**
	 * Gender is always bound to Data GENDER and placed in the main list.
	 */
	protected void createAndBindGenderWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		GenderWidget widget = new GenderWidget(leftWidgetFlags);
		bind(widget, Data.Property.GENDER, GenderWidget.VALUE_PROPERTY);		
	}

	/**
	 * Shorthand for an age widget with no enabled or visible source.
	 */
	protected void createAndBindAgeWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		createAndBindAgeWidget(leftWidgetFlags, null, null, null, null);
	}

	/**
	 * The age widget always goes to the main list, because bind() without a group uses
	 * getWidgets(). The enabled and visible bindings follow the same READ pattern as the other
	 * widgets.
	 */
	protected void createAndBindAgeWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, Param<Data> enabledBy, Function<Object, Boolean> enabledByFunction, Param<Data> visibleBy, Function<Object, Boolean> visibleByFunction) {
		AgeWidget widget = new AgeWidget(leftWidgetFlags);
		Data.Property property = Data.Property.AGE;
		BeanProperty<AgeWidget, Age> valueProperty = AgeWidget.VALUE_PROPERTY;
		// Value binding and group insertion happen first, so the widget is in the list even when
		// no condition sources are given.
		bind(widget, property, valueProperty);		
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,AgeWidget,Boolean> enabledByBinding = 
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
							getData(), enabledBy.beanProperty(), widget, AgeWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,AgeWidget,Boolean> visibleByBinding = 
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
							getData(), visibleBy.beanProperty(), widget, AgeWidget.VISIBLE_PROPERTY, name);			
			apply(visibleByFunction, visibleByBinding);
		}
	}
	
	/**
	 * Height, and weight below, use the plain two-way binding into the main list with no
	 * conditions.
	 */
	protected void createAndBindHeightWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		HeightWidget widget = new HeightWidget(leftWidgetFlags);
		bind(widget, Data.Property.HEIGHT, HeightWidget.VALUE_PROPERTY);		
	}

	protected void createAndBindWeightWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		WeightWidget widget = new WeightWidget(leftWidgetFlags);
		bind(widget, Data.Property.WEIGHT, WeightWidget.VALUE_PROPERTY);		
	}

	/**
	 * Overloads fill in the main list and nulls and delegate step by step to the six-argument
	 * version at the bottom.
	 */
	protected void createAndBindSystolicBloodPressureWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		createAndBindSystolicBloodPressureWidget(getWidgets(), leftWidgetFlags, null, null);
	}	
	
	protected void createAndBindSystolicBloodPressureWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		createAndBindSystolicBloodPressureWidget(widgetGroup, leftWidgetFlags, enabledBy, enabledByFunction, null, null);
	}	
	
	protected void createAndBindSystolicBloodPressureWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		createAndBindSystolicBloodPressureWidget(getWidgets(), leftWidgetFlags, enabledBy, enabledByFunction, visibleBy, visibleByFunction);
	}
	
	/**
	 * The binding names derive from SYSTOLIC_BLOOD_PRESSURE's property name, not from the
	 * enabledBy or visibleBy property, so each widget's bindings share one name stem with
	 * "-enabled" and "-visible" suffixes.
	 */
	protected void createAndBindSystolicBloodPressureWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		SystolicBloodPressureWidget widget = new SystolicBloodPressureWidget(leftWidgetFlags);
		Data.Property property = Data.Property.SYSTOLIC_BLOOD_PRESSURE;
		BeanProperty<SystolicBloodPressureWidget, SystolicBloodPressure> valueProperty = SystolicBloodPressureWidget.VALUE_PROPERTY;
		// Places the widget in the caller's group, which may be a separate titled panel rather
		// than the main list.
		bind(widgetGroup, widget, property, valueProperty);
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,SystolicBloodPressureWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy.beanProperty(),
							widget, SystolicBloodPressureWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,SystolicBloodPressureWidget,Boolean> visibleByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), visibleBy.beanProperty(),
							widget, SystolicBloodPressureWidget.VISIBLE_PROPERTY, name);
			apply(visibleByFunction, visibleByBinding);
		}
	}
	
	/**
	 * Same overload chain and binding layout as systolic blood pressure, applied to
	 * TOTAL_CHOLESTEROL.
	 */
	protected void createAndBindTotalCholesterolWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		createAndBindTotalCholesterolWidget(getWidgets(), leftWidgetFlags, null, null);
	}
	
	protected void createAndBindTotalCholesterolWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		createAndBindTotalCholesterolWidget(widgetGroup, leftWidgetFlags, enabledBy, enabledByFunction, null, null);
	}

	protected void createAndBindTotalCholesterolWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		createAndBindTotalCholesterolWidget(getWidgets(), leftWidgetFlags, enabledBy, enabledByFunction, visibleBy, visibleByFunction);
	}
	
	/**
	 * The value binding is READ_WRITE, and the optional enabled and visible bindings are READ, all
	 * registered in the shared group.
	 */
	protected void createAndBindTotalCholesterolWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		TotalCholesterolWidget widget = new TotalCholesterolWidget(leftWidgetFlags);
		Data.Property property = Data.Property.TOTAL_CHOLESTEROL;
		BeanProperty<TotalCholesterolWidget, TotalCholesterol> valueProperty = TotalCholesterolWidget.VALUE_PROPERTY;
		bind(widgetGroup, widget, property, valueProperty);
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,TotalCholesterolWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy.beanProperty(),
							widget, TotalCholesterolWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,TotalCholesterolWidget,Boolean> visibleByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), visibleBy.beanProperty(),
							widget, TotalCholesterolWidget.VISIBLE_PROPERTY, name);
			apply(visibleByFunction, visibleByBinding);
		}
	}

	/**
	 * Same overload chain and binding layout as the total cholesterol widget, applied to
	 * HDL_CHOLESTEROL.
	 */
	protected void createAndBindHdlCholesterolWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		createAndBindHdlCholesterolWidget(getWidgets(), leftWidgetFlags, null, null);
	}
	
	protected void createAndBindHdlCholesterolWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		createAndBindHdlCholesterolWidget(widgetGroup, leftWidgetFlags, enabledBy, enabledByFunction, null, null);
	}
	
	protected void createAndBindHdlCholesterolWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		createAndBindHdlCholesterolWidget(getWidgets(), leftWidgetFlags, enabledBy, enabledByFunction, visibleBy, visibleByFunction);
	}
	
	/**
	 * Builds the HDL widget into the given group with the optional condition bindings.
	 */
	protected void createAndBindHdlCholesterolWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		HdlCholesterolWidget widget = new HdlCholesterolWidget(leftWidgetFlags);
		Data.Property property = Data.Property.HDL_CHOLESTEROL;
		BeanProperty<HdlCholesterolWidget, HdlCholesterol> valueProperty = HdlCholesterolWidget.VALUE_PROPERTY;
		bind(widgetGroup, widget, property, valueProperty);
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,HdlCholesterolWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy.beanProperty(),
							widget, HdlCholesterolWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,HdlCholesterolWidget,Boolean> visibleByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), visibleBy.beanProperty(),
							widget, HdlCholesterolWidget.VISIBLE_PROPERTY, name);
			apply(visibleByFunction, visibleByBinding);
		}
	}

	/**
	 * Shorthand with all six condition arguments null, which leaves only the value binding.
	 */
	protected void createAndBindHbA1cWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		createAndBindHbA1cWidget(getWidgets(), leftWidgetFlags, null, null, null, null, null, null);
	}

	protected void createAndBindHbA1cWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> enabledBy2, final Function<Object, Boolean> enabledByFunction2, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		createAndBindHbA1cWidget(getWidgets(), leftWidgetFlags, enabledBy, enabledByFunction, enabledBy2, enabledByFunction2, visibleBy, visibleByFunction);
	}
	
	/**
	 * Accepts two independent enabled sources. Both bindings write the same ACTIVE_PROPERTY, so
	 * each one overwrites the widget's active state when its own source changes; the two results
	 * are not combined.
	 */
	protected void createAndBindHbA1cWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> enabledBy2, final Function<Object, Boolean> enabledByFunction2, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		HbA1cWidget widget = new HbA1cWidget(leftWidgetFlags);
		Data.Property property = Data.Property.HBA1C;
		BeanProperty<HbA1cWidget, HbA1c> valueProperty = HbA1cWidget.VALUE_PROPERTY;
		bind(widgetGroup, widget, property, valueProperty);
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,HbA1cWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy.beanProperty(),
							widget, HbA1cWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		// The "-enabled2" suffix keeps the second binding's name distinct from the first in the
		// group and in the binding log.
		if (enabledBy2 != null) {
			String name = String.format(bindingListenerEnabled2NameFormat(), property.propertyName());
			AutoBinding<Data,?,HbA1cWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy2.beanProperty(),
							widget, HbA1cWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction2, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,HbA1cWidget,Boolean> visibleByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), visibleBy.beanProperty(),
							widget, HbA1cWidget.VISIBLE_PROPERTY, name);
			apply(visibleByFunction, visibleByBinding);
		}
	}

	/**
	 * The T-score widget offers no shorthand without conditions; callers pass nulls for any
	 * sources they do not need.
	 */
	protected void createAndBindTScoreWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> enabledBy2, final Function<Object, Boolean> enabledByFunction2, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		createAndBindTScoreWidget(getWidgets(), leftWidgetFlags, enabledBy, enabledByFunction, enabledBy2, enabledByFunction2, visibleBy, visibleByFunction);
	}
	
	/**
	 * Same two-enabler layout as HbA1c, bound to OST_T_SCORE. Whichever enabler source changed
	 * last decides the active state.
	 */
	protected void createAndBindTScoreWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> enabledBy2, final Function<Object, Boolean> enabledByFunction2, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		OstTScoreWidget widget = new OstTScoreWidget(leftWidgetFlags);
		Data.Property property = Data.Property.OST_T_SCORE;
		BeanProperty<OstTScoreWidget, TScore> valueProperty = OstTScoreWidget.VALUE_PROPERTY;
		bind(widgetGroup, widget, property, valueProperty);
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,OstTScoreWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy.beanProperty(),
							widget, OstTScoreWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		// Second enabler, named with "-enabled2" and applied through its own optional converter.
		if (enabledBy2 != null) {
			String name = String.format(bindingListenerEnabled2NameFormat(), property.propertyName());
			AutoBinding<Data,?,OstTScoreWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy2.beanProperty(),
							widget, OstTScoreWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction2, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,OstTScoreWidget,Boolean> visibleByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), visibleBy.beanProperty(),
							widget, OstTScoreWidget.VISIBLE_PROPERTY, name);
			apply(visibleByFunction, visibleByBinding);
		}
	}

	/**
	 * Always uses the main list and supports one enabled source and one visible source.
	 */
	protected void createAndBindCvpAltRiskWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction, final Param<Data> visibleBy, final Function<Object, Boolean> visibleByFunction) {
		CvpAltRiskWidget widget = new CvpAltRiskWidget(leftWidgetFlags);
		Data.Property property = Data.Property.CVP_ALT_RISK;
		BeanProperty<CvpAltRiskWidget, CvpAltRisk> valueProperty = CvpAltRiskWidget.VALUE_PROPERTY;
		bind(getWidgets(), widget, property, valueProperty);
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), property.propertyName());
			AutoBinding<Data,?,CvpAltRiskWidget,Boolean> enabledByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), enabledBy.beanProperty(),
							widget, CvpAltRiskWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		if (visibleBy != null) {
			String name = String.format(bindingListenerVisibleNameFormat(), property.propertyName());
			AutoBinding<Data,?,CvpAltRiskWidget,Boolean> visibleByBinding =
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), visibleBy.beanProperty(),
							widget, CvpAltRiskWidget.VISIBLE_PROPERTY, name);
			apply(visibleByFunction, visibleByBinding);
		}
	}
	
	/**
	 * Binds the daily dose both ways with no conditions and places it in the main list.
	 */
	protected void createAndBindPpiDailyDoseWidget(final EnumSet<LeftWidgetFlag> leftWidgetFlags) {
		PpiDailyDoseWidget widget = new PpiDailyDoseWidget(leftWidgetFlags);
		Data.Property property = Data.Property.PPI_DAILY_DOSE;
		BeanProperty<PpiDailyDoseWidget, PpiDailyDose> valueProperty = PpiDailyDoseWidget.VALUE_PROPERTY;
		bind(widget, property, valueProperty);		
	}

	/**
	 * Raw parameter types let one helper accept any widget and value property pair. Type agreement
	 * between the Data property and the widget property is not checked at compile time.
	 */
	protected void bind(LeftWidgetBase widget, Data.Property property, BeanProperty valueProperty) {
		bind(getWidgets(), widget, property, valueProperty);
	}
	
	/**
	 * The binding is READ_WRITE and named from bindingListenerNameFormat(), which is the name shown
	 * in the binding log. The widget is added to the group only after its binding is registered.
	 */
	private void bind(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, LeftWidgetBase widget, Data.Property property, BeanProperty valueProperty) {
		getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				getData(), property.beanProperty(), widget, valueProperty,
				String.format(bindingListenerNameFormat(), property.propertyName())));
		widgetGroup.add(widget);
	}
	
	/**
	 * The caller builds the combo box, so its enum type and item list are set up elsewhere; this
	 * method only binds and places it.
	 */
	protected void bindAndAddEnumComboBoxWidget(final Param<Data> param, EnumComboBoxWidget<?> enumComboBoxWidget) {
		bindAndAddEnumComboBoxWidget(getWidgets(), param, enumComboBoxWidget, null, null);
	}
	
	protected void bindAndAddEnumComboBoxWidget(final Param<Data> param, final EnumComboBoxWidget<?> enumComboBoxWidget, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		bindAndAddEnumComboBoxWidget(getWidgets(), param, enumComboBoxWidget, enabledBy, enabledByFunction);
	}
	
	/**
	 * Supports an enabled source but no visible source. The value binding uses the same name
	 * pattern as the other widgets.
	 */
	protected void bindAndAddEnumComboBoxWidget(final List<LeftWidget<? extends JComponent, ?>> widgetGroup, final Param<Data> param, final EnumComboBoxWidget<?> enumComboBoxWidget, final Param<Data> enabledBy, final Function<Object, Boolean> enabledByFunction) {
		getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				getData(), param.beanProperty(), enumComboBoxWidget, EnumComboBoxWidget.VALUE_PROPERTY,
				String.format(bindingListenerNameFormat(), param.propertyName())));
		// The enabled binding is READ only, and apply() attaches the optional converter before
		// registering it.
		if (enabledBy != null) {
			String name = String.format(bindingListenerEnabledNameFormat(), param.propertyName());
			AutoBinding<Data,?,EnumComboBoxWidget<?>,Boolean> enabledByBinding = 
					Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
							getData(), enabledBy.beanProperty(), enumComboBoxWidget, EnumComboBoxWidget.ACTIVE_PROPERTY, name);
			apply(enabledByFunction, enabledByBinding);
		}
		// Appended after binding, in the same order as bind().
		widgetGroup.add(enumComboBoxWidget);
	}
	
	/**
	 * Despite the parameter names, it serves both enabled and visible bindings. The function maps
	 * the source value to the Boolean the widget property needs; for instance, v ->
	 * Boolean.TRUE.equals(v) turns a null source into false.
	 */
	private void apply(Function<Object, Boolean> enabledByFunction,
			AutoBinding enabledByBinding) {
		// With a null function no converter is set, so the source property's value must already
		// suit the Boolean target.
		if (enabledByFunction != null) {
			enabledByBinding.setConverter(new Converter() {
				
				@Override
				public Object convertReverse(Object value) {
					// Only READ bindings reach this converter, and they never write back to the
					// source, so the reverse direction is not used.
					return null;
				}
				
				@Override
				public Boolean convertForward(Object value) {
					return enabledByFunction.apply(value);
				}
			});
		}
		// Registration happens whether or not a converter was set, so every condition binding is
		// activated by the group's bind().
		getBindings().addBinding(enabledByBinding);
	}
	
	/**
	 * Must return a pattern with one %s, which is filled with a property name. Because it is
	 * called from addWidgets() during construction, it cannot depend on subclass fields.
	 */
	protected abstract String bindingListenerNameFormat();
	
	/**
	 * Appends the suffix to the pattern before formatting. For a pattern of "left-%s" and the
	 * property name "weight", the result is "left-weight-enabled".
	 */
	private String bindingListenerEnabledNameFormat() {
		return bindingListenerNameFormat() + "-enabled";
	}
	
	/**
	 * Suffix for the second enabled binding that HbA1c and T-score can carry.
	 */
	private String bindingListenerEnabled2NameFormat() {
		return bindingListenerNameFormat() + "-enabled2";
	}
	
	/**
	 * Suffix for visibility bindings, formatted the same way.
	 */
	private String bindingListenerVisibleNameFormat() {
		return bindingListenerNameFormat() + "-visible";
	}
	
	/**
	 * Shows a widget group as a titled panel appended at the current end of this panel, so
	 * repeated calls stack in call order. An empty group adds nothing, not even the gap strut.
	 */
	protected void addPanel(int distance, int labelWidth, List<LeftWidget<? extends JComponent, ?>> widgetGroup, String title) {
		if (!widgetGroup.isEmpty()) {
			add(Box.createVerticalStrut(distance));
			JPanel panel = new JPanel();
			PanelUtils.layoutGroup(panel, widgetGroup, labelWidth);
			TitledBorder titledBorder = BorderFactory.createTitledBorder(
					title
			);
			SwingUtils.makeTitleBold(titledBorder);
			panel.setBorder(titledBorder);
			// Centres the panel horizontally within the page-axis box layout.
			panel.setAlignmentX(0.5f);
			add(panel);
		}
	}
	
	/**
	 * Reaches only the main list. Widgets kept in separate group lists do not receive this
	 * listener, and neither do widgets appended after the call.
	 */
	public void addInfoButtonsListener(ActionListener listener) {
		for (LeftWidget<? extends JComponent, ?> widget: getWidgets()) {
			widget.getInfoButton().addActionListener(listener);
		}
	}

	/**
	 * Same scope as the info listener: only widgets present in the main list at the time of the
	 * call.
	 */
	public void addBalanceButtonsListener(ActionListener listener) {
		for (LeftWidget<? extends JComponent, ?> widget: getWidgets()) {
			widget.getBalanceButton().addActionListener(listener);
		}
	}

	/**
	 * Each binding captures the Data object returned when that binding is created.
	 */
	protected Data getData() {
		return getConsultation().getData();
	}
	
	/**
	 * Returns the live list rather than a copy; factory methods and subclasses append to it
	 * directly.
	 */
	protected List<LeftWidget<? extends JComponent, ?>> getWidgets() {
		return widgets;
	}

	/**
	 * The shared group that the constructor binds once; factory methods add to it.
	 */
	protected BindingGroup getBindings() {
		return bindings;
	}

	/**
	 * Final and non-null after construction.
	 */
	protected Consultation getConsultation() {
		return consultation;
	}
}
