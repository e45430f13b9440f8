package braleVio.fcbEditor;

/**
  * Class FcbPreset	This is the class that contains all the information
  *					about a single preset of an FCB1010.
  *					
  *			NOTE:	This class does NO range checking of the passed values, all
  *					of this is done by the calling objects.
  */

class FcbPreset implements Cloneable
{
	protected FcbMessage message;							// reference to owning FCB message

	protected int p1;
	protected int p2;
	protected int p3;
	protected int p4;
	protected int p5;
	protected boolean p1se;								// P1 sends sysex
	protected boolean p2se;								// P2 sends sysex
	protected boolean p3se;								// P3 sends sysex
	protected boolean p4se;								// P4 sends sysex
	protected boolean p5se;								// P5 sends sysex
	protected int c1C;									// controller 1 number
	protected int c1Val;								// controller 1 value
	protected int c1AltVal;								// controller 1 2nd value
	protected int c2C;									// controller 2 number
	protected int c2Val;								// controller 2 value
	protected int c2AltVal;								// controller 2 2nd value
	protected int e1C;									// expression pedal 1 controller
	protected int e1Min;								// expression pedal 1 min
	protected int e1Max;								// expression pedal 1 max
	protected int e2C;									// expression pedal 2 controller
	protected int e2Min;								// expression pedal 2 min
	protected int e2Max;								// expression pedal 2 max
	protected int n;									// note
	protected boolean p1e;								// P1 enabled
	protected boolean p2e;								// P2 enabled
	protected boolean p3e;								// P3 enabled
	protected boolean p4e;								// P4 enabled
	protected boolean p5e;								// P5 enabled
	protected boolean c1e;								// C1 enabled
	protected boolean c1te;								// 2nd control for uno102
	protected boolean c1se;								// Sysex4 for uno102
	protected boolean c2e;								// C2 enabled
	protected boolean c2te;								// 2nd control for uno102
	protected boolean c2se;								// Sysex4 for uno102
	protected boolean e1e;								// E1 enabled
	protected boolean e1te;
	protected boolean e1nc;
	protected boolean e2e;								// E2 enabled
	protected boolean e2nc;
	protected boolean ne;								// note enabled
	protected boolean sw1;								// switch 1 closed
	protected boolean sw2;								// switch 2 closed
	protected boolean sw1nc;
	protected boolean sw2nc;
	protected int t;
	protected boolean s1;								// Stomp 1, ON/OFF
	protected boolean s2;
	protected boolean s3;
	protected boolean s4;
	protected boolean s5;
	protected boolean s1nc;									// Stomp 1, NO CHANGE
	protected boolean s2nc;
	protected boolean s3nc;
	protected boolean s4nc;
	protected boolean s5nc;
	protected boolean tNc;

	// Editor panels
	protected PPanel p1Panel;							// P 1 editor panel
	protected PPanel p2Panel;							// P 2 editor panel
	protected PPanel p3Panel;							// P 3 editor panel
	protected PPanel p4Panel;							// P 4 editor panel
	protected PPanel p5Panel;							// P 5 editor panel
	protected CPanel c1Panel;							// C 1 editor panel
	protected CPanel c2Panel;							// C 2 editor panel
	protected EPanel e1Panel;							// E 1 editor panel
	protected EPanel e2Panel;							// E 2 editor panel
	protected NPanel nPanel;							// N editor panel
	protected SWPanel sw1Panel;							// S 1 editor panel
	protected SWPanel sw2Panel;							// S 2 editor panel
	protected TransposePanel tPanel;
	protected StompPanel sPanel;

// Parameter identifiers used by setParam and the editor panels
	protected static final int P1_VAL = 0;
	protected static final int P2_VAL = 1;
	protected static final int P3_VAL = 2;
	protected static final int P4_VAL = 3;
	protected static final int P5_VAL = 4;

	protected static final int C1_CONT = 5;
	protected static final int C1_VAL = 6;
	protected static final int C2_CONT = 7;
	protected static final int C2_VAL = 8;

	protected static final int E1_CONT = 9;
	protected static final int E1_MIN = 10;
	protected static final int E1_MAX = 11;
	protected static final int E2_CONT = 12;
	protected static final int E2_MIN = 13;
	protected static final int E2_MAX = 14;

	protected static final int NOTE_VAL = 15;

	protected static final int P1_ENABLE = 16;
	protected static final int P2_ENABLE = 17;
	protected static final int P3_ENABLE = 18;
	protected static final int P4_ENABLE = 19;
	protected static final int P5_ENABLE = 20;

	protected static final int C1_ENABLE = 21;
	protected static final int C2_ENABLE = 22;

	protected static final int E1_ENABLE = 23;
	protected static final int E2_ENABLE = 24;

	protected static final int N_ENABLE = 25;

	protected static final int SW1_CLOSE = 26;
	protected static final int SW2_CLOSE = 27;

	protected static final int P1_SYX = 28;
	protected static final int P2_SYX = 29;
	protected static final int P3_SYX = 30;
	protected static final int P4_SYX = 31;
	protected static final int P5_SYX = 32;

	protected static final int C1_ALT = 33;
	protected static final int C1_TOGGLE = 34;
	protected static final int C1_SYX = 35;

	protected static final int C2_ALT = 36;
	protected static final int C2_TOGGLE = 37;
	protected static final int C2_SYX = 38;
	
	protected static final int SW1_NC = 39;
	protected static final int SW2_NC = 40;

	protected static final int TRANSPOSE = 41;
	protected static final int TRANSPOSE_NC = 42;

	protected static final int STOMP_1 = 43;
	protected static final int STOMP_2 = 44;
	protected static final int STOMP_3 = 45;
	protected static final int STOMP_4 = 46;
	protected static final int STOMP_5 = 47;

