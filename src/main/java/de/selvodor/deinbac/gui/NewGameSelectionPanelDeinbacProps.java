/*
 * Builds the wizard page that edits the bacterium simulation settings and copies them between its
 * widgets and the DeinbacProperties part of the wizard's game properties. The constructor creates
 * the size sliders, a border-mode combo box and formatted text fields, and attaches verifiers to
 * the fields. It groups them into World, Bacterion and Statistics property elements and lays them
 * out in a scrollable grid. updateUIFieldsBasedOnProperties fills the widgets from the model and
 * readUIFieldsIntoProperties writes them back, so the update must have run before the first read.
 * Mana rates are shown per million fields and converted with FACTOR_PPM in both directions.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.DeinbacProperties;
import de.selvodor.tools.BorderMode;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.SliderDef;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.FormattedTextFieldInputDoubleVerifier;
import de.selvodor.tools.gui.FormattedTextFieldInputIntegerVerifier;
import de.selvodor.tools.gui.JIconComboBox;
import de.selvodor.tools.gui.JSliderWithTextFieldPanel;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.gui.Wizard;
import de.selvodor.tools.gui.WizardPanelDescriptor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class NewGameSelectionPanelDeinbacProps extends WizardPanelDescriptor
{
   /**
    * Set as this page's id through setPanelId; any page that should lead here must name this
    * string as its next id.
    */
   public static final String                ID                                   = "GameProperties.Deinbac";

   final NewGameSelectionPanel               selectionPanel;

   // The UI shows mana values per million fields, the model holds them per field.
   // Here we need to convert by the factor:
   public double                             FACTOR_PPM                           = 1000000d;                               // "ppm"

   private final JSliderWithTextFieldPanel   sliderXsize;
   private final JSliderWithTextFieldPanel   sliderYsize;

   private JIconComboBox<?>                  choiceMapBorderMode;
   private JFormattedTextField               textInitialManaToGrowPerMFields           = new JFormattedTextField();
   private JFormattedTextField               textManaToGrowEachRoundPerMFields         = new JFormattedTextField();
   private JFormattedTextField               textManaToGrowEachRoundInCockaignePerMFields         = new JFormattedTextField();
   private JFormattedTextField               textManaEnergy                            = new JFormattedTextField();
   private JFormattedTextField               textInitialEnergy                         = new JFormattedTextField();
   private JFormattedTextField               textMaxEnergy                          = new JFormattedTextField();
   private JFormattedTextField               textAgeForSplit                           = new JFormattedTextField();
   private JFormattedTextField               textEnergyForSplit                        = new JFormattedTextField();
   private JFormattedTextField               textAgeForSex                           = new JFormattedTextField();
   private JFormattedTextField               textEnergyForSex                        = new JFormattedTextField();
   private JFormattedTextField               textInitialNumberOfBacterions             = new JFormattedTextField();
   private JFormattedTextField               textTrendChartFrequency              = new JFormattedTextField();

   public NewGameSelectionPanelDeinbacProps(Wizard wizard)
   {
      super(wizard);

      selectionPanel = new NewGameSelectionPanel(wizard, true);

      JPanel panel = new JPanel();

      // The entries are ALL and then NONE, in that order. Index 0 means a bounded world and index
      // 1 a torus, and both the read and the update methods depend on this order.
      choiceMapBorderMode = ((ApplicationMainWindow) wizard.getParent())
                  .createComboBox(
                              new BorderMode[]
                              {
                                    BorderMode.ALL,
                                    BorderMode.NONE
                              }, "GameProperties.Deinbac.MapBorderMode", "GameProperties.MapBorderMode", ResourceFinder.Folder.COMMON);

      // One definition is shared by both map axes, so the X and Y sliders get identical settings.
      SliderDef sliderDef = new SliderDef(
                  4,
                  2000, // maxSize should be sensible for formatting
                  4);
      // Each verifier is shared by several fields. The integer one gets the bounds 0 and
      // Integer.MAX_VALUE, the double one 0 and FACTOR_PPM. FACTOR_PPM is read only once, here, so
      // a later change to it alters the conversions but not this bound.
      FormattedTextFieldInputIntegerVerifier integerVerifier = new FormattedTextFieldInputIntegerVerifier(wizard, 0, Integer.MAX_VALUE);
      FormattedTextFieldInputDoubleVerifier doubleVerifier = new FormattedTextFieldInputDoubleVerifier(wizard, 0d, FACTOR_PPM);
      sliderXsize = new JSliderWithTextFieldPanel(wizard, sliderDef, "GameProperties.MapSizeX", ResourceFinder.Folder.COMMON);
      sliderYsize = new JSliderWithTextFieldPanel(wizard, sliderDef, "GameProperties.MapSizeY", ResourceFinder.Folder.COMMON);

      textInitialManaToGrowPerMFields.setInputVerifier(doubleVerifier);
      textManaToGrowEachRoundPerMFields.setInputVerifier(doubleVerifier);
      textManaToGrowEachRoundInCockaignePerMFields.setInputVerifier(doubleVerifier);
      textManaEnergy.setInputVerifier(integerVerifier);
      textMaxEnergy.setInputVerifier(integerVerifier);
      textInitialEnergy.setInputVerifier(integerVerifier);
      textEnergyForSplit.setInputVerifier(integerVerifier);
      textAgeForSplit.setInputVerifier(integerVerifier);
      textEnergyForSex.setInputVerifier(integerVerifier);
      textAgeForSex.setInputVerifier(integerVerifier);
      textInitialNumberOfBacterions.setInputVerifier(integerVerifier);
      textTrendChartFrequency.setInputVerifier(integerVerifier);

      // Three group elements carry no widget of their own and hold child elements, each pairing a
      // message key with its widget. The World, Bacterion and Statistics nesting is passed to the
      // wizard as built here.
      setPropertyElements(new PropertyElement[]
      {
            new PropertyElement("GameProperties.Deinbac.World", 
                  null,
                  new PropertyElement[]
                  {
                        new PropertyElement("GameProperties.MapSizeX", sliderXsize),
                        new PropertyElement("GameProperties.MapSizeY", sliderYsize),
                        new PropertyElement("GameProperties.Deinbac.MapBorderMode", choiceMapBorderMode),
                        new PropertyElement("GameProperties.Deinbac.InitialManaToGrowPerMFields", textInitialManaToGrowPerMFields),
                        new PropertyElement("GameProperties.Deinbac.ManaToGrowEachRoundPerMFields", textManaToGrowEachRoundPerMFields),
                        new PropertyElement("GameProperties.Deinbac.ManaToGrowEachRoundInCockaignePerMFields", textManaToGrowEachRoundInCockaignePerMFields),
                        new PropertyElement("GameProperties.Deinbac.InitialNumberOfBacterions", textInitialNumberOfBacterions)
                  }), 
            new PropertyElement("GameProperties.Deinbac.Bacterion", 
                  null,
                  new PropertyElement[]
                  {
                        new PropertyElement("GameProperties.Deinbac.ManaEnergy", textManaEnergy),
                        new PropertyElement("GameProperties.Deinbac.MaxEnergy", textMaxEnergy),
                        new PropertyElement("GameProperties.Deinbac.InitialEnergy", textInitialEnergy),
                        new PropertyElement("GameProperties.Deinbac.EnergyForSplit", textEnergyForSplit),
                        new PropertyElement("GameProperties.Deinbac.AgeForSplit", textAgeForSplit),
                        new PropertyElement("GameProperties.Deinbac.EnergyForSex", textEnergyForSex),
                        new PropertyElement("GameProperties.Deinbac.AgeForSex", textAgeForSex)
                 }),
                 new PropertyElement("GameProperties.Deinbac.Statistics", 
                       null,
                       new PropertyElement[]
                       {
                             new PropertyElement("GameProperties.Deinbac.TrendChartFrequency", textTrendChartFrequency)
                       })
      });
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.WEST; // for layout of labels

      panel.setLayout(gridbag);

      // The wizard places the page's property elements into the grid panel using the WEST-anchored
      // constraints set just above.
      wizard.addPropertyElementsTo(getAllPropertyElements(), panel, gridBagConstraints);

      // The form sits in a scroll pane so it can scroll when the wizard is smaller than the panel.
      JScrollPane scrollPane = new JScrollPane(panel);
      setPanelComponent(scrollPane);

      setPanelId(ID);
      // Back leads to the simulation type page, which is the same string as
      // NewGameSelectionPanelGameType.ID, and next is FINISH_ID.
      setBackPanelId("GameProperties.SimulationType");
      setNextPanelId(FINISH_ID);
   }

   /**
    * The value set here decides the type that readUIFieldsIntoProperties casts back to. Mana
    * fields must therefore get a Double and all other fields an Integer, and every call reapplies
    * the five-column, right-aligned look.
    */
   private static void setValue(JFormattedTextField field, Object value)
   {
      field.setValue(value);
      field.setColumns(5);
      field.setHorizontalAlignment(SwingConstants.RIGHT);
   }

   @Override
   public void readUIFieldsIntoProperties()
   {
      // This needs updateUIFieldsBasedOnProperties to have run first. A field never given a value
      // returns null from getValue, and the cast and unboxing below would then throw
      // NullPointerException.
      DeinbacProperties model = getModel();
      model.setXsize(sliderXsize.getValue());
      model.setYsize(sliderYsize.getValue());
      // Index 1 (NONE) gives a torus world and index 0 (ALL) a bounded one, which is the inverse
      // of the mapping in updateUIFieldsBasedOnProperties.
      model.setWorldTorus(choiceMapBorderMode.getSelectedIndex() > 0);
      // Division by double field value yields double as type:
      model.setInitialManaToGrowPerField(((Double) textInitialManaToGrowPerMFields.getValue()) / FACTOR_PPM);
      // For example, 250 entered per million fields is stored as 250 / 1,000,000 = 0.00025 per
      // field.
      model.setManaToGrowEachRoundPerField(((Double) textManaToGrowEachRoundPerMFields.getValue()) / FACTOR_PPM);
      model.setManaToGrowEachRoundInCockaignePerField(((Double) textManaToGrowEachRoundInCockaignePerMFields.getValue()) / FACTOR_PPM);
      // The integer fields unbox straight into the model; range checks rest on the integer
      // verifier attached in the constructor.
      model.setManaEnergy((Integer) textManaEnergy.getValue());
      model.setMaxEnergy((Integer) textMaxEnergy.getValue());
      model.setInitialEnergy((Integer) textInitialEnergy.getValue());
      model.setAgeForSplit((Integer) textAgeForSplit.getValue());
      model.setEnergyForSplit((Integer) textEnergyForSplit.getValue());
      model.setAgeForSex((Integer) textAgeForSex.getValue());
      model.setEnergyForSex((Integer) textEnergyForSex.getValue());
      model.setInitialNumberOfBacterions((Integer) textInitialNumberOfBacterions.getValue());
      model.setTrendChartFrequency((Integer) textTrendChartFrequency.getValue());
   }

   @Override
   public void updateUIFieldsBasedOnProperties()
   {
      DeinbacProperties model = getModel();
      sliderXsize.setValue(model.getXsize());
      sliderYsize.setValue(model.getYsize());
      // true gives index 1 (NONE) and false gives index 0 (ALL), matching the read above.
      choiceMapBorderMode.setSelectedIndex(model.isWorldTorus() ? 1 : 0);
      // The per-field model rates are scaled up for display, so 0.00025 in the model shows as 250.
      setValue(textInitialManaToGrowPerMFields, new Double(model.getInitialManaToGrowPerField() * FACTOR_PPM));
      setValue(textManaToGrowEachRoundPerMFields, new Double(model.getManaToGrowEachRoundPerField() * FACTOR_PPM));
      setValue(textManaToGrowEachRoundInCockaignePerMFields, new Double(model.getManaToGrowEachRoundInCockaignePerField() * FACTOR_PPM));
      setValue(textManaEnergy, new Integer(model.getManaEnergy()));
      setValue(textMaxEnergy, new Integer(model.getMaxEnergy()));
      setValue(textInitialEnergy, new Integer(model.getInitialEnergy()));
      setValue(textAgeForSplit, new Integer(model.getAgeForSplit()));
      setValue(textEnergyForSplit, new Integer(model.getEnergyForSplit()));
      setValue(textAgeForSex, new Integer(model.getAgeForSex()));
      setValue(textEnergyForSex, new Integer(model.getEnergyForSex()));
      setValue(textInitialNumberOfBacterions, new Integer(model.getInitialNumberOfBacterions()));
      setValue(textTrendChartFrequency, new Integer(model.getTrendChartFrequency()));
   }

   public DeinbacProperties getModel()
   {
      // The Deinbac part is fetched from the wizard on every call, so the page edits whatever
      // getDeinbacProperties currently returns. This requires the wizard to be a
      // NewGameSelectionWizard.
      return ((NewGameSelectionWizard) getWizard()).getModel().getDeinbacProperties();
   }
}
