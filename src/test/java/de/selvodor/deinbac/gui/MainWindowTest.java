/*
 * Drives the main window through its menu items and synthetic mouse events, and reads the model,
 * status field and canvas back through onEdt. Every test starts its own window, and the @After
 * method closes it. Checks cover start-up state, speeds, single step, hiding the world, zoom,
 * toggling a cell, language, About and quitting. The quit test runs QuitDriver in a second JVM, so
 * the program's exit ends only that process and the test reads its exit code.
 */
package de.selvodor.deinbac.gui;

import static de.selvodor.deinbac.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import de.selvodor.deinbac.logic.LifeProperties;
import de.selvodor.deinbac.logic.SimulationType;

/**
 * The main window's jobs: start, speeds, single step, show world, zoom, toggling a cell,
 * language, about and quit.
 */
public class MainWindowTest {

    private DeinbacMainWindow window;

    @After
    public void closeWindows() throws Exception {
        // Runs after every test, even a failed one, so no window stays open into the next test.
        closeAll(window);
    }

    private long time() throws Exception {
        return onEdt(() -> window.getModel().getTime());
    }

    private String status() throws Exception {
        // The status line is taken to be the first JTextField in the content pane; the predicate
        // accepts any field.
        return onEdt(() -> first(window.getContentPane(), JTextField.class, f -> true).getText());
    }

    private DeinbacMainCanvas canvas() throws Exception {
        return onEdt(() -> first(window.getContentPane(), DeinbacMainCanvas.class, c -> true));
    }

    private boolean showsCells() throws Exception {
        // Living cells are painted gray, so finding gray on the canvas counts as "cells shown",
        // and finding none counts as a hidden world.
        return showsColor(canvas(), Color.gray);
    }

    @Test
    public void startsWithTheWingSpaceshipPausedAtTimeZero() throws Exception {
        window = start();
        assertEquals("DeinBac", onEdt(window::getTitle));
        assertEquals("File", onEdt(() -> window.getJMenuBar().getMenu(0).getText()));
        assertEquals("Run", onEdt(() -> window.getJMenuBar().getMenu(1).getText()));
        assertEquals("Help", onEdt(() -> window.getJMenuBar().getMenu(2).getText()));
        LifeProperties props = onEdt(() -> window.getModel().life.getProps());
        assertEquals(SimulationType.GAMEOFLIFE, onEdt(() -> window.getModel().getProps().getSimulation()));
        assertEquals(LifeProperties.Pattern.WING_SPACESHIP, props.getPattern());
        assertTrue(props.isWorldTorus());
        assertEquals(320, props.getXsize());
        assertEquals(200, props.getYsize());
        assertTrue(showsCells());
        // Time is still 0 after 700 ms, which shows the game starts paused rather than merely not
        // having stepped yet.
        Thread.sleep(700);
        assertEquals(0, time());
        assertEquals("Time: 0   alive", status());
    }

    @Test
    public void speedsRunTheGameAndPauseStopsIt() throws Exception {
        window = start();
        for (String speed : new String[] { "Action.SetSpeedSlow", "Action.SetSpeedMedium", "Action.SetSpeedFast" }) {
            click(item(window, speed));
            // Read after the click, so a later increase proves this speed makes the game run.
            long before = time();
            waitUntil(() -> window.getModel().getTime() > before);
        }
        click(item(window, "Action.Pause"));
        long paused = time();
        // After Pause, 700 ms with no change in time shows that stepping stopped.
        Thread.sleep(700);
        assertEquals(paused, time());
        // The trailing space makes the check fail on a longer number that only starts with the
        // same digits, such as 12 for 1.
        assertTrue(status().startsWith("Time: " + paused + " "));
    }

    @Test
    public void singleStepGoesOneStepOnlyWhilePaused() throws Exception {
        window = start();
        JMenuItem single = item(window, "Action.SetSpeedSingle");
        assertTrue(onEdt(single::isEnabled));
        click(single);
        // From paused time 0, two clicks give time 2: each click is exactly one step, and it has
        // finished when click returns.
        click(single);
        assertEquals(2, time());
        click(item(window, "Action.SetSpeedSlow"));
        // Choosing a running speed disables single step.
        assertFalse(onEdt(single::isEnabled));
    }

    @Test
    public void showWorldHidesAndShowsThePlayfield() throws Exception {
        window = start();
        JMenuItem showWorld = item(window, "Action.ShowWorld");
        click(showWorld);
        assertFalse(onEdt(showWorld::isSelected));
        assertFalse(showsCells());
        click(showWorld);
        assertTrue(onEdt(showWorld::isSelected));
        assertTrue(showsCells());
    }

