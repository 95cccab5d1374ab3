/*
 * Assembles the new-game wizard from the simulation type page and the Deinbac and Life settings
 * pages, which all edit the GameProperties taken from the main window's model. The wizard opens on
 * the type page.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.GameProperties;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.Wizard;

public class NewGameSelectionWizard extends Wizard
{
   private static final long                    serialVersionUID = 1L;
   
   private GameProperties                       model;
   
   private NewGameSelectionPanelGameType        pdType;
   private NewGameSelectionPanelDeinbacProps    pdDeinbac;
   private NewGameSelectionPanelLifeProps       pdLife;

   public NewGameSelectionWizard(ApplicationMainWindow parent, String context)
   {
      super(parent, parent, context, "Help.Properties");
      // The parent must be a DeinbacMainWindow. The properties are fetched once here, and getModel
      // returns this same reference from then on.
      model = ((DeinbacMainWindow)parent).getModel().getProps();

      pdType = new NewGameSelectionPanelGameType(this);
      pdDeinbac = new NewGameSelectionPanelDeinbacProps(this);
      pdLife = new NewGameSelectionPanelLifeProps(this);

      this.registerWizardPanel(pdType);
      this.registerWizardPanel(pdDeinbac);
      this.registerWizardPanel(pdLife);

      setCurrentPanelId(pdType.getPanelId());

      pack();
   }

   public GameProperties getModel()
   {
      return model;
   }

}
