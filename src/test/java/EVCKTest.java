/*
 * Checks the command-line tool end to end. Small PNGs, each with one black 20x20 square, are drawn
 * into a temporary folder and run through EVCK, and the shares it writes are read back and counted
 * sub-pixel by sub-pixel. Each input pixel maps to a 2x2 block in a share, so blackSubpixels
 * measures one share's darkness and, given two shares, simulates stacking them. Error paths run in
 * a separate JVM because they end the process; their exit status and printed message are checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EVCKTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a white PNG of the given size with a black rectangle at x, y. */
    static String draw(TemporaryFolder folder, String name, int width, int height, int x, int y) throws IOException {
        // A one-bit image holds only black and white, so the drawn colours are stored exactly as
        // black or white.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.black);
        // The square is always 20x20; with x = 5 and y = 5 it covers pixels 5 to 24 in each
        // direction.
        g.fillRect(x, y, 20, 20);
        g.dispose();
        File file = new File(folder.getRoot(), name);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /**
     * Only an exact match on opaque black counts; any other colour, grey included, is treated as
     * not black.
     */
    static boolean black(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) == Color.black.getRGB();
    }

    /** Black sub-pixels of the 2x2 block of pixel (x, y), in one share or in both stacked. */
    static int blackSubpixels(int x, int y, BufferedImage... shares) {
        int count = 0;
        // Pixel (x, y) owns share columns 2x and 2x+1 and rows 2y and 2y+1; for pixel (3, 1) that
        // is columns 6 to 7 and rows 2 to 3.
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++) {
                boolean any = false;
                // A sub-pixel counts once if it is black in any of the given shares, the way
                // stacked transparencies look.
                for (BufferedImage share : shares) any |= black(share, x * 2 + j, y * 2 + i);
                if (any) count++;
            }
        return count;
    }

    @Test
    public void encodesSharesBesideInnocentImages() throws IOException {
        // The secret square spans 5 to 24, cat's spans 15 to 34 across and 10 to 29 down, and
        // dog's spans 30 to 49 and 15 to 34, so the checks meet pixels where the secret and a
        // cover differ.
        String secret = draw(folder, "secret.png", 60, 40, 5, 5);
        String cat = draw(folder, "cat.png", 60, 40, 15, 10);
        // No extension, in a folder with a dot: the share still goes beside it.
        folder.newFolder("pets.v2");
        String dog = draw(folder, "pets.v2/dog", 60, 40, 30, 15);

        EVCK.main(new String[] {secret, cat, dog});

        BufferedImage secretImage = ImageIO.read(new File(secret));
        BufferedImage catImage = ImageIO.read(new File(cat));
        BufferedImage dogImage = ImageIO.read(new File(dog));
        // Each share takes its cover's name plus _share.png and is written in the cover's own
        // folder.
        BufferedImage share1 = ImageIO.read(new File(folder.getRoot(), "cat_share.png"));
        BufferedImage share2 = ImageIO.read(new File(folder.getRoot(), "pets.v2/dog_share.png"));
        // Shares are twice the input in each direction, so 60x40 becomes 120x80.
        assertEquals(120, share1.getWidth());
        assertEquals(80, share1.getHeight());
        assertEquals(120, share2.getWidth());
        assertEquals(80, share2.getHeight());
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 60; x++) {
                // A share shows its cover: 3 of 4 sub-pixels are black where the cover is black
                // and 2 where it is white. When stacked, a black secret pixel turns fully black
                // (4), and a white one keeps one white sub-pixel (3).
                assertEquals(black(catImage, x, y) ? 3 : 2, blackSubpixels(x, y, share1));
                assertEquals(black(dogImage, x, y) ? 3 : 2, blackSubpixels(x, y, share2));
                assertEquals(black(secretImage, x, y) ? 4 : 3, blackSubpixels(x, y, share1, share2));
            }
    }

    @Test(expected = NotCompliantSizeException.class)
    public void rejectsImagesOfDifferentSizes() throws Exception {
        // Only the third image differs, with a height of 30, and that is enough for the EVCS
        // constructor to throw.
        new EVCS(draw(folder, "secret.png", 60, 40, 0, 0), draw(folder, "cat.png", 60, 40, 0, 0),
                draw(folder, "dog.png", 60, 30, 0, 0));
    }

    /** Runs EVCK in a child JVM, since its error paths end in System.exit. */
    private Process run(String... args) throws Exception {
        // Four slots precede the arguments: the java launcher of the running runtime, -cp, this
        // JVM's class path and the class name.
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = "EVCK";
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).start();
        // Waits for the child to end so that exitValue can be read.
        process.waitFor();
        return process;
    }

    private static String read(java.io.InputStream stream) throws IOException {
        return new String(stream.readAllBytes());
    }

    @Test
    public void mistakesEndWithTheirMessageAndStatusOne() throws Exception {
        String secret = draw(folder, "secret.png", 60, 40, 0, 0);
        String cat = draw(folder, "cat.png", 60, 40, 0, 0);
        // Each list must be refused: two paths only, an unknown flag, -r without -G, an unknown
        // flag after -G, and -G given twice.
        String[][] usageErrors = {{secret, cat}, {secret, cat, cat, "-x"}, {secret, cat, cat, "-r"},
                {secret, cat, cat, "-G", "-x"}, {secret, cat, cat, "-G", "-r", "-G"}};
        for (String[] args : usageErrors) {
            Process process = run(args);
            assertEquals(1, process.exitValue());
            // Usage text goes to standard error, while the messages checked below go to standard
            // output.
            assertTrue(read(process.getErrorStream()).startsWith("Usage: EVCK"));
        }

        Process differentSizes = run(secret, cat, draw(folder, "dog.png", 50, 40, 0, 0));
        assertEquals(1, differentSizes.exitValue());
        assertEquals("Images must have the same size.", read(differentSizes.getInputStream()).trim());

        Process missing = run(secret, cat, new File(folder.getRoot(), "none.png").getPath());
        assertEquals(1, missing.exitValue());
        assertEquals("Errore nella lettura dei file: verificarne l'esistenza.",
                read(missing.getInputStream()).trim());
        // A failed read leaves no share behind, even for the cover image that did load.
        assertFalse(new File(folder.getRoot(), "cat_share.png").exists());

        File notImage = folder.newFile("notes.png");
        // A file with a .png name but text content gets the same read-error message as a missing
        // file.
        java.nio.file.Files.writeString(notImage.toPath(), "not an image");
        Process unreadable = run(secret, cat, notImage.getPath());
        assertEquals(1, unreadable.exitValue());
        assertEquals("Errore nella lettura dei file: verificarne l'esistenza.",
                read(unreadable.getInputStream()).trim());
    }

}
