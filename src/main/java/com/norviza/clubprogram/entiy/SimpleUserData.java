package com.norviza.clubprogram.entiy;

/**
 * 按邀请码查到的用户简要信息（调用方只把它交给 onSimpleUserDataLoaded，不读字段）。
 */
public class SimpleUserData {
}
