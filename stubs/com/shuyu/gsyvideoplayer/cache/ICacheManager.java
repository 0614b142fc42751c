package com.shuyu.gsyvideoplayer.cache;

/**
 * Stand-in for GSYVideoPlayer's ICacheManager: the cache strategy a video manager is created with.
 * The stand-in player plays nothing, so the strategy has no members.
 */
public interface ICacheManager {
}
