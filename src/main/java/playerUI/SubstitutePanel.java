/*
 * Turns an HTML question with [[...]] blanks into a read-only editor whose blanks become text
 * inputs. setData must run first: it rewrites the markup, renders it, and collects the resulting
 * fields in document order. getAnswer, setAnswer and showRight then read, fill and colour those
 * fields by position, using a ';'-joined string whose n-th part belongs to the n-th blank.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;

public class SubstitutePanel extends JPanel implements ITextAnswer
{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by setData in the order the inputs appear; setAnswer and showRight index into it by
	 * position.
	 */
	private Vector<JTextField> answerFields = new Vector<JTextField>();
	private JEditorPane editor = new JEditorPane();
	private JScrollPane scrollPane;
	private GridBagConstraints constraints = new GridBagConstraints();
	
	public SubstitutePanel()
	{
		setLayout(new GridBagLayout());
		
		editor.setContentType("text/html");
		editor.setOpaque(false);
		editor.setEditable(false);
		editor.setBackground(new Color(0,0,0,0)); 
		editor.setForeground(this.getForeground());
		editor.setFont(new Font(Font.SANS_SERIF,Font.PLAIN,(int)(14.0 * NQuizPlayer.scaleFactor)));
		
		DefaultCaret caret = (DefaultCaret) editor.getCaret();
		// NEVER_UPDATE stops the caret from scrolling the view when the text changes.
		caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		
		scrollPane = new JScrollPane(editor);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    scrollPane.getViewport().setOpaque(false);
	    scrollPane.setBorder(BorderFactory.createEmptyBorder());
	    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;

	}
	
	public void setData(String textQuestion,String answer)
	{
		removeAll();
		answerFields.clear();
		
		add(scrollPane, constraints);
		// The size suffix is matched in escaped form (&lt;n&gt;) because the text is already HTML.
		// Both "[[Paris]]&lt;5&gt;" and "[[Paris]]" are matches.
		String pattern = "\\[\\[(?:.+?)\\]\\](&lt;([\\+\\-0-9]+)&gt;)?";
		String[] words = extractBlanks(textQuestion);
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(textQuestion);
		int index = 0;
		int size = 10;	
		
		// replace each [[...]] blank with a text input; explicit <n> size wins, else the blank's length (min 10)
		while (m.find( )) 
		{
			try
			{
				// A missing suffix makes group(2) null, the parse throws, and the blank's length
				// is used instead. For example, "[[Paris]]" has length 5 and so gets size 10.
				size = Integer.parseInt(m.group(2));
				// The size is clamped to 1..256, so "+300" becomes 256 and "-3" becomes 1.
				size = Math.max(1,Math.min(size,256));
			}
			catch (Exception e)
			{
				try
				{
					// If the index runs past the extracted words, the inner catch falls back to
					// size 10.
					int l = words[index].length();	
					size = l>10? l : 10;
				}
				catch (Exception e1)
				{
					size = 10;
				}
			}
			// The matcher keeps scanning the unchanged original string, while replaceFirst edits
			// the working copy. Replaced blanks no longer match, so the n-th replacement always
			// hits the n-th remaining blank.
			textQuestion = textQuestion.replaceFirst(pattern, "<input type='text' size='"+size+"'/>");
			index++;
		}	  
		editor.setText(textQuestion);
		
		// Each child of the editor is treated as a container whose first child is the rendered
		// control; only text fields are kept.
		for (int i = 0; i <  editor.getComponentCount(); i++)
		{
			Container cont =  (Container) editor.getComponent(i);
			Component comp = cont.getComponent(0);
			
			if (comp instanceof JTextField)
			{
				JTextField field =(JTextField) comp;
				field.setFont(new Font(Font.SANS_SERIF,Font.PLAIN,(int)(14.0 * NQuizPlayer.scaleFactor)));
				answerFields.add(field);
			}
		}
		
		// These two steps return the view to the top after the new content loads.
		editor.setCaretPosition(0);
		editor.scrollRectToVisible(new Rectangle(1,1));
	}

	@Override
	public String getAnswer()
	{
		String answer = "";
		
		for (int i = 0; i <  editor.getComponentCount(); i++)
		{
			Container cont = (Container) editor.getComponent(i);
			Component comp = cont.getComponent(0);
			
			if (comp instanceof JTextField)
			{
				JTextField field = (JTextField) comp;
				field.setFont(new Font(Font.SANS_SERIF,Font.PLAIN,(int)(14.0 * NQuizPlayer.scaleFactor)));
				// Every field adds its text plus ';', so two fields holding "a" and "" give "a;;".
				answer+=field.getText()+';';
			}
		}	
		return answer;
	}

	
	@Override
	public void setAnswer(String answer)
	{
		if (answer == null || answer.isEmpty())return;
		
		// The -1 limit keeps trailing empty parts. "a;b;" splits to ["a","b",""], and the loop
		// skips the final empty part. Any parts beyond the number of fields throw, which is caught
		// after the earlier fields are filled.
		String parts[] = answer.split(";", -1);
		
		try
		{
			for (int i = 0; i < parts.length -1; i++)
			{
				String part = parts[i];
				JTextField field = answerFields.get(i);
				field.setText(part);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void showRight(String answerStr)
	{
		if (answerStr == null || answerStr.trim().isEmpty())return;
		
		// When the string ends with "#cs", both sides are lowercased before comparing.
		boolean isCS = answerStr.endsWith("#cs");
		String[] words = extractBlanks(answerStr);
		
		
		try
		{
			for (int i = 0; i < answerFields.size(); i++)
			{
				String s = answerFields.get(i).getText();
				String s1 = words[i];
				
				if (isCS)
				{
					s=s.toLowerCase();
					s1=s1.toLowerCase();
				}
				
				// The match is a containment test, not equality. Expected "Paris" with typed "ar"
				// turns green, and an empty field is always red.
				Color color  = (s1.contains(s) && s.length()>0 ? Color.GREEN : Color.RED);	
				answerFields.get(i).setBackground(color);
			}
		}
		catch (Exception ex)
		{
			// If there are fewer expected words than fields, the exception stops colouring at that
			// field.
			ex.printStackTrace();
		}
	}
	
	
	private static  String[] extractBlanks(String text)
	{
		String pattern = "\\[\\[(?:.+?)\\]\\](&lt;([\\+\\-0-9]+)&gt;)?";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(text);
		Vector<String> vec = new Vector<>();
		
		while (m.find( )) 
		{
			String g = m.group();
			// The first two and last two characters are stripped, so "[[Paris]]" yields "Paris".
			// The lazy .+? keeps "[[a]] x [[b]]" as two blanks.
			g = g.substring(2, g.length() - 2);
			vec.add(g);
		}
		
		return vec.toArray(new String[0]);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only direct children, the scroll pane, lose focusability; the answer fields are locked
		// through editability instead.
		Component[] comp = getComponents();
		for (Component component : comp)
		{
			component.setFocusable(enabled);
		}
		for (JTextField field : answerFields)
			field.setEditable(enabled);
	}

	@Override
	public void hideRight()
	{
	}
}
