/*
 * Exercises File > New game. openWizard opens the wizard on the main window, and click presses
 * wizard buttons by key. showing collects the components of one type on the current page, in
 * search order, so tests pick fields by index. Values are set on the event thread. Finish replaces
 * the model's game with what was entered, while Cancel leaves game and properties as they were.
 */
package de.selvodor.deinbac.gui;

import static de.selvodor.deinbac.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import de.selvodor.deinbac.logic.DeinbacProperties;
import de.selvodor.deinbac.logic.LifeGame;
import de.selvodor.deinbac.logic.LifeProperties;
import de.selvodor.deinbac.logic.SimulationType;

/**
 * File > New game: the wizard's pages, navigation, number fields and language.
 */
public class WizardTest {

    private DeinbacMainWindow window;
    private NewGameSelectionWizard wizard;

    @After
    public void closeWindows() throws Exception {
        closeAll(window);
    }

    private void click(String key) throws Exception {
        // AbstractButton matches both the navigation buttons and the simulation-type radio
        // buttons, so one helper presses both.
        GuiTestSupport.click(button(wizard, javax.swing.AbstractButton.class, key));
    }

    private <T extends Component> List<T> showing(Class<T> type) throws Exception {
        return onEdt(() -> {
            List<T> list = new ArrayList<>();
            Component c;
            // Asks first again and again for a showing component not yet listed. The list ends
            // when none is left and keeps the order of first's search, which is what the indexes
            // in the tests rely on.
            while (null != (c = first(wizard.getContentPane(), type, t -> t.isShowing() && !list.contains(t)))) {
                list.add(type.cast(c));
            }
            return list;
        });
    }

    @Test
    public void opensOnTheCurrentTypeNavigatesAndCancelKeepsTheGame() throws Exception {
        window = start();
        LifeGame game = window.getModel().life;
        wizard = openWizard(window);
        // The wizard opens with the current game's type, Life at start, selected.
        assertTrue(onEdt(button(wizard, JRadioButton.class, "GameProperties.SimulationType.Life")::isSelected));
        click("Wizard.Next");
        // The Life page holds one text area, for free text.
        assertEquals(1, showing(JTextArea.class).size());
        click("Wizard.Back");
        click("GameProperties.SimulationType.Deinbac");
        click("Wizard.Next");
        // The Deinbac page holds 14 number fields.
        assertEquals(14, showing(JFormattedTextField.class).size());
        JSlider width = showing(JSlider.class).get(0);
        // The width is changed before Cancel, so the 320 checked below shows the change was
        // dropped.
        onEdt(() -> width.setValue(100));
        click("Wizard.Cancel");
        assertFalse(onEdt(wizard::isShowing));
        // Same LifeGame instance, so Cancel did not start a new game.
        assertSame(game, window.getModel().life);
        assertEquals(SimulationType.GAMEOFLIFE, window.getModel().getProps().getSimulation());
        assertEquals(320, window.getModel().getProps().getDeinbacProperties().getXsize());
    }

    @Test
    public void deinbacPageShowsTheSettingsAndFinishStartsExactlyWhatWasEntered() throws Exception {
        window = start();
        // Set in the model first, so field 12 must show 123 taken from the model.
        onEdt(() -> window.getModel().getProps().getDeinbacProperties().setAgeForSex(123));
        wizard = openWizard(window);
        click("GameProperties.SimulationType.Deinbac");
        click("Wizard.Next");
        List<JFormattedTextField> fields = showing(JFormattedTextField.class);
        assertEquals(Integer.valueOf(123), fields.get(12).getValue());
        // Field 2 shows 7800, and left as is it gives an initial mana of 7800e-6 per field after
        // Finish: the field holds this setting multiplied by one million.
        assertEquals(7800d, (Double) fields.get(2).getValue(), 1e-6);
        List<JSlider> sliders = showing(JSlider.class);
        JComboBox<?> border = showing(JComboBox.class).get(0);
        onEdt(() -> {
            sliders.get(0).setValue(120);
            sliders.get(1).setValue(80);
            // Index 0 of the border choice gives a world that is not a torus, as checked below.
            border.setSelectedIndex(0);
            // Field 5 is the number of bacteria; 20 here gives 20 bacterions.
            fields.get(5).setValue(20);
        });
        click("Wizard.Finish");
        // Waits, as the new game may not be in place when the click returns.
        waitUntil(() -> null != window.getModel().deinbac);
        DeinbacProperties props = window.getModel().deinbac.getProps();
        assertEquals(120, props.getXsize());
        assertEquals(80, props.getYsize());
        assertFalse(props.isWorldTorus());
        assertEquals(20, window.getModel().deinbac.getBacterions().size());
        assertEquals(123, props.getAgeForSex());
        assertEquals(7800e-6, props.getInitialManaToGrowPerField(), 1e-12);
    }

