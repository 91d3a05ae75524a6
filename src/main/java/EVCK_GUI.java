/*
 * Opens a desktop window holding both share images as internal frames and, when visual is true, a
 * third frame showing the image VirtualEye.overlap builds from the shares.
 */
import java.awt.image.BufferedImage;

public class EVCK_GUI {

    /**
     * Only images[0] and images[1] are read, so the array needs at least two entries.
     */
    public EVCK_GUI(BufferedImage[] images, boolean visual) {
        // Share images in GUI
        ImageFrame share1 = new ImageFrame("Share 1", images[0]);
        ImageFrame share2 = new ImageFrame("Share 2", images[1]);

        EVCK_MainFrame evck_mainFrame = new EVCK_MainFrame();
        evck_mainFrame.show();

        evck_mainFrame.addInternal(share1);
        evck_mainFrame.addInternal(share2);

        // Show the stacked shares image in GUI
        if (visual) {
            BufferedImage stacked = VirtualEye.overlap(images);
            ImageFrame stacking = new ImageFrame("Secret", stacked);
            evck_mainFrame.addInternal(stacking);
        }
    }

}
