/*
 * Modal dialog that shows the statistics text for days matching a filter and lets the user pick
 * projects to export as a plain-text time log. The constructor fetches the statistics once and
 * derives a sorted, de-duplicated list of project names from them. It then lays out four stacked
 * rows: the read-only text, a label, the project list and an export button. Pressing the button
 * walks the filtered day statuses again and emits one entry per task of each selected project,
 * shown through Message.
 */
package com.cytera.workwork.ui;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IFilter;
import com.cytera.workwork.core.IGlobalStatus;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.IStatistics;
import com.cytera.workwork.core.Time;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Statistics extends JDialog implements ActionListener {
  private static final long serialVersionUID = 1L;

  /**
   * Formats each day's date in the export as a four-digit year, month and day joined by dashes.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  private final IStatistics stats;
  private final IGlobalStatus global;
  private final IFilter<IDayStatus> filter;
  private final String[] projects;
  private final JList projectsList;
  private final JButton exportButton;

  private Statistics(String title, IGlobalStatus globalStatus, IFilter<IDayStatus> filter) {
    super((Frame) null, title, true);

    global = globalStatus;
    this.filter = filter;
    // May be null; both the text area and collectProjects handle that case.
    stats = globalStatus.getStatistics(filter);
    projects = collectProjects();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setLayout(new GridBagLayout());

    String message = stats == null ? "No statistics available." : stats.toString();
    JTextArea area = new JTextArea(message, 10, 50);
    area.setEditable(false);

    int gridy = 0;

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = gridy;
    c.weightx = 1;
    c.weighty = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(4, 4, 4, 4);
    add(new JScrollPane(area), c);
    gridy++;

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = gridy;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(4, 4, 4, 4);
    add(new JLabel("Projects to export:"), c);
    gridy++;

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = gridy;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(4, 4, 4, 4);
    projectsList = new JList(projects);
    add(new JScrollPane(projectsList), c);
    gridy++;

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = gridy;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(4, 4, 4, 4);
    add(exportButton = new JButton("Export selected projects to Minute7"), c);
    exportButton.addActionListener(this);
  }

  /**
   * Gathers project names through a TreeSet, so the result is sorted and each name appears once;
   * with no statistics it returns an empty array, which leaves the list empty.
   */
  private String[] collectProjects() {
    Set<String> projects = new TreeSet<String>();
    if (stats == null) {
      return new String[0];
    }
    for (IProject project : stats.getProjects()) {
      projects.add(project.getName());
    }

    return projects.toArray(new String[projects.size()]);
  }

  /**
   * The dialog is modal, so this call blocks until it is closed; pack comes before setVisible so
   * the window size fits the laid-out rows.
   */
  public static void show(String title, IGlobalStatus globalStatus, IFilter<IDayStatus> filter) {
    Statistics msg = new Statistics(title, globalStatus, filter);
    msg.setAlwaysOnTop(true);
    msg.setLocationRelativeTo(null);
    msg.setResizable(false);
    msg.pack();
    msg.setVisible(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Message.show("Statistics for Minute7", getMinute7Stats());
  }

  private String getMinute7Stats() {
    Object[] values = projectsList.getSelectedValues();
    // Sorting is required for the binarySearch below; with nothing selected every search misses
    // and the result is an empty string.
    Arrays.sort(values);

    StringBuilder sb = new StringBuilder();

    // Each entry for one task is the date, a space, the Time's text, a space, the quoted project
    // name, a space, the quoted task name and a trailing space; entries are concatenated without
    // line breaks.
    for (IDayStatus status : global.getDayStatus(filter))
    {
      Date when = status.getCalendar().getTime();
      String date = dateFormat.format(when);

      for (IProject project : status.getProjects())
      {
        String projectName = project.getName();
        if (Arrays.binarySearch(values, projectName) < 0) {
          continue;
        }

        Map<String, Time> timePerTask = project.getActiveTimePerTask();

        for (Map.Entry<String, Time> entry : timePerTask.entrySet()) {
          String taskName = entry.getKey();
          Time time = entry.getValue();

          sb.append(date);
          sb.append(' ');
          sb.append(time);
          sb.append(' ');
          sb.append('\"');
          sb.append(projectName);
          sb.append('\"');
          sb.append(' ');
          sb.append('\"');
          sb.append(taskName);
          sb.append('\"');
          sb.append(' ');
        }
      }
    }

    return sb.toString();
  }
}
