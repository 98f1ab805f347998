/*
 * Builds one space-separated heartbeat string from the f_2 values that the J3 container gives it.
 * createInstance reads that set and d_2.a(), and component registers createInstance as the factory
 * for i_2. The static part is joined once in the constructor. a() appends whatever controller.b()
 * holds at the time it is called.
 */
package heartbeat;

import J3.e_2;
import J3.r_2;

import heartbeat.d_2;
import heartbeat.f_2;
import heartbeat.i_2;

import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements i_2 {
    private final String heartBeats;
    private final d_2 controller;

    HeartBeatInfoImpl(Set heartBeatValues, d_2 controller) {
        this.heartBeats = joinHeartBeats(heartBeatValues);
        this.controller = controller;
    }

    public static J3.c_2 component() {
        return J3.c_2.e(i_2.class)
                .b(r_2.l(f_2.class))
                .e(container -> createInstance(container))
                .d();
    }

    private static i_2 createInstance(e_2 container) {
        Set heartBeatsValues = container.c(f_2.class);
        d_2 controller = d_2.a();
        return new HeartBeatInfoImpl(heartBeatsValues, controller);
    }

    /**
     * Each entry becomes b() + "/" + c(), with single spaces between entries. For example, two
     * entries x/1 and y/2 give "x/1 y/2", and an empty set gives "".
     */
    private static String joinHeartBeats(Set heartBeatValues) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = heartBeatValues.iterator();
        while (iterator.hasNext()) {
            f_2 value = (f_2) iterator.next();
            builder.append(value.b()).append('/').append(value.c());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();

    }

    @Override
    public String a() {
        // The separating space is added only when controller.b() is non-empty, so there is never a
        // trailing space.
        if (controller.b().isEmpty()) {
            return heartBeats;
        }
        return heartBeats + " " + joinHeartBeats(controller.b());
    }


}
