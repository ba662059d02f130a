package com.cyterex.sixteenonnine.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cyterex.sixteenonnine.Main;

/**
 * Starts the game in a 9:16 portrait window, with the desktop stand-in for the platform services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
        config.setTitle("Sixteen on Nine");
        config.setWindowedMode(540, 960);
        config.setResizable(false);
        Main.setUInterface(new DesktopUInterface());
        new Lwjgl3Application(new Main(), config);
    }
}
