/*
 * Copies twenty-one string resource ids from the generated R class into static constants, sorted
 * by name. A value is an id, not text, so it is turned into a string by getString or by a method
 * that takes a resource id, as the ids passed to DialogUtils.showAlert elsewhere are.
 */
package com.elvetra.tienganhlopx.games;

/**
 * String resource ids of the games, each pointing at R.string.
 */
public final class GameStrings {

    public static final int ask_voice_search = R.string.ask_voice_search;
    public static final int btnOK = R.string.btnOK;
    public static final int character_you = R.string.character_you;
    public static final int choose_how_speaking = R.string.choose_how_speaking;
    public static final int error = R.string.error;
    public static final int error_title = R.string.error_title;
    /**
     * The gamebeca_, gameechtuvung_ and gamethunghang_ ids are named without the underscore after
     * game that GameResourceIds uses, so a search by game prefix must try both spellings.
     */
    public static final int gamebeca_exit = R.string.gamebeca_exit;
    public static final int gamebeca_exit_failscene = R.string.gamebeca_exit_failscene;
    public static final int gamebeca_fail_header = R.string.gamebeca_fail_header;
    public static final int gamebeca_gameoverscore = R.string.gamebeca_gameoverscore;
    public static final int gamebeca_replay = R.string.gamebeca_replay;
    public static final int gameechtuvung_score = R.string.gameechtuvung_score;
    public static final int gamethunghang_exit = R.string.gamethunghang_exit;
    public static final int gamethunghang_huongdan = R.string.gamethunghang_huongdan;
    public static final int gamethunghang_replay = R.string.gamethunghang_replay;
    public static final int gamethunghang_score = R.string.gamethunghang_score;
    public static final int no_internet = R.string.no_internet;
    public static final int not_found_audio = R.string.not_found_audio;
    public static final int score_prefix = R.string.score_prefix;
    public static final int speaking = R.string.speaking;
    public static final int you_and = R.string.you_and;
}
