package de.daldalio.arriba.shared.modules;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Enumeration of modules.
 */
public enum ModuleId {
    AF("af"), AF2("af2"),
    CHD("chd"),
    CVP("cvp"), CVP_AOK_BW("cvp", "aok-bw"), CVP_BA("cvp", "ba-swk"), CVP_HAEVG("cvp", "haevg"),
    DAT("dat"),
    DEP("dep"), DEP_AOK_BW("dep", "aok-bw"), DEP_BA("dep", "ba-swk"), DEP_HAEVG("dep", "haevg"),
    DUMMY("dummy"),
    DUMMY2("dummy2"),
    EXP("exp"),
    ICT("ict"),
    INS("ins"),
    MQU("mqu"),
    OAD("oad"),
    OST("ost"),
    PPI("ppi"),
    PSA("psa");
	
    /**
     * Maps id to variant to constant. Several constants share an id, such as "cvp", and the base
     * one has variant "".
     */
    private static Map<String,Map<String,ModuleId>> lookupMap = new ConcurrentHashMap<>();
    private static Map<String,Set<String>> groups = new ConcurrentHashMap<>();
	
    static {
	for (ModuleId moduleId : values()) {
	    if (! lookupMap.containsKey(moduleId.id)) {
		lookupMap.put(moduleId.id, new ConcurrentHashMap<>());
	    }
	    lookupMap.get(moduleId.id).put(moduleId.variant, moduleId);
	}

	Set<String> allIds = new HashSet<>(lookupMap.keySet());
	// The "all" group excludes the dummy ids.
	allIds.remove("dummy");
	allIds.remove("dummy2");
	groups.put("all", Collections.unmodifiableSet(allIds));
    }
	
    /** Identifier string, should not be null. */
    private String id;

    /** Optional variant string, if not given, empty string is used (never null). */
    private String variant;
	
    private ModuleId(String id) { this(id, ""); }
    private ModuleId(String id, String variant) {
        this.id = id;
        this.variant = variant;
    }

    static public ModuleId of(String id) {
	return of(id, "");
    }
    static public ModuleId of(String id, String variant) {
	if (lookupMap.containsKey(id)) {
	    if (lookupMap.get(id).containsKey(variant)) {
		return lookupMap.get(id).get(variant);
	    } else {
		// An unknown variant falls back to the base constant. An unknown id gives null.
		return lookupMap.get(id).get("");
	    }
	} else {
	    return null;
	}
    }

    /**
     * An unknown group gives an empty set. For example, setOf("all", "aok-bw") yields CVP_AOK_BW,
     * DEP_AOK_BW and the base constant of every other id. The result is unmodifiable.
     */
    static public Set<ModuleId> setOf(String group, String variant) {
	EnumSet<ModuleId> moduleIds = EnumSet.noneOf(ModuleId.class);
	if (groups.containsKey(group)) {
	    for (String id : groups.get(group)) {
		moduleIds.add(of(id, variant));
	    }
	}
	return Collections.unmodifiableSet(moduleIds);
    }

    /**
     * The constant of the same id with the given variant, or the base constant if this id has no
     * such variant.
     */
    public ModuleId variant(String variant) {
	return of(id, variant);
    }
}
