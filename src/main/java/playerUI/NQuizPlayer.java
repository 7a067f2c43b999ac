/*
 * Runs a quiz in a Swing window. main reads command-line flags, runPlayer builds the single shared
 * NQuizPlayer on the event thread, and loadQuiz fills the task selector and shows either the
 * introduction or the first task. From then on, every navigation rebuilds the content pane around
 * the chosen task. A 1-based task index doubles as the selector index, with 0 used for the
 * introduction. A per-task limit, an overall exam limit and elapsed time each run on a
 * java.util.Timer thread and pass timeouts back to the event thread; answers are written to an
 * output file whenever a task view is reset before submission. Exam mode turns the frame into an
 * undecorated, always-on-top full-screen window.
 */
package playerUI;

import constants.NQuizSettingsNames;
import constants.nQuizConstants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import objects.MarkObj;
import objects.NAnswersObj;
import objects.NQuestionObj;
import objects.NQuizObj;
import objects.NQuizUtils;
import objects.QuizType;

import parsers.AnswersJDOMParser;

import userUI.ImagePanel;
import userUI.MosaicImagePanel;
import userUI.PlayPanel;
import userUI.ScaledImagePanel;

import utils.FileUtils;

/**
 * Only one frame is kept, in the static field instance; the static handlers, timeout tasks and
 * dialogs reach it through that field.
 */
public class NQuizPlayer extends JFrame {
	
	/**
	 * While true, closing the window runs the temp cleanup and may exit the process. startQuiz
	 * clears it, and showResults sets it back unless the quiz came from -input, so the close
	 * button does nothing while a quiz is running.
	 */
	private static boolean standaloneMode = true;
	/**
	 * Set by -input; it keeps standaloneMode false even after the results are shown.
	 */
	private static boolean inputFromArgs = false;
	
	private static final long serialVersionUID = 1L;
	
	static NQuizPlayer instance = null;
	
	/**
	 * Ratio of the screen DPI to 96, set once by runPlayer. At 144 dpi it is 1.5, so the 800x600
	 * base frame opens at 1200x900 and a 12-point font becomes 18.
	 */
	public static double scaleFactor = 1.0;	
	
	/**
	 * Path given by -output; when it is not empty, saveAnswers rewrites it on every question
	 * change before submission.
	 */
	private static String outputFile = "";
	/**
	 * From -student; written into the saved answers only when it is not empty.
	 */
	private static String studentName = "";
	
	/**
	 * Set by -exam; it makes the constructor build an undecorated, full-screen, always-on-top
	 * frame and makes the media handlers lower the frame while an external program runs.
	 */
	static boolean examMode = false;
	static boolean learningMode = false;
	
	/**
	 * Base frame size in unscaled pixels; the constructor multiplies both values by scaleFactor
	 * for the initial size and for the minimum size.
	 */
	private final int baseWidth  = 800;
	private final int baseHeight = 600;
	/**
	 * Initial split-pane divider location. With the base width of 800 it equals 800 minus
	 * sideBarWidth, the same value the resize handlers keep.
	 */
	private final int dividerPosition = 560;
	int sideBarWidth = 240;
	/**
	 * Minimum size for both halves of the split pane; the resize handlers leave the divider alone
	 * when the left half would be narrower than 200.
	 */
	private final Dimension minPanelSize = new Dimension(200, 300);

	/**
	 * Classpath resource painted as the default background on each rebuilt content pane, before a
	 * quiz-specific image replaces it.
	 */
	private static String backgroundPath = "/images/background.jpg";	

	private JLabel titleLabel			 = new JLabel();
	JLabel examTimerLabel 			     = new JLabel("HH:MM:SS");
	JLabel elapsedLabel 			     = new JLabel("HH:MM:SS");
	private JLabel questionNumberLabel 	 = new JLabel();		
	private JLabel resultLabel  		 = new JLabel(); 	
	private JLabel questionTitleLabel	 = new JLabel();	
	JLabel questionTimerLabel			 = new JLabel();
	private JLabel selectQuestionLabel   = new JLabel(PlayerLocalizer.getText("npSelectQuestion"));
		 
	private TextPanel    questionText    = new TextPanel();
	private JPanel  	 mediaPanel      = null;
	private ScaledImagePanel imagePanel	 = new ScaledImagePanel();	
	private RecordPanel  recordPanel     = new RecordPanel();
	private JButton      startButton     = new JButton(PlayerLocalizer.getText("npStart"));
	private JButton      submitButton    = new JButton(PlayerLocalizer.getText("npSubmit"));
	private JButton      viewAnswersButton = new JButton(PlayerLocalizer.getText("npViewAnsws"));
	private JButton      saveAnswersButton = new JButton(PlayerLocalizer.getText("npSaveAnsws"));	
	private JButton      nextButton		 = new JButton();		
	private JButton      previousButton  = new JButton();
	private JButton      answerButton    = new JButton(PlayerLocalizer.getText("npAnswer"));
	JButton      checkButton     = new JButton(PlayerLocalizer.getText("npCheck"));
	JButton      repeatButton    = new JButton(PlayerLocalizer.getText("npRepeat"));
	
	PlayPanel			     audioPanel;
	private JButton      videoButton     = new JButton(PlayerLocalizer.getText("mpWathVideo"));	
	/**
	 * Items are the integers 0 to taskCount, so currentTaskIndex can be passed straight to
	 * setSelectedIndex; index 0 is the position showIntroduction sets.
	 */
	JComboBox<Integer> questionSelector = new JComboBox<>(); 

	private NQuizLoader	quizLoader = new NQuizLoader();
	
	/**
	 * Widget for the task on screen, seen as ITextAnswer; the Check and Answer buttons and
	 * checkAndShowQuestion read the user's answer from it.
	 */
	ITextAnswer 			currentAnswer;
	/**
	 * One panel per task kind, created once and reused; createAnswerWidget fills one of them and
	 * hides the rest.
	 */
	private SingleChoicePanel singleChoicePanel	  = new SingleChoicePanel();
	private MultiChoicePanel  multiChoicePanel	  = new MultiChoicePanel();
	private RelationsPanel	  relationsPanel	  = new RelationsPanel();
	private SequencePanel	  sequencePanel		  = new SequencePanel();
	private OpenPanel		  openPanel			  = new OpenPanel();
	private SubstitutePanel	  substitutePanel	  = new SubstitutePanel();
	private HotSpotsPanel	  hotSpotsPanel		  = new HotSpotsPanel();
	private DragDropPanel	  dragDropPanel		  = new DragDropPanel();

	private JSplitPane 		  splitPane = null;
	
	/**
	 * Each timer runs on its own thread, and each timeout hands its Swing work to the event thread
	 * through invokeLater.
	 */
	NQuizObj			quiz;
	Timer				questionTimer = null;
	Timer				examTimer     = null;
	private Timer		elapsedTimer  = null;
	
	NQuestionObj		currentQuestion;

	int					taskCount 					= 0;
	/**
	 * Value is -1 before a quiz loads, 0 on the introduction and 1 to taskCount for tasks; it
	 * becomes taskCount+1 when the exam time runs out.
	 */
	int					currentTaskIndex			= -1;

	/**
	 * Source of the current image and video: either a file path or a URL string, opened by the
	 * image click handler and the video button.
	 */
	String			    imagePath 			  		= "";
	private String	    audioPath 			  		= "";
	String			    videoPath 			  		= "";
	/**
	 * Countdowns in seconds, decremented once per second by the timer tasks; elapsedSeconds counts
	 * up instead.
	 */
	int					questionSecondsLeft			= 0;
	int					examSecondsLeft				= 0;
	int					elapsedSeconds				= 0;
	
	/**
	 * Becomes true once results are shown or answers are loaded. From then on widgets are
	 * disabled, right answers are shown and progress is no longer saved.
	 */
	boolean				submitted 					= false;
	
	/**
	 * Set only when the player starts without an input file; it lets the save button appear on the
	 * results page.
	 */
	private static boolean allowSaveAnswers			= false;

	
	/**
	 * Mark and score either come from loaded answers (resultKnown true) or are recomputed from the
	 * quiz while resultKnown is false; score stays -1 until one of these happens.
	 */
	private String mark 		= "";
	private int    score      	= -1;	
	private boolean resultKnown = false;
	
	/**
	 * True only during the selectTask call in checkAndShowQuestion, so code that reacts to
	 * selection can tell that reselection apart.
	 */
	boolean reselecting			= false;
	
	/**
	 * When true, closing the window does not call System.exit, so the code that opened the player
	 * keeps running.
	 */
	private static boolean	    modal 					= false;
	
	/**
	 * Binding BlockResourcesSocketPort marks this process as the only player; if the bind fails,
	 * another process holds the port.
	 */
	static ServerSocket instanceLock = null;
	
	/**
	 * Shared temp directory as it was before main appended a per-run UUID. It is deleted as a
	 * whole only when no other instance holds the port.
	 */
	static String originalTempDirectory = "";
	
	private ImagePanel backgroundPanel 	= null;
	
	/**
	 * The resize handlers set this before moving the divider; endResizing clears it.
	 */
	boolean resizing = false;
	
	/* header */
	private MosaicImagePanel headerPanel		= null;
	
	/* timer panel */
	private JPanel timerPanel		= null;
	
	/* status panel */
	private JPanel statusPanel		= null;	
	
	/* answer panel (question text, answer widget, voice record) */
	private JPanel answerPanel 		= null;

	/* content panel */
	private JPanel contentPanel	= null;
	
	private JPanel toolbarPanel		= null;	
	
	/**
	 * Key dispatcher installed globally in exam mode. It tracks whether Alt is held and, when
	 * Space is pressed while Alt is down, sends a synthetic Escape press and release through a
	 * Robot created on first use.
	 */
	final class AltSpaceDispatcher implements KeyEventDispatcher {
		private boolean altPressed = false;
	    
