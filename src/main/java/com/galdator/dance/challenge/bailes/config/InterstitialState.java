/*
 * Lists the six lifecycle states an interstitial can hold; each constant stores a label equal to
 * its own name, which getInsterstitialState returns.
 */
package com.galdator.dance.challenge.bailes.config;

public enum InterstitialState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    InterstitialState(String insterstitialState) {
        this.insterstitialState = insterstitialState;
    }

    public String getInsterstitialState() {
        return insterstitialState;
    }
}
