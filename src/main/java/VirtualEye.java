import java.awt.Color;
import java.awt.image.BufferedImage;

public class VirtualEye {

    /**
     * Stacks the share images as two printed transparencies laid on each other are seen: a sub-pixel is black
     * wherever it is black in any of the images, white elsewhere.
     *
     * @param images share images of the same size.
     * @return the stacked image.
     */
    public static BufferedImage overlap(BufferedImage[] images) {
        BufferedImage stacked = new BufferedImage(images[0].getWidth(), images[0].getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < stacked.getHeight(); y++) {
            for (int x = 0; x < stacked.getWidth(); x++) {
                int color = Color.white.getRGB();
                // One black sub-pixel in any share hides the light behind it.
                for (BufferedImage image : images)
                    if (image.getRGB(x, y) == Color.black.getRGB()) color = Color.black.getRGB();
                stacked.setRGB(x, y, color);
            }
        }
        return stacked;
    }

}
