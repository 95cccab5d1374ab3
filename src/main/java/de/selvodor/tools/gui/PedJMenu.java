package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;

import javax.swing.JMenu;

/**
 * A menu whose text comes from its key and follows the window's locale.
 */
public class PedJMenu extends JMenu
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private final String key;
	private final ApplicationMainWindow window;

	public PedJMenu(String key, ApplicationMainWindow window, ResourceFinder.Folder folder)
	{
		this.key= key;
		this.window= window;
		setIcon(ResourceFinder.findIcon(window, key, folder));
		updateTexts();
	}

	public String getKey()
	{
		return key;
	}

	public void updateTexts()
	{
		setText(window.getMessages().getText(key));
		setToolTipText(window.getMessages().getText(key + ".Description", null, null));
	}
}
