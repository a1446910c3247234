/*
 * Serializable holder for a scan intent type, one of two int constants, which defaults to
 * SCAN_INTENT_NEW_FOLLOWUP.
 */
package com.ixredex.user.modules.qrcode.bean;

import java.io.Serializable;

public class QrCodeBean implements Serializable {

    public static final int SCAN_INTENT_NEW_FOLLOWUP = 1;
    public static final int SCAN_INTENT_OLD_FOLLOWUP = 2;

    public int intentType = SCAN_INTENT_NEW_FOLLOWUP;
    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }
}
