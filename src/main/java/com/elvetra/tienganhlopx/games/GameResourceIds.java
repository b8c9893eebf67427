/*
 * Copies nineteen colour resource ids from the package's generated R class into static constants,
 * grouped by name prefix and kept in alphabetical order. Each value is an id, not a colour, so it
 * must be resolved through the resources, as getResources().getColor(id) does elsewhere, before
 * drawing with it. Ids are generated at build time and can differ between builds, so store the
 * field name rather than the number if one must be saved.
 */
package com.elvetra.tienganhlopx.games;

/**
 * Colour resource ids of the games, each pointing at R.color.
 */
public final class GameResourceIds {

    public static final int background_item_dark = R.color.background_item_dark;
    public static final int background_item_speaking = R.color.background_item_speaking;
    public static final int background_orange_color = R.color.background_orange_color;
    /**
     * From here the ids carry a per-game prefix with an underscore after game, one group per game
     * name, starting with game_beca_.
     */
    public static final int game_beca_txtAnswer = R.color.game_beca_txtAnswer;
    public static final int game_beca_txtAnswerFail = R.color.game_beca_txtAnswerFail;
    public static final int game_beca_txtExitPauseScene = R.color.game_beca_txtExitPauseScene;
    public static final int game_beca_txtGameOver = R.color.game_beca_txtGameOver;
    public static final int game_beca_txtQuestion = R.color.game_beca_txtQuestion;
    public static final int game_beca_txtScore = R.color.game_beca_txtScore;
    public static final int game_beca_water = R.color.game_beca_water;
    public static final int game_ech_txtAnswer = R.color.game_ech_txtAnswer;
    public static final int game_ech_txtExitPauseScene = R.color.game_ech_txtExitPauseScene;
    public static final int game_ech_txtLetter = R.color.game_ech_txtLetter;
    public static final int game_ech_txtQuestion = R.color.game_ech_txtQuestion;
    public static final int game_ech_txtScore = R.color.game_ech_txtScore;
    public static final int game_thunghang_txtGameOver = R.color.game_thunghang_txtGameOver;
    public static final int game_thunghang_txtHelp = R.color.game_thunghang_txtHelp;
    public static final int game_thunghang_txtQuestion = R.color.game_thunghang_txtQuestion;
    public static final int game_thunghang_txtScore = R.color.game_thunghang_txtScore;
}
