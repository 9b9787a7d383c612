// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
// not be made. This stand-in only ever reports SERVICE_MISSING.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