	protected static final int STOMP_1_NC = 48;
	protected static final int STOMP_2_NC = 49;
	protected static final int STOMP_3_NC = 50;
	protected static final int STOMP_4_NC = 51;
	protected static final int STOMP_5_NC = 52;

	protected static final int E1_TOGGLE = 53;
	protected static final int E1_NC = 54;
	protected static final int E2_NC = 55;

// Other variables

	private boolean stompPreset;						/* true for the five stomp-box
															presets of Stomp Box Mode. Used
															to hide unused P4 in the
															getTabData and getPreset
															methods */

	protected FcbPreset( int[] pr, FcbMessage msg)
		throws BadPatchSetException
	{
		message = msg;					// save reference to owning FCB message object

		try
			{
			setPreset( pr);				// set local preset variables
			}
		catch ( BadPatchSetException e)
			{
			// A wrong-length array aborts construction, so no partly decoded preset is returned.
			throw e;
			}
		}

	/* setStompPreset	This method is used to tell the preset whether it
     *			is a stomp-box preset, for use by the getTabData
	 *			and getPreset methods.
	 */

	protected void setStompPreset( boolean isStompPreset)
		{
		stompPreset = isStompPreset;
		}

	/* setPreset( int[])	INPUT: An array of integers containing only
     *						the values for the single preset.
     *						Throws a BadPatchSetException if the array
	 *						does not have 20 entries.
	 */

	private void setPreset( int[] syxPR)
		throws BadPatchSetException
		{
		// A null array fails here with NullPointerException rather than BadPatchSetException.
		if ( syxPR.length != 20)
			{
			throw new BadPatchSetException( "Incorrect argument format - array has wrong length ("
											+ syxPR.length + ") should be 20.");
			}

		p1 = syxPR[ 0] & 0x7f;
		p2 = syxPR[ 1] & 0x7f;
		p3 = syxPR[ 2] & 0x7f;
		p4 = syxPR[ 3] & 0x7f;
		p5 = syxPR[ 4] & 0x7f;
		c1C = syxPR[ 5] & 0x7f;
		c1Val = syxPR[ 6] & 0x7f;
		c2C = syxPR[ 7] & 0x7f;
		c2Val = syxPR[ 8] & 0x7f;
		e1C = syxPR[ 9] & 0x7f;				// E pedal controller, min/max
		e1Min = syxPR[ 10] & 0x7f;
		e1Max = syxPR[ 11] & 0x7f;
		e2C = syxPR[ 12] & 0x7f;			// E pedal controller, min/max
		e2Min = syxPR[ 13] & 0x7f;
		e2Max = syxPR[ 14] & 0x7f;
		n = syxPR[ 15] & 0x7f;
		// Only the low 5 bits carry transpose. In the same byte, bit 5 is the transpose no-change
		// flag and bits 6 and 7 hold stomp 5, all decoded further down.
		t = syxPR[ 16] & 0x1f;
		c1AltVal = syxPR[ 17] & 0x7f;
		c2AltVal = syxPR[ 18] & 0x7f;
		// For bytes 0-5, 7, 9, 12 and 15 the low 7 bits are the value read above and a clear top
		// bit means enabled, so each byte yields both.
		if ( syxPR[ 0] < 128)
			{
			p1e = true;
			}
		else
			{
			p1e = false;
			}

		if ( syxPR[ 1] < 128)
			{
			p2e = true;
			}
		else
			{
			p2e = false;
			}

		if ( syxPR[ 2] < 128)
			{
			p3e = true;
			}
		else
			{
			p3e = false;
			}

		if ( syxPR[ 3] < 128)
			{
			p4e = true;
			}
		else
			{
			p4e = false;
			}

		if ( syxPR[ 4] < 128)
			{
			p5e = true;
			}
		else
			{
			p5e = false;
			} 
 
		if ( syxPR[ 5] < 128)
			{
			c1e = true;
			}
		else
			{
			c1e = false;
			}

		// In bytes 6 and 8 the top bit is the switch state, not a disable flag, and its sense is
		// reversed: set means closed.
		if ( syxPR[ 6] > 127)
			{
			sw1 = true;
			}
		else
			{
			sw1 = false;
			}

		if ( syxPR[ 7] < 128)
			{
			c2e = true;
			}
		else
			{
			c2e = false;
			}

		if ( syxPR[ 8] > 127)
			{
			sw2 = true;
			}
		else
			{
			sw2 = false;
			}

		if ( syxPR[ 9] < 128)
			{
			e1e = true;
			}
		else
			{
			e1e = false;
			}

		if ( syxPR[ 12] < 128)
			{
			e2e = true;
			}
		else
			{
			e2e = false;
			}

		if ( syxPR[ 15] < 128)
			{
			ne = true;
			}
		else
			{
			ne = false;
			}

		// setPreset only runs from the constructor, so outside this block the toggle, no-change,
		// stomp and sysex flags keep their default false.
		if ( FcbMessage.isUno102())			// UNO FCB
			{
			if ( syxPR[ 17] < 128)			// 2nd value for controller 1
				{
				c1te = true;
				}
			else
				{
				c1te = false;
				}

			if ( syxPR[ 18] < 128)			// 2nd value for controller 2
				{
				c2te = true;
				}
			else
				{
				c2te = false;
				}

			// stomp stuff
			if ( ( syxPR[ 3] & 0x01) == 0)
				{
				s1 = false;
				}
			else
				{
				s1 = true;
				}

			if ( ( syxPR[ 3] & 0x02) == 0)
				{
				s2 = false;
				}
			else
				{
				s2 = true;
				}

			if ( ( syxPR[ 3] & 0x04) == 0)
				{
				s3 = false;
				}
			else
				{
				s3 = true;
				}

			if ( ( syxPR[ 3] & 0x08) == 0)
				{
				s4 = false;
				}
			else
				{
				s4 = true;
				}

			if ( ( syxPR[ 3] & 0x10) == 0)
				{
				s1nc = false;
				}
			else
				{
				s1nc = true;
				}

			if ( ( syxPR[ 3] & 0x20) == 0)
				{
				s2nc = false;
				}
			else
				{
				s2nc = true;
				}

			if ( ( syxPR[ 3] & 0x40) == 0)
				{
				s3nc = false;
				}
			else
				{
				s3nc = true;
				}

			if ( ( syxPR[ 3] & 0x80) == 0)
				{
				s4nc = false;
				}
			else
				{
				s4nc = true;
				}

			// The top bits of the min/max bytes carry no-change flags: byte 10 for E1, 11 for
			// switch 1, 13 for E2 and 14 for switch 2. Their low 7 bits stay the pedal min/max
			// read above.
			if ( ( syxPR[ 10] & 0x80) == 0)// No-change E1
				{
				e1nc = false;
				}
			else
				{
				e1nc = true;
				}

			if ( ( syxPR[ 11] & 0x80) == 0)// No-change switch 1
				{
				sw1nc = false;
				}
			else
				{
				sw1nc = true;
				}

			if ( ( syxPR[ 13] & 0x80) == 0)// No-change E2
				{
				e2nc = false;
				}
			else
				{
				e2nc = true;
				}

			if ( ( syxPR[ 14] & 0x80) == 0)// No-change switch 2
				{
				sw2nc = false;
				}
			else
				{
				sw2nc = true;
				}

			if ( ( syxPR[ 16] & 0x20) == 0)// No-change transpose
				{
				tNc = false;
				}
			else
				{
				tNc = true;
				}


			if ( ( syxPR[ 16] & 0x40) == 0)// stomp 5 on/off
				{
				s5 = false;
				}
			else
				{
				s5 = true;
				}

			if ( ( syxPR[ 16] & 0x80) == 0)// stomp 5 nc
				{
				s5nc = false;
				}
			else
				{
				s5nc = true;
				}

	// Sysex4
			if ( ( syxPR[ 19] & 0x01) == 0)// p1 sysex
				{
				p1se = false;
				}
			else
				{
				p1se = true;
				}

			if ( ( syxPR[ 19] & 0x02) == 0)// p2 sysex
				{
				p2se = false;
				}
			else
				{
				p2se = true;
				}

			if ( ( syxPR[ 19] & 0x04) == 0)// p3 sysex
				{
				p3se = false;
				}
			else
				{
				p3se = true;
				}

			if ( ( syxPR[ 19] & 0x08) == 0)// p4 sysex
				{
				p4se = false;
				}
			else
				{
				p4se = true;
				}

			if ( ( syxPR[ 19] & 0x10) == 0)// p5 sysex
				{
				p5se = false;
				}
			else
				{
				p5se = true;
				}

			if ( ( syxPR[ 19] & 0x20) == 0)// c1 sysex
				{
				c1se = false;
				}
			else
				{
				c1se = true;
				}

			if ( ( syxPR[ 19] & 0x40) == 0)// c2 sysex
				{
				c2se = false;
				}
			else
				{
				c2se = true;
				}

			if ( ( syxPR[ 19] & 0x80) == 0)// e1 toggle
				{
				e1te = false;
				}
			else
				{
				e1te = true;
				}
			}	// end UNO specific validation

		 // A min above max is not kept, and only min is reset, so min 100 with max 20 becomes
		 // 0..20. This runs in every device mode.
		 if ( e1Min > e1Max)
			{
			e1Min = 0;
			}

		if ( e2Min > e2Max)
			{
			e2Min = 0;
			}

		// Must stay last, because the panels are filled from the fields decoded above.
		makeEditorPanels();
		}

