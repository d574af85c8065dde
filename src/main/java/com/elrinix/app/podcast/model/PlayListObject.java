package com.elrinix.app.podcast.model;

/**
 * Table "PlayListObject". Only dropped when the account changes (AppUtils.clearAllCache); no code reads or
 * writes its rows.
 */
public class PlayListObject {
}
