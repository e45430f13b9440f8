package braleVio.fcbEditor;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SpinnerNumberModel;

/**
 * One FCB1010 SysEx patch dump: the 100 presets (10 banks of 10) and the global settings, and the
 * editing views built from them.
 *
 * <p>The dump is F0, the Behringer id 00 20 32, a channel byte, the device id 0C, the function
 * byte 0F, 293 packets of 8 bytes, F7: 2352 bytes. A packet holds the low 7 bits of 7 memory bytes,
 * then one byte whose bit i is the top bit of the packet's byte i. Unpacked, the packets are the
 * unit's memory from address 0x000, 2051 bytes. Preset n (bank * 10 + switch - 1) is the 16 bytes at
 * 16 * n (FcbPreset's bytes 0-15). The global block's channels are at 0x7E0-0x7E9 and again at
 * 0x7F2-0x7FB, its switch and mode bytes at 0x7F0 and 0x7F1, the pedal calibration at
 * 0x7FC-0x7FF.</p>
 *
 * <p>The UnO v1.0.2 bytes have no published address; the two places here are the editor's own:
 * each preset's FcbPreset bytes 16-19 at 0x640 + 4 * n, and the global block's vendor id, note
 * velocity and version (0x0C-0x11) at 0x7D0-0x7D5. In an official message they are read as they
 * are and written back unchanged.</p>
 */
class FcbMessage {

	/**
	 * The byte at CHANNEL is never compared. pack copies the header from the dump as read, so the
	 * channel byte goes out unchanged.
	 */
	private static final int[] HEADER = { 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x0F };
	// the channel byte: any value is read
	private static final int CHANNEL = 4;
	private static final int PRESETS = 100;
	/**
	 * 16 official bytes plus the 4 UnO v1.0.2 bytes.
	 */
	private static final int PRESET_LEN = 20;
	private static final int GLOBAL_LEN = 22;
	private static final int PACKETS = 293;
	/**
	 * 293 * 7 = 2051 memory bytes, addresses 0x000-0x802.
	 */
	private static final int MEMORY_LEN = PACKETS * 7;
	/**
	 * 7 + 293 * 8 + 1 = 2352 bytes.
	 */
	private static final int DUMP_LEN = HEADER.length + PACKETS * 8 + 1;
	/** The memory address of each byte of the global block. */
	static final int[] GLOBAL_ADDR = { 0x7E0, 0x7E1, 0x7E2, 0x7E3, 0x7E4, 0x7E5, 0x7E6, 0x7E7, 0x7E8,
			0x7E9, 0x7F0, 0x7F1, 0x7D0, 0x7D1, 0x7D2, 0x7D3, 0x7D4, 0x7D5, 0x7FC, 0x7FD, 0x7FE, 0x7FF };
	// the second copy of the ten channels
	private static final int CHANNELS_COPY = 0x7F2;

