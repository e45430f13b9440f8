/*
 * Holds the editor's global settings block in static fields and builds the Swing panels that edit
 * it. setGlobal unpacks a 22-element int array into ten channel values, two bit-field bytes split
 * into boolean flags, three vendor ID bytes, a note velocity, a version pair and four calibration
 * values. It then builds the spinners and check boxes, attaches their listeners, and loads the
 * field values into those controls. Each listener writes back through one of the two setParam
 * overloads, which store the value and then call FcbMessage.setMessage and setDirty. getGlobal
 * packs the fields into the same 22-slot layout, and toString renders them as an HTML summary.
 */
package braleVio.fcbEditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every field and helper is static, so an instance only triggers setGlobal through its constructor
 * and supplies toString, which reads the shared static state; a second construction overwrites the
 * fields and replaces the panels seen by all other code.
 */
class FcbGlobal {

	/**
	 * Ten channel values stored 0-based, as they arrive in slots 0x00 to 0x09; the spinners show
	 * them plus one, and their listeners subtract one before storing.
	 */
	protected static int p1g;	
	protected static int p2g;
	protected static int p3g;
	protected static int p4g;
	protected static int p5g;
	protected static int c1g;
	protected static int c2g;
	protected static int e1g;
	protected static int e2g;
	protected static int ng;

	/**
	 * Vendor ID bytes, note-on velocity and version from slots 0x0C to 0x11; the version pair has
	 * no control here, though the int setParam accepts it.
	 */
	protected static int mfgId1g; 
	protected static int mfgId2g;
	protected static int mfgId3g;
	protected static int noteVelg;
	protected static int verMajorg;
	protected static int verMinorg;

	/**
	 * Calibration values from slots 0x12 to 0x15; getParam reads them and getGlobal writes them
	 * back, but neither setParam overload has a case for them, so they keep the values loaded by
	 * setGlobal.
	 */
	private static int e1ming;
	private static int e1maxg;
	private static int e2ming;
	private static int e2maxg;

	// BIT FIELD BITS
	private static boolean sw1;
	private static boolean sw2;
	private static boolean mrg;
	private static boolean rs;
	/**
	 * ds decides whether SW1 Latch, SW2 Latch and Stomp Box Mode start enabled, and toString
	 * prints those as N/A when it is set.
	 */
	protected static boolean ds;
	private static boolean tt;
	protected static boolean sw1I;
	protected static boolean sw2I;
	private static boolean recv;
	protected static boolean stomp;
	protected static boolean stompUpper;
	// END BIT FIELD BITS

	private static boolean blockRep;

	/**
	 * Parameter selectors for the int setParam and getParam, used only as switch keys; P1 to NOTE
	 * equal the array slots 0x00 to 0x09 they come from, but later selectors do not match their
	 * slots (MFG_ID_1 is 0x19 while its value sits in slot 0x0C), so they must not be used as
	 * indexes.
	 */
	protected final static int P1 = 0x00;
	protected final static int P2 = 0x01;
	protected final static int P3 = 0x02;
	protected final static int P4 = 0x03;
	protected final static int P5 = 0x04;
	protected final static int C1 = 0x05;
	protected final static int C2 = 0x06;
	protected final static int E1 = 0x07;
	protected final static int E2 = 0x08;
	protected final static int NOTE = 0x09;
	protected final static int E1_MIN_CAL = 0x0A;
	protected final static int E1_MAX_CAL = 0x0B;
	protected final static int E2_MIN_CAL = 0x0C;
	protected final static int E2_MAX_CAL = 0x0D;

	/**
	 * Selectors for the boolean setParam overload and getSwitch, one per flag.
	 */
	protected final static int SW1 = 0x0E;
	protected final static int SW2 = 0x0F;
	protected final static int MRG = 0x10;
	protected final static int RS = 0x11;
	protected final static int DS = 0x12;
	protected final static int TT = 0x13;
	protected final static int SW1I = 0x14;
	protected final static int SW2I = 0x15;
	protected final static int RECV = 0x16;
	protected final static int STOMP = 0x17;
	protected final static int STOMPUP = 0x18;

	/**
	 * MFG_ID_1 to VER_MINOR belong to the int overloads while BLOCK_REP belongs to the boolean
	 * ones, so passing a selector to the wrong overload falls to its default branch and reaches
	 * SyxUtil.repBadParam.
	 */
	protected final static int MFG_ID_1 = 0x19;
	protected final static int MFG_ID_2 = 0x1A;
	protected final static int MFG_ID_3 = 0x1B;
	protected final static int NOTE_VEL = 0x1C;
	protected final static int VER_MAJOR = 0x1D;
	protected final static int VER_MINOR = 0x1E;
	protected final static int BLOCK_REP = 0x1F;

	/**
	 * One spinner per channel, created afresh by each setGlobal call; its listener stores the
	 * shown value minus one.
	 */
	protected static ChanSpinner p1Spin;	
	protected static ChanSpinner p2Spin;
	protected static ChanSpinner p3Spin;
	protected static ChanSpinner p4Spin;
	protected static ChanSpinner p5Spin;
	protected static ChanSpinner c1Spin;
	protected static ChanSpinner c2Spin;
	protected static ChanSpinner e1Spin;
	protected static ChanSpinner e2Spin;
	protected static ChanSpinner nSpin;

	/**
	 * Containers filled by setGlobal and left for callers to lay out: the channel row and two
	 * columns of option check boxes.
	 */
	protected static JPanel midiChannelPane;
	protected static JPanel midiSettingPane1;
	protected static JPanel midiSettingPane2;

	/**
	 * Created near the end of setGlobal, then loaded with the masked vendor ID and velocity
	 * values.
	 */
	protected static MfgIdPanel mfgPane;
	protected static NoteVelPanel noteVelPane;

	private static InfoButton chanInfBtn;

