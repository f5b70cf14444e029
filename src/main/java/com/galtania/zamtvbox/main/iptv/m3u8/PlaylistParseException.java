package com.galtania.zamtvbox.main.iptv.m3u8;

/** A playlist that cannot be parsed. */
public class PlaylistParseException extends Exception {
}
