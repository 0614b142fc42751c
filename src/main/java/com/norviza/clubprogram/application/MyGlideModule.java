package com.norviza.clubprogram.application;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing to AppGlideModule; all behaviour is inherited.
 */
public class MyGlideModule extends AppGlideModule {
}
