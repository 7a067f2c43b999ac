/*
 * Start screen that lets the user pick a quiz file, parses it off the event thread and then
 * launches the player with it. The constructor stacks a title, a source selector, a card area
 * holding the load button and a start button in one grid column. LoadListener remembers the chosen
 * file in user preferences and parses on a new thread, which stores the result in quiz and enables
 * the start button on the event thread; StartListener hands that quiz to NQuizPlayer.runPlayer.
 */
package playerUI;

import constants.NQuizSettingsNames;
import constants.nQuizConstants;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import objects.NQuizObj;
import objects.NQuizUtils;

import utils.FileUtils;

public class NQuizLoader extends JPanel implements ItemListener {
    private static final long serialVersionUID = 1L;
    private JPanel cardPanel;

    /**
     * Serves both as the combo box entry and as the card name, so the two stay matched.
     */
    private static String fileLabel = PlayerLocalizer.getText("qlFile");

    NQuizObj quiz;

    /**
     * Disabled in the constructor and enabled by LoadListener's worker once a quiz has been
     * parsed.
     */
    JButton startButton = new JButton(PlayerLocalizer.getText("qlStart")); // Button for starting the quiz

	/**
	 * Start location for the file chooser, replaced from preferences at the end of the
	 * constructor.
	 */
	File selectedFile = new File("");
	private String quizFileName = "";

	/**
	 * Stored per user under this class's package node, so the last location persists across runs.
	 */
	Preferences preferences = Preferences.userNodeForPackage(NQuizLoader.class);

    public NQuizLoader() {
        super(new GridBagLayout());
        
        // Rows 0, 1, 2 and 4 of one column hold title, source, cards and start button; row 3 has
        // no component.
        GridBagConstraints sourceConstraints = new GridBagConstraints();
        sourceConstraints.gridx=0;
        sourceConstraints.gridy=1;
        GridBagConstraints cardConstraints = new GridBagConstraints();
        cardConstraints.gridx=0;
        cardConstraints.gridy=2;
        GridBagConstraints startConstraints = new GridBagConstraints();
        startConstraints.gridx=0;
        startConstraints.gridy=4;
        GridBagConstraints titleConstraints = new GridBagConstraints();
        titleConstraints.gridx = 0;
        titleConstraints.gridy = 0;
        JLabel label = new JLabel(PlayerLocalizer.getText("qlTitle"));
        // Font sizes are multiplied by the scale factor, e.g. 18 at factor 1.5 gives 27.
        label.setFont(new Font("SansSerif", Font.BOLD, (int) (18 * NQuizPlayer.scaleFactor)));
        add(label, titleConstraints);

        //Create the "cards"

        JPanel sourcePanel = new JPanel();
        
        String[] dataStrings = {fileLabel};

        //Create a combo box to control the panels
        JComboBox comboBox = new JComboBox(dataStrings);
        comboBox.setFont(new Font("SansSerif",Font.PLAIN, (int) (12 * NQuizPlayer.scaleFactor)));
        comboBox.setEditable(false);
        comboBox.addItemListener(this);
        JLabel sourceLabel = new JLabel(PlayerLocalizer.getText("qlSource"));
        sourceLabel.setFont(new Font("SansSerif", Font.PLAIN, (int) (14 * NQuizPlayer.scaleFactor)));
        sourcePanel.add(sourceLabel);
        sourcePanel.add(comboBox);
        add(sourcePanel, sourceConstraints);
        
        JPanel fileCard;
        JButton openLocal;
        fileCard = new JPanel();
        openLocal = new JButton(PlayerLocalizer.getText("qlLoad"));
        openLocal.setFont(new Font("SansSerif",Font.PLAIN, (int) (12 * NQuizPlayer.scaleFactor)));
        ImageIcon image = new ImageIcon(NQuizLoader.class.getResource("/images/openHS.png"));
        // Icons are rescaled to 16 px times the scale factor to match the fonts.
        image = new ImageIcon(FileUtils.getScaledImage(image, (int) (16 * NQuizPlayer.scaleFactor), (int) (16 * NQuizPlayer.scaleFactor)));
        openLocal.setIcon(image);
        openLocal.addActionListener(new LoadListener());
        fileCard.add(openLocal);

        cardPanel = new JPanel(new CardLayout());
        cardPanel.add(fileCard, fileLabel);
        add(cardPanel, cardConstraints);
        startButton.addActionListener(new StartListener());
        startButton.setEnabled(false);
        ImageIcon img = new ImageIcon(NQuizPlayer.class.getResource("/images/Play2.png"));
        startButton.setIcon(new ImageIcon(FileUtils.getScaledImage(img, (int) (16 * NQuizPlayer.scaleFactor), (int) (16 * NQuizPlayer.scaleFactor))));
        startButton.setFont(new Font("SansSerif",Font.PLAIN, (int) (12 * NQuizPlayer.scaleFactor)));
        
        add(startButton, startConstraints);


		selectedFile = new File(preferences.get(NQuizSettingsNames.lastFileLocation,""));

    }

