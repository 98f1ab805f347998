/*
 * Contract for reporting outcomes by name, with a value, once only, or at session end; each call
 * hands the resulting OutcomeEvent to its completion.
 */
package outcome;

import async.Completion;

public interface OutcomeEventSender {
    Object sendOutcomeEvent(String name, Completion<? super OutcomeEvent> completion);

    Object sendOutcomeEventWithValue(String name, float value, Completion<? super OutcomeEvent> completion);

    Object sendSessionEndOutcomeEvent(long sessionTime, Completion<? super OutcomeEvent> completion);

    Object sendUniqueOutcomeEvent(String name, Completion<? super OutcomeEvent> completion);
}
