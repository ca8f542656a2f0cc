// Stand-in for the ZalvoTix ad SDK's ad request.
package com.zalvotix.ads;

public class Request {
}