	    private Robot robot = null;

	    @Override
	    public final boolean dispatchKeyEvent(KeyEvent e) {
	        int keyCode = e.getKeyCode();
	        int id = e.getID();
	        if (id == KeyEvent.KEY_PRESSED) {
	        	if (keyCode == KeyEvent.VK_ALT)
	        		altPressed = true;
	            switch (keyCode) {
	            case KeyEvent.VK_SPACE:
	            	if (altPressed) {
		                try {
		                    if (robot == null) {
		                        robot = new Robot();
		                    }
		                    robot.keyPress(KeyEvent.VK_ESCAPE);
		                    // Leaves 50 ms between press and release. Any failure, such as Robot
		                    // creation throwing on a headless system, is only printed.
		                    Thread.sleep(50);
		                    robot.keyRelease(KeyEvent.VK_ESCAPE);
		                }
		                catch (Exception ev) {
		                	ev.printStackTrace();
		                }
	            	}
	                break;
	            }
	        }
	        else if (id == KeyEvent.KEY_RELEASED) {
	            if (keyCode == KeyEvent.VK_ALT) {
	                altPressed = false;
	            }
	        }
	        // Returning false lets every key event, Alt+Space included, continue to its normal
	        // target.
	        return false;
	    }
	}
	
	/**
	 * Acts only in standalone mode. Otherwise the frame, set to DO_NOTHING_ON_CLOSE, ignores the
	 * close button.
	 */
	static final class WindowCloseHandler extends WindowAdapter {
		@Override
		public final void windowActivated(WindowEvent arg0) {
			PlayerLocalizer.setPlayerBundle();
		}
		
		@Override
		public final void windowClosing(WindowEvent arg0) {
			if (standaloneMode) {
				instance.setVisible(false);
				instance = null;
				// This process holds the lock, so only its own UUID directory is removed.
				if (instanceLock != null) {
					FileUtils.deleteDirectory(new File(nQuizConstants.TempDirectory));
				}
				else {
					// Without the lock, a successful bind means the other instances have exited
					// and the whole shared temp tree can go. If the port is still taken, only this
					// run's directory is removed.
					try {
						instanceLock = new ServerSocket(nQuizConstants.BlockResourcesSocketPort);
						FileUtils.deleteDirectory(new File(originalTempDirectory));
					} catch (IOException e) {
						FileUtils.deleteDirectory(new File(nQuizConstants.TempDirectory));
					}
				}
				// Releases the port so a later instance can claim it.
				if (instanceLock != null) {
					try {
						instanceLock.close();
						instanceLock = null;
					} catch (IOException e) {}
				}
				// Modal runs return to their caller instead of ending the JVM.
				if (!modal) {
					System.exit(0);
				}
			}
		}
	}
	
	/**
	 * Keeps the media side of the split pane at sideBarWidth by moving the divider to the frame
	 * width minus 240. For example, a width of 1000 gives 760; nothing moves if the left side
	 * would get less than 200.
	 */
	static final class ResizeHandler extends ComponentAdapter {
		@Override
		public final void componentResized(ComponentEvent e) {
			if (instance == null) return;
			if (instance.splitPane != null) {
				instance.resizing = true;
		        int dL = instance.getWidth() - instance.sideBarWidth;
		        if (dL >= instance.minPanelSize.width)
		        	instance.splitPane.setDividerLocation(dL);
			}
		}
	}	

	/**
	 * Opens the current image with an external program when clicked. Only local files that exist
	 * are opened, so clicks on URL images do nothing.
	 */
	final class ImageClickHandler implements ComponentListener, MouseListener {
	    @Override
	    public final void mouseClicked(MouseEvent e) {
			try {
				File file = new File(imagePath);
				if (!file.exists()) return;
				if (!examMode) {
					FileUtils.execFile(imagePath);
				}
				else {
					// In exam mode the frame gives up always-on-top and is disabled while the
					// external viewer runs. It is restored on the error path here, and otherwise
					// by resetQuestionView and the timeout tasks.
					instance.setAlwaysOnTop(false);
					instance.setEnabled(false);
					FileUtils.execFile(imagePath, instance);
				}
			} catch (IOException error) {
				if (examMode) {
					instance.setAlwaysOnTop(true);
					instance.setEnabled(true);	
				}
				JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imErrExecFile")+'\n'+error.getLocalizedMessage());
			}
	    }
	
	    @Override
	    public final void componentShown(ComponentEvent e) {
	    }
	
	    @Override
	    public final void componentResized(ComponentEvent e) {
	        // Uses the same divider rule as ResizeHandler: frame width minus sideBarWidth, applied
	        // only if at least 200 remains.
	        if (splitPane != null) {
	        	resizing = true;
	            int availableWidth = getWidth();
	            int requiredWidth = minPanelSize.width;
	            int dL = availableWidth-sideBarWidth;
	            if (dL >= requiredWidth) {
	                splitPane.setDividerLocation(dL);
	            }
	        }
	    }
	    
	    @Override
	    public final void componentMoved(ComponentEvent e) {
	    }
	
	    @Override
	    public final void componentHidden(ComponentEvent e) {
	    }
	    
	    @Override
	    public final void mouseReleased(MouseEvent e) {
	    }
	
	    @Override
	    public final void mousePressed(MouseEvent e) {
	    }
	
	    @Override
	    public final void mouseExited(MouseEvent e) {
	    }
	
	    @Override
	    public final void mouseEntered(MouseEvent e) {
	    }
	}	
	