	/* getPreset		RETURNS: A preset sysex message */

	protected int[] getPreset()
		{
		// Every byte is rebuilt from the fields, and nothing of the array passed to setPreset is
		// kept.
		int[] syx = new int[ 20];

		int c1Sysex = 0;
		int c2Sysex = 0;
		int p1Sysex = 0;
		int p2Sysex = 0;
		int p3Sysex = 0;
		int p4Sysex = 0;
		int p5Sysex = 0;
		int tVal = 0;
		int tNcVal = 0;
		int s1Val = 0;
		int s1NcVal = 0;
		int s2Val = 0;
		int s2NcVal = 0;
		int s3Val = 0;
		int s3NcVal = 0;
		int s4Val = 0;
		int s4NcVal = 0;
		int s5Val = 0;
		int s5NcVal = 0;
		int e1teVal = 0;

		syx[ 0] = p1;
		if ( p1e == false)					// If Preset is disabled...
			{
			syx[ 0] |= 0x80;				// ...set top bit (else leave clear).
			}

		syx[ 1] = p2;
		if ( p2e == false)
			{
			syx[ 1] |= 0x80;
			}

		syx[ 2] = p3;
		if ( p3e == false)
			{
			syx[ 2] |= 0x80;
			}

		// UNO stomp bits at address 3, except for a stomp-box preset, which keeps its P4 there
		if ( FcbMessage.isStompMode() && !stompPreset)
			{
			if ( s1)
				{
				s1Val = 1;
				}

			if ( s1nc)
				{
				s1NcVal = 16;
				}

			if ( s2)
				{
				s2Val = 2;
				}

			if ( s2nc)
				{
				s2NcVal = 32;
				}

			if ( s3)
				{
				s3Val = 4;
				}

			if ( s3nc)
				{
				s3NcVal = 64;
				}

			if ( s4)
				{
				s4Val = 8;
				}

			if ( s4nc)
				{
				s4NcVal = 128;
				}

			syx[ 3] = s1Val | s1NcVal | s2Val | s2NcVal | s3Val | s3NcVal 
				| s4Val | s4NcVal;
			}
		else
			{
			syx[ 3] = p4;					// Store P4 value

			if ( p4e == false)
				{
				syx[ 3] |= 0x80;
				}
			}

		// back to normal
		syx[ 4] = p5;
		if ( p5e == false)
			{
			syx[ 4] |= 0x80;
			}
 
		syx[ 5] = c1C;
		if ( c1e == false)
			{
			syx[ 5] |= 0x80;
			}

		if ( sw1)
			{
			// The switch-closed bit rides on the controller value byte, so c1Val must be below 128
			// for the addition to act as that bit.
			syx[ 6] = c1Val + 0x80;
			}
		else 
			{
			syx[ 6] = c1Val;
			}

		syx[ 7] = c2C;
		if ( c2e == false)
			{
			// Adding 0x80 acts as the disable bit only while c2C stays within 0..127. This class
			// does no range checks, so callers must keep that range; the same holds for bytes 9,
			// 12, 15, 17 and 18.
			syx[ 7] += 0x80;
			}

		if ( sw2)
			{
			syx[ 8] = c2Val + 0x80;
			}
		else
			{
			syx[ 8] = c2Val;
			}

		syx[ 9] = e1C;
		if ( e1e == false)
			{
			syx[ 9] += 0x80;
			}
			
		if ( e1nc)						// UNO FCB, E1 no change
			{
			// e1Min shares byte 10 with the E1 no-change flag. Masking with 0x7f keeps a high bit
			// in the value from reading as no-change.
			syx[ 10] = e1Min | 0x80;
			}
		else
			{
			syx[ 10] = e1Min & 0x7f;
			}

		if ( sw1nc)						// UNO FCB, switch 1 no change
			{
			syx[ 11] = e1Max | 0x80;
			}
		else
			{
			syx[ 11] = e1Max & 0x7f;
			}

		syx[ 12] = e2C;					// E pedal "continuous" controller value 
		if ( e2e == false)
			{
			syx[ 12] += 0x80;
			}

		if ( e2nc)						// UNO FCB, E2 no change
			{
			syx[ 13] = e2Min | 0x80;
			}
		else
			{
			syx[ 13] = e2Min & 0x7f;
			}

		if ( sw2nc)						// UNO FCB, switch 2 no change
			{
			syx[ 14] = e2Max | 0x80;
			}
		else
			{
			syx[ 14] = e2Max & 0x7f;
			}

		syx[ 15] = n;
		if ( ne == false)
			{
			syx[ 15] += 0x80;
			}

		// UNO transpose and stomp 5 bits at address 16
		tVal = t & 0x1f;
		
		if ( tNc)
			{
			tNcVal = 32;
			}

		if ( s5)
			{
			s5Val = 64;
			}

		if ( s5nc)
			{
			s5NcVal = 128;
			}

		// Example: t = 30 (-2) with tNc set and stomp 5 off gives 30 | 32 = 0x3e.
		syx[ 16] = tVal | tNcVal | s5Val | s5NcVal;
		syx[ 17] = c1AltVal;

		// A false toggle sets the top bit. A preset read outside isUno102 mode, with c1te and c2te
		// left false, is therefore written back with 0x80 added to bytes 17 and 18.
		if ( c1te == false)
			{
			syx[ 17] += 0x80;
			}

		syx[ 18] = c2AltVal;
		if ( c2te == false)
			{
			syx[ 18] += 0x80;
			}

		// sysex4 flag bits
		if ( p1se)
			{
			p1Sysex = 0x01;
			}

		if ( p2se)
			{
			p2Sysex = 0x02;
			}

		if ( p3se)
			{
			p3Sysex = 0x04;
			}

		if ( p4se)
			{
			p4Sysex = 0x08;
			}

		if ( p5se)
			{
			p5Sysex = 0x10;
			}

		if ( c1se)
			{
			c1Sysex = 0x20;
			}

		if ( c2se)
			{
			c2Sysex = 0x40;
			}

		if ( e1te)
			{
			e1teVal = 0x80;
			}

		// Bits 0-4 are the P1-P5 sysex flags, bits 5-6 the C1/C2 sysex flags and bit 7 the E1
		// toggle. This is the same layout setPreset reads from byte 19.
		syx[ 19] = c1Sysex | c2Sysex | p1Sysex | p2Sysex | p3Sysex | p4Sysex
				   | p5Sysex | e1teVal;

		return syx;
		}

