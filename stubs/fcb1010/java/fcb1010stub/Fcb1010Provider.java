/*
 * Stand-in for the Behringer FCB1010 unit, written from the editor's callers. It is outside code:
 * it lives on the test class path only and is never part of the product jar.
 */
package fcb1010stub;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Offers the one stand-in FCB1010 to javax.sound.midi, through
 * META-INF/services/javax.sound.midi.spi.MidiDeviceProvider.
 */
public class Fcb1010Provider extends MidiDeviceProvider {

	@Override
	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[] { Fcb1010Device.INFO };
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info info) {
		if (info != Fcb1010Device.INFO) {
			throw new IllegalArgumentException("not the FCB1010 stand-in: " + info);
		}
		return Fcb1010Device.DEVICE;
	}
}
