// Stand-in for the ZalvoTix ad SDK's ad types.
package com.zalvotix.ads;

public enum AdType {
    BANNER_STANDART, BANNER_CUBE, BANNER_FULLSCREEN, VIDEO_SLIM, VIDEO_CUBE, VIDEO_FULLSCREEN
}
