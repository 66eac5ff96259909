package com.q1.sdk.g.manager;

/**
 * Stand-in for ad platform "S": its SDK is not part of this build, so, like AdPlatformAdapterC, this only keeps
 * what it is given and sends nothing.
 */
public class AdPlatformAdapterS extends AdPlatformAdapterC {
}
