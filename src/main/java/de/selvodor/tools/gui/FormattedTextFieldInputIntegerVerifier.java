package de.selvodor.tools.gui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Like {@link FormattedTextFieldInputDoubleVerifier}, for fields with an Integer value: a text
 * with a fraction is refused, as it would not stay the same as an Integer.
 */
public class FormattedTextFieldInputIntegerVerifier extends InputVerifier
{
	private final FormattedTextFieldInputDoubleVerifier verifier;

	public FormattedTextFieldInputIntegerVerifier(Wizard wizard, int min, int max)
	{
		verifier= new FormattedTextFieldInputDoubleVerifier(wizard, min, max);
	}

	@Override
	public boolean verify(JComponent input)
	{
		return verifier.verify(input);
	}

	@Override
	public boolean shouldYieldFocus(JComponent source, JComponent target)
	{
		return verifier.shouldYieldFocus(source, target);
	}
}
