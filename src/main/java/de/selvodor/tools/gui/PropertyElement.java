package de.selvodor.tools.gui;

import java.awt.Component;

/**
 * A property shown on a wizard page: its text key and its input component. An element without
 * component is a group heading over its children.
 */
public class PropertyElement
{
	private final String key;
	private final Component component;
	private final PropertyElement[] children;

	public PropertyElement(String key, Component component)
	{
		this(key, component, null);
	}

	/**
	 * @param component the input component, or null for a group
	 * @param children the elements of the group; may be null
	 */
	public PropertyElement(String key, Component component, PropertyElement[] children)
	{
		this.key= key;
		this.component= component;
		this.children= (null == children ? new PropertyElement[0] : children);
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * @return the input component, or null for a group
	 */
	public Component getComponent()
	{
		return component;
	}

	/**
	 * @return the children, never null
	 */
	public PropertyElement[] getChildren()
	{
		return children;
	}
}
