package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;

/**
 * An action with an on/off state; its check box menu item shows the state and clicking it turns
 * the state over before the action is performed.
 */
public class CheckBoxMenuItemAction extends PedAction
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	public CheckBoxMenuItemAction(boolean isOn, String key, ApplicationMainWindow window, ResourceFinder.Folder folder)
	{
		super(key, window, folder);
		setOn(isOn);
	}

	public boolean isOn()
	{
		return Boolean.TRUE.equals(getValue(SELECTED_KEY));
	}

	public void setOn(boolean isOn)
	{
		putValue(SELECTED_KEY, isOn);
	}
}
