/*
 * Opens the views of a running Deinbac game and checks what they show. startDeinbac writes the
 * settings into the model's DeinbacProperties on the event thread, starts a Deinbac game and steps
 * it with single-step clicks. The views are the position info dialog from a canvas click, the
 * genealogy frame, the trend chart and the help frame. html returns a pane's markup, used to check
 * anchors and links; text returns the rendered document text, used to check wording.
 */
package de.selvodor.deinbac.gui;

import static de.selvodor.deinbac.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

import de.selvodor.deinbac.logic.Bacterion;
import de.selvodor.deinbac.logic.DeinbacProperties;
import de.selvodor.tools.gui.HtmlPaneDialog;
import de.selvodor.tools.gui.JHtmlPane;

/**
 * The views of a Deinbac game: position info, genealogy, trend chart, and the help document.
 */
public class ViewsTest {

    /**
     * startDeinbac reuses the window if a test has already started one.
     */
    private DeinbacMainWindow window;

    @After
    public void closeWindows() throws Exception {
        closeAll(window);
    }

    /** Starts the program and a Deinbac game with these settings, then steps it. */
    private void startDeinbac(int bacteria, int initialEnergy, int energyForSplit, int trendFrequency, double mana, int steps) throws Exception {
        // The trend test starts the window first, to see the menu item while Life is running.
        if (null == window) {
            window = start();
        }
        onEdt(() -> {
            DeinbacProperties props = window.getModel().getProps().getDeinbacProperties();
            props.setInitialNumberOfBacterions(bacteria);
            props.setInitialEnergy(initialEnergy);
            props.setEnergyForSplit(energyForSplit);
            // Age 1 lets a bacterion split as soon as its energy reaches the split threshold.
            props.setAgeForSplit(1);
            props.setTrendChartFrequency(trendFrequency);
            props.setInitialManaToGrowPerField(mana);
            // Both growth rates are 0, so the only mana is the initial amount.
            props.setManaToGrowEachRoundPerField(0);
            props.setManaToGrowEachRoundInCockaignePerField(0);
        });
        startDeinbacGame(window);
        // Each single-step click advances the game one time unit.
        for (int i = 0; i < steps; i++) {
            click(item(window, "Action.SetSpeedSingle"));
        }
    }

    private static String html(Container window) throws Exception {
        // getText gives the markup, including anchors such as name="bac0".
        return onEdt(() -> first(window, JHtmlPane.class, p -> true).getText());
    }

    /** The text that the window's HTML pane shows. */
    private static String text(Container window) throws Exception {
        return onEdt(() -> {
            Document document = first(window, JHtmlPane.class, p -> true).getDocument();
            return document.getText(0, document.getLength());
        });
    }

