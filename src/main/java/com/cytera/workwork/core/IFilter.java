/*
 * Is a yes/no test on values of type T, used here to choose day statuses by date.
 */
package com.cytera.workwork.core;

public interface IFilter<T> {

	boolean accepts(T thing);

}
