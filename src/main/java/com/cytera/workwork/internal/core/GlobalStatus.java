/*
 * Gives access to day records kept as one file per day in a storage directory, together with a
 * live view of today. Each query lists the directory again and wraps every file in a
 * DayStatusProxy built from the shared file reader and status reader, so nothing is cached between
 * calls. getDayStatus filters those proxies, getLastBeforeTodayStatus picks one by sorted file
 * name, and getStatistics sums the times of accepted days into a Statistics object. Only the
 * TodayStatus created in the constructor can write, because only it receives the writers and the
 * clock.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.IDayStatusWriter;
import com.cytera.workwork.core.IFileReader;
import com.cytera.workwork.core.IFileWriter;
import com.cytera.workwork.core.IFilter;
import com.cytera.workwork.core.IGlobalStatus;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.IStatistics;
import com.cytera.workwork.core.ITodayStatus;
import com.cytera.workwork.core.Time;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class GlobalStatus implements IGlobalStatus {
	
	private final ITodayStatus today;
	private final File storage;
	private final IFileReader fileReader;
	private final IDayStatusReader statusReader;

	public GlobalStatus(File storage, IFileReader fileReader, IFileWriter fileWriter, IDayStatusReader statusReader, IDayStatusWriter statusWriter, IClock clock) {
		this.storage = storage;
		this.fileReader = fileReader;
		this.statusReader = statusReader;
		// The file writer, status writer and clock are passed on here and not kept, so this class
		// itself only reads.
		this.today = new TodayStatus(storage, fileReader, fileWriter, statusReader, statusWriter, clock);
	}

	@Override
	public ITodayStatus getTodayStatus() {
		return today;
	}

	@Override
	public IDayStatus[] getDayStatus(IFilter<IDayStatus> filter) {
		List<IDayStatus> statuses = new ArrayList<IDayStatus>();
		// The order of the results follows listFiles, which the JDK does not promise to sort.
		for (File file : storage.listFiles()) {
			IDayStatus status = new DayStatusProxy(file, fileReader, statusReader);
			if (filter.accepts(status)) {
				statuses.add(status);
			}
		}
		return statuses.toArray(new IDayStatus[statuses.size()]);
	}
	
	@Override
	public IDayStatus getLastBeforeTodayStatus() {
		File[] files = storage.listFiles();
		// Today's files are named year, two-digit month, two-digit day and ".txt", so ordering by
		// name is ordering by date.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		if (files.length < 2) {
			return null;
		}
		// With three files for consecutive days, index length - 2 = 1 picks the middle one; this
		// is the day before only when the newest file is today's.
		File target = files[files.length - 2];
		return new DayStatusProxy(target, fileReader, statusReader);
	}
	
	@Override
	public IStatistics getStatistics(IFilter<IDayStatus> filter) {
		File[] files = storage.listFiles();
		int numberOfDays = 0;
		Time totalTime = new Time(0, 0, 0);
		Time activeTime = new Time(0, 0, 0);
		// The TreeMap keyed by project name merges a project that appears on several days into one
		// entry.
		Map<String, IProject> projects = new TreeMap<String, IProject>();
		for (File file : files) {
			IDayStatus status = new DayStatusProxy(file, fileReader, statusReader);
			if (filter.accepts(status)) {
				// A day counts toward numberOfDays even when its times are null and get skipped
				// below.
				numberOfDays++;
				
				if (status.getTotalTime() != null) {
					totalTime = totalTime.add(status.getTotalTime());
				}
				if (status.getActiveTime() != null) {
					activeTime = activeTime.add(status.getActiveTime());
				}
				
				for (IProject oldProject : status.getProjects()) {
					IProject newProject = projects.get(oldProject.getName());
					if (newProject == null) {
						// A new Project is created on first sight of a name, so the day records'
						// own project objects are never changed.
						newProject = new Project(oldProject.getName());
						projects.put(oldProject.getName(), newProject);
					}
					for (Map.Entry<String, Time> entry : oldProject.getActiveTimePerTask().entrySet()) {
						String task = entry.getKey();
						Time time = entry.getValue();
						Time current = newProject.getActiveTimePerTask().get(task);
						if (current != null) {
							// Task times add up across days, e.g. task A with 1:00:00 on one day
							// and 0:30:00 on another gives 1:30:00.
							time = time.add(current);
						}
						newProject.getActiveTimePerTask().put(task, time);
					}
				}
			}
		}
		
		// A TreeSet orders by natural ordering, so the IProject instances must be Comparable or
		// addAll throws ClassCastException.
		Set<IProject> resulting = new TreeSet<IProject>();
		resulting.addAll(projects.values());
		
		return new Statistics(numberOfDays, totalTime, activeTime, resulting);
	}

}
