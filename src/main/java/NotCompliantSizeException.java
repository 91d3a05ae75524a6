/**
 * Checked exception raised when the input images differ in width or height.
 */
public class NotCompliantSizeException extends Exception {

    public NotCompliantSizeException() {

    }

    public NotCompliantSizeException(String message) {
        super(message);
    }

}