    @Override
    public void itemStateChanged(ItemEvent evt) {	
    }

    @Override
    public void setOpaque(boolean isOpaque) {
        // Passes the flag to direct JComponent children only; nested components keep their own
        // setting.
        super.setOpaque(isOpaque);
        Component[] cps = getComponents();
        for (Component cp : cps){
            if (cp instanceof JComponent){
                ((JComponent)cp).setOpaque(isOpaque);
            }
        }

    }

    /** 
     * This Listener will attempt to load a file from your machine.
     * 
     *
     */
    final class LoadListener implements ActionListener {


        @Override
        public final void actionPerformed(ActionEvent e) {
            final JFileChooser fc = new JFileChooser();
            //Add a custom file filter
            fc.setFileFilter(new FileNameExtensionFilter(PlayerLocalizer.getText("qlQuizFiles"), nQuizConstants.QuizFileExt.substring(1)));
            // If the remembered path is a file rather than a folder, JFileChooser opens its parent
            // folder.
            fc.setCurrentDirectory(selectedFile);
            int returnVal = fc.showOpenDialog(NQuizLoader.this.getParent());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                final String path = fc.getSelectedFile().getAbsolutePath();
				selectedFile = fc.getSelectedFile();
				// Saved before parsing, so a file that fails to parse still becomes the next start
				// location.
				preferences.put(NQuizSettingsNames.lastFileLocation,selectedFile.getAbsolutePath());
                try {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // Parsing runs off the event thread so the window stays responsive; quiz is
                    // written here and read later by StartListener.
                    new Thread(new Runnable() {					
                        @Override
                        public void run() {
                            try {
                                quiz  = NQuizUtils.parseQuiz(path, new JPanel()); 
                                // Swing components are changed on the event thread, so enabling
                                // the start button is posted there.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        startButton.setEnabled(true);
                                        startButton.requestFocus();
                                    }
                                });
                            } catch (IOException e) {
                                // On a parse failure the error is only printed and the start
                                // button keeps its previous state.
                                e.printStackTrace();
                            }
                        }
                    }).start();
					// Set right after the thread starts, before parsing has finished or succeeded.
					quizFileName = path;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs as soon as the thread has started, so the wait cursor covers only the
                    // start of the load, not the parse.
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

            }
        }
    }

    /**
     * This listener simply tries to start the quiz appropriately
     *
     */
    final class StartListener implements ActionListener {

        @Override
        public final void actionPerformed(ActionEvent arg0) {

            // quiz holds the most recently parsed quiz when this runs.
            NQuizPlayer.runPlayer(quiz, null, false);
        }
    }

	/**
	 * @return the quizFileName
	 */
	public String getQuizFileName() {
		return quizFileName;
	}
}
