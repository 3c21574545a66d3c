/*
 * Tracks one interstitial ad entry: an id, a placement id, a network type and a lifecycle state
 * from InterstitialState. Instances compare equal by id alone, so list lookups such as contains or
 * indexOf find an entry whatever its other fields hold.
 */
package com.galdator.dance.challenge.bailes.config;

public class Interstitial {
    private int id;
    private String placementId;
    private String networkType;
    private InterstitialState state;

    /**
     * Starts in INIT so that toString has a state to print before setState runs.
     */
    public Interstitial(){
        this.state = InterstitialState.INIT;
    }

    public Interstitial (int id, String placementId, String networkType, InterstitialState state){
        this.id = id;
        this.placementId = placementId;
        this.networkType = networkType;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public InterstitialState getState() {
        return state;
    }

    public void setState(InterstitialState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared; two entries with the same id but a different placement or state
        // count as equal.
        Interstitial other = (Interstitial) o;
        return id == other.getId();
    }

    @Override
    public String toString() {
        String interstitialToString = "-------------------\n";
        interstitialToString += " id: "+id+"\n";
        interstitialToString += " placementId: "+placementId+"\n";
        interstitialToString += " networkType: "+networkType+"\n";
        interstitialToString += " state: "+state.toString()+"\n";
        return interstitialToString;
    }
}
