/*
 * Builds the first wizard page, with one radio button per SimulationType in enum order in a single
 * button group. The selection picks the next page and the simulation stored in GameProperties.
 * Each button change calls the inherited update(). updateNavDescriptors sets the next page id to
 * the selected type's targetPanelKey, or to null while no button is selected.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.GameProperties;
import de.selvodor.deinbac.logic.SimulationType;
import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.gui.Wizard;
import de.selvodor.tools.gui.WizardPanelDescriptor;

import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NewGameSelectionPanelGameType extends WizardPanelDescriptor implements ChangeListener
{
   public static final String ID = "GameProperties.SimulationType";
   
   /**
    * Button i stands for SimulationType.values()[i]. Navigation, reading and updating all depend
    * on this index matching the enum ordinal.
    */
   private final JRadioButton buttons[];
   
   public NewGameSelectionPanelGameType(Wizard wizard)
   {
      super(wizard);
      ApplicationMainWindow parent = (ApplicationMainWindow) wizard.getParent();

      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

      ButtonGroup group = new ButtonGroup();
      ArrayList<String> keys = new ArrayList<String>();
      
      for (SimulationType type : SimulationType.values())
         keys.add(type.key);

      panel.add(Box.createVerticalGlue());
      
      // Each button is also registered as a property element under its type's key.
      PropertyElement pe[] = new PropertyElement[keys.size()]; 
      buttons = new JRadioButton[keys.size()];
      for (int i=0; i<keys.size(); i++)
      {
         JRadioButton button = parent.createRadioButton(new I18NStringWithFillIns(keys.get(i), null, null));
         buttons[i] = button; 
         group.add(button);
         panel.add(button);
         button.addChangeListener(this);
         pe[i] = new PropertyElement(keys.get(i), buttons[i]);
      }

      setPropertyElements(pe);

      panel.add(Box.createVerticalGlue());

      setPanelComponent(panel);
      setPanelId(ID);
   }

   @Override
   public void stateChanged(ChangeEvent e)
   {
      update();
   }

   /**
    * Determines the next panel depending on the selected simulation type.
    */
   @Override
   protected void updateNavDescriptors()
   {
      int index = findSelectedButtonIndex();
      if (0 <= index)
         setNextPanelId(SimulationType.values()[index].targetPanelKey);  
      else
         setNextPanelId(null);  
   }

   private int findSelectedButtonIndex()
   {
      int index = -1;
      for (int i=0; i<buttons.length; i++)
      {
         if (buttons[i].isSelected())
         {
            index = i;
            break;
         }
      }
      return index;
   }

   @Override
   public void readUIFieldsIntoProperties()
   {
      // With no button selected, the simulation already stored in the model is left unchanged.
      int index = findSelectedButtonIndex();
      if (0 <= index)
         getModel().setSimulation(SimulationType.values()[index]);
   }

   @Override
   public void updateUIFieldsBasedOnProperties()
   {
      // All buttons are cleared, and then the one at the model simulation's ordinal is selected; a
      // null simulation would throw NullPointerException.
      for (int i=0; i<buttons.length; i++)
         buttons[i].setSelected(false);
      buttons[getModel().getSimulation().ordinal()].setSelected(true);
   }

   public GameProperties getModel()
   {
      return ((NewGameSelectionWizard) getWizard()).getModel();
   }
}
