package de.selvodor.tools.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.Messages;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Start of an application: main() calls applicationPreCreate(), then applicationPostCreate() with a
 * new instance. Parameters are given as name=value, e.g. language=de. Only the application path
 * exists: current Java has no applet host.
 */
public abstract class ApplicationOrApplet implements ApplicationEnvironment
{
	private final Map<String, Parameter> parameters= new HashMap<String, Parameter>();
	private Messages messages;

	/**
	 * Runs before any instance exists: sets the look and feel of the system.
	 */
	public static void applicationPreCreate()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			// the default look and feel stays
		}
	}

	/**
	 * Reads the parameters, creates the messages, then creates and shows the frame on the event
	 * thread.
	 */
	public static void applicationPostCreate(final ApplicationOrApplet app, String[] args)
	{
		for (String arg : args)
		{
			int pos= arg.indexOf('=');
			if (0 < pos)
				app.parameters.put(arg.substring(0, pos), new Parameter(arg.substring(pos + 1)));
		}
		app.messages= app.createMessages();
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					app.createFrame().setVisible(true);
				}
			});
		}
		catch (InterruptedException | InvocationTargetException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the parameter; its value is null if it was not given
	 */
	public Parameter findParameter(String name)
	{
		Parameter parameter= parameters.get(name);
		return (null == parameter ? new Parameter(null) : parameter);
	}

	@Override
	public Messages getMessages()
	{
		return messages;
	}

	@Override
	public String getApplicationResourcePath()
	{
		return getPathToResources();
	}

	protected abstract String getPathToResources();

	protected abstract Messages createMessages();

	protected abstract Frame createFrame();

	/**
	 * The value of a start parameter.
	 */
	public static class Parameter
	{
		private final String value;

		Parameter(String value)
		{
			this.value= value;
		}

		public String getValue()
		{
			return value;
		}
	}
}