	/**
	 * One check box per flag; the dSCB and stompCB listeners also enable or disable upSw1CB,
	 * dnSw2CB, stompCB and stompUpperCB.
	 */
	protected static JCheckBox upSw1CB;
	protected static JCheckBox dnSw2CB;
	protected static JCheckBox mrgCB;
	protected static JCheckBox rSCB;
	protected static JCheckBox dSCB;
	protected static JCheckBox ttCB;
	protected static JCheckBox sw1iCB;
	protected static JCheckBox sw2iCB;
	protected static JCheckBox stompCB;
	protected static JCheckBox stompUpperCB;
	protected static JCheckBox blockRepCB;

	/**
	 * Set to true by the Direct Select, Stomp and Stomp Upper listeners; this class only sets it
	 * and never clears it.
	 */
	protected static boolean rebuildPresetView = false;

	// -----------------------------------------------------------------

	@SuppressWarnings("static-access")
	protected FcbGlobal(int[] gr) throws BadPatchSetException {
		// CONSTRUCTOR
		try {
			// Delegates to the static setGlobal, so the array is parsed and every panel rebuilt;
			// the catch only rethrows the same exception.
			this.setGlobal(gr);
		} catch (BadPatchSetException e) {
			throw e;
		}

	}

	// --------------------------------------------------------------------

