package de.selvodor.tools.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.FinishableThread;
import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.TextDocumentBuilder;
import de.selvodor.tools.TextFormatter;
import de.selvodor.tools.log.Logger;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Main window of an application: menus and actions whose texts follow the locale, the actions
 * new game, quit, help and about, the help document, and a run thread that lets the game step.
 */
public abstract class ApplicationMainWindow extends JFrame implements ApplicationEnvironment
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	protected final Logger logger= Logger.getLogger(getClass());

	private final ApplicationEnvironment appEnv;

	protected PedAction startNewGameAction;
	protected PedAction quitAction;
	protected PedAction helpAction;
	protected PedAction aboutAction;

	private FinishableThread runThread;
	private volatile boolean isRunningRun= false;

	public ApplicationMainWindow(ApplicationEnvironment appEnv)
	{
		super(appEnv.getMessages().getApplicationTitle());
		this.appEnv= appEnv;

		// Created here, not at their declaration, because their texts need appEnv.
		startNewGameAction= new PedAction("Action.StartNewGame", this, ResourceFinder.Folder.COMMON);
		quitAction= new PedAction("Action.Quit", this, ResourceFinder.Folder.COMMON);
		helpAction= new PedAction("Action.Help", this, ResourceFinder.Folder.COMMON);
		aboutAction= new PedAction("Action.About", this, ResourceFinder.Folder.COMMON);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				quit();
			}
		});
	}

	@Override
	public Messages getMessages()
	{
		return appEnv.getMessages();
	}

	@Override
	public String getApplicationResourcePath()
	{
		return appEnv.getApplicationResourcePath();
	}

	protected JMenuBar createJMenuBar()
	{
		return new JMenuBar();
	}

	protected PedJMenu createJMenu(String key)
	{
		return createJMenu(key, null);
	}

	protected PedJMenu createJMenu(String key, ResourceFinder.Folder folder)
	{
		return new PedJMenu(key, this, folder);
	}

	/**
	 * Adds a menu item for the action: a check box item for a CheckBoxMenuItemAction.
	 */
	protected JMenuItem createActionItem(JMenu menu, PedAction action)
	{
		JMenuItem item= (action instanceof CheckBoxMenuItemAction
						 ? new JCheckBoxMenuItem(action)
						 : new JMenuItem(action));
		menu.add(item);
		return item;
	}

	protected JRadioButtonMenuItem createRadioButtonActionItem(JMenu menu, PedAction action, ButtonGroup group)
	{
		JRadioButtonMenuItem item= new JRadioButtonMenuItem(action);
		group.add(item);
		menu.add(item);
		return item;
	}

	/**
	 * One radio item a locale, named in its own language; choosing one switches to it.
	 */
	protected PedJMenu createLocalesMenu()
	{
		PedJMenu menu= createJMenu("Menu.Language");
		ButtonGroup group= new ButtonGroup();
		for (final Locale locale : getMessages().getLocales())
		{
			JRadioButtonMenuItem item= new JRadioButtonMenuItem(locale.getDisplayLanguage(locale));
			item.setSelected(locale.equals(getMessages().getCurrentLocale()));
			item.addActionListener(e -> switchLocale(locale));
			group.add(item);
			menu.add(item);
		}
		return menu;
	}

	/**
	 * @param itemKeyPrefix the text of an item is under prefix + "." + item; null: key is the prefix
	 */
	public <T> JIconComboBox<T> createComboBox(T[] items, String key, String itemKeyPrefix, ResourceFinder.Folder folder)
	{
		String prefix= (null == itemKeyPrefix ? key : itemKeyPrefix);
		String[] texts= new String[items.length];
		Icon[] icons= new Icon[items.length];
		for (int i= 0; i < items.length; i++)
		{
			texts[i]= getMessages().getText(prefix + "." + items[i]);
			icons[i]= ResourceFinder.findIcon(this, prefix + "." + items[i], folder);
		}
		JIconComboBox<T> comboBox= new JIconComboBox<T>(items, texts, icons);
		comboBox.setToolTipText(getMessages().getText(key + ".Description", null, null));
		return comboBox;
	}

	public JRadioButton createRadioButton(I18NStringWithFillIns text)
	{
		return new JRadioButton(getMessages().getString(text));
	}

	public void pedAbstractActionPerformed(PedAction action, ActionEvent ae)
	{
		if (action == startNewGameAction)
			startNewGame();
		else if (action == quitAction)
			quit();
		else if (action == helpAction)
			showHelp(null);
		else if (action == aboutAction)
			showAbout();
	}

	/**
	 * Every menu and menu item of the menu bar takes the texts of the new locale.
	 */
	public void switchLocale(Locale newLocale)
	{
		getMessages().setCurrentLocale(newLocale);
		updateTexts(getJMenuBar().getComponents());
	}

	private void updateTexts(Component[] components)
	{
		for (Component component : components)
		{
			if (component instanceof PedJMenu)
				((PedJMenu) component).updateTexts();
			if (component instanceof JMenu)
				updateTexts(((JMenu) component).getMenuComponents());
			else if (component instanceof JMenuItem && ((JMenuItem) component).getAction() instanceof PedAction)
				((PedAction) ((JMenuItem) component).getAction()).updateTexts();
		}
	}

	/**
	 * Ends the program.
	 */
	protected void quit()
	{
		System.exit(0);
	}

	/**
	 * Shows the help document in a window of its own.
	 *
	 * @param anchor the heading key to scroll to; null: the top
	 */
	public void showHelp(final String anchor)
	{
		TextDocumentBuilder b= new TextDocumentBuilder(getMessages());
		b.setInventoryMaxDepth(3);
		buildHelpDocument(b);

		JFrame helpFrame= new JFrame(b.getTitle());
		// usable also while a modal dialog, such as the wizard, asks for it
		helpFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		final JHtmlPane htmlPane= new JHtmlPane(b.result());
		helpFrame.getContentPane().add(new JScrollPane(htmlPane));
		helpFrame.pack();
		GUIAlgorithms.center(helpFrame);
		helpFrame.setVisible(true);
		if (null != anchor)
			SwingUtilities.invokeLater(() -> htmlPane.scrollToReference(anchor));
	}

	private void showAbout()
	{
		Messages messages= getMessages();
		JOptionPane.showMessageDialog(this,
									  messages.getApplicationTitle() + " " + messages.getVersion() + "\n"
									  + messages.getCopyright() + "\n" + messages.getDescription(),
									  messages.getText("About.Title", null, new String[] { messages.getApplicationTitle() }),
									  JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * A section on the menus: one table of the items for each menu.
	 */
	public void buildMenuDescriptions(TextDocumentBuilder b, JMenuBar menuBar)
	{
		b.addContentPart(2, "Help.Menus");
		for (Component menu : menuBar.getComponents())
		{
			if (menu instanceof PedJMenu)
			{
				List<String> keys= new ArrayList<String>();
				for (Component item : ((PedJMenu) menu).getMenuComponents())
				{
					if (item instanceof PedJMenu)
						keys.add(((PedJMenu) item).getKey());
					else if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof PedAction)
						keys.add(((PedAction) ((JMenuItem) item).getAction()).getKey());
				}
				buildPropertyDescriptions(b, 3, ((PedJMenu) menu).getKey(), keys.toArray(new String[keys.size()]), false);
			}
		}
	}

	/**
	 * A section: the heading key with its text, then a table of the keys' names and their
	 * descriptions (key + ".Description").
	 *
	 * @param keys null: no table
	 * @param isSorted whether the rows are sorted by name
	 */
	public void buildPropertyDescriptions(TextDocumentBuilder b, int level, String key, String[] keys, boolean isSorted)
	{
		Messages messages= getMessages();
		b.addContentPart(level, key);
		if (null != keys && 0 < keys.length)
		{
			List<String[]> rows= new ArrayList<String[]>();
			for (String k : keys)
				rows.add(new String[] { messages.getText(k), messages.getText(k + ".Description", "", null) });
			if (isSorted)
				rows.sort(Comparator.comparing((String[] row) -> row[0]));

			b.beginTable(null, new TextFormatter.TableInfo(b, true, true, null, new TextFormatter.ColumnInfo[] {
								new TextFormatter.ColumnInfo(20, 0, messages, "Help.Column.Name"),
								new TextFormatter.ColumnInfo(60, 0, messages, "Help.Column.Description")
							}));
			for (String[] row : rows)
				b.addTableRow(Arrays.asList(new TextFormatter.TableCellInfo(row[0]), new TextFormatter.TableCellInfo(row[1])));
			b.endTable();
		}
	}

	/**
	 * A section on the mouse and keys of the playfield and its scroll pane.
	 *
	 * @param source the component whose inputs are described; null for the playfield, the only one
	 *        written
	 */
	public void buildInputDescriptions(TextDocumentBuilder b, Object source, boolean isSorted)
	{
		buildPropertyDescriptions(b, 2, "Help.Input", new String[] { "Input.Click", "Input.Wheel", "Input.CtrlWheel" }, isSorted);
	}

	/**
	 * @return whether the run is going on, as set by pauseOrResumeRun
	 */
	public boolean isRunningRun()
	{
		return isRunningRun;
	}

	/**
	 * Resumes the run if force is true or it is paused, else pauses it. The first resume starts the
	 * run thread.
	 */
	public void pauseOrResumeRun(boolean force)
	{
		isRunningRun= force || !isRunningRun;
		if (isRunningRun && null == runThread)
		{
			runThread= createRunThread();
			runThread.start();
		}
	}

	public abstract void buildHelpDocument(TextDocumentBuilder b);

	protected abstract void startNewGame();

	/**
	 * @return the time in ms the run thread sleeps between two steps
	 */
	public abstract long getSleepDelay();

	public abstract void step();

	public abstract void changeZoomLevel(int delta);

	public abstract boolean isRunning();

	public abstract FinishableThread createRunThread();

	public abstract void pauseOrResume(boolean force);
}
