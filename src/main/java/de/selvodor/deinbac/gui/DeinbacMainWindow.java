/*
 * Builds the main window of the bacteria simulation: a zoomable world canvas in the centre, a
 * read-only status line below, and File, Run and Help menus whose actions all come back through
 * pedAbstractActionPerformed. The selected speed action decides both getSleepDelay and whether
 * step advances the model, and createRunThread supplies the GameThread for the inherited run loop.
 * performSimulationStep advances the shared GameModel, then repaints, refreshes the status line
 * and feeds the trend chart window if it exists. startNewGame pauses, runs a wizard and
 * reinitialises the model in place. Genealogy and position reports are HTML tables built from
 * model snapshots and shown in their own frame or dialog.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.Bacterion;
import de.selvodor.deinbac.logic.DeinbacTrendChartEntry;
import de.selvodor.deinbac.logic.GameModel;
import de.selvodor.deinbac.logic.GameProperties;
import de.selvodor.deinbac.logic.SimulationType;
import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.FinishableThread;
import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.MathUtil;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.TextDocumentBuilder;
import de.selvodor.tools.TextFormatter;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.CheckBoxMenuItemAction;
import de.selvodor.tools.gui.GUIAlgorithms;
import de.selvodor.tools.gui.GameThread;
import de.selvodor.tools.gui.HtmlPaneDialog;
import de.selvodor.tools.gui.JHtmlPane;
import de.selvodor.tools.gui.JScrollAndZoomPane;
import de.selvodor.tools.gui.PedAction;
import de.selvodor.tools.gui.PedJMenu;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DeinbacMainWindow extends ApplicationMainWindow
{
    /**
     * For the serialisation interface {@link java.io.Serializable Serializable}.
     */
    private static final long serialVersionUID= 1L;
    
	/**
	 * Speed choices in menu order; each index must equal its array position, because setSpeedIndex
	 * stores it and it then indexes this array and speedButtons. Entry 0 is the pause, the only
	 * one with isRunning false. Picking "fast" sets speedIndex to 3, so getSleepDelay returns 5.
	 */
	private SetSpeedAction[] setSpeedActions= {
				new SetSpeedAction(0, false, 500, "Action.Pause", ResourceFinder.Folder.COMMON),
				new SetSpeedAction(1, true,  500, "Action.SetSpeedSlow",   ResourceFinder.Folder.APP),
				new SetSpeedAction(2, true,   50, "Action.SetSpeedMedium", ResourceFinder.Folder.APP),
				new SetSpeedAction(3, true,    5, "Action.SetSpeedFast",   ResourceFinder.Folder.APP)
		};
	/**
	 * Parallel to setSpeedActions; createMenuBar fills it, and updateSpeedButtons reads it to
	 * mirror speed changes made in code.
	 */
	private JRadioButtonMenuItem[] speedButtons= new JRadioButtonMenuItem[setSpeedActions.length];
	private SingleStepAction singleStepAction= new SingleStepAction();

	private CheckBoxMenuItemAction showWorldAction= new CheckBoxMenuItemAction(true, "Action.ShowWorld", this, null);

	/**
	 * One zoom action per entry of DeinbacMainCanvas.MAGNIFICATIONS. The constructor fills it
	 * before createMenuBar reads it.
	 */
	private ViewZoomLevelAction[] viewZoomLevelActions= new ViewZoomLevelAction[DeinbacMainCanvas.MAGNIFICATIONS.length];
	private JRadioButtonMenuItem[] zoomLevelButtons= new JRadioButtonMenuItem[viewZoomLevelActions.length];
	private ShowTrendChartAction showTrendChartAction= new ShowTrendChartAction();
	private ShowGenealogyAction showGenealogyAction= new ShowGenealogyAction();
	/**
	 * Starts at 0, the pause, which matches the radio item createMenuBar selects first.
	 */
	private int speedIndex= 0;
	/**
	 * Result of the last simulation step. It chooses between the alive and dead status texts and
	 * is set back to true for a new game.
	 */
	private boolean isAlive= true;
	
	/**
	 * Replaced by the wizard's result when a new game is accepted.
	 */
	private GameProperties props= new GameProperties();
	private GameModel model;
	
	private DeinbacMainCanvas worldCanvas;
	
	private JScrollAndZoomPane worldScrollPane;
	private JTextField statusText;
	private DeinbacTrendChartWindow trendChartWindow;
	
	// for TextFormatter.TableInfo
	private static final TextFormatter.ColumnInfo[] COLUMN_INFO_TEMPLATE= new TextFormatter.ColumnInfo[0];
	
    public DeinbacMainWindow(ApplicationEnvironment appEnv)
    {
        super(appEnv);

        // The zoom actions must exist before createMenuBar loops over them, or the loop would read
        // null entries.
        for (int i= 0; i < viewZoomLevelActions.length; i++)
        	viewZoomLevelActions[i]= new ViewZoomLevelAction(i);
        
    	model= new GameModel(props);
		getContentPane().setLayout(new BorderLayout());
		
		worldCanvas= new DeinbacMainCanvas(this);
		
		statusText= new JTextField();
		// Keine Tastendruecke aufnehmen
		statusText.setEditable(false);

		worldScrollPane= new JScrollAndZoomPane(this, worldCanvas);
		getContentPane().add(worldScrollPane, BorderLayout.CENTER);
		getContentPane().add(statusText,  BorderLayout.SOUTH);
		
		// Syncs the check box with the canvas's own display state instead of assuming it starts
		// visible.
		showWorldAction.setOn(worldCanvas.isDisplayed());
		showTrendChartAction.setOn(false);
		
		setJMenuBar(createMenuBar());
		
		// Only valid after createMenuBar, which fills zoomLevelButtons.
		updateZoomLevelSubmenuSelected();
		updateStatusText();
		
		pack();
		
		// Applies the current locale to all labels, and through the override also redraws the
		// status line.
		switchLocale(getMessages().getCurrentLocale());
		
		// start game
		pauseOrResume(true);
		// Runs last, so the enabled states reflect the initial pause and the initial model.
		updateAllActionsEnabled();
    }
    
	private void updateStatusText()
	{
		// The status message gets the model time and the localised alive or dead word as fill-ins.
		String key= (isAlive ? "Status.Alive" : "Status.Dead");
		String keyText= getMessages().getText(key);
		
		statusText.setText(	getMessages().getText("Status",
												  "%0",
												  new String[] { Long.toString(model.getTime()), keyText }
		));
	}

	private JMenuBar createMenuBar()
	{
		ButtonGroup speedGroup= new ButtonGroup();

		// Menue erstellen
		JMenuBar jMenuBar= createJMenuBar();
			
			// Menuepunkt "Datei"
			JMenu fileMenu= createJMenu("Menu.File");
				
					createActionItem(fileMenu, startNewGameAction);
					fileMenu.addSeparator();
					fileMenu.add(createLocalesMenu());
					fileMenu.addSeparator();
					createActionItem(fileMenu, quitAction);
	
			jMenuBar.add(fileMenu);
	
		
			// Menuepunkt "Ausfuehren"
			JMenu runMenu= createJMenu("Menu.Run");
			
				// The single-step item is inserted right after the pause item (i == 0), and pause
				// is preselected to match speedIndex 0.
				for (int i= 0; i < setSpeedActions.length; i++)
				{
					JRadioButtonMenuItem item= createRadioButtonActionItem(runMenu, setSpeedActions[i], speedGroup);
					if (0 == i)
					{
						item.setSelected(true);
						createActionItem(runMenu, singleStepAction);
					}
					speedButtons[i]= item;
				}
				
				runMenu.addSeparator();

				createActionItem(runMenu, showWorldAction);
				
				PedJMenu zoomMenu= createJMenu("Menu.ViewZoomLevel", ResourceFinder.Folder.COMMON);
					ButtonGroup zoomGroup= new ButtonGroup();
					// Buttons are stored by the action's own index, so zoomLevelButtons lines up
					// with MAGNIFICATIONS.
					for (ViewZoomLevelAction action : viewZoomLevelActions)
						zoomLevelButtons[action.index]= createRadioButtonActionItem(zoomMenu, action, zoomGroup);
				runMenu.add(zoomMenu);

				createActionItem(runMenu, showTrendChartAction);

				runMenu.addSeparator();
				
				createActionItem(runMenu, showGenealogyAction);

			jMenuBar.add(runMenu);

			
			// Menuepunkt "Hilfe"
			PedJMenu helpMenu= createJMenu("Menu.Help");
			
					createActionItem(helpMenu, helpAction);
					createActionItem(helpMenu, aboutAction);
			
			jMenuBar.add(helpMenu);
			
			// The failure is swallowed, so the help menu stays an ordinary menu and the bar is
			// still returned.
			try
			{
				// JMenuBar.setHelpMenu may throw an Error
				jMenuBar.setHelpMenu(helpMenu);
			}
			catch(Throwable e)
			{
			}
			
			// Menuleiste fertig
		return jMenuBar;
	}
	
	/**
	 * Needed when the speed changes in code; menu clicks already update the radio group
	 * themselves.
	 */
	private void updateSpeedButtons()
	{
		for (int i= 0; i < speedButtons.length; i++)
			speedButtons[i].setSelected(i == speedIndex);
	}
	
	private void updateAllActionsEnabled()
	{
		// If the chart no longer applies, for example after a game without a positive trend
		// frequency, its window is hidden and unchecked before enablement is refreshed.
		// showTrendChart creates the window even when asked to hide it.
		if (!showTrendChartAction.isToBeEnabled())
		{
			showTrendChart(false);
			showTrendChartAction.setOn(false);

		}
		showTrendChartAction.updateEnabled();
		showGenealogyAction.updateEnabled();
		singleStepAction.updateEnabled();
	}

	@Override
	public void pedAbstractActionPerformed(PedAction action, ActionEvent ae)
    {
        // The superclass handles its own actions first; the chain below only matches this window's
        // actions.
        super.pedAbstractActionPerformed(action, ae);

        if (action instanceof SetSpeedAction)
        	setSpeedIndex(((SetSpeedAction) action).index);
        else if (action == singleStepAction)
        	performSimulationStep();
        else if (action == showWorldAction)
        	showWorld(((CheckBoxMenuItemAction) action).isOn());
        else if (action instanceof ViewZoomLevelAction)
        	setZoomLevel(((ViewZoomLevelAction) action).index);
        else if (action == showTrendChartAction)
        	showTrendChart(((CheckBoxMenuItemAction) action).isOn());
        else if (action == showGenealogyAction)
        	showGenealogy();
    }
    
	/**
	 * Selects the zoom item whose magnification equals the canvas's current one, so it stays right
	 * after keyboard or wheel zoom changes.
	 */
	private void updateZoomLevelSubmenuSelected()
	{
		for (int i= 0; i < viewZoomLevelActions.length; i++)
			zoomLevelButtons[i].setSelected(worldCanvas.getMagnification() == DeinbacMainCanvas.MAGNIFICATIONS[i]);
	}

    /**
     * Only swaps the reference; no repaint, resize or action refresh happens here.
     */
    public void setModel(GameModel newModel)
    {
		model= newModel;
    }

    /**
     * @return  the model
     */
    protected GameModel getModel()
    {
    	return model;
    }

    @Override
    public void switchLocale(Locale newLocale)
    {
    	super.switchLocale(newLocale);
    	// status text
    	updateStatusText();
    	repaint();
    }
    
	@Override
	public void buildHelpDocument(TextDocumentBuilder b)
	{
		Messages messages= getMessages();

		b.setTitle(messages.getString("HelpWindow.Title"));
		b.setHeading("Help");

		b.beginDocument();
		{
			b.addContentPart(2, "Help.Introduction");
			b.addContentPart(3, "Help.Introduction.Deinbac");
			b.addContentPart(3, "Help.Introduction.Life");
			
			// Menubeschreibungen
			buildMenuDescriptions(b, getJMenuBar());

			// nur Eigenschaften und Eingaben
			NewGameSelectionWizard wizard= new NewGameSelectionWizard(this, messages.getText("GamePropertiesWindow.Title"));
			// The wizard is built only to contribute its field descriptions to the help text; it
			// is never shown here.
			buildPropertyDescriptions(b, 2, "Help.Properties", null, true);
			wizard.buildHelpDocumentSections(b, 3, false);
			buildInputDescriptions(b, null, false);

			
			// The genealogy section explains the same message keys that buildBacterionsTable uses
			// as column headers.
			buildPropertyDescriptions(b, 2, "Help.Genealogy", new String[] {
							"Bacterion.ID", "Position.Position", "Bacterion.Energy", "Bacterion.DateOfBirth",
							"Bacterion.DateOfLastEvent",
							"Bacterion.MotherID", "Bacterion.FatherID",
							"Bacterion.Genes", "Bacterion.ChildIDs"
						  }, false);
		}
		b.endDocument();
	}

	private void resizeWorldCanvas()
	{
		// Canvas and scroll pane both take the canvas's preferred size, and pack then fits the
		// frame to the new magnification.
		worldCanvas.setSize(worldCanvas.getPreferredSize());
		worldScrollPane.setSize(worldCanvas.getPreferredSize());
		pack();
		repaint();
	}
	
    @Override
    protected void startNewGame()
    {
    	logger.trace("Action: startNewGame");
		Messages messages= getMessages();
    	// Pausing first keeps the simulation from stepping while the wizard is open.
    	// updateSpeedButtons is needed because this change did not come from the menu.
    	setSpeedIndex(0);
    	updateSpeedButtons();

    	NewGameSelectionWizard wizard= new NewGameSelectionWizard(this, messages.getText("GamePropertiesWindow.Title"));
    	wizard.enterDialog();
    	
    	logger.trace("New game selection dialog " + (wizard.wasAcceptedDialogChanges() ? "OK" : "Cancel"));
    	
    	if (wizard.wasAcceptedDialogChanges()) // !cancelled after showing up
    	{
    		wizard.readUIFieldsIntoProperties();
    		props= wizard.getModel();
    		
    		// The existing model object is reinitialised rather than replaced, so code that
    		// fetches it through getModel sees the new game.
    		model.init(props);
    		isAlive= true;
    		updateAllActionsEnabled();
    		updateStatusText();
    		
    		resizeWorldCanvas();
    	}
    }

    @Override
    public long getSleepDelay()
    {
    	// The pause entry also has a delay (500), so the loop keeps polling while paused.
    	return setSpeedActions[speedIndex].sleepDelay;
    }

	private void setSpeedIndex(int index)
	{
		speedIndex= index;
		// Switching between running and paused toggles the single-step action, which is enabled
		// only while paused.
		updateAllActionsEnabled();
	}
    
	@Override
	public void step()
	{
		// When paused nothing happens here; single steps reach performSimulationStep directly from
		// the menu action.
		if (setSpeedActions[speedIndex].isRunning)
			performSimulationStep();
	}

	private void performSimulationStep()
	{
		// step returning false marks the population dead, which the status line then shows.
		isAlive= model.getSimulatable().step();
		worldCanvas.repaint();
		updateStatusText();
		if (null != model
		&&  model.getProps().getSimulation() == SimulationType.DEINBAC
		&&  null != trendChartWindow)
		{
			// The chart is fed only for the DEINBAC simulation and only once showTrendChart has
			// created its window.
			trendChartWindow.stepSimul();
		}
	}
	
	private void showWorld(boolean isOn)
	{
		worldCanvas.setDisplayed(isOn);
		worldCanvas.repaint();
	}

	private void setZoomLevel(int index)
	{
		worldCanvas.setZoomLevel(index);
		resizeWorldCanvas();
	}

	@Override
	public void changeZoomLevel(int delta)
	{
		int oldLevel= worldCanvas.getZoomLevel();
		
		// Clamped to the valid range: at level 0 a delta of -1 stays at 0, and at the top level a
		// delta of +1 stays there.
		int newLevel= MathUtil.bound(oldLevel + delta, 0, DeinbacMainCanvas.MAGNIFICATIONS.length - 1);
		
		worldCanvas.setZoomLevel(newLevel);
		resizeWorldCanvas();
		
		// Required here because, unlike a menu click, this change does not select a radio item.
		updateZoomLevelSubmenuSelected();
	}

	public void showGenealogy()
	{
		TextDocumentBuilder b= new TextDocumentBuilder(getMessages());
		
		b.setInventoryMaxDepth(0);
		b.setTitle(getMessages().getString(new I18NStringWithFillIns("Genealogy.Title", null,
																	 new Object[] {
																			getMessages().getApplicationTitle(),
																			Long.toString(model.deinbac.getTime())
																	 }
															)));

		b.beginDocument();
		{
			// With an empty snapshot the document has a title but no table.
			List genealogySnapshot= model.deinbac.getGenealogySnapshot();
			if (!genealogySnapshot.isEmpty())
				buildBacterionsTable(b, genealogySnapshot, true);
		}
		b.endDocument();

		// Each call opens a new independent frame; earlier genealogy frames stay open.
		JFrame htmlPaneFrame= new JFrame(b.getTitle());

		JHtmlPane htmlPane= new JHtmlPane(b.result());
		
		JScrollPane scrollPane= new JScrollPane(htmlPane);
		
		htmlPaneFrame.getContentPane().add(scrollPane);
		
		htmlPaneFrame.pack();
		GUIAlgorithms.center(htmlPaneFrame);
		htmlPaneFrame.setVisible(true);
	}


	public void showTrendChart(boolean isOn)
	{
    	logger.trace("Action: showTrendChart");
    	
    	// The chart window is created lazily on first use.
    	if (null == trendChartWindow)
    		trendChartWindow= new DeinbacTrendChartWindow(this, "This should never show up!");
    		
    	// in any case: update title
    	trendChartWindow.updateTitle();
    	
    	trendChartWindow.setVisible(isOn);
    	// The menu item follows also when the chart window is closed by its frame.
    	showTrendChartAction.setOn(isOn);
	}

	public String genesToString(Bacterion bacterion)
	{
		StringBuffer buffer= new StringBuffer();
		
		int[] genes= bacterion.getGenes();
		for (int i= 0; i < genes.length; i++)
		{
			int gene= genes[i];
			// One character per gene: 0 to 9 become digits and 10 upward become letters, so genes
			// {3, 10, 15} give "3AF".
			char geneChar= (char) (gene < 10
								   ? '0' + gene
								   : 'A' + gene - 10);
			buffer.append(geneChar);
		}
		
		return buffer.toString();
	}

	private String bacterionHref(TextFormatter tf, int bacterionId)
	{
		StringBuffer b= new StringBuffer();
		// A negative ID means no such parent and is shown as "---". Otherwise it links to the
		// "bac<ID>" anchor that buildBacterionsTable puts on each row, so 42 links to "#bac42".
		if (bacterionId < 0)
		{
			b.append("---");
		}
		else
		{
			b.append(tf.href("#bac" + bacterionId, Integer.toString(bacterionId)));
		}
		return b.toString();
	}
	
	private void buildBacterionsTable(TextDocumentBuilder b, List<Bacterion> bacterions, boolean showChildren)
	{
		ArrayList columnInfos= new ArrayList();
		Messages msgs= getMessages();

		// Each row below adds its cells in exactly this column order, and the children column
		// exists only when showChildren is set.
		columnInfos.add(new TextFormatter.ColumnInfo(5, 2, msgs, "Bacterion.ID"));
		columnInfos.add(new TextFormatter.ColumnInfo(10, 1, msgs, "Position.Position"));
		columnInfos.add(new TextFormatter.ColumnInfo(6, 2, msgs, "Bacterion.Energy"));
		columnInfos.add(new TextFormatter.ColumnInfo(10, 2, msgs, "Bacterion.DateOfBirth"));
		columnInfos.add(new TextFormatter.ColumnInfo(10, 2, msgs, "Bacterion.DateOfLastEvent"));
		columnInfos.add(new TextFormatter.ColumnInfo(5, 2, msgs, "Bacterion.MotherID"));
		columnInfos.add(new TextFormatter.ColumnInfo(5, 2, msgs, "Bacterion.FatherID"));
		columnInfos.add(new TextFormatter.ColumnInfo(6, 0, msgs, "Bacterion.Genes"));
		if (showChildren)
			columnInfos.add(new TextFormatter.ColumnInfo(30, 0, msgs, "Bacterion.ChildIDs"));

		TextFormatter tf= b.tf();
		b.beginTable(null, new TextFormatter.TableInfo(b, true, true,
									TextFormatter.htmlAttribute("class", "bacterions"),
									(TextFormatter.ColumnInfo[]) columnInfos.toArray(COLUMN_INFO_TEMPLATE)));
		{
			String deadText= msgs.getText("Bacterion.Dead");
			
			ListIterator iter= bacterions.listIterator();
			while (iter.hasNext())
			{
				Bacterion bacterion= (Bacterion) iter.next();
				
				int ID= bacterion.getID();
				int energy= bacterion.getEnergy();
				
				// Zeile berechnen
				ArrayList cells= new ArrayList(columnInfos.size());

					int x= bacterion.getX();
					int y= bacterion.getY();
					
					cells.add(new TextFormatter.TableCellInfo(tf.anchor("bac" + ID, Integer.toString(ID))));
					cells.add(new TextFormatter.TableCellInfo("(" + x + ",&nbsp;" + y + ")"));
					// A negative energy is shown as the localised dead text instead of the number.
					cells.add(new TextFormatter.TableCellInfo((energy < 0
												 ? deadText
												 : Integer.toString(energy))));
					cells.add(new TextFormatter.TableCellInfo(Long.toString(bacterion.getDateOfBirth())));
					cells.add(new TextFormatter.TableCellInfo(Long.toString(bacterion.getDateOfLastEvent())));
					cells.add(new TextFormatter.TableCellInfo(bacterionHref(tf, bacterion.getMotherID())));
					cells.add(new TextFormatter.TableCellInfo(bacterionHref(tf, bacterion.getFatherID())));
					cells.add(new TextFormatter.TableCellInfo(genesToString(bacterion)));
					if (showChildren)
					{
						// children are searched among the bacteria following this one
						StringBuffer childrenBuffer= new StringBuffer();
						// Scanning starts just after the current entry, so a child listed before
						// its parent is not shown in the parent's row.
						ListIterator iter2= bacterions.listIterator(iter.nextIndex());
						while (iter2.hasNext())
						{
							Bacterion possibleChild= (Bacterion) iter2.next();
							int motherID= possibleChild.getMotherID();
							int fatherID= possibleChild.getFatherID();
							if (motherID == ID || fatherID == ID)
								childrenBuffer.append(bacterionHref(tf, possibleChild.getID()) + " ");
						}
						// Ensures a bacterion without children still gets a non-empty cell.
						childrenBuffer.append("&nbsp;");
						cells.add(new TextFormatter.TableCellInfo(childrenBuffer.toString()));
					}
					// insert row
					b.addTableRow(cells);
			}
		}
		b.endTable();
	}
	
	public void showPositionInfo(int x, int y)
	{
		TextDocumentBuilder b= new TextDocumentBuilder(getMessages());
		
		b.setInventoryMaxDepth(0);
		b.setTitle(getMessages().getString(new I18NStringWithFillIns("Position.Title", null,
																	 new Object[] {
																			getMessages().getApplicationTitle(),
																			Long.toString(model.deinbac.getTime()),
																			Integer.toString(x),
																			Integer.toString(y),
																	 }
															)));
		
		b.beginDocument();
		{
			// Mana here?
			b.beginParagraph(null);
			{
				// A non-zero playfield value at the cell counts as mana being present.
				b.add(getMessages().getString(0 != model.deinbac.getPlayfieldAt(x, y)
											  ? "Position.HasMana"
											  : "Position.HasNoMana"));
			}
			b.endParagraph();
			List bacterions= model.deinbac.getBacterionsOverPosition(x, y);
			if (!bacterions.isEmpty())
			{
				b.addContentPart(2, "Position.Bacteria");
				// Position reports leave out the children column.
				buildBacterionsTable(b, bacterions, false);
			}
		}
		b.endDocument();
					
		new HtmlPaneDialog(this, b.getTitle(), b.result()).enterDialog();
	}

    public ArrayList<DeinbacTrendChartEntry> getTrend()
    {
    	// Trend snapshot that DeinbacTrendChartCanvas.step reads when it records a new sample.
    	return model.deinbac.getTrendSnapshot();
    }

    public List<Bacterion> getGenealogy()
    {
    	return model.deinbac.getGenealogySnapshot();
    }
        
	@Override
	public boolean isRunning()
	{
		return isRunningRun();
	}

    @Override
    public FinishableThread createRunThread()
    {
        return new GameThread(this);
    }

    @Override
    public void pauseOrResume(boolean force)
    {
        pauseOrResumeRun(force);
	}
	 
    class ViewZoomLevelAction extends PedAction
    {
        private static final long serialVersionUID= 1L;

    	/**
    	 * Position in MAGNIFICATIONS and in zoomLevelButtons; it also forms the label key, so
    	 * index 2 uses "Action.ViewZoomLevel.Level2".
    	 */
    	public final int index;
    	
    	public ViewZoomLevelAction(int index)
    	{
    		super("Action.ViewZoomLevel.Level" + index, DeinbacMainWindow.this, ResourceFinder.Folder.COMMON, false);
    		this.index= index;
    	}
    }
    
    class SetSpeedAction extends PedAction
    {
        private static final long serialVersionUID= 1L;

    	public final int     index;
    	public final int     sleepDelay;
    	public final boolean isRunning;

    	public SetSpeedAction(int index, boolean isRunning, int sleepDelay, String key, ResourceFinder.Folder folder)
    	{
    		super(key, DeinbacMainWindow.this, folder);
    		this.index= index;
    		this.sleepDelay= sleepDelay;
    		this.isRunning= isRunning;
    	}
    }
	
	class SingleStepAction extends PedAction
	{
        private static final long serialVersionUID= 1L;

    	public SingleStepAction()
    	{
    		super("Action.SetSpeedSingle", DeinbacMainWindow.this, ResourceFinder.Folder.APP);
    	}
    	
    	@Override
    	public boolean isToBeEnabled()
    	{
    		// Enabled only while the selected speed is not running, that is, at pause.
    		return !setSpeedActions[speedIndex].isRunning;
    	}
	}

	class ShowTrendChartAction extends CheckBoxMenuItemAction
	{
        private static final long serialVersionUID= 1L;

    	public ShowTrendChartAction()
    	{
    		super(false, "Action.ShowTrendChart", DeinbacMainWindow.this, ResourceFinder.Folder.APP);
    	}
    	
    	@Override
    	public boolean isToBeEnabled()
    	{
    		// Enabled only for the DEINBAC simulation with a positive trend frequency; with
    		// frequency 0 no samples would be recorded.
    		return null != model
    			&& model.getProps().getSimulation() == SimulationType.DEINBAC
    		    && null != model.deinbac
    		    && 0 < model.deinbac.getProps().getTrendChartFrequency();
    	}
	}

	class ShowGenealogyAction extends PedAction
	{
        private static final long serialVersionUID= 1L;

    	public ShowGenealogyAction()
    	{
    		super("Action.ShowGenealogy", DeinbacMainWindow.this, ResourceFinder.Folder.APP);
    	}
    	
    	@Override
    	public boolean isToBeEnabled()
    	{
    		return null != model
    			&& model.getProps().getSimulation() == SimulationType.DEINBAC
    			&& null != model.deinbac;
    	}
	}
}
