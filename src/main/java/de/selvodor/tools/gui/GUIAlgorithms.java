package de.selvodor.tools.gui;

import java.awt.Window;

public class GUIAlgorithms
{
	private GUIAlgorithms()
	{
	}

	/**
	 * Centres the window over its owner, or on the screen if it has none.
	 */
	public static void center(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}
}
