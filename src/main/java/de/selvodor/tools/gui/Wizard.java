package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.TextDocumentBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that shows one registered {@link WizardPanelDescriptor} page at a time, with the
 * buttons Back, Next, Finish, Cancel and Help. Finish closes it accepted; Cancel and closing the
 * window close it without touching the model. After Finish the caller takes the pages' fields by
 * readUIFieldsIntoProperties().
 */
public class Wizard extends PedJDialog
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private final ApplicationMainWindow app;

	private final CardLayout cardLayout= new CardLayout();
	private final JPanel cardPanel= new JPanel(cardLayout);
	// in registration order
	private final Map<String, WizardPanelDescriptor> panels= new LinkedHashMap<String, WizardPanelDescriptor>();
	private WizardPanelDescriptor currentPanel;

	private final JButton backButton;
	private final JButton nextButton;
	private final JButton finishButton;

	/**
	 * @param owner the window over the dialog; getParent() returns it
	 * @param app gives the texts and the help
	 * @param helpKey the help anchor shown by Help
	 */
	public Wizard(ApplicationMainWindow owner, ApplicationMainWindow app, String title, String helpKey)
	{
		super(owner, title);
		this.app= app;
		Messages messages= app.getMessages();

		// Back, Next and Finish keep verifyInputWhenFocusTarget, so they act only if the focused
		// field lets the focus go. Cancel and Help work whatever a field holds.
		backButton= new JButton(messages.getText("Wizard.Back"));
		backButton.addActionListener(e -> setCurrentPanelId(currentPanel.getBackPanelId()));
		nextButton= new JButton(messages.getText("Wizard.Next"));
		nextButton.addActionListener(e -> setCurrentPanelId(currentPanel.getNextPanelId()));
		finishButton= new JButton(messages.getText("Wizard.Finish"));
		finishButton.addActionListener(e -> exitDialog(true));
		JButton cancelButton= new JButton(messages.getText("Wizard.Cancel"));
		cancelButton.setVerifyInputWhenFocusTarget(false);
		cancelButton.addActionListener(e -> exitDialog(false));
		JButton helpButton= new JButton(messages.getText("Wizard.Help"));
		helpButton.setVerifyInputWhenFocusTarget(false);
		helpButton.addActionListener(e -> app.showHelp(helpKey));

		JPanel buttonPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		getContentPane().add(cardPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				exitDialog(false);
			}
		});
		updateButtons(null);
	}

	/**
	 * Adds the page under its panel id and fills it from the model.
	 */
	public void registerWizardPanel(WizardPanelDescriptor panel)
	{
		panels.put(panel.getPanelId(), panel);
		cardPanel.add(panel.getPanelComponent(), panel.getPanelId());
		panel.updateUIFieldsBasedOnProperties();
	}

	/**
	 * Shows the registered page with this id.
	 */
	public void setCurrentPanelId(String id)
	{
		currentPanel= panels.get(id);
		cardLayout.show(cardPanel, id);
		currentPanel.update();
	}

	/**
	 * Lets the buttons follow the current page, if the panel is the current one.
	 */
	void updateButtons(WizardPanelDescriptor panel)
	{
		if (panel == currentPanel)
		{
			String nextId= (null == panel ? null : panel.getNextPanelId());
			backButton.setEnabled(null != panel && null != panel.getBackPanelId());
			nextButton.setEnabled(null != nextId && !WizardPanelDescriptor.FINISH_ID.equals(nextId));
			finishButton.setEnabled(WizardPanelDescriptor.FINISH_ID.equals(nextId));
		}
	}

	/**
	 * The texts of the app, for the toolkit's wizard components.
	 */
	Messages getMessages()
	{
		return app.getMessages();
	}

	/**
	 * Writes the fields of every registered page into the model.
	 */
	public void readUIFieldsIntoProperties()
	{
		for (WizardPanelDescriptor panel : panels.values())
		{
			panel.readUIFieldsIntoProperties();
		}
	}

	/**
	 * Adds one GridBag row per element to the panel: a label and the component, or for a group a
	 * bold heading over both columns.
	 */
	public void addPropertyElementsTo(PropertyElement[] elements, JPanel panel, GridBagConstraints c)
	{
		Messages messages= app.getMessages();
		c.insets= new Insets(2, 4, 2, 4);
		for (int row= 0; row < elements.length; row++)
		{
			PropertyElement element= elements[row];
			JLabel label= new JLabel(messages.getText(element.getKey()));
			c.gridy= row;
			c.gridx= 0;
			if (null == element.getComponent())
			{
				label.setFont(label.getFont().deriveFont(Font.BOLD));
				c.gridwidth= 2;
				panel.add(label, c);
			}
			else
			{
				label.setLabelFor(element.getComponent());
				c.gridwidth= 1;
				panel.add(label, c);
				c.gridx= 1;
				panel.add(element.getComponent(), c);
			}
		}
	}

	/**
	 * Writes one help section per registered page, titled by its panel id, with its property
	 * keys.
	 */
	public void buildHelpDocumentSections(TextDocumentBuilder b, int level, boolean isSorted)
	{
		for (WizardPanelDescriptor panel : panels.values())
		{
			PropertyElement[] elements= panel.getAllPropertyElements();
			String[] keys= new String[elements.length];
			for (int i= 0; i < elements.length; i++)
			{
				keys[i]= elements[i].getKey();
			}
			app.buildPropertyDescriptions(b, level, panel.getPanelId(), keys, isSorted);
		}
	}
}
