/*
 * Label drawn as an HTML link that opens its URI in the system's default browser when pressed. The
 * one-argument constructor uses the shown text as the URI. Any failure, such as bad URI syntax or
 * a platform without browse support, shows an error dialog.
 */
package gui;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

class HyperLinkLabel extends JLabel {
    private String uri;
    private String text;

    public HyperLinkLabel(String text) {
        this.uri = text;
        this.text = text;
        initialize();
    }

    public HyperLinkLabel(String uri, String text) {
        this.uri = uri;
        this.text = text;
        initialize();
    }

    private void initialize() {
        this.setText("<html><a href='" + uri + "'>" + text + "</a>");
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                try {
                    // Fires on mouse press rather than click, so a press that is released off the
                    // label still opens the link.
                    Desktop.getDesktop().browse(new URI(uri));
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null,
                                                  "Error.",
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }
}