    @Test
    public void lifePageStartsTheChosenPatternOrTheFreeText() throws Exception {
        window = start();
        wizard = openWizard(window);
        click("Wizard.Next");
        // Index 1 is the pattern list, which offers every Pattern value.
        JComboBox<?> patterns = showing(JComboBox.class).get(1);
        assertEquals(LifeProperties.Pattern.values().length, patterns.getItemCount());
        JTextArea freeText = showing(JTextArea.class).get(0);
        JSlider width = showing(JSlider.class).get(0);
        onEdt(() -> {
            patterns.setSelectedItem(LifeProperties.Pattern.FREE_TEXT);
            freeText.setText("bob$obo$bob!");
            width.setValue(40);
        });
        click("Wizard.Finish");
        // Width 40 in the Life game's properties shows the new game is in place.
        waitUntil(() -> 40 == window.getModel().life.getProps().getXsize());
        assertEquals(LifeProperties.Pattern.FREE_TEXT, window.getModel().life.getProps().getPattern());
        String board = window.getModel().life.getBoardString(false);
        // Each board row takes 41 characters, the 40 cells plus one more. Row 98 therefore starts
        // at 98 × 41 = 4018, and the pattern lies in columns 18 to 20 of rows 98 and 99.
        assertEquals("o".repeat(18) + "bob" + "o".repeat(19), board.substring(98 * 41, 98 * 41 + 40));
        assertEquals("o".repeat(19) + "b" + "o".repeat(20), board.substring(99 * 41, 99 * 41 + 40));
    }

    @Test
    public void aNumberFieldRefusesTextThatIsNoNumberOrOutOfRange() throws Exception {
        window = start();
        wizard = openWizard(window);
        click("GameProperties.SimulationType.Deinbac");
        click("Wizard.Next");
        // Field 5 is the number of bacteria and field 6 the one the focus is to move to.
        JFormattedTextField bacteria = showing(JFormattedTextField.class).get(5);
        JFormattedTextField energy = showing(JFormattedTextField.class).get(6);
        // as Swing asks the field's verifier when the focus is to move on
        for (String text : new String[] { "abc", "-5" }) {
            AtomicReference<Boolean> yielded = new AtomicReference<>();
            onEdt(() -> bacteria.setText(text));
            // Queued, because a refused text opens a modal message. The verifier's answer is
            // passed back to the test thread through yielded.
            EventQueue.invokeLater(() -> yielded.set(bacteria.getInputVerifier().shouldYieldFocus(bacteria, energy)));
            JDialog dialog = waitForWindow(JDialog.class, d -> null != first(d, JOptionPane.class, p -> true));
            JOptionPane message = onEdt(() -> first(dialog, JOptionPane.class, p -> true));
            // The message quotes the refused text.
            assertTrue(message.getMessage().toString().contains("\"" + text + "\""));
            onEdt(dialog::dispose);
            // Once the message is closed, the verifier refuses to give up the focus.
            waitUntil(() -> Boolean.FALSE.equals(yielded.get()));
            // The value stays at 50, the default number of bacteria.
            assertEquals(Integer.valueOf(50), onEdt(bacteria::getValue));
        }
        onEdt(() -> bacteria.setText("20"));
        // A valid number lets the focus move on and commits the value 20.
        assertTrue(onEdt(() -> bacteria.getInputVerifier().shouldYieldFocus(bacteria, energy)));
        assertEquals(Integer.valueOf(20), onEdt(bacteria::getValue));
        click("Wizard.Cancel");
        // Cancel keeps the property at 50, even though the field took 20.
        assertEquals(50, window.getModel().getProps().getDeinbacProperties().getInitialNumberOfBacterions());
    }

    @Test
    public void wizardTextsFollowTheLanguage() throws Exception {
        window = start();
        GuiTestSupport.click(item(window, "Deutsch"));
        wizard = openWizard(window);
        assertEquals("Neues Spiel", onEdt(wizard::getTitle));
        // The Cancel button is labelled in German.
        assertNotNull(onEdt(() -> first(wizard, JButton.class, b -> "Abbrechen".equals(b.getText()))));
        click("Wizard.Next");
        assertNotNull(onEdt(() -> first(wizard, JLabel.class, l -> "Breite (Felder)".equals(l.getText()))));
    }
}
