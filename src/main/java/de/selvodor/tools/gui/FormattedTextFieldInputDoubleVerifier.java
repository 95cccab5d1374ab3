package de.selvodor.tools.gui;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JOptionPane;
import javax.swing.text.InternationalFormatter;

/**
 * Lets a JFormattedTextField with a number value give up the focus only if its whole text is a
 * number of the value's class within min..max, and then commits the text. Otherwise it tells the
 * user so over the wizard and keeps the focus. The field's formatter must be a number formatter,
 * as the default formatter factory gives for an Integer or Double value.
 */
public class FormattedTextFieldInputDoubleVerifier extends InputVerifier
{
	private final Wizard wizard;
	private final double min;
	private final double max;

	public FormattedTextFieldInputDoubleVerifier(Wizard wizard, double min, double max)
	{
		this.wizard= wizard;
		this.min= min;
		this.max= max;
	}

	@Override
	public boolean verify(JComponent input)
	{
		return null == findError((JFormattedTextField) input);
	}

	/**
	 * Commits a valid, changed text and yields; shows the error and keeps the focus otherwise.
	 */
	@Override
	public boolean shouldYieldFocus(JComponent source, JComponent target)
	{
		JFormattedTextField field= (JFormattedTextField) source;
		String error= findError(field);
		if (null == error)
		{
			String text= field.getText().trim();
			try
			{
				// An unchanged text stays uncommitted, as the edit text may show the value rounded.
				if (!text.equals(field.getFormatter().valueToString(field.getValue())))
				{
					field.setText(text);
					field.commitEdit();
				}
			}
			catch (ParseException e)
			{
				error= getNotANumberText(text);
			}
		}
		if (null != error)
		{
			JOptionPane.showMessageDialog(wizard, error, wizard.getMessages().getText("Verifier.Error.Title"),
				JOptionPane.ERROR_MESSAGE);
		}
		return null == error;
	}

	/**
	 * @return the error text for the field's text, or null if it is valid
	 */
	private String findError(JFormattedTextField field)
	{
		String text= field.getText().trim();
		AbstractFormatter formatter= field.getFormatter();
		Format format= (formatter instanceof InternationalFormatter ? ((InternationalFormatter) formatter).getFormat() : null);
		// The whole text must be the number, so "12abc" is refused.
		ParsePosition position= new ParsePosition(0);
		Object number= null;
		Object value= null;
		if (null != format)
		{
			number= format.parseObject(text, position);
			try
			{
				value= formatter.stringToValue(text);
			}
			catch (ParseException e)
			{
				// no number
			}
		}
		boolean isNumber= (number instanceof Number && text.length() == position.getIndex() && value instanceof Number);
		double d= (isNumber ? ((Number) number).doubleValue() : 0d);
		boolean isInRange= (isNumber && min <= d && d <= max);
		// The value class must hold the number unchanged, so an Integer field refuses "3.5".
		boolean isExact= (isNumber && d == ((Number) value).doubleValue());

		String error= null;
		if (!isNumber || (isInRange && !isExact))
		{
			error= getNotANumberText(text);
		}
		else if (!isInRange)
		{
			error= wizard.getMessages().getText("Verifier.Error.OutOfRange", "\"%0\" is not between %1 and %2.",
				new String[] { text, format.format(min), format.format(max) });
		}
		return error;
	}

	private String getNotANumberText(String text)
	{
		return wizard.getMessages().getText("Verifier.Error.NotANumber", "\"%0\" is not a valid number.",
			new String[] { text });
	}
}
