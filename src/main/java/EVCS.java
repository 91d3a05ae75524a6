import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

public class EVCS {

    /** Table of Basis Matrices used to encode pixels of the images. */
    private BasisMatrix[] basisMatrices;

    /** BufferedImage Object holding first innocent image for the encoding. */
    private BufferedImage innocentImage1;

    /** BufferedImage Object holding second innocent image for the encoding. */
    private BufferedImage innocentImage2;

    /** BufferedImage Object holding secret image for the encoding. */
    private BufferedImage secretImage;

    /** BufferedImage Object for first share image holding encoded information. */
    private BufferedImage shareImage1;

    /** BufferedImage Object for second share image holding encoded information. */
    private BufferedImage shareImage2;

    /** Sub-pixels that each pixel is decomposed into. This is fixed at 4 in this implementation. */
    private int subpixels = 4;

    /** Random source used to draw the sub-pixel permutations. */
    private final SecureRandom random = new SecureRandom();

    /**
     * Constructor for a EVC System (EVCS) Process. It initializes the basisMatrices array with the necessary scheme of
     * matrices. It also retrieves and reads images and checks whether they have the same size or not. Last, it
     * initializes shareImage1 and shareImage2 with the correct size.
     */
    public EVCS(String secretPath, String innocentPath1, String innocentPath2) throws NotCompliantSizeException {
        // Filled before the images are read; its 8 slots match the 0..7 range of color2index.
        basisMatrices = new BasisMatrix[8];
        populateBasisMatrices();
        try {
            // Reading source images.
            innocentImage1 = ImageIO.read(new File(innocentPath1));
            innocentImage2 = ImageIO.read(new File(innocentPath2));
            secretImage = ImageIO.read(new File(secretPath));
            // read gives null for a file that no installed image reader can decode.
            if (innocentImage1 == null || innocentImage2 == null || secretImage == null)
                throw new IOException("Unsupported image format.");
        } catch (IOException e) {
            System.out.println("Errore nella lettura dei file: verificarne l'esistenza.");
            System.exit(1);
        }

        // Check for images to have the same size.
        if (innocentImage1.getWidth() != innocentImage2.getWidth()
                || innocentImage1.getWidth() != secretImage.getWidth())
            throw new NotCompliantSizeException();
        if (innocentImage1.getHeight() != innocentImage2.getHeight()
                || innocentImage1.getHeight() != secretImage.getHeight())
            throw new NotCompliantSizeException();

        // Share images are twice as wide and high, each pixel becomes a 2x2 block
        shareImage1 = new BufferedImage(innocentImage1.getWidth() * 2, innocentImage1.getHeight() * 2,
                BufferedImage.TYPE_INT_ARGB);
        shareImage2 = new BufferedImage(innocentImage2.getWidth() * 2, innocentImage2.getHeight() * 2,
                BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Performs encoding.
     */
    public void process() {
        /*
        Iterates trough images and encodes every pixel of the secret image
        together with the matching pixels of the innocent images.
         */
        for (int y = 0; y < secretImage.getHeight(); y++) {
            for (int x = 0; x < secretImage.getWidth(); x++) {
                // new Color(int) drops alpha, so every pixel compares as fully opaque.
                Color secreto = new Color(secretImage.getRGB(x, y));
                Color innocua1 = new Color(innocentImage1.getRGB(x, y));
                Color innocua2 = new Color(innocentImage2.getRGB(x, y));
                encode(y, x, secreto, innocua1, innocua2);
            }
        }
    }

    /**
     * Encode the pixel at position (x, y).
     */
    public void encode(int y, int x, Color secret, Color innocent1, Color innocent2) {

        // A fresh permutation for every pixel, so the same basis matrix yields different 2x2
        // layouts across the image.
        int[] permutation = getPermutation();

        // determine the index of the matrix to be used.
        int index = color2index(secret, innocent1, innocent2);

        // create the share based on the permutation previously created
        int[][] shared_matrix = basisMatrices[index].share(permutation);

        // checked if black or white (1 or 0)
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                int color1 = Color.white.getRGB();
                int color2 = Color.white.getRGB();

                // Sub-pixel k = i*2+j lands at column j, row i of the block: 0,1 on top, 2,3
                // below. Pixel (3,5) fills x 6-7, y 10-11.
                if (shared_matrix[0][i * 2 + j] == 1) color1 = Color.black.getRGB();
                if (shared_matrix[1][i * 2 + j] == 1) color2 = Color.black.getRGB();

                // Row 0 goes to share 1 and row 1 to share 2.
                shareImage1.setRGB(x * 2 + j, y * 2 + i, color1);
                shareImage2.setRGB(x * 2 + j, y * 2 + i, color2);
            }
        }
    }

