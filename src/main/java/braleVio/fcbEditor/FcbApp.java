package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main FCB1010 Editor application.
 *
 * <p>Java editor for the Behringer FCB1010 midi foot-controller.</p>
 */
public class FcbApp {

    // Object creation
    protected static FcbApp fcbApp;
    protected static JFrame mainFrame;

    protected static JTabbedPane tabPane;
    private static JPanel presetPanel;
    private static JScrollPane presetScrollPane;
    protected static JPanel presetGridPane;
    protected static JScrollPane globalScrollPanel;
    protected static JPanel globalPanel;
    protected static SpringLayout gpLayout;
    private static JLabel statLabel;
    private static JLabel recLabel;
    private static JLabel trnLabel;
    private static Cursor cNorm = new Cursor(Cursor.DEFAULT_CURSOR);
    private static Cursor cWait = new Cursor(Cursor.WAIT_CURSOR);

    // Menu items
    private static JMenuItem miNew;
    private static JMenuItem miNewUnO;
    private static JMenuItem miOpen;
    protected static JMenuItem miSaveS;
    private static JMenuItem miSaveAs;
    private static JMenuItem miSaveR;
    private static JMenuItem miPrintR;
    private static JMenuItem miClose;
    private static JMenuItem miExit;
    private static JMenuItem moCopyPreset;
    private static JMenuItem moCopyBank;
    private static JMenuItem miRx;
    private static JMenuItem miTx;
    private static JMenuItem miMidiIn;
    private static JMenuItem miMidiOut;
    private static JMenuItem miGenOpt;
    private static JMenuItem miPresetViewOpt;
    private static JMenuItem miReport;
    private static JMenuItem miExpReport;
    private static JMenuItem miEmulate;
    private static JMenuItem miVerCheck;
    private static JMenuItem miMidiWatch;
    private static JMenuItem miMidiBuilder;
    private static JMenuItem miUg;
    private static JMenuItem miAbout;
    private static JMenuItem miRel;
    private static JMenuItem miLf;
    private static JMenuItem miPrimer;
    private static JMenuItem miFcbPrimer;

    // View Options
    protected static JPanel voPanel;
    protected static JPanel goptPanel;
    private static JCheckBox voP1CB;
    private static JCheckBox voP2CB;
    private static JCheckBox voP3CB;
    private static JCheckBox voP4CB;
    private static JCheckBox voP5CB;
    private static JCheckBox voC1CB;
    private static JCheckBox voC2CB;
    private static JCheckBox voE1CB;
    private static JCheckBox voE2CB;
    private static JCheckBox voNoteCB;
    private static JCheckBox voSw1CB;
    private static JCheckBox voSw2CB;
    private static JCheckBox voHideCB;
    private static JCheckBox voLabelCB;
    private static JCheckBox voSyxCB;
    private static JCheckBox voTransposeCB;
    private static JCheckBox voStompCB;
    private static JCheckBox voCcToggleCB;
    private static JCheckBox voE1ToggleCB;
    
    /**
     * The save, connect and prepare prompts test these checkboxes directly at run time.
     */
    protected static JCheckBox goptPromptForOverwrite;
    protected static JCheckBox goptPromptForSaveChg;
    protected static JCheckBox goptPromptForConnect;
    protected static JCheckBox goptPromptForPrep;

    // Application title
    protected static final String appTitle = "Ripwerx FCB1010 Editor";
    /**
     * This suffix holds the file name or source shown after appTitle. setDirty shows it followed
     * by " *", and messageIsUnloaded clears it.
     */
    protected static String appTitleSfx = "";

    // JFileChoosers
    private static JFileChooser syxFc;
    private static JFileChooser syxRepFc;

    // Timer
    private static Timer timer;
    /**
     * Set on the Timer thread by ListenTask and polled by the request methods' wait loops.
     */
    private static volatile boolean timeOut = false;

    // SysEx message
    protected static FcbMessage message;

    // Text report
    private static FcbReport textReport;

    // SysEx fileFilter
    private static final SyxFileFilter syxFilter = new SyxFileFilter("syx",
            "MIDI System Exclusive Message file");

    // Report fileFilter
    private static final SyxFileFilter htmFilter = new SyxFileFilter("htm",
            "FCB1010 Report (HTML) File");

    // SysEx file
    private static File sysexFile;

    // Report text file
    private static File reportFile;

    // Used to get/set saved pref strings
    protected static String midiInDevice;
    /**
     * midiInDevice and midiOutDevice hold device names from prefs or from the selection dialogs.
     * null means none chosen, and the status bar also treats an empty string as not selected.
     */
    protected static String midiOutDevice;
    private static String frmWinState;
    private static Dimension frmWindowDim;
    private static Point frmLocationPt;

    // Midi devices
    private static MidiDevice.Info[] midiInfos;
    private static MidiDevice.Info inInfo;
    private static MidiDevice.Info outInfo;
    /**
     * These are resolved by getInPort and getOutPort, and are opened and closed per request.
     */
    protected static MidiDevice inDevice;
    protected static MidiDevice outDevice;

    // Midi Transmitter / Receiver
    protected static Transmitter ipXmtr;
    /**
     * This is created last in main and reused for every dump and version request.
     */
    private static SyxReceiver ipReceiver;

    // Look and feel info
    protected static String lookAndFeel = "No L&F Found";

    // Option displays (obtained/set via pref)
    protected static String ShowP1 = "";
    /**
     * Each Show* field holds "true" or "false" as read from or written to prefs. Only
     * Boolean.valueOf of "true" counts as checked.
     */
    protected static String ShowP2 = "";
    protected static String ShowP3 = "";
    protected static String ShowP4 = "";
    protected static String ShowP5 = "";
    protected static String ShowC1 = "";
    protected static String ShowC2 = "";
    protected static String ShowE1 = "";
    protected static String ShowE2 = "";
    protected static String ShowNote = "";
    protected static String ShowSW1 = "";
    protected static String ShowSW2 = "";
    protected static String ShowPartial = "";
    protected static String ShowLabels = "";
    protected static String ShowSyxCmd = "";
    protected static String ShowTranspose = "";
    protected static String ShowStompOpt = "";
    protected static String ShowCcToggleOpt = "";
    protected static String ShowE1ToggleOpt = "";

    protected static String ShowConfOverwrite = "";
    protected static String ShowConfSaveChanges = "";
    protected static String ShowConnectMidi = "";
    protected static String ShowPromptForPrep = "";

