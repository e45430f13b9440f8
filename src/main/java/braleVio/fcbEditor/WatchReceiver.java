package braleVio.fcbEditor;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.swing.JTextArea;

// Simple class to Listen to an input device's output message and show it in a textArea
public class WatchReceiver implements Receiver {
   
	JTextArea jta;
	/**
	 * Static, so every instance shares the listen flag; the last constructor or setListen call
	 * wins for all of them.
	 */
	private static boolean processMessages;
	private static final byte EOX = (byte) 0xF7;
	/**
	 * Static buffer shared across instances; null until the first F0 packet, and a continuation
	 * packet that arrives before one is not shown.
	 */
	private static Vector syxMessage;
		
	protected WatchReceiver(JTextArea textArea) {
        jta = textArea;
		processMessages = true;
    }

	public void close() {}
	
	protected void setListen(boolean listen) {
       processMessages = listen;
	}
	
	public void send(MidiMessage message, long timeStamp) {	
		String strMessage = null;
		if (processMessages) { //Send messages to the textArea only if log is active
			if (message instanceof ShortMessage) {
				strMessage = decodeMessage((ShortMessage) message);
			} else if (message instanceof SysexMessage) {
				strMessage = decodeMessage((SysexMessage) message);
			} else {
				strMessage = "UNSUPPORTED MESSAGE TYPE!";
			}
			jta.append(strMessage);
			// Reference comparison; only the literal "" returned while a sysex is still incomplete
			// skips the line break.
			if (strMessage != "") {
				jta.append(SyxUtil.LB);
			}
			// Putting the caret at the end makes the text area scroll to the newest line.
			jta.select(jta.getText().length()-1, jta.getText().length()-1); //scroll automatically
		}
	}

	private String decodeMessage(ShortMessage message) {
		String strMessage = null;
		switch (message.getCommand()) {
			
			// This next code handles how different MIDI channel voice messages are displayed
			
			case 0x80:
				strMessage = "Note OFF " + SyxUtil.rPad(SyxUtil.getNoteName(message.getData1()),3) + ", Vel: " + SyxUtil.zeroPad(message.getData2(),3);
			break;
			case 0x90:
				strMessage = "Note ON " + SyxUtil.rPad(SyxUtil.getNoteName(message.getData1()),3) + ", Vel: " + SyxUtil.zeroPad(message.getData2(),3);
			break;
			case 0xA0:
				strMessage = "Poly Key Pressure";
				break;
			case 0xB0:
				strMessage = "CC - Cont: " + SyxUtil.zeroPad(message.getData1(),3) + ", Val: " + SyxUtil.zeroPad(message.getData2(),3);
				break;
			case 0xC0:
				// Program numbers are shown 1-based, so data byte 0 is displayed as 001.
				strMessage = "Program Change " + SyxUtil.zeroPad(message.getData1() + 1, 3);
				break;
			case 0xD0:
				strMessage = "Key Pressure";
				break;
			case 0xE0:
				strMessage = "Pitch Change";
				break;				
			default:
				strMessage = "UNKNOWN";
				break;
		}	
		// Always true here, since the switch never yields 0xF0 for a channel message; every result
		// gets the channel and hex suffix.
		if (message.getCommand() != 0xF0) {
			int nChannel = message.getChannel() + 1;
			String strChannel = "on MIDI channel " + SyxUtil.zeroPad(nChannel,2);
			strMessage = SyxUtil.rPad(strMessage, 28) + strChannel + getHexVal(message);
		}
		return strMessage;
	}
	
	private String getHexVal(ShortMessage message) { //computes, formats and returns the hex value of the current Short MIDI message
		String hexStr = "  (0x";
		// The command has a zero low nibble, so adding the channel rebuilds the original status
		// byte, such as 0x90 + 3 = 0x93.
		hexStr += SyxUtil.zeroPad(Integer.toHexString(message.getCommand() + message.getChannel()),2);
		hexStr += " 0x";
		hexStr +=  SyxUtil.zeroPad(Integer.toHexString(message.getData1()),2);
		// Only note off, note on and CC messages show the second data byte.
		if (message.getCommand() == 0x80 | message.getCommand() == 0x90 | message.getCommand() == 0xB0) {
			hexStr += " 0x";
			hexStr +=  SyxUtil.zeroPad(Integer.toHexString(message.getData2()),2);
		}
		hexStr += ")";
		return hexStr;
	}
	
	private String decodeMessage(SysexMessage message) {
		byte[] b = message.getMessage();
		// This reassembles a long sysex message that's received in multiple packets by
		// continuing to collect bytes in a vector if the message started with an F0 and 
		// continues with any number of bytes added to the vector with F7 at the start until
		// the message terminating EOX is encountered.
		if (message.getStatus() == 0xF0) { // start a new sysex message array
			syxMessage = new Vector();
			for (int i = 0; i < message.getLength(); i++ ) { // copy every byte of the first packet
				syxMessage.addElement(Byte.valueOf(b[i]));
			}
		} else if (message.getStatus() == 0xF7 && syxMessage != null) { // continue to build the current message that started with 'F0'
			// Index 1 skips the F7 status byte that starts each continuation packet, leaving only
			// its payload in the buffer.
			for (int i = 1; i < message.getLength(); i++ ) { // skip status byte 'F7' of the following packet(s) to eliminate it 
				syxMessage.addElement(Byte.valueOf(b[i]));  //from the reassembled sysex message
			}
		}
		// The message is printed only once its last collected byte is EOX; until then an empty
		// string is returned.
		if (syxMessage != null && ((Byte) syxMessage.lastElement()).byteValue() == EOX) { // if last message byte is F7 show the message
			return getHexVal(syxMessage);
		}
		return "";
	}
	
	private String getHexVal(Vector v) {
		Object[] o = v.toArray();
		String hexStr = SyxUtil.LB + "System Exclusive Message: (hexadecimal)" + SyxUtil.LB + "000:\t";
		for (int i = 0; i < o.length; i++) {
			String tString = SyxUtil.zeroPad(Integer.toHexString(((Byte) o[i]).intValue()),2);
			// Negative bytes give eight hex digits, such as ffffff9a, so only the last two are
			// kept.
			tString = tString.substring(tString.length()-2);
			hexStr += tString;
			// Adds an extra gap after every 8 bytes; a line break follows every 16, prefixed with
			// the 3-digit hex offset of the next byte.
			if ((i + 1) % 8 == 0) {hexStr += "  ";} //format data into a column
			if ((i + 1) % 16 == 0) {
				if (i == o.length - 1) {
					hexStr += SyxUtil.LB + "  : end of System Exclusive Message" + SyxUtil.LB + SyxUtil.LB;
				} else {
					hexStr += SyxUtil.LB;
					hexStr += SyxUtil.zeroPad(Integer.toHexString(i + 1),3);
					hexStr += ":\t";
				}
			} else {
				hexStr += "  ";
			}
		}
		return hexStr;
	}
}
// END WatchReceiver