    /**
     * Returns a pseudo-random array of permutation associated to the 4 pixels setting.
     *
     * @return an array holding the permutation order.
     */
    public int[] getPermutation() {
        boolean[] exists = new boolean[subpixels];

        //store permutation results
        int[] permutation = new int[subpixels];

        // draw indices until every one has been used once
        for (int i = 0; i < permutation.length; i++) {
            // Repeated indices are redrawn, giving each of the 24 orderings equal chance in about
            // 8 draws on average.
            int index = random.nextInt(permutation.length);

            if (!exists[index]) {
                exists[index] = true;
                permutation[i] = index;
            } else i--;
        }
        return permutation;
    }

    /**
     * Based on the colors of the images, it returns an integer value that indicates the index of the Basis matrices to
     * use. The function proceeds by retrieving the bits (using colors) and finally by converting the binary 3-bit array
     * into its decimal value.
     *
     * @param secret    Color of the secret image pixel being processed.
     * @param innocent1 Color of the first innocent image pixel being processed.
     * @param innocent2 Color of the second innocent image pixel being processed.
     * @return integer value identifying the BasisMatrices in use.
     */
    public int color2index(Color secret, Color innocent1, Color innocent2) {
        int[] index = new int[3];
        // Only exact opaque black counts as black; any other color, grays included, is treated as
        // white.
        index[0] = innocent1.getRGB() == Color.black.getRGB() ? 1 : 0;
        index[1] = innocent2.getRGB() == Color.black.getRGB() ? 1 : 0;
        index[2] = secret.getRGB() == Color.black.getRGB() ? 1 : 0;

        // Bit weights: innocent1 4, innocent2 2, secret 1. Innocent1 black, innocent2 white,
        // secret black gives 5.
        return index[0] * 4 + index[1] * 2 + index[2] * 1;
    }

    /**
     * Populate the array of basis matrices with the necessary scheme.
     * There is one matrix for each combination of black and white pixels.
     */
    public void populateBasisMatrices() {
        // Row 0 feeds share 1 and row 1 share 2. A black innocent pixel gets 3 of 4 black
        // sub-pixels, a white one 2. ORing the rows gives 3 black for a white secret, 4 for a
        // black one; mat1 ORs to {1,1,1,1}. Slot order must match color2index.
        int[][] mat0 = {{1, 0, 0, 1}, {1, 0, 1, 0}};
        basisMatrices[0] = new BasisMatrix(mat0);

        int[][] mat1 = {{1, 0, 0, 1}, {0, 1, 1, 0}};
        basisMatrices[1] = new BasisMatrix(mat1);

        int[][] mat2 = {{1, 0, 0, 1}, {1, 0, 1, 1}};
        basisMatrices[2] = new BasisMatrix(mat2);

        int[][] mat3 = {{1, 0, 0, 1}, {0, 1, 1, 1}};
        basisMatrices[3] = new BasisMatrix(mat3);

        int[][] mat4 = {{1, 0, 1, 1}, {1, 0, 1, 0}};
        basisMatrices[4] = new BasisMatrix(mat4);

        int[][] mat5 = {{1, 0, 1, 1}, {0, 1, 1, 0}};
        basisMatrices[5] = new BasisMatrix(mat5);

        int[][] mat6 = {{1, 0, 1, 1}, {1, 0, 1, 1}};
        basisMatrices[6] = new BasisMatrix(mat6);

        int[][] mat7 = {{1, 0, 1, 1}, {0, 1, 1, 1}};
        basisMatrices[7] = new BasisMatrix(mat7);
    }

    /**
     * Saves the share images.
     *
     * @param share1 File handler to the image holding info about the first innocent image.
     * @param share2 File handler to the image holding info about the second innocent image.
     */
    public void save(File share1, File share2) {
        try {
            // Written as PNG whatever the input format; any write failure exits with status 1.
            ImageIO.write(shareImage1, "PNG", share1);
            ImageIO.write(shareImage2, "PNG", share2);
        } catch (IOException e) {
            System.out.println("Error, writing share images.");
            System.exit(1);
        }
    }

    /**
     * Return an array of BufferedImage Objects containing the share images.
     *
     * @return array of share images.
     */
    public BufferedImage[] getShares() {
        // A new array each call, but the images are the live ones, not copies.
        BufferedImage[] shares = new BufferedImage[2];
        shares[0] = shareImage1;
        shares[1] = shareImage2;
        return shares;
    }

}
