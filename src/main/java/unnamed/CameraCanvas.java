/*
 * Opens the default camera through an MMAPI capture player and draws its live video straight onto
 * this canvas. Capture runs this class as a thread: it takes a snapshot, gives the bytes and a
 * decoded image to the avatar screen, and switches to screen 7. Back stops the preview, closes the
 * player and returns to screen 0. The player, its VideoControl and the previewing flag are shared
 * by the command, capture and preview paths, and each method that changes them is synchronized.
 * The video only plays once startPreview is called; the canvas itself paints nothing but black.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas extends Canvas implements Runnable, CommandListener {
    private AppController owner;
    private Player player;
    private Command captureCommand;
    private Command backCommand;
    private AvatarScreen listener;
    private VideoControl videoControl;
    /**
     * True from a successful startPreview until stopPreview, so neither one runs twice in a row.
     */
    private boolean previewing;

    public CameraCanvas(AppController controller, AvatarScreen listener) {
        player = null;
        captureCommand = null;
        backCommand = null;
        previewing = false;
        owner = controller;
        this.listener = listener;

        try {
            // realize must succeed before getControl can return the VideoControl; any failure here
            // skips to the catch blocks with backCommand still null.
            player = Manager.createPlayer("capture://video");
            player.realize();
            videoControl = (VideoControl) player.getControl("VideoControl");
            // Without a VideoControl there is nothing to show, so the player is released and only
            // Back is added, below.
            if (videoControl == null) {
                releasePlayer();
            } else {
                // USE_DIRECT_VIDEO has the player draw onto this canvas, and the location and size
                // below make the video fill the whole canvas.
                videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                int width = getWidth();
                int height = getHeight();
                videoControl.setDisplayLocation(0, 0);
                videoControl.setDisplaySize(width, height);
                captureCommand = new Command("Capture", Command.SCREEN, 1);
                addCommand(captureCommand);
                // backCommand is set only once all of the setup above has succeeded, which is what
                // the null check after the catch blocks tests.
                backCommand = new Command(AppResources.textLines[166], Command.EXIT, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }
        } catch (IOException ex) {
            // Any failure prints the exception; the canvas then gets only Back, below.
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        // The camera did not open: its player, if made, is released and Back leads out.
        if (backCommand == null) {
            releasePlayer();
            backCommand = new Command(AppResources.textLines[166], Command.EXIT, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
    }

    /**
     * Only the area the video does not cover shows this black fill.
     */
    protected final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Clearing both fields makes run, startPreview and stopPreview do nothing afterwards.
     * stopPreview also checks player, so callers run it before this method.
     */
    private synchronized void releasePlayer() {
        if (player != null) {
            player.close();
            player = null;
        }
        videoControl = null;
    }

    public final synchronized void run() {
        if (player != null) {
            try {
                // A null encoding asks for the platform's default snapshot format.
                byte[] imageData = videoControl.getSnapshot(null);
                listener.setPhotoData(imageData);
                stopPreview();
                releasePlayer();
                // The preview is decoded from the same bytes that were just handed to the
                // listener.
                Image preview = Image.createImage(imageData, 0, imageData.length);
                listener.setPreview(preview);
                // Screen 7 is shown only after the listener has both the photo bytes and the
                // preview image.
                owner.showScreen(7, true);
                owner.getScreenManager().refresh();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the camera did not open or the preview is already running; setVisible
     * makes the started video appear on the canvas.
     */
    public final synchronized void startPreview() {
        if (player != null && !previewing) {
            try {
                player.start();
                videoControl.setVisible(true);
            } catch (MediaException ex) {
                ex.printStackTrace();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
            previewing = true;
        }
    }

    private synchronized void stopPreview() {
        if (player != null && previewing) {
            try {
                videoControl.setVisible(false);
                player.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            previewing = false;
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            stopPreview();
            releasePlayer();
            owner.showScreen(0, true);
            owner.getScreenManager().refresh();
        } else if (command == captureCommand) {
            // The snapshot is taken on its own thread, so the event thread that delivers commands
            // is not held while it runs.
            Thread capturer = new Thread(this);
            capturer.start();
        }
    }
}
