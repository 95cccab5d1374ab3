/*
 * Builds the wizard page for the Life simulation settings and copies them between its widgets and
 * the LifeProperties part of the wizard's game properties. The constructor creates size sliders, a
 * border-mode combo box, a pattern combo box and a free-text pattern area. It registers them as a
 * flat list of property elements and lays them out in a scrollable grid.
 * updateUIFieldsBasedOnProperties fills the widgets from the model and readUIFieldsIntoProperties
 * writes them back, mapping combo indexes to the torus flag and to Pattern constants.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.LifeProperties;
import de.selvodor.tools.BorderMode;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.SliderDef;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.JIconComboBox;
import de.selvodor.tools.gui.JSliderWithTextFieldPanel;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.gui.Wizard;
import de.selvodor.tools.gui.WizardPanelDescriptor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NewGameSelectionPanelLifeProps extends WizardPanelDescriptor
{
   public static final String                ID               = "GameProperties.Life";

   final NewGameSelectionPanel               selectionPanel;

   private final JSliderWithTextFieldPanel   sliderXsize;
   private final JSliderWithTextFieldPanel   sliderYsize;

   private JIconComboBox<?>                  choiceMapBorderMode;

   private JIconComboBox<?>                  choicePattern;

   private JTextArea                         freePattern;

   public NewGameSelectionPanelLifeProps(Wizard wizard)
   {
      super(wizard);

      selectionPanel = new NewGameSelectionPanel(wizard, true);

      JPanel panel = new JPanel();

      // These slider settings are the same as on the Deinbac page.
      SliderDef sliderDef = new SliderDef(
            4,
            2000, // maxSize should be sensible for formatting
            4);

      sliderXsize = new JSliderWithTextFieldPanel(wizard, sliderDef, "GameProperties.MapSizeX", ResourceFinder.Folder.COMMON);
      sliderYsize = new JSliderWithTextFieldPanel(wizard, sliderDef, "GameProperties.MapSizeY", ResourceFinder.Folder.COMMON);

      ApplicationMainWindow parent = (ApplicationMainWindow) wizard.getParent();
      // The order ALL, NONE must stay as it is, because index 1 (NONE) is read as a torus world
      // and index 0 as a bounded one.
      choiceMapBorderMode = parent.createComboBox(
            new BorderMode[]
            {
                  BorderMode.ALL,
                  BorderMode.NONE
            }, "GameProperties.Life.MapBorderMode", "GameProperties.MapBorderMode", ResourceFinder.Folder.COMMON);

      // The entries come from Pattern.values() in order, so a combo index equals the pattern's
      // ordinal in both directions.
      choicePattern = parent.createComboBox(LifeProperties.Pattern.values(), "GameProperties.Life.Pattern", null, null);

      // A text area of 15 rows by 50 columns for a pattern typed in by hand.
      freePattern = new JTextArea(15, 50);

      setPropertyElements(new PropertyElement[]
      {
            new PropertyElement("GameProperties.MapSizeX", sliderXsize), new PropertyElement("GameProperties.MapSizeY", sliderYsize),
            new PropertyElement("GameProperties.Life.MapBorderMode", choiceMapBorderMode),
            new PropertyElement("GameProperties.Life.Pattern", choicePattern),
            new PropertyElement("GameProperties.Life.Pattern.FREE_TEXT.Field", freePattern) });

      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.WEST; // for layout of labels

      panel.setLayout(gridbag);

      wizard.addPropertyElementsTo(getAllPropertyElements(), panel, gridBagConstraints);

      JScrollPane scrollPane = new JScrollPane(panel);
      setPanelComponent(scrollPane);

      setPanelId(ID);
      // Back returns to the simulation type page and next is FINISH_ID.
      setBackPanelId("GameProperties.SimulationType");
      setNextPanelId(FINISH_ID);
   }

   @Override
   public void readUIFieldsIntoProperties()
   {
      LifeProperties model = getModel();
      model.setXsize(sliderXsize.getValue());
      model.setYsize(sliderYsize.getValue());
      model.setWorldTorus(choiceMapBorderMode.getSelectedIndex() > 0);
      // With no selection the index is -1, and the values() lookup below would then throw
      // ArrayIndexOutOfBoundsException.
      int patternIndex = choicePattern.getSelectedIndex(); // 0..
      model.setPattern(LifeProperties.Pattern.values()[patternIndex]);
      // The text is stored exactly as typed; this page does not parse it.
      model.setFreePattern(freePattern.getText());
   }

   @Override
   public void updateUIFieldsBasedOnProperties()
   {
      LifeProperties model = getModel();
      sliderXsize.setValue(model.getXsize());
      sliderYsize.setValue(model.getYsize());
      // true selects index 1 (NONE) and false selects index 0 (ALL), the inverse of the read
      // above.
      choiceMapBorderMode.setSelectedIndex(model.isWorldTorus() ? 1 : 0);
      choicePattern.setSelectedIndex(model.getPattern().ordinal());
      freePattern.setText(model.getFreePattern());
   }

   public LifeProperties getModel()
   {
      // The Life part is fetched from the wizard on every call, and this requires the wizard to be
      // a NewGameSelectionWizard.
      return ((NewGameSelectionWizard) getWizard()).getModel().getLifeProperties();
   }
}
