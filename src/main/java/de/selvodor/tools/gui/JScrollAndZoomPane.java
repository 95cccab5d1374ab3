package de.selvodor.tools.gui;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;

/**
 * A scroll pane whose mouse wheel zooms with Ctrl held down and scrolls otherwise.
 */
public class JScrollAndZoomPane extends JScrollPane
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private final ApplicationMainWindow window;

	public JScrollAndZoomPane(ApplicationMainWindow window, Component view)
	{
		super(view);
		this.window= window;
	}

	/**
	 * Ctrl + wheel away from the user zooms in, that is to the next lower zoom level.
	 */
	@Override
	protected void processMouseWheelEvent(MouseWheelEvent e)
	{
		if (e.isControlDown())
		{
			int delta= Integer.signum(e.getWheelRotation());
			if (0 != delta)
				window.changeZoomLevel(delta);
		}
		else
			super.processMouseWheelEvent(e);
	}
}
