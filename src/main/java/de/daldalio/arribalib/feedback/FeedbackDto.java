/*
 * Immutable snapshot of one feedback submission. Its toString renders the submission, together
 * with program, Java runtime and operating-system details, as the JSON request body. The
 * environment details are static and computed once when the class is first loaded, so every
 * instance reports the same values.
 */
package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

class FeedbackDto {

    private final ModuleId module;
    private final String message;
    private final String name;
    private final String email;

    private static final String program;
    private static final List<String> java;
    private static final String os;

    static {
        program = String.format("%s, %s", Version.INSTANCE.programName(), Version.INSTANCE.info());

        // Three entries: the Java version, the runtime name with its build, and the VM name with
        // its build and info.
        java = new ArrayList<>();
        java.add(String.format("Java Version %s",
                System.getProperty("java.version")));
        java.add(String.format("%s (build %s)",
                System.getProperty("java.runtime.name"),
                System.getProperty("java.runtime.version")));
        java.add(String.format("%s (build %s, %s)",
                System.getProperty("java.vm.name"),
                System.getProperty("java.vm.version"),
                System.getProperty("java.vm.info")));

        os = String.format("%s, %s",
                System.getProperty("os.name"),
                System.getProperty("os.version"));
    }

    FeedbackDto(ModuleId module, String message, String name, String email) {
        // Module and message must be present; name and e-mail may be null.
        this.module = Objects.requireNonNull(module);
        this.message = Objects.requireNonNull(message);
        this.name = name;
        this.email = email;
    }

    public ModuleId getModule() {
        return module;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProgram() {
        return program;
    }

    public String getOs() {
        return os;
    }

    public List<String> getJava() {
        return Collections.unmodifiableList(java);
    }

    @Override
    public String toString() {
        // This JSON is what the sender posts, so renaming these fields changes what the endpoint
        // receives. The java list is passed as an array so that it is rendered as a JSON list.
        return new ToStringBuilder(this, ToStringStyle.JSON_STYLE)
                .append("module", module)
                .append("message", message)
                .append("name", name)
                .append("email", email)
                .append("program", program)
                .append("java", java.toArray())
                .append("os", os)
                .toString();
    }
}
