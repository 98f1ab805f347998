/*
 * Suspend-style contract: each method takes a Continuation and returns Object. It updates or
 * clears grouped summary notifications when a child is clicked, dismissed or removed.
 */
package notifications.summary;

import lang.Unit;

import coroutines.Continuation;

public interface NotificationSummaryManager {

    Object clearNotificationOnSummaryClick(String group, Continuation<? super Unit> continuation);

    Object updatePossibleDependentSummaryOnDismiss(int notificationId, Continuation<? super Unit> continuation);

    Object updateSummaryNotificationAfterChildRemoved(String group, boolean dismissed, Continuation<? super Unit> continuation);
}
