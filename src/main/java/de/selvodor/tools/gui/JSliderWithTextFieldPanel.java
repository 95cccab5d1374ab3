package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.SliderDef;

import java.awt.BorderLayout;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * A slider with a number field beside it, both always showing the same value: moving the slider
 * sets the field, and a committed number in the field sets the slider. The field refuses what is
 * no number in the slider's range.
 */
public class JSliderWithTextFieldPanel extends JPanel
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private final JSlider slider;
	private final JFormattedTextField field= new JFormattedTextField();

	/**
	 * @param def range of the values; the slider moves in its steps
	 * @param key names the slider: key + ".Description" is its tooltip, if the text exists
	 * @param folder where an icon of the key would live; a slider shows none, so it is not looked
	 *        for
	 */
	public JSliderWithTextFieldPanel(Wizard wizard, SliderDef def, String key, ResourceFinder.Folder folder)
	{
		super(new BorderLayout(4, 0));
		slider= new JSlider(def.min, def.max, def.min);
		slider.setMinorTickSpacing(def.step);
		slider.setSnapToTicks(true);
		slider.setToolTipText(wizard.getMessages().getText(key + ".Description", null, null));
		field.setValue(Integer.valueOf(def.min));
		field.setColumns(5);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setInputVerifier(new FormattedTextFieldInputIntegerVerifier(wizard, def.min, def.max));

		slider.addChangeListener(e -> setValue(slider.getValue()));
		field.addPropertyChangeListener("value", e -> setValue(((Number) field.getValue()).intValue()));

		add(slider, BorderLayout.CENTER);
		add(field, BorderLayout.EAST);
	}

	public int getValue()
	{
		return slider.getValue();
	}

	/**
	 * Sets the slider and the field; a value out of range is taken as the nearest bound.
	 */
	public void setValue(int value)
	{
		slider.setValue(value);
		if (slider.getValue() != ((Number) field.getValue()).intValue())
		{
			field.setValue(Integer.valueOf(slider.getValue()));
		}
	}
}
