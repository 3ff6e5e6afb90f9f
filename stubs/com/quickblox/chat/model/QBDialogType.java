// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.model.QBDialogType).
package com.quickblox.chat.model;

/**
 * Dialog types with their REST codes: 1 public group, 2 group, 3 private.
 */
public enum QBDialogType {
    PUBLIC_GROUP(1), GROUP(2), PRIVATE(3);

    private final int code;

    QBDialogType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static QBDialogType parseByCode(int code) {
        for (QBDialogType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
