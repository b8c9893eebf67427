/*
 * Stand-in (not part of the app) for NiftyModalDialogEffects' Effectstype: the opening effect of a
 * dialog. The stand-in shows dialogs without animation.
 */
package lib.gitonway.lee.niftymodaldialogeffects.lib;

public enum Effectstype {
    Fadein
}
