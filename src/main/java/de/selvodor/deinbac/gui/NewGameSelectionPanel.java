/*
 * Holds the wizard dialog that owns a selection page and reaches the wizard's game properties
 * through that dialog.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.GameProperties;
import de.selvodor.tools.gui.PedJDialog;

public class NewGameSelectionPanel
{
   final PedJDialog dialog;
   
   public NewGameSelectionPanel(PedJDialog dialog, boolean editable)
   {
      this.dialog = dialog;
   }
   
   public void updateEditable(boolean editable)
   {
   }

   public void updateUIFieldsBasedOnProperties()
   {
   }

   public void readUIFieldsIntoProperties()
   {
   }
   
   public GameProperties getModel()
   {
      // Throws ClassCastException unless the dialog passed to the constructor is a
      // NewGameSelectionWizard.
      return ((NewGameSelectionWizard)dialog).getModel();
   }
}
