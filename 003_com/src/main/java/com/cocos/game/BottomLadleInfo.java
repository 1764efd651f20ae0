/*
 * Supplies one fixed tag string through a static getter.
 */
package com.cocos.game;

public class BottomLadleInfo {
    public static String getManifestTag(){return "yxmys_bzczaza";}
}
