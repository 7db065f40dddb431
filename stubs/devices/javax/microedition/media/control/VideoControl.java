/*
 * Stand-in for the MMAPI (JSR 135) interface javax.microedition.media.control.VideoControl, which
 * MicroEmulator 2.0.4 lacks. Only for running in MicroEmulator: it lets CameraCanvas compile and
 * load; it is not packed into the application jar. MicroEmulator has no capture device: the
 * camera stand-in (CapturePlayer, from the stand-in Manager) is the only player that hands it out.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