	public static void main(String[] args) {
    	// Binding the port succeeds only when no other player process holds it; in that case
    	// leftover temp files from earlier runs are cleared.
    	try {
			instanceLock = new ServerSocket(nQuizConstants.BlockResourcesSocketPort);
		} catch (IOException e) {
			instanceLock = null;
		}		    
		if (instanceLock != null) {
			FileUtils.deleteDirectory(new File(nQuizConstants.TempDirectory));
		}

		// Each run then works in its own UUID subdirectory, so concurrent players never share temp
		// files; the original path is kept for cleanup on close.
		originalTempDirectory = nQuizConstants.TempDirectory; 
		nQuizConstants.TempDirectory = nQuizConstants.TempDirectory+UUID.randomUUID().toString()+File.separator;
		new File(nQuizConstants.TempDirectory).mkdirs();
		
	    // Nimbus is used when installed; otherwise the default look and feel stays.
	    try {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			    if ("Nimbus".equals(info.getName())) {
			        UIManager.setLookAndFeel(info.getClassName());
			        break;
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

		int i = 0;
		String inputFile = "";
		
		// A first argument that names an existing file is taken as the quiz without any flag, and
		// options are then read from the next argument.
		if (args.length > 0) {
			File fi = new File(args[0]);
			if (fi.exists()) { 
				inputFile = args[0];
				i = 1;
			}
		}
		// Flags are read up to the first argument without a leading dash. The values for -input,
		// -output and -student come from the following argument, and a missing value only prints a
		// message.
		while (i < args.length && args[i].startsWith("-")) {
			String arg = args[i++];
			// -input also clears standaloneMode, so closing the window neither cleans up nor
			// exits.
			if (arg.equals("-input")) {
				if (i < args.length) {
					inputFile = args[i++];
					inputFromArgs = true;
					standaloneMode = false;
				}
				else System.err.println("-input requires a filename");
			}
			else if (arg.equals("-output")) {
				if (i < args.length)
					outputFile = args[i++];
				else
					System.err.println("-output requires a filename");
			}
			else if (arg.equals("-student")) {
				if (i < args.length)
					studentName = args[i++];
				else
					System.err.println("-student requires a student name");
			}
			else if (arg.equals("-exam")) {
				examMode = true;
			}
			else if (arg.equals("-learning")) {
				learningMode = true;
			}
			else if (arg.equals("-locale")) {
				// Accepts forms such as en or en-US: splitting on '-' gives one or two parts for
				// the Locale. A missing value throws ArrayIndexOutOfBoundsException, which is
				// caught here and prints the usage.
				try {
					String localeStr = args[i++];
					String[] ls = localeStr.split("-");
					if (ls.length == 1) {
						nQuizConstants.CurrentLocale = new Locale(ls[0]);
					}
					else {
						nQuizConstants.CurrentLocale = new Locale(ls[0], ls[1]);
					}
					PlayerLocalizer.setPlayerBundle();
				}
				catch (Exception e) {
					System.err.println("-locale requires two-letter ISO-639 code and two-letter ISO-3166 code, example en-US");
				}
			}
		}
		
		// With an input file, the quiz is parsed first and, in exam mode, the source file is
		// deleted after parsing; a parse error shows a dialog and no window opens. Without an
		// input file, the window opens on the loader and saving answers is allowed.
		if (!inputFile.isEmpty()) {
			NQuizObj quiz;
			try {
				quiz = NQuizUtils.parseQuiz(inputFile, null);
				if (examMode) new File(inputFile).delete();
				runPlayer(quiz, null, false);
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imErrLoadQuiz")+'\n'+ex.getLocalizedMessage());
			}    
		}
		else {
			runPlayer(null, null, false, 0);
			allowSaveAnswers = true;
		}
	}
	
	/**
	 * Multiplies every UIManager font default by sizeFactor, so 12 at a factor of 1.5 becomes 18.
	 * Keys match when they contain "font" in any case, and null fonts are skipped; calling it
	 * again with the reciprocal restores the earlier sizes up to float rounding.
	 */
	public static void setDefaultSize(final double sizeFactor) {
		Set<Object> keySet = UIManager.getLookAndFeelDefaults().keySet();
		Object[] keys = keySet.toArray(new Object[keySet.size()]);
		for (Object key: keys) {
			if (key != null && key.toString().toLowerCase().contains("font")) {
				Font font = UIManager.getDefaults().getFont(key);
				if (font != null) {
					font = font.deriveFont((float)sizeFactor*font.getSize());
					UIManager.put(key, font);
				}
			}
		}
	}
	
	/**
	 * Body matches runPlayer; isModal is stored in the static modal flag that the close handler
	 * reads.
	 */
	public static void runPlayerModal(final NQuizObj quiz, final NAnswersObj answers, final boolean isModal, final int taskIndex) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public final void run() {
				NQuizPlayer.modal = isModal;
	    	    int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
	    		if (scaleFactor == 1) {
	    			scaleFactor = dpi/96d;
	    			setDefaultSize(scaleFactor);
	    		}
	    		
	    		PlayerLocalizer.setPlayerBundle();
	    		
	    		if (instance == null) {
	    			instance = new NQuizPlayer();
	    			instance.addWindowListener(new WindowCloseHandler());
	    			instance.addComponentListener(new ResizeHandler());
	    			instance.setLocationRelativeTo(null);
	    		}
				
	    		instance.setVisible(true);
	    		setDefaultSize(1/scaleFactor);
				if (quiz != null) instance.loadQuiz(quiz);				
				if (answers != null) instance.loadAnswers(answers);
				if (taskIndex != 0) instance.selectTask(taskIndex);
			}
		});
	}
	
	/**
	 * Queues start-up on the Swing event thread. Fonts are scaled by DPI only while scaleFactor is
	 * still exactly 1, and the frame is created if absent and then shown. After that the font
	 * defaults are divided back by scaleFactor, and the quiz, answers and task are applied in that
	 * order, since loadAnswers and selectTask read the loaded quiz.
	 */
	public static void runPlayer(final NQuizObj quiz, final NAnswersObj answers, final boolean isModal, final int taskIndex) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public final void run() {
				NQuizPlayer.modal = isModal;
	    	    int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
	    		if (scaleFactor == 1) {
	    			scaleFactor = dpi/96d;
	    			setDefaultSize(scaleFactor);
	    		}
	    		
	    		PlayerLocalizer.setPlayerBundle();
	    		
	    		if (instance == null) {
	    			instance = new NQuizPlayer();
	    			instance.addWindowListener(new WindowCloseHandler());
	    			instance.addComponentListener(new ResizeHandler());
	    			instance.setLocationRelativeTo(null);
	    		}
				
	    		instance.setVisible(true);
	    		setDefaultSize(1/scaleFactor);
				if (quiz != null) instance.loadQuiz(quiz);				
				if (answers != null) instance.loadAnswers(answers);
				// selectTask matches taskIndex against task IDs; 0 means no selection.
				if (taskIndex != 0) instance.selectTask(taskIndex);
			}
		});
	}

	/**
	 * Same as the four-argument form with no task preselected.
	 */
	public static void runPlayer(final NQuizObj quiz, final NAnswersObj answers, final boolean isModal) {
		runPlayer(quiz, answers, isModal, 0);
	}
	
	public NQuizPlayer() {
		super(PlayerLocalizer.getText("NQuizPlayer"));
		
		LayoutHelper.clearPanel(backgroundPanel);		
		quizLoader.setOpaque(false);
		
		// Before a quiz is loaded, the content is only the header and the loader panel.
		backgroundPanel = new ImagePanel();
		backgroundPanel.setLayout(new GridBagLayout());
		backgroundPanel.add(createHeaderPanel(), LayoutHelper.headerConstraints());
		backgroundPanel.add(quizLoader, LayoutHelper.mainAreaConstraints());
		setContentPane(backgroundPanel);
		
		setTitle(PlayerLocalizer.getText("NQuizPlayer"));
		setIconImage(Toolkit.getDefaultToolkit().getImage(NQuizPlayer.class.getResource("/images/quiz32.png")));
		setSize((int)(baseWidth*scaleFactor), (int)(baseHeight*scaleFactor));
		setLocationByPlatform(true);
			
		// The close button alone does nothing; WindowCloseHandler decides whether to hide, clean
		// up and exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 
		setMinimumSize(new Dimension((int)(baseWidth*scaleFactor), (int)(baseHeight*scaleFactor)));
		// Undecorated mode must be set before the frame is first displayed, and the constructor
		// runs before setVisible. The frame then covers the whole default screen and stays on top.
		if (examMode) {
			setUndecorated(true);
			setAlwaysOnTop(true);
			final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			manager.addKeyEventDispatcher(new AltSpaceDispatcher());
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice device = env.getDefaultScreenDevice(); 			
			DisplayMode dm = device.getDisplayMode();
			setBounds(0, 0, dm.getWidth(), dm.getHeight());
			setExtendedState(Frame.MAXIMIZED_BOTH);
		}
			
		// An empty ImageIcon yields an empty image, so the panel paints nothing until a task
		// supplies one.
		imagePanel.setImage(new ImageIcon().getImage());
		imagePanel.setOpaque(false);
		imagePanel.addMouseListener(new ImageClickHandler());
		imagePanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		if (audioPanel == null) {
			audioPanel = new PlayPanel(scaleFactor);
			audioPanel.setPlayIcon(LayoutHelper.loadIcon("/images/audio48.png", 32, 32));
			audioPanel.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
			audioPanel.setToolTipText(PlayerLocalizer.getText("mpListenAudioTT"));
			TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			border.setTitle(PlayerLocalizer.getText("mpListenAudio"));
			border.setTitleFont(new Font("SansSerif", Font.BOLD, (int)(12*scaleFactor)));
			border.setTitleJustification(TitledBorder.CENTER);
			audioPanel.setBorder(border);
			// Setting the preferred size to its current value keeps that size fixed when the
			// content changes later.
			audioPanel.setPreferredSize(new Dimension(audioPanel.getPreferredSize().width, audioPanel.getPreferredSize().height));
		}
		
		videoButton.setIcon(LayoutHelper.loadIcon("/images/videoHS.png", 32, 32));	
		videoButton.setToolTipText(PlayerLocalizer.getText("mpWathVideo"));	
		videoButton.addActionListener(new ActionListener() {
		      @Override
			public final void actionPerformed(ActionEvent actionEvent) {
					try {
						if (examMode) {
							instance.setAlwaysOnTop(false);
							instance.setEnabled(false);
							FileUtils.execFile(videoPath, instance);
						}
						else {
							FileUtils.execFile(videoPath);
						}

					} catch (IOException e) {
						if (examMode) {
							instance.setAlwaysOnTop(true);
							instance.setEnabled(true);  
						}
						JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imErrExecFile")+'\n'+e.getLocalizedMessage());
					}      
		      } 
		});
		videoButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		// Hidden until showQuestion finds a video for the task.
		videoButton.setVisible(false);
		
		TitledBorder border = new TitledBorder(PlayerLocalizer.getText("mpVoiceAnswer"));
		border.setTitleFont(new Font("SansSerif", Font.BOLD, (int)(12*scaleFactor)));
		border.setTitleJustification(TitledBorder.CENTER);
		recordPanel.setBorder(border);
		recordPanel.setPreferredSize(new Dimension(recordPanel.getPreferredSize().width, recordPanel.getPreferredSize().height));
		// Voice recording stays hidden and disabled until a task allows recording.
		recordPanel.setEnabled(false);
		recordPanel.setVisible(false);
		
		titleLabel.setFont(new Font("SansSerif", Font.BOLD, (int)(18*scaleFactor)));
		
		singleChoicePanel.setOpaque(false);
		multiChoicePanel.setOpaque(false);
		relationsPanel.setOpaque(false);
		sequencePanel.setOpaque(false);
		openPanel.setOpaque(false);
		substitutePanel.setOpaque(false);
		hotSpotsPanel.setOpaque(false);
		dragDropPanel.setOpaque(false);
		recordPanel.setOpaque(false);
	}
	

	public void loadQuiz(NQuizObj quiz) {
		this.quiz = quiz;
		
		taskCount = quiz.getTasks().size();	

		quizLoader.setVisible(false);
			 
		titleLabel.setText(quiz.getTitle());
		applyBackground(quiz);

		// The selector is refilled on every load. Items are added before the new handler is
		// attached, so filling the list triggers no task selection.
		questionSelector.removeAllItems();
		// Randomizing happens before the renderer receives the task list, so the renderer and the
		// selector both see the shuffled order.
		if (quiz.getRandomizeTasks())
			NQuizUtils.randomizeQuiz(quiz);
	    setTextColor(quiz.getFontColor());
	    QuestionsCBRenderer renderer = new QuestionsCBRenderer(quiz.getTasks());
	    questionSelector.setRenderer(renderer); 
	    questionSelector.setMaximumSize(new Dimension(questionSelector.getPreferredSize().width, questionSelector.getPreferredSize().height));
		questionSelector.setMinimumSize(new Dimension(0, questionSelector.getPreferredSize().height));
		// Adds items 0 to taskCount inclusive: a quiz of 5 tasks gets 6 items, and item k selects
		// task k.
		for (int i=0; i<=taskCount; i++) {
			questionSelector.addItem(i);
		}
		questionSelector.setFont(new Font("SansSerif", Font.BOLD, (int)(12*scaleFactor)));
		// Stays disabled until startQuiz, and stays disabled after it if the quiz keeps its order.
		questionSelector.setEnabled(false);
		// Handlers from an earlier load are removed first, so a reload, as loadAnswers does, never
		// leaves two handlers reacting to one selection.
		for (ActionListener listener : questionSelector.getActionListeners())
			if (listener instanceof QuestionSelectHandler) questionSelector.removeActionListener(listener);
		questionSelector.addActionListener(new QuestionSelectHandler(this));
			
		if (quiz.isShowIntroduction()) {
			showIntroduction();
		}
		else {
			startQuiz();
		}
	}
	
	public void loadAnswers(NAnswersObj answers) {			
			// Answers are applied to the tasks in ID order, so a shuffled quiz is first sorted and
			// reloaded. Randomization is switched off before the reload so loadQuiz does not
			// shuffle again.
			if (quiz.getRandomizeTasks()) {
				quiz.setRandomizeTasks(false);
				NQuizUtils.sortTasksByID(quiz);
				loadQuiz(quiz);
			}
			NQuizUtils.setAnswers(quiz, answers);		
			// The stored mark and score are kept as they are; resultKnown stops saveAnswers and
			// the save button from recomputing them.
			mark       = answers.getMark();
			score      = answers.getScore();
			
			resultKnown = true;
			
			// Marking the quiz as submitted and its result as viewable makes every task open
			// read-only with its right answer. The results page then enables the selector and the
			// view button.
			submitted = true;
			quiz.setViewResult(true);
			
			new File(outputFile).delete();
	}
		
	final void showIntroduction() {
		// The reset comes first: it stops any task timer and saves progress before the layout is
		// rebuilt.
		resetQuestionView();

		rebuildLayout();
		
		// Index 0 is the introduction's place in the task numbering.
		currentTaskIndex = 0;			

		startButton.setVisible(true);
		checkButton.setVisible(false);

		questionTitleLabel.setText(quiz.getIntroductionTitle());

		questionText.setText(quiz.getIntroduction());
	}

	private void showResults() {
		resetQuestionView();

		// The results page uses the same layout as the introduction, with the results table in the
		// question text area.
		LayoutHelper.clearPanel(backgroundPanel);		
		backgroundPanel = new ImagePanel();
		backgroundPanel.setLayout(new GridBagLayout());
		backgroundPanel.add(createHeaderPanel(), LayoutHelper.headerConstraints());
		backgroundPanel.add(createTimerPanel(), LayoutHelper.inputRowConstraints());
		backgroundPanel.add(createStatusPanel(), LayoutHelper.secondRowConstraints());
		backgroundPanel.add(questionText, LayoutHelper.lowerAreaConstraints());
		backgroundPanel.add(createToolbarPanel(), LayoutHelper.bottomBarConstraints());
		
		backgroundPanel.setImage(new ImageIcon(NQuizPlayer.class.getResource(backgroundPath)).getImage());
		applyBackground(quiz);
		setContentPane(backgroundPanel);
		
		// Closing from the results page runs the standalone cleanup again, unless the quiz came
		// from -input.
		standaloneMode = !inputFromArgs;
		
		resultKnown = true;

		// The integer percent is truncated: a score of 7 out of 9 gives 77.7 and shows 77.
		int percentScore = (int)(((double)score / quiz.getMaxScore())*100);

		questionTitleLabel.setText(PlayerLocalizer.getText("imResultPage"));
		// HTML table built from localized labels. The top mark is the last entry of the mark
		// scale, which must not be empty.
		String resultText = "<html>"+
		                    " <div><H1>"+PlayerLocalizer.getText("imQuizCompleted")+"</H1></br>"+
		                    "<table border=\"0\" style=\"font-size: 16; font-family: sans-serif;\">"+
		                    "<tr>"+
		                    "  <td>"+PlayerLocalizer.getText("imMaxScore")+"</td>"+
		                    "  <td>"+quiz.getMaxScore()+"</td>"+
		                    " </tr>"+
		                    " <tr>"+
		                    "  <td>"+PlayerLocalizer.getText("imYourScore")+"</td>"+
		                    "  <td>"+score+"</td>"+
		                    " </tr>"+
		                    " <tr>"+
		                    "  <td>"+PlayerLocalizer.getText("imMaxMark")+"</td>"+
		                    "  <td>"+quiz.getMarkScale().lastElement().getName()+"</td>"+
		                    " </tr>"+
		                    "<tr style=\" font: bold normal;font-size: 16; \">"+
		                    "  <td>"+PlayerLocalizer.getText("imYourMark")+"</td>"+
		                    "  <td>"+mark+"</td>"+
		                    " </tr>"+
		                    "<tr>"+
		                    "  <td>"+PlayerLocalizer.getText("imPercent")+"</td>"+
		                    "  <td>"+percentScore+'%'+"</td>"+
		                    " </tr>"+
		                    "</table>"+
		                    "</div>"+
		                    " </html>";		 
		questionText.setText(resultText);
		
		// Only when results may be viewed can the user revisit tasks, now in submitted mode, or
		// save the answers.
		if (!quiz.getViewResult()) {
			questionSelector.setEnabled(false);  
		}
		else {
			questionSelector.setEnabled(true);
			viewAnswersButton.setVisible(true);
			if (allowSaveAnswers) saveAnswersButton.setVisible(true);
		}

		// The exam timer is stopped and its label hidden; the elapsed timer is cancelled, so the
		// elapsed time freezes at submission.
		examTimerLabel.setVisible(false);
		if (examTimer != null) {
			examTimer.cancel();
			examTimer = null;
		}
		if (elapsedTimer != null)
			elapsedTimer.cancel();

		checkButton.setVisible(false);
		repeatButton.setVisible(false);
		
		if (!submitted) submitted = true;

	}

	private void showQuestion(NQuestionObj question) {
		
		// Wait cursor until the view is built; it is reset at the end of the method.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// resetQuestionView runs while currentQuestion still refers to the outgoing task, so a
		// running countdown marks that task as timed out.
		resetQuestionView();

		currentQuestion = question;

		questionText.setText(currentQuestion.getQuestion());
		
		// Each task gets a fresh content pane. The header, timer, status and toolbar panels are
		// cached objects, while the content area and split pane are rebuilt to match the task's
		// media.
		LayoutHelper.clearPanel(backgroundPanel);		
		backgroundPanel = new ImagePanel();
		backgroundPanel.setLayout(new GridBagLayout());

		backgroundPanel.setImage(new ImageIcon(NQuizPlayer.class.getResource(backgroundPath)).getImage());
		backgroundPanel.add(createHeaderPanel(), LayoutHelper.headerConstraints());
		backgroundPanel.add(createTimerPanel(), LayoutHelper.inputRowConstraints());
		backgroundPanel.add(createStatusPanel(), LayoutHelper.secondRowConstraints());

		JPanel widget = createAnswerWidget();		
		createContentPanel(widget, currentQuestion.getCanrecord());

		backgroundPanel.add(createToolbarPanel(), LayoutHelper.bottomBarConstraints());

		setContentPane(backgroundPanel);
		applyBackground(quiz);
		setTextColor(quiz.getFontColor());
		
		// The label reads as the № sign, the 1-based task number, the localized "of" text and the
		// total.
		questionNumberLabel.setText("<html>"+"&#8470;"+"&nbsp;"+currentTaskIndex+PlayerLocalizer.getText("npOf")+taskCount+"</html>");
		questionTitleLabel.setText(currentQuestion.getQTitle());
		
		// For image, audio and video alike, a local file takes precedence over a URL. A malformed
		// image URL is only printed, and the image stays hidden.
		boolean imagePresent = false;
		String file = currentQuestion.getImage();
		if (file != null && !file.isEmpty()) {
			imagePath = file; 
			imagePanel.setImage(new ImageIcon(imagePath).getImage());
			imagePresent = true;
		}
		else {
			String url = currentQuestion.getImageUrl();
			if (url != null && !url.isEmpty()) {
				imagePath = url; 
				try {
					imagePanel.setImage(new ImageIcon(new URL(imagePath)).getImage());
					imagePresent = true;
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
		if (imagePresent) {
			imagePanel.setVisible(true);	
			imagePanel.setEnabled(true);
		}		
		
		boolean audioPresent = false;
		file = currentQuestion.getAudio();
		if (file != null && !file.isEmpty()) {
			audioPath = file;
			audioPresent = true;
		}
		else {
			String url = currentQuestion.getAudioUrl();
			if (url != null && !url.isEmpty()) {
				audioPath = url;
				audioPresent = true;
			}
		}
		// Audio source errors are printed; the panel stays visible and enabled anyway.
		if (audioPresent) {
			audioPanel.setVisible(audioPresent);
			try {
				audioPanel.setSource(audioPath);
			} catch (Exception e) {
				e.printStackTrace();
			}			
			audioPanel.setEnabled(audioPresent);
		}
	
		boolean videoPresent = false;
		file = currentQuestion.getVideo();
		if (file != null && !file.isEmpty()) {
			videoPath = file;
			videoPresent = true;
		}
		else {
			String url = currentQuestion.getVideoUrl();
			if (url != null && !url.isEmpty()) {
				videoPath = url;
				videoPresent = true;
			}
		}		
		if (videoPresent) {
			videoButton.setVisible(true);
			videoButton.setEnabled(true);
		}	

		if (currentQuestion.getCanrecord()) {
			recordPanel.setVisible(true);	
			recordPanel.setEnabled(true);
			recordPanel.setFileName(currentQuestion.getAnswers().getRecord());
		}
		
		backgroundPanel.updateUI();		
		
		previousButton.setEnabled(true);
		nextButton.setEnabled(true);
		submitButton.setVisible(true);		
		// The answer button is hidden once the quiz is submitted.
		answerButton.setVisible(!submitted);
		checkButton.setVisible(quiz.getAllowCheck());
		
		// A per-task countdown runs only if the task has a limit, the quiz is not yet submitted,
		// the task has not timed out earlier and the quiz has no overall time limit.
		if (currentQuestion.getTime() > 0 && !submitted && !currentQuestion.getTimeover() && quiz.getMaxtime() == 0) {
			questionSecondsLeft = currentQuestion.getTime();
			questionTimer = new java.util.Timer();
			TimerTask timeoutTask = new TimerTask() {
				// Runs on the Timer thread: it stops the timer, marks the task as timed out and
				// then, on the event thread, selects the same index again. JComboBox fires its
				// action event even when the selection is unchanged, so the selection handler runs
				// again with the task now timed out.
				public void run() {
					if (questionTimer != null) {
						questionTimer.cancel();
						questionTimer = null;
					}
					currentQuestion.setTimeover(true);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (examMode) {
								instance.setAlwaysOnTop(true);
								instance.setEnabled(true);
							}
							questionSelector.setSelectedIndex(currentTaskIndex);
						}
					});
				}
			};
			questionTimerLabel.setVisible(true);
			final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			TimerTask timeTask = new TimerTask() {
				@Override
				public void run() {
					// Shows the remaining time, then counts down. 75 seconds becomes 75000 ms
					// after the epoch and is formatted in GMT as 01:15; GMT keeps the local offset
					// out of the display.
					Date date = new Date(questionSecondsLeft-- *1000);					
					questionTimerLabel.setText(timeFormat.format(date));
				}
			};
			TimerTask blinkTask = new TimerTask() {
				@Override
				public void run() {
					questionTimerLabel.setVisible(!questionTimerLabel.isVisible());
				}
			};
			// The timeout fires after time*1000 ms, the display ticks every second from 0, and
			// blinking every 100 ms starts 10 s before the end (at 20000 ms for a 30 s task).
			// Blinking is skipped under 10 s, where the delay would be negative and schedule would
			// throw.
			questionTimer.schedule(timeoutTask, currentQuestion.getTime()*1000);
			questionTimer.schedule(timeTask, 0, 1000);
			if (currentQuestion.getTime() >= 10) 
				questionTimer.schedule(blinkTask, currentQuestion.getTime()*1000-10000, 100);
		}

		// Widgets accept input only while the task is neither timed out nor submitted.
		boolean enabled = !currentQuestion.getTimeover() && !submitted;
		singleChoicePanel.setEnabled(enabled);
		multiChoicePanel.setEnabled(enabled);
		relationsPanel.setEnabled(enabled);
		sequencePanel.setEnabled(enabled);
		openPanel.setEnabled(enabled);
		substitutePanel.setEnabled(enabled);
		hotSpotsPanel.setEnabled(enabled);
		dragDropPanel.setEnabled(enabled);

		if (currentQuestion.getTimeover()) recordPanel.setAnswerMode(true);
		
		// A Repeat left over from the previous task is swapped back to Check.
		if (repeatButton.isVisible()) {
			checkButton.setVisible(true);
			repeatButton.setVisible(false);
		}
		
		// After submission, every task opens with its right answer and verdict.
		if (submitted) { 
			showRightAnswer();
		}
		
		setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
			
	}
	
	private JPanel createAnswerWidget() {

		// All widgets are hidden first, so only the chosen kind is visible.
		hideAnswerWidgets(false);			
		JPanel answerWidget = null;
					
		// Each case feeds the task's data to one reusable panel and makes it currentAnswer. None
		// has no widget, and the method returns null for it.
		switch (currentQuestion.getQuizType()) {
			case SingleChoice:
				singleChoicePanel.setData(currentQuestion.getChoices(), currentQuestion.isShuffle());
				singleChoicePanel.setVisible(true);
				currentAnswer = singleChoicePanel;
				answerWidget = singleChoicePanel;
			break;
			case MultiChoice:
				multiChoicePanel.setData(currentQuestion.getChoices(), currentQuestion.isShuffle());
				multiChoicePanel.setVisible(true);
				currentAnswer = multiChoicePanel;
				answerWidget = multiChoicePanel;
			break;
			case Relations:
				relationsPanel.setData(currentQuestion.getChoices(), 
									   currentQuestion.getList(),
									   currentQuestion.isShuffle());
				relationsPanel.setVisible(true);
				currentAnswer = relationsPanel;
				answerWidget = relationsPanel;
			break;
			case Sequence:
				sequencePanel.setData(currentQuestion.getChoices());
				sequencePanel.setVisible(true);
				currentAnswer = sequencePanel;
				answerWidget = sequencePanel;
			break;
			case Open:
				openPanel.setData("");
				openPanel.setVisible(true);
				currentAnswer = openPanel;
				answerWidget = openPanel;
			break;
			case Substitute:
				// Substitute panels show the question text themselves, so the plain question text
				// is cleared here and createContentPanel leaves it out.
				questionText.setText("");
				substitutePanel.setData(currentQuestion.getQuestion(), currentQuestion.getRight());
				substitutePanel.setVisible(true);
				currentAnswer = substitutePanel;
				answerWidget = substitutePanel;
			break;
			case HotSpots:
				hotSpotsPanel.setData(currentQuestion.getChoices(), 
									  currentQuestion.getList(),
									  currentQuestion);
				hotSpotsPanel.setVisible(true);
				currentAnswer = hotSpotsPanel;
				answerWidget = hotSpotsPanel;
			break;
			case DragDrop:
				dragDropPanel.setData(currentQuestion.getChoices(),
									  currentQuestion.getList(),
									  currentQuestion.isShuffle());
				dragDropPanel.setVisible(true);
				currentAnswer = dragDropPanel;
				answerWidget = dragDropPanel;
			break;
			case None:
				// For tasks without input, this answer object ignores every call and reports
				// "None". That answer is not empty, so once stored, the Answer button's search for
				// empty answers passes over such a task.
				currentAnswer = new ITextAnswer() {
					public void setAnswer(String userAnswer) {}
					public String getAnswer() { return "None"; }
					public void showRight(String rightAnswer) {}
					public void hideRight() {}
					public void setEnabled(boolean enable) {}
				};
			break;
		}
		
		// Restores the answer stored earlier for this task, so returning to it shows the previous
		// choice; Repeat calls this method again to refill the widget.
		currentAnswer.setAnswer(currentQuestion.getAnswers().getAnswer());
		
		return answerWidget;
	}
	
	private void showRightAnswer() {

		currentAnswer.showRight(currentQuestion.getRight());
		currentAnswer.setEnabled(false);
		recordPanel.setAnswerMode(true);
		String resultText = "";
															
		// Only weighted tasks get a verdict: a positive checkAnswer result counts as right
		// (green), and zero or less as wrong (red). Weight 0 leaves the label empty.
		if (currentQuestion.getWeight() > 0) {
			if (currentQuestion.checkAnswer() > 0.0f) { 
				resultText = PlayerLocalizer.getText("npRResult");
				resultLabel.setForeground(Color.green);
			}
			else {
				resultText = PlayerLocalizer.getText("npWResult");
				resultLabel.setForeground(Color.red);
			}
		}
		
		resultLabel.setText(resultText);
	}
	
	/**
	 * An empty background path keeps the default image; getBackground must not return null.
	 */
	private void applyBackground(NQuizObj quiz) {
		String path = quiz.getBackground();
		if (!path.isEmpty())
			backgroundPanel.setImage(new ImageIcon(path).getImage());
	}
	
	private void resetQuestionView() {		
		// Leaving a task while its countdown runs ends that task for good. The task is marked as
		// timed out, and an empty answer becomes a single space, which is not empty and so counts
		// as answered in the Answer button's search.
		if (questionTimer != null) {
			if (currentQuestion != null) {
				currentQuestion.setTimeover(true);
				if (currentQuestion.getAnswers().getAnswer().equals("")) {
					currentQuestion.getAnswers().setAnswer(" ");
				}
			}			
			questionTimer.cancel();
			questionTimer = null;			
		}
		
		
		audioPanel.stop();
		questionTimerLabel.setVisible(false);
		
		questionNumberLabel.setText("");
		resultLabel.setText("");

		hideAnswerWidgets(false);
		recordPanel.setVisible(false);
		hideMedia(false);

		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
		
		answerButton.setVisible(false);
		submitButton.setVisible(false);	
		viewAnswersButton.setVisible(false);	
		saveAnswersButton.setVisible(false);	
		startButton.setVisible(false);
		
		// Until submission, progress is written to the -output file on every view change.
		if (!submitted) saveAnswers();
		
		// Brings back the always-on-top state and input that the media handlers turned off while
		// an external program ran.
		if (examMode) {
			instance.setAlwaysOnTop(true);
			instance.setEnabled(true);
		}	
	}		

	/**
	 * Disables and hides all four media elements and clears the image, so the next task starts
	 * with none of them shown.
	 */
	private void hideMedia(boolean show) {		
		audioPanel.setEnabled(false);
		videoButton.setEnabled(false);
		recordPanel.setEnabled(false);	
		imagePanel.setEnabled(false);
		
		audioPanel.setVisible(false);
		videoButton.setVisible(false);
		recordPanel.setVisible(false);		
		imagePanel.setVisible(false);		
		imagePanel.setImage(new ImageIcon().getImage());
	}
	
	/**
	 * Layout for pages without an answer widget: the question text fills the lower area between
	 * the status row and the toolbar.
	 */
	private void rebuildLayout() {
		LayoutHelper.clearPanel(backgroundPanel);		
		backgroundPanel = new ImagePanel();
		backgroundPanel.setLayout(new GridBagLayout());
		backgroundPanel.add(createHeaderPanel(), LayoutHelper.headerConstraints());
		backgroundPanel.add(createTimerPanel(), LayoutHelper.inputRowConstraints());
		backgroundPanel.add(createStatusPanel(), LayoutHelper.secondRowConstraints());
		backgroundPanel.add(questionText, LayoutHelper.lowerAreaConstraints());
		backgroundPanel.add(createToolbarPanel(), LayoutHelper.bottomBarConstraints());
		
		backgroundPanel.setImage(new ImageIcon(NQuizPlayer.class.getResource(backgroundPath)).getImage());
		applyBackground(quiz);
		setContentPane(backgroundPanel);
	}
	
	private JPanel createContentPanel(JPanel answerContainer, boolean canRecord) {
		/* answer panel */
		LayoutHelper.clearPanel(answerPanel);
		// Rows of the answer panel: question text at 0, widget at 1, recorder at 2.
		answerPanel = new JPanel(new GridBagLayout());
		answerPanel.setOpaque(false);
	
		if (currentQuestion.getQuizType() != QuizType.Substitute)
			answerPanel.add(questionText, topLeftConstraints());
		if (answerContainer != null) {
			answerPanel.add(answerContainer, answerWidgetConstraints(answerContainer));
		}
		if (canRecord)
			answerPanel.add(recordPanel, recordPanelConstraints());
		
	    /* content panel */
		contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setOpaque(false);
		
		// The answer panel scrolls inside a transparent, borderless viewport so the background
		// shows through.
		if (answerPanel != null) {
			JScrollPane sb = new JScrollPane(answerPanel);
			sb.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			sb.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			sb.getViewport().setOpaque(false);
			sb.setBorder(BorderFactory.createEmptyBorder());
			sb.setViewportBorder(BorderFactory.createEmptyBorder());
			contentPanel.add(sb, leftWidgetConstraints());
		}
		
		JPanel right = null;
		
		// Only tasks with audio, video or an image get a split pane with the media on the right.
		// Otherwise splitPane is null, so the resize handlers leave the layout alone.
		if (currentQuestion != null && (LayoutHelper.hasAudio(currentQuestion) || LayoutHelper.hasVideo(currentQuestion) || LayoutHelper.hasImage(currentQuestion))) {
			right = createMediaPanel();
			contentPanel.setMinimumSize(minPanelSize);
			right.setMinimumSize(minPanelSize);
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, contentPanel, right);
			splitPane.setOneTouchExpandable(true);
			splitPane.setDividerLocation(dividerPosition);
			splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerMoveHandler(this));			
		}
		else {
			splitPane = null;
		}
		
		// Whichever component is used goes into row 3 of the background grid.
		backgroundPanel.add(splitPane == null ? contentPanel : splitPane, 
				interactionAreaConstraints());
		
		return contentPanel;		
	}
	
	/**
	 * Counts the present media first. A single element spans all three rows; otherwise the image,
	 * audio and video take rows 0, 1 and 2. With an image plus audio, the image sits in row 0, the
	 * audio in row 1 and row 2 stays empty.
	 */
	private JPanel createMediaPanel() {
		if (currentQuestion != null) {
			boolean hasImage = LayoutHelper.hasImage(currentQuestion);
			boolean hasAudio = LayoutHelper.hasAudio(currentQuestion);
			boolean hasVideo = LayoutHelper.hasVideo(currentQuestion);
		
			mediaPanel = new JPanel(new GridBagLayout());
			mediaPanel.setOpaque(false);
		
			int numElements = 0;
			if (hasImage) ++numElements;
			if (hasAudio) ++numElements;
			if (hasVideo) ++numElements;
		
			if (hasImage)
				mediaPanel.add(imagePanel, mediaAreaConstraints(numElements == 1));				
			if (hasAudio)
				mediaPanel.add(audioPanel, audioConstraints(numElements == 1));
			if (hasVideo)
				mediaPanel.add(videoButton, videoConstraints(numElements == 1));
		}
		else {
			// Returns an empty panel when no task is current.
			return new JPanel();
		}
		
		return mediaPanel;
	}
	
	/* question text in the answer panel */
	private static GridBagConstraints topLeftConstraints() {
		// The question text sits in the top row and fills its cell; its weights of 0.1 give the
		// widget row below most of the spare height.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		return gbc;
	}
	
	/* layout of the answer widget depends on the kind of task */
	private GridBagConstraints answerWidgetConstraints(JPanel answerWidget) {
		// Choice panels and image-based panels use shared LayoutHelper constraints. The others sit
		// in row 1 under the question text with a 10-pixel top inset: relations keeps its
		// preferred size, sequence stretches only vertically, and open and substitute fill both
		// ways.
		if (answerWidget == null) return null;
		GridBagConstraints gbc = new GridBagConstraints();
		if (answerWidget.equals(singleChoicePanel)) {
			gbc = LayoutHelper.mainAreaConstraints();
		}
		else if (answerWidget.equals(multiChoicePanel)) {
			gbc = LayoutHelper.mainAreaConstraints();
		}
		else if (answerWidget.equals(relationsPanel)) {
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = new Insets(10, 5, 0, 0);
			gbc.anchor = GridBagConstraints.NORTH;
		}
		else if (answerWidget.equals(sequencePanel)) {
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.VERTICAL;
			gbc.insets = new Insets(10, 5, 0, 0);
			gbc.anchor = GridBagConstraints.NORTH;
		}
		else if (answerWidget.equals(openPanel)) {
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(10, 5, 0, 0);
		}
		else if (answerWidget.equals(substitutePanel)) {
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(10, 5, 0, 0);
			gbc.anchor = GridBagConstraints.LINE_START;
		}
		else if (answerWidget.equals(hotSpotsPanel)) {
			gbc = LayoutHelper.imageAnswerConstraints();
		}
		else if (answerWidget.equals(dragDropPanel)) {
			gbc = LayoutHelper.imageAnswerConstraints();
		}
		return gbc;
	}
	
	/**
	 * Puts the recorder in row 2 at its preferred size, left-aligned.
	 */
	private static GridBagConstraints recordPanelConstraints() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		return gbc;
	}
	
	/**
	 * The scroll pane fills the whole content panel.
	 */
	private static GridBagConstraints leftWidgetConstraints() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		return gbc;
	}
	
	/**
	 * Row 3 of the background grid takes all spare space, with 10 pixels on the left.
	 */
	private static GridBagConstraints interactionAreaConstraints() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		return gbc;
	}
	
	/* a single media element spans all three rows of the media panel */
	private static GridBagConstraints mediaAreaConstraints(boolean single) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(5, 5, 5, 5);
		if (single) {
			gbc.gridheight = 3;
		}
		return gbc;
	}
	
	/**
	 * Anchored to the bottom of its cell: row 1 under an image, or spanning rows 0 to 2 when
	 * alone. It has no fill, so it keeps its pinned size.
	 */
	private static GridBagConstraints audioConstraints(boolean single) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.weightx = 0.2f;
		gbc.weighty = 0.2f;
		if (!single) {
			gbc.gridy = 1;
		}
		else {
			gbc.gridy = 0;
			gbc.gridheight = 3;
		}
		return gbc;
	}
	
	/**
	 * Same rules as audio, but in row 2 when other media are present.
	 */
	private static GridBagConstraints videoConstraints(boolean single) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.weightx = 0.2f;
		gbc.weighty = 0.2f;
		if (!single) {
			gbc.gridy = 2;
		}
		else {
			gbc.gridy = 0;
			gbc.gridheight = 3;
		}
		return gbc;
	}
	
	/**
	 * The header, timer, status and toolbar panels are built on first use, and every rebuilt
	 * layout reuses the same objects.
	 */
	private JPanel createHeaderPanel() {
		/* top header panel */
		if (headerPanel == null) {
			headerPanel = new MosaicImagePanel();
			headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.LINE_AXIS));
			ImageIcon icon = new ImageIcon(NQuizPlayer.class.getResource("/images/headerbg.png"));
			headerPanel.setImage(icon.getImage());
			
			JLabel headerLabel = new JLabel();
			// The header image file name comes from the localized texts.
			headerLabel.setIcon(new ImageIcon(NQuizPlayer.class.getResource("/images/"+PlayerLocalizer.getText("headerFile"))));
			headerPanel.add(headerLabel);
			headerPanel.setPreferredSize(new Dimension(40, 40));
		}
		return headerPanel;		
	}
	
	/**
	 * Title on the left, elapsed time in the middle, exam countdown on the right; both timer
	 * labels stay hidden until startQuiz starts their timers.
	 */
	private JPanel createTimerPanel() {
		if (timerPanel == null) {
			timerPanel = new JPanel(new GridBagLayout());
			timerPanel.add(titleLabel, LayoutHelper.headerLabelConstraints());
					
			elapsedLabel.setFont(new Font("SansSerif", Font.BOLD, 12).deriveFont(14f*(float)scaleFactor));
			elapsedLabel.setVisible(false);
			timerPanel.add(elapsedLabel, LayoutHelper.centerButtonConstraints());		
					
			examTimerLabel.setIcon(LayoutHelper.loadIcon("/images/clock.png", 24, 24));
			examTimerLabel.setFont(new Font("SansSerif", Font.BOLD, 18).deriveFont(18f*(float)scaleFactor));
			examTimerLabel.setVisible(false);
			timerPanel.add(examTimerLabel, LayoutHelper.rightButtonConstraints());	
			
			timerPanel.setOpaque(false);
		}
		return timerPanel;
	}
	
	/**
	 * Status row: chevron, task number, task title, result verdict and task countdown.
	 */
	private JPanel createStatusPanel() {
		if (statusPanel == null) {
			statusPanel = new JPanel(new GridBagLayout());
					
			TitledBorder tb = new TitledBorder("");
			statusPanel.setBorder(tb);
					
			questionNumberLabel.setFont(new Font("SansSerif", Font.BOLD, (int)(16*scaleFactor)));
			questionNumberLabel.setForeground(Color.BLUE);
					
			questionTitleLabel.setFont(new Font("SansSerif", Font.BOLD,  (int)(16*scaleFactor)));
			resultLabel.setFont(new Font("SansSerif", Font.BOLD,  (int)(16*scaleFactor)));

			questionTimerLabel.setIcon(LayoutHelper.loadIcon("/images/clock.png", (int)(24*scaleFactor), (int)(24*scaleFactor)));
			questionTimerLabel.setFont(new Font("SansSerif", Font.BOLD, (int)(16*scaleFactor)));
					
			JLabel sepLabel0 = new JLabel();
			sepLabel0.setIcon(LayoutHelper.loadIcon("/images/chevron_right.png", (int)(24*scaleFactor), (int)(24*scaleFactor)));
					
			statusPanel.add(sepLabel0, LayoutHelper.centerLeftConstraints());
			statusPanel.add(questionNumberLabel, LayoutHelper.originConstraints());
			statusPanel.add(questionTitleLabel, LayoutHelper.trailingButtonConstraints());
			statusPanel.add(resultLabel, LayoutHelper.fillerConstraints());
			statusPanel.add(questionTimerLabel, LayoutHelper.endButtonConstraints());
					
			statusPanel.setOpaque(false);			
		}
		return statusPanel;
	}
	
	private void hideAnswerWidgets(boolean show) {
		singleChoicePanel.setVisible(false);
		multiChoicePanel.setVisible(false);
		relationsPanel.setVisible(false);
		sequencePanel.setVisible(false);
		openPanel.setVisible(false);
		substitutePanel.setVisible(false);
		hotSpotsPanel.setVisible(false);
		dragDropPanel.setVisible(false);
	}
	
	/**
	 * Finds the 1-based position of the task with the given ID and selects it; with task IDs 7, 3
	 * and 9, ID 3 gives index 2. An unknown ID leaves currentTaskIndex unchanged and selects it
	 * again.
	 */
	public void selectTask(int taskID) {
		for (int i=0; i<taskCount; i++) {
			NQuestionObj question = quiz.getTasks().get(i);
			if (question.getID() == taskID) {
				currentTaskIndex = i+1;
				break;
			}
		}	
		questionSelector.setSelectedIndex(currentTaskIndex);
	}
	
	private void initSelectLabel() {
		selectQuestionLabel.setFont(new Font("SansSerif", Font.BOLD, (int)(12*scaleFactor)));
	}
	
	private void initPreviousButton() {
		previousButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		previousButton.setEnabled(false);
		previousButton.setIcon(LayoutHelper.loadIcon("/images/Previous-min.png", (int)(16*scaleFactor), (int)(16*scaleFactor)));
		previousButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Going back from task 1 selects item 0.
				currentTaskIndex--;
				questionSelector.setSelectedIndex(currentTaskIndex);
			}
		});
		previousButton.setToolTipText(PlayerLocalizer.getText("npPreviousTT"));
	}
	
	private void initNextButton() {
		nextButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		nextButton.setEnabled(false);
		nextButton.setIcon(LayoutHelper.loadIcon("/images/Next-min.png", (int)(16*scaleFactor), (int)(16*scaleFactor)));
		nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
		nextButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Past the last task, Next shows results only after submission; otherwise the
				// index is stepped back and nothing changes. With 5 tasks, Next on task 5 tries 6.
				currentTaskIndex++;
				if (currentTaskIndex <= taskCount)
					questionSelector.setSelectedIndex(currentTaskIndex);
				else 
					if (submitted)
						showResults();
					else
						currentTaskIndex--;
			}
		});
		nextButton.setToolTipText(PlayerLocalizer.getText("npNextTT"));
	}
	
	private void initCheckButton() {
		checkButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		checkButton.setVisible(false);
		checkButton.setIcon(LayoutHelper.loadIcon("/images/Search.png", 16, 16));
		checkButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent arg0) {
				// Stores the current answer, shows the verdict and right answer, and swaps Check
				// for Repeat.
				currentQuestion.getAnswers().setAnswer(currentAnswer.getAnswer());
				showRightAnswer();
				checkButton.setVisible(false);
				repeatButton.setVisible(true);
			}
		});
	}
	
	private void initRepeatButton() {
		repeatButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		repeatButton.setVisible(false);
		repeatButton.setIcon(LayoutHelper.loadIcon("/images/Redo.png", 16, 16));
		repeatButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent arg0) {
				// Refills the widget from the task data and the answer Check stored, re-enables
				// input and clears the verdict.
				createAnswerWidget();
				currentAnswer.setEnabled(true);
				recordPanel.setAnswerMode(false);
				resultLabel.setText("");
				checkButton.setVisible(true);
				repeatButton.setVisible(false);
			}
		});
	}
	
	private void initAnswerButton() {
		answerButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		answerButton.setVisible(false);
		answerButton.setBackground(new Color(252, 221, 118));
		answerButton.setIcon(LayoutHelper.loadIcon("/images/Check.png", 16, 16));
		answerButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				if (currentAnswer != null) {
					currentQuestion.getAnswers().setAnswer(currentAnswer.getAnswer());
				}
				
				// Looks for the next unanswered task after the current one, then wraps to the
				// start; i is 0-based, so task i sits at selector index i+1. With 4 tasks, the
				// current one at 2 and only task 1 empty, the first loop checks tasks 3 and 4 and
				// the second finds task 1.
				boolean notAnsweredTasksLeft = false;

				for (int i=currentTaskIndex; i<taskCount; i++) {
					NQuestionObj question = quiz.getTasks().get(i);
					String answer = question.getAnswers().getAnswer();
					if (answer.isEmpty()) {
						currentTaskIndex = i+1;
						questionSelector.setSelectedIndex(currentTaskIndex);
						notAnsweredTasksLeft = true;
						break;
					}
				}
				if (!notAnsweredTasksLeft) {
					for (int i=0; i<currentTaskIndex; i++) {
						NQuestionObj question = quiz.getTasks().get(i);
						String answer = question.getAnswers().getAnswer();
						if (answer.isEmpty()) {
							currentTaskIndex = i+1;
							questionSelector.setSelectedIndex(currentTaskIndex);
							notAnsweredTasksLeft = true;
							break;
						}
					}
					// Once every task is answered, ordered quizzes finish at once, and the others
					// ask for confirmation first.
					if (!notAnsweredTasksLeft) {
						if (quiz.getKeepOrder())
							showResults();
						else {
							// In exam mode the view is reset before the dialog appears, which
							// restores the frame's always-on-top state and saves progress.
							if (examMode) 
								resetQuestionView();							
							String msg = PlayerLocalizer.getText("imSubmitAll");
							int val = JOptionPane.showConfirmDialog(instance, msg, PlayerLocalizer.getText("NQuizPlayer"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);							
							if (val == JOptionPane.YES_OPTION)
								showResults();
						}
					}						
				}
			}
		});
	}
	
	private void initSubmitButton() {
		submitButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		submitButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Confirmation is asked only before submission and away from the last task; on the
				// last task, or once the quiz is submitted, the button goes straight to results.
				if (!submitted && currentTaskIndex != taskCount) {
					String msg = PlayerLocalizer.getText("imSubmitAnsw");
					int val = JOptionPane.showConfirmDialog(instance, msg, PlayerLocalizer.getText("NQuizPlayer"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);				
					if (val != JOptionPane.YES_OPTION) return;
				}
				showResults();
			}
		});
		submitButton.setVisible(false);
		submitButton.setIcon(LayoutHelper.loadIcon("/images/Stop.png", 16, 16));
		submitButton.setToolTipText(PlayerLocalizer.getText("npSubmitTT"));
	}
	
	private void initViewAnswersButton() {
		viewAnswersButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		viewAnswersButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Jumps to task 1, which opens in submitted mode with its right answer.
				currentTaskIndex = 1;
				questionSelector.setSelectedIndex(currentTaskIndex);
			}
		});
		viewAnswersButton.setVisible(false);
		viewAnswersButton.setBackground(new Color(252, 221, 118));
		viewAnswersButton.setIcon(LayoutHelper.loadIcon("/images/CheckRed.png", 16, 16));
		viewAnswersButton.setToolTipText(PlayerLocalizer.getText("npViewAnswsTT"));				
	}
	
	private void initSaveButton() {
		saveAnswersButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		saveAnswersButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				FileNameExtensionFilter filter = new FileNameExtensionFilter(PlayerLocalizer.getText("qlQuizResultsFiles"), nQuizConstants.QuizResultExt.substring(1));
				fc.setFileFilter(filter);
				// The last chosen path is remembered under the loader's preferences node.
				Preferences userPreferences = Preferences.userNodeForPackage(NQuizLoader.class);
				fc.setCurrentDirectory(new File(userPreferences.get(NQuizSettingsNames.lastFileLocation, "")));
				String fileName = new String (); 
				int retVal = fc.showSaveDialog (getParent()); 
				if (retVal == JFileChooser.APPROVE_OPTION)  
				{
					fileName = fc.getSelectedFile().getAbsolutePath();
					File selFile = fc.getSelectedFile();
					userPreferences.put(NQuizSettingsNames.lastFileLocation, selFile.getAbsolutePath());	
				}
				NAnswersObj answersObj = NQuizUtils.getAnswers(quiz);
				// Mark and score are recomputed unless they came from loaded answers. The last
				// mark whose limit the percent reaches wins, so with limits 0, 50 and 75 a score
				// of 77% gets the third mark; this relies on the scale being in ascending order.
				if (!resultKnown) {

					score = quiz.getScore();
					int percentScore = (int)(((double) score / quiz.getMaxScore())*100);
					for (MarkObj mark: quiz.getMarkScale()) {
						if (percentScore >= mark.getLimit())
							NQuizPlayer.this.mark = mark.getName();
					}
				}
				answersObj.setMark(mark);
				answersObj.setScore(score);
				// Nothing is written if the dialog was cancelled or the loader knows no quiz file
				// name.
				boolean nameDefined = fileName != null && !fileName.isEmpty();
				boolean fileSelected = !quizLoader.getQuizFileName().isEmpty();
				if (nameDefined && fileSelected) {
					String fileExt = nQuizConstants.QuizResultExt;
					// Appends the result extension if the chosen name lacks it.
					if (!fileName.endsWith(fileExt)) {
						fileName = fileName+fileExt;
					}
					// The student name falls back to the operating-system user name.
					if (studentName != null && !studentName.isEmpty())
						answersObj.setStudent(studentName);
					else
						answersObj.setStudent(System.getProperty("user.name"));
					// Answers go to a temp file first; a write error is reported, but the archive
					// is still built.
					String answFileName = nQuizConstants.TempDirectory+nQuizConstants.DefAnswersName;
					AnswersJDOMParser parser = new AnswersJDOMParser();
					try {
						parser.writeAnswers(answersObj, answFileName);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imErrSaveAnsw")+'\n'+e.getLocalizedMessage());
					}
					// A quiz file with the quiz extension is passed through
					// FileUtils.decompressFile into the temp directory, and any other existing
					// file is used as is. The archive then holds the quiz and the answers, and
					// only the temp copies are deleted afterwards.
					String tmpQuizName = "";
					if (new File(quizLoader.getQuizFileName()).exists()) {
						if (quizLoader.getQuizFileName().endsWith(nQuizConstants.QuizFileExt)) { 
							tmpQuizName = nQuizConstants.TempDirectory+nQuizConstants.DefQuizName;
							FileUtils.decompressFile(quizLoader.getQuizFileName(), tmpQuizName);				
						}
						else {
							tmpQuizName = quizLoader.getQuizFileName();					
						}
					}
					FileUtils.addFilesToZip(fileName, new String[] {tmpQuizName, answFileName});
					if (!tmpQuizName.equals(quizLoader.getQuizFileName()))
						new File(tmpQuizName).delete();
					new File(answFileName).delete();
				}
			}
		});
		saveAnswersButton.setVisible(false);
		saveAnswersButton.setBackground(new Color(252, 221, 118));
		saveAnswersButton.setIcon(LayoutHelper.loadIcon("/images/saveHS.png", 16, 16));
		saveAnswersButton.setToolTipText(PlayerLocalizer.getText("npSaveAnswsTT"));		
	}
	
	private void initStartButton() {
		startButton.setFont(new Font("SansSerif", Font.PLAIN, (int)(12*scaleFactor)));
		startButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				startQuiz();
			}
		});
		startButton.setVisible(false);
		startButton.setBackground(new Color(252, 221, 118));
		startButton.setIcon(LayoutHelper.loadIcon("/images/Play2.png", 16, 16));
		startButton.setToolTipText(PlayerLocalizer.getText("npStartTT"));
	}
	
	private JPanel createToolbarPanel() {
		if (toolbarPanel == null) {
			toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.X_AXIS));

			// Listeners are attached inside this one-time branch, so rebuilding layouts never adds
			// duplicate handlers.
			initSelectLabel();
			initPreviousButton();
			initNextButton();
			initCheckButton();
			initRepeatButton();
			initAnswerButton();
			initSubmitButton();
			initViewAnswersButton();
			initSaveButton();
			initStartButton();

			toolbarPanel.add(selectQuestionLabel);
			toolbarPanel.add(questionSelector);
			toolbarPanel.add(previousButton);
			toolbarPanel.add(nextButton);
			toolbarPanel.add(Box.createHorizontalGlue());			
			toolbarPanel.add(checkButton);
			toolbarPanel.add(repeatButton);
			toolbarPanel.add(answerButton);
			toolbarPanel.add(submitButton);
			toolbarPanel.add(viewAnswersButton);
			toolbarPanel.add(saveAnswersButton);			
			toolbarPanel.add(startButton);

			toolbarPanel.setOpaque(false);			
		}
		
		return toolbarPanel;
	}

	private void startQuiz() {
		createTimerPanel();
		// From here the close button is ignored until the results are shown.
		standaloneMode = false;
		checkButton.setVisible(quiz.getAllowCheck());
		// Ordered quizzes hide Previous, Next and Submit and keep the selector disabled, so the
		// Answer button is the only way forward.
		if (quiz.getKeepOrder()) {
			previousButton.setVisible(false);
			nextButton.setVisible(false);
			submitButton.setVisible(false);
		}
		else
			questionSelector.setEnabled(true);
		// The exam clock starts once per frame (examTimer is null) and not after submission;
		// maxtime is in minutes, so 45 gives 2700 s.
		if (quiz.getMaxtime() > 0 && !submitted && examTimer == null) {
			examSecondsLeft = quiz.getMaxtime() * 60;
			examTimer = new java.util.Timer();
			TimerTask timeoutTask = new TimerTask() {
				// On timeout the frame is restored and the user is told. currentTaskIndex then
				// moves past the last task, and the results are shown.
				public void run() {
					if (examTimer != null) {
						examTimer.cancel();
						examTimer = null;
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (examMode) {
								instance.setAlwaysOnTop(true);
								instance.setEnabled(true);  
							}
							JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imTimeOver"));                	
							currentTaskIndex = taskCount+1;  
							showResults();
						}
					});
				}
			};
			examTimerLabel.setVisible(true);
			final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			TimerTask timeTask = new TimerTask() {
				@Override
				public void run() {
					// Formatted as HH:mm:ss in GMT, so 2700 s shows 00:45:00.
					Date date = new Date(examSecondsLeft-- *1000);					
					examTimerLabel.setText(timeFormat.format(date));
				}
			};
			TimerTask blinkTask = new TimerTask() {
				@Override
				public void run() {
					examTimerLabel.setVisible(!examTimerLabel.isVisible());
				}
			};
			examTimer.schedule(timeoutTask, quiz.getMaxtime()*60*1000);
			examTimer.schedule(timeTask, 0, 1000);                
			// Blinking starts 10 s before the end; maxtime is at least one minute here, so the
			// delay is at least 50000 ms.
			examTimer.schedule(blinkTask, quiz.getMaxtime()*60*1000-10000, 100);
		}
		// Elapsed time counts up from 0 once per second and is started only once, even if the quiz
		// is reloaded.
		if (elapsedTimer == null) {
			elapsedLabel.setVisible(true);
			elapsedTimer = new java.util.Timer();
			final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			TimerTask timeTask = new TimerTask() {
				@Override
				public void run() {
					Date date = new Date(elapsedSeconds++ *1000);					
					elapsedLabel.setText(timeFormat.format(date));
				}
			};
			elapsedTimer.schedule(timeTask, 0, 1000);               
		}
		// Selects task 1 to show the first question.
		currentTaskIndex = 1;
		questionSelector.setSelectedIndex(currentTaskIndex);    		
	}
	
	/**
	 * Collects the answers and fills in the mark and score, recomputed unless already known. They
	 * are written to the -output file only when one was given, and the student name is set only
	 * when -student was given.
	 */
	private void saveAnswers() {
		NAnswersObj answersObj = NQuizUtils.getAnswers(quiz);
		if (!resultKnown) {					
			score = quiz.getScore();
			int percentScore = (int)(((double) score / quiz.getMaxScore())*100);
			for (MarkObj mark: quiz.getMarkScale()) {
				if (percentScore >= mark.getLimit())
					this.mark = mark.getName();
			}
		}
		answersObj.setMark(mark);
		answersObj.setScore(score);
		boolean outputDefined = outputFile != null && !outputFile.isEmpty();
		if (outputDefined) {
			if (studentName != null && !studentName.isEmpty())
				answersObj.setStudent(studentName);
			AnswersJDOMParser parser = new AnswersJDOMParser();
			try {
				parser.writeAnswers(answersObj, outputFile);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imErrSaveAnsw")+'\n'+e.getLocalizedMessage());
			}
		}
	}
	
	private void setTextColor(int textColor) {
		// Color(int) reads the value as 0xRRGGBB and ignores the top byte.
		Color color = new Color(textColor);
		titleLabel.setForeground(color);
		examTimerLabel.setForeground(color);
		elapsedLabel.setForeground(color);
		questionText.setForeground(color);
		resultLabel.setForeground(color);
		questionTitleLabel.setForeground(color);
		questionTimerLabel.setForeground(color);
		selectQuestionLabel.setForeground(color);
		// The recorder's border is the TitledBorder set in the constructor, so this cast holds.
		TitledBorder border = (TitledBorder)recordPanel.getBorder();
		border.setTitleColor(color);
		singleChoicePanel.setForeground(color);
		multiChoicePanel.setForeground(color);
		relationsPanel.setForeground(color);
		sequencePanel.setForeground(color);
		openPanel.setForeground(color);
		substitutePanel.setForeground(color);
	}

	/* accessors used by the divider and question selection listeners */
	static void endResizing(NQuizPlayer player) {
		// Clears the flag the resize handlers set before moving the divider.
		player.resizing = false;
	}

	static void stopAudio(NQuizPlayer player) {
		player.audioPanel.stop();
	}

	/* in learning mode the current answer is checked before leaving the question */
	static void checkAndShowQuestion(NQuizPlayer player, NQuestionObj question) {
		// A task is checked before moving on only if it is weighted, the quiz is not yet submitted
		// and a widget is live; the answer is stored first so that checkAnswer sees it.
		if (player.currentQuestion != null && player.currentQuestion.getWeight() > 0 && !player.submitted && player.currentAnswer != null) {
			player.currentQuestion.getAnswers().setAnswer(player.currentAnswer.getAnswer());
			if (player.currentQuestion.checkAnswer() <= 0.0f) {
				int val = JOptionPane.showConfirmDialog(instance, PlayerLocalizer.getText("imWrongAnsw"), PlayerLocalizer.getText("NQuizPlayer"), JOptionPane.YES_NO_OPTION);
				// After a wrong answer, Yes keeps the user on the current task: its index is
				// selected again with reselecting raised around the call, the task is redisplayed
				// and the requested one is skipped. No, or a right answer, goes on to the
				// requested task.
				if (val == JOptionPane.YES_OPTION) {
					player.reselecting = true;
					player.selectTask(player.currentQuestion.getID());
					player.reselecting = false;
					player.showQuestion(player.currentQuestion);
					return;
				}
			}
			else {
				JOptionPane.showMessageDialog(instance, PlayerLocalizer.getText("imRightAnsw"));
			}
		}
		player.showQuestion(question);
	}

	/**
	 * Static entry point to the private instance method showQuestion, with no check of the current
	 * answer.
	 */
	static void showQuestion(NQuizPlayer player, NQuestionObj question) {
		player.showQuestion(question);
	}

}
