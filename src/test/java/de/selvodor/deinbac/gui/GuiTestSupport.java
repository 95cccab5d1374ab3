package de.selvodor.deinbac.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import de.selvodor.tools.gui.PedAction;

/**
 * Starts the program as a user does and works its windows on the event thread.
 */
class GuiTestSupport {

    /** Runs Deinbac.main with the arguments and returns the main window it opened. */
    static DeinbacMainWindow start(String... args) throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Deinbac.main(args);
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof DeinbacMainWindow && !before.contains(frame)) {
                return (DeinbacMainWindow) frame;
            }
        }
        throw new AssertionError("no main window opened");
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** The menu item of the window whose action has this key, or whose text is this key. */
    static JMenuItem item(DeinbacMainWindow window, String keyOrText) throws Exception {
        return onEdt(() -> find(window.getJMenuBar().getComponents(), keyOrText));
    }

    private static JMenuItem find(Component[] components, String keyOrText) {
        for (Component c : components) {
            if (c instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c;
                if (keyOrText.equals(item.getText()) || (item.getAction() instanceof PedAction
                        && keyOrText.equals(((PedAction) item.getAction()).getKey()))) {
                    return item;
                }
            }
            if (c instanceof JMenu) {
                JMenuItem found = find(((JMenu) c).getMenuComponents(), keyOrText);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item later, so that a modal dialog it opens does not block the test. */
    static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Waits up to 10 s for a showing window of the type that passes the test. */
    static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (null != found) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed up");
    }

    /** The first component of the type below the container, depth first, or null. */
    static <T extends Component> T first(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = first((Container) c, type, test);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Paints the component as the screen would and tells whether the color shows. */
    static boolean showsColor(Component component, Color color) throws Exception {
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(image.getGraphics());
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    if (image.getRGB(x, y) == color.getRGB()) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** Waits up to 10 s until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
        if (!onEdt(condition)) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** The button of the wizard whose text has this key. */
    static <T extends AbstractButton> T button(NewGameSelectionWizard wizard, Class<T> type, String key) throws Exception {
        String text = ((DeinbacMainWindow) wizard.getParent()).getMessages().getText(key);
        return onEdt(() -> first(wizard.getContentPane(), type, b -> text.equals(b.getText()) && b.isShowing()));
    }

    /** Opens File > New game and waits for the wizard. */
    static NewGameSelectionWizard openWizard(DeinbacMainWindow window) throws Exception {
        clickLater(item(window, "Action.StartNewGame"));
        return waitForWindow(NewGameSelectionWizard.class, w -> true);
    }

    /** Starts a Deinbac game with the current settings through File > New game. */
    static void startDeinbacGame(DeinbacMainWindow window) throws Exception {
        NewGameSelectionWizard wizard = openWizard(window);
        click(button(wizard, JRadioButton.class, "GameProperties.SimulationType.Deinbac"));
        click(button(wizard, JButton.class, "Wizard.Next"));
        click(button(wizard, JButton.class, "Wizard.Finish"));
        waitUntil(() -> null != window.getModel().deinbac && !wizard.isShowing());
    }

    /** Closes all windows the test opened, after pausing the game. */
    static void closeAll(DeinbacMainWindow window) throws Exception {
        onEdt(() -> {
            if (null != window && window.isRunning()) {
                window.pauseOrResume(false);
            }
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