	/* 	setParam( integer, integer)	Changes the value of one of the integer
	 *						parameters of this preset.
	 */

	protected void setParam( int param, int val)
		throws BadParamException
		{ 
		// Values are stored as given, with no range check and no update of the editor panels.
		// Boolean ids such as P1_ENABLE fall to the default case here and must use the boolean
		// overload.
		try {
			switch ( param)
				{
				case P1_VAL: p1 = val;
						break;
				case P2_VAL: p2 = val;
						break;
				case P3_VAL: p3 = val;
						break;
				case P4_VAL: p4 = val;
						break;
				case P5_VAL: p5 = val;
						break;
				case C1_CONT: c1C = val;
						break;
				case C1_VAL: c1Val = val;
						break;
				case C2_CONT: c2C = val;
						break;
				case C2_VAL: c2Val = val;
						break;
				case E1_CONT: e1C = val;
						break;
				case E1_MIN: e1Min = val;
						break;
				case E1_MAX: e1Max = val;
						break;
				case E2_CONT: e2C = val;
						break;
				case E2_MIN: e2Min = val;
						break;
				case E2_MAX: e2Max = val;
						break;
				case NOTE_VAL: n = val;
						break;
				case C1_ALT: c1AltVal = val;
						break;
				case C2_ALT: c2AltVal = val;
						break;
				case TRANSPOSE:	t = val;
						break;
				default:
					SyxUtil.repBadParam( param + "");
				}
			}
		catch ( BadParamException e)
			{	
			throw e;							// Rethrow exception
			}

		// If repBadParam throws for an unknown id, this line is not reached and the dirty flag is
		// left unset.
		setDirty();								// flag owning FCB message as modified
		}

