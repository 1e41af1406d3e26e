/*
 * Runs a Swing cube-puzzle simulator. main builds a frame around a CubeComponent, attaches key,
 * mouse and resize listeners and the menus, then starts a Swing timer that ticks about 30 times a
 * second. Each tick checks whether the puzzle is solved, advances relay queues and stops the
 * stopwatches. All state lives in static fields shared with those listeners: cube dimensions, move
 * count, option flags and the two stopwatches. Settings persist as a properties file in the
 * working directory; loadSettings must run after the menu bar exists because it sets checkbox
 * states by menu index. Solves are saved to and loaded from .ics properties files that carry a
 * digest, and loadSolve checks the digest before applying anything.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Queue;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

public class IsoCubeSim {
    /**
     * Its running state marks a solve in progress: while it runs, TimerListener clears the solved
     * label on every tick and decides whether reaching a solved state counts as a finish.
     */
    public static Stopwatch mainTimer;
    /**
     * Elapsed solve time shown by getTime and used by getTPS and saveSolve, always read together
     * with extraTime.
     */
    public static Stopwatch solveTimer;
    public static double recentRecord = 0.0;

    /**
     * Zeroed by resetCube, forced to 1 by TimerListener on the first tick after leaving a solved
     * state, and restored from the file by loadSolve.
     */
    public static int moveCounter = 0;
    public static Color[] colors;

    /**
     * Current dimensions, which change from cube to cube during a relay; the original* fields keep
     * the size chosen through changeSize and are written to saved solves.
     */
    public static int x = 3;
    public static int y = 3;
    public static int z = 3;
    public static int originalX = 3;
    public static int originalY = 3;
    public static int originalZ = 3;

    /**
     * Read only through isHalfTurn and isRotation, where swapShiftCtrl exchanges their meanings.
     */
    public static boolean shift = false;
    public static boolean ctrl = false;
    
    /**
     * A finish turns the label green only if both flags are true when the puzzle becomes solved
     * while mainTimer runs; resetCube clears finishOK and the finish path clears startOK.
     */
    public static boolean startOK = false;
    public static boolean finishOK = false;
    /**
     * Solved state seen on the previous timer tick, used to detect the first move away from
     * solved.
     */
    public static boolean rememberSolved = false;
    public static boolean thickLines = false;
    public static boolean noLines = false;
    public static boolean guideLines = false;
    public static boolean swapShiftCtrl = false;
    public static boolean multislice = false;
    public static boolean realtimeTimer = true;
    public static boolean viewFOnly = false;
    public static boolean supercube = false;
    public static boolean arrowStickers = false;
    
    public static boolean solveDone = false;
    
    public static CubeComponent component;
    
    /**
     * Milliseconds added to solveTimer's reading. loadSolve sets it to the saved time, so a
     * resumed solve keeps counting from where it was saved.
     */
    public static long extraTime = 0L;
    
    /**
     * Entries such as "4x4x4", consumed in order by TimerListener during relay scrambles and split
     * on "x".
     */
    public static Queue<String> queuedCubes;
    
    /**
     * Keeps resized from calling saveSettings until loadSettings has run. Otherwise the resize
     * events fired while the frame first appears would overwrite the stored settings with
     * defaults.
     */
    public static boolean loadedSettings = false;
    
    public static JFrame frame;

    /**
     * Holds one of the constants below; it is set to NORMAL_SCRAMBLE at startup and replaced by
     * loadSolve.
     */
    public static int scramble;
    public static final int NORMAL_SCRAMBLE = 1;
    public static final int HALF_TURN_SCRAMBLE = 2;
    public static final int EDGES_ONLY_SCRAMBLE = 3;
    public static final int CENTERS_ONLY_SCRAMBLE = 4;
    public static final int RELAY_SCRAMBLE = 5;
    public static final int EVERYTHING_RELAY_SCRAMBLE = 6;
    
    public static int frameWidth = 1000;
    public static int frameHeight = 750;
    /**
     * Computed once from the initial 1000 by 750 size, giving 500 and 355; resized recomputes both
     * from the component size.
     */
    public static int xCenter = frameWidth/2;
    public static int yCenter = frameHeight/2 - 20;

    public static void main(String[] args) {

    	scramble = NORMAL_SCRAMBLE;
    	
        mainTimer = new Stopwatch();
        solveTimer = new Stopwatch();
        extraTime = 0;
        moveCounter = 0;
        
        // One colour per face, six in all; loadSettings may replace the whole array with saved RGB
        // values.
        colors = new Color[]{Color.GREEN, Color.WHITE, new Color(240,0,0),
            new Color(255,140,0), Color.YELLOW,
        Color.BLUE};

        frame = new JFrame();
        frame.setSize(frameWidth, frameHeight);
        frame.setTitle("IsoCubeSim v3.0");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        component = new CubeComponent();
        frame.add(component);

        // Per-tick controller. It detects finishes and moves away from solved, steps through relay
        // queues and refreshes the timer display.
        class TimerListener implements ActionListener{
            CubeComponent theComponent;

            public TimerListener(CubeComponent theComponent){
                this.theComponent = theComponent;
            }
            
            @Override
            public void actionPerformed(ActionEvent event){
            	// Clearing the done flag on every running tick keeps the label black until an
            	// accepted finish sets it green.
            	if (mainTimer.isRunning()) {
                    setSolveDone(false);
                }
                // The puzzle was solved last tick and is not now, so a move was just made. Without
                // startOK that first move is counted as 1.
                if (rememberSolved && !theComponent.isSolved() && !startOK) {
                	moveCounter = 1;
                }
                if (theComponent.isSolved()) {
                	// in a relay, move on to the next queued cube size
                	if (mainTimer.isRunning() && (scramble == RELAY_SCRAMBLE || scramble == EVERYTHING_RELAY_SCRAMBLE) && !queuedCubes.isEmpty()) {
                		String[] parts = queuedCubes.remove().split("x");
                		x = Integer.parseInt(parts[0]);
        				y = Integer.parseInt(parts[1]);
        				z = Integer.parseInt(parts[2]);
        				component.initialize();
        				component.scramble();
        				component.repaint();
                	}
                	else {
	                    // A solved state with no relay cube left ends the solve; the label turns
	                    // green only when both startOK and finishOK hold.
	                    if (mainTimer.isRunning()) {
	                    	if (finishOK && startOK) {
	                    		setSolveDone(true);
	                    	}
	                    	else {
	                    		setSolveDone(false);
	                    	}
	                        startOK = false;
	                        component.repaint();
	                    }
	                    // Runs on every tick while the puzzle is solved, including ticks where the
	                    // timers have already stopped.
	                    mainTimer.stop();
	                    solveTimer.stop();
                	}
                }
                rememberSolved = theComponent.isSolved();
                if (realtimeTimer) {
                	// Paints the 180 by 90 pixel rectangle at the top-left right away instead of
                	// queuing a full repaint; this is skipped when the "Fewer Timer Updates"
                	// option has cleared realtimeTimer.
                	component.paintImmediately(0,0,180,90);
                }
            }
        }

        // 1000/30 is integer division, so the delay is 33 ms, roughly 30 ticks a second.
        new Timer(1000/30, new TimerListener(component)).start();

        CubeKeyListener keyListener = new CubeKeyListener(component);
        CubeMouseListener mouseListener = new CubeMouseListener(component);
        CubeComponentListener componentListener = new CubeComponentListener(component);
        // Keys are captured on the frame, while mouse events go to the cube component itself.
        frame.addKeyListener(keyListener);
        component.addMouseListener(mouseListener);
        frame.addComponentListener(componentListener);
        
        queuedCubes = new LinkedList<String>();
        
        // Sets all six dimension fields to 3 and resets the cube and timers while keeping the
        // current zoom.
        changeSize(3,3,3);
        
        // Must come before loadSettings, which casts Options menu items by index.
        getMenus(frame);
        
        frame.setVisible(true);
        
        // loadedSettings is set only after loading so that resize events caused by loading do not
        // save first.
        loadSettings();
        loadedSettings = true;
        
        resetCube(true);
        
        // Writes the file straight away, so it exists and holds the current values after the first
        // run.
        saveSettings();
    }
    
    /**
     * Any exception, such as a missing file, a malformed number or fewer than 18 colour values, is
     * printed and swallowed. Steps that finished before the failure stay applied, and the rest
     * keep their current values.
     */
    public static void loadSettings() {
		try {
			FileReader in = new FileReader("./settings.txt");
			Properties props = new Properties();
            props.load(in);
            in.close();
            String colorstring = props.getProperty("colors");
            if (colorstring != null) {
            	// Eighteen integers, three per face in red, green, blue order. The trailing comma
            	// written by saveSettings yields no extra element because split drops trailing
            	// empty strings.
            	String[] parts = colorstring.split(",");
            	colors = new Color[6];
            	for (int i=0;i<6;i++) {
            		colors[i] = new Color(Integer.parseInt(parts[i*3]),Integer.parseInt(parts[i*3+1]),Integer.parseInt(parts[i*3+2]));
            	}
            }
            // Boolean.parseBoolean returns false for a missing key, so an absent entry turns the
            // option off; realtimeTimer, whose field default is true, stays on.
            swapShiftCtrl = Boolean.parseBoolean(props.getProperty("swapShiftCtrl"));
            realtimeTimer = Boolean.parseBoolean(props.getProperty("realtimeTimer", "true"));
            supercube = Boolean.parseBoolean(props.getProperty("supercube"));
            arrowStickers = Boolean.parseBoolean(props.getProperty("arrowStickers"));
            
            ((JCheckBoxMenuItem) frame.getJMenuBar().getMenu(1).getItem(5)).setState(swapShiftCtrl);
            ((JCheckBoxMenuItem) frame.getJMenuBar().getMenu(1).getItem(7)).setState(!realtimeTimer);
            ((JCheckBoxMenuItem) frame.getJMenuBar().getMenu(1).getItem(9)).setState(supercube);
            ((JCheckBoxMenuItem) frame.getJMenuBar().getMenu(1).getItem(10)).setState(arrowStickers);
            
            // These locals shadow the static frameWidth and frameHeight, which are not changed
            // here. The frame size is applied only if both keys are present, and zoom is then
            // refitted.
            String frameWidth = props.getProperty("frameWidth");
            String frameHeight = props.getProperty("frameHeight");
            if (frameWidth != null && frameHeight != null) {
            	frame.setSize(Integer.parseInt(frameWidth),Integer.parseInt(frameHeight));
            	component.fixZoom();
            }
            
            component.repaint();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Failed to load settings: " + e);
		}
    }
    
    /**
     * Rewrites the whole file each time. Colours are serialized as, for example,
     * "0,255,0,255,255,255,..." with a trailing comma. Failures are only printed.
     */
    public static void saveSettings() {
    	Properties props = new Properties();
    	StringBuilder value = new StringBuilder();
    	for (int i=0;i<6;i++) {
    		value.append(colors[i].getRed() + ",");
    		value.append(colors[i].getGreen() + ",");
    		value.append(colors[i].getBlue() + ",");
    	}
    	props.setProperty("colors", value.toString());
    	props.setProperty("swapShiftCtrl", Boolean.toString(swapShiftCtrl));
    	props.setProperty("realtimeTimer", Boolean.toString(realtimeTimer));
    	props.setProperty("supercube", Boolean.toString(supercube));
    	props.setProperty("arrowStickers", Boolean.toString(arrowStickers));
    	// Stores the frame's outer size, which loadSettings passes back to frame.setSize, not the
    	// component size that resized keeps in the static fields.
    	props.setProperty("frameWidth", Integer.toString(frame.getWidth()));
    	props.setProperty("frameHeight", Integer.toString(frame.getHeight()));
    	try {
    		FileWriter out = new FileWriter("./settings.txt");
    		props.store(out, "IsoCubeSim settings");
    		out.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    		System.out.println("Failed to save settings: " + e);
    	}
    }
    
    public static void saveSolve(boolean flag) {
		// Read before the dialog opens, so time spent choosing a file is not included in the saved
		// value.
		long time = solveTimer.getTime() + extraTime;
    	
    	JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter("IsoCubeSim saved data", "ics"));
        int returnVal = fc.showSaveDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	File file = fc.getSelectedFile();
        	// Appends the extension when the chosen name lacks it, so "run1" becomes "run1.ics".
        	if (!file.toString().endsWith(".ics")) {
	        	file = new File(file + ".ics");
	        }
        	try {
        		// Any existing file at that path is replaced rather than appended to.
        		file.delete();
        		file.createNewFile();
        		PrintStream out = new PrintStream(file);
	        	Properties props = new Properties();
	        	props.setProperty("originalX", Integer.toString(originalX));
	        	props.setProperty("originalY", Integer.toString(originalY));
	        	props.setProperty("originalZ", Integer.toString(originalZ));
	        	props.setProperty("x", Integer.toString(x));
	        	props.setProperty("y", Integer.toString(y));
	        	props.setProperty("z", Integer.toString(z));
	        	props.setProperty("time", Long.toString(time));
	        	props.setProperty("moves", Integer.toString(getMoves()));
	        	StringBuilder value = new StringBuilder();
	            for (int i=0; i<6; i++) {
	            	// Flattened by face, then row, then column into one comma-separated list with
	            	// no marker between faces. loadSolve reads it back in the same order, so array
	            	// shapes at load time must match the saved dimensions.
	            	for (int j=0; j<component.stickers[i].length; j++) {
	            		for (int k=0; k<component.stickers[i][j].length; k++) {
	            			if (i>0 || j>0 || k>0) {
	        	        		value.append(",");
	        	        	}
	            			value.append(component.stickers[i][j][k]);
	            			
	            		}
	            	}
	            }
	            props.setProperty("stickers", value.toString());
	            StringBuilder orientationValue = new StringBuilder();
	            // Orientations are written only for supercubes. When they are not written,
	            // orientationValue stays empty, so the digest input still matches loadSolve's
	            // rebuild for a file with no orientations key.
	            if (supercube) {
		            for (int i=0; i<6; i++) {
		            	for (int j=0; j<component.orientations[i].length; j++) {
		            		for (int k=0; k<component.orientations[i][j].length; k++) {
		            			if (i>0 || j>0 || k>0) {
		        	        		orientationValue.append(",");
		        	        	}
		            			orientationValue.append(component.orientations[i][j][k]);
		            			
		            		}
		            	}
		            }
		            props.setProperty("orientations", orientationValue.toString());
	            }
	            StringBuilder queueValue = new StringBuilder();
	            String[] array = queuedCubes.toArray(new String[0]);
	            for (int i=0; i<array.length; i++) {
					if (i>0) {
	        			queueValue.append(",");
	        		}
					queueValue.append(array[i]);
				}
	            props.setProperty("queuedCubes", queueValue.toString());
	            props.setProperty("frameWidth", Integer.toString(frame.getWidth()));
	            props.setProperty("frameHeight", Integer.toString(frame.getHeight()));
	            // A finished solve is saved with startOK true when the puzzle is still solved,
	            // even if startOK itself has since been cleared.
	            boolean ok = startOK;
	            if (solveDone) {
	            	if (component.isSolved()) {
	            		ok = true;
	            	}
	            }
	            props.setProperty("startOK", Boolean.toString(ok));
	            props.setProperty("scramble", Integer.toString(scramble));
	            props.setProperty("finishOK", Boolean.toString(finishOK));
	            StringBuilder viewValue = new StringBuilder();
	            viewValue.append(Integer.toString(component.view[0]));
	            viewValue.append(",");
	            viewValue.append(Integer.toString(component.view[1]));
	            viewValue.append(",");
	            viewValue.append(Integer.toString(component.view[2]));
	            props.setProperty("view", viewValue.toString());
	            props.setProperty("zoomViewX", Double.toString(component.zoomViewX));
	            props.setProperty("zoomViewY", Double.toString(component.zoomViewY));
	            props.setProperty("zoomFactor", Double.toString(component.zoomFactor));
	            props.setProperty("supercube", Boolean.toString(supercube));
	            // Double division, so a zero time gives Infinity or NaN rather than an exception.
	            // loadSolve recomputes this from the stored time and moves, and both sides format
	            // it the same way.
	            double tps = 1000.0*getMoves()/time;
	            // The digest input is stickers, orientations, queue list, tps and the literal
	            // "colors=", in that order. loadSolve must rebuild exactly this string for the
	            // check to pass.
	            props.setProperty("checksum", getMD5(value.toString() + orientationValue.toString() + queueValue.toString() + tps + "colors="));
	        	props.store(out, "IsoCubeSim saved data");
	        	out.close();
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        		System.out.println("Failed to save solve: " + e);
            }
        }
    }
    
    /**
     * Cancelling the dialog returns with nothing changed. Parse errors or missing keys throw and
     * are caught below, after whatever steps already ran.
     */
    public static void loadSolve(boolean flag) {
    	JFileChooser fc = new JFileChooser();
       	fc.setFileFilter(new FileNameExtensionFilter("IsoCubeSim saved data", "ics"));
        int returnVal = fc.showOpenDialog(frame);
        File file;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	file = fc.getSelectedFile();
        }
        else {
        	return;
        }
        
        try {
        	FileReader in = new FileReader(file);
        	Properties props = new Properties();
        	props.load(in);
        	in.close();
        	String stickers = props.getProperty("stickers");
        	String orientations = props.getProperty("orientations");
        	String queuedCubes = props.getProperty("queuedCubes");
        	// A missing key makes parseLong or parseInt receive null and throw, which the catch
        	// below handles.
        	long time = Long.parseLong(props.getProperty("time"));
        	int moves = Integer.parseInt(props.getProperty("moves"));
            double tps = 1000.0*moves/time;
        	String value = stickers;
        	if (orientations != null) value += orientations;
        	value = value + queuedCubes + tps;
        	value += "colors=";
        	// A missing checksum key throws NullPointerException. A mismatch shows a dialog and
        	// returns before any simulator state is touched.
        	if (!props.getProperty("checksum").equals(getMD5(value))) {
        		JOptionPane.showMessageDialog(frame,"Checksum failed!");
        		return;
        	}
    		originalX = Integer.parseInt(props.getProperty("originalX"));
    		originalY = Integer.parseInt(props.getProperty("originalY"));
    		originalZ = Integer.parseInt(props.getProperty("originalZ"));
    		x = Integer.parseInt(props.getProperty("x"));
    		y = Integer.parseInt(props.getProperty("y"));
    		z = Integer.parseInt(props.getProperty("z"));
    		supercube = Boolean.parseBoolean(props.getProperty("supercube"));
    		((JCheckBoxMenuItem) frame.getJMenuBar().getMenu(1).getItem(9)).setState(supercube);
    		// Rebuilds the cube at the saved dimensions so the arrays have the saved shapes before
    		// they are filled. resetCube zeroes extraTime and moveCounter, so both are restored
    		// after it.
    		resetCube(true);
    		extraTime = time;
    		moveCounter = moves;
    		int w = Integer.parseInt(props.getProperty("frameWidth"));
            int h = Integer.parseInt(props.getProperty("frameHeight"));
    		// May fire a resize event, which through resized saves the new size to settings.
    		frame.setSize(w,h);
    		scramble = Integer.parseInt(props.getProperty("scramble"));
    		String[] viewProps = props.getProperty("view").split(",");
            for (int i=0; i<3; i++) {
            	component.view[i] = Integer.parseInt(viewProps[i]);
            }
            component.zoomViewX = Double.parseDouble(props.getProperty("zoomViewX"));
            component.zoomViewY = Double.parseDouble(props.getProperty("zoomViewY"));
            component.zoomFactor = Double.parseDouble(props.getProperty("zoomFactor"));
    		String[] stickerProps = stickers.split(",");
    		int k = 0;
    		for (int i=0; i<6; i++) {
   	            for (int j=0; j<component.stickers[i].length; j++) {
   	            	for (int k2=0; k2<component.stickers[i][j].length; k2++) {
   	            		// Only digit characters are kept before parsing, so a token such as " 12"
   	            		// reads as 12.
   	            		component.stickers[i][j][k2] = Integer.parseInt(stickerProps[k].replaceAll("[^0-9]",""));
   	            		k++;
   	            	}
   	            }
   	        }
    		// Orientations are restored only when the file has them and its supercube flag is on.
    		if (orientations != null && supercube) {
    			String[] orientProps = orientations.split(",");
        		k = 0;
	    		for (int i=0; i<6; i++) {
	   	            for (int j=0; j<component.orientations[i].length; j++) {
	   	            	for (int k2=0; k2<component.orientations[i][j].length; k2++) {
	   	            		component.orientations[i][j][k2] = Integer.parseInt(orientProps[k].replaceAll("[^0-9]",""));
	   	            		k++;
	   	            	}
	   	            }
	   	        }
    		}
    		// Replaces the current relay queue with the saved one, in the saved order.
    		while (!IsoCubeSim.queuedCubes.isEmpty()) {
				IsoCubeSim.queuedCubes.remove();
			}
    		String[] cubeProps = queuedCubes.split(",");
    		for (int i=0; i<cubeProps.length; i++) {
    			IsoCubeSim.queuedCubes.add(cubeProps[i]);
    		}
    		// Both stopwatches restart from zero. The saved elapsed time lives in extraTime, so
    		// getTime shows the saved time plus the time since loading.
    		mainTimer.stop();
            mainTimer.reset();
            mainTimer.start();
    		solveTimer.stop();
            solveTimer.reset();
            solveTimer.start();
            // Restored last, so the checks in resetCube and TimerListener see the loaded values
            // only after the cube has been rebuilt.
            startOK = Boolean.parseBoolean(props.getProperty("startOK"));
            finishOK = Boolean.parseBoolean(props.getProperty("finishOK"));
            component.repaint();
        }
        catch (Exception e) {
        	e.printStackTrace();
        	System.out.println("Failed to load solve: " + e);
        }
    }
    
    public static char getNiceChar(long code) {
    	// Maps code into characters 33 to 96, so 70 gives 33+6=39 and -1 gives 33+63=96.
    	return (char) (33 + Math.floorMod(code, 64));
   	}
    
    //helper method to create all the menuitems and stuff
    private static void getMenus(JFrame frame) {
    	// Menu order is relied on elsewhere. Options is menu index 1, and its items 5, 7, 9 and 10
    	// (Swap Shift and Ctrl, Fewer Timer Updates, Supercube, Arrow Stickers) are set by index
    	// in loadSettings and loadSolve. Fewer Timer Updates is shown checked when realtimeTimer
    	// is false.
    	JMenuBar menuBar = new JMenuBar();
    	JMenu menu1 = new JMenu("File");
    	JMenu menu2 = new JMenu("Options");
    	JMenu menu3 = new JMenu("Scrambles");
    	JMenu menu4 = new JMenu("Help");
    	// A single listener instance receives the actions of every menu item.
    	MenuListener listener = new MenuListener(component);
    	makeMenuItem("Save Solve", listener, menu1, true);
    	makeMenuItem("Load Solve", listener, menu1, true);
    	makeMenuItem("Exit", listener, menu1, true);
    	makeMenuItem("Change Cube Size", listener, menu2, true);
    	makeCheckBoxMenuItem("Cubical Puzzle", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Thick Lines", listener, menu2, true, false);
    	makeCheckBoxMenuItem("No Lines", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Center Guide (g)", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Swap Shift and Ctrl", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Multislice (Caps Lock)", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Fewer Timer Updates", listener, menu2, true, false);
    	makeCheckBoxMenuItem("View F Only (1)", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Supercube", listener, menu2, true, false);
    	makeCheckBoxMenuItem("Supercube Arrow Stickers", listener, menu2, true, false);
    	ButtonGroup radioGroup = new ButtonGroup();
    	// The button group keeps one scramble selected at a time; Normal starts selected to match
    	// the initial scramble value.
    	makeRadioButtonMenuItem("Normal Scramble", listener, menu3, radioGroup, true, true);
    	makeRadioButtonMenuItem("Half Turn Scramble", listener, menu3, radioGroup, true, false);
    	makeRadioButtonMenuItem("Edges Only Scramble", listener, menu3, radioGroup, true, false);
    	makeRadioButtonMenuItem("Centers Only Scramble", listener, menu3, radioGroup, true, false);
    	makeRadioButtonMenuItem("Relay", listener, menu3, radioGroup, true, false);
    	makeRadioButtonMenuItem("Everything Relay", listener, menu3, radioGroup, true, false);
    	makeMenuItem("Controls", listener, menu4, true);
    	makeMenuItem("About", listener, menu4, true);
    	menuBar.add(menu1);
    	menuBar.add(menu2);
    	menuBar.add(menu3);
    	menuBar.add(menu4);
    	frame.setJMenuBar(menuBar);
    }
    
    //helper method to create all the menuitems and stuff
    private static void makeMenuItem(String name, MenuListener listener, JMenu menu, boolean works) {
    	// The works argument controls whether the item is enabled; every caller here passes true.
    	JMenuItem menuItem = new JMenuItem(name);
		menuItem.addActionListener(listener);
		menu.add(menuItem);
		menuItem.setEnabled(works);
    }
    
    //helper method to create all the menuitems and stuff
    private static void makeCheckBoxMenuItem(String name, MenuListener listener, JMenu menu, boolean works, boolean checked) {
    	JCheckBoxMenuItem checkBoxMenuItem = new JCheckBoxMenuItem(name);
    	checkBoxMenuItem.addActionListener(listener);
		menu.add(checkBoxMenuItem);
		checkBoxMenuItem.setEnabled(works);
		// Every checkbox starts unchecked; loadSettings and loadSolve later sync some of them to
		// the loaded flags.
		checkBoxMenuItem.setState(checked);
    }
    
    //helper method to create all the menuitems and stuff
    private static void makeRadioButtonMenuItem(String name, MenuListener listener, JMenu menu, ButtonGroup radioGroup, boolean works, boolean checked) {
    	JRadioButtonMenuItem radioButtonMenuItem = new JRadioButtonMenuItem(name);
    	radioButtonMenuItem.addActionListener(listener);
		menu.add(radioButtonMenuItem);
		radioGroup.add(radioButtonMenuItem);
		radioButtonMenuItem.setEnabled(works);
		radioButtonMenuItem.setSelected(checked);
    }
    
    public static String getTime() {
    	// Example: 3723456 ms gives ms "456", 3723 % 60 = 3 seconds as "03", 62 % 60 = 2 minutes
    	// as "02" and 1 hour, so the result is "Time: 01:02:03.456". With zero hours the hour part
    	// is left out.
    	long timer = solveTimer.getTime() + extraTime;
        String ms = String.valueOf((int) timer%1000); while (ms.length()<3) ms = "0" + ms;
        String s = String.valueOf((int) (timer/1000L)%60); while (s.length()<2) s = "0" + s;
        String m = String.valueOf((int) (timer/60000L)%60); while (m.length()<2) m = "0" + m;
        int hours = (int) timer/3600000;
        String h = String.valueOf(hours); while (h.length()<2) h = "0" + h;
        String out = m + ":" + s + "." + ms;
        if (hours>0) {
        	out = h + ":" + out;
        }
        return "Time: " + out;
    }
    
    public static void changeSize(int newx, int newy, int newz) { //halts currently running timer
        // Rejects any non-positive dimension and the single-piece case where the product is at
        // most 1; for example 1,1,2 is accepted.
        if (newx <= 0 || newy <= 0 || newz <= 0)return;
        if (newx*newy*newz<=1) return;
        
        originalX = newx;
        originalY = newy;
        originalZ = newz;

        x = newx;
        y = newy;
        z = newz;

        // The zoom is saved around resetCube and restored afterwards, so a size change keeps the
        // user's view.
        double viewX = component.zoomViewX;
        double viewY = component.zoomViewY;
        double oldFactor = component.zoomFactor;
        resetCube(true);
        component.zoomViewX = viewX;
        component.zoomViewY = viewY;
        component.zoomFactor = oldFactor;
        //otherwise, the default zoom will be used
    }
    
    public static int getMoves() {
    	return moveCounter;
    }
    
    public static double getTPS() {
    	// Example: 25 moves in 10000 ms gives 2500000 / 10000 = 250, rounded and divided by 100 to
    	// give 2.5. At 0 ms with moves made, the result overflows the 10000 cap and becomes
    	// Infinity. With no moves it is NaN, which Math.round turns into 0.0.
    	double currTime = solveTimer.getTime()+extraTime;
    	double tps = Math.round(100000L*getMoves()/currTime)/100.0;
    	if (tps>10000.0) {
    		return Double.POSITIVE_INFINITY;
    	}
    	return tps;
    }
    
    public static boolean isHalfTurn() {
    	// Shift means a half turn normally and Ctrl does when swapped; isRotation below uses the
    	// opposite key of the pair.
    	if ((shift && !swapShiftCtrl) || (ctrl && swapShiftCtrl)) {
    		return true;
    	}
    	return false;
    }
    
    public static boolean isRotation() {
    	if ((shift && swapShiftCtrl) || (ctrl && !swapShiftCtrl)) {
    		return true;
    	}
    	return false;
    }
    
    public static void setSolveDone(boolean isDone) {
    	// The label colour tracks the flag: green (0,192,0) for an accepted finish and black
    	// otherwise.
    	solveDone = isDone;
    	if (solveDone) {
    		component.setLabelColor(new Color(0,192,0));
    	}
    	else {
    		component.setLabelColor(Color.BLACK);
    	}
    }
    
    public static void resetCube(boolean jumble) {
    	// Both stopwatches are stopped and reset before the cube is rebuilt, so no tick can see a
    	// running timer on a fresh cube. A true argument rebuilds with initialize; false sets the
    	// cube to solved.
    	finishOK = false;
        moveCounter = 0;
    	extraTime = 0;
    	if (solveDone) {
    		setSolveDone(false);
    	}
        solveTimer.stop();
        solveTimer.reset();
        mainTimer.stop();
        mainTimer.reset();
        if (jumble) {
        	component.initialize();
        }
        else {
        	component.setToSolved();
        }
        component.repaint();
    }
        
    public static String getMD5(String input) throws Exception {  
        // Gives the digest bytes as concatenated hex. Saving and loading both use this method, so
        // equal inputs always give strings that compare equal.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(input.getBytes());
        byte[] b = md5.digest();
        StringBuffer hexString = new StringBuffer();
        for (byte e : b) {
        	hexString.append(Integer.toHexString(e&0xFF));
        }
        return hexString.toString();  
    }
    
    public static void resized() {
    	// Uses the component's size, which excludes the menu bar and window borders, to recompute
    	// the drawing centre before refitting zoom.
    	frameWidth = component.getWidth();
    	frameHeight = component.getHeight();
    	xCenter = frameWidth/2;
        yCenter = frameHeight/2;
        component.fixZoom();
        // Skipped during startup so default sizes are not saved over stored ones before
        // loadSettings has read them.
        if (loadedSettings) saveSettings();
    }
}
