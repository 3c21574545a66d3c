/*
 * Describes one emote as a name, a description and two int values for its image and video, set
 * through the constructor and changeable afterwards through setters.
 */
package com.galdator.dance.challenge.bailes.config;

public class Emote {

    private String emoteName;
    private String emoteDescription;
    /**
     * Plain int values; nothing in this class loads or validates what they refer to, and zero is
     * accepted like any other number.
     */
    private int emoteImage;
    private int emoteVideo;

    public Emote(String emoteName, String emoteDescription, int emoteImage, int emoteVideo) {
        this.emoteName = emoteName;
        this.emoteDescription = emoteDescription;
        this.emoteImage = emoteImage;
        this.emoteVideo = emoteVideo;
    }

    public String getEmoteName() {
        return emoteName;
    }

    public void setEmoteName(String emoteName) {
        this.emoteName = emoteName;
    }

    public String getEmoteDescription() {
        return emoteDescription;
    }

    public void setEmoteDescription(String emoteDescription) {
        this.emoteDescription = emoteDescription;
    }

    public int getEmoteImage() {
        return emoteImage;
    }

    public void setEmoteImage(int emoteImage) {
        this.emoteImage = emoteImage;
    }

    public int getEmoteVideo() {
        return emoteVideo;
    }

    public void setEmoteVideo(int emoteVideo) {
        this.emoteVideo = emoteVideo;
    }

}
