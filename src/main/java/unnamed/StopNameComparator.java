package unnamed;

import com.teldera.busyork.json.BusStop;

import java.util.Comparator;

/**
 * Comparator to compare two bus stop objects by name. Used to sort the bus stops in the manager.
 */
final class StopNameComparator implements Comparator {
    final BusStopManager manager;

    StopNameComparator(BusStopManager manager) {
        this.manager = manager;
    }

    /**
     * Case-sensitive String order, so "Zeta" sorts before "alpha". A null name throws
     * NullPointerException.
     */
    @Override
    public final int compare(final Object o1, final Object o2) {
        final BusStop br1 = (BusStop) o1;
        final BusStop br2 = (BusStop) o2;
        return br1.getName().compareTo(br2.getName());
    }
}
