package com.q1.sdk.g.manager;

/**
 * Stand-in for ad platform "T": its SDK is not part of this build, so, like AdPlatformAdapterC, this only keeps
 * what it is given and sends nothing.
 */
public class AdPlatformAdapterT extends AdPlatformAdapterC {
}
