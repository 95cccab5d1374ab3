package de.selvodor.tools.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Modal dialog that shows an HTML document and an OK button that closes it; enterDialog() shows
 * it.
 */
public class HtmlPaneDialog extends PedJDialog
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	public HtmlPaneDialog(Frame owner, String title, String html)
	{
		super(owner, title);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(new JHtmlPane(html)), BorderLayout.CENTER);

		JButton okButton= new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(e -> exitDialog(true));
		JPanel buttonPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
	}
}
