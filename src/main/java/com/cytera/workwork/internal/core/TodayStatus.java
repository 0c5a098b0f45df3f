/*
 * Keeps today's record in a storage file named after the clock's current date and updates it by
 * read, modify, write. Each change reads the file, or a zeroed default when no reader is returned,
 * builds a fresh DayStatus stamped with clock.now(), and writes the whole record back.
 * registerActivity measures the gap since the last activity and always adds it to total time. It
 * adds the gap to active time, credited to the current project and task, unless the gap is 15
 * minutes or more or lunch cuts it. Every getter reads the file again; an IOException is printed
 * and turns into null, or into a default for asDayStatus. The file name is taken from the clock on
 * each call, so the first call on a new date starts a new file.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IDayInfo;
import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.IDayStatusWriter;
import com.cytera.workwork.core.IFileReader;
import com.cytera.workwork.core.IFileWriter;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.ITodayStatus;
import com.cytera.workwork.core.Time;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class TodayStatus implements ITodayStatus {
	
	private final File storage;
	private final IClock clock;
	private final IFileReader fileReader;
	private final IDayStatusReader statusReader;
	private final IDayStatusWriter statusWriter;
	private final IFileWriter fileWriter;

	public TodayStatus(File storage, IFileReader fileReader, IFileWriter fileWriter, IDayStatusReader statusReader, IDayStatusWriter statusWriter, IClock clock) {
		this.storage = storage;
		this.fileReader = fileReader;
		this.fileWriter = fileWriter;
		this.statusReader = statusReader;
		this.statusWriter = statusWriter;
		this.clock = clock;
	}
	
	@Override
	public void registerActivity(Time when) {
		try {
			IDayStatus oldStatus = getStatus();
			IDayInfo oldInfo = oldStatus.getInfo();
			
			Time firstActivity = oldStatus.getFirstRegisteredActivity();
			// On the first activity of the day there is no earlier time, so both ends default to
			// when and the gap is zero.
			firstActivity = firstActivity == null ? when : firstActivity;
			
			Time lastActivity = oldStatus.getLastRegisteredActivity();
			lastActivity = lastActivity == null ? when : lastActivity;
			
			// Total time always grows by the full gap, e.g. last activity 10:00 and when 10:05 add
			// 5 minutes, even when the active part below is cut.
			Time totalDifference = when.subtract(lastActivity);
			Time activeDifference = totalDifference; 
			// A gap of 20 minutes adds 20 minutes of total time and nothing active.
			if (totalDifference.getTotalMinutes() >= 15) {
				// The total difference is >= 15 minutes, something is off. Didn't work 15 mins in a row
				activeDifference = new Time(0, 0, 0);
			} else if (oldInfo.hasLunch()) {
				// Check the lunch time
				boolean inLunch = oldInfo.getLunchStart().isLessThen(when) && when.isLessThen(oldInfo.getLunchEnd());
				boolean wasInLunch = oldInfo.getLunchStart().isLessThen(lastActivity) && lastActivity.isLessThen(oldInfo.getLunchEnd());
				// When only the new activity falls inside lunch, only the stretch from the last
				// activity to lunch start counts, e.g. last 11:55 with lunch from 12:00 gives 5
				// minutes.
				if (wasInLunch && inLunch) {
					// Both activities fall within lunch
					activeDifference = new Time(0, 0, 0);
				} else if (inLunch && !wasInLunch) {
					// Only inLunch is true, so count only the time worked before lunch started
					activeDifference = oldInfo.getLunchStart().subtract(lastActivity);
				} else if (wasInLunch && !inLunch) {
					// Only wasInLunch is true, so count only the time worked after lunch ended
					activeDifference = when.subtract(oldInfo.getLunchEnd());
				}
			}
			
			// Every field is copied over by hand, so a field added to DayStatus has to be copied
			// here and in setInfo or it is lost on the next save.
			DayStatus newStatus = new DayStatus(clock.now());
			newStatus.setActiveTime(oldStatus.getActiveTime().add(activeDifference));
			newStatus.setFirstRegisteredActivity(firstActivity);
			newStatus.setLastRegisteredActivity(when);
			newStatus.setTotalTime(oldStatus.getTotalTime().add(totalDifference));
			DayInfo newInfo = newStatus.getInfo();
			newInfo.setProject(oldInfo.getProject());
			newInfo.setTask(oldInfo.getTask());
			if (oldInfo.hasLunch()) {
				newInfo.setLunchTime(oldInfo.getLunchStart(), oldInfo.getLunchEnd());
			} else {
				newInfo.setDoesntHaveLunch();
			}
			
			IProject targetProject = null;
			boolean taskFound = false;
			// Each project is rebuilt as a new Project, and the gap is added only to the task that
			// matches the current info's project and task.
			for (IProject oldProject : oldStatus.getProjects()) {
				Project newProject = new Project(oldProject.getName());
				boolean isTargetProject = false;
				
				if (oldProject.getName().equals(oldInfo.getProject())) {
					targetProject = newProject;
					isTargetProject = true;
				}
				
				for (Map.Entry<String, Time> entry : oldProject.getActiveTimePerTask().entrySet()) {
					Time value = entry.getValue();
					
					if (isTargetProject && entry.getKey().equals(oldInfo.getTask())) {
						value = value.add(activeDifference);
						taskFound = true;
					}
					
					newProject.getActiveTimePerTask().put(entry.getKey(), value);
				}
				
				newStatus.getProjects().add(newProject);
			}

			// A project or task named in the info but not yet recorded is created with this gap as
			// its first time; if either name is null, the gap counts only toward the day's active
			// total.
			if (oldInfo.getProject() != null && oldInfo.getTask() != null) {
				if (targetProject == null) {
					targetProject = new Project(oldInfo.getProject());
					newStatus.getProjects().add(targetProject);
				}
				if (!taskFound) {
					targetProject.getActiveTimePerTask().put(oldInfo.getTask(), activeDifference);
				}
			}
			
			// The whole record is rewritten, not appended.
			save(newStatus);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Time getActiveTime() {
		try {
			// The getters have no cache: each one reads the file again, so they reflect the latest
			// save.
			return getStatus().getActiveTime();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Set<IProject> getProjects() {
		try {
			return getStatus().getProjects();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public IDayInfo getInfo() {
		try {
			return getStatus().getInfo();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Time getLastRegisteredActivity() {
		try {
			return getStatus().getLastRegisteredActivity();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Time getTotalTime() {
		try {
			return getStatus().getTotalTime();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public Time getFirstRegisteredActivity() {
		try {
			return getStatus().getFirstRegisteredActivity();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void setInfo(IDayInfo newInfo) {
		try {
			IDayStatus oldStatus = getStatus();
			DayStatus newStatus = new DayStatus(clock.now());
			newStatus.setActiveTime(oldStatus.getActiveTime());
			Time firstActivity = oldStatus.getFirstRegisteredActivity();
			// When the day has no activity yet, the current time is used, so the next
			// registerActivity measures its gap from the moment the info was set.
			if (firstActivity == null) {
				newStatus.setFirstRegisteredActivity(Time.from(clock.now()));
			} else {
				newStatus.setFirstRegisteredActivity(firstActivity);
			}
			Time lastActivity = oldStatus.getLastRegisteredActivity();
			if (lastActivity == null) {
				newStatus.setLastRegisteredActivity(Time.from(clock.now()));
			} else {
				newStatus.setLastRegisteredActivity(lastActivity);
			}
			newStatus.setTotalTime(oldStatus.getTotalTime());
			
			newStatus.getInfo().setProject(newInfo.getProject());
			newStatus.getInfo().setTask(newInfo.getTask());
			if (newInfo.hasLunch()) {
				newStatus.getInfo().setLunchTime(newInfo.getLunchStart(), newInfo.getLunchEnd());
			} else {
				newStatus.getInfo().setDoesntHaveLunch();
			}
			// Project references are shared with the record that was read, unlike
			// registerActivity, which builds new ones.
			newStatus.getProjects().addAll(oldStatus.getProjects());
			
			save(newStatus);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IDayStatus asDayStatus() {
		try {
			return getStatus();
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike the other getters, a read failure here yields the zeroed default instead of
			// null.
			return getDefaultTodayStatus();
		}
	}

	@Override
	public Calendar getCalendar() {
		return clock.now();
	}

	private void save(IDayStatus newStatus) throws IOException {
		File file = getFile();
		Writer writer = fileWriter.write(file);
		try {
			statusWriter.write(newStatus, writer);
		} finally {
			// The writer is closed even when writing fails; the exception still reaches the
			// caller, which prints it.
			writer.close();
		}
	}

	private IDayStatus getStatus() throws IOException {
		File file = getFile();
		Reader reader = fileReader.read(file);
		// A null reader means there is no record yet, and the default is used.
		if (reader == null) {
			return getDefaultTodayStatus();
		}
		
		try {
			// The file name is handed to the status reader along with the content.
			return statusReader.read(reader, file.getName());
		} finally {
			reader.close();
		}
	}

	private DayStatus getDefaultTodayStatus() {
		DayStatus status = new DayStatus(clock.now());
		// Only active and total time are set; they start at zero so that registerActivity and
		// setInfo have values to add to and copy.
		status.setActiveTime(new Time(0, 0, 0));
		status.setTotalTime(new Time(0, 0, 0));
		return status;
	}

	private File getFile() {
		Calendar now = clock.now();
		
		StringBuilder filename = new StringBuilder();
		filename.append(now.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, hence the + 1: March gives 3 and is written as "03".
		appendTwo(now.get(Calendar.MONTH) + 1, filename);
		appendTwo(now.get(Calendar.DAY_OF_MONTH), filename);
		filename.append(".txt");
		
		return new File(storage, filename.toString());
	}
	
	private void appendTwo(int number, StringBuilder filename) {
		// Numbers below ten get a leading zero, so 7 becomes "07" and 12 stays "12", keeping every
		// name the same width.
		if (number < 10) {
			filename.append('0');
		}
		filename.append(number);
	}
	
}
