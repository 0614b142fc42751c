package com.shuyu.gsyvideoplayer.cache;

/**
 * Stand-in for GSYVideoPlayer's ProxyCacheManager (the proxy cache strategy). Nothing is
 * downloaded by the stand-in player, so it holds no state.
 */
public class ProxyCacheManager implements ICacheManager {
}
