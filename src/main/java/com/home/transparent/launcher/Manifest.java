package com.home.transparent.launcher;

public final class Manifest {
    public static final class permission {
        /**
         * Permission required to install shortcuts.
         */
        public static final String INSTALL_SHORTCUT="com.home.transparent.launcher.permission.INSTALL_SHORTCUT";
        public static final String PRELOAD_WORKSPACE="com.home.transparent.launcher.permission.PRELOAD_WORKSPACE";
        /**
         * Permission required to read the database.
         */
        public static final String READ_SETTINGS="com.home.transparent.launcher.permission.READ_SETTINGS";
        /**
         * Permission required to uninstall the shortcuts.
         */
        public static final String UNINSTALL_SHORTCUT="com.home.transparent.launcher.permission.UNINSTALL_SHORTCUT";
        /**
         * Permission required to write to the database.
         */
        public static final String WRITE_SETTINGS="com.home.transparent.launcher.permission.WRITE_SETTINGS";
    }
}