	protected void setParam( int param, boolean val )
		throws BadParamException
		{ 
		// Only boolean ids are handled here; integer ids such as P1_VAL or TRANSPOSE fall to the
		// default case.
		try {
			switch ( param)
				{
				case P1_ENABLE: p1e = val;
						break;
				case P2_ENABLE: p2e = val;
						break;
				case P3_ENABLE: p3e = val;
						break;
				case P4_ENABLE: p4e = val;
						break;
				case P5_ENABLE: p5e = val;
						break;
				case C1_ENABLE: c1e = val;
						break;
				case C2_ENABLE: c2e = val;
						break;
				case E1_ENABLE: e1e = val;
						break;
				case E2_ENABLE: e2e = val;
						break;
				case N_ENABLE: ne = val;
						break;
				case SW1_CLOSE: sw1 = val;
						break;
				case SW2_CLOSE: sw2 = val;
						break;
				case P1_SYX: p1se = val;
						break;
				case P2_SYX: p2se = val;
						break;
				case P3_SYX: p3se = val;
						break;
				case P4_SYX: p4se = val;
						break;
				case P5_SYX: p5se = val;
						break;
				case C1_TOGGLE: c1te = val;
						break;
				case C1_SYX: c1se = val;
						break;
				case C2_TOGGLE: c2te = val;
						break;
				case C2_SYX: c2se = val;
						break;
				case SW1_NC: sw1nc = val;
						break;
				case SW2_NC: sw2nc = val;
						break;
				case TRANSPOSE_NC: tNc = val;
						break;
				case STOMP_1: s1 = val;
						break;
				case STOMP_2: s2 = val;
						break;
				case STOMP_3: s3 = val;
						break;
				case STOMP_4: s4 = val;
						break;
				case STOMP_5: s5 = val;
						break;
				case STOMP_1_NC: s1nc = val;
						break;
				case STOMP_2_NC: s2nc = val;
						break;
				case STOMP_3_NC: s3nc = val;
						break;
				case STOMP_4_NC: s4nc = val;
						break;
				case STOMP_5_NC: s5nc = val;
						break;
				case E1_TOGGLE:	e1te = val;
						break;
				case E1_NC:	e1nc = val;
						break;
				case E2_NC:	e2nc = val;
						break;
				default:
					SyxUtil.repBadParam( param + "");
				}
			}
		catch ( BadParamException e)
			{	
			throw e;							// Rethrow exception
			}

		// If repBadParam throws for an unknown id, this line is not reached and the dirty flag is
		// left unset.
		setDirty();								// flag owning FCB message as modified
		}

	/* makeEditorPanels		This method constructs and initialises the
     *						various editor panels that are used by this
     *						preset.
     */

	protected void makeEditorPanels()
		{
		/* order in which the various panel objects are passed in the following
     	* call to their constructors is very important and should only be altered
     	* if matching change are made to the constructor!
     	*/ 

	    p1Panel = new PPanel( "P1", P1_ENABLE, P1_VAL, P1_SYX, this);
	    p2Panel = new PPanel( "P2", P2_ENABLE, P2_VAL, P2_SYX, this);
	    p3Panel = new PPanel( "P3", P3_ENABLE, P3_VAL, P3_SYX, this);
	    p4Panel = new PPanel( "P4", P4_ENABLE, P4_VAL, P4_SYX, this);
	    p5Panel = new PPanel( "P5", P5_ENABLE, P5_VAL, P5_SYX, this);

	    c1Panel = new CPanel( "C1", C1_ENABLE, C1_CONT, C1_VAL, C1_ALT, C1_SYX,
		                     C1_TOGGLE, this);
	    c2Panel = new CPanel( "C2", C2_ENABLE, C2_CONT, C2_VAL, C2_ALT, C2_SYX,
		                     C2_TOGGLE, this);

	    e1Panel = new EPanel( "E1", E1_ENABLE, E1_NC, E1_CONT, E1_MIN, E1_MAX,
		                     E1_TOGGLE, this, true);
	    // E2 has no toggle: 0 stands in for the toggle id, the final flag is false, and setValues
	    // below always passes false for it.
	    e2Panel = new EPanel( "E2", E2_ENABLE, E2_NC, E2_CONT, E2_MIN, E2_MAX,
		                     0, this, false);

	    nPanel = new NPanel( "N", N_ENABLE, NOTE_VAL, this);
	    sw1Panel = new SWPanel( "S1", SW1_CLOSE, SW1_NC, this);
	    sw2Panel = new SWPanel( "S2", SW2_CLOSE, SW2_NC, this);
	    tPanel = new TransposePanel( TRANSPOSE, TRANSPOSE_NC, this);

	    sPanel = new StompPanel(
	                     STOMP_1, STOMP_1_NC, STOMP_2, STOMP_2_NC,
	                     STOMP_3, STOMP_3_NC, STOMP_4, STOMP_4_NC, 
						 STOMP_5, STOMP_5_NC, this);

		// Program values are held 0-based and handed to the panels 1-based, e.g. p1 = 0 shows as
		// 1.
		p1Panel.setValues( p1e, p1 + 1, p1se);
		p2Panel.setValues( p2e, p2 + 1, p2se);
		p3Panel.setValues( p3e, p3 + 1, p3se);
		p4Panel.setValues( p4e, p4 + 1, p4se);
		p5Panel.setValues( p5e, p5 + 1, p5se);
		c1Panel.setValues( c1e, c1C, c1Val, c1AltVal, c1te, c1se);
		c2Panel.setValues( c2e, c2C, c2Val, c2AltVal, c2te, c2se);
		e1Panel.setValues( e1e, e1nc, e1C, e1Min, e1Max, e1te);
		e2Panel.setValues( e2e, e2nc, e2C, e2Min, e2Max, false);
		nPanel.setValues( ne, n);
		sw1Panel.setValues( sw1, sw1nc);
		sw2Panel.setValues( sw2, sw2nc);
		tPanel.setValues( t, tNc);
		sPanel.setValues( s1, s1nc, s2, s2nc, s3, s3nc, s4, s4nc, s5, s5nc);
		}	// end makeEditorPanels

