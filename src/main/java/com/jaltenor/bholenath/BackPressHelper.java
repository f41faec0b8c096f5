package com.jaltenor.bholenath;

/**
 * Stand-in: the app shows an ad when the player is left, and ad services are not rebuilt here,
 * so leaving the player shows nothing. The back job itself is the player's finish().
 */
public class BackPressHelper {

    public static void onBackPressed() {
    }
}
