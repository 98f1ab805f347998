/*
 * Suspend-style contract that delivers a UUID through a Continuation.
 */
package push.device;

import coroutines.Continuation;

import java.util.UUID;

public interface PushIdProvider {

    Object getId(Continuation<? super UUID> continuation);
}
