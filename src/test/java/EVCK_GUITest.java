/*
 * Runs EVCK with -G and -r and inspects the window it opens. An empty invokeAndWait lets queued
 * Swing work finish, and then the internal frames of the visible main frame are collected by
 * title, each with the image its ImagePanel holds. The stacked image must be the sub-pixel OR of
 * both shares.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EVCK_GUITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsSharesAndStackedSecret() throws Exception {
        String secret = EVCKTest.draw(folder, "secret.png", 60, 40, 5, 5);
        String cat = EVCKTest.draw(folder, "cat.png", 60, 40, 15, 10);
        String dog = EVCKTest.draw(folder, "dog.png", 60, 40, 30, 15);

        EVCK.main(new String[] {secret, cat, dog, "-G", "-r"});
        SwingUtilities.invokeAndWait(() -> { });

        EVCK_MainFrame window = null;
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && frame instanceof EVCK_MainFrame) window = (EVCK_MainFrame) frame;
        assertEquals("Extended Visual Cryptography Kit", window.getTitle());
        Map<String, BufferedImage> shown = new HashMap<>();
        for (JInternalFrame frame : window.desktopPane.getAllFrames())
            shown.put(frame.getTitle(), ((ImagePanel) frame.getContentPane().getComponent(0)).img);
        // The window is closed before the checks, so a failing assertion leaves no window open.
        window.dispose();

        assertEquals(3, shown.size());
        BufferedImage share1 = shown.get("Share 1"), share2 = shown.get("Share 2"), stacked = shown.get("Secret");
        assertEquals(120, stacked.getWidth());
        assertEquals(80, stacked.getHeight());
        for (int y = 0; y < 80; y++)
            for (int x = 0; x < 120; x++)
                assertEquals(EVCKTest.black(share1, x, y) || EVCKTest.black(share2, x, y),
                        EVCKTest.black(stacked, x, y));
        // A black secret pixel shows as a solid black block, a white one has one white sub-pixel.
        assertEquals(4, EVCKTest.blackSubpixels(10, 10, stacked));
        // Pixel (10, 10) lies inside the secret square (5 to 24), while pixel (50, 2) lies outside
        // it.
        assertEquals(3, EVCKTest.blackSubpixels(50, 2, stacked));
    }

}
