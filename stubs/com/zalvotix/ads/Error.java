// Stand-in for the ZalvoTix ad SDK's errors.
package com.zalvotix.ads;

public enum Error {
    NO_FILL
}
