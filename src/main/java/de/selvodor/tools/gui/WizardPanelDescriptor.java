package de.selvodor.tools.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a {@link Wizard}: its panel component, its id and the ids of the pages before and
 * after it. Subclasses fill the page from their model in updateUIFieldsBasedOnProperties() and
 * write it back only in readUIFieldsIntoProperties().
 */
public class WizardPanelDescriptor
{
	/**
	 * The next panel id of a last page: it offers Finish instead of Next.
	 */
	public static final String FINISH_ID= "WizardPanelDescriptor.Finish";

	private final Wizard wizard;
	private PropertyElement[] propertyElements= new PropertyElement[0];
	private Component panelComponent;
	private String panelId;
	private String backPanelId;
	private String nextPanelId;

	public WizardPanelDescriptor(Wizard wizard)
	{
		this.wizard= wizard;
	}

	public Wizard getWizard()
	{
		return wizard;
	}

	public void setPropertyElements(PropertyElement[] propertyElements)
	{
		this.propertyElements= propertyElements;
	}

	/**
	 * @return the property elements, each followed by its children
	 */
	public PropertyElement[] getAllPropertyElements()
	{
		List<PropertyElement> all= new ArrayList<PropertyElement>();
		addWithChildren(propertyElements, all);
		return all.toArray(new PropertyElement[all.size()]);
	}

	private static void addWithChildren(PropertyElement[] elements, List<PropertyElement> all)
	{
		for (PropertyElement element : elements)
		{
			all.add(element);
			addWithChildren(element.getChildren(), all);
		}
	}

	public void setPanelComponent(Component panelComponent)
	{
		this.panelComponent= panelComponent;
	}

	public Component getPanelComponent()
	{
		return panelComponent;
	}

	public void setPanelId(String panelId)
	{
		this.panelId= panelId;
	}

	public String getPanelId()
	{
		return panelId;
	}

	/**
	 * @param backPanelId the id of the page before, or null if there is none
	 */
	public void setBackPanelId(String backPanelId)
	{
		this.backPanelId= backPanelId;
	}

	public String getBackPanelId()
	{
		return backPanelId;
	}

	/**
	 * @param nextPanelId the id of the page after, {@link #FINISH_ID} on a last page, or null if
	 *        the page cannot be left forwards
	 */
	public void setNextPanelId(String nextPanelId)
	{
		this.nextPanelId= nextPanelId;
	}

	public String getNextPanelId()
	{
		return nextPanelId;
	}

	/**
	 * Updates the navigation ids, then the wizard's buttons if this page is the one shown.
	 */
	public void update()
	{
		updateNavDescriptors();
		wizard.updateButtons(this);
	}

	/**
	 * Sets the back and next ids from the page's fields; does nothing here.
	 */
	protected void updateNavDescriptors()
	{
	}

	/**
	 * Writes the page's fields into the model; does nothing here.
	 */
	public void readUIFieldsIntoProperties()
	{
	}

	/**
	 * Fills the page's fields from the model; does nothing here.
	 */
	public void updateUIFieldsBasedOnProperties()
	{
	}
}
