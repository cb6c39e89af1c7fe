/*
 * The two outcomes MissedCallTriggerImpl chooses between for a trigger.
 */
package com.galtedor.vana.missedcall;

public enum PopupType {
    /**
     * 부재중 팝업
     */
    MORE_MISSED_CALL_POPUP,
    SAY_HELLO_MATCH
}
