/*
 * Swing tests that drive UserInterface's Today Plans dialog and the Statistics dialog from the
 * test thread. Calls that block until a dialog closes run on their own threads. waitForDialog
 * polls the open windows by title, components are found by type or by button text, and edits run
 * on the event thread through invokeLater and invokeAndWait. Every window found is recorded in
 * opened and disposed after each test.
 */
package com.cytera.workwork.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IDayInfo;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.IDayStatusWriter;
import com.cytera.workwork.core.IFileReader;
import com.cytera.workwork.core.IFileWriter;
import com.cytera.workwork.core.filters.ThisMonthFilter;
import com.cytera.workwork.internal.core.GlobalStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Windows already returned are skipped by waitForDialog and all are disposed after the test.
   */
  private final List<Window> opened = new ArrayList<Window>();

  @Test
  public void todayPlansAcceptsOnlyAProjectWithATaskAndLunchTimesThatParse() throws Exception {
    final UserInterface user = new UserInterface();
    user.setKnownProjects(new String[] { "Alpha" });
    final IDayInfo[] answer = new IDayInfo[1];
    // askTodayPlans does not return while its dialog is open, so it runs on another thread and
    // passes its result back through answer[0].
    Thread asking = ask(user, answer);
    JDialog dialog = waitForDialog("WorkWork - Today Plans");
    assertTrue(user.isShowing());
    // The assertions use the field at index 0 for the project, 1 for the task, and 2 and 3 for the
    // lunch start and end.
    List<JTextField> fields = find(dialog, JTextField.class);
    JButton ok = button(dialog, "OK");

    pickFirst(dialog, "Known project...", "Projects");
    assertEquals("Alpha", fields.get(0).getText());
    // With a project but no task, OK stays disabled.
    assertFalse(ok.isEnabled());
    type(fields.get(1), "build");
    assertTrue(ok.isEnabled());
    // "12:x" does not parse as a time, so OK is disabled again.
    type(fields.get(2), "12:x");
    assertFalse(ok.isEnabled());
    type(fields.get(2), "12:00");
    type(fields.get(3), "13:00");
    assertTrue(ok.isEnabled());
    ok.doClick();
    // The join waits at most 10 seconds for the asking thread to finish.
    asking.join(10000);
    assertEquals("Alpha", answer[0].getProject());
    assertEquals("build", answer[0].getTask());
    assertEquals("12:00:00", answer[0].getLunchStart().toString());
    assertEquals("13:00:00", answer[0].getLunchEnd().toString());

    asking = ask(user, answer);
    dialog = waitForDialog("WorkWork - Today Plans");
    // Closing the window instead of pressing OK must give a null answer.
    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    asking.join(10000);
    assertNull(answer[0]);
  }

  @Test
  public void exportListsEachDayAndTaskOfTheSelectedProjects() throws Exception {
    // The day files are written as raw text, so the reader is tested on that layout as well.
    day("20260310", "Alpha\n - build: 1:00:00\n - test: 0:10:00\nBeta\n - review: 0:20:00\n");
    day("20260311", "Alpha\n - build: 0:30:00\nBeta\n - review: 0:40:00\n");
    IClock clock = new IClock() {
      @Override
      public Calendar now() {
        // Midnight of 11 March, so ThisMonthFilter takes both files.
        return new GregorianCalendar(2026, Calendar.MARCH, 11);
      }
    };
    final GlobalStatus global = new GlobalStatus(folder.getRoot(), IFileReader.Default, IFileWriter.Default, IDayStatusReader.Default, IDayStatusWriter.Default, clock);
    final ThisMonthFilter filter = new ThisMonthFilter(clock);
    // Run on its own thread so that the test can go on to find the dialog.
    new Thread() {
      @Override
      public void run() {
        Statistics.show("This month statistics", global, filter);
      }
    }.start();
    JDialog statistics = waitForDialog("This month statistics");
    final JList list = find(statistics, JList.class).get(0);
    final JButton export = button(statistics, "Export selected projects to Minute7");
    // The selection and the click run on the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        list.setSelectedValue("Alpha", false);
        export.doClick();
      }
    });

    String text = find(waitForDialog("Statistics for Minute7"), JTextArea.class).get(0).getText();
    String[] entries = { "2026-03-10 1:00:00 \"Alpha\" \"build\" ", "2026-03-10 0:10:00 \"Alpha\" \"test\" ", "2026-03-11 0:30:00 \"Alpha\" \"build\" " };
    // The lengths of the three entries must add up to the whole text, so the export holds exactly
    // these entries: Alpha's three tasks and nothing from Beta. Their order is not checked.
    int length = 0;
    for (String entry : entries) {
      assertTrue(text, text.contains(entry));
      length += entry.length();
    }
    assertEquals(text, length, text.length());
  }

  @After
  public void disposeOpened() {
    for (Window window : opened) {
      window.dispose();
    }
  }

  private Thread ask(final UserInterface user, final IDayInfo[] answer) {
    Thread asking = new Thread() {
      @Override
      public void run() {
        answer[0] = user.askTodayPlans();
      }
    };
    asking.start();
    return asking;
  }

  private void day(String date, String projects) throws IOException {
    FileWriter writer = new FileWriter(new File(folder.getRoot(), date + ".txt"));
    writer.write("Working time: 1:00:00\nWorking time per project\n" + projects);
    writer.close();
  }

  private JDialog waitForDialog(String title) throws InterruptedException {
    // Polls every 50 ms for up to 10 seconds.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      for (Window window : Window.getWindows()) {
        // The window must be showing, be a JDialog with this title, and not have been returned
        // before.
        if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle()) && !opened.contains(window)) {
          opened.add(window);
          return (JDialog) window;
        }
      }
    }
    // fail throws, so the return only satisfies the compiler.
    fail("No dialog " + title);
    return null;
  }

  /**
   * Depth-first; a component that matches is not searched inside.
   */
  private static <T> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) {
        found.add(type.cast(component));
      } else if (component instanceof Container) {
        found.addAll(find((Container) component, type));
      }
    }
    return found;
  }

  private static JButton button(Container container, String text) {
    for (JButton button : find(container, JButton.class)) {
      if (text.equals(button.getText())) {
        return button;
      }
    }
    // null when no button has the text.
    return null;
  }

  /**
   * Picks the first name of a NameList; the button's action goes on once the list closes.
   */
  private void pickFirst(JDialog dialog, String browse, String title) throws Exception {
    final JButton button = button(dialog, browse);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        button.doClick();
      }
    });
    // The list is in the dialog opened by the button's action.
    final JList list = find(waitForDialog(title), JList.class).get(0);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        list.setSelectedIndex(0);
      }
    });
    // An empty task waits until everything queued before it on the event thread has run, so the
    // pick and what follows from it are done on return.
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  /**
   * The dialog checks its fields on key events, so one follows the new text.
   */
  private static void type(final JTextField field, final String text) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        field.setText(text);
        // Any key serves; the event only makes the dialog check its fields again.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
      }
    });
  }
}
