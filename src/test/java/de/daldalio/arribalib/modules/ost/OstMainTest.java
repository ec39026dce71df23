/*
 * Builds the osteoporosis main panel through OstModule on the Swing event thread and checks how it
 * is put together. The left side has three tabs, OstPrintData is registered for the module in the
 * consultation, and the panel has its German name. The balance tab on the right loads the
 * medication page into its editor pane.
 */
package de.daldalio.arribalib.modules.ost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.BalancePanel;

import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OstMainTest {

  @Test
  void moduleBuildsOstMain() throws Exception {
    Consultation consultation = new Consultation();
    AtomicReference<JComponent> main = new AtomicReference<>();
    // invokeAndWait runs the panel construction on the event thread and blocks until it is done.
    // The AtomicReference hands the panel back to the test thread.
    SwingUtilities.invokeAndWait(() -> main.set(new OstModule().getAndResetMainPanel(consultation)));
    OstMain ostMain = assertInstanceOf(OstMain.class, main.get());
    assertEquals(3, ((JTabbedPane) ostMain.getLeftComponent()).getTabCount());
    assertInstanceOf(OstPrintData.class, consultation.getPrintData(OstModule.class));
    assertEquals("Osteoporose Frakturrisiko", ostMain.getName());

    // the balance tab opens on the medication page (HTML pages load in the background)
    BalancePanel balance = (BalancePanel) ((JTabbedPane) ostMain.getRightComponent()).getComponentAt(1);
    // Takes the first JScrollPane among the balance panel's children. orElseThrow fails the test
    // if the panel has none.
    JScrollPane scroll = (JScrollPane) Arrays.stream(balance.getComponents())
        .filter(JScrollPane.class::isInstance).findFirst().orElseThrow();
    JEditorPane pane = (JEditorPane) scroll.getViewport().getView();
    // Polls at most 100 times with 100 ms sleeps, about ten seconds, because getPage stays null
    // until the background load has set the page.
    for (int i = 0; i < 100 && pane.getPage() == null; i++) {
      Thread.sleep(100);
    }
    URL page = pane.getPage();
    // The failure message shows the URL that was actually loaded, or "null" if none was loaded in
    // time.
    assertTrue(String.valueOf(page).endsWith("ost/html/de/balance/useOsteoporosisMedication.html"), "" + page);
  }
}