	/** 
	 * 	getEditorPPanels	Used to get a list of PPanel objects for this preset
	 *						(P1..P5). 
	 */
	protected PPanel[] getEditorPPanels()
		{
		// Each call builds a new array, but it holds the same panel objects, in P1..P5 order.
		PPanel[] edPPanels = { p1Panel, p2Panel, p3Panel, p4Panel, p5Panel};

		return edPPanels;
		}

	/**
	 *	getEditorCPanels	Used to get a list of CPanel objects for this
	 *						preset (C1..C2).
	 */
	protected CPanel[] getEditorCPanels()
		{
		CPanel[] edCPanels = { c1Panel, c2Panel};

		return edCPanels;
		}

	/**
	 *	getEditorEPanels	Used to get a list of EPanel objects for this
	 *						preset (E1..E2).
	 */
	protected EPanel[] getEditorEPanels()
		{
		EPanel[] edEPanels = { e1Panel, e2Panel};
	
		return edEPanels;
		}

	/**
	 *	getEditorNPanel		Used to get the NPanel object for this preset.
	 */
	protected NPanel getEditorNPanel()
		{
		return nPanel;
		}

	/**
	 *	getEditorSWPanels	Used to get a list of SWPanel objects for this
	 *						preset (S1..S2).
	 */
	protected SWPanel[] getEditorSWPanels()
		{
		SWPanel[] edSWPanels = { sw1Panel, sw2Panel};

		return edSWPanels;
		}

	protected TransposePanel getEditorTPanel()
		{
		return tPanel;
		}

	protected StompPanel getEditorSPanel()
		{
		return sPanel;
		}

	/** 
	 * 	setDirty		Used to flag the owning FCB message object as having
	 *					been modified.
	 */
	protected void setDirty()
		{
		// This is a static call, so the message field is not consulted.
		FcbMessage.setDirty();
		}

	public String toString()
		{
		// Returns the HTML table cells of getTabData, not plain text.
		return getTabData();
		}

	/* 	getTabHead()	OUTPUT: A String containing formatted HTML text for 
	 *					this object's column headings
	 */
	 protected static String getTabHead()
		{
		String fontStyle = "class='tblColHeads'";

		// This column order must match the cell order built by getTabData: P1-P4, C1, C2, P5, E1,
		// E2, Note, SW1, SW2, then T and Stomp. Bank and Preset cells are not produced by
		// getTabData.
		String str = "<th width='44' align='LEFT' " + fontStyle + ">Bank</th>" +
					 "<th width='44' align='LEFT' " + fontStyle + ">Preset</th>" +
					 "<th width='44' " + fontStyle + ">P1</th>" +
					 "<th width='44' " + fontStyle + ">P2</th>" +
					 "<th width='44' " + fontStyle + ">P3</th>" +
					 "<th width='44' " + fontStyle + ">P4</th>" +
					 "<th width='66' " + fontStyle + ">C1</th>" +
					 "<th width='66' " + fontStyle + ">C2</th>" +
					 "<th width='44' " + fontStyle + ">P5</th>" +
					 "<th width='66' " + fontStyle + ">E1</th>" +
					 "<th width='66' " + fontStyle + ">E2</th>" +
					 "<th width='33' " + fontStyle + ">Note</th>" +
					 "<th width='33' " + fontStyle + ">SW1</th>" +
					 "<th width='33' " + fontStyle + ">SW2</th>";


		// The T and Stomp headers use the same conditions as the matching cells in getTabData;
		// change both together.
		if ( FcbMessage.isUno102())
			{
			str += "<th width='33' " + fontStyle + ">T</th>";

			if ( FcbMessage.isStompMode())
				{
				str += "<th width='33' " + fontStyle + ">Stomp</th>";
				}
			}

		return str;
		}	// end getTabHead

	/** 
	 * 	getTabData		OUTPUT: A String containing formatted HTML text for 
	 *					this object's data columns
	 */
	protected String getTabData()
		{
		String lblStyle = " class='tblDataLbl'";
		String valStyle = " class='tblDataVal'";

		String prStr = "";

		if ( p1e)
			{
			if ( p1se)
				{
				// Sysex entries show the raw value as two hex digits, while plain entries show
				// value + 1. Example: p1 = 9 shows "Syx: 09" or "10".
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
						 + SyxUtil.zeroPad( Integer.toHexString( p1), 2) + "</td>";
				}
			else
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">"
						 + ( p1 + 1) + "</td>";
				}
			}