    @Test
    public void zoomLevelByMenuAndByCtrlWheel() throws Exception {
        window = start();
        DeinbacMainCanvas canvas = canvas();
        click(item(window, "Action.ViewZoomLevel.Level0"));
        // Level0 paints 8 pixels per cell, so the 320-cell-wide world gives a preferred width of
        // 2560.
        assertEquals(320 * 8, onEdt(() -> canvas.getPreferredSize().width).intValue());
        // The event carries Ctrl and a wheel rotation of 1 (the last argument). It zooms out one
        // level to 4 pixels per cell, 320 × 4 = 1280, and the menu's radio selection follows the
        // change.
        onEdt(() -> canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0,
                InputEvent.CTRL_DOWN_MASK, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
        assertEquals(320 * 4, onEdt(() -> canvas.getPreferredSize().width).intValue());
        assertTrue(onEdt(item(window, "Action.ViewZoomLevel.Level1")::isSelected));
        assertFalse(onEdt(item(window, "Action.ViewZoomLevel.Level0")::isSelected));
    }

    @Test
    public void clickingALifeCellTogglesItAtOnce() throws Exception {
        window = start();
        DeinbacMainCanvas canvas = canvas();
        // The result is ignored; the paint sets canvas.offset, which the click position below
        // needs.
        showsCells(); // paints, which places the playfield
        click(item(window, "Action.SetSpeedSingle"));
        for (int expected : new int[] { 1, 0 }) {
            // Aims one pixel inside cell (10, 20), taking 4 pixels per cell as the start zoom:
            // offset + 41 across and offset + 81 down.
            onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0,
                    canvas.offset[0] + 10 * 4 + 1, canvas.offset[1] + 20 * 4 + 1, 1, false)));
            // The first click sets the cell to 1 and the second resets it to 0, with no step in
            // between.
            assertEquals(expected, onEdt(() -> window.getModel().life.getPlayfieldAt(10, 20)).intValue());
        }
    }

    @Test
    public void languageSwitchesAtOnceAndCanBeGivenAtStart() throws Exception {
        window = start();
        // The language items are found by their shown names, not by an action key.
        click(item(window, "Deutsch"));
        assertEquals("Datei", onEdt(() -> window.getJMenuBar().getMenu(0).getText()));
        assertEquals("Ausführen", onEdt(() -> window.getJMenuBar().getMenu(1).getText()));
        assertEquals("Beenden", onEdt(item(window, "Action.Quit")::getText));
        assertEquals("Langsam", onEdt(item(window, "Action.SetSpeedSlow")::getText));
        assertTrue(status().startsWith("Zeit: 0"));
        click(item(window, "English"));
        assertEquals("File", onEdt(() -> window.getJMenuBar().getMenu(0).getText()));
        // Closed here because the field is overwritten next, and @After only closes the last
        // window.
        closeAll(window);

        // The start argument language=de gives German menus at once and selects the Deutsch item.
        window = start("language=de");
        assertEquals("Hilfe", onEdt(() -> window.getJMenuBar().getMenu(2).getText()));
        assertTrue(onEdt(item(window, "Deutsch")::isSelected));
    }

    @Test
    public void aboutShowsTitleVersionAndCopyright() throws Exception {
        window = start();
        // The click is queued, so the test thread stays free to wait for the modal dialog that
        // About opens.
        clickLater(item(window, "Action.About"));
        JDialog about = waitForWindow(JDialog.class, d -> null != first(d, JOptionPane.class, p -> true));
        String text = onEdt(() -> first(about, JOptionPane.class, p -> true).getMessage().toString());
        // The message is passed as the assertion text, so a failure shows what the dialog said.
        assertTrue(text, text.startsWith("DeinBac v2.0\nCopyright 1988-2024 "));
        assertEquals("About DeinBac", onEdt(about::getTitle));
    }

    /** Starts the program in a JVM of its own, which quits it as the argument says. */
    private int quitInOwnProcess(String how) throws Exception {
        // Surefire's test class path is used when it is set, so the child JVM sees the test
        // classes and QuitDriver; otherwise the current class path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Starts the java binary of the running JDK. inheritIO shows the child's output with the
        // test's own output.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", classPath, QuitDriver.class.getName(), how).inheritIO().start();
        // waitFor returns false if the child is still alive after 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // QuitDriver exits with 3 if the program survives ten seconds, so 0 means the program
        // ended itself normally.
        return process.exitValue();
    }

    @Test
    public void quitAndClosingTheWindowEndTheProgram() throws Exception {
        assertEquals(0, quitInOwnProcess("menu"));
        assertEquals(0, quitInOwnProcess("close"));
    }
}
