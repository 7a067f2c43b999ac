/*
 * Builds fixed GridBagConstraints for the player's screens, plus a few helpers for clearing
 * panels, checking question media and loading scaled icons. The grid uses row 0 for the header,
 * row 1 for the main, image or input area, row 2 for a second row, row 3 for a lower area and row
 * 4 for the bottom bar. The button-bar methods place items along row 0 in columns 0 to 4. Every
 * constraint method builds a new object, so callers may change the result without affecting later
 * calls.
 */
package playerUI;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import objects.NQuestionObj;

import utils.FileUtils;

class LayoutHelper
{	
	/**
	 * Takes cell (0,1) with both weights at 1, so this area absorbs extra width and height;
	 * imageAnswerConstraints and inputRowConstraints aim at the same cell.
	 */
	public static GridBagConstraints mainAreaConstraints()
	{
    	GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(10,5,0,0);
        return constraints;
    }
	
	/**
	 * Weights of 2.0 and 5.0 only matter against other components' weights in the same row or
	 * column; alone they stretch just like 1.0.
	 */
	public static GridBagConstraints imageAnswerConstraints()
	{
    	GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 2.0;
        constraints.weighty = 5.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10,5,0,0);
        constraints.anchor = GridBagConstraints.LINE_START;
        return constraints;
    }
	
	
	/**
	 * Row 4 with no weight gets only its preferred height and spreads horizontally across its
	 * column.
	 */
	public static GridBagConstraints bottomBarConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,5,5);
		
		return constraints;
	}
	
	public static GridBagConstraints secondRowConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		
		return constraints;
	}
	
	/**
	 * The 10-pixel left inset indents the input row against the header in row 0.
	 */
	public static GridBagConstraints inputRowConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 10, 5, 0);
		constraints.anchor = GridBagConstraints.WEST;
		
		return constraints;
	}
	
	public static GridBagConstraints headerConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		return constraints;
	}
	/**
	 * Row 3 has weighty 1, so it shares spare height with any other weighted row, such as the main
	 * area in row 1.
	 */
	public static GridBagConstraints lowerAreaConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(5,5,5,5);
        return constraints;
	}
	
	public static GridBagConstraints headerLabelConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.LINE_START;
		return constraints;
	}
    /**
     * rightButtonConstraints and trailingButtonConstraints produce identical settings (column 2),
     * as do centerButtonConstraints and centerLeftConstraints (column 1).
     */
    public static GridBagConstraints rightButtonConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 5, 0, 5);
		return constraints;
	}
    public static GridBagConstraints centerButtonConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 5, 0, 5);
		return constraints;
	}
    public static GridBagConstraints originConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		return constraints;
	}
    public static GridBagConstraints centerLeftConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 5, 0, 5);
		return constraints;
	}
    public static GridBagConstraints trailingButtonConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 5, 0, 5);
		return constraints;
	}
	/**
	 * Column 3 is the only button-row cell with weightx 1, so it takes all spare width and pushes
	 * the end button in column 4 to the far right.
	 */
	public static GridBagConstraints fillerConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		return constraints;
	}
    public static GridBagConstraints endButtonConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 4;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 5, 0, 5);
		return constraints;
	}
	/**
	 * A null panel is ignored; otherwise every child is removed and a garbage collection is
	 * requested.
	 */
	public static void clearPanel(JPanel panel)
	{
		if (panel==null) return;
		
		panel.getComponents();
		panel.removeAll();

		System.gc();
	}
	/**
	 * True when either the local image or the image URL is non-empty; question must be non-null,
	 * since its getters are called directly.
	 */
	public static boolean hasImage(NQuestionObj question)
	{
		boolean result = false;
		String image = question.getImage();
		if (image != null && !image.isEmpty()) result = true;

		image = question.getImageUrl();
		if (image != null && !image.isEmpty()) result = true;

		return result;
	}

	/**
	 * Same rule as hasImage, applied to the audio name and audio URL.
	 */
	public static boolean hasAudio(NQuestionObj question)
	{
		boolean result = false;
		String audio = question.getAudio();
		if (audio != null && !audio.isEmpty()) result = true;

		audio = question.getAudioUrl();
		if (audio != null && !audio.isEmpty()) result = true;

		return result;
	}

	public static boolean hasVideo(NQuestionObj question)
	{
		boolean result = false;
		String video = question.getVideo();
		if (video != null && !video.isEmpty()) result = true;

		video = question.getVideoUrl();
		if (video != null && !video.isEmpty()) result = true;

		return result;
	}
	
	/**
	 * The resource name is resolved relative to NQuizPlayer's class, and height comes before width
	 * here while getScaledImage is given width first.
	 */
	public static ImageIcon loadIcon(String name, int height, int width)
	{
		ImageIcon icon = new ImageIcon(
				(NQuizPlayer.class.getResource(name)));

		return new ImageIcon( FileUtils.getScaledImage(icon, width, height));
	}
	
}
