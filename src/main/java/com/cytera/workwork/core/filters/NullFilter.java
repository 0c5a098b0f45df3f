/*
 * Rejects every day status, whatever it holds.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IFilter;

public class NullFilter implements IFilter<IDayStatus> {

	@Override
	public boolean accepts(IDayStatus thing) {
		return false;
	}

}
