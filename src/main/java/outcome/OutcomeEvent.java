/*
 * Read-only view of one recorded outcome: its name, notification ids, session, timing and weight.
 */
package outcome;

import org.json.JSONArray;

import session.Session;

public interface OutcomeEvent {
    String getName();

    JSONArray getNotificationIds();

    Session getSession();

    long getSessionTime();

    long getTimestamp();

    float getWeight();
}
