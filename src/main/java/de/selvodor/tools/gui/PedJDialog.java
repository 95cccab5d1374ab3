package de.selvodor.tools.gui;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Modal dialog base: enterDialog() shows it and returns once it is closed, then
 * wasAcceptedDialogChanges() tells whether it was closed by accepting.
 */
public class PedJDialog extends JDialog
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private boolean isAccepted= false;

	public PedJDialog(Window owner, String title)
	{
		super(owner, title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Shows the dialog centred; returns when it is closed.
	 */
	public void enterDialog()
	{
		isAccepted= false;
		pack();
		GUIAlgorithms.center(this);
		setVisible(true);
	}

	/**
	 * Closes the dialog; accepted tells whether its changes are to be taken.
	 */
	protected void exitDialog(boolean accepted)
	{
		isAccepted= accepted;
		dispose();
	}

	public boolean wasAcceptedDialogChanges()
	{
		return isAccepted;
	}
}
