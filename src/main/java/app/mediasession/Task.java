/*
 * A one-method interface whose run returns a PendingResult.
 */
package app.mediasession;

import concurrent.PendingResult;

public interface Task {
    PendingResult run();
}
