// Stand-in for MPAndroidChart 3.0.x IDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Declares only three of the many methods that MPAndroidChart's IDataSet has, so other library
 * calls on a data set will not compile against this stub.
 */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();
}
