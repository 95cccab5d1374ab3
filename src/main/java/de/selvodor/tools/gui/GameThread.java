package de.selvodor.tools.gui;

import de.selvodor.tools.FinishableThread;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Until it is finished: lets the window step on the event thread while it is running, then sleeps
 * the window's delay.
 */
public class GameThread extends FinishableThread
{
	private final ApplicationMainWindow window;

	public GameThread(ApplicationMainWindow window)
	{
		this.window= window;
		setDaemon(true);
	}

	@Override
	public void run()
	{
		while (!isFinished())
		{
			try
			{
				if (window.isRunning())
				{
					SwingUtilities.invokeAndWait(new Runnable()
					{
						@Override
						public void run()
						{
							window.step();
						}
					});
				}
				sleep(window.getSleepDelay());
			}
			catch (InterruptedException e)
			{
				// finish() interrupts; the loop checks isFinished
			}
			catch (InvocationTargetException e)
			{
				e.getCause().printStackTrace();
			}
		}
	}
}
