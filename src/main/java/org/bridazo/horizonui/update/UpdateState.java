/*
 * Names the stages of an update, from idle through checking, downloading and verifying to ready or
 * failed.
 */
package org.bridazo.horizonui.update;

public enum UpdateState {
    IDLE,
    CHECKING,
    UP_TO_DATE,
    OUTDATED,
    DOWNLOADING,
    VERIFYING,
    READY,
    FAILED
}