		else
			{
			// A disabled entry still emits a cell, so later columns stay aligned.
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( p2e)
			{
			if ( p2se)
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
						 + SyxUtil.zeroPad( Integer.toHexString( p2), 2) + "</td>";
				}
			else
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">"
						 + ( p2 + 1) + "</td>";
				}
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( p3e)
			{
			if ( p3se)
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
						 + SyxUtil.zeroPad( Integer.toHexString( p3), 2) + "</td>";
				}
			else
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">"
						 + ( p3 + 1) + "</td>";
				}
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		// In stomp mode P4 is shown only when the flag set through setStompPreset is true. Otherwise
		// the cell stays blank, so the columns still line up with getTabHead.
		boolean showP4 = false;

		if ( FcbMessage.isStompMode())
			{
			if ( stompPreset)
				{
				showP4 = true;
				}
			}
		else
			{
			showP4 = true;				// Not in stomp mode, always show P4
			}

		if ( p4e)
			{
			if ( showP4)
				{
				if ( p4se)
					{
					prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
							 + SyxUtil.zeroPad( Integer.toHexString( p4), 2) + "</td>";
					}
				else
					{
					prStr += "<td align='center' valign='CENTER'" + lblStyle + ">"
							 + ( p4 + 1) + "</td>";
					}
				}
			else	// Not showing in stomp mode, leave space
				{
				prStr += "<td align='center' valign='CENTER'>&nbsp;</td>";
				}
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( c1e)
			{
			if ( c1se)
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
						 + SyxUtil.zeroPad( Integer.toHexString( c1C), 2) + "&nbsp;"
						 + SyxUtil.zeroPad( Integer.toHexString( c1Val), 2);

				if ( c1te)
					{
					prStr += "<div>Syx: " +
							 SyxUtil.zeroPad( Integer.toHexString( c1C), 2) +
							 "&nbsp;" +
							 SyxUtil.zeroPad( Integer.toHexString( c1AltVal), 2) +
							 "</div>";
					}

				prStr += "</td>";
				}
			else
				{
				prStr += "<td align='center' valign='CENTER'><table border='0' " +
						 "cellpadding='0'><tr align='RIGHT'><td valign='CENTER'" +
						 lblStyle + ">Cont:</td>" +
						 "<td valign='CENTER'" + valStyle + ">" +
						 c1C + "</td></tr>";

				if ( c1te)				// UNO FCB, 2nd val
					{
					prStr +=	"<tr align='RIGHT'><td valign='CENTER'" +
								lblStyle + ">Val 1:</td>" +
								"<td valign='CENTER'" + valStyle + ">" +
								c1Val + "</td></tr>" +
								"<tr align='RIGHT'>" + 
								"<td valign='CENTER'" + lblStyle + ">Val 2:</td>" +
								"<td valign='CENTER'" + valStyle + ">" +
								c1AltVal + "</td></tr>";			  
					}
				else
					{
					prStr += "<tr align='RIGHT'><td valign='CENTER'" +
									lblStyle + ">Val:</td>" +
									"<td valign='CENTER'" + valStyle + ">" +
									c1Val + "</td></tr>";
					}

				prStr += "</table></td>";
				}
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( c2e)
			{
			if ( c2se)
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
						 + SyxUtil.zeroPad( Integer.toHexString( c2C), 2) + "&nbsp;"
						 + SyxUtil.zeroPad( Integer.toHexString( c2Val), 2);

				if ( c2te)
					{
					prStr += "<div>Syx: " +
							 SyxUtil.zeroPad( Integer.toHexString( c2C), 2) +
							 "&nbsp;" +
							 SyxUtil.zeroPad( Integer.toHexString( c2AltVal), 2) +
							 "</div>";
					}

				prStr += "</td>";
				}
			else
				{
				prStr += "<td align='center' valign='CENTER'><table border='0' "
						 + "cellpadding='0'><tr align='RIGHT'><td valign='CENTER'"
						 + lblStyle + ">Cont:</td>"
						 + "<td valign='CENTER'" + valStyle + ">"
						 + c2C + "</td></tr>";

				if ( c2te)				// UNO FCB, two values
					{
					prStr += "<tr align='RIGHT'><td valign='CENTER'" + lblStyle + 
							 ">Val 1:</td>" +
							 "<td valign='CENTER'" + valStyle + ">" +
							 c2Val + "</td></tr>" +
							 "<tr align='RIGHT'><td valign='CENTER'" + lblStyle + 
							 ">Val 2:</td>" +
							 "<td valign='CENTER'" + valStyle + ">" +
							 c2AltVal + "</td></tr>";							
					}
				else					// single value
					{
					prStr += "<tr align='RIGHT'><td valign='CENTER'"
							 + lblStyle + ">Val:</td>"
							 + "<td valign='CENTER'" + valStyle + ">"
							 + c2Val + "</td></tr>";
					}

				prStr += "</table></td>";
				}
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( p5e)
			{
			if ( p5se)
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: "
						 + SyxUtil.zeroPad( Integer.toHexString( p5), 2) + "</td>";
				}
			else
				{
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">"
						 + ( p5 + 1) + "</td>";
				}
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		// No-change takes precedence over the enable flag, so an E1 set to NC shows NC even when
		// disabled.
		if ( e1nc)						// UNO FCB, no change
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
			}
		else if ( e1e)
			{
			prStr += "<td align='center' valign='CENTER'><table border='0' " +
					 "cellpadding='0'>";

			if ( e1te)					// UNO FCB, 2nd val
				{
				prStr +=	"<tr align='RIGHT'><td valign='CENTER'" +
							lblStyle + ">Cont 1:</td>" +
							"<td valign='CENTER'" + valStyle + ">" + e1C +
							"</td></tr>" +
							"<tr align='RIGHT'>" + 
							"<td valign='CENTER'" + lblStyle + ">Cont 2:</td>"+
							"<td valign='CENTER'" + valStyle + ">" +
							e2C + "</td></tr>";
				}
			else
				{
				prStr += "<tr align='RIGHT'><td valign='CENTER'" +
								lblStyle + ">Cont:</td>" +
								"<td valign='CENTER'" + valStyle + ">" +
								e1C + "</td></tr>";
				}

			prStr +=	"<tr align='RIGHT'><td valign='CENTER'" +
						lblStyle + ">Min:</td>" +
						"<td valign='CENTER'" +
						valStyle + ">" + e1Min +
						"</td></tr>" +
						"<tr align='RIGHT'>" + 
						"<td valign='CENTER'" +
						lblStyle + ">Max:</td>" +
						"<td valign='CENTER'" +
						valStyle + ">" + e1Max +
						"</td></tr></table></td>";			  
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( e2nc)						// UNO FCB, no change
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
			}
		else if ( e2e)
			{
			prStr += "<td align='center' valign='CENTER'><table border='0' " +
					 "cellpadding='0'><tr align='RIGHT'><td valign='CENTER'" + lblStyle +
					 ">Cont:</td>" +
					 "<td valign='CENTER'" + valStyle + ">" + e2C +
					 "</td></tr>" +
					 "<tr align='RIGHT'>" +
					 "<td valign='CENTER'" + lblStyle + ">Min:</td>" +
					 "<td valign='CENTER'" + valStyle + ">" + e2Min +
					 "</td></tr>" +
					 "<tr align='RIGHT'>" +
					 "<td valign='CENTER'" + lblStyle + ">Max:</td>" +
					 "<td valign='CENTER'" + valStyle + ">" + e2Max +
					 "</td></tr></table></td>";
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( ne)
			{
			prStr += "<td align='center' valign='CENTER'" + lblStyle + ">" +
					SyxUtil.getNoteName( n) + "</td>";
			}
		else
			{
			prStr += "<td>&nbsp;</td>";
			}
			
		if ( sw1nc)						// UNO FCB, no change
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle  + ">NC</td>";
			}
		else if ( sw1)
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>ON</b>" +
					 "<div>";

			// FcbGlobal.sw1I swaps which marker goes with ON and which with off.
			if ( FcbGlobal.sw1I)
				{
				prStr += "(&nbsp;)";
				}
			else
				{
				prStr += "(-)";
				}

			prStr += "</div></td>";
			}
		else
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle  + ">off<div>";

			if ( FcbGlobal.sw1I)
				{
				prStr += "(-)";
				}
			else
				{
				prStr += "(&nbsp;)";
				}

			prStr += "</div></td>";
			}

		if ( sw2nc)						// UNO FCB, no change
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle  + ">NC</td>";
			}
		else if ( sw2)
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>ON</b>" +
							 "<div>";

			if ( FcbGlobal.sw2I)
				{
				prStr += "(&nbsp;)";
				}
			else
				{
				prStr += "(-)";
				}

			prStr += "</div></td>";
			}
		else
			{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle  + ">off<div>";

			if ( FcbGlobal.sw2I)
				{
				prStr += "(-)";
				}
			else
				{
				prStr += "(&nbsp;)";
				}

			prStr += "</div></td>";
			}

		if ( FcbMessage.isUno102())		// UNO FCB
			{
			if ( tNc)					// UNO FCB, no change
				{
				prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
				}
			else if ( t < 16)
				{
				prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">" + t + "</td>";
				}
			else	// sign-extend the 5 bit transpose value
				{
				// t holds a 5-bit two's-complement value, so 16..31 are negative. OR-ing in the
				// upper bits gives the signed int: t = 30 shows -2 and t = 16 shows -16, for a
				// range of -16..15.
				prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">" + ( t|0xffffffe0) + "</td>";
				}

			// The stomp cell is filled only when setStompPreset was given false, the opposite case
			// to showing P4. When stompPreset is true an empty cell keeps the column count equal to
			// the header's.
			if ( FcbMessage.isStompMode())
				{
				if ( stompPreset)
					{
					prStr += "<td>&nbsp;</td>";
					}
				else
					{
					String stomp1;

					// For each stomp, no-change takes precedence over on/off.
					if ( s1nc)
						{
						stomp1 = "NC";
						}
					else if ( s1)
						{
						stomp1 = "ON";
						}
					else
						{
						stomp1 = "OFF";
						}

					String stomp2;
					if ( s2nc)
						{
						stomp2 = "NC";
						}
					else if ( s2)
						{
						stomp2 = "ON";
						}
					else
						{
						stomp2 = "OFF";
						}

					String stomp3;
					if ( s3nc)
						{
						stomp3 = "NC";
						}
					else if ( s3)
						{
						stomp3 = "ON";
						}
					else
						{
						stomp3 = "OFF";
						}


					String stomp4;
					if ( s4nc)
						{
						stomp4 = "NC";
						}
					else if ( s4)
						{
						stomp4 = "ON";
						}
					else
						{
						stomp4 = "OFF";
						}


					String stomp5;
					if ( s5nc)
						{
						stomp5 = "NC";
						}
					else if ( s5)
						{
						stomp5 = "ON";
						}
					else
						{
						stomp5 = "OFF";
						}


				 	prStr += "<td>" +
							 "<table border='0' cellpadding='1'>" +
			        		 "<tr>" + 
							 "<td align='CENTER'" + lblStyle + ">1</td>" +
			         		 "<td align='CENTER'" + lblStyle + ">2</td>" +
			          		 "<td align='CENTER'" + lblStyle + ">3</td>" +
			          		 "<td align='CENTER'" + lblStyle + ">4</td>" +
			            	 "<td align='CENTER'" + lblStyle + ">5</td>" +
							 "</tr>" +
			         		 "<tr>" +
			         		 "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" +
			         		 stomp1 + "</b></td>" +
							 "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" +
							 stomp2 + "</b></td>" +
							 "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" +
							 stomp3 + "</b></td>" +
							 "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" +
							 stomp4 + "</b></td>" +
							 "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" +
							 stomp5 + "</b></td>" +
							 "</tr>" +
							 "</table></td>";						
					}	
				}
			}

		return prStr;
		}	// end getTabData

	/**
	 *	clone			Invokes the object's default clone method.
	 */
	protected Object clone()
		{
		// This is a shallow copy: the copy shares the owning message and all editor panels with
		// this preset. The catch does not run because this class implements Cloneable.
		try	{ return super.clone(); }
		catch ( CloneNotSupportedException e)
			{
			return e.toString();
			}
		}
	}
