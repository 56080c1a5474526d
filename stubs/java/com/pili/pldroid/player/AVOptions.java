/*
 * Stand-in for the outside video player SDK's player options. The player stand-in decodes
 * nothing, so options are taken and not kept.
 */
package com.pili.pldroid.player;

public class AVOptions {

    public void setInteger(String key, int value) {
    }
}
