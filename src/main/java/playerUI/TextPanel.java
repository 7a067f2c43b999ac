/*
 * Shows read-only HTML in a transparent, scrollable editor that fills the panel. setText replaces
 * the content, rebuilds the single full-size constraint, re-adds the scroll pane and moves the
 * caret to the start.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;

public class TextPanel extends JPanel
{
	private JEditorPane editor = new JEditorPane();
	private JScrollPane scrollPane = null;
	private GridBagConstraints constraints = null;

	public TextPanel()
	{
		setLayout(new GridBagLayout());
		setOpaque(false);

		editor.setContentType("text/html");
		editor.setOpaque(false);
		editor.setEditable(false);
		editor.setBackground(new Color(0,0, 0, 0));
		editor.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int)(14.0 * NQuizPlayer.scaleFactor)));
		editor.setText("");
		editor.setAlignmentX(0.5f);
		editor.setAlignmentY(0.5f);
		
		DefaultCaret caret = (DefaultCaret) editor.getCaret();
		// NEVER_UPDATE keeps text changes from scrolling the view to the caret.
		caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		
		scrollPane = new JScrollPane(editor);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		
		// The constraints start as null, so they must be built before relayout adds the scroll
		// pane with them.
		resetConstraints();
		relayout();

	}

	private void resetConstraints()
	{
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
	}

	private void relayout()
	{
		// Removing everything first keeps the scroll pane the panel's only child, however often
		// this runs.
		this.removeAll();
		this.add(scrollPane, constraints);
	}

	public void setText(String html)
	{
		editor.setText(html);
		resetConstraints();
		relayout();
		// Moving the caret to 0 makes the new text display from the top.
		editor.setCaretPosition(0);
		
	}

	public String getText()
	{
		// Returns the editor's full HTML document as the HTML kit writes it, not necessarily the
		// exact string passed to setText.
		return editor.getText();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the focusability of the direct children changes here.
		Component[] comp = getComponents();
		
		for (Component component : comp)
		{
			component.setFocusable(enabled);
		}
	}
}
