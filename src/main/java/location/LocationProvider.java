/*
 * Interface for a location source that can be started and stopped as suspending calls, reports its
 * last location, and manages event subscribers.
 */
package location;

import O5.w_2;

import android.location.Location;

import com.onesignal.common.events.d_2;

public interface LocationProvider extends d_2 {
    Object start(S5.d_2<? super Boolean> continuation);

    Object stop(S5.d_2<? super w_2> continuation);

    Location getLastLocation();

    @Override
    void subscribe(Object handler);

    @Override
    boolean getHasSubscribers();

    @Override
    void unsubscribe(Object handler);
}
