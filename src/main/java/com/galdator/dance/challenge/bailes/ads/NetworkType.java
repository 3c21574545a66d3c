/*
 * Ad networks a config can name; the activity maps names with valueOf and turns unknown names into
 * DUMMY.
 */
package com.galdator.dance.challenge.bailes.ads;

public enum NetworkType {
    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

    private final String label;

    NetworkType(String label) {
        this.label = label;
    }
}
