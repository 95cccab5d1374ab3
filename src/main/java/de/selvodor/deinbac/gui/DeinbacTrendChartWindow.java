/*
 * Shows the simulation trend chart in its own frame, with a DeinbacTrendChartCanvas inside a
 * scroll pane that is sized and centered when the window is built. Each call to stepSimul asks the
 * canvas to advance. Only when the canvas reports a change does the window widen the scroll view,
 * jump to its right end, put the model's current time in the title and repaint. The window listens
 * to its own events and logs each one. On closing it calls showTrendChart(false) on the main
 * window.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.GUIAlgorithms;
import de.selvodor.tools.log.Logger;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class DeinbacTrendChartWindow extends JFrame implements WindowListener
{
   private static final long serialVersionUID = 1L;

   DeinbacMainWindow         mainWindow;

   DeinbacTrendChartCanvas   canvas;

   JScrollPane               scrollPane;

   private final Logger      logger           = Logger.getLogger(getClass());

   DeinbacTrendChartWindow(DeinbacMainWindow mainWindow, String title)
   {
      super(title);

      this.mainWindow = mainWindow;
      canvas = new DeinbacTrendChartCanvas(mainWindow);
      scrollPane = new JScrollPane(canvas);
      getContentPane().add(scrollPane);
      pack();
      GUIAlgorithms.center(this);

      addWindowListener(this);
   }

   /**
    * Shows a further step of simulation results.
    */
   public void stepSimul()
   {
      if (canvas.step())
      {
         // The scroll pane's current size is saved and then set back as its preferred size. The
         // pack() below therefore keeps the window at its present size, while only the view inside
         // grows to the canvas's new preferred size.
         Dimension currentSize = scrollPane.getSize();
         scrollPane.getViewport().setViewSize(canvas.getPreferredSize());
         scrollPane.setPreferredSize(currentSize);
         // Scroll to the right end so the newest step is in view; setViewSize has already given
         // the scroll bar its new maximum.
         scrollPane.getHorizontalScrollBar().setValue(
               scrollPane.getHorizontalScrollBar().getMaximum());
         updateTitle();
         pack();
         repaint();
      }
   }

   public void updateTitle()
   {
      Messages messages = mainWindow.getMessages();
      // The title comes from the TrendChart.Title message, filled in with the application title
      // and the model's time as a decimal string.
      setTitle(messages.getString(new I18NStringWithFillIns("TrendChart.Title", null, new Object[]
      {
            messages.getApplicationTitle(), Long.toString(mainWindow.getModel().getTime()) })));
   }

   @Override
   public void windowActivated(WindowEvent e)
   {
      logger.trace("Trend chart window activated.");
   }

   @Override
   public void windowClosed(WindowEvent e)
   {
      logger.trace("Trend chart window closed.");
   }

   @Override
   public void windowClosing(WindowEvent e)
   {
      logger.trace("Trend chart window closing.");
      mainWindow.showTrendChart(false);
   }

   @Override
   public void windowDeactivated(WindowEvent e)
   {
      logger.trace("Trend chart window deactivated.");
   }

   @Override
   public void windowDeiconified(WindowEvent e)
   {
      logger.trace("Trend chart window deiconified.");
   }

   @Override
   public void windowIconified(WindowEvent e)
   {
      logger.trace("Trend chart window iconified.");
   }

   @Override
   public void windowOpened(WindowEvent e)
   {
      logger.trace("Trend chart window opened.");
   }
}
