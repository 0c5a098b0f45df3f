/*
 * Runs a desktop time tracker as a system-tray application. On start it prepares a workwork folder
 * under the user's home and builds the global status store over it. It then seeds the user
 * interface with today's info and with the project and task names seen this month and last month.
 * Next it installs a tray icon whose popup menu opens statistics windows, pauses tracking, edits
 * today's plans or exits. A tracker, wrapped so each registered activity refreshes the tray
 * tooltip, is started by a daemon while the main thread blocks.
 */
package com.cytera.workwork.ui;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IDayInfo;
import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.IDayStatusWriter;
import com.cytera.workwork.core.IFileReader;
import com.cytera.workwork.core.IFileWriter;
import com.cytera.workwork.core.IFilter;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.IStatistics;
import com.cytera.workwork.core.Time;
import com.cytera.workwork.core.Tracker;
import com.cytera.workwork.core.TrackerDeamon;
import com.cytera.workwork.core.filters.DayFilter;
import com.cytera.workwork.core.filters.MonthAndPreviousMonthFilter;
import com.cytera.workwork.core.filters.NullFilter;
import com.cytera.workwork.core.filters.PreviousMonthFilter;
import com.cytera.workwork.core.filters.PreviousWeekFilter;
import com.cytera.workwork.core.filters.ThisMonthFilter;
import com.cytera.workwork.core.filters.ThisWeekFilter;
import com.cytera.workwork.internal.core.GlobalStatus;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class WorkWorkUI {

	/**
	 * Assigned only after createSystemTray returns; the menu listeners read this field when
	 * clicked rather than capturing a value when they are built.
	 */
	private Tracker tracker;
	private IClock clock;
	private GlobalStatus global;
	private UserInterface user;
	/**
	 * Stays null when the system tray is unsupported, which is why updateTrayIconTooltip checks it
	 * before use.
	 */
	private TrayIcon trayIcon;

	public static void main(String[] args) throws Exception {
		new WorkWorkUI().run();
	}

	private void run() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		File home = new File(System.getProperty("user.home"));
		File workworkDir = new File(home, "workwork");
		// mkdir creates only the last folder level and just returns false when the folder already
		// exists, so repeated starts are harmless.
		workworkDir.mkdir();

		clock = IClock.Default;
		global = new GlobalStatus(workworkDir, IFileReader.Default, IFileWriter.Default, IDayStatusReader.Default, IDayStatusWriter.Default, clock);
		user = new UserInterface();

		// Set today info
		user.setInfo(global.getTodayStatus().getInfo());

		// Set known projects and tasks
		Set<String> knownProjects = new TreeSet<String>();
		Set<String> knownTasks = new TreeSet<String>();
		// TreeSets drop duplicates and sort by name, so if two months both mention project "A" the
		// user interface receives "A" once, in alphabetical order with the rest.
		IStatistics stats = global.getStatistics(new MonthAndPreviousMonthFilter(clock));
		for (IProject project : stats.getProjects()) {
			knownProjects.add(project.getName());
			for (String task : project.getActiveTimePerTask().keySet()) {
				knownTasks.add(task);
			}
		}
		user.setKnownProjects(knownProjects.toArray(new String[ knownProjects.size() ]));
		user.setKnownTasks(knownTasks.toArray(new String[ knownTasks.size() ]));

		// Create system tray
		createSystemTray();

		// The override calls the superclass first so the tooltip is rebuilt from the totals that
		// already include the new activity.
		tracker = new Tracker(global, user) {
			@Override
			public void registerActivity(Calendar when) {
				super.registerActivity(when);
				updateTrayIconTooltip();
			}
		};
		// The daemon ticks the tracker once a minute.
		TrackerDeamon deamon = new TrackerDeamon(tracker, IClock.Default, 60 * 1000);
		deamon.start();

		// Block the main thread forever; the daemon and the tray keep working
		Semaphore semaphore = new Semaphore(0);
		// No permit is ever released, so this call never returns; the process ends only through
		// System.exit in exit().
		semaphore.acquire();

	}

	private void createSystemTray() {
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();

			final Image enabledImage = Toolkit.getDefaultToolkit().getImage(WorkWorkUI.class.getResource("ClockIcon.gif"));
			final Image disabledImage = Toolkit.getDefaultToolkit().getImage(WorkWorkUI.class.getResource("ClockIcon_disabled.gif"));

			// Pause
			final MenuItem pause = new MenuItem("Pause");
			pause.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// The branch is chosen from the tracker's own paused state rather than from
					// the label, and the icon and label are then switched to match it.
					if (tracker.isPaused()) {
						tracker.resume();
						trayIcon.setImage(enabledImage);
						pause.setLabel("Pause");
					} else {
						tracker.pause();
						trayIcon.setImage(disabledImage);
						pause.setLabel("Resume");
					}
				}
			});

			// Configure
			MenuItem configure = new MenuItem("Configure...");
			configure.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					configure();
				}
			});

			// Today stats
			MenuItem todayStats = createStatisticsMenu("Today statistics", new DayFilter(clock));

			// Last before today stats
			MenuItem lastBeforeTodayStats = new MenuItem("Last before today statistics...");
			lastBeforeTodayStats.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// With no earlier day recorded, the NullFilter is passed to the statistics
					// window instead of a day filter.
					final IDayStatus status = global.getLastBeforeTodayStatus();
					if (status == null) {
						showStatistics("Last before today statistics", new NullFilter());
						return;
					}
					// This clock's now() always returns the stored day's calendar, so the same
					// DayFilter type used for today is pointed at that earlier day.
					IClock clock = new IClock() {
						@Override
						public Calendar now() {
							return status.getCalendar();
						}
					};
					showStatistics("Last before today statistics", new DayFilter(clock));
				}
			});

			// This month stats
			MenuItem thisMonthStats = createStatisticsMenu("This month statistics", new ThisMonthFilter(clock));

			// Previous month stats
			MenuItem previousMonthStats = createStatisticsMenu("Previous month statistics", new PreviousMonthFilter(clock));

			// Exit
			MenuItem exit = new MenuItem("Exit");
			exit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					exit();
				}
			});

			// This week stats
			MenuItem thisWeekStats = createStatisticsMenu("This week statistics", new ThisWeekFilter(clock));

			// Previous week stats
			MenuItem previousWeekStats = createStatisticsMenu("Previous week statistics", new PreviousWeekFilter(clock));

			// PopupMenu
			PopupMenu popup = new PopupMenu();
			popup.add(todayStats);
			popup.add(lastBeforeTodayStats);
			popup.addSeparator();
			popup.add(thisWeekStats);
			popup.add(previousWeekStats);
			popup.addSeparator();
			popup.add(thisMonthStats);
			popup.add(previousMonthStats);
			popup.addSeparator();
			popup.add(pause);
			popup.addSeparator();
			popup.add(configure);
			popup.addSeparator();
			popup.add(exit);

			// Create TrayIcon
			trayIcon = new TrayIcon(enabledImage, getTrayIconTooltip(), popup);
			trayIcon.setImageAutoSize(true);

			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				// On failure the icon object is still kept in the field, so tooltip updates
				// continue against an icon that is not shown.
				System.err.println("TrayIcon could not be added.");
			}
		}
	}

	/**
	 * The filter is built once when the menu is created and the same instance is reused on every
	 * click.
	 */
	private MenuItem createStatisticsMenu(final String title, final IFilter<IDayStatus> filter) {
		MenuItem item = new MenuItem(title + "...");
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				showStatistics(title, filter);
			}
		});
		return item;
	}

	private void configure() {
		// Prevents a second planning dialog while one is already open; the existing window is
		// raised instead.
		if (user.isShowing()) {
			user.bringToFront();
			return;
		}
		IDayInfo info = user.askTodayPlans();
		// A null answer leaves today's info untouched and skips the tooltip refresh.
		if (info != null) {
			global.getTodayStatus().setInfo(info);
			updateTrayIconTooltip();
		}
	}

	private void exit() {
		int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to exit workwork?", "Exit workwork", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Only Yes ends the process; No or closing the dialog returns control to the tray.
		if (result == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}

	private void showStatistics(String title, IFilter<IDayStatus> filter) {
		Statistics.show(title, global, filter);
	}

	private void updateTrayIconTooltip() {
		if (trayIcon != null) {
			trayIcon.setToolTip(getTrayIconTooltip());
		}
	}

	/**
	 * With project "A" and task "B", the text reads "workwork", "Project: A", "Task: B", then up
	 * time and work time lines, and finally "Work time in A, B: " with the task's time if one is
	 * recorded.
	 */
	private String getTrayIconTooltip() {
		StringBuilder sb = new StringBuilder();
		sb.append("workwork\n");

		IDayStatus status = global.getTodayStatus().asDayStatus();
		IDayInfo info = status.getInfo();
		String projectName = info.getProject();
		String task = info.getTask();
		if (projectName != null) {
			sb.append("Project: ");
			sb.append(projectName);
			sb.append("\n");
		}
		if (task != null) {
			sb.append("Task: ");
			sb.append(task);
			sb.append("\n");
		}
		sb.append("Up time: ");
		sb.append(status.getTotalTime());
		sb.append("\n");
		sb.append("Work time: ");
		sb.append(status.getActiveTime());
		sb.append("\n");
		if (projectName != null) {
			// The loop stops at the first project whose name matches, so at most one per-task line
			// is added.
			Set<IProject> projects = status.getProjects();
			for (IProject project : projects) {
				if (project.getName().equals(projectName)) {
					Time time = project.getActiveTimePerTask().get(task);
					// When the current task has no entry in that project's map, the per-task line
					// is omitted.
					if (time != null) {
						sb.append("Work time in ");
						sb.append(projectName);
						sb.append(", ");
						sb.append(task);
						sb.append(": ");
						sb.append(time);
					}
					break;
				}
			}
		}
		return sb.toString();
	}

}
