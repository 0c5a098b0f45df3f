package com.cytera.workwork.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that shows a text in a read-only area, so that it can be selected and copied.
 */
public class Message extends JDialog {
  private static final long serialVersionUID = 1L;

  private Message(String title, String message) {
    super((Frame) null, title, true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    JTextArea area = new JTextArea(message, 10, 50);
    area.setEditable(false);
    area.setLineWrap(true);
    add(new JScrollPane(area));
  }

  public static void show(String title, String message) {
    Message msg = new Message(title, message);
    msg.setAlwaysOnTop(true);
    msg.setLocationRelativeTo(null);
    msg.pack();
    msg.setVisible(true);
  }
}
