/*
 * Holds an immutable set of string fields keyed by a required id, built through a fluent Builder
 * and written as a nested XML element via SAX. Callers get a Builder from builder(id), set any
 * optional fields in any order, then call build(). Fields that are never set stay null. toSax
 * writes a "bezirk" start element carrying the id as an attribute, then one child element per
 * field in a fixed order, then the matching end element.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.util.Objects;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class District implements SaxEmitter {

    private final String id;
    private final String bezeichnung;
    private final String anrede;
    private final String name;
    private final String vorname;
    private final String vorwahl;
    private final String telefon;

    /**
     * Copies the builder's fields once, so changing the builder after build() does not alter this
     * instance. One builder can produce several instances.
     */
    private District(Builder builder) {
        this.id = builder.id;
        this.bezeichnung = builder.bezeichnung;
        this.anrede = builder.anrede;
        this.name = builder.name;
        this.vorname = builder.vorname;
        this.vorwahl = builder.vorwahl;
        this.telefon = builder.telefon;
    }

    /**
     * The Builder constructor is private, so builder(id) is the only way to get one, and that path
     * enforces a non-null id.
     */
    public static class Builder {

        private final String id;
        private String bezeichnung;
        private String anrede;
        private String name;
        private String vorname;
        private String vorwahl;
        private String telefon;

        private Builder(String id) {
            this.id = id;
        }

        public Builder bezeichnung(String value) {
            this.bezeichnung = value;
            return this;
        }

        public Builder anrede(String value) {
            this.anrede = value;
            return this;
        }

        public Builder name(String value) {
            this.name = value;
            return this;
        }

        public Builder vorname(String value) {
            this.vorname = value;
            return this;
        }

        public Builder vorwahl(String value) {
            this.vorwahl = value;
            return this;
        }

        public Builder telefon(String value) {
            this.telefon = value;
            return this;
        }

        /**
         * Each call creates a new District from the builder's current field values.
         */
        public District build() {
            return new District(this);
        }
    }

    public static Builder builder(String id) {
        // A null id throws NullPointerException before any builder exists, so every District has a
        // non-null id.
        Objects.requireNonNull(id);
        return new Builder(id);
    }

    public String getId() {
        return id;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public String getAnrede() {
        return anrede;
    }

    public String getName() {
        return name;
    }

    public String getVorname() {
        return vorname;
    }

    public String getVorwahl() {
        return vorwahl;
    }

    public String getTelefon() {
        return telefon;
    }

    @Override
    public String toString() {
        // Returns null when bezeichnung was never set on the builder.
        return this.getBezeichnung();
    }

    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        // Every field is written as a child element, including fields left null. How null text is
        // rendered is up to simpleElement.
        String districtElement = "bezirk";
        SimpleAttributes attributes = new SimpleAttributes().add("id", this.getId());

        Namespace.AOK.startElement(handler, districtElement, attributes);
        Namespace.AOK.simpleElement(handler, "bez", this.getBezeichnung());
        Namespace.AOK.simpleElement(handler, "anrede", this.getAnrede());
        Namespace.AOK.simpleElement(handler, "name", this.getName());
        Namespace.AOK.simpleElement(handler, "vorname", this.getVorname());
        Namespace.AOK.simpleElement(handler, "vorwahl", this.getVorwahl());
        Namespace.AOK.simpleElement(handler, "tel", this.getTelefon());
        Namespace.AOK.endElement(handler, districtElement);
    }
}
