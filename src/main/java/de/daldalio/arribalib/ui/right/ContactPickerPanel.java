/*
 * Lets the user pick a district from a combo box and enter a postcode, and keeps the two in step.
 * A complete postcode found in a bundled XML table selects its district, while input that matches
 * no known code shows a warning label. The constructor loads the postcode table and per-length
 * sets of known codes once, by SAX parsing. The district list comes from the consultation's
 * licence and is rebuilt whenever the consultation fires a "licence" change. Selecting a district
 * updates the contact line, stores the district id through DistrictIdPreferences and fires
 * "currentDistrict"; postcode edits fire "plz".
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Colors;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.types.District;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * Panel mit einem dropdown für Bezirk und Feld für PLZ.
 * führt außerdem Suche Postleitzahl -> Bezirk durch.
 *
 */
@SuppressWarnings("serial")
public class ContactPickerPanel extends javax.swing.JPanel implements PropertyChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(ContactPickerPanel.class);
    private static final Messages MESSAGES = Messages.forClass(ContactPickerPanel.class);

    /**
     * Five digits; this caps ZipFilter, the formatter's length, the field width and the number of
     * length-indexed sets in plzSubstrings.
     */
    private static final int ZIP_LENGTH = 5;

    private final transient DistrictIdPreferences districtIdPreferences;
    private final transient Consultation consultation;

    // PLZ aus Textfld
    private String plz;

    // ausgewählter Bezirk mit Telefonnummer
    private transient District currentDistrict;

    // Suchtabelle
    private Map<String, String> plzToBezirkMap;

    // frühe Warnung über Zeichenanzahl
    private List<Set<String>> plzSubstrings;

    // Modell für die Bezirksauskl.
    private transient Map<String, District> districtMap = new TreeMap<>();
    /**
     * Filled together with districtMap by updateDistrictModel; the same instance stays attached to
     * the combo box, so a licence change rebuilds it in place.
     */
    private DefaultComboBoxModel<District> districtModel = new DefaultComboBoxModel<>();

    /**
     * Creates new form ContactPickerPanel
     *
     * @param consultation The consultation
     */
    public ContactPickerPanel(Consultation consultation) {
        this.consultation = consultation;
        // Components must exist before any of the following steps touch them.
        initComponents();
        // Loads the postcode table before any input can reach the value listener or setPlz, which
        // both read it.
        initPlzToBdMap();
        // With a non-empty licence, DefaultComboBoxModel.addElement selects the first district it
        // receives, so the combo box has a selection even without a stored preference.
        updateDistrictModel(consultation.getLicence());

        districtLabel.setText(MESSAGES.getString("districtLabel.text"));
        districtComboBox.setName("district");
        districtComboBox.setModel(districtModel);

        // Created before setSelectedItem below, because that call fires an action event that
        // reaches setCurrentDistrict, which writes the id through this field.
        districtIdPreferences = new DistrictIdPreferences();
        // An unknown or missing stored id gives null here, so the first district stays selected.
        District defaultDistrict = districtMap.get(districtIdPreferences.read());
        LOGGER.debug("defaultDistrict: {}", defaultDistrict);
        if (defaultDistrict != null) {
            districtComboBox.setSelectedItem(defaultDistrict);
        }
        // Read back directly because, without a stored preference, no action event has run
        // setCurrentDistrict yet.
        currentDistrict = (District) districtComboBox.getSelectedItem();
        updateContactLabel();
        // Only licence changes are observed; propertyChange below rebuilds the district list.
        consultation.addPropertyChangeListener("licence", this);

        plzLabel.setText(MESSAGES.getString("plzLabel.text"));
        plzField.setName("plz");
        final NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMaximumIntegerDigits(ZIP_LENGTH);
        nf.setGroupingUsed(false);

        final DefaultFormatter df = new MaxLengthIntegerFormatter(ZIP_LENGTH);
        // With allowsInvalid false the field rejects any edit the formatter cannot convert;
        // commitsOnValidEdit makes each accepted keystroke commit a value, so the listener below
        // runs while typing, not only on focus loss.
        df.setAllowsInvalid(false);
        df.setCommitsOnValidEdit(true);
        df.setOverwriteMode(true);

        // The same formatter serves as default, display and edit formatter; none is given for a
        // null value.
        final DefaultFormatterFactory factory = new DefaultFormatterFactory(df, df, df, null);
        plzField.setFormatterFactory(factory);
        plzField.setColumns(ZIP_LENGTH);

        // Runs for each committed value; setPlz normalises it, updates the warning and fires "plz"
        // before the district lookup.
        plzField.addPropertyChangeListener("value", e -> {
            if (e.getNewValue() != null) {
                String newPlz = e.getNewValue().toString();
                setPlz(newPlz);

                // Only a complete code present in the table changes the district; any other input
                // leaves the selection as it is. newDistrict is null when the current licence has
                // no district with the mapped id; the selection then stays as well.
                if (plzToBezirkMap.containsKey(newPlz)) {
                    String newDistrictId = plzToBezirkMap.get(newPlz);
                    District newDistrict = districtMap.get(newDistrictId);
                    LOGGER.debug(String.format("Found for %s : %s", newPlz, newDistrict));

                    if (newDistrict != null) {
                        districtComboBox.setSelectedItem(newDistrict);
                    }
                }
            }
        });

        invalidZipLabel.setText(MESSAGES.getString("invalidZipLabel.text"));
        invalidZipLabel.setForeground(Colors.ERROR_COLOR.value());
        // Stays hidden until setPlz finds an input that matches no known code.
        invalidZipLabel.setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">          
private void initComponents() {

    plzLabel = new javax.swing.JLabel();
    districtComboBox = new javax.swing.JComboBox();
    contactLabel1 = new javax.swing.JLabel();
    plzField = new javax.swing.JFormattedTextField();
    districtLabel = new javax.swing.JLabel();
    invalidZipLabel = new javax.swing.JLabel();

    FormListener formListener = new FormListener();

    plzLabel.setText("PLZ");

    districtComboBox.setModel(new javax.swing.DefaultComboBoxModel());
    districtComboBox.addActionListener(formListener);

    contactLabel1.setText("contactLine1");

    plzField.setText("99999");

    districtLabel.setText("Bezirk");

    invalidZipLabel.setText("invalidZipLabel");

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(contactLabel1)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(plzLabel)
                        .addComponent(districtLabel))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(districtComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(plzField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(invalidZipLabel)))))
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(plzField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(plzLabel)
                .addComponent(invalidZipLabel))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(districtComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(districtLabel))
            .addGap(10, 10, 10)
            .addComponent(contactLabel1))
    );
    }// </editor-fold>//GEN-END:initComponents

    private void districtComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_districtComboBoxActionPerformed
        LOGGER.trace("{}", evt);
        // An emptied model yields null here, which setCurrentDistrict accepts without touching the
        // label or the stored id.
        setCurrentDistrict((District) districtComboBox.getSelectedItem());
    }//GEN-LAST:event_districtComboBoxActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel contactLabel1;
    private javax.swing.JComboBox<District> districtComboBox;
    private javax.swing.JLabel districtLabel;
    private javax.swing.JLabel invalidZipLabel;
    private javax.swing.JFormattedTextField plzField;
    private javax.swing.JLabel plzLabel;
    // End of variables declaration//GEN-END:variables

    private void updateContactLabel() {
        LOGGER.debug("currentdistrict = {}", currentDistrict);
        // District id "0" is handled like no district: the contact line is hidden.
        if (this.currentDistrict != null && !this.currentDistrict.getId().equals("0")) {
            // Missing fields become empty strings and trim only strips the ends, so anrede "X",
            // vorname null, name "Y", vorwahl "0711", telefon "1234" gives "X  Y, Telefon:
            // 0711-1234" with a double space.
            String text = String.format(
                    "%s %s %s, Telefon: %s-%s",
                    Objects.toString(this.currentDistrict.getAnrede(), ""),
                    Objects.toString(this.currentDistrict.getVorname(), ""),
                    Objects.toString(this.currentDistrict.getName(), ""),
                    Objects.toString(this.currentDistrict.getVorwahl(), ""),
                    Objects.toString(this.currentDistrict.getTelefon(), ""))
                    .trim();
            contactLabel1.setText(text);
            contactLabel1.setVisible(true);
        } else {
            contactLabel1.setVisible(false);
        }
    }

    /**
     * Example: "7017" picks the text_plural message and shows it unless 7017 is in the length-4
     * set; "70173" picks text_singular and shows it unless it is a key of the table; null or
     * digit-free input hides the warning.
     */
    public void setPlz(String plz) {
        final String oldValue = this.plz;
        final String filteredZipCode = ZipFilter.firstFiveDigits(plz);
        this.plz = filteredZipCode;
        // Writing the filtered text back replaces what was typed, so non-digits and digits beyond
        // the fifth disappear from the field.
        plzField.setText(filteredZipCode);

        LOGGER.info(filteredZipCode);

        if (StringUtils.isEmpty(filteredZipCode)) {
            invalidZipLabel.setVisible(false);
        } else {
            if (filteredZipCode.length() < ZIP_LENGTH) {
                invalidZipLabel.setText(MESSAGES.getString("invalidZipLabel.text_plural"));
            } else {
                invalidZipLabel.setText(MESSAGES.getString("invalidZipLabel.text_singular"));
            }

            invalidZipLabel.setVisible(!isPartOfKnownZipCodes(filteredZipCode));
        }
        // JComponent.firePropertyChange sends nothing when old and new values are equal and
        // non-null, so re-entering the same code is silent.
        firePropertyChange("plz", oldValue, filteredZipCode);
    }

    boolean isPartOfKnownZipCodes(String filteredZipCode) {
        // The index is the code length: indices 0 to 4 hold the sets filled by PlzHandler, index 5
        // the table's key set. ZipFilter keeps lengths at five or below; a longer string would
        // throw IndexOutOfBoundsException.
        return plzSubstrings.get(filteredZipCode.length()).contains(filteredZipCode);
    }

    public District getCurrentDistrict() {
        return currentDistrict;
    }

    /**
     * A null district leaves the contact label and the stored id as they were; the change event is
     * fired either way.
     */
    public void setCurrentDistrict(District currentDistrict) {
        final District oldValue = this.currentDistrict;
        this.currentDistrict = currentDistrict;
        if (currentDistrict != null) {
            updateContactLabel();
            districtIdPreferences.write(currentDistrict.getId());
        }

        firePropertyChange("currentDistrict", oldValue, currentDistrict);
    }

    private void initPlzToBdMap() {
        // The table is read from a classpath resource located next to this class.
        InputSource inputSource = new InputSource(ContactPickerPanel.class.getResourceAsStream("aok-bw-postleitzahlen.xml"));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);

        plzToBezirkMap = new TreeMap<>();
        // Five sets are added here and the key set is appended at the end, giving six entries.
        plzSubstrings = new ArrayList<>(ZIP_LENGTH);

        // alle Zahlen bis zur Länge 5
        for (int i = 0; i < ZIP_LENGTH; i++) {
            plzSubstrings.add(new HashSet<>());
        }

        DefaultHandler handler = new PlzHandler(plzToBezirkMap, plzSubstrings);
        try {
            // Enables the JAXP secure processing limits for this parse.
            factory.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(inputSource, handler);
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // A failed parse is only logged; the table and sets keep whatever was added before the
            // failure, and with an empty table every non-empty code shows the warning.
            LOGGER.error("", e);
        }

        // The key set is a live view of the map, so at index 5 a full five-digit code counts as
        // known exactly when the table maps it.
        plzSubstrings.add(plzToBezirkMap.keySet());
    }

    private void updateDistrictModel(Licence licence) {
        // Both collections are cleared before refilling, so districts from an earlier licence
        // never linger; a null licence leaves the combo box empty.
        districtMap.clear();
        districtModel.removeAllElements();
        if (licence != null) {
            licence.districts().forEach(district -> {
                districtMap.put(district.getId(), district);
                districtModel.addElement(district);
            });
        }
        LOGGER.debug("districtMap = {}", districtMap);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        LOGGER.debug(LogUtils.formatPropertyChangeEvent(evt));
        // Events from any other source are ignored, even with the same property name.
        if (evt.getSource().equals(consultation)) {
            if (evt.getPropertyName().equals("licence")) {
                updateDistrictModel((Licence) evt.getNewValue());
            }
        }
    }

    private static class ZipFilter {

        /**
         * Keeps the first five characters for which Character.isDigit holds and drops the rest, so
         * "D-70173 X" and "701734" both give "70173"; null stays null and input without digits
         * gives an empty string.
         */
        static String firstFiveDigits(String raw) {
            if (raw == null) {
                return null;
            } else {
                StringBuilder sb = new StringBuilder();
                int idx = 0;
                for (char c : raw.toCharArray()) {
                    if (Character.isDigit(c)) {
                        if (idx < ZIP_LENGTH) {
                            sb.append(c);
                            idx++;
                        }
                    }
                }
                return sb.toString();
            }
        }
    }

    // Code for dispatching events from components to event handlers.
    private class FormListener implements java.awt.event.ActionListener {

        FormListener() {
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // The check keeps events from any other component away from the district handler.
            if (evt.getSource() == districtComboBox) {
                ContactPickerPanel.this.districtComboBoxActionPerformed(evt);
            }
        }
    }
}
