package com.github.javiersantos.appupdater.enums;

/**
 * Part of the AppUpdater stand-in (the library is not served by the registries here): how an
 * available update is shown.
 */
public enum Display {
    DIALOG
}