	/** Asks the unit for its patch dump. */
	protected static final byte[] DUMP_REQ = { (byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x7E, (byte) 0xF7 };
	/** Asks the unit for its firmware version; it answers F0 00 20 32 01 0C major minor F7. */
	protected static final byte[] VER_REQ = { (byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x7D, (byte) 0xF7 };

	protected static FcbPreset[] patchSet;
	protected static FcbGlobal fcbGlob;
	/** The rows of the preset view, one a preset. */
	protected static JPanel[] patchPanel;

	// the dump as read, whose header and unowned memory bytes are written back
	private static int[] dump;
	/**
	 * setMessage starts from a clone of this, so bytes that no preset or global field owns go out
	 * as read.
	 */
	private static int[] memory;
	// the outgoing dump, rebuilt by setMessage
	private static byte[] sysexMessage;
	// the firmware of the loaded message, known before its presets are built
	private static boolean uno102 = false;

	protected FcbMessage(File file, FcbApp app) throws BadFormatException, IOException {
		this(new FileInputStream(file), app);
	}

	protected FcbMessage(InputStream is, FcbApp app) throws BadFormatException, IOException {
		this(readAll(is), app);
	}

	/**
	 * @param msg the dump as received, each byte 0 to 255
	 */
	protected FcbMessage(int[] msg, FcbApp app) throws BadFormatException {
		// A malformed dump throws here, before any static field of the loaded message is changed.
		int[] mem = unpack(msg);

		int[] global = new int[GLOBAL_LEN];
		for (int i = 0; i < GLOBAL_LEN; i++) {
			global[i] = mem[GLOBAL_ADDR[i]];
		}
		FcbPreset[] presets = new FcbPreset[PRESETS];
		// The global block goes first: it holds the firmware version that the presets read
		// through isUno102. Its listeners call setMessage, which waits for the presets.
		patchSet = null;
		dump = msg;
		memory = mem;
		// Global indexes 0x10 and 0x11 are addresses 0x7D4 and 0x7D5. For example, major 3 with
		// minor 14 is UnO v1.0.2, and major 3 with minor 30 is not.
		int major = global[0x10];
		int minor = global[0x11];
		// Must be set before FcbGlobal and FcbPreset are built, since they read isUno102.
		uno102 = (minor == 14 && major >= 2 && major <= 7) || (minor == 30 && major <= 2);
		try {
			fcbGlob = new FcbGlobal(global);
			for (int i = 0; i < PRESETS; i++) {
				int[] pr = new int[PRESET_LEN];
				for (int b = 0; b < PRESET_LEN; b++) {
					// For example, preset 12 byte 17 is read from 0x640 + 48 + 1 = 0x671.
					pr[b] = mem[presetAddr(i, b)];
				}
				presets[i] = new FcbPreset(pr, this);
			}
		} catch (BadPatchSetException bpe) {
			throw new BadFormatException(bpe.getMessage());
		}
		// Assigned only once all 100 presets exist, so setMessage calls made during construction
		// return early.
		patchSet = presets;
		// Built before the view, so getSysexMessage is ready as soon as the message is shown.
		setMessage();
		showGlobal();
		fillPresets();
	}

	/**
	 * The memory address of byte b of preset n: bytes 0-15 at 16 * n, the UnO bytes 16-19 at
	 * 0x640 + 4 * n.
	 */
	static int presetAddr(int n, int b) {
		// Preset 99 byte 15 is 0x63F, the last official preset byte. Preset 99 byte 19 is 0x7CF,
		// just below the global UnO bytes at 0x7D0.
		return b < 16 ? 16 * n + b : 0x640 + 4 * n + b - 16;
	}

	private static int[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n = is.read(buf); n != -1; n = is.read(buf)) {
				bos.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
		byte[] b = bos.toByteArray();
		int[] msg = new int[b.length];
		for (int i = 0; i < b.length; i++) {
			// Masks Java's signed bytes to 0-255, as unpack expects.
			msg[i] = b[i] & 0xFF;
		}
		return msg;
	}

	/**
	 * Checks an FCB1010 dump and returns the unit's memory that it holds.
	 */
	static int[] unpack(int[] msg) throws BadFormatException {
		if (msg.length == 0 || msg[0] != 0xF0) {
			throw new BadFormatException("This is not a MIDI System Exclusive message.");
		}
		for (int i = 1; i < HEADER.length; i++) {
			// The length test keeps a short message from indexing past its end, so it gets this
			// error rather than an exception.
			if (msg.length <= i || (msg[i] != HEADER[i] && i != CHANNEL)) {
				throw new BadFormatException("This is not an FCB1010 System Exclusive message.");
			}
		}
		if (msg.length != DUMP_LEN) {
			throw new BadFormatException("The FCB1010 message has " + msg.length
					+ " bytes; an FCB1010 patch dump has " + DUMP_LEN + ".");
		}
		if (msg[DUMP_LEN - 1] != 0xF7) {
			throw new BadFormatException("The FCB1010 message does not end with F7.");
		}
		int[] mem = new int[MEMORY_LEN];
		for (int i = 0; i < MEMORY_LEN; i++) {
			// For example, i = 10 is in packet 1, which starts at 7 + 8 = 15. Its data byte is at
			// 18 and its top-bit byte at 22.
			int packet = HEADER.length + i / 7 * 8;
			int b = msg[packet + i % 7];
			// Any byte with its top bit set, such as a stray F0 or F7, rejects the whole dump.
			if (b > 0x7F || msg[packet + 7] > 0x7F) {
				throw new BadFormatException("The FCB1010 message holds a bad data byte at "
						+ (packet + i % 7) + ".");
			}
			// For example, data 0x05 with top-bit byte 0x04 and i % 7 = 2 gives 0x85.
			mem[i] = b | (((msg[packet + 7] >> (i % 7)) & 1) << 7);
		}
		return mem;
	}

	/**
	 * Packs the memory into the dump as read, F0 to F7.
	 */
	private static byte[] pack(int[] mem) {
		byte[] msg = new byte[DUMP_LEN];
		for (int i = 0; i < DUMP_LEN; i++) {
			// Needs a message already read, since dump supplies the header and the final F7.
			msg[i] = (byte) dump[i];
		}
		for (int i = 0; i < MEMORY_LEN; i++) {
			int packet = HEADER.length + i / 7 * 8;
			if (i % 7 == 0) {
				// The top-bit byte is cleared at each packet's first byte before its seven bits
				// are ORed in.
				msg[packet + 7] = 0;
			}
			msg[packet + i % 7] = (byte) (mem[i] & 0x7F);
			// The highest bit set is 1 << 6, so every top-bit byte stays within 0x00-0x7F.
			msg[packet + 7] |= (byte) (((mem[i] >> 7) & 1) << (i % 7));
		}
		return msg;
	}

	/**
	 * True when the loaded message's firmware is UnO v1.0.2: version bytes 2 to 7 with 14, or 0 to
	 * 2 with 30 for the 'Delayed' editions. False before a message is loaded.
	 */
	protected static boolean isUno102() {
		return uno102;
	}

	/**
	 * UnO v1.0.2 with Stomp Box Mode on and Direct Select off.
	 */
	protected static boolean isStompMode() {
		return isUno102() && FcbGlobal.stomp && !FcbGlobal.ds;
	}

	/**
	 * Rebuilds the outgoing dump from the presets and the global block. Does nothing while the
	 * message is still being built.
	 */
	protected static void setMessage() {
		if (patchSet == null) {
			return;
		}
		// marks the stomp-box presets for the global mode, which getPreset follows
		rows();
		int[] mem = memory.clone();
		for (int i = 0; i < PRESETS; i++) {
			int[] pr = patchSet[i].getPreset();
			// With official firmware, preset bytes 16-19 are not written and go out as read.
			for (int b = 0; b < (isUno102() ? PRESET_LEN : 16); b++) {
				mem[presetAddr(i, b)] = pr[b];
			}
		}
		int[] global = FcbGlobal.getGlobal();
		for (int i = 0; i < GLOBAL_LEN; i++) {
			// Indexes 0x0C-0x11 are the UnO vendor id, velocity and version, and are kept as read
			// for official messages.
			if (isUno102() || i < 0x0C || i > 0x11) {
				mem[GLOBAL_ADDR[i]] = global[i];
			}
		}
		System.arraycopy(global, 0, mem, CHANNELS_COPY, 10);
		sysexMessage = pack(mem);
	}

	/**
	 * Marks the message as changed; a preset edit reaches the outgoing bytes here.
	 */
	protected static void setDirty() {
		setMessage();
		FcbApp.setDirty();
	}

	protected static byte[] getSysexMessage() {
		return sysexMessage;
	}

	protected void saveSyx(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(getSysexMessage());
		} finally {
			out.close();
		}
		// saved: nothing left to save, and the title names the file without " *"
		FcbApp.miSaveS.setEnabled(false);
		FcbApp.appTitleSfx = " - [" + file.toString() + "]";
		FcbApp.mainFrame.setTitle(FcbApp.appTitle + FcbApp.appTitleSfx);
	}

	/**
	 * The presets in view order: {patchSet index, bank (-1 for the stomp group), preset number}.
	 * In stomp mode the stomp-box presets (patchSet 5 to 9) come first, then each bank's presets
	 * 0 to 4, numbered on the row that the stomp boxes leave free.
	 */
	private static int[][] rows() {
		boolean stompMode = isStompMode();
		int[][] rows = new int[PRESETS][];
		int r = 0;
		if (stompMode) {
			// For example, with stompUpper the stomp boxes are numbered 6-10 and each bank's
			// presets 1-5. Otherwise the stomp boxes are 1-5 and the bank presets 6-10.
			int stompFirst = FcbGlobal.stompUpper ? 6 : 1;
			for (int i = 5; i < 10; i++) {
				rows[r++] = new int[] { i, -1, stompFirst + i - 5 };
			}
		}
		for (int bank = 0; bank < 10; bank++) {
			for (int p = 0; p < (stompMode ? 5 : 10); p++) {
				rows[r++] = new int[] { bank * 10 + p, bank, stompMode ? (FcbGlobal.stompUpper ? p + 1 : p + 6) : p + 1 };
			}
		}
		// Trimmed to 55 rows in stomp mode and 100 otherwise.
		int[][] used = new int[r][];
		System.arraycopy(rows, 0, used, 0, r);
		// Every flag is cleared first, so leaving stomp mode unmarks the presets. setMessage,
		// fillPresets and the report all call rows() and re-mark them.
		for (int i = 0; i < PRESETS; i++) {
			patchSet[i].setStompPreset(false);
		}
		// The first five rows are patchSet 5-9, bank 0's upper switches. In stomp mode they appear
		// only in the stomp group.
		for (int i = 0; stompMode && i < 5; i++) {
			patchSet[used[i][0]].setStompPreset(true);
		}
		return used;
	}

	/**
	 * Fills the preset view from the presets, following the Preset View Options. With no message
	 * loaded the view stays empty.
	 */
	protected static void showPresets() {
		if (FcbApp.message != null) {
			fillPresets();
		}
	}

	private static void fillPresets() {
		// The row contents are the presets' own editor panels, which are removed and added again
		// on each refill.
		FcbApp.presetGridPane.removeAll();
		int[][] rows = rows();
		patchPanel = new JPanel[rows.length];
		for (int r = 0; r < rows.length; r++) {
			FcbPreset preset = patchSet[rows[r][0]];
			boolean stompPreset = rows[r][1] == -1;
			JPanel row = new JPanel();
			row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
			row.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			if (r == 0 || rows[r][1] != rows[r - 1][1]) {
				row.add(new BankNumPanel(String.valueOf(rows[r][1])));
			} else {
				row.add(new BlankPanel());
			}
			row.add(new PresetNumPanel(rows[r][2]));

			PPanel[] pp = preset.getEditorPPanels();
			String[] showP = { FcbApp.ShowP1, FcbApp.ShowP2, FcbApp.ShowP3, FcbApp.ShowP4, FcbApp.ShowP5 };
			for (int i = 0; i < 5; i++) {
				// In stomp mode P4's byte holds the stomp states, so only the stomp presets show P4.
				if (i == 3 && isStompMode() && !stompPreset) {
					continue;
				}
				if (show(row, pp[i], showP[i])) {
					// A panel added only because of ShowPartial gets showDetails(false), which
					// hides its detail components.
					pp[i].showDetails(Boolean.valueOf(showP[i]));
				}
			}
			CPanel[] cp = preset.getEditorCPanels();
			String[] showC = { FcbApp.ShowC1, FcbApp.ShowC2 };
			for (int i = 0; i < 2; i++) {
				if (show(row, cp[i], showC[i])) {
					cp[i].showDetails(Boolean.valueOf(showC[i]));
				}
			}
			EPanel[] ep = preset.getEditorEPanels();
			String[] showE = { FcbApp.ShowE1, FcbApp.ShowE2 };
			for (int i = 0; i < 2; i++) {
				if (show(row, ep[i], showE[i])) {
					ep[i].showDetails(Boolean.valueOf(showE[i]));
				}
			}
			if (show(row, preset.getEditorNPanel(), FcbApp.ShowNote)) {
				preset.getEditorNPanel().showDetails(Boolean.valueOf(FcbApp.ShowNote));
			}
			SWPanel[] sp = preset.getEditorSWPanels();
			String[] showS = { FcbApp.ShowSW1, FcbApp.ShowSW2 };
			for (int i = 0; i < 2; i++) {
				if (show(row, sp[i], showS[i])) {
					sp[i].showDetails();
				}
			}
			if (isUno102() && Boolean.valueOf(FcbApp.ShowTranspose)) {
				row.add(preset.getEditorTPanel());
				preset.getEditorTPanel().showDetails();
			}
			if (isStompMode() && !stompPreset && Boolean.valueOf(FcbApp.ShowStompOpt)) {
				row.add(preset.getEditorSPanel());
				preset.getEditorSPanel().showDetails();
			}
			patchPanel[r] = row;
			FcbApp.presetGridPane.add(row);
		}
		FcbApp.tweakScrollbar();
		FcbApp.presetGridPane.revalidate();
		FcbApp.presetGridPane.repaint();
	}

	/**
	 * Adds a function's panel when its option shows it, or when hidden functions are shown in part.
	 */
	private static boolean show(JPanel row, JPanel panel, String option) {
		// Boolean.valueOf gives false for null or anything but "true" in any case.
		if (Boolean.valueOf(option) || Boolean.valueOf(FcbApp.ShowPartial)) {
			row.add(panel);
			return true;
		}
		return false;
	}

	/**
	 * Places the global settings panes in the Global Settings tab.
	 */
	private static void showGlobal() {
		JPanel gp = FcbApp.globalPanel;
		SpringLayout sl = FcbApp.gpLayout;
		JPanel channels = FcbGlobal.midiChannelPane;
		gp.add(channels);
		sl.putConstraint(SpringLayout.WEST, channels, 5, SpringLayout.WEST, gp);
		sl.putConstraint(SpringLayout.NORTH, channels, 5, SpringLayout.NORTH, gp);
		JPanel left = FcbGlobal.midiSettingPane2;
		gp.add(left);
		sl.putConstraint(SpringLayout.WEST, left, 5, SpringLayout.WEST, gp);
		sl.putConstraint(SpringLayout.NORTH, left, 5, SpringLayout.SOUTH, channels);
		JPanel right = FcbGlobal.midiSettingPane1;
		gp.add(right);
		sl.putConstraint(SpringLayout.WEST, right, 5, SpringLayout.EAST, left);
		sl.putConstraint(SpringLayout.NORTH, right, 5, SpringLayout.SOUTH, channels);
		int width = left.getPreferredSize().width + 5 + right.getPreferredSize().width;
		int height = Math.max(left.getPreferredSize().height, right.getPreferredSize().height);
		// The note velocity and the vendor id are UnO v1.0.2 settings.
		if (isUno102()) {
			JPanel vel = FcbGlobal.noteVelPane;
			JPanel mfg = FcbGlobal.mfgPane;
			gp.add(vel);
			sl.putConstraint(SpringLayout.WEST, vel, 5, SpringLayout.EAST, right);
			sl.putConstraint(SpringLayout.NORTH, vel, 5, SpringLayout.SOUTH, channels);
			gp.add(mfg);
			sl.putConstraint(SpringLayout.WEST, mfg, 5, SpringLayout.EAST, right);
			sl.putConstraint(SpringLayout.NORTH, mfg, 5, SpringLayout.SOUTH, vel);
			width += 5 + Math.max(vel.getPreferredSize().width, mfg.getPreferredSize().width);
			height = Math.max(height, vel.getPreferredSize().height + 5 + mfg.getPreferredSize().height);
		}
		// A preferred size that holds the panes, so that the scroll pane scrolls.
		Insets in = gp.getInsets();
		// The panes' total extent plus the 5-pixel margins and 10 extra on the right and bottom.
		gp.setPreferredSize(new Dimension(in.left + 5 + Math.max(width, channels.getPreferredSize().width) + 10
				+ in.right, in.top + 5 + channels.getPreferredSize().height + 5 + height + 10 + in.bottom));
		gp.revalidate();
	}

	/**
	 * The HTML report: the preset table and the global settings.
	 * 
	 * @param expanded all 100 presets, or only those with a function on
	 */
	protected String printFormattedReport(boolean expanded) {
		String lblStyle = " class='tblDataLbl'";
		String rep = "<h2>FCB1010 Presets:</h2>";
		rep += SyxUtil.LB + "<table border='1' cellpadding='2' cellspacing='0'>";
		rep += SyxUtil.LB + "<tr>" + FcbPreset.getTabHead() + "</tr>";
		int[][] rows = rows();
		for (int r = 0; r < rows.length; r++) {
			FcbPreset p = patchSet[rows[r][0]];
			// A row counts as used when any function or switch of the preset is on.
			boolean used = p.p1e || p.p2e || p.p3e || p.p4e || p.p5e || p.c1e || p.c2e || p.e1e
					|| p.e2e || p.ne || p.sw1 || p.sw2;
			if (expanded || used) {
				rep += SyxUtil.LB + "<tr><td" + lblStyle + ">"
						+ (rows[r][1] == -1 ? "Stomp" : String.valueOf(rows[r][1])) + "</td><td"
						+ lblStyle + ">" + rows[r][2] + "</td>" + p.getTabData() + "</tr>";
			}
		}
		rep += SyxUtil.LB + "</table>";
		return rep + fcbGlob.toString();
	}

	/**
	 * Copies or swaps a preset, or a whole bank, as the user chooses.
	 */
	protected static void showCopy(boolean bank) {
		String what = bank ? "Bank" : "Preset";
		String title = "Copy/Swap " + what;
		JSpinner srcBank = new JSpinner(new SpinnerNumberModel(0, 0, 9, 1));
		JSpinner tgtBank = new JSpinner(new SpinnerNumberModel(0, 0, 9, 1));
		PresetSpinner srcPreset = new PresetSpinner();
		PresetSpinner tgtPreset = new PresetSpinner();
		// In stomp mode only the five presets of the row that the stomp boxes leave free are
		// offered.
		if (isStompMode()) {
			// Stomp boxes on the upper row leave the lower list, and the reverse.
			String[] list = FcbGlobal.stompUpper ? PresetSpinner.LOWER_LIST : PresetSpinner.UPPER_LIST;
			srcPreset.setSpinnerModel(list);
			tgtPreset.setSpinnerModel(list);
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel src = new JPanel();
		src.setBorder(BorderFactory.createTitledBorder(" Source "));
		src.add(new JLabel("Bank"));
		src.add(srcBank);
		JPanel tgt = new JPanel();
		tgt.setBorder(BorderFactory.createTitledBorder(" Target "));
		tgt.add(new JLabel("Bank"));
		tgt.add(tgtBank);
		if (!bank) {
			src.add(new JLabel("Preset"));
			src.add(srcPreset);
			tgt.add(new JLabel("Preset"));
			tgt.add(tgtPreset);
		}
		panel.add(src);
		panel.add(tgt);

		String[] options = { "Copy", "Swap", "Cancel" };
		int choice = JOptionPane.showOptionDialog(FcbApp.mainFrame, panel, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		// Closing the dialog returns -1, which is treated like Cancel.
		if (choice != 0 && choice != 1) {
			return;
		}
		// patchSet index = bank * 10. A bank copy then covers s to s + 9.
		int s = ((Integer) srcBank.getValue()).intValue() * 10;
		int t = ((Integer) tgtBank.getValue()).intValue() * 10;
		if (!bank) {
			s += srcPreset.getIntValue();
			t += tgtPreset.getIntValue();
		}
		// Copying or swapping an entry with itself would change nothing, so it is refused.
		if (s == t) {
			FcbApp.showInfMessage("The source and the target are the same " + what.toLowerCase()
					+ ".", title);
			return;
		}
		if (FcbApp.goptPromptForOverwrite.isSelected()
				&& !FcbApp.showConfirmDialog("Overwrite the target " + what.toLowerCase() + "?", title)) {
			return;
		}
		for (int i = 0; i < (bank ? 10 : 1); i++) {
			FcbPreset source = patchSet[s + i];
			if (choice == 0) {
				// clone() is shallow: the copy gets editor panels of its own.
				FcbPreset copy = (FcbPreset) source.clone();
				copy.makeEditorPanels();
				patchSet[t + i] = copy;
			} else {
				// The swap moves the preset objects with their editor panels, so no panels are
				// built.
				patchSet[s + i] = patchSet[t + i];
				patchSet[t + i] = source;
			}
		}
		// Rebuilds the outgoing dump first, then redraws the view from the new patchSet.
		setDirty();
		showPresets();
	}
}
