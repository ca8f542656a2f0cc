// Stand-in for Appodeal's initialisation error (the stand-in reports none).
package com.appodeal.ads.initializing;

public class ApdInitializationError extends Exception {
}