    /**
     * Calls methods for creating main app frame, sets the Look and Feel, menu
     * bar, and midi devcices. This is the main method for the application.
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {

        if (args.length == 0) {

            // use the system look and feel
            try {
                // The look and feel has to be set before any Swing component is created, because
                // components built earlier keep the previous UI delegates. Any command-line
                // argument skips this step and keeps the default Java look and feel.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                
                // This class name is later searched for "WindowsLookAndFeel" to decide whether
                // Save forces the .syx or .htm extension.
                lookAndFeel = UIManager.getSystemLookAndFeelClassName();

            } catch (java.lang.Exception e) {
                showError("Could not obtain System's look & feel - using Java look & feel", "Look & Feel");
            }
        }

        // set up the file choosers
        syxFc = new JFileChooser();
        // Both choosers and midiInfos must exist before getPreferences runs. That method sets the
        // chooser directories and matches saved device names against midiInfos.
        syxRepFc = new JFileChooser();

        // refresh midi devices
        midiInfos = MidiSystem.getMidiDeviceInfo();

        // create the app main frame
        mainFrame = new JFrame(appTitle);

        // create a new instance of the main FCB1010Editor class
        fcbApp = new FcbApp();

        // create the menu bar
        mainFrame.setJMenuBar(fcbApp.createMenuBar());

        // restore saved prefs
        getPreferences();

        // create option checkboxes
        createOptionCBs();

        // create general option checkboxes
        createGenOptionCBs();

        // restore the main frame size and position
        mainFrame.setSize(frmWindowDim);
        // The size and location come from getPreferences, and the extended state is applied after
        // them. A stored maximized state therefore overrides this size, while the size stays as
        // the normal bounds. frmWinState must hold an integer string for Integer.valueOf.
        mainFrame.setLocation(frmLocationPt);

        // workspace
        mainFrame.setContentPane(fcbApp.createWorkspace());

        // restore the window state
        mainFrame.setExtendedState(Integer.valueOf(frmWinState).intValue());

        // exitSyx decides whether the program ends, so the frame does not hide itself
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Passing true makes the save prompt Yes/No only. Dismissing it still returns
                // CLOSED_OPTION, and exitSyx then returns without exiting.
                exitSyx(true);
            }
        });

        // set the app icon
        URL imgIconURL = ClassLoader.getSystemResource("braleVio/fcbEditor/images/iconLogo.png");
        mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imgIconURL));

        // paint the status line
        setStatusMessage("");

        // show the main frame
        mainFrame.setVisible(true);

        // create the midi input receiver
        ipReceiver = new SyxReceiver();

    }

    /**
     * Creates the application workspace.
     *
     * @return Returns a JPanel representing the user workspace.
     */
    private JPanel createWorkspace() {
        // Each call builds a new panel tree and reassigns tabPane, the status labels,
        // presetGridPane, presetScrollPane, globalPanel and gpLayout. Any reference kept to the
        // previous instances becomes stale after every load, receive or close.
        GridBagLayout gb = new GridBagLayout();
        JPanel syxPane = new JPanel();
        syxPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        syxPane.setLayout(gb);

        // tabbed pane for edit messages
        tabPane = new JTabbedPane();

        // create status pane
        JPanel statPane = new JPanel();
        statPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        // GridLayout gives the four status cells equal widths, whatever text they hold.
        statPane.setLayout(new GridLayout(1, 4, 2, 2));
        statLabel = new JLabel(" ");
        statLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
        statLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                BorderFactory.createEmptyBorder(0, 2, 0, 0)));

        // This blank cell keeps the device labels in the third and fourth slots.
        JLabel futureLabel = new JLabel(" ");
        futureLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
        futureLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        recLabel = new JLabel("");
        recLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
        recLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                BorderFactory.createEmptyBorder(0, 2, 0, 0)));

        trnLabel = new JLabel("");
        trnLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
        trnLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                BorderFactory.createEmptyBorder(0, 2, 0, 0)));

        statPane.add(statLabel);
        statPane.add(futureLabel);
        statPane.add(recLabel);
        statPane.add(trnLabel);

        // create preset edit pane, and add to tabbed pane via createPresetView method
        presetPanel = createPresetView();
        tabPane.add(presetPanel);

        // add global settings pane
        tabPane.add(createGlobalView());

        // A new listener is attached to each new tabPane. Index 0 is the preset view and index 1
        // is the global settings view, in the order they were added above.
        tabPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                switch (tabPane.getSelectedIndex()) {
                    case 0:
                        // The preset view is rebuilt only when FcbGlobal.rebuildPresetView is set.
                        // The flag is then cleared whether or not a rebuild ran.
                        if (FcbGlobal.rebuildPresetView) {
                            FcbMessage.showPresets();
                        }

                        // reset FcbGlobal
                        FcbGlobal.rebuildPresetView = false;

                        try {
                            // When no preset panel has been built yet, the focus move throws
                            // NullPointerException, and that exception is ignored.
                            FcbMessage.patchPanel[0].getComponent(2).transferFocus();
                        } catch (NullPointerException npe) {
                        }
                        break;

                    case 1:

                        // nothing to do
                        break;

                }
            }
        });

        // Add to application pane
        // Allows dynamic resizing --> requires GridBagLayout
        GridBagConstraints c = new GridBagConstraints();
        // Row 0, the tab pane, takes all extra height through weighty 1.0.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;

        c.gridwidth = 3;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        syxPane.add(tabPane, c);

        // The status row keeps weighty 0, so it stays at its preferred height and stretches only
        // horizontally.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0.0;

        c.gridwidth = 3;
        c.gridheight = 2;
        c.gridx = 0;
        c.gridy = 1;
        syxPane.add(statPane, c);

        syxPane.setOpaque(true);

        // return the overall workspace
        return syxPane;
    }

    /**
     * Creates the JPanel for preset view.
     *
     * @return Returns a JPanel representing the user interface for preset
     * editing.
     */
    private JPanel createPresetView() {
        JPanel syxPresetPane = new JPanel();
        syxPresetPane.setLayout(new BoxLayout(syxPresetPane, BoxLayout.Y_AXIS));
        syxPresetPane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(" Edit Presets "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        syxPresetPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        syxPresetPane.setName("Presets");

        // preset grid panel
        presetGridPane = new JPanel();
        presetGridPane.setLayout(new BoxLayout(presetGridPane, BoxLayout.Y_AXIS));

        // add presetGridPanel to  preset list scrollpane
        presetScrollPane = new JScrollPane(presetGridPane);
        presetScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // add patch list scroll pane to preset edit box
        syxPresetPane.add(presetScrollPane);

        return syxPresetPane;
    }

    static protected void tweakScrollbar() {
        // scale the scroll step to the preset list height
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The step is one percent of the scroll range plus one. For example, a maximum of
                // 5000 gives a step of 51, and a maximum under 100 still gives 1 rather than 0.
                // This is deferred with invokeLater so it runs after the pending layout has
                // updated the scrollbar maximum.
                presetScrollPane.getVerticalScrollBar().setUnitIncrement(
                        presetScrollPane.getVerticalScrollBar().getMaximum() / 100 + 1);
            }
        });
    }

    /**
     * Creates the JPanel for global views.
     *
     * @return Returns a JPanel representing the user interface for global
     * settings editing.
     */
    private JScrollPane createGlobalView() {
        globalPanel = new JPanel();

        // Adding components to a SpringLayout
        gpLayout = new SpringLayout();
        // gpLayout is kept in a static field so components added to globalPanel later can be
        // constrained with the same SpringLayout.
        globalPanel.setLayout(gpLayout);
        globalPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(" Edit Global Settings "),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        globalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        globalPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        // add global panel to global scrollpanel
        globalScrollPanel = new JScrollPane(globalPanel);
        globalScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        globalScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // name pane for access via tabbedpane change listener
        globalScrollPanel.setName("Global Settings");

        return globalScrollPanel;

    }

    /**
     * Creates the menu bar.
     *
     * @return Returns a JMenuBar representing the menu and menu actions.
     */
    private JMenuBar createMenuBar() {
        JMenuBar fcbMenuBar = new JMenuBar();

        // Declare the top-level menus
        JMenu fcbFileMenu = new JMenu("File");
        fcbFileMenu.setMnemonic(KeyEvent.VK_F);

        // submenu New
        JMenu fcbNewMenu = new JMenu("New");
        fcbNewMenu.setMnemonic(KeyEvent.VK_N);

        JMenu fcbEditMenu = new JMenu("Edit");
        fcbEditMenu.setMnemonic(KeyEvent.VK_E);

        JMenu fcbMidiMenu = new JMenu("MIDI");
        fcbMidiMenu.setMnemonic(KeyEvent.VK_M);

        JMenu fcbToolMenu = new JMenu("Tools");
        fcbToolMenu.setMnemonic(KeyEvent.VK_T);

        JMenu fcbHelpMenu = new JMenu("Help");
        fcbHelpMenu.setMnemonic(KeyEvent.VK_H);

        // add top-level menus to menu bar
        fcbMenuBar.add(fcbFileMenu);
        fcbMenuBar.add(fcbEditMenu);
        fcbMenuBar.add(fcbMidiMenu);
        fcbMenuBar.add(fcbToolMenu);
        fcbMenuBar.add(fcbHelpMenu);

        // Open sysex file
        miOpen = new JMenuItem("Open", KeyEvent.VK_O);
        miOpen.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setStatusMessage("Opening File...");
                // The wait cursor brackets the whole open, including the file chooser and any save
                // prompt, and is reset when openSysexFile returns.
                setCursor(true);

                // open sysex file
                openSysexFile();

                setCursor(false);
            }
        });

        // Create new blank FCB1010 message
        miNew = new JMenuItem("New Blank Message", KeyEvent.VK_N);
        miNew.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setStatusMessage("Opening Blank Message...");
                setCursor(true);

                openNewBlank("newFcb1010Message.syx");

                setCursor(false);
            }
        });

        // Create new blank UnO message
        miNewUnO = new JMenuItem("New Blank UnO Message", KeyEvent.VK_K);
        miNewUnO.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setStatusMessage("Opening Blank UnO Message...");
                setCursor(true);

                openNewBlank("newUnoFcb1010Message.syx");

                setCursor(false);
            }
        });

        // Save SysexMessage to file
        miSaveS = new JMenuItem("Save Sysex File", KeyEvent.VK_S);
        miSaveS.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);

                // A null sysexFile means the message has no backing file yet, for example after
                // openStream or Get Patch Dump. In that case Save goes through the Save As chooser.
                if (sysexFile != null) {
                    try {
                        // Save to existing file
                        message.saveSyx(sysexFile);
                    } catch (IOException ioe) {
                        showError(ioe.getMessage(), "Save SysEx File");
                    }
                } else {
                    // save as - the new sysexFile object will be set by the method
                    saveSysexFile();
                }
                setCursor(false);
            }
        });

        // Save SysexMessage to file
        miSaveAs = new JMenuItem("Save As...", KeyEvent.VK_A);
        miSaveAs.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);

                // save as - the new sysexFile object will be set by the method
                saveSysexFile();
                setCursor(false);
            }
        });

        // Save report to file
        miSaveR = new JMenuItem("Save Report", KeyEvent.VK_R);
        miSaveR.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);
                saveReportFile();
                setCursor(false);
            }
        });

        // Print report
        miPrintR = new JMenuItem("Print Report", KeyEvent.VK_P);
        miPrintR.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new PrintReport(message.printFormattedReport(false));
            }
        });

        // Close sysex file
        miClose = new JMenuItem("Close Message", KeyEvent.VK_C);
        miClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                closeMessage();
            }
        });

        // Exit application
        miExit = new JMenuItem("Exit", KeyEvent.VK_X);
        miExit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                exitSyx(false);
            }
        });

        // Edit menu choice
        moCopyPreset = new JMenuItem("Copy/Swap Preset", KeyEvent.VK_P);
        moCopyPreset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                FcbMessage.showCopy(false);
            }
        });

        // Edit menu choice
        moCopyBank = new JMenuItem("Copy/Swap Bank", KeyEvent.VK_B);
        moCopyBank.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                FcbMessage.showCopy(true);
            }
        });

        // MIDI menu receive choice
        miRx = new JMenuItem("Get Patch Dump", KeyEvent.VK_G);
        miRx.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int opChoice = 0;
                // The prompt appears only when there are pending changes and the user has kept the
                // save prompt option on.
                if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
                    opChoice = showChgConfirmDialog("Save Changes?", "Get FCB1010 SysEx Message", false);
                    switch (opChoice) {
                        case JOptionPane.YES_OPTION:
                            setCursor(true);
                            if (saveSysexFile()) {
                                // continue only if the save was completed
                                getMidiSyxDump();
                            }
                            break;

                        case JOptionPane.NO_OPTION:
                            setCursor(true);
                            getMidiSyxDump();
                            break;

                        default:
                            return;
                    }
                } else {
                    // no changes to save, or save prompt is turned off
                    setCursor(true);
                    getMidiSyxDump();
                }

                setCursor(false);
            }
        });

        // MIDI menu transmit choice
        miTx = new JMenuItem("Send Patch Dump", KeyEvent.VK_T);
        miTx.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);
                xmitSysex();
                setCursor(false);
            }
        });

        // MIDI menu midi input choice
        miMidiIn = new JMenuItem("Select Input Device", KeyEvent.VK_I);
        miMidiIn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // status message
                setStatusMessage("Selecting MIDI Input Port...");

                selectMidiInputConnection();

                // status message
                setStatusMessage(" ");

            }
        });

        // MIDI menu midi output choice
        miMidiOut = new JMenuItem("Select Output Device", KeyEvent.VK_O);
        miMidiOut.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // status message
                setStatusMessage("Selecting MIDI Output Port...");

                selectMidiOutputConnection();

                // status message
                setStatusMessage(" ");
            }
        });

        // General Options menu choice
        miGenOpt = new JMenuItem("General Options", KeyEvent.VK_G);
        miGenOpt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                selectGeneralOptions();
            }
        });

        // Tools menu preset view option choice
        miPresetViewOpt = new JMenuItem("Preset View Options", KeyEvent.VK_V);
        miPresetViewOpt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // rebuild the option checkboxes
                createOptionCBs();

                // show Preset View Options dialog
                selectPresetViewOptions();

            }
        });

        // Tools menu get text report
        miReport = new JMenuItem("Show Report", KeyEvent.VK_R);
        miReport.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showReport(false);
            }
        });

        // Tools Menu get expanded report
        miExpReport = new JMenuItem("Show Expanded Report", KeyEvent.VK_Q);
        miExpReport.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showReport(true);
            }
        });

        // MIDI check button
        miVerCheck = new JMenuItem("Check FCB1010 Firmware Version", KeyEvent.VK_V);
        miVerCheck.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);
                getFcbInf();
                setCursor(false);
            }
        });

        // Tools menu Emulator button
        miEmulate = new JMenuItem("Virtual Footswitch", KeyEvent.VK_F);
        miEmulate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // This firmware check comes before the device prompt, so an unsupported message
                // never asks for an output device.
                if (FcbMessage.isUno102()) {
                    // emulation not supported for UnO v1.0.2
                    showInfMessage("Emulation is not supported for UnO v1.0.2 firmware.", "Footswitch  Emulation");
                    return;
                }

                // A null midiOutDevice means no output has ever been chosen or restored from
                // prefs.
                if (midiOutDevice == null) {
                    //  no device has (yet) been set
                    if (!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) {
                        return;
                    }
                    // if OK, prompt for device choice
                    selectMidiOutputConnection();
                }

                // show wait cursor
                setCursor(true);

                // show emulator
                new FsEmulatorDialog();

                setCursor(false);
            }
        });

        // Tools menu Message Builder button
        miMidiBuilder = new JMenuItem("MIDI Message Builder", KeyEvent.VK_M);
        miMidiBuilder.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (midiOutDevice == null) {
                    //  no device has (yet) been set
                    if (!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) {
                        return;
                    }
                    // if OK, prompt for device choice
                    selectMidiOutputConnection();
                }

                // show wait cursor
                setCursor(true);

                // show builder
                new MessageBuilderDialog();

                setCursor(false);
            }
        });

        // Tools menu MIDI Watch button
        miMidiWatch = new JMenuItem("MIDI Watch Window", KeyEvent.VK_W);
        miMidiWatch.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (midiInDevice == null) {
                    //  no device has (yet) been set
                    if (!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) {
                        return;
                    }
                    // if OK, prompt for device choice
                    selectMidiInputConnection();
                }

                // show wait cursor
                setCursor(true);

                // show MIDI watch window
                new MidiWatchDialog();

                setCursor(false);
            }
        });


        // User Guide menu choice
        miUg = new JMenuItem("User Guide", KeyEvent.VK_U);
        miUg.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);
                new HelpFrame();
                setCursor(false);
            }
        });

        // About menu choice
        miAbout = new JMenuItem("About FCB1010 Editor", KeyEvent.VK_A);
        miAbout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new AboutDialog();
            }
        });


        // Release notes menu choice
        miRel = new JMenuItem("Release Notes", KeyEvent.VK_R);
        miRel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new RelNoteDialog();
            }
        });

        // MIDI Primer menu choice
        miPrimer = new JMenuItem("MIDI Primer for FCB1010 Users", KeyEvent.VK_M);
        miPrimer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);
                new MidiPrimerFrame();
                setCursor(false);
            }
        });

        // FCB1010 Primer menu choice
        miFcbPrimer = new JMenuItem("FCB1010 Primer", KeyEvent.VK_F);
        miFcbPrimer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setCursor(true);
                new FcbPrimerFrame();
                setCursor(false);
            }
        });

        // LAF menu choice
        miLf = new JMenuItem("Show System Look & Feel");
        miLf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showInfMessage(lookAndFeel, "Look and Feel");
            }
        });


        // add the menu items to the menus
        fcbFileMenu.add(fcbNewMenu);
        fcbNewMenu.add(miNew);
        miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        fcbNewMenu.add(miNewUnO);
        miNewUnO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.CTRL_MASK));
        fcbFileMenu.add(miOpen);
        miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        fcbFileMenu.addSeparator();
        fcbFileMenu.add(miSaveS);
        miSaveS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        fcbFileMenu.add(miSaveAs);
        miSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));


        fcbFileMenu.addSeparator();
        fcbFileMenu.add(miSaveR);
        fcbFileMenu.add(miPrintR);


        fcbFileMenu.addSeparator();
        fcbFileMenu.add(miClose);
        fcbFileMenu.add(miExit);
        miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));

        fcbEditMenu.add(moCopyPreset);
        moCopyPreset.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        fcbEditMenu.add(moCopyBank);
        moCopyBank.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));

        fcbMidiMenu.add(miRx);
        miRx.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
        fcbMidiMenu.add(miTx);
        miTx.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        fcbMidiMenu.addSeparator();
        fcbMidiMenu.add(miMidiIn);
        fcbMidiMenu.add(miMidiOut);

        fcbHelpMenu.add(miUg);
        miUg.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
        fcbHelpMenu.addSeparator();
        fcbHelpMenu.add(miAbout);
        fcbHelpMenu.add(miRel);
        fcbHelpMenu.addSeparator();
        fcbHelpMenu.add(miPrimer);
        fcbHelpMenu.add(miFcbPrimer);
        fcbHelpMenu.add(miLf);

        fcbToolMenu.add(miGenOpt);
        fcbToolMenu.add(miPresetViewOpt);
        miPresetViewOpt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        fcbToolMenu.addSeparator();
        fcbToolMenu.add(miReport);
        miReport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        fcbToolMenu.add(miExpReport);
        miExpReport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        // The item stays hidden, but messageIsLoaded and messageIsUnloaded still switch its
        // enabled state along with Show Report.
        miExpReport.setVisible(false);
        fcbToolMenu.add(miVerCheck);
        miVerCheck.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        fcbToolMenu.addSeparator();
        fcbToolMenu.add(miEmulate);
        miEmulate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
        fcbToolMenu.add(miMidiWatch);
        miMidiWatch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
        fcbToolMenu.add(miMidiBuilder);
        miMidiBuilder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));

        // enable menu items
        fcbFileMenu.setEnabled(true);
        fcbEditMenu.setEnabled(true);
        fcbMidiMenu.setEnabled(true);
        fcbToolMenu.setEnabled(true);
        fcbHelpMenu.setEnabled(true);
        miOpen.setEnabled(true);
        miNew.setEnabled(true);
        // Save, Save As, report, copy, send and emulate start disabled and are enabled only by
        // messageIsLoaded.
        miSaveS.setEnabled(false);
        miSaveAs.setEnabled(false);
        miSaveR.setEnabled(false);
        miPrintR.setEnabled(false);
        miClose.setEnabled(false);
        miExit.setEnabled(true);
        moCopyPreset.setEnabled(false);
        moCopyBank.setEnabled(false);
        miRx.setEnabled(true);
        miTx.setEnabled(false);
        miMidiIn.setEnabled(true);
        miMidiOut.setEnabled(true);

        miGenOpt.setEnabled(true);
        miPresetViewOpt.setEnabled(true);
        miReport.setEnabled(false);
        miExpReport.setEnabled(false);
        miEmulate.setEnabled(false);
        miMidiWatch.setEnabled(true);
        miMidiBuilder.setEnabled(true);
        miVerCheck.setEnabled(true);
        miUg.setEnabled(true);
        miAbout.setEnabled(true);
        miRel.setEnabled(true);
        miPrimer.setEnabled(true);
        miFcbPrimer.setEnabled(true);
        miLf.setEnabled(true);
        miLf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));

        // hide this menu item, except when needed
        miLf.setVisible(false);

        // The menu bar passes no accelerator to a hidden item, so the root pane takes them.
        for (final JMenuItem mi : new JMenuItem[] { miExpReport, miLf }) {
            mainFrame.getRootPane().registerKeyboardAction(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (mi.isEnabled()) {
                        mi.doClick();
                    }
                }
            }, mi.getAccelerator(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        // return the menu bar
        return fcbMenuBar;
    }

    /**
     * Closes the loaded sysex file.
     */
    private void closeMessage() {

        // The message is dropped on No, or on Yes once it is saved. Cancel, a closed dialog and a
        // save that is cancelled or fails all leave the message and workspace as they were.
        int opChoice = 0;
        if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
            opChoice = showChgConfirmDialog("Save Changes?", "Close FCB1010 SysEx Message", false);
            switch (opChoice) {
                case JOptionPane.YES_OPTION:
                    // continue only if the save was completed
                    if (!saveSysexFile()) {
                        return;
                    }

                    // drop message and reload basic messageIsUnloaded UI
                    message = null;
                    mainFrame.setContentPane(fcbApp.createWorkspace());
                    messageIsUnloaded();
                    break;

                case JOptionPane.NO_OPTION:
                    // drop message and reload basic messageIsUnloaded UI
                    message = null;
                    mainFrame.setContentPane(fcbApp.createWorkspace());
                    messageIsUnloaded();
                    break;

                case JOptionPane.CANCEL_OPTION:
                    break;

                default:
                    return;
            }
        } else {
            // no changes to save, or save prompt is turned off
            // drop message and reload basic messageIsUnloaded UI
            message = null;
            mainFrame.setContentPane(fcbApp.createWorkspace());
            messageIsUnloaded();
        }

    }

    /**
     * Opens a sysex file and creates methods to load the message into the
     * various panels.
     */
    private void openSysexFile() {
        // set file filter
        syxFc.setFileFilter(syxFilter);

        // Only APPROVE_OPTION continues. Cancel or a chooser error just resets the status line and
        // cursor.
        int returnVal = syxFc.showOpenDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            int opChoice = 0;
            if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
                opChoice = showChgConfirmDialog("Save Changes?", "Open FCB1010 SysEx Message", false);
                switch (opChoice) {
                    case JOptionPane.YES_OPTION:
                        // continue only if the save was completed
                        if (!saveSysexFile()) {
                            return;
                        }

                        // open the new message (see following methods)
                        openIt();
                        break;

                    case JOptionPane.NO_OPTION:
                        // drop/overwrite message without saving, and continue
                        // open the new message (see following methods)
                        openIt();
                        break;

                    case JOptionPane.CANCEL_OPTION:
                        break;

                    default:
                        return;
                }
            } else {
                // no changes to save, or save prompt is turned off
                // open the new message (next method)
                openIt();
            }
        } else {
            // open command was cancelled, restore previous status message
            setStatusMessage(" ");
            setCursor(false);
        }
    }

    private static void openIt() {
        setStatusMessage("Creating Editing Panels...");
        setCursor(true);

        // clear existing message and create a new workspace
        message = null;
        // The previous message is dropped and a new workspace is installed before the file is
        // read.
        mainFrame.setContentPane(fcbApp.createWorkspace());

        // save the file object for future saves and other actions
        sysexFile = syxFc.getSelectedFile();

        // try to load the new message, catching any errors
        try {
            // The working directory pref below is updated whether or not this load succeeds; a
            // failed load leaves the title and menus as for no message.
            message = new FcbMessage(sysexFile, fcbApp);
        } catch (BadFormatException bfe) {
            showError(bfe.getMessage(), "Open File");
        } catch (IOException ioe) {
            showError(ioe.getMessage(), "Open File");
        }

        // set/save directory preference for sysex objects
        SyxUtil.setPref("workingSyxDir", syxFc.getCurrentDirectory().getAbsolutePath());

        // menu items and other changes
        appTitleSfx = " - [" + sysexFile.toString() + "]";
        mainFrame.setTitle(appTitle + appTitleSfx);

        // load prepares a newly created message
        loadMessage();

        // status message
        setStatusMessage(" ");

    }

    /**
     * Opens a blank message from the bundled documents and loads it into the
     * various panels.
     */
    private void openNewBlank(String fileNm) {

        InputStream is;

        // The named file is loaded from braleVio/fcbEditor/documents on the system class path. The
        // stream is opened before the save prompt, so an unreadable resource stops here without
        // asking anything.
        URL newURL = ClassLoader.getSystemResource("braleVio/fcbEditor/documents/" + fileNm);
        try {
            is = newURL.openStream();
        } catch (IOException ioe) {
            showError(ioe.getMessage(), "Open New");
            return;
        }

        int opChoice = 0;
        if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
            opChoice = showChgConfirmDialog("Save Changes?", "Create New FCB1010 SysEx Message", false);
            switch (opChoice) {
                case JOptionPane.YES_OPTION:
                    // continue only if save was completed successfully
                    if (saveSysexFile()) {
                        // open the new message (see following methods)
                        openStream(is);
                    }
                    break;

                case JOptionPane.NO_OPTION:
                    // drop/overwrite message without saving, and continue
                    // open the new message (see following methods)
                    openStream(is);
                    break;

                case JOptionPane.CANCEL_OPTION:
                    break;

                default:
                    return;
            }
        } else {
            // no changes to save, or save prompt is turned off
            // open the new message (next method)
            openStream(is);
        }
    }

    private static void openStream(InputStream is) {
        setStatusMessage("Creating Editing Panels...");
        setCursor(true);

        // clear existing message and create a new workspace
        message = null;
        // The old message and workspace are dropped before parsing. A parse failure still reaches
        // loadMessage with message left null.
        mainFrame.setContentPane(fcbApp.createWorkspace());

        // try to load the new message, catching any errors
        // The stream is closed whether or not the parse succeeds.
        try (InputStream in = is) {
            message = new FcbMessage(in, fcbApp);
        } catch (BadFormatException bfe) {
            showError(bfe.getMessage(), "Open New");
        } catch (IOException ioe) {
            showError(ioe.getMessage(), "Open New");
        }

        // load prepares a newly created message
        loadMessage();

        // menu items and other changes
        appTitleSfx = " - [new message]";
        mainFrame.setTitle(appTitle + appTitleSfx);

        // status message
        setStatusMessage(" ");

        // there is no current file
        sysexFile = null;
    }

    /**
     * Saves the sysex file.
     *
     * @return true if the message was saved
     */
    private static boolean saveSysexFile() {

        // This stays false unless message.saveSyx completes. A cancelled chooser, a declined
        // overwrite and a failed write all return false, and the callers' save prompts rely on
        // that. sysexFile changes only when the write succeeds.
        boolean saved = false;

        // set file filter
        syxFc.setFileFilter(syxFilter);

        // returnVal will have the function-completion code
        int returnVal = syxFc.showSaveDialog(mainFrame);

        // get the file and name, truncate extension if L&F is windows and extension not already exists
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            // acquire the chosen path name
            String pathname = syxFc.getCurrentDirectory().getAbsolutePath();
            // acquire the chosen file name
            String filename = syxFc.getSelectedFile().getName();
            // trim or add extension for Windows
            if (lookAndFeel.indexOf("WindowsLookAndFeel") != -1) {
                // if extension not already '.syx'
                if (!filename.endsWith(".syx")) {
                    // if file has no extension
                    if (filename.indexOf(".") == -1) {
                        filename = filename + ".syx";
                        // if file already has another extension
                    } else {
                        // Only the text after the last dot is replaced. For example, "bank"
                        // becomes "bank.syx", "bank.txt" becomes "bank.syx", and "my.bank.txt"
                        // becomes "my.bank.syx". Outside the Windows look and feel, the name is
                        // kept exactly as typed.
                        filename = filename.substring(0, filename.lastIndexOf(".")) + ".syx";
                    }
                }
            }

            // create the file object
            File file = new File(pathname, filename);

            // does the file already exist ?   ...ask for overwrite or exit
            if (file.exists()) {
                // Only Yes writes over the existing file. Any other answer skips the write and
                // leaves saved false.
                int choice = JOptionPane.showConfirmDialog(mainFrame, "File " + filename +
                        " already exists.  Overwrite?", "Confirm Overwrite",
                        JOptionPane.YES_NO_OPTION);

                // if yes, save the file
                if (choice == JOptionPane.YES_OPTION) {

                    // save the new file as the current selectedfile
                    syxFc.setSelectedFile(file);

                    // then save
                    try {
                        message.saveSyx(file);
                        sysexFile = file;
                        saved = true;
                    } catch (IOException ioe) {
                        showError(ioe.getMessage(), "Save SysEx File");
                    }


                    // get and store the file directory as preference
                    SyxUtil.setPref("workingSyxDir", syxFc.getCurrentDirectory().getAbsolutePath());
                }

            } else {

                try {
                    message.saveSyx(file);
                    sysexFile = file;
                    saved = true;
                } catch (IOException ioe) {
                    showError(ioe.getMessage(), "Save SysEx File");
                }
                // get and store the file directory as preference
                SyxUtil.setPref("workingSyxDir", syxFc.getCurrentDirectory().getAbsolutePath());
            }
        }

        return saved;
    }

    /**
     * Shows a report for a sysex file.
     */
    private static void showReport(boolean expanded) {

        // the report is written to a temporary file with a fixed name
        String fileNm = System.getProperty("user.dir") + System.getProperty("file.separator") + "tmpFcb1010Report" + ".htm";
        // It is overwritten each time. message must be loaded, which the menu state ensures
        // because the report items are enabled only by messageIsLoaded.
        File tempReportFile = new File(fileNm);

        // create and save the text report
        FcbReport rpt = new FcbReport(message.printFormattedReport(expanded));
        try {
            rpt.save(tempReportFile);
            BareBonesBrowserLaunch.openURL(fileNm);

        } catch (IOException ioe) {
            showError(ioe.getMessage(), "Load Report");
        }
    }

    /**
     * Saves a report.
     */
    private static void saveReportFile() {

        // set file filter
        syxRepFc.setFileFilter(htmFilter);

        // returnVal will have the function-completion code
        int returnVal = syxRepFc.showSaveDialog(mainFrame);

        // get the file and name, truncate extension if L&F is windows and extension not already exists
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            // acquire the chosen path name
            String pathname = syxRepFc.getCurrentDirectory().getAbsolutePath();
            // acquire the chosen file name
            String filename = syxRepFc.getSelectedFile().getName();

            // set report path as preference
            SyxUtil.setPref("workingTxtDir", pathname);

            // trim or add extension for Windows L&F if saving as windows
            if (lookAndFeel.indexOf("WindowsLookAndFeel") != -1) {
                // if extension not already '.htm'
                if (!filename.endsWith(".htm")) {
                    // if file has no extension
                    if (filename.indexOf(".") == -1) {
                        filename = filename + ".htm";
                        // if file already has another extension
                    } else {
                        // This uses the same rule as the sysex save but with ".htm". For example,
                        // "report" becomes "report.htm" and "a.b.txt" becomes "a.b.htm".
                        filename = filename.substring(0, filename.lastIndexOf(".")) + ".htm";
                    }
                }
            }

            // create the file object
            reportFile = new File(pathname, filename);

            // does the file already exist ?
            if (reportFile.exists()) {
                int choice = JOptionPane.showConfirmDialog(mainFrame, "File " + filename +
                        " already exists.  Overwrite?", "Confirm Overwrite",
                        JOptionPane.YES_NO_OPTION);

                // if not yes, exit
                if (choice != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // save the new file as the current selectedfile
            syxRepFc.setSelectedFile(reportFile);

            // create and save the text report
            textReport = new FcbReport(message.printFormattedReport(false));
            try {
                textReport.save(reportFile);
            } catch (IOException ioe) {
                showError(ioe.getMessage(), "Save SysEx Report");
            }
        }
    }

    /**
     * Creates a vector to list available midi output devices.
     *
     * @return a vector of output devices
     */
    private static Vector listMidiOutputDevices() {

        // create midiInfo[] for refresh of devices
        midiInfos = MidiSystem.getMidiDeviceInfo();
        MidiDevice testMidiDevice;

        Vector recList = new Vector();

        for (int j = 0; j < midiInfos.length; j++) {
            try {
                // getMaxReceivers returns -1 for an unlimited count, so the != 0 test keeps both
                // limited and unlimited devices. The result contains only devices this editor can
                // send to.
                testMidiDevice = MidiSystem.getMidiDevice(midiInfos[j]);

                // list devices that accept receivers
                if (testMidiDevice.getMaxReceivers() != 0) {
                    recList.add(midiInfos[j]);
                }
            } catch (MidiUnavailableException mue) {
                // A device that cannot be queried raises its own error dialog, and the loop then
                // continues with the remaining devices.
                showError("Error while listing MIDI output devices : " + mue.getMessage(), "List Output Devices");
            }
        }

        return recList;
    }

    /**
     * Creates a vector to list available midi input devices.
     *
     * @return a vector of input devices
     */
    private static Vector listMidiInputDevices() {

        // create midiInfo[] for refresh of devices
        midiInfos = MidiSystem.getMidiDeviceInfo();
        MidiDevice testMidiDevice;

        Vector xmtrList = new Vector();

        for (int j = 0; j < midiInfos.length; j++) {
            try {
                // The mirror of the output listing: a device is kept when it can provide at least
                // one transmitter, which is the direction this editor reads from.
                testMidiDevice = MidiSystem.getMidiDevice(midiInfos[j]);

                // list devices that provide transmitters
                if (testMidiDevice.getMaxTransmitters() != 0) {
                    xmtrList.add(midiInfos[j]);
                }
            } catch (MidiUnavailableException mue) {
                showError("Error while listing MIDI input devices : " + mue.getMessage(), "List Input Devices");
            }
        }

        return xmtrList;

    }

    /**
     * Creates a panel to select midi output device.
     */
    protected static void selectMidiOutputConnection() {

        String msgTtl = "MIDI Output";

        // get the output list
        Vector recList = listMidiOutputDevices();

        // create midi output selection panel
        JPanel midiOutPanel = new JPanel();
        midiOutPanel.setLayout(new BoxLayout(midiOutPanel, BoxLayout.Y_AXIS));
        midiOutPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(" Select the MIDI output device. "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        // create output list
        JList outList = new JList(recList);
        outList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        outList.setVisibleRowCount(-1);
        outList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        outList.setMinimumSize(new Dimension(300, 300));
        midiOutPanel.add(outList);

        // select existing midi output connection
        for (int i = 0; i < recList.size(); i++) {
            // The current device is preselected by comparing toString() with the saved string.
            // With no match nothing is selected. With duplicate names the last match stays
            // selected.
            if (recList.get(i).toString().equals(midiOutDevice)) {
                outList.setSelectedIndex(i);
            }
        }

        // show dialog, capturing choices
        int opChoice = JOptionPane.showConfirmDialog(mainFrame, midiOutPanel, msgTtl,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        switch (opChoice) {
            case JOptionPane.OK_OPTION:
                if (outList.getSelectedIndex() == -1) {
                    showError("No device was selected.", "Select Device");
                } else {
                    // The stored device string comes from MidiDevice.Info.toString(), but
                    // getPreferences matches saved names against getName(). The two must give the
                    // same text, or a saved device is shown in the status bar but never
                    // reconnected at start-up.
                    midiOutDevice = recList.get(outList.getSelectedIndex()).toString();
                    SyxUtil.setPref("midiOutDevice", midiOutDevice);
                    outInfo = (MidiDevice.Info) recList.get(outList.getSelectedIndex());

                    // set midi output port
                    getOutPort();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a panel to select midi input device.
     */
    private static void selectMidiInputConnection() {

        String msgTtl = "MIDI Input";

        // get the input list
        Vector xmtrList = listMidiInputDevices();

        // create midi input selection panel
        JPanel midiInPanel = new JPanel();
        midiInPanel.setLayout(new BoxLayout(midiInPanel, BoxLayout.Y_AXIS));
        midiInPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(" Select the MIDI input device. "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        // create input list
        JList inList = new JList(xmtrList);
        inList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        inList.setVisibleRowCount(-1);
        inList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        inList.setMinimumSize(new Dimension(300, 300));
        midiInPanel.add(inList);

        // select existing midi input connection
        for (int i = 0; i < xmtrList.size(); i++) {
            if (xmtrList.get(i).toString().equals(midiInDevice)) {
                inList.setSelectedIndex(i);
            }
        }

        // show dialog, capturing choices
        int opChoice = JOptionPane.showConfirmDialog(mainFrame, midiInPanel, msgTtl,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        switch (opChoice) {
            case JOptionPane.OK_OPTION:
                if (inList.getSelectedIndex() == -1) {
                    showError("No device was selected.", "Select Device");
                } else {
                    midiInDevice = xmtrList.get(inList.getSelectedIndex()).toString();
                    // The pref key is "midiInputDevice", not the field name. getPreferences reads
                    // the same key back.
                    SyxUtil.setPref("midiInputDevice", midiInDevice);
                    inInfo = (MidiDevice.Info) xmtrList.get(inList.getSelectedIndex());

                    // set midi input port
                    getInPort();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Obtains SysEx data from a FCB1010 unit.
     */
    private static void getMidiSyxDump() {
        setStatusMessage("Requesting dump from unit...");
        SyxReceiver.messageComplete = false;
        timeOut = false;
        SysexMessage reqMsg = new SysexMessage();

        // close devices if open
        if (inDevice != null) {
            inDevice.close();
        }
        if (outDevice != null) {
            outDevice.close();
        }

        // check if points exist
        if (midiInDevice == null) {
            //  no devices has (yet) been set
            if (!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) {
                return;
            }
            // if OK, prompt for device choice
            selectMidiInputConnection();
        }

        if (midiOutDevice == null) {
            //  no devices has (yet) been set
            if (!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) {
                return;
            }
            // if OK, prompt for device choice
            selectMidiOutputConnection();
        }

        // prompt user
        if (goptPromptForConnect.isSelected()) {
            if (!showConfirmDialog(
                    "Connect the FCB1010's input to " + midiOutDevice +
                    " and " + "connect the FCB1010's output to " + midiInDevice + ".",
                    "Connect External Device")) {
                return;
            }
        }

        // create receipt request message and send it
        setStatusMessage("Requesting SysexDump");
        // Create the sysex message
        try {
            reqMsg.setMessage(FcbMessage.DUMP_REQ, FcbMessage.DUMP_REQ.length);
        } catch (InvalidMidiDataException ime) {
            showError("Attempted to create invalid MIDI message.", "Sending MIDI");
            return;
        }

        // connect the input transmitter to the receiver
        try {
            // The transmitter is wired to ipReceiver before the devices are opened, so no reply
            // can arrive unrouted. A null inDevice surfaces here as the NullPointerException
            // handled below.
            ipXmtr = inDevice.getTransmitter();
            ipXmtr.setReceiver(ipReceiver);
        } catch (MidiUnavailableException mue) {
            showError("MIDI input device is not responding.", "Sending MIDI");
            if (ipXmtr != null) {
                ipXmtr.close();
            }
            ipXmtr = null;
            return;
        } catch (NullPointerException npe) {
            showError("MIDI input device is not available.", "Sending MIDI");
            ipXmtr = null;
            return;
        }

        // check in device
        try {
            if (inDevice == null) {
                showInfMessage(midiInDevice + " is not available.", "MIDI Input Device");
                return;
            } else {
                inDevice.open();
            }
        } catch (MidiUnavailableException mue) {
            showError("MIDI device is not responding.", "Sending MIDI");
            ipXmtr.close();
            ipXmtr = null;
            return;
        }

        // check out device
        try {
            if (outDevice == null) {
                showInfMessage(midiOutDevice + " is not available.", "MIDI Output Device");
                inDevice.close();
                ipXmtr.close();
                ipXmtr = null;
                return;
            } else {
                outDevice.open();
            }
        } catch (MidiUnavailableException mue) {
            showError("MIDI input device is not responding.", "Sending MIDI");
            inDevice.close();
            ipXmtr.close();
            ipXmtr = null;
            return;
        }

        // initiate send and receive
        Receiver reqRec;
        try {
            // Open transmitter/receiver
            reqRec = outDevice.getReceiver();
        } catch (MidiUnavailableException mue) {
            showError("MIDI output device is not responding.", "Sending MIDI");
            inDevice.close();
            ipXmtr.close();
            ipXmtr = null;
            return;
        }

        // The request is sent with timestamp -1, which in javax.sound.midi means immediate
        // delivery. The 10 s timer is scheduled only after the send.
        setStatusMessage("Waiting for dump from unit...");

        // send it
        reqRec.send(reqMsg, -1);

        // create subclass of TimerTask
        class ListenTask extends TimerTask {

            /**
             * Runs on the Timer's own thread 10 s after scheduling. timeOut is set before the
             * dialog, because showError is modal and blocks this thread until it is dismissed,
             * while the wait loop still has to exit. Calling cancel again after the loop has no
             * further effect.
             */
            public void run() {
                timeOut = true;
                showError(
                        "No MIDI Sysex message was received on " +
                        midiInDevice + ".", "Receiver time-out");

                // kill the timer
                timer.cancel();
            }
        }

        // set up the listening timer
        timer = new Timer();
        timer.schedule(new ListenTask(), 10000);

        // wait here for message to be completed or time-out
        while (true) {
            // Only a true SyxReceiver.messageComplete or a timeOut set by ListenTask ends this
            // loop. Both flags are cleared at the top of this method, so a stale completion from
            // an earlier request cannot end the wait early.
            if (SyxReceiver.messageComplete || timeOut) {
                break;
            }
        }

        // reset
        timer.cancel();
        // timeOut is cleared so the next request starts clean, even when this wait ended by timing
        // out.
        timeOut = false;

        // process the midi message
        if (SyxReceiver.messageComplete) {
            // clear existing message and create a new workspace
            setStatusMessage("Creating editing panels...");
            // The previous message and workspace are discarded before the new bytes are parsed. A
            // BadFormatException below therefore leaves no message loaded.
            message = null;
            mainFrame.setContentPane(fcbApp.createWorkspace());

            Object[] omsg = SyxReceiver.syxMessage.toArray();
            int[] msg = new int[omsg.length];

            // loop and drop sysex object bytes into array
            for (int k = 0; k < omsg.length; k++) {
                // This assumes each element's toString() is a signed decimal byte in -128..127.
                // Masking with 255 maps the value into 0..255; for example, an element printing
                // -16 becomes 240.
                msg[k] = ((Byte.parseByte(omsg[k].toString())) & 255);
            }

            // notify
            showInfMessage(
                    "Success - A MIDI Sysex message for FCB1010 was received on " +
                    midiInDevice + ".", "Message received");
            setStatusMessage("Creating editor panels ...");

            // try to load the new message into the editor, catching any errors
            try {
                message = new FcbMessage(msg, fcbApp);
            } catch (BadFormatException bfe) {
                showError(bfe.getMessage(), "Loading Message");
                messageIsUnloaded();

                outDevice.close();
                inDevice.close();
                reqRec.close();
                ipXmtr.close();
                ipXmtr = null;
                return;
            }

            // load the new message
            loadMessage();

            // menu items and other changes
            appTitleSfx = " - [FCB1010]";
            mainFrame.setTitle(appTitle + appTitleSfx);
            setStatusMessage(" ");

            // there is no current file
            sysexFile = null;

        }

        // done
        outDevice.close();
        inDevice.close();
        reqRec.close();
        ipXmtr.close();
        ipXmtr = null;

    }

    /**
     * Checks bytes 1 through 5 of a received message for the FCB1010
     * manufacturer and model pattern.
     * 
     * @return true if the message's leading bytes match the FCB1010 pattern,
     * false if not  
     */
    private static boolean isFcb1010Message(int[] msg) {
        // The caller must pass at least 6 elements, since indices 1 through 5 are read and index 0
        // is never checked. getFcbInf also reads msg[6] and msg[7], so a reply that passes this
        // check needs at least 8 elements.
        if (msg[1] != 0x00) return false;
        if (msg[2] != 0x20) return false;
        if (msg[3] != 0x32) return false;
        if (msg[4] != 0x01) return false;
        if (msg[5] != 0x0C) return false;
        return true;
    }

    /**
     * Obtains 'inquiry response' SysEx from FCB1010 hardware.
     */
    private static void getFcbInf() {
        setStatusMessage("Requesting info from unit...");
        SyxReceiver.messageComplete = false;
        timeOut = false;
        SysexMessage reqMsg = new SysexMessage();

        // close devices if open
        if (inDevice != null) {
            inDevice.close();
        }
        if (outDevice != null) {
            outDevice.close();
        }

        // check if points exist
        if (midiInDevice == null) {
            //  no devices has (yet) been set
            if (!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) {
                return;
            }
            // if OK, prompt for device choice
            selectMidiInputConnection();
        }

        if (midiOutDevice == null) {
            //  no devices has (yet) been set
            if (!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) {
                return;
            }
            // if OK, prompt for device choice
            selectMidiOutputConnection();
        }

        // prompt user
        if (goptPromptForConnect.isSelected()) {
            if (!showConfirmDialog(
                    "Connect the FCB1010's input to " + midiOutDevice +
                    " and " + "connect the FCB1010's output to " + midiInDevice + ".",
                    "Connect External Device")) {
                return;
            }
        }

        // create receipt request message and send it
        setStatusMessage("Requesting SysexDump");
        // Create the sysex message
        try {
            reqMsg.setMessage(FcbMessage.VER_REQ, FcbMessage.VER_REQ.length);
        } catch (InvalidMidiDataException ime) {
            showError("Attempted to create invalid MIDI message.", "Sending MIDI");
            return;
        }

        // connect the input transmitter to the receiver
        try {
            ipXmtr = inDevice.getTransmitter();
            ipXmtr.setReceiver(ipReceiver);
        } catch (MidiUnavailableException mue) {
            showError("MIDI input device is not responding.", "Sending MIDI");
            if (ipXmtr != null) {
                ipXmtr.close();
            }
            ipXmtr = null;
            return;
        } catch (NullPointerException npe) {
            showError("MIDI input device is not available.", "Sending MIDI");
            ipXmtr = null;
            return;
        }

        // check in device
        try {
            if (inDevice == null) {
                showInfMessage(midiInDevice + " is not available.", "MIDI Input Device");
                return;
            } else {
                inDevice.open();
            }
        } catch (MidiUnavailableException mue) {
            showError("MIDI device is not responding.", "Sending MIDI");
            ipXmtr.close();
            ipXmtr = null;
            return;
        }

        // check out device
        try {
            if (outDevice == null) {
                showInfMessage(midiOutDevice + " is not available.", "MIDI Output Device");
                inDevice.close();
                ipXmtr.close();
                ipXmtr = null;
                return;
            } else {
                outDevice.open();
            }
        } catch (MidiUnavailableException mue) {
            showError("MIDI input device is not responding.", "Sending MIDI");
            inDevice.close();
            ipXmtr.close();
            ipXmtr = null;
            return;
        }

        // initiate send and receive
        Receiver reqRec;
        try {
            // Open transmitter/receiver
            reqRec = outDevice.getReceiver();
        } catch (MidiUnavailableException mue) {
            showError("MIDI output device is not responding.", "Sending MIDI");
            inDevice.close();
            ipXmtr.close();
            ipXmtr = null;
            return;
        }

        setStatusMessage("Waiting for info from unit...");

        // send it
        reqRec.send(reqMsg, -1);


        // create subclass of TimerTask
        class ListenTask extends TimerTask {

            public void run() {
                timeOut = true;
                showError(
                        "No MIDI Sysex message was received on " +
                        midiInDevice + ".", "Receiver time-out");

                // kill the timer
                timer.cancel();
            }
        }

        // set up the listening timer
        timer = new Timer();
        timer.schedule(new ListenTask(), 10000);

        // wait here for message to be completed or time-out
        while (true) {
            if (SyxReceiver.messageComplete || timeOut) {
                break;
            }
        }

        // reset
        timer.cancel();
        timeOut = false;

        // process the midi message
        if (SyxReceiver.messageComplete) {
            Object[] omsg = SyxReceiver.syxMessage.toArray();
            int[] msg = new int[omsg.length];
            
            // loop and drop sysex object bytes into array
            for (int k = 0; k < msg.length; k++) {
                msg[k] = ((Byte.parseByte(omsg[k].toString())) & 255);
            }
            
            // Only a reply whose header passes isFcb1010Message is decoded. Any other complete
            // sysex gets the generic notice instead of a version text.
            if (isFcb1010Message(msg)) {

                // notify and get the version info
                showInfMessage(getVersionName(msg[6], msg[7]), "Version Message Received");
                
            } else {
                // notify of a non FCB1010 sysex messge
                showInfMessage("A message was received, but it was not an FCB1010 SYSEX message", 
                        "Message Received");
            }
        }

        // done
        outDevice.close();
        inDevice.close();
        reqRec.close();
        ipXmtr.close();
        ipXmtr = null;

    }

    /**
     * Returns a description of the firmware version.
     */
    private static String getVersionName(int major, int minor) {

        // major and minor are msg[6] and msg[7] of the reply
        // UnO versions
        if (major == 2 && minor == 30) {
            return "Your firmware is Pedalsmith's UnO v1.0.2f 'Delayed' (Stage_Rider Vetta Edition)";
        } else if (major == 7 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.2f";
        } else if (major == 1 && minor == 30) {
            return "Your firmware is Pedalsmith's UnO v1.0.2e 'Delayed' (Stage_Rider Vetta Edition)";
        } else if (major == 6 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.2e";
        } else if (major == 0 && minor == 30) {
            return "Your firmware is Pedalsmith's UnO v1.0.2d 'Delayed' (Stage_Rider Vetta Edition)";
        } else if (major == 5 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.2d";
        } else if (major == 4 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.2c";
        } else if (major == 3 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.2b";
        } else if (major == 2 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.2a";
        } else if (major == 1 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.1" + SyxUtil.LB +
                    "This application is not intended for use with UnO v1.0.1.";
        } else if (major == 0 && minor == 14) {
            return "Your firmware is Pedalsmith's UnO v1.0.0";

        // official Behringer versions
        } else if (major == 30 && minor == 13) {
            return "Your firmware is official Behringer v2.5.";
        } else if (major == 28 && minor == 13) {
            return "Your firmware is official Behringer v2.4.1c";
        } else if (major == 27 && minor == 13) {
            return "Your firmware is official Behringer v2.4.1b";
        } else if (major == 18 && minor == 13) {
            return "Your firmware is official Behringer v2.3." + SyxUtil.LB +
                    "Upgrade is recomended.";
        } else if (major == 14 && minor == 13) {
            return "Your firmware is official Behringer v2.2." + SyxUtil.LB +
                    "Upgrade is highly recomended!" + SyxUtil.LB + "This application is not intended for use with v2.2.";
        } else if (major == 13 && minor == 13) {
            return "Your firmware is official Behringer v2.1." + SyxUtil.LB +
                    "Upgrade is highly recomended!" + SyxUtil.LB + "This application is not intended for use with v2.1.";

        // unknown
        } else {

            // An unlisted pair is echoed in hex. For example, major 31 and minor 13 give "1f" and
            // "d", each passed to SyxUtil.zeroPad with width 2.
            return "Unknown firmware version. (f0 00 20 32 01 0c " +
                    SyxUtil.zeroPad(Integer.toHexString(major), 2) + " " +
                    SyxUtil.zeroPad(Integer.toHexString(minor), 2) + " f7)" +
                    SyxUtil.LB + "Check your EPROM's label - refer to http://groups.yahoo.com/group/fcb1010/ for instructions." +
                    SyxUtil.LB + "Please note the numeric content of this message and contact bug-reports@fcbeditor.example.";
        }
        
    }
    
    /**
     * Transmits SysEx to selected MIDI output device.
     */
    private static void xmitSysex() {

        // ask the user to select an output device if none is set yet
        if (midiOutDevice == null) {
            //  no device has (yet) been set
            if (!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) {
                return;
            }
            // if OK, prompt for device choice
            selectMidiOutputConnection();
        }

        // Declining this prompt or the next one returns before anything is sent, leaving Save and
        // the message untouched.
        if (goptPromptForConnect.isSelected()) {
            // Notify the user to issue the MIDI connection -->
            if (!showConfirmDialog("Connect the FCB1010's input to " + midiOutDevice + ".", "Sending MIDI")) {
                return;
            }
        }
        // This second optional prompt is controlled by goptPromptForPrep, independently of the
        // connection prompt above.
        if (goptPromptForPrep.isSelected()) {
            // Notify the user to issue prepare for receive -->
            if (!showConfirmDialog("If using official Behringer firmware, prepare FCB1010 to receive SYSEX " +
                    "(Global Setup mode).", "Sending MIDI")) {
                return;
            }
        }

        // create the SysExMessage
        SysexMessage xmitMsg = new SysexMessage();

        // get the sysex bytes
        byte[] syxBytes = FcbMessage.getSysexMessage();

        // get the length
        int syxLen = syxBytes.length;

        // send the sysex message
        try {
            // setMessage throws InvalidMidiDataException for bytes it cannot accept, and then
            // nothing is opened. Once the device is open, the pauses of 1 s, 1 s and 2 s make one
            // transmission block the calling thread for about 4 s.
            xmitMsg.setMessage(syxBytes, syxLen);

            if (outDevice == null) {
                showInfMessage(midiOutDevice + " is not available.", "MIDI Out Device");
                return;
            } else {

                // open the MIDI device
                outDevice.open();

                // wait after open
                Thread.sleep(1000);

                // request receipt
                Receiver reqRec = outDevice.getReceiver();

                // wait prior to send
                Thread.sleep(1000);

                // send it
                reqRec.send(xmitMsg, -1);

                // wait before close/release
                Thread.sleep(2000);

                // release the transmitters
                outDevice.close();
                // The output device is closed before its receiver is released.
                reqRec.close();
            }

        } catch (MidiUnavailableException mue) {
            showError("MIDI device is not responding.", "Sending MIDI");
            return;
        } catch (InvalidMidiDataException ime) {
            showError("Attempted to create invalid MIDI message.", "Sending MIDI");
            return;
        } catch (InterruptedException ie) {
            showError("MIDI transmission was interrupted: " + ie.getMessage(), "Sending MIDI");
            return;
        }

        // menu item changes
        miSaveS.setEnabled(false);
        mainFrame.setTitle(appTitle + appTitleSfx);

        // notify user of the transmission
        showInfMessage(syxLen + " bytes were sent on " + midiOutDevice, "MIDI Message Sent");
    }

    /**
     * Enables menu items and other status changes when a message is loaded.
     */
    private static void messageIsLoaded() {
        // Save starts disabled because a freshly loaded message has no pending changes. Only
        // setDirty turns it back on, and FcbMessage.saveSyx and xmitSysex turn it off again.
        miSaveS.setEnabled(false);
        miSaveAs.setEnabled(true);
        miSaveR.setEnabled(true);
        miPrintR.setEnabled(true);
        miClose.setEnabled(true);
        moCopyPreset.setEnabled(true);
        moCopyBank.setEnabled(true);
        miTx.setEnabled(true);
        miReport.setEnabled(true);
        miExpReport.setEnabled(true);
        miEmulate.setEnabled(true);
        // the workspace was replaced: lay it out and paint it
        mainFrame.validate();
        mainFrame.repaint();
        setCursor(false);
    }

    /**
     * Disables menu items and other status changes when a message is unloaded.
     */
    private static void messageIsUnloaded() {
        miSaveS.setEnabled(false);
        miSaveAs.setEnabled(false);
        miSaveR.setEnabled(false);
        miPrintR.setEnabled(false);
        miClose.setEnabled(false);
        moCopyPreset.setEnabled(false);
        moCopyBank.setEnabled(false);
        miTx.setEnabled(false);
        miReport.setEnabled(false);
        miExpReport.setEnabled(false);
        miEmulate.setEnabled(false);
        // reset the title
        appTitleSfx = "";
        mainFrame.setTitle(appTitle);
        // the workspace was replaced: lay it out and paint it
        mainFrame.validate();
        mainFrame.repaint();
        setCursor(false);
    }

    /**
     * Loads a message into the various panels.
     */
    private static void loadMessage() {
        // menu item changes; after a message that failed to load they stay as for no message
        if (message == null) {
            messageIsUnloaded();
        } else {
            messageIsLoaded();
        }
    }

    /**
     * Gets saved application preferences.
     */
    private static void getPreferences() {
        // used to test window states
        frmWinState = "";

        // restored window window prefs (called frmWindowDim/frmLocationPt)
        String frameWindowX = "";
        String frameWindowY = "";
        String frameWindowPosX = "";
        String frameWindowPosY = "";

        // capture 'user saved' preferences, as available
        if (SyxUtil.loadPrefs()) {

            // get and set the working sysex directory
            try {
                // A missing key raises propertyNotFoundException. Each key falls back on its own,
                // so one absent entry does not reset the others.
                syxFc.setCurrentDirectory(new File(SyxUtil.getPref("workingSyxDir")));
            } catch (propertyNotFoundException pne) {
                syxFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
            }

            // get and set the working sysex report directory
            try {
                syxRepFc.setCurrentDirectory(new File(SyxUtil.getPref("workingTxtDir")));
            } catch (propertyNotFoundException pne) {
                syxRepFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
            }

            // get and set midi input device
            try {
                midiInDevice = SyxUtil.getPref("midiInputDevice");

                // loop through devices and get (for repaint)
                for (int i = 0; i < midiInfos.length; i++) {
                    // The loop does not stop at the first match. If several devices share the
                    // saved name, getInPort runs for each one and the last entry in midiInfos
                    // wins.
                    if (midiInfos[i].getName().equals(midiInDevice)) {
                        inInfo = midiInfos[i];
                        getInPort();
                    }
                }
            } catch (propertyNotFoundException pne) {
            }

            // get and set midi output device
            try {
                midiOutDevice = SyxUtil.getPref("midiOutDevice");

                // loop through devices and get (for repaint)
                for (int i = 0; i < midiInfos.length; i++) {
                    if (midiInfos[i].getName().equals(midiOutDevice)) {
                        outInfo = midiInfos[i];
                        getOutPort();
                    }
                }
            } catch (propertyNotFoundException pne) {
            }


            // get and set window state 
            try {
                frmWinState = SyxUtil.getPref("frameWindowState");
            } catch (propertyNotFoundException pne) {
                // 6 is Frame.MAXIMIZED_BOTH, so a prefs file without this key starts the window
                // maximized.
                frmWinState = "6";
            }

            // get and set main frame saved width / height (repaint in normal state)
            try {
                frameWindowX = SyxUtil.getPref("frameWindowX");
            } catch (propertyNotFoundException pne) {
                frameWindowX = "800";
            }
            try {
                frameWindowY = SyxUtil.getPref("frameWindowY");
            } catch (propertyNotFoundException pne) {
                frameWindowY = "800";
            }

            // get and set main frame saved x / y dimension
            try {
                frameWindowPosX = SyxUtil.getPref("frameWindowPosX");
            } catch (propertyNotFoundException pne) {
                frameWindowPosX = "0";
            }
            try {
                frameWindowPosY = SyxUtil.getPref("frameWindowPosY");
            } catch (propertyNotFoundException pne) {
                frameWindowPosY = "0";
            }

            // get and set general option menu and dialogs
            try {
                ShowConfOverwrite = SyxUtil.getPref("ShowConfOverwrite");
            } catch (propertyNotFoundException pne) {
                ShowConfOverwrite = "true";
            }
            try {
                ShowConfSaveChanges = SyxUtil.getPref("ShowConfSaveChanges");
            } catch (propertyNotFoundException pne) {
                ShowConfSaveChanges = "true";
            }
            try {
                ShowConnectMidi = SyxUtil.getPref("ShowConnectMidi");
            } catch (propertyNotFoundException pne) {
                ShowConnectMidi = "true";
            }
            try {
                ShowPromptForPrep = SyxUtil.getPref("ShowPromptForPrep");
            } catch (propertyNotFoundException pne) {
                ShowPromptForPrep = "true";
            }

            // get and set view options menu and dialogs
            try {
                ShowP1 = SyxUtil.getPref("ShowP1");
            } catch (propertyNotFoundException pne) {
                ShowP1 = "true";
            }
            try {
                ShowP2 = SyxUtil.getPref("ShowP2");
            } catch (propertyNotFoundException pne) {
                ShowP2 = "true";
            }
            try {
                ShowP3 = SyxUtil.getPref("ShowP3");
            } catch (propertyNotFoundException pne) {
                ShowP3 = "false";
            }
            try {
                ShowP4 = SyxUtil.getPref("ShowP4");
            } catch (propertyNotFoundException pne) {
                ShowP4 = "false";
            }
            try {
                ShowP5 = SyxUtil.getPref("ShowP5");
            } catch (propertyNotFoundException pne) {
                ShowP5 = "false";
            }
            try {
                ShowC1 = SyxUtil.getPref("ShowC1");
            } catch (propertyNotFoundException pne) {
                ShowC1 = "true";
            }
            try {
                ShowC2 = SyxUtil.getPref("ShowC2");
            } catch (propertyNotFoundException pne) {
                ShowC2 = "true";
            }
            try {
                ShowE1 = SyxUtil.getPref("ShowE1");
            } catch (propertyNotFoundException pne) {
                ShowE1 = "true";
            }
            try {
                ShowE2 = SyxUtil.getPref("ShowE2");
            } catch (propertyNotFoundException pne) {
                ShowE2 = "true";
            }
            try {
                ShowNote = SyxUtil.getPref("ShowNote");
            } catch (propertyNotFoundException pne) {
                ShowNote = "false";
            }
            try {
                ShowSW1 = SyxUtil.getPref("ShowSW1");
            } catch (propertyNotFoundException pne) {
                ShowSW1 = "true";
            }
            try {
                ShowSW2 = SyxUtil.getPref("ShowSW2");
            } catch (propertyNotFoundException pne) {
                ShowSW2 = "true";
            }

            // get and set hidden, label, SysEx option menu and dialogs
            try {
                ShowPartial = SyxUtil.getPref("ShowPartial");
            } catch (propertyNotFoundException pne) {
                ShowPartial = "true";
            }
            try {
                ShowLabels = SyxUtil.getPref("ShowLabels");
            } catch (propertyNotFoundException pne) {
                ShowLabels = "true";
            }
            try {
                ShowSyxCmd = SyxUtil.getPref("ShowSyxCmd");
            } catch (propertyNotFoundException pne) {
                ShowSyxCmd = "false";
            }

            // get and set UnO only preset view options 
            try {
                ShowTranspose = SyxUtil.getPref("ShowTranspose");
            } catch (propertyNotFoundException pne) {
                ShowTranspose = "false";
            }
            try {
                ShowStompOpt = SyxUtil.getPref("ShowStompOpt");
            } catch (propertyNotFoundException pne) {
                ShowStompOpt = "false";
            }
            try {
                ShowCcToggleOpt = SyxUtil.getPref("ShowCcToggleOpt");
            } catch (propertyNotFoundException pne) {
                ShowCcToggleOpt = "false";
            }
            try {
                ShowE1ToggleOpt = SyxUtil.getPref("ShowE1ToggleOpt");
            } catch (propertyNotFoundException pne) {
                ShowE1ToggleOpt = "false";
            }


        // prefs file could not be loaded - use app defaults
        } else {

            // set the working directory
            syxFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
            syxRepFc.setCurrentDirectory(new File(System.getProperty("user.dir")));

            // frame window defaults
            frmWinState = "6";
            // These defaults must stay equal to the per-key fallbacks above. Otherwise a first run
            // and a prefs file missing some keys would start differently.
            frameWindowX = "800";
            frameWindowY = "800";
            frameWindowPosX = "0";
            frameWindowPosY = "0";

            // view options menu and dialogs
            ShowConfOverwrite = "true";
            ShowConfSaveChanges = "true";
            ShowConnectMidi = "true";
            ShowPromptForPrep = "true";
            ShowP1 = "true";
            ShowP2 = "true";
            ShowP3 = "false";
            ShowP4 = "false";
            ShowP5 = "false";
            ShowC1 = "true";
            ShowC2 = "true";
            ShowE1 = "true";
            ShowE2 = "true";
            ShowNote = "false";
            ShowSW1 = "true";
            ShowSW2 = "true";
            ShowPartial = "true";
            ShowLabels = "true";
            ShowSyxCmd = "false";
            ShowTranspose = "false";
            ShowStompOpt = "false";
            ShowCcToggleOpt = "false";
            ShowE1ToggleOpt = "false";
        }

        // set window state: '1' and '7' are effectively '0'
        if ("1".equals(frmWinState)) {
            // In java.awt.Frame, 1 is ICONIFIED and 7 is ICONIFIED combined with MAXIMIZED_BOTH.
            // Restoring either one would start the editor minimized, so both are mapped to
            // Frame.NORMAL here.
            frmWinState = "0";
        } else if ("7".equals(frmWinState)) {
            frmWinState = "0";
        }

        // set frame dimensions and location
        frmWindowDim = new Dimension(Double.valueOf(frameWindowX).intValue(),
                Double.valueOf(frameWindowY).intValue());
        // Both the Dimension and the Point are parsed through Double because saveNormalDimensions
        // stores Double.toString values. For example, a width of 812 is stored as "812.0".
        // Integer.valueOf would reject that string, while Double.valueOf("812.0").intValue() gives
        // 812.
        frmLocationPt = new Point(Double.valueOf(frameWindowPosX).intValue(),
                Double.valueOf(frameWindowPosY).intValue());

    }

    /**
     * Obtains the MIDI input device.
     */
    private static void getInPort() {
        if (inInfo.equals(null)) {
            showInfMessage("No MIDI input port has been selected.", "MIDI Input Port");
            selectMidiInputConnection();
        } else {
            try {
                // This only resolves the Info to a MidiDevice and does not open it. Opening
                // happens in getMidiSyxDump and getFcbInf. On failure, inDevice keeps whatever it
                // held before.
                inDevice = MidiSystem.getMidiDevice(inInfo);
            } catch (MidiUnavailableException mue) {
                showInfMessage("Unable to initialize input port.", "MIDI Input Port");
            }
        }
    }

    /**
     * Obtains the MIDI output device.
     */
    private static void getOutPort() {
        if (outInfo.equals(null)) {
            showInfMessage("No MIDI output port has been selected.", "MIDI Output Port");
            selectMidiOutputConnection();
        } else {
            try {
                outDevice = MidiSystem.getMidiDevice(outInfo);
            } catch (MidiUnavailableException mue) {
                showInfMessage("Unable to initialize output port.", "MIDI Output Port");
            }
        }
    }

    /**
     * Exits the application and saves preferences.
     */
    private static void exitSyx(boolean windowCloseContext) {

        // store the frame window state regardless of changes or prefs
        SyxUtil.setPref("frameWindowState", mainFrame.getExtendedState() + "");

        int opChoice = 0;


        // The frame state was already saved at the top of this method, before any branch can reach
        // saveNormalDimensions. That method forces Frame.NORMAL, so moving the state save after it
        // would always persist 0 and the next start would never restore a maximized window.
        if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
            opChoice = showChgConfirmDialog("Save Changes?", "Close FCB1010 Editor", windowCloseContext);
            switch (opChoice) {
                case JOptionPane.YES_OPTION:
                    // continue only if the save was completed
                    if (!saveSysexFile()) {
                        return;
                    }

                    // save preferences and exit method for app to be shutdown
                    saveNormalDimensions();
                    SyxUtil.savePrefs();

                    // end the app with general error code of 0
                    System.exit(0);
                    break;

                case JOptionPane.NO_OPTION:

                    // save preferences and exit method for app to be shutdown
                    saveNormalDimensions();
                    SyxUtil.savePrefs();

                    // end the app with general error code of 0
                    System.exit(0);
                    break;

                case JOptionPane.CANCEL_OPTION:
                    return;

                default:
                    return;
            }
        } else {
            // no changes to save, or save prompt is turned off

            // save preferences and exit method for app to be shutdown
            saveNormalDimensions();
            SyxUtil.savePrefs();

            // end the app with general error code of 0
            System.exit(0);

        }
    }

    /**
     * Sets frame window size and position to 'normal'.
     */
    private static void saveNormalDimensions() {

        // normalize state during exit
        mainFrame.setExtendedState(Frame.NORMAL);

        // get and store property values
        SyxUtil.setPref("frameWindowX", Double.toString(mainFrame.getSize().getWidth()));
        // The values are stored as Double strings, for example "800.0". getPreferences parses them
        // back with Double.valueOf for that reason.
        SyxUtil.setPref("frameWindowY", Double.toString(mainFrame.getSize().getHeight()));
        SyxUtil.setPref("frameWindowPosX", Double.toString(mainFrame.getLocation().getX()));
        SyxUtil.setPref("frameWindowPosY", Double.toString(mainFrame.getLocation().getY()));
    }

    private static void createGenOptionCBs() {

        // set up the panel and checkboxes once; prefs are obtained before this
        goptPanel = new JPanel();
        // Four rows, one for each of the four checkboxes added below.
        goptPanel.setLayout(new GridLayout(4, 1, 2, 2));
        goptPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(" Select Options "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        goptPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        goptPromptForOverwrite = new JCheckBox("Prompt for overwrite of preset/bank?");
        goptPromptForSaveChg = new JCheckBox("Prompt for Save of pending changes?");
        goptPromptForConnect = new JCheckBox("Prompt for MIDI Connections?");
        goptPromptForPrep = new JCheckBox("Prompt for 'Prepare FCB1010 to receive?'");

        goptPanel.add(goptPromptForOverwrite);
        goptPanel.add(goptPromptForSaveChg);
        goptPanel.add(goptPromptForConnect);
        goptPanel.add(goptPromptForPrep);

        // set defaults per prefs
        goptPromptForOverwrite.setSelected(Boolean.valueOf(ShowConfOverwrite));
        // Boolean.valueOf yields true only for "true", ignoring case. Any other stored text,
        // including an empty string, leaves the box unchecked.
        goptPromptForSaveChg.setSelected(Boolean.valueOf(ShowConfSaveChanges));
        goptPromptForConnect.setSelected(Boolean.valueOf(ShowConnectMidi));
        goptPromptForPrep.setSelected(Boolean.valueOf(ShowPromptForPrep));
    }

    /**
     * Creates a dialog used to set application wide editor options.
     */
    private static void selectGeneralOptions() {

        // the controls are created once beforehand and only displayed here
        int opChoice = JOptionPane.showConfirmDialog(mainFrame, goptPanel, "General Options",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        switch (opChoice) {
            case JOptionPane.OK_OPTION:
                // set preferences
                SyxUtil.setPref("ShowConfOverwrite", Boolean.toString(goptPromptForOverwrite.isSelected()));
                ShowConfOverwrite = Boolean.toString(goptPromptForOverwrite.isSelected());                
                SyxUtil.setPref("ShowConfSaveChanges", Boolean.toString(goptPromptForSaveChg.isSelected()));
                ShowConfSaveChanges = Boolean.toString(goptPromptForSaveChg.isSelected());
                SyxUtil.setPref("ShowConnectMidi", Boolean.toString(goptPromptForConnect.isSelected()));
                ShowConnectMidi = Boolean.toString(goptPromptForConnect.isSelected());
                SyxUtil.setPref("ShowPromptForPrep", Boolean.toString(goptPromptForPrep.isSelected()));
                ShowPromptForPrep = Boolean.toString(goptPromptForPrep.isSelected());

                break;

            default:
                // no changes: the boxes go back to the stored options, which the prompts test
                goptPromptForOverwrite.setSelected(Boolean.valueOf(ShowConfOverwrite));
                goptPromptForSaveChg.setSelected(Boolean.valueOf(ShowConfSaveChanges));
                goptPromptForConnect.setSelected(Boolean.valueOf(ShowConnectMidi));
                goptPromptForPrep.setSelected(Boolean.valueOf(ShowPromptForPrep));
        }
    }    

    private static void createOptionCBs() {

        // setup the checkbox items
        // getPreferences() will run prior and set the checked values
        voP1CB = new JCheckBox("P1");
        voP2CB = new JCheckBox("P2");
        voP3CB = new JCheckBox("P3");
        voP4CB = new JCheckBox("P4");
        voP5CB = new JCheckBox("P5");
        voC1CB = new JCheckBox("C1");
        voC2CB = new JCheckBox("C2");
        voE1CB = new JCheckBox("E1");
        voE2CB = new JCheckBox("E2");
        voNoteCB = new JCheckBox("Note");
        voSw1CB = new JCheckBox("SW1");
        voSw2CB = new JCheckBox("SW2");

        voHideCB = new JCheckBox("Include partial display of hidden functions");
        voLabelCB = new JCheckBox("Show Labels");
        voSyxCB = new JCheckBox("Show Sysex Command Options");
        voTransposeCB = new JCheckBox("Show Transpose Fuctions");
        voStompCB = new JCheckBox("Show Stomp-box Options");
        voCcToggleCB = new JCheckBox("Show CC Toggle Options");
        voE1ToggleCB = new JCheckBox("Show Expression Pedal Toggle Option");

        // add tool tips
        voP1CB.setToolTipText("Show P1 function within preset view");
        voP2CB.setToolTipText("Show P2 function within preset view");
        voP3CB.setToolTipText("Show P3 function within preset view");
        voP4CB.setToolTipText("Show P4 function within preset view");
        voP5CB.setToolTipText("Show P5 function within preset view");
        voC1CB.setToolTipText("Show C1 function within preset view");
        voC2CB.setToolTipText("Show C2 function within preset view");
        voE1CB.setToolTipText("Show E1 function within preset view");
        voE2CB.setToolTipText("Show E2 function within preset view");
        voNoteCB.setToolTipText("Show Note function within preset view");
        voSw1CB.setToolTipText("Show SW1 function within preset view");
        voSw2CB.setToolTipText("Show SW2 function within preset view");

        voHideCB.setToolTipText("Show single checkbox if any function is enabled");
        voLabelCB.setToolTipText("Show function lablels within preset view");
        voSyxCB.setToolTipText("Show Sysex command options within preset view");
        voTransposeCB.setToolTipText("Show transpose function within preset veiw");
        voStompCB.setToolTipText("Show stomp-box options within preset view");
        voCcToggleCB.setToolTipText("Show toggle option for CC functions within preset view");
        voE1ToggleCB.setToolTipText("Show toggle option for expression pedal A within preset view");


        // set up the options panel
        voPanel = new JPanel();
        BorderLayout bLayout = new BorderLayout();
        voPanel.setLayout(bLayout);

        //  select parameter sub-panel
        JPanel paramPanel = new JPanel();
        // The grid has 5 by 5 cells, and the 25 adds below fill it exactly. The empty JLabels pad
        // each row so that P, C, E, Note and SW each start on their own row. Adding or removing a
        // checkbox means adjusting the blanks, or later groups shift rows.
        paramPanel.setLayout(new GridLayout(5, 5, 2, 2));
        paramPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                " Select Functions to Include in Preset View "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        paramPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // add the components
        paramPanel.add(voP1CB);
        paramPanel.add(voP2CB);
        paramPanel.add(voP3CB);
        paramPanel.add(voP4CB);
        paramPanel.add(voP5CB);
        paramPanel.add(voC1CB);
        paramPanel.add(voC2CB);
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(voE1CB);
        paramPanel.add(voE2CB);
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(voNoteCB);
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(voSw1CB);
        paramPanel.add(voSw2CB);
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());
        paramPanel.add(new JLabel());

        // general preset view options sub-panel
        JPanel gPanel = new JPanel();
        gPanel.setLayout(new BoxLayout(gPanel, BoxLayout.Y_AXIS));
        gPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                " Select General Preset View Options "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        gPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        gPanel.add(voHideCB);
        gPanel.add(voLabelCB);


        // show UnO-only items if active and ALWAYS hide UnO items otherwise
        JPanel unoPanel = new JPanel();
        unoPanel.setLayout(new BoxLayout(unoPanel, BoxLayout.Y_AXIS));
        unoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                "  Select UnO Functions to Include in Preset View  "),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        unoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        unoPanel.add(voSyxCB);

        unoPanel.add(voCcToggleCB);
        unoPanel.add(voE1ToggleCB);
        unoPanel.add(voTransposeCB);
        unoPanel.add(voStompCB);


        // add completed panels to the GUI
        voPanel.add(paramPanel, BorderLayout.NORTH);

        // The extra function panel is included only when FcbMessage.isUno102() is true at build
        // time. The preset view options menu rebuilds these boxes on each open so the panel
        // follows the loaded message.
        if (FcbMessage.isUno102()) {
            voPanel.add(unoPanel, BorderLayout.CENTER);
        }

        voPanel.add(gPanel, BorderLayout.SOUTH);

    }

    /**
     * Creates a dialog used to set the preset view options.
     * 
     * <p>These options hide function 'groups' of parameters to save screen
     * space within preset view mode.</p>
     */
    private static void selectPresetViewOptions() {
        setCursor(true);

        // set each control per prefs prior to display
        voP1CB.setSelected(Boolean.valueOf(ShowP1));
        voP2CB.setSelected(Boolean.valueOf(ShowP2));
        voP3CB.setSelected(Boolean.valueOf(ShowP3));
        voP4CB.setSelected(Boolean.valueOf(ShowP4));
        voP5CB.setSelected(Boolean.valueOf(ShowP5));        
        voC1CB.setSelected(Boolean.valueOf(ShowC1));
        voC2CB.setSelected(Boolean.valueOf(ShowC2));
        voE1CB.setSelected(Boolean.valueOf(ShowE1));
        voE2CB.setSelected(Boolean.valueOf(ShowE2));
        voNoteCB.setSelected(Boolean.valueOf(ShowNote));
        voSw1CB.setSelected(Boolean.valueOf(ShowSW1));
        voSw2CB.setSelected(Boolean.valueOf(ShowSW2));
        voHideCB.setSelected(Boolean.valueOf(ShowPartial));
        voLabelCB.setSelected(Boolean.valueOf(ShowLabels));
        // The extra checkboxes are set from prefs even when createOptionCBs left them out of the
        // panel. A hidden box therefore keeps its stored value and is never counted as a change
        // below.
        voSyxCB.setSelected(Boolean.valueOf(ShowSyxCmd));
        voTransposeCB.setSelected(Boolean.valueOf(ShowTranspose));
        voStompCB.setSelected(Boolean.valueOf(ShowStompOpt));
        voCcToggleCB.setSelected(Boolean.valueOf(ShowCcToggleOpt));
        voE1ToggleCB.setSelected(Boolean.valueOf(ShowE1ToggleOpt));

        // display the dialog
        int opChoice = JOptionPane.showConfirmDialog(mainFrame, voPanel, "Preset Editing View Options",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

        // optionsChanged becomes true only when a box differs from its stored string. Unchanged
        // boxes write no pref, and no change at all means no rebuild.
        boolean optionsChanged = false;

        // if user selected options and does not cancel, proceeed
        if (opChoice == JOptionPane.OK_OPTION) {

            // capture any changes to preset editing view
            if (voP1CB.isSelected() != Boolean.valueOf(ShowP1)) {
                SyxUtil.setPref("ShowP1", Boolean.toString(voP1CB.isSelected()));
                ShowP1 = Boolean.toString(voP1CB.isSelected());
                optionsChanged = true;
            }

            if (voP2CB.isSelected() != Boolean.valueOf(ShowP2)) {
                SyxUtil.setPref("ShowP2", Boolean.toString(voP2CB.isSelected()));
                ShowP2 = Boolean.toString(voP2CB.isSelected());
                optionsChanged = true;
            }

            if (voP3CB.isSelected() != Boolean.valueOf(ShowP3)) {
                SyxUtil.setPref("ShowP3", Boolean.toString(voP3CB.isSelected()));
                ShowP3 = Boolean.toString(voP3CB.isSelected());
                optionsChanged = true;
            }

            if (voP4CB.isSelected() != Boolean.valueOf(ShowP4)) {
                SyxUtil.setPref("ShowP4", Boolean.toString(voP4CB.isSelected()));
                ShowP4 = Boolean.toString(voP4CB.isSelected());
                optionsChanged = true;
            }

            if (voP5CB.isSelected() != Boolean.valueOf(ShowP5)) {
                SyxUtil.setPref("ShowP5", Boolean.toString(voP5CB.isSelected()));
                ShowP5 = Boolean.toString(voP5CB.isSelected());
                optionsChanged = true;
            }

            if (voC1CB.isSelected() != Boolean.valueOf(ShowC1)) {
                SyxUtil.setPref("ShowC1", Boolean.toString(voC1CB.isSelected()));
                ShowC1 = Boolean.toString(voC1CB.isSelected());
                optionsChanged = true;
            }

            if (voC2CB.isSelected() != Boolean.valueOf(ShowC2)) {
                SyxUtil.setPref("ShowC2", Boolean.toString(voC2CB.isSelected()));
                ShowC2 = Boolean.toString(voC2CB.isSelected());
                optionsChanged = true;
            }

            if (voE1CB.isSelected() != Boolean.valueOf(ShowE1)) {
                SyxUtil.setPref("ShowE1", Boolean.toString(voE1CB.isSelected()));
                ShowE1 = Boolean.toString(voE1CB.isSelected());
                optionsChanged = true;
            }

            if (voE2CB.isSelected() != Boolean.valueOf(ShowE2)) {
                SyxUtil.setPref("ShowE2", Boolean.toString(voE2CB.isSelected()));
                ShowE2 = Boolean.toString(voE2CB.isSelected());
                optionsChanged = true;
            }

            if (voNoteCB.isSelected() != Boolean.valueOf(ShowNote)) {
                SyxUtil.setPref("ShowNote", Boolean.toString(voNoteCB.isSelected()));
                ShowNote = Boolean.toString(voNoteCB.isSelected());
                optionsChanged = true;
            }

            if (voSw1CB.isSelected() != Boolean.valueOf(ShowSW1)) {
                SyxUtil.setPref("ShowSW1", Boolean.toString(voSw1CB.isSelected()));
                ShowSW1 = Boolean.toString(voSw1CB.isSelected());
                optionsChanged = true;
            }

            if (voSw2CB.isSelected() != Boolean.valueOf(ShowSW2)) {
                SyxUtil.setPref("ShowSW2", Boolean.toString(voSw2CB.isSelected()));
                ShowSW2 = Boolean.toString(voSw2CB.isSelected());
                optionsChanged = true;
            }

            if (voHideCB.isSelected() != Boolean.valueOf(ShowPartial)) {
                SyxUtil.setPref("ShowPartial", Boolean.toString(voHideCB.isSelected()));
                ShowPartial = Boolean.toString(voHideCB.isSelected());
                optionsChanged = true;
            }

            if (voLabelCB.isSelected() != Boolean.valueOf(ShowLabels)) {
                SyxUtil.setPref("ShowLabels", Boolean.toString(voLabelCB.isSelected()));
                ShowLabels = Boolean.toString(voLabelCB.isSelected());
                optionsChanged = true;
            }

            if (voSyxCB.isSelected() != Boolean.valueOf(ShowSyxCmd)) {
                SyxUtil.setPref("ShowSyxCmd", Boolean.toString(voSyxCB.isSelected()));
                ShowSyxCmd = Boolean.toString(voSyxCB.isSelected());
                optionsChanged = true;
            }

            if (voTransposeCB.isSelected() != Boolean.valueOf(ShowTranspose)) {
                SyxUtil.setPref("ShowTranspose", Boolean.toString(voTransposeCB.isSelected()));
                ShowTranspose = Boolean.toString(voTransposeCB.isSelected());
                optionsChanged = true;
            }

            if (voStompCB.isSelected() != Boolean.valueOf(ShowStompOpt)) {
                SyxUtil.setPref("ShowStompOpt", Boolean.toString(voStompCB.isSelected()));
                ShowStompOpt = Boolean.toString(voStompCB.isSelected());
                optionsChanged = true;
            }


            if (voCcToggleCB.isSelected() != Boolean.valueOf(ShowCcToggleOpt)) {
                SyxUtil.setPref("ShowCcToggleOpt", Boolean.toString(voCcToggleCB.isSelected()));
                ShowCcToggleOpt = Boolean.toString(voCcToggleCB.isSelected());
                optionsChanged = true;
            }

            if (voE1ToggleCB.isSelected() != Boolean.valueOf(ShowE1ToggleOpt)) {
                SyxUtil.setPref("ShowE1ToggleOpt", Boolean.toString(voE1ToggleCB.isSelected()));
                ShowE1ToggleOpt = Boolean.toString(voE1ToggleCB.isSelected());
                optionsChanged = true;
            }


        }

        // if a change was made, screen needs to be rebuilt
        if (optionsChanged == true) {
            // rebuild the UI and force to editing panel to be displayed
            FcbMessage.showPresets();

            // switch panes so resets can and will occur
            tabPane.setSelectedIndex(1);
            // Selecting tab 1 and then tab 0 makes the tab change listener run its index 0 branch
            // even when the preset tab was already showing. The scrollbar adjustment is queued
            // between the two switches.
            tweakScrollbar();
            tabPane.setSelectedIndex(0);
        }
        setCursor(false);
    }

    /**
     * Marks the message as changed.
     */
    protected static void setDirty() {
        // The enabled state of miSaveS doubles as the unsaved-changes flag. The save prompts in
        // closeMessage, openSysexFile, openNewBlank, getPatch and exitSyx all test it, and the "
        // *" title suffix marks the same state.
        miSaveS.setEnabled(true);
        mainFrame.setTitle(appTitle + appTitleSfx + " *");
    }


    /**
     * Sets cursor based on wait/normal.
     */
    protected static void setCursor(boolean wait) {
        // This sets the cursor on mainFrame only; dialogs opened meanwhile keep their own cursor.
        if (wait) {
            mainFrame.setCursor(cWait);
        } else {
            mainFrame.setCursor(cNorm);
        }
    }

    /**
     * Sets a status bar message and the midi i/o labels.
     */
    protected static void setStatusMessage(String msg) {

        // The UI update is queued with invokeLater so this method can be called from any thread,
        // including the Timer thread in ListenTask.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // set the status label
                statLabel.setText(msg);

                // show the selected MIDI input and output devices
                if (midiInDevice != null && !midiInDevice.isEmpty()) {
                    recLabel.setText("MIDI IN: " + midiInDevice);
                } else {
                    recLabel.setText("MIDI IN: not selected");
                }

                if (midiOutDevice != null && !midiOutDevice.isEmpty()) {
                    trnLabel.setText("MIDI OUT: " + midiOutDevice);
                } else {
                    trnLabel.setText("MIDI OUT: not selected");
                }
            }
        });
    }

    /**
     * Shows a message dialog, title/msg and sets status message.
     */
    protected static void showInfMessage(String msg, String ttl) {
        setStatusMessage(msg);
        JOptionPane.showMessageDialog(mainFrame, msg, ttl, JOptionPane.INFORMATION_MESSAGE);
        setStatusMessage(" ");
    }

    /**
     * Shows an OK/cancel dialog, title/msg and sets status message.
     *
     * @return true if OK was chosen
     */
    protected static boolean showConfirmDialog(String msg, String ttl) {
        setStatusMessage(msg);
        int i = JOptionPane.showConfirmDialog(mainFrame, msg, ttl,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        setStatusMessage(" ");
        // Only OK returns true. Cancel and closing the dialog both count as declining.
        if (i == JOptionPane.OK_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows an option dialog prompt according to the user's 'hide cancel
     * option' option.
     */
    protected static int showChgConfirmDialog(String msg, String ttl, boolean hideCancelOption) {
        // set a status message
        setStatusMessage(msg);

        // declare a file default option
        int option;

        // hideCancelOption is true only when exitSyx is called from the window-closing handler,
        // where Cancel is not offered.
        if (hideCancelOption) {

            // show yes/no for conditions which forbid cancel
            option = JOptionPane.YES_NO_OPTION;
        } else {

            // show yes/no/cancel for general file operations
            option = JOptionPane.YES_NO_CANCEL_OPTION;
        }

        // show the choice
        int i = JOptionPane.showConfirmDialog(mainFrame, msg, ttl, option);

        // reset status
        setStatusMessage(" ");
        // This returns the raw JOptionPane result, including CLOSED_OPTION (-1) when the dialog is
        // closed. Callers send that value to their default branch, which leaves the current state
        // untouched.
        return i;
    }

    /**
     * Shows an error message and sets status message
     */
    protected static void showError(String msg, String ttl) {
        setStatusMessage(msg);
        JOptionPane.showMessageDialog(mainFrame, msg, ttl, JOptionPane.ERROR_MESSAGE);
        setStatusMessage(" ");
    }
}
