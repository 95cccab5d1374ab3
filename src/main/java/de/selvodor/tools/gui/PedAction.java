package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action whose texts come from its key: the name from key, the tooltip from key +
 * ".Description". Performing it calls the window's pedAbstractActionPerformed.
 */
public class PedAction extends AbstractAction
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private final String key;
	private final ApplicationMainWindow window;

	public PedAction(String key, ApplicationMainWindow window, ResourceFinder.Folder folder)
	{
		this(key, window, folder, true);
	}

	/**
	 * @param folder where its icon key + ".png" lives; null: no icon
	 * @param isIconShown false: no icon is looked for
	 */
	public PedAction(String key, ApplicationMainWindow window, ResourceFinder.Folder folder, boolean isIconShown)
	{
		this.key= key;
		this.window= window;
		if (isIconShown)
			putValue(SMALL_ICON, ResourceFinder.findIcon(window, key, folder));
		updateTexts();
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * Takes the texts of the window's current locale.
	 */
	public void updateTexts()
	{
		Messages messages= window.getMessages();
		putValue(NAME, messages.getText(key));
		putValue(SHORT_DESCRIPTION, messages.getText(key + ".Description", null, null));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.pedAbstractActionPerformed(this, e);
	}

	/**
	 * @return whether the action is to be enabled now; overridden by actions that depend on a state
	 */
	public boolean isToBeEnabled()
	{
		return true;
	}

	public void updateEnabled()
	{
		setEnabled(isToBeEnabled());
	}
}
