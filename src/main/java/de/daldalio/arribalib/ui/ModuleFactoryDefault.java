/*
 * Exposes one shared set of modules, each created once inside the nested ModReg registry, and
 * sorts them into display groups. The enum singleton builds its four group objects in its
 * constructor. Each group fills its list with the same ModReg instances, so a module reached
 * through a group is the same object that allModules streams. Groups expose their lists only as
 * read-only views, and they resolve their display names from localized messages when asked.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.modules.ModuleFactory;
import de.daldalio.arribalib.modules.ModuleGroup;
import de.daldalio.arribalib.modules.cvp.CvpModule;
import de.daldalio.arribalib.modules.cvp.CvpModuleAok;
import de.daldalio.arribalib.modules.cvp.CvpModuleBa;
import de.daldalio.arribalib.modules.cvp.CvpModuleHaevg;
import de.daldalio.arribalib.modules.dat.DatModule;
import de.daldalio.arribalib.modules.dep.DepModule;
import de.daldalio.arribalib.modules.dep.DepModuleAok;
import de.daldalio.arribalib.modules.dep.DepModuleBa;
import de.daldalio.arribalib.modules.dep.DepModuleHaevg;
import de.daldalio.arribalib.modules.dummy.DummyModule;
import de.daldalio.arribalib.modules.dummy.DummyModule2;
import de.daldalio.arribalib.modules.exp.ExpModule;
import de.daldalio.arribalib.modules.mqu.MquModule;
import de.daldalio.arribalib.modules.ost.OstModule;
import de.daldalio.arribalib.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public enum ModuleFactoryDefault implements ModuleFactory {
	/**
	 * The single instance. Its constructor runs while the class initializes, before the static
	 * MESSAGES field below is assigned, so group constructors may use ModReg but must not touch
	 * MESSAGES.
	 */
	INSTANCE;
	
	private static final boolean WITH_DUMMIES = false;
	
	private static final Messages MESSAGES = Messages.forClass(ModuleFactoryDefault.class);
	
	/**
	 * Holds exactly one instance per module, created when ModReg is first initialized. Every
	 * lookup through module() returns that same object.
	 */
	enum ModReg {
		CARDIOVASCULAR_PREVENTION ( new CvpModule() ),
		CARDIOVASCULAR_PREVENTION_AOK ( new CvpModuleAok() ),
		CARDIOVASCULAR_PREVENTION_BA ( new CvpModuleBa() ),
		CARDIOVASCULAR_PREVENTION_HAEVG ( new CvpModuleHaevg() ),
		EXERCISE_PAIN ( new ExpModule() ),
		DEPRESSION ( new DepModule() ),
		DEPRESSION_AOK ( new DepModuleAok() ),
		DEPRESSION_BA ( new DepModuleBa() ),
		DEPRESSION_HAEVG ( new DepModuleHaevg() ),
		DUAL_ANTIPLATELET_THERAPY ( new DatModule() ),
		DUMMY ( new DummyModule() ),
		DUMMY2 ( new DummyModule2() ),
		MQU ( new MquModule() ),
		OST ( new OstModule() );
		
		private final Module module;
		
		ModReg( Module module ) {
			this.module = module;
		}
		Module module() {
			return module;
		}
	}
	
	@Override
	public Stream<Module> allModules() {
		// Streams the modules in constant declaration order, so DUMMY and DUMMY2 are included too;
		// for example, the first element is the CvpModule instance and the last is the OstModule
		// instance.
		return Arrays.stream( ModReg.values() ).map( ModReg::module );
	}
	
	private final List<ModuleGroup> moduleGroups = new ArrayList<>();
	
	/**
	 * The insertion order here is the order getModuleGroups returns.
	 */
	ModuleFactoryDefault() {
		moduleGroups.add( new HerzKreislaufGruppe() );
		moduleGroups.add( new DiabetesGruppe() );
		moduleGroups.add( new SonstigesGruppe() );
		moduleGroups.add( new VorsorgeGruppe() );
	}
	
	@Override
	public List<ModuleGroup> getModuleGroups() {
		// A read-only view over the backing list, so callers cannot add or remove groups.
		return Collections.unmodifiableList(moduleGroups);
	}
	
	static class HerzKreislaufGruppe implements ModuleGroup {
		
		private final List<Module> modules = new ArrayList<>();
		
		private HerzKreislaufGruppe() {
			modules.add( ModReg.CARDIOVASCULAR_PREVENTION.module() );
			modules.add( ModReg.CARDIOVASCULAR_PREVENTION_AOK.module() );
			modules.add( ModReg.CARDIOVASCULAR_PREVENTION_BA.module() );
			modules.add( ModReg.CARDIOVASCULAR_PREVENTION_HAEVG.module() );
			modules.add( ModReg.DUAL_ANTIPLATELET_THERAPY.module() );
		}
		
		@Override
		public String getDisplayName() {
			// Looks up the key on every call rather than caching it, which works only because it
			// runs after class initialization has set MESSAGES.
			return MESSAGES.getString( "HerzKreislaufGruppe.displayName" ); 
		}
		
		@Override
		public List<Module> getModules() {
			return Collections.unmodifiableList(modules);
		}
	}
	
	static class DiabetesGruppe implements ModuleGroup {
		
		private final List<Module> modules = new ArrayList<>();
		
		/**
		 * Adds no modules, so getModules returns an empty list.
		 */
		private DiabetesGruppe() {
		}
		
		@Override
		public String getDisplayName() {
			return MESSAGES.getString( "DiabetesGruppe.displayName" ); 
		}
		
		@Override
		public List<Module> getModules() {
			return Collections.unmodifiableList(modules);
		}
	}
	
	static class SonstigesGruppe implements ModuleGroup {
		
		private final List<Module> modules = new ArrayList<>();
		
		/**
		 * Adds the depression variants first, then MQU and OST, and EXERCISE_PAIN last; callers
		 * see the modules in this order.
		 */
		private SonstigesGruppe() {
			modules.add( ModReg.DEPRESSION.module() );
			modules.add( ModReg.DEPRESSION_AOK.module() );
			modules.add( ModReg.DEPRESSION_BA.module() );
			modules.add( ModReg.DEPRESSION_HAEVG.module() );
			modules.add( ModReg.MQU.module() );
			modules.add( ModReg.OST.module() );
			modules.add( ModReg.EXERCISE_PAIN.module() );
		}
		
		@Override
		public String getDisplayName() {
			return MESSAGES.getString( "SonstigesGruppe.displayName" ); 
		}
		
		@Override
		public List<Module> getModules() {
			return Collections.unmodifiableList(modules);
		}
	}
	
	static class VorsorgeGruppe implements ModuleGroup {
		
		private final List<Module> modules = new ArrayList<>();
		
		/**
		 * Adds no modules, like DiabetesGruppe, so this group's list is empty.
		 */
		private VorsorgeGruppe() {
		}
		
		@Override
		public String getDisplayName() {
			return MESSAGES.getString( "VorsorgeGruppe.displayName" ); 
		}
		
		@Override
		public List<Module> getModules() {
			return Collections.unmodifiableList(modules);
		}
	}
}
