import java.io.File;

public class EVCK {

    public static void main(String[] args) {
        boolean showGUI = false, stack = false;

        // At least 3 arguments must be specified.
        if (args.length < 3) usageError();
        String secretImagePath = args[0];
        String firstInnocentPath = args[1];
        String secondInnocentPath = args[2];

        // Additional options
        if (args.length > 3) {
            // Options are positional: -G may only be the fourth argument and -r only the fifth, so
            // -r without -G is rejected.
            if (!args[3].equals("-G")) usageError();
            else showGUI = true;
            if (args.length > 4) {
                if (!args[4].equals("-r")) usageError();
                else stack = true;
            }
            if (args.length > 5) usageError();
        }

        // The catch exits, so evcs is not null once this try ends.
        EVCS evcs = null;
        try {
            // Reads the images and prepares the share images
            evcs = new EVCS(secretImagePath, firstInnocentPath, secondInnocentPath);
        } catch (NotCompliantSizeException e) {
            System.out.println("Images must have the same size.");
            System.exit(1);
        }

        // Do the encoding.
        evcs.process();

        // Save result.
        String shareFileName1 = getResultFileName(args[1]);
        String shareFileName2 = getResultFileName(args[2]);
        // Shares are written as PNG beside each innocent image, named after it.
        evcs.save(new File(shareFileName1), new File(shareFileName2));

        if (showGUI) {
            // The GUI opens only after both shares have been saved.
            new EVCK_GUI(evcs.getShares(), stack);
        }
    }

    /**
     * Shows usage and then exits.
     */
    public static void usageError() {
        System.err.println("Usage: EVCK secret_image innocent_image1 innocent_image2 [-G [-r]]");
        System.err.println("Options:\n" +
                "\t-G:\tshow result with a Graphic Interface\n" +
                "\t\t-r:\tshow secret image obtained by stacking together the two share images.");
        System.exit(1);
    }

    /**
     * Return the image path without its extension, concatenated with the suffix [_share.png]
     *
     * @param imagePath path to the image from which we want to obtain the result filename.
     * @return the string path that will be used for storing the result image.
     */
    public static String getResultFileName(String imagePath) {
        // Only a dot in the file name starts its extension: "img/cat.jpg" becomes
        // "img/cat_share.png", "img.d/cat" becomes "img.d/cat_share.png".
        int dot = imagePath.lastIndexOf('.');
        String resultPath = dot > imagePath.lastIndexOf(File.separatorChar) ? imagePath.substring(0, dot) : imagePath;
        return resultPath.concat("_share.png");
    }

}
