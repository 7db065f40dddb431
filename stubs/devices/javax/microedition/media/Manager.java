/*
 * Stand-in for javax.microedition.media.Manager (MMAPI, JSR 135), put before MicroEmulator 2.0.4's
 * own, which has no capture device (its createPlayer(String) returns null for every locator).
 * Only for running in MicroEmulator; not packed into the application jar. Start the emulator with
 * -Dsupports.video.capture=true, as a phone with a camera reports it, and "capture://video" gives
 * the camera stand-in (CapturePlayer). Everything else is as MicroEmulator's Manager: no player
 * for any other locator, its sampled and MIDI players for streams, its tone.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static PCTone pcTone = new PCTone();

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ("capture://video".equals(locator) && "true".equals(System.getProperty("supports.video.capture"))) {
            return new CapturePlayer();
        }
        return null;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        return null;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        pcTone.play(note, duration, volume);
    }
}
