package de.selvodor.deinbac.gui;

import java.awt.event.WindowEvent;

/**
 * Starts the program, then quits it by File > Quit ("menu") or by closing its window ("close");
 * exits with 3 if the program is still running ten seconds later.
 */
public class QuitDriver {

    public static void main(String[] args) throws Exception {
        DeinbacMainWindow window = GuiTestSupport.start();
        if ("menu".equals(args[0])) {
            GuiTestSupport.clickLater(GuiTestSupport.item(window, "Action.Quit"));
        } else {
            GuiTestSupport.onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        }
        Thread.sleep(10000);
        System.exit(3);
    }
}
