/*
 * Holds the module factory and consultation that the rest of the interface works from. Null for
 * either is rejected at construction, so neither getter returns null.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleFactory;

import java.util.Objects;

public class Application {
	
	private final ModuleFactory moduleFactory;
	private final Consultation consultation;
	
	public Application(ModuleFactory moduleFactory, Consultation consultation) {
		this.moduleFactory = Objects.requireNonNull(moduleFactory, "moduleFactory");
		this.consultation = Objects.requireNonNull(consultation, "consultation");
	}

	/**
	 * Package-private, so only classes in this package can reach the module factory.
	 */
	ModuleFactory getModuleFactory() {
		return moduleFactory;
	}
	
	public Consultation getConsultation() {
		return consultation;
	}
}
