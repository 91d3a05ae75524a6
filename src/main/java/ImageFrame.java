/*
 * Wraps an image in a resizable, closable internal frame sized to the image.
 */
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;

class ImageFrame extends JInternalFrame {

    private static int frameIndex;

    public ImageFrame(String name, BufferedImage img) {
        super(name, true, true, true, true);
        // The static counter cascades each new frame 20 pixels further right and down.
        frameIndex++;
        setSize(img.getWidth(), img.getHeight());
        setLocation(frameIndex * 20, frameIndex * 20);
        getContentPane().add(new ImagePanel(img));
    }

}
