/*
 * Collects the user's plans for the day through a modal form and returns them as a day-info
 * object. Fields hold the last project, task and lunch settings; setInfo seeds them, each accepted
 * form overwrites them, and they pre-fill the next form. askTodayPlans builds the inner dialog,
 * blocks until it closes, then reads its fields. The todayPlans reference is non-null only while
 * the form is up, which isShowing and bringToFront rely on. Known project and task lists feed the
 * browse buttons and grow with each accepted name.
 */
package com.cytera.workwork.ui;

import com.cytera.workwork.core.IDayInfo;
import com.cytera.workwork.core.IUserInterface;
import com.cytera.workwork.core.Time;
import com.cytera.workwork.internal.core.DayInfo;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UserInterface implements IUserInterface {
  private String project = "";
  private String task = "";
  private boolean hasLunch = true;
  /**
   * Default lunch window, used until setInfo or an accepted form replaces it.
   */
  private Time lunchStart = new Time(13, 0, 0);
  private Time lunchEnd = new Time(14, 0, 0);

  /**
   * These arrays must stay sorted ascending because askTodayPlans looks names up with
   * binarySearch; the setters store the arrays as given, while arrays rebuilt in askTodayPlans
   * come from a TreeSet.
   */
  private String[] knownProjects = new String[0];
  private String[] knownTasks = new String[0];

  public void setInfo(IDayInfo info) {
    project = info.getProject();
    task = info.getTask();
    hasLunch = info.hasLunch();

    // When the day has no lunch, the previous lunch times are kept so the form still shows them.
    if (hasLunch){
      lunchStart = info.getLunchStart();
      lunchEnd = info.getLunchEnd();
    }
  }

  public void setKnownProjects(String[] knownProjects) {
    this.knownProjects = knownProjects;
  }

  public void setKnownTasks(String[] knownTasks) {
    this.knownTasks = knownTasks;
  }

  private TodayPlans todayPlans;

  @Override
  public boolean isShowing() {
    return todayPlans != null;
  }

  @Override
  public void bringToFront() {
    if (todayPlans != null) {
      todayPlans.setVisible(true);
    }
  }

  @Override
  public IDayInfo askTodayPlans() {
    // Set before the modal setVisible call so isShowing reports true while the form is open.
    todayPlans = new TodayPlans();
    todayPlans.setResizable(false);
    todayPlans.setAlwaysOnTop(true);
    todayPlans.setLocationRelativeTo(null);
    todayPlans.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    todayPlans.pack();
    // Blocks here until OK is pressed or the window is closed; closing it leaves hitOk false and
    // the method returns null.
    todayPlans.setVisible(true);
    if (!todayPlans.hitOk) {
      todayPlans = null;
      return null;
    } else {
      // Names are trimmed before being stored, compared with the known lists and returned, so
      // surrounding spaces never create a separate entry.
      project = todayPlans.uiProjectName.getText().trim();
      task = todayPlans.uiTaskName.getText().trim();

      DayInfo info = new DayInfo();
      info.setProject(project);
      info.setTask(task);
      if (todayPlans.uiHasLunch.isSelected()) {
        hasLunch = true;
        // OK is enabled only after updateData last found both lunch fields parseable while the box
        // was checked.
        lunchStart = Time.parse(todayPlans.uiLunchStart.getText());
        lunchEnd = Time.parse(todayPlans.uiLunchEnd.getText());
        info.setLunchTime(lunchStart, lunchEnd);
      } else {
        hasLunch = false;
        info.setDoesntHaveLunch();
      }

      // A negative result means the name is missing. It is then merged with the old names in a
      // TreeSet, so [alpha, gamma] plus beta becomes [alpha, beta, gamma] and the array stays
      // sorted. An empty name is added the same way.
      if (Arrays.binarySearch(knownProjects, project) < 0) {
        Set<String> newKnownProject = new TreeSet<String>();
        for (String known : knownProjects) {
          newKnownProject.add(known);
        }
        newKnownProject.add(project);
        knownProjects = newKnownProject.toArray(new String[newKnownProject.size()]);
      }

      if (Arrays.binarySearch(knownTasks, task) < 0) {
        Set<String> newKnownTasks = new TreeSet<String>();
        for (String known : knownTasks) {
          newKnownTasks.add(known);
        }
        newKnownTasks.add(task);
        knownTasks = newKnownTasks.toArray(new String[newKnownTasks.size()]);
      }

      // Cleared so isShowing reports false once the accepted form is done.
      todayPlans = null;

      return info;
    }
  }

  /**
   * Inner modal form that pre-fills from the outer fields; hitOk records whether the form was
   * closed through OK.
   */
  private class TodayPlans extends JDialog {
    private static final long serialVersionUID = 1L;

    private JTextField uiProjectName;
    private JTextField uiTaskName;
    private JCheckBox uiHasLunch;
    private JTextField uiLunchStart;
    private JTextField uiLunchEnd;
    private JButton uiBrowseProjects;
    private JButton uiBrowseTasks;
    private JButton uiAccept;

    /**
     * Set only by the OK button, so closing the window any other way leaves it false.
     */
    private boolean hitOk;

    private ChangeListener changeListener = new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateData();
      }
    };

    /**
     * Every key event re-runs validation, so the OK button follows the text as it is typed.
     */
    private KeyListener keyListener = new KeyListener() {
      @Override public void keyTyped(KeyEvent e) { updateData(); }
      @Override public void keyReleased(KeyEvent e) { updateData(); }
      @Override public void keyPressed(KeyEvent e) { updateData(); }
    };

    public TodayPlans() {
      super((Frame) null, "WorkWork - Today Plans", true);
      setLayout(new GridBagLayout());

      int gridy = 0;

      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = gridy;
      c.insets = new Insets(4, 4, 4, 4);
      add(new JLabel("Project I'll be working on today: "), c);
      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = gridy;
      c.gridwidth = 4;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiProjectName = new JTextField(20), c);
      uiProjectName.setText(project);
      uiProjectName.addKeyListener(keyListener);
      c = new GridBagConstraints();
      c.gridx = 5;
      c.gridy = gridy;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiBrowseProjects = new JButton("Known project..."), c);
      // With no known names the picker would show an empty list, so the button starts disabled.
      if (knownProjects.length == 0) {
        uiBrowseProjects.setEnabled(false);
      }
      uiBrowseProjects.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          NameList list = new NameList(TodayPlans.this, "Projects", knownProjects);
          list.setAlwaysOnTop(true);
          list.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          list.pack();
          list.setVisible(true);

          // The picker is modal, so this line runs after it closes; null means nothing was chosen
          // and the field is left unchanged.
          String project = list.getSelectedName();
          if (project != null) {
            uiProjectName.setText(project);
            updateData();
          }
        }
      });
      gridy++;

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = gridy;
      c.insets = new Insets(4, 4, 4, 4);
      add(new JLabel("Task I'll be working now: "), c);
      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = gridy;
      c.gridwidth = 4;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiTaskName = new JTextField(20), c);
      uiTaskName.setText(task);
      uiTaskName.addKeyListener(keyListener);
      c = new GridBagConstraints();
      c.gridx = 5;
      c.gridy = gridy;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiBrowseTasks = new JButton("Known tasks..."), c);
      if (knownTasks.length == 0) {
        uiBrowseTasks.setEnabled(false);
      }
      uiBrowseTasks.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          NameList list = new NameList(TodayPlans.this, "Tasks", knownTasks);
          list.setAlwaysOnTop(true);
          list.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          list.pack();
          list.setVisible(true);

          String name = list.getSelectedName();
          if (name != null) {
            uiTaskName.setText(name);
            updateData();
          }
        }
      });
      gridy++;

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = gridy;
      c.weightx = 0.4;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      // Starts checked according to the remembered lunch flag; toggling it re-validates and
      // enables or disables the time fields.
      add(uiHasLunch = new JCheckBox("I'll have lunch", hasLunch), c);
      uiHasLunch.addChangeListener(changeListener);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = gridy;
      c.insets = new Insets(4, 4, 4, 4);
      add(new JLabel("From: "), c);
      c = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = gridy;
      c.weightx = 0.3;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiLunchStart = new JTextField(lunchStart.toString()), c);
      uiLunchStart.addKeyListener(keyListener);

      c = new GridBagConstraints();
      c.gridx = 3;
      c.gridy = gridy;
      c.weightx = 1.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(new JLabel("To: "), c);
      c = new GridBagConstraints();
      c.gridx = 4;
      c.gridy = gridy;
      c.weightx = 0.3;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiLunchEnd = new JTextField(lunchEnd.toString()), c);
      uiLunchEnd.addKeyListener(keyListener);
      gridy++;

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = gridy;
      c.gridwidth = 6;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      add(uiAccept = new JButton("OK"), c);
      uiAccept.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          hitOk = true;
          dispose();
        }
      });

      // Runs once so the initial state of the OK button and the lunch fields matches the
      // pre-filled values.
      updateData();
    }

    private void updateData() {
      boolean valid = true;

      // A project without a task is rejected, but both empty is accepted; for example, a project
      // with a blank task disables OK.
      if (uiProjectName.getText().trim().length() != 0 && uiTaskName.getText().trim().length() == 0) {
        valid = false;
      }

      if (uiHasLunch.isSelected()) {
        uiLunchStart.setEnabled(true);
        uiLunchEnd.setEnabled(true);

        // Lunch times are checked only when lunch is chosen; an unparseable start or end disables
        // OK.
        if (Time.parse(uiLunchStart.getText()) == null) {
          valid = false;
        }
        if (Time.parse(uiLunchEnd.getText()) == null) {
          valid = false;
        }
      } else {
        uiLunchStart.setEnabled(false);
        uiLunchEnd.setEnabled(false);
      }

      uiAccept.setEnabled(valid);
    }
  }
}
