/*
 * Modal picker dialog that lists names and closes as soon as one is selected. The caller reads the
 * choice after the blocking setVisible call returns.
 */
package com.cytera.workwork.ui;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NameList extends JDialog {
  private String selectedName;

  public NameList(Dialog parent, String title, String[] names) {
    super(parent, title, true);
    setLocationRelativeTo(parent);

    final JList list = new JList(names);
    JScrollPane scroll = new JScrollPane(list);
    add(scroll);

    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent event) {
        // The first selection change closes the dialog; selectedName stays null if the window is
        // closed without picking.
        selectedName = (String) list.getSelectedValue();
        dispose();
      }
    });
  }

  public String getSelectedName() {
    return selectedName;
  }
}
