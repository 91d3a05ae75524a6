/*
 * Builds a 600x600 window whose content is a desktop pane, so frames passed to addInternal float
 * inside it; closing it ends the program.
 */
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

class EVCK_MainFrame extends JFrame {

    JDesktopPane desktopPane;

    public EVCK_MainFrame() {
        super("Extended Visual Cryptography Kit");
        setSize(600, 600);
        desktopPane = new JDesktopPane();
        setContentPane(desktopPane);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public void addInternal(JInternalFrame childFrame) {
        childFrame.setVisible(true);
        desktopPane.add(childFrame);
        try {
            // If selection is vetoed the frame still stays shown, just unfocused.
            childFrame.setSelected(true);
        } catch (PropertyVetoException ignored) {
        }
    }

}