    /** Clicks the cell of the playfield and returns the position info dialog it opens. */
    private HtmlPaneDialog clickCell(int x, int y) throws Exception {
        DeinbacMainCanvas canvas = onEdt(() -> first(window.getContentPane(), DeinbacMainCanvas.class, c -> true));
        // Painting the canvas sets canvas.offset, which the click position needs.
        showsColor(canvas, Color.black); // paints, which places the playfield
        int magnification = canvas.getMagnification();
        // Queued rather than run through onEdt, because the click opens a dialog; the test thread
        // meanwhile waits for it.
        EventQueue.invokeLater(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0,
                canvas.offset[0] + x * magnification + 1, canvas.offset[1] + y * magnification + 1, 1, false)));
        HtmlPaneDialog dialog = waitForWindow(HtmlPaneDialog.class, d -> true);
        // Disposing the dialog leaves its components in place, so the callers can still read its
        // title and pane.
        onEdt(dialog::dispose);
        return dialog;
    }

    @Test
    public void positionInfoShowsManaAndTheBacteriaOverTheCell() throws Exception {
        // One bacterion with energy 100 and a split threshold of 1000, so no split happens in the
        // 3 steps.
        startDeinbac(1, 100, 1000, 40, 0.5, 3);
        Bacterion bac = onEdt(() -> window.getModel().deinbac.getBacterions().get(0));
        // The cell (x+1, y+2) lies inside the bacterion's body, which spans 4 × 4 fields from its
        // position, as DeinbacGameTest's eating shows.
        HtmlPaneDialog dialog = clickCell(bac.getX() + 1, bac.getY() + 2);
        assertEquals("DeinBac - Position (" + (bac.getX() + 1) + ", " + (bac.getY() + 2) + ") at time 3", dialog.getTitle());
        assertTrue(html(dialog).contains("name=\"bac0\""));
        assertTrue(text(dialog).contains("field holds"));
        // The listed bacterion's position is written with a no-break space after the comma.
        assertTrue(text(dialog).contains("(" + bac.getX() + ",\u00a0" + bac.getY() + ")"));

        // Ten cells to the right wraps at width 320. It lies outside the only body, so the dialog
        // still shows the field but no bacterion table.
        HtmlPaneDialog free = clickCell((bac.getX() + 10) % 320, bac.getY());
        assertTrue(text(free).contains("field holds"));
        assertFalse(html(free).contains("<table"));
    }

    @Test
    public void genealogyListsEveryBacterionWithWorkingLinks() throws Exception {
        // 60 bacteria with energy 12 and a split threshold of 10, stepped 9 times.
        startDeinbac(60, 12, 10, 40, 0, 9);
        List<Bacterion> all = onEdt(() -> window.getGenealogy());
        // The test expects 120 entries, twice the 60 it started with; the genealogy also keeps
        // dead ones.
        assertEquals(120, all.size());
        click(item(window, "Action.ShowGenealogy"));
        JFrame frame = waitForWindow(JFrame.class, f -> f.getTitle().startsWith("DeinBac - Genealogy at time 8"));
        String html = html(frame);
        for (Bacterion bac : all) {
            assertTrue(html.contains("name=\"bac" + bac.getID() + "\""));
        }
        // a child links its mother, the mother lists the child
        assertTrue(html.contains("href=\"#bac0\""));
        // IDs 0 to 59 go to the starting bacteria, so 60 is the first child's ID.
        assertTrue(html.contains("href=\"#bac60\""));
        assertTrue(text(frame).contains("dead"));

        JHtmlPane pane = onEdt(() -> first(frame, JHtmlPane.class, p -> true));
        JViewport viewport = (JViewport) pane.getParent();
        // Activating the link to the last entry, ID 119, has to scroll the viewport down from the
        // top.
        onEdt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "#bac119")));
        waitUntil(() -> viewport.getViewPosition().y > 0);
    }

    @Test
    public void trendChartGrowsAndClosingItUnchecksTheItem() throws Exception {
        window = start();
        JMenuItem trend = item(window, "Action.ShowTrendChart");
        // Disabled while a Life game runs.
        assertFalse(onEdt(trend::isEnabled));
        // Frequency 1 records a trend entry at every step; no steps yet.
        startDeinbac(5, 100, 1000, 1, 0, 0);
        JMenuItem item = item(window, "Action.ShowTrendChart");
        assertTrue(onEdt(item::isEnabled));
        click(item);
        DeinbacTrendChartWindow chart = waitForWindow(DeinbacTrendChartWindow.class, w -> true);
        for (int i = 0; i < 3; i++) {
            click(item(window, "Action.SetSpeedSingle"));
        }
        // Three steps at frequency 1 give three entries.
        assertEquals(3, onEdt(() -> window.getTrend().size()).intValue());
        // Magenta on the chart canvas shows a curve has been drawn.
        assertTrue(showsColor(chart.canvas, Color.magenta));
        assertTrue(onEdt(chart::getTitle).startsWith("DeinBac - Trend at time 3"));

        // The close event hides the chart and also unchecks the menu item.
        onEdt(() -> chart.dispatchEvent(new WindowEvent(chart, WindowEvent.WINDOW_CLOSING)));
        assertFalse(onEdt(chart::isVisible));
        assertFalse(onEdt(item::isSelected));
    }

    @Test
    public void helpDescribesIntroductionMenusPropertiesInputAndGenealogy() throws Exception {
        window = start();
        click(item(window, "Action.Help"));
        JFrame help = waitForWindow(JFrame.class, f -> "DeinBac help".equals(f.getTitle()));
        for (String text : new String[] { "DeinBac help", "Conway", "Single step", "Trend chart", "Width (fields)",
                "Deinbac (evolving bacteria)", "Ctrl + mouse wheel", "Children" }) {
            assertTrue(text, text(help).contains(text));
        }
        // The contents link to section anchors; the test checks one pair, a link and its target.
        assertTrue(html(help).contains("href=\"#Help.Menus\""));
        assertTrue(html(help).contains("name=\"Help.Menus\""));
        click(item(window, "Deutsch"));
        click(item(window, "Action.Help"));
        // After switching to German, help is opened again and found by its German title.
        assertTrue(text(waitForWindow(JFrame.class, f -> f.getTitle().contains("Hilfe"))).contains("Einzelschritt"));
    }
}