	private static void setGlobal(int[] syxGR) throws BadPatchSetException {

		// Title shared by the error dialogs of every listener below; the anonymous classes capture
		// it as an effectively final local.
		final String ERR_TITLE = ("Setting Global Parameter");

		// Checks the length only: a null array fails with NullPointerException on this line, and
		// values are stored without range checks.
		if (syxGR.length != (0x16)) { // HANDLE BAD ARRAY LENGTH:
			throw new BadPatchSetException("Incorrect argument format - array has wrong length (" + syxGR.length + ") should be 22.");
		}

		// Slots 0x00 to 0x09 copy straight into the channel fields in selector order.
		p1g = syxGR[0x00];
		p2g = syxGR[0x01];
		p3g = syxGR[0x02];
		p4g = syxGR[0x03];
		p5g = syxGR[0x04];
		c1g = syxGR[0x05];
		c2g = syxGR[0x06];
		e1g = syxGR[0x07];
		e2g = syxGR[0x08];
		ng = syxGR[0x09];

		//setGlobal BIT FIELDS:

		if ((syxGR[0x0A] & 0x02) == 0) { 	// BIT1
			// Byte 0x0A carries tt (0x02), sw1I (0x04), sw2I (0x08), sw2 (0x40) and sw1 (0x80);
			// bits 0x01, 0x10 and 0x20 are not read. For example 0xC4 sets sw1, sw2 and sw1I and
			// clears tt and sw2I.
			tt = false; 
		} else { 
			tt = true; 
		}        

		if ((syxGR[0x0A] & 0x04) == 0) { 	// BIT2
			sw1I = false; 
		} else {  
			sw1I = true; 
		}        

		if ((syxGR[0x0A] & 0x08) == 0) { 	// BIT3
			sw2I = false; 
		} else { 
			sw2I = true; 
		}        

		if ((syxGR[0x0A] & 0x40) == 0) { 	// BIT6
			sw2 = false; 
		} else { 
			sw2 = true; 
		}        

		if ((syxGR[0x0A]& 0x80) == 0) { 		// BIT7
			sw1 = false; 
		} else { 
			sw1 = true; 
		}        

		// Byte 0x0B carries ds (0x02), rs (0x04), blockRep (0x08), mrg (0x10), recv (0x20), stomp
		// (0x40) and stompUpper (0x80); bit 0x01 is not read. For example 0x52 sets stomp, mrg and
		// ds and clears the rest.
		if ((syxGR[0x0B] & 0x02) == 0) { 	// BIT1
			ds = false; 
		} else { 
			ds = true; 
		}        

		if ((syxGR[0x0B]& 0x04) == 0) { 	// BIT2
			rs = false; 
		} else { 
			rs = true; 
		}        

		if ((syxGR[0x0B] & 0x08) == 0) {  	// BIT3
			blockRep = false; 
		} else { 
			blockRep = true; 
		}        

		if ((syxGR[0x0B] & 0x10) == 0) { 	// BIT4 
			mrg = false; 
		} else { 
			mrg = true; 
		}        

		if ((syxGR[0x0B]& 0x20) == 0) { 		// BIT5 INACTIVE
			recv = true; 
		} else { 
			recv = true; 
		}        

		if ((syxGR[0x0B]& 0x40) == 0) {  	// BIT6
			stomp = false; 
		} else { 
			stomp = true; 
		}        

		if ((syxGR[0x0B]& 0x80) == 0) {  	// BIT7
			stompUpper = false; 
		} else { 
			stompUpper = true; 
		}        

		// Slots 0x0C to 0x11 copy without masking; the 0x7F masks are applied only when loading
		// the controls further down.
		mfgId1g = syxGR[0x0C];
		mfgId2g = syxGR[0x0D];
		mfgId3g = syxGR[0x0E]; 
		noteVelg = syxGR[0x0F]; 
		verMajorg = syxGR[0x10]; 
		verMinorg = syxGR[0x11];

		// Stored here and returned unchanged by getGlobal, since no control in this class edits
		// them.
		e1ming = syxGR[0x12];
		e1maxg = syxGR[0x13];
		e2ming = syxGR[0x14];
		e2maxg = syxGR[0x15];

		// ------------------------------------------------------
		// BUILD AND UPDATE GUI ITEMS:
		// ------------------------------------------------------  

		midiChannelPane  = new JPanel();
		// Channel columns run left to right; the compound border adds a title and an inner margin.
		midiChannelPane.setLayout(new BoxLayout(midiChannelPane, BoxLayout.X_AXIS));
		midiChannelPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(" Select MIDI Channels "), 
				BorderFactory.createEmptyBorder(5,5,5,25)));
		midiChannelPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		midiChannelPane.setAlignmentY(JComponent.TOP_ALIGNMENT);

		// First column stacks a blank label over the help button, keeping it in step with the
		// label-over-spinner columns beside it.
		JPanel chanInfPane = new JPanel();
		chanInfPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		chanInfPane.setLayout(new BoxLayout(chanInfPane, BoxLayout.Y_AXIS));
		JLabel chanInfLabel = new JLabel(" ");
		chanInfBtn = new InfoButton();
		chanInfPane.add(chanInfLabel);
		chanInfPane.add(chanInfBtn);

		// CUSTOM ACTION FOR Help BUTTON:
		chanInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new InfoDialog on the named HTML page; every help button
				// below follows this pattern with its own page.
				new InfoDialog("chanHelp.html");
			}
		});

		// Each channel column stacks a centred label over a ChanSpinner; the nine columns after it
		// repeat this layout.
		JPanel p1Pane = new JPanel();
		p1Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		p1Pane.setLayout(new BoxLayout(p1Pane, BoxLayout.Y_AXIS));
		JLabel p1Label = new JLabel("P1");
		p1Spin = new ChanSpinner();
		p1Pane.add(p1Label);
		p1Pane.add(p1Spin);
		p1Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER: 
		p1Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					// The spinner shows channels 1-based, so its value is parsed from its text and
					// one is subtracted before storing; for example, showing 16 stores 15. The
					// listener is attached before the loading block at the end of setGlobal, so
					// that block can run it when it changes the spinner's value.
					FcbGlobal.setParam(P1, (Integer.valueOf(p1Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					// NumberFormatException covers spinner text that is not an integer; in that
					// case setParam is not reached, so the field keeps its old value, and the
					// message appears in a dialog.
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		JPanel p2Pane = new JPanel();
		p2Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		p2Pane.setLayout(new BoxLayout(p2Pane, BoxLayout.Y_AXIS));     
		JLabel p2Label = new JLabel("P2");
		p2Spin = new ChanSpinner();
		p2Pane.add(p2Label);
		p2Pane.add(p2Spin);
		p2Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		p2Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(P2, (Integer.valueOf(p2Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		JPanel p3Pane = new JPanel();
		p3Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		p3Pane.setLayout(new BoxLayout(p3Pane, BoxLayout.Y_AXIS));           
		JLabel p3Label = new JLabel("P3");
		p3Spin = new ChanSpinner();
		p3Pane.add(p3Label);
		p3Pane.add(p3Spin);
		p3Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		p3Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(P3, (Integer.valueOf(p3Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});


		JPanel p4Pane = new JPanel();
		p4Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		p4Pane.setLayout(new BoxLayout(p4Pane, BoxLayout.Y_AXIS));
		JLabel p4Label = new JLabel("P4");
		p4Spin = new ChanSpinner();
		p4Pane.add(p4Label);
		p4Pane.add(p4Spin);
		p4Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		p4Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(P4, (Integer.valueOf(p4Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) { 
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}   
			}
		});

		JPanel p5Pane = new JPanel();
		p5Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		p5Pane.setLayout(new BoxLayout(p5Pane, BoxLayout.Y_AXIS));
		JLabel p5Label = new JLabel("P5");
		p5Spin = new ChanSpinner();
		p5Pane.add(p5Label);
		p5Pane.add(p5Spin);
		p5Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		p5Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(P5, (Integer.valueOf(p5Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {      
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		JPanel c1Pane = new JPanel();
		c1Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		c1Pane.setLayout(new BoxLayout(c1Pane, BoxLayout.Y_AXIS));
		JLabel c1Label = new JLabel("C1");
		c1Spin = new ChanSpinner();
		c1Pane.add(c1Label);
		c1Pane.add(c1Spin);
		c1Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		c1Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					// C1 and C2 follow the same 1-based display and 0-based storage as P1 to P5.
					FcbGlobal.setParam(C1, (Integer.valueOf(c1Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		JPanel c2Pane = new JPanel();
		c2Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		c2Pane.setLayout(new BoxLayout(c2Pane, BoxLayout.Y_AXIS));     
		JLabel c2Label = new JLabel("C2");
		c2Spin = new ChanSpinner(); 
		c2Pane.add(c2Label);
		c2Pane.add(c2Spin);
		c2Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		c2Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(C2, (Integer.valueOf(c2Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		JPanel e1Pane = new JPanel();
		e1Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		e1Pane.setLayout(new BoxLayout(e1Pane, BoxLayout.Y_AXIS));           
		JLabel e1Label = new JLabel("E1");
		e1Spin = new ChanSpinner(); 
		e1Pane.add(e1Label);
		e1Pane.add(e1Spin);
		e1Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		e1Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(E1, (Integer.valueOf(e1Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});


		JPanel e2Pane = new JPanel();
		e2Pane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		e2Pane.setLayout(new BoxLayout(e2Pane, BoxLayout.Y_AXIS)); 
		JLabel e2Label = new JLabel("E2");
		e2Spin = new ChanSpinner(); 
		e2Pane.add(e2Label);
		e2Pane.add(e2Spin);
		e2Label.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		e2Spin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					FcbGlobal.setParam(E2, (Integer.valueOf(e2Spin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		JPanel nPane = new JPanel();
		nPane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		nPane.setLayout(new BoxLayout(nPane, BoxLayout.Y_AXIS));            
		JLabel nLabel = new JLabel("Note");
		nSpin = new ChanSpinner();
		nPane.add(nLabel);
		nPane.add(nSpin);
		nLabel.setAlignmentX(0.5f);

		// CUSTOM ACTION FOR SPINNER:
		nSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					// The Note channel uses the same conversion; for example showing 1 stores 0.
					FcbGlobal.setParam(NOTE, (Integer.valueOf(nSpin.getValue().toString())).intValue() - 1); 
				} catch (NumberFormatException nfe) {
					FcbApp.showError(nfe.getMessage(), ERR_TITLE);
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		// Add order sets the left-to-right order: help button, P1 to P5, C1, C2, E1, E2, Note, the
		// same order as the columns of toString's channel table.
		midiChannelPane.add(chanInfPane);
		midiChannelPane.add(p1Pane);
		midiChannelPane.add(p2Pane);
		midiChannelPane.add(p3Pane);
		midiChannelPane.add(p4Pane);
		midiChannelPane.add(p5Pane);
		midiChannelPane.add(c1Pane);
		midiChannelPane.add(c2Pane);
		midiChannelPane.add(e1Pane);
		midiChannelPane.add(e2Pane);
		midiChannelPane.add(nPane);

		// ---------------------------------------------------------------
		// CENTER - SETTING PANEL 1:

		midiSettingPane1 = new JPanel();
		// Column 1 holds options that stay enabled whatever else is set; column 2 holds Direct
		// Select and the options it can disable.
		midiSettingPane1.setLayout(new BoxLayout(midiSettingPane1, BoxLayout.Y_AXIS));
		midiSettingPane1.setAlignmentY(JComponent.TOP_ALIGNMENT);
		midiSettingPane1.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// CENTER - SETTING PANEL 2:

		midiSettingPane2 = new JPanel();
		midiSettingPane2.setLayout(new BoxLayout(midiSettingPane2, BoxLayout.Y_AXIS));
		midiSettingPane2.setAlignmentY(JComponent.TOP_ALIGNMENT);
		midiSettingPane2.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// ---------------------------------------------------------------

		// CENTER - DIRECT SEL MODE & SW1 LATCH & SW2 LATCH:

		GlobalFunctionPanel dsPane = new GlobalFunctionPanel();

		InfoButton dsInfBtn = new InfoButton();
		dsInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("dsHelp.html");
			}
		});
		dSCB = new JCheckBox("Direct Select Mode");

		dsPane.add(dsInfBtn);
		dSCB.setFont(new Font("SansSerif", Font.BOLD, 12));
		dsPane.add(dSCB);

		dSCB.setEnabled(true);
		// The flag is written first, then the dependent boxes are recomputed from the boxes'
		// current states. Direct Select on disables SW1 Latch, SW2 Latch, Stomp and Stomp Upper;
		// with it off, the first three are enabled and Stomp Upper follows stompCB. For example DS
		// off with Stomp on enables all four.
		dSCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(DS, dSCB.isSelected());
					upSw1CB.setEnabled(!dSCB.isSelected());
					dnSw2CB.setEnabled(!dSCB.isSelected());
					stompCB.setEnabled(!dSCB.isSelected());
					stompUpperCB.setEnabled(!dSCB.isSelected() && stompCB.isSelected());
					// Reached only when setParam did not throw, so a rejected change leaves the
					// flag and the enabled states untouched.
					rebuildPresetView = true;
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});


		GlobalFunctionPanel upSw1Pane = new GlobalFunctionPanel();
		InfoButton upSw1InfBtn = new InfoButton();
		upSw1InfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("sw1Help.html");
			}
		});
		upSw1CB = new JCheckBox("SW1 Latch");
		upSw1Pane.add(upSw1InfBtn);
		upSw1Pane.add(upSw1CB);

		// Initial enabled state comes from the loaded ds field, because the dSCB listener that
		// also sets it runs only when that box changes.
		if (ds) {
			upSw1CB.setEnabled(false);
		} else {
			upSw1CB.setEnabled(true);
		}

		upSw1CB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// SW1 and SW2 Latch write only their own flags and do not set
					// rebuildPresetView.
					FcbGlobal.setParam(SW1, upSw1CB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		GlobalFunctionPanel dnSw2Pane = new GlobalFunctionPanel();
		InfoButton dnSw2InfBtn = new InfoButton();
		dnSw2InfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("sw2Help.html");
			}
		});
		dnSw2CB = new JCheckBox("SW2 Latch");
		dnSw2Pane.add(dnSw2InfBtn);
		dnSw2Pane.add(dnSw2CB);

		if (ds) {
			dnSw2CB.setEnabled(false);
		} else {
			dnSw2CB.setEnabled(true);
		}

		dnSw2CB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(SW2, dnSw2CB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		GlobalFunctionPanel stompPane = new GlobalFunctionPanel();
		InfoButton stompInfBtn = new InfoButton();
		stompInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("stompHelp.html");
			}
		});
		stompCB = new JCheckBox("Stomp Box Mode");
		stompCB.setFont(new Font("SansSerif", Font.BOLD, 12));

		stompPane.add(stompInfBtn);
		stompPane.add(stompCB);

		if (ds) {
			stompCB.setEnabled(false);
		} else {
			stompCB.setEnabled(true);
		}

		stompCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(STOMP, stompCB.isSelected());
					// Stomp Upper is enabled only when Stomp is on and Direct Select is off, the
					// same rule the Direct Select listener applies, so either box can be toggled
					// first with the same outcome.
					stompUpperCB.setEnabled(stompCB.isSelected() && !dSCB.isSelected());
					rebuildPresetView = true;
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		// --------------------------------------------------------------------


		GlobalFunctionPanel stompUpperPane = new GlobalFunctionPanel();
		InfoButton stompUpperInfBtn = new InfoButton();
		stompUpperInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("stompUpperHelp.html");
			}
		});
		stompUpperCB = new JCheckBox("Stomp Box Upper Row");
		stompUpperPane.add(stompUpperInfBtn);
		stompUpperPane.add(stompUpperCB);

		// Initial state comes from FcbMessage.isStompMode; afterwards the Stomp and Direct Select
		// listeners recompute it from the boxes.
		if (FcbMessage.isStompMode()) {
			stompUpperCB.setEnabled(true);
		} else {
			stompUpperCB.setEnabled(false);
		}

		stompUpperCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(STOMPUP, stompUpperCB.isSelected());
					// Changing the upper-row choice also flags the preset view for rebuilding, as
					// Stomp and Direct Select do.
					rebuildPresetView = true;
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		// ---------------------------------------------------------------

		GlobalFunctionPanel mrgPane = new GlobalFunctionPanel();
		InfoButton mrgInfBtn = new InfoButton();
		mrgInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("mrgHelp.html");
			}
		});
		mrgCB = new JCheckBox("MIDI Merge Mode");

		mrgPane.add(mrgInfBtn);
		mrgPane.add(mrgCB);

		// Merge, running status, tap tempo, the two invert options and block repeats stay enabled;
		// no listener in this class changes their enabled state.
		mrgCB.setEnabled(true);
		mrgCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(MRG, mrgCB.isSelected());
				} catch (BadParamException bpe) { 
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		GlobalFunctionPanel rsPane = new GlobalFunctionPanel();
		InfoButton rsInfBtn = new InfoButton();
		rsInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("rsHelp.html");
			}
		});
		rSCB = new JCheckBox("Running Status Mode");

		rsPane.add(rsInfBtn);
		rsPane.add(rSCB);

		rSCB.setEnabled(true);
		rSCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(RS, rSCB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}
			}
		});

		GlobalFunctionPanel ttPane = new GlobalFunctionPanel();
		InfoButton ttInfBtn = new InfoButton();
		ttInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("ttHelp.html");
			}
		});
		ttCB = new JCheckBox("Disable Tap-Tempo CC Messages");

		ttPane.add(ttInfBtn);
		ttPane.add(ttCB);

		ttCB.setEnabled(true);
		ttCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(TT, ttCB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		GlobalFunctionPanel sw1iPane = new GlobalFunctionPanel();
		InfoButton sw1iInfBtn = new InfoButton();
		sw1iInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("sw1iHelp.html");
			}
		});
		sw1iCB = new JCheckBox("Invert SW1 Relay Function");

		sw1iPane.add(sw1iInfBtn);
		sw1iPane.add(sw1iCB);

		sw1iCB.setEnabled(true);
		sw1iCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(SW1I, sw1iCB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		GlobalFunctionPanel sw2iPane = new GlobalFunctionPanel();
		InfoButton sw2iInfBtn = new InfoButton();
		sw2iInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("sw2iHelp.html");
			}
		});
		sw2iCB = new JCheckBox("Invert SW2 Relay Function");

		sw2iPane.add(sw2iInfBtn);
		sw2iPane.add(sw2iCB);

		sw2iCB.setEnabled(true);
		sw2iCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					FcbGlobal.setParam(SW2I, sw2iCB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		GlobalFunctionPanel blockRepPane = new GlobalFunctionPanel();
		InfoButton blockRepInfBtn = new InfoButton();
		blockRepInfBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("blockRepHelp.html");
			}
		});

		blockRepCB = new JCheckBox("Block Repetative PC Messages");
		blockRepPane.add(blockRepInfBtn);
		blockRepPane.add(blockRepCB);
		blockRepCB.setEnabled(true);
		blockRepCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// Block Repeats goes to the boolean overload even though its selector value
					// follows the int-only vendor ID and version selectors.
					FcbGlobal.setParam(BLOCK_REP, blockRepCB.isSelected());
				} catch (BadParamException bpe) {
					FcbApp.showError(bpe.getMessage(), ERR_TITLE);
				}       
			}
		});

		// Column 1 order: merge, running status, tap tempo, invert SW1, invert SW2, block repeats.
		midiSettingPane1.add(mrgPane);      midiSettingPane1.add(rsPane);
		midiSettingPane1.add(ttPane);
		midiSettingPane1.add(sw1iPane);
		midiSettingPane1.add(sw2iPane);
		midiSettingPane1.add(blockRepPane);
		//------------------------------------------------------------------

		JPanel dsDepPane = new JPanel();
		// Empty titled borders draw outlines that group Direct Select with its dependents and,
		// nested inside, Stomp with Stomp Upper.
		dsDepPane.setBorder( BorderFactory.createTitledBorder("") );
		dsDepPane.setLayout(new BoxLayout(dsDepPane, BoxLayout.Y_AXIS));
		dsDepPane.setAlignmentY(JComponent.TOP_ALIGNMENT);
		dsDepPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		JPanel stompDepPane = new JPanel();
		stompDepPane.setBorder( BorderFactory.createTitledBorder("") );
		stompDepPane.setLayout(new BoxLayout(stompDepPane, BoxLayout.Y_AXIS));
		stompDepPane.setAlignmentY(JComponent.TOP_ALIGNMENT);
		stompDepPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		stompDepPane.add(stompPane);
		stompDepPane.add(stompUpperPane);
		dsDepPane.add(dsPane);
		dsDepPane.add(upSw1Pane);
		dsDepPane.add(dnSw2Pane);
		dsDepPane.add(stompDepPane);

		midiSettingPane2.add(dsDepPane);	
		//------------------------------------------------------------------


		noteVelPane = new NoteVelPanel();
		// Both must exist before the loading block below, which sets mfgPane's spinners and calls
		// noteVelPane.setVal.
		mfgPane = new MfgIdPanel();


		//------------------------------------------------------------------- 

		try {

			// TAKE VALUES FROM GLOBAL PARAMS INTO GUI (CHANNELS SHOWN 1-BASED):
			p1Spin.setValue(getParam(P1) + 1);
			// Stored channels are 0-based, so one is added for display; for example, a stored 0
			// shows as channel 1.
			p2Spin.setValue(getParam(P2) + 1);
			p3Spin.setValue(getParam(P3) + 1);
			p4Spin.setValue(getParam(P4) + 1);   
			p5Spin.setValue(getParam(P5) + 1);
			c1Spin.setValue(getParam(C1) + 1);
			c2Spin.setValue(getParam(C2) + 1);
			e1Spin.setValue(getParam(E1) + 1);
			e2Spin.setValue(getParam(E2) + 1);
			nSpin.setValue(getParam(NOTE) + 1);

			// Vendor ID and velocity are masked to seven bits for display only; for example, a
			// stored 0x85 shows as 0x05, while the field itself keeps 0x85 unless something writes
			// it.
			mfgPane.mfg1Spin.setValue(getParam(MFG_ID_1) & 0x7F);
			mfgPane.mfg2Spin.setValue(getParam(MFG_ID_2) & 0x7F);
			mfgPane.mfg3Spin.setValue(getParam(MFG_ID_3) & 0x7F);
			noteVelPane.setVal(getParam(NOTE_VEL) & 0x7F);

			// JCheckBox fires its ItemListener when setSelected changes the state, so loading a
			// true flag runs that listener: setParam stores the same value again and calls
			// FcbMessage.setMessage and setDirty, and for Direct Select or Stomp it also sets
			// rebuildPresetView and recomputes the enabled states.
			upSw1CB.setSelected(getSwitch(SW1));
			dnSw2CB.setSelected(getSwitch(SW2)); 
			mrgCB.setSelected(getSwitch(MRG));
			rSCB.setSelected(getSwitch(RS));
			// When stomp is set, the stompCB listener runs after this one and recomputes
			// stompUpperCB from both boxes, so the final enabled state reflects both flags.
			dSCB.setSelected(getSwitch(DS));
			ttCB.setSelected(getSwitch(TT));
			sw1iCB.setSelected(getSwitch(SW1I));
			sw2iCB.setSelected(getSwitch(SW2I));
			stompCB.setSelected(getSwitch(STOMP));
			stompUpperCB.setSelected(getSwitch(STOMPUP));
			blockRepCB.setSelected(getSwitch(BLOCK_REP));

		} catch (BadParamException e) {
			// The exception ends the block, so the controls after the failing call keep their
			// defaults; the error is shown once.
			FcbApp.showError(e.toString(), "Loading Values Into Global Channel Editors");
		}	

	} // END setGlobal()

	// *********************************************************  

	protected static void setParam(int param, int val) throws BadParamException {

		// Stores val without a range check; for example setParam(P3, 4) sets p3g to 4. An unknown
		// selector, including the calibration ones, goes to SyxUtil.repBadParam; when that throws,
		// setMessage and setDirty are skipped.
		try {

			switch (param) {

			case P1:
				p1g = val;
				break;
			case P2:
				p2g = val;
				break;
			case P3:
				p3g = val;
				break;
			case P4:
				p4g = val;
				break;
			case P5:
				p5g = val;
				break;
			case C1:
				c1g = val;
				break;
			case C2:
				c2g = val;
				break;
			case E1:
				e1g = val;
				break;
			case E2:
				e2g = val;
				break;
			case NOTE:
				ng = val;
				break;

			case MFG_ID_1:
				mfgId1g = val;
				break;
			case MFG_ID_2:
				mfgId2g = val;
				break;
			case MFG_ID_3:
				mfgId3g = val;
				break;
			case NOTE_VEL:
				noteVelg = val;
				break;
			case VER_MAJOR:                             
				verMajorg = val;
				break;
			case VER_MINOR:                             
				verMinorg = val;
				break;
			default:
				SyxUtil.repBadParam(param + "");
				break;
			}

		} catch (BadParamException e) {
			throw e;
		}

		// Every store that does not throw regenerates the message and marks it dirty, so callers
		// need no separate step.
		FcbMessage.setMessage();
		FcbMessage.setDirty();

	} // END setParam()

	// *********************************************************

	private static int getParam(int param) throws BadParamException {

		// Starts at 0, which is returned for an unknown selector only if SyxUtil.repBadParam
		// returns instead of throwing.
		int gParam = 0;

		try {

			switch (param) {

			case P1:
				gParam = p1g;
				break;
			case P2:
				gParam = p2g;
				break;
			case P3:
				gParam = p3g;
				break;
			case P4:
				gParam = p4g;
				break;
			case P5:
				gParam = p5g;
				break;
			case C1:
				gParam = c1g;
				break;
			case C2:
				gParam = c2g;
				break;
			case E1:
				gParam = e1g;
				break;
			case E2:
				gParam = e2g;
				break;
			case NOTE:
				gParam = ng;
				break;
			case E1_MIN_CAL:                            
				gParam = e1ming;
				break;
			case E1_MAX_CAL:                            
				gParam = e1maxg;
				break;
			case E2_MIN_CAL:                            
				gParam = e2ming;
				break;
			case E2_MAX_CAL:                            
				gParam = e2maxg;
				break;
			case MFG_ID_1: 
				gParam = mfgId1g;
				break;
			case MFG_ID_2: 
				gParam = mfgId2g;
				break;
			case MFG_ID_3: 
				gParam = mfgId3g;
				break;
			case NOTE_VEL: 
				gParam = noteVelg;
				break;
			case VER_MAJOR:                             
				gParam = verMajorg;
				break;
			case VER_MINOR:                             
				gParam = verMinorg;
				break;
			default:
				SyxUtil.repBadParam(param + "");
				break;
			}

		} catch (BadParamException e) {
			throw e; 
		}

		return (gParam);

	} // END getParam()

	// ------------------------------------------------------------------------------

	protected static void setParam(int param, boolean val) throws BadParamException {

		// Boolean counterpart of the int setParam; its selectors are disjoint from the int ones,
		// and the same setMessage and setDirty calls follow a store that does not throw.
		try {

			switch (param) {

			case SW1:
				sw1 = val;
				break;
			case SW2:
				sw2 = val;
				break;
			case MRG:
				mrg = val;
				break;
			case RS:
				rs = val;
				break;
			case DS:
				ds = val;
				break;
			case TT:
				tt = val;
				break;
			case SW1I:
				sw1I = val;
				break;
			case SW2I:
				sw2I = val;
				break;
			case RECV:
				recv = true;
				break;
			case STOMP:
				stomp = val;
				break;
			case STOMPUP:
				stompUpper = val;
				break;

			case BLOCK_REP:
				blockRep = val;
				break;

			default:
				SyxUtil.repBadParam(param + "");
				break;

			}

		} catch (BadParamException e) {
			throw e;
		}

		FcbMessage.setMessage();
		FcbMessage.setDirty();

	} // END setParam()


	// ----------------------------------------------------------------------------------------

	private static boolean getSwitch(int param) throws BadParamException {

		// Reads one flag by selector; unlike getParam it has no try block, so a BadParamException
		// from SyxUtil.repBadParam passes straight to the caller.
		boolean gSwitch = false;

		switch (param) {

		case SW1:
			gSwitch = sw1;
			break;
		case SW2:
			gSwitch = sw2;
			break;
		case MRG:
			gSwitch = mrg;
			break;
		case RS:
			gSwitch = rs;
			break;
		case DS:
			gSwitch = ds;
			break;
		case TT:
			gSwitch = tt;
			break;
		case SW1I:
			gSwitch = sw1I;
			break;
		case SW2I:
			gSwitch = sw2I;
			break;
		case RECV:
			gSwitch = recv;
			break;
		case STOMP:
			gSwitch = stomp;
			break;
		case STOMPUP:
			gSwitch = stompUpper;
			break;

		case BLOCK_REP:
			gSwitch = blockRep;
			break;

		default:
			SyxUtil.repBadParam(param + "");
			break;
		}

		return (gSwitch);

	} // END getSwitch()

	// ------------------------------------------------------------------------------------------

	protected static int[] getGlobal() {

		// Builds a new 22-slot array in the layout setGlobal reads, so passing the result back to
		// setGlobal restores the same fields and rebuilds the panels.
		int[] g = new int[0x16];

		// BIT FIELDS FOR GLOBAL BITS:
		int ttInt; 
		// Each flag becomes its mask or 0, so the bytes can be ORed together below.
		if (tt == true) { 
			ttInt = 0x02; 
		} else { 
			ttInt = 0x00; 
		}	

		int sw1iInt; 
		if (sw1I == true) { 
			sw1iInt = 0x04; 
		} else { 
			sw1iInt = 0x00; 
		}	

		int sw2iInt; 
		if (sw2I == true) { 
			sw2iInt = 0x08; 
		} else { 
			sw2iInt = 0x00; 
		}

		int sw2Int;                    
		if (sw2 == true) { 
			sw2Int = 0x40; 
		} else { 
			sw2Int = 0x00; 
		}

		int sw1Int;                    
		if (sw1 == true) { 
			sw1Int = 0x80; 
		} else { 
			sw1Int = 0x00; 
		}		

		// Masks for byte 0x0B mirror the tests in setGlobal: ds 0x02, rs 0x04, blockRep 0x08, mrg
		// 0x10, recv 0x20, stomp 0x40, stompUpper 0x80.
		int dsInt;                    
		if (ds == true) { 
			dsInt = 0x02; 
		} else { 
			dsInt = 0x00; 
		}

		int rsInt;                    
		if (rs == true) { 
			rsInt = 0x04; 
		} else { 
			rsInt = 0x00; 
		}

		int blockRepInt;  
		if (blockRep == true) { 
			blockRepInt = 0x08; 
		} else { 
			blockRepInt = 0x00; 
		}

		int mrgInt;                    
		if (mrg == true) { 
			mrgInt = 0x10; 
		} else { 
			mrgInt = 0x00; 
		}	

		int recvInt;                    
		if (recv == true) { 
			recvInt = 0x20; 
		} else { 
			recvInt = 0x00; 
		}	

		int stompInt;                    
		if (stomp == true) { 
			stompInt = 0x40; 
		} else { 
			stompInt = 0x00; 
		}	

		int stompUpperInt;                    
		if (stompUpper == true) { 
			stompUpperInt = 0x80; 
		} else { 
			stompUpperInt = 0x00; 
		}	

		g[0x00] = p1g; 
		g[0x01] = p2g; 
		g[0x02] = p3g; 
		g[0x03] = p4g; 
		g[0x04] = p5g; 
		g[0x05] = c1g; 
		g[0x06] = c2g; 
		g[0x07] = e1g; 
		g[0x08] = e2g; 
		g[0x09] = ng; 

		// Example: sw1 and sw2I set with the rest clear gives 0x80 | 0x08 = 0x88; no mask here is
		// 0x01, so that bit of both bytes is 0 in every result.
		g[0x0A] = (sw1Int | sw2Int | ttInt | sw1iInt | sw2iInt); 
		g[0x0B] = (dsInt | rsInt | blockRepInt | mrgInt | recvInt | stompInt | stompUpperInt); 
		// Stored values go out unmasked, so a value loaded above 0x7F is returned as it was
		// loaded.
		g[0x0C] = mfgId1g;  
		g[0x0D] = mfgId2g;  
		g[0x0E] = mfgId3g;  
		g[0x0F] = noteVelg; 
		g[0x10] = verMajorg;  
		g[0x11] = verMinorg;
		g[0x12] = e1ming;
		g[0x13] = e1maxg;
		g[0x14] = e2ming;
		g[0x15] = e2maxg;

		return (g);

	} // END getGlobal()

	// ------------------------------------------------------------------------------------------------------------------

	@Override
	public String toString() {

		// Builds an HTML fragment by string concatenation; SyxUtil.LB precedes each appended
		// piece.
		String glStr = SyxUtil.LB + "<p></p>";

		glStr += SyxUtil.LB + "<hr></hr>";
		glStr += SyxUtil.LB + "<h2>Global Settings:</h2>";
		glStr += SyxUtil.LB + "<h3>Midi Channels:</h3>";
		glStr += SyxUtil.LB + "<table border='1' cellpadding='5'>";
		glStr += SyxUtil.LB + "<tr>";

		glStr += SyxUtil.LB 
		+ "<th>P1</th>"
		+ "<th>P2</th>"
		+ "<th>P3</th>"
		+ "<th>P4</th>"
		+ "<th>P5</th>"
		+ "<th>C1</th>"
		+ "<th>C2</th>"
		+ "<th>E1</th>"
		+ "<th>E2</th>"
		+ "<th>N</th></tr>";

		// Channels print 1-based, as in the spinners; a stored 15 prints as 16.
		glStr += SyxUtil.LB + "<tr>"
		+ "<td>" + String.valueOf(p1g + 1) + "</td>"
		+ "<td>" + String.valueOf(p2g + 1) + "</td>"
		+ "<td>" + String.valueOf(p3g + 1) + "</td>"
		+ "<td>" + String.valueOf(p4g + 1) + "</td>"
		+ "<td>" + String.valueOf(p5g + 1) + "</td>"
		+ "<td>" + String.valueOf(c1g + 1) + "</td>"
		+ "<td>" + String.valueOf(c2g + 1) + "</td>"
		+ "<td>" + String.valueOf(e1g + 1) + "</td>"
		+ "<td>" + String.valueOf(e2g + 1) + "</td>"
		+ "<td>" + String.valueOf(ng + 1) + "</td>";

		glStr += SyxUtil.LB + "</tr></table>";
		glStr += SyxUtil.LB + "<p></p>";
		glStr += SyxUtil.LB + "<h3>Unit Settings:</h3>";
		glStr += SyxUtil.LB + "<table border='1' cellpadding='3'>";
		glStr += SyxUtil.LB + "<tr><td>Direct Select Mode:</td><td>" + SyxUtil.printSw(ds) + "</td></tr>";

		if (ds) { // If DS is active, show "N/A" for the settings that depend on it:
			glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW1 Latch:</td>" + "<td><font color='#888888'>" + "N/A</font></td></tr>";
			glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW2 Latch:</td>" + "<td><font color='#888888'>" + "N/A</font></td></tr>";

			// Stomp rows appear only when FcbMessage.isUno102 is true; with Direct Select on they
			// print N/A like the latch rows.
			if (FcbMessage.isUno102()) {
				glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;Enable Stomp Box Mode:</td>"
				+ "<td><font color='#888888'>" + "N/A</font></td></tr>";

				glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stomp Presets:</td>"
				+ "<td><font color='#888888'>" + "N/A</font></td></tr>";
			}			

		} else { // if DS is not active, show the values of the dependent settings:

			glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW1 Latch:</td><td>" + SyxUtil.printSw(sw1) + "</td></tr>";
			glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW2 Latch:</td><td>" + SyxUtil.printSw(sw2) + "</td></tr>";

			if (FcbMessage.isUno102()) {

				glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;Enable Stomp Box Mode:</td><td>" + SyxUtil.printSw(stomp) + "</td></tr>";
			}

			// The upper or lower row is printed when FcbMessage.isStompMode is true, rather than
			// from the stomp field; otherwise a Uno102 gets N/A, and other units get no Stomp
			// Presets row.
			if (FcbMessage.isStompMode()) {

				glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stomp Presets:</td><td>";

				if (stompUpper) {
					glStr += "UPPER (6 - 10)";
				} else {
					glStr += "LOWER (1 - 5)";
				}
				glStr += "</td></tr>";	

			} else if (FcbMessage.isUno102()) {
				glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stomp Presets:</td>"
				+ "<td><font color='#888888'>" + "N/A</font></td></tr>";
			}
		}

		glStr += SyxUtil.LB + "<tr><td>MIDI Merge Mode:</td><td>" + SyxUtil.printSw(mrg) + "</td></tr>";
		glStr += SyxUtil.LB + "<tr><td>Running Status Mode:</td><td>" + SyxUtil.printSw(rs) + "</td></tr>";

		// UNO102: 
		if (FcbMessage.isUno102()) { 
			// These options, the vendor ID and the velocity print only when isUno102 is true.
			glStr += SyxUtil.LB + "<tr><td>Disable Tap-Tempo Messages:</td><td>" + SyxUtil.printSw(tt) + "</td></tr>";
			glStr += SyxUtil.LB + "<tr><td>Invert SW1:</td><td>" + SyxUtil.printSw(sw1I) + "</td></tr>";
			glStr += SyxUtil.LB + "<tr><td>Invert SW2:</td><td>" + SyxUtil.printSw(sw2I) + "</td></tr>";
			glStr += SyxUtil.LB + "<tr><td>Block Repetative PC Messages:</td><td>" + SyxUtil.printSw(blockRep) + "</td></tr>";

			// Vendor ID bytes go through Integer.toHexString, which gives lowercase digits
			// (decimal 10 becomes a), and then SyxUtil.zeroPad with width 2.
			glStr += SyxUtil.LB + "<tr><td>SYSEX Vendor ID:</td><td>&nbsp;"
			+ SyxUtil.zeroPad(Integer.toHexString(mfgId1g), 2) + "&nbsp;"
			+ SyxUtil.zeroPad(Integer.toHexString(mfgId2g), 2) + "&nbsp;" 
			+ SyxUtil.zeroPad(Integer.toHexString(mfgId3g), 2) + "&nbsp;"
			+ "</td></tr>";

			glStr += SyxUtil.LB + "<tr><td>Note ON Velocity:</td><td>&nbsp;"+ noteVelg + "&nbsp;" + "</td></tr>";
		}

		glStr += SyxUtil.LB + "</table>";

		glStr += SyxUtil.LB + "</table>";
		glStr += SyxUtil.LB + "<p></p>";

		// Calibration values print in grey, each padded through SyxUtil.zeroPad with width 3; no
		// control in this class edits them.
		glStr += SyxUtil.LB + "<h3><font color='#888888'>Expresion Pedal Calibration:</h3>";
		glStr += SyxUtil.LB + "<table border='0' cellpadding='1'>";
		glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E1 Min:</font></td><td><font color='#888888'>"
		+ SyxUtil.zeroPad(String.valueOf(e1ming), 3) + "</font></td></tr>";
		glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E1 Max:</font></td><td><font color='#888888'>"
		+ SyxUtil.zeroPad(String.valueOf(e1maxg), 3) + "</font></td></tr>";
		glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E2 Min:</font></td><td><font color='#888888'>"
		+ SyxUtil.zeroPad(String.valueOf(e2ming), 3) + "</font></td></tr>";
		glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E2 Max:</font></td><td><font color='#888888'>"
		+ SyxUtil.zeroPad(String.valueOf(e2maxg), 3) + "</font></td></tr>";
		glStr += SyxUtil.LB + "</table>";

		glStr += SyxUtil.LB + "<p></p>";
		glStr += SyxUtil.LB + "<hr></hr></font>";

		return (glStr);

	} // END toString()

} // END FcbGlobal
