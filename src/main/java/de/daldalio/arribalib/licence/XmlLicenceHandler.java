/*
 * Parses a licence XML document through SAX callbacks and fills the supplied XmlLicence.Builder as
 * elements close. Text is gathered in contentBuilder, which is cleared at every start tag. Inside
 * before and after, nested a, b and br tags are rebuilt as HTML into the licence text. Module
 * lists fill an EnumMap keyed by container and become visibility and free predicates when licence
 * ends. District elements in the second namespace build a District list. The licence start tag
 * must come first, because it creates the module map that the module elements use, and every
 * parser warning or error is rethrown.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.types.District;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.SaxUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

class XmlLicenceHandler extends DefaultHandler2 {
  /**
   * NULL is the container outside any module list. It maps to an empty set, so module elements
   * found there are collected but never read.
   */
  public enum ModuleContainer {NULL, MODULES, RESTRICTED, FREE}

  private static final Logger LOGGER = LoggerFactory.getLogger(XmlLicenceHandler.class);

  private static final String LICENCE = "licence";
  private static final String BEFORE = "before";
  private static final String A = "a";
  private static final String B = "b";
  private static final String BR = "br";
  private static final String LICENCEE = "licencee";
  private static final String NAME = "name";
  private static final String AFTER = "after";
  private static final String MODULES = "modules";
  private static final String RESTRICTED = "restricted";
  private static final String FREE = "free";
  private static final String MODULE = "module";
  private static final String PARTNER_LOGO = "partner-logo";
  private static final String AOK_BEZIRKE = "aok-bezirke";
  private static final String BEZIRK = "bezirk";
  private static final String RESET_ALLOWED = "reset-allowed";
  private static final String HDL_CHOLESTEROL_OPTIONAL = "hdl-cholesterol-optional";

  private static final String LICENCE_TEXT_INTRO_FORMAT = "Diese %s <b>arriba</b>-Software ist lizensiert für";
  /**
   * The three paragraphs are the intro text, the licencee name in italics, and the closing text.
   */
  private static final String LICENCE_TEXT_FORMAT =
      "<html>"
      + "<p style='margin-top:0;color:#4B0000;font-family:sans-serif;'>%s</p>"
      + "<p style='margin-top:5px;color:#4B0000;font-family:sans-serif;'><i>%s</i></p>"
      + "<p style='margin-top:5px;color:#4B0000;font-family:sans-serif;'>%s</p>"
      + "</html>";

  private static final String BEZ = "bez";
  private static final String ANREDE = "anrede";
  private static final String VORNAME = "vorname";
  private static final String VORWAHL = "vorwahl";
  private static final String TEL = "tel";

  private final XmlLicence.Builder builder;
  private final boolean ignoreModuleRestrictions;
  /**
   * Holds text since the last start tag, or since a nested a, b or br tag closed. characters may
   * deliver one text node in several chunks, so chunks are appended.
   */
  private final StringBuilder contentBuilder = new StringBuilder();
  /**
   * Non-null only between a before or after start tag and its end tag. It then points at
   * beforeBuilder or afterBuilder.
   */
  private StringBuilder currentMixedContentBuilder;
  private final StringBuilder beforeBuilder =
      new StringBuilder(String.format(LICENCE_TEXT_INTRO_FORMAT, ""));
  private boolean inLicencee;
  private String licenceeName = "";
  private final StringBuilder afterBuilder = new StringBuilder("<b>Bitte beachten Sie die Nutzungsbedingungen!</b>");
  private ModuleContainer currentModuleContainer = ModuleContainer.NULL;
  /**
   * Stays null until the licence start tag creates it.
   */
  private EnumMap<ModuleContainer, EnumSet<ModuleId>> moduleContainers;

  /**
   * Set by the last module container's variant attribute and used to resolve each module element
   * that follows.
   */
  private String variant;
  private List<District> districts;
  private District.Builder districtBuilder;

  XmlLicenceHandler(XmlLicence.Builder builder, boolean ignoreModuleRestrictions) {
    this.builder = builder;
    this.ignoreModuleRestrictions = ignoreModuleRestrictions;
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    contentBuilder.append(ch, start, length);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    SaxUtils.debugAttributes(LOGGER, qName, attributes);

    // Text that precedes a nested tag inside mixed content belongs to the HTML output, so it is
    // flushed before the buffer is cleared.
    if (currentMixedContentBuilder != null) {
      currentMixedContentBuilder.append(contentBuilder);
    }
    contentBuilder.setLength(0);

    // A prefix match, so any namespace URI that begins with this one is handled here.
    if (uri.startsWith(Namespace.LC.uri())) {

      if (localName.equals(A) && currentMixedContentBuilder != null) {
        String href = Objects.requireNonNull(attributes.getValue("href"), "Missing required attribute 'href'");
        currentMixedContentBuilder.append("<a href=\"").append(href).append("\">");
      }

      if (localName.equals(B) && currentMixedContentBuilder != null) {
        currentMixedContentBuilder.append("<b>");
      }

      if (localName.equals(LICENCE)) {
        // UUID.fromString and LocalDate.parse throw on malformed values, so a bad id or an until
        // date that is not ISO aborts parsing.
        String id = Objects.requireNonNull(attributes.getValue("id"), "Missing required attribute 'id'");
        builder.setUuid(UUID.fromString(id));

        String until = Objects.requireNonNull(attributes.getValue("until"), "Missing required attribute 'until'");
        builder.setValidUntil(LocalDate.parse(until));

        String product;
        // The product attribute is required only under the 1.0 namespace. Otherwise it falls back
        // to a default.
        if (uri.startsWith(Namespace.LC_1_0.uri())) {
          product = Objects.requireNonNull(attributes.getValue("product"), "Missing required attribute 'product'");
        }
        else {
          product = Objects.toString(attributes.getValue("product"), "arriba");
        }
        builder.setProduct(product);

        String updatableUntil = Objects.toString(attributes.getValue("updatableUntil"), "");
        if (!updatableUntil.isEmpty()) {
          builder.setUpdatableUntil(LocalDate.parse(updatableUntil));
        }

        String differentiation = Objects.toString(attributes.getValue("differentiation"), "");
        if (!differentiation.isEmpty()) {
          // A differentiation longer than 9 characters gets a line break after it; for example, a
          // 12-character value puts the following words on a new line, while a value of 9
          // characters or fewer stays inline.
          String introTextWithDifferentiation =
              differentiation.length() > 9
                  ? differentiation + "<br>"
                  : differentiation;
          beforeBuilder.setLength(0);
          beforeBuilder.append(String.format(LICENCE_TEXT_INTRO_FORMAT, introTextWithDifferentiation));
          updateLicenceText();
        }

        // NULL starts empty and every other container starts with CVP, so a container missing from
        // the document still grants CVP. putIfAbsent keeps NULL empty.
        moduleContainers = new EnumMap<>(ModuleContainer.class);
        moduleContainers.put(ModuleContainer.NULL, EnumSet.noneOf(ModuleId.class));
        Arrays.stream(ModuleContainer.values())
            .forEach(moduleContainer -> moduleContainers.putIfAbsent(moduleContainer, EnumSet.of(ModuleId.CVP)));

        variant = "";
      }

      if (localName.equals(BEFORE)) {
        // Clearing discards the default text, so an explicit but empty before element leaves no
        // intro.
        currentMixedContentBuilder = beforeBuilder;
        currentMixedContentBuilder.setLength(0);
      }

      if (localName.equals(AFTER)) {
        currentMixedContentBuilder = afterBuilder;
        currentMixedContentBuilder.setLength(0);
      }

      if (localName.equals(LICENCEE)) {
        inLicencee = true;
      }

      if (localName.equals(MODULES)) {
        currentModuleContainer = ModuleContainer.MODULES;
        // The put replaces the default CVP set. MODULES gets CVP back at its end tag, but
        // RESTRICTED and FREE do not.
        moduleContainers.put(currentModuleContainer, moduleIdsByAttributes(attributes));
      }

      if (localName.equals(RESTRICTED)) {
        currentModuleContainer = ModuleContainer.RESTRICTED;
        moduleContainers.put(currentModuleContainer, moduleIdsByAttributes(attributes));
      }

      if (localName.equals(FREE)) {
        currentModuleContainer = ModuleContainer.FREE;
        moduleContainers.put(currentModuleContainer, moduleIdsByAttributes(attributes));
      }

      if (localName.equals(AOK_BEZIRKE)) {
        // Collects one District per bezirk end tag.
        districts = new ArrayList<>();
      }
    }

    if (uri.startsWith(Namespace.AOK.uri()) && localName.equals(BEZIRK)) {
      // The name is taken from the id attribute. Child values are set on this builder as each
      // child element ends.
      districtBuilder = District.builder(attributes.getValue("id"));
    }
  }

  /**
   * Pushes the name, the combined HTML text and a line estimate. Each part adds one line per full
   * 70 characters, using integer division, plus 3: a 150-character intro and a 45-character
   * closing give 2 + 0 + 3 = 5.
   */
  private void updateLicenceText() {
    builder.setLicenceeName(licenceeName);

    String before = beforeBuilder.toString().trim();
    String after = afterBuilder.toString().trim();

    builder.setLicenceText(
        String.format(LICENCE_TEXT_FORMAT, before, licenceeName, after));
    builder.setLicenceTextLines(before.length() / 70 + after.length() / 70 + 3);
  }

  /**
   * Splits groups on commas, trims each entry and removes duplicates. A missing attribute yields
   * one empty group. It also overwrites the variant field, which later module elements depend on.
   */
  private EnumSet<ModuleId> moduleIdsByAttributes(Attributes attributes) {
    EnumSet<ModuleId> ids = EnumSet.noneOf(ModuleId.class);

    String groups = Objects.toString(attributes.getValue("groups"), "");
    Set<String> moduleGroups = Arrays.stream(groups.split(","))
        .map(String::trim)
        .collect(Collectors.toSet());
    variant = Objects.toString(attributes.getValue("variant"), "");

    for (String group : moduleGroups) {
      ids.addAll(ModuleId.setOf(group, variant));
    }
    return ids;
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    // Logs at most the first 50 characters of the element's text.
    LOGGER.debug("{}</{}>", LogUtils.firstChars(contentBuilder, 50), qName);
    String content = contentBuilder.toString().trim();

    if (uri.startsWith(Namespace.LC.uri())) {

      if (currentMixedContentBuilder != null) {
        if (localName.equals(A)) {
          // The buffer is cleared after it is appended, so the next start tag does not append the
          // same text a second time.
          currentMixedContentBuilder.append(contentBuilder).append("</a>");
          contentBuilder.setLength(0);
        }

        if (localName.equals(B)) {
          currentMixedContentBuilder.append(contentBuilder).append("</b>");
          contentBuilder.setLength(0);
        }

        if (localName.equals(BR)) {
          currentMixedContentBuilder.append(contentBuilder).append("<br>");
          contentBuilder.setLength(0);
        }

        if (localName.equals(BEFORE) || localName.equals(AFTER)) {
          currentMixedContentBuilder.append(contentBuilder);
          // Flushes the trailing text and rebuilds the licence text, then leaves mixed-content
          // mode.
          updateLicenceText();
          currentMixedContentBuilder = null;
        }
      }

      // Only a name inside licencee is used here. A name in the district namespace is handled
      // further down.
      if (inLicencee && localName.equals(NAME)) {
        licenceeName = content;
        updateLicenceText();
      }

      if (localName.equals(LICENCEE)) {
        inLicencee = false;
      }

      if (localName.equals(PARTNER_LOGO)) {
        builder.setPartnerLogoDataUri(content);
      }

      if (localName.equals(MODULE)) {
        // Unknown module names resolve to null and are skipped.
        ModuleId found = ModuleId.of(content, variant);
        if (found != null) {
          moduleContainers.get(currentModuleContainer).add(found);
        }
      }

      if (localName.equals(MODULES)) {

        // At least the module cvp must be available.
        if (moduleContainers.get(ModuleContainer.MODULES).stream()
            .noneMatch(moduleId -> moduleId.variant("").equals(ModuleId.CVP))) {
          moduleContainers.get(ModuleContainer.MODULES).add(ModuleId.CVP);
        }
        currentModuleContainer = ModuleContainer.NULL;
      }

      if (localName.equals(RESTRICTED)) {
        currentModuleContainer = ModuleContainer.NULL;
      }

      if (localName.equals(FREE)) {
        currentModuleContainer = ModuleContainer.NULL;
      }

      if (localName.equals(LICENCE)) {
        // Every licensed module also counts as a licensed restricted module, so restricted modules
        // listed under modules become visible.
        if (ignoreModuleRestrictions) {
          moduleContainers.get(ModuleContainer.RESTRICTED).addAll(moduleContainers.get(ModuleContainer.MODULES));
        }
        // The lambdas read moduleContainers only when they are called, so they use the module sets
        // as they stand at that time.
        builder.setVisibleDuringLicencePeriod(module ->
            /* alpha-Module are visible rather than invisible. */
            module.alphaValidUntil().isPresent()
                /* non-restricted licensed module or */
                || (!module.isRestricted() && moduleContainers.get(ModuleContainer.MODULES).contains(module.id()))
                /* restricted licensed module. */
                || (module.isRestricted() && moduleContainers.get(ModuleContainer.RESTRICTED).contains(module.id())));
        builder.setModuleFreePredicate(module -> moduleContainers.get(ModuleContainer.FREE).contains(module.id()));
      }

      if (localName.equals(AOK_BEZIRKE)) {
        builder.setDistricts(Collections.unmodifiableList(districts));
      }

      // Only the element's presence matters; its text is ignored.
      if (localName.equals(RESET_ALLOWED)) {
        builder.setResetAllowed(true);
      }

      if (localName.equals(HDL_CHOLESTEROL_OPTIONAL)) {
        builder.setHdlCholesterolOptional(true);
      }
    }

    if (uri.startsWith(Namespace.AOK.uri())) {
      // AOK-Data

      if (localName.equals(BEZIRK)) {
        // Child elements close before their parent, so all fields are set before the District is
        // built.
        districts.add(districtBuilder.build());
      }

      if (localName.equals(BEZ)) {
        districtBuilder.bezeichnung(content);
      }

      if (localName.equals(ANREDE)) {
        districtBuilder.anrede(content);
      }

      if (localName.equals(NAME)) {
        districtBuilder.name(content);
      }

      if (localName.equals(VORNAME)) {
        districtBuilder.vorname(content);
      }

      if (localName.equals(VORWAHL)) {
        districtBuilder.vorwahl(content);
      }

      if (localName.equals(TEL)) {
        districtBuilder.telefon(content);
      }
    }
  }

  /**
   * All three callbacks rethrow, so even a warning stops the parse.
   */
  @Override
  public void error(SAXParseException e) throws SAXException {
    throw e;
  }

  @Override
  public void warning(SAXParseException e) throws SAXException {
    throw e;
  }

  @Override
  public void fatalError(SAXParseException e) throws SAXException {
    throw e;
  }
}
