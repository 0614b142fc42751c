package com.norviza.clubprogram.application;

import p2.a_2;

/**
 * Adds nothing to a_2; all behaviour is inherited.
 */
public class MyGlideModule extends a_2 {
}
